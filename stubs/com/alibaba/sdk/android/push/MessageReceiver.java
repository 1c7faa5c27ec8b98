package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * Stand-in for the Alibaba cloud push SDK (not served): the app's receiver of pushed messages.
 * A broadcast with ACTION_RECEIVE and the message extras is handed to onMessage, one with
 * ACTION_NOTIFICATION_OPENED to onNotificationOpened, one with ACTION_NOTIFICATION_REMOVED to
 * onNotificationRemoved.
 */
public abstract class MessageReceiver extends BroadcastReceiver {

	public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
	public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
	public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";
	public static final String EXTRA_MESSAGE_ID = "messageId";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_SUMMARY = "summary";
	public static final String EXTRA_MAP = "extraMap";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_RECEIVE.equals(action)) {
			CPushMessage message = new CPushMessage();
			message.setMessageId(intent.getStringExtra(EXTRA_MESSAGE_ID));
			message.setTitle(intent.getStringExtra(EXTRA_TITLE));
			message.setContent(intent.getStringExtra(EXTRA_CONTENT));
			onMessage(context, message);
		} else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
			onNotificationOpened(context, intent.getStringExtra(EXTRA_TITLE),
					intent.getStringExtra(EXTRA_SUMMARY), intent.getStringExtra(EXTRA_MAP));
		} else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
			onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
		}
	}

	public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
	}

	public void onMessage(Context context, CPushMessage message) {
	}

	public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
	}

	protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
	}

	protected void onNotificationReceivedInApp(Context context, String title, String summary,
			Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
	}

	protected void onNotificationRemoved(Context context, String messageId) {
	}
}
