package com.galtenex.mobile.android.cds.smf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galtenex.mobile.android.cds.smf.activity.WelcomeActivity;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start in its host, Robolectric: launches WelcomeActivity (or the screen named by
 * -Dscreen=Name, with -Dextras=key=value,...), answers the permission request as a user granting it,
 * runs the queued work, saves a PNG of each screen under target/screens/ and follows each activity
 * that is started. Run: mvn -B test -Dtest=AppStart [-Dscreen=V2SettingsActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the server setting points at this machine
		PreferenceHelper.getInstance(app).setDataSave("bind_ip", System.getProperty("server", "127.0.0.1"));
		String screen = System.getProperty("screen");
		Intent intent = new Intent(app, WelcomeActivity.class);
		if (screen != null) {
			intent = new Intent().setClassName(app, screen.contains(".") ? screen : getClass().getPackage().getName() + ".activity." + screen);
			for (String pair : System.getProperty("extras", "").split(",")) {
				if (pair.contains("=")) {
					intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
				}
			}
		}
		new File("target/screens").mkdirs();
		for (int step = 1; intent != null && step <= 5; step++) {
			Class<? extends Activity> screenClass;
			try {
				screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				System.out.println("start: next screen is not built yet: " + intent);
				return;
			}
			Activity activity;
			try {
				activity = Robolectric.buildActivity(screenClass, intent).setup().get();
			} catch (Throwable e) {
				System.out.println("start: " + screenClass.getSimpleName() + " failed to open: " + e);
				return;
			}
			ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			if (request != null) {
				int[] granted = new int[request.requestedPermissions.length];
				Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
				activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
			}
			ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
			View root = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/screens", step + "-" + screenClass.getSimpleName() + ".png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("start: " + screenClass.getSimpleName() + " shown, saved " + png);
			intent = screen == null ? shadowOf(activity).getNextStartedActivity() : null;
			if (intent != null) {
				System.out.println("start: " + screenClass.getSimpleName() + " starts " + intent);
			}
		}
	}
}
