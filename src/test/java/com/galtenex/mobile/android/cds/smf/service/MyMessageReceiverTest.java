package com.galtenex.mobile.android.cds.smf.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.galtenex.mobile.android.cds.smf.activity.WebViewShowNewsByNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import decoder.StringDecoder;

/** A push message reaches the receiver, posts a notification, and its tap opens the news page. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageReceiverTest {

	@Test
	public void pushedNewsPostsANotificationThatOpensTheNewsPage() {
		Application app = RuntimeEnvironment.getApplication();
		// the notifier asks for the notification service under the name it keeps hidden
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService(StringDecoder.decode(2860), manager);

		Intent push = new Intent(MessageReceiver.ACTION_RECEIVE)
				.putExtra(MessageReceiver.EXTRA_MESSAGE_ID, "m1")
				.putExtra(MessageReceiver.EXTRA_TITLE, "{\"en\":\"New product\",\"zh\":\"New product\"}")
				.putExtra(MessageReceiver.EXTRA_CONTENT, "{\"sendId\":\"42\",\"type\":1,\"url\":\"http://127.0.0.1:1/news/42\"}");
		new MyMessageReceiver().onReceive(app, push);

		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(WebViewShowNewsByNotifyActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("http://127.0.0.1:1/news/42", open.getStringExtra(StringDecoder.decode(2865)));
		assertEquals("42", open.getStringExtra(StringDecoder.decode(2866)));
	}
}
