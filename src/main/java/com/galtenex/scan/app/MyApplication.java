package com.galtenex.scan.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Stack;

/**
 * Keeps the stack of open activities: each activity adds itself when it is created and removes
 * itself when it is destroyed, so that logout and exit can close them all.
 */
public class MyApplication {

	private static final AppManager appManager = new AppManager();

	public static AppManager getAppManager() {
		return appManager;
	}

	public static class AppManager {

		private final Stack<Activity> activityStack = new Stack<Activity>();

		public void addActivity(Activity activity) {
			activityStack.add(activity);
		}

		/** Removes the activity from the stack and finishes it if it is still running. */
		public void finishActivity(Activity activity) {
			if (activity != null) {
				activityStack.remove(activity);
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}

		/** Finishes every activity except those of the given class (the home screen). */
		public void finishAllActivity(Class<?> keep) {
			for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
				if (!activity.getClass().equals(keep)) {
					finishActivity(activity);
				}
			}
		}

		/** Finishes every activity, the home screen included. */
		public void finishAllActivityIncludeHome() {
			for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
				finishActivity(activity);
			}
			activityStack.clear();
		}

		/** Leaves the application: every activity is finished and the background work ends. */
		public void AppExit(Context context) {
			finishAllActivityIncludeHome();
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (manager != null) {
				manager.killBackgroundProcesses(context.getPackageName());
			}
		}
	}
}
