/*
 * Posts a status-bar notification. It opens either the given URL through an intent built from its
 * parsed Uri, or WebViewShowNewsByNotifyActivity with title, URL and message id extras. The type
 * argument chooses the path. On API 26 and later a channel is created before the notification is
 * built. Each call uses a new request code and a random notification id, so notifications stack
 * rather than replace one another.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.activity.WebViewShowNewsByNotifyActivity;

import java.util.Random;

import decoder.StringDecoder;

public class Notifier {
	/**
	 * Seeded once per process; its values become notification ids, so two calls collide only if
	 * nextInt repeats.
	 */
	private static final Random random = new Random(System.currentTimeMillis());
	private NotificationManager notificationManager;
	private SharedPreferences sharedPrefs;
	private Context context;
	/**
	 * Static, so all instances share this counter and it keeps rising across them.
	 */
	private static int requestCode = 0;

	public Notifier(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(2860));
	}

	public void notify(String notificationId, String apiKey, String title, String message, String uri, String msgId,String url,int type) {

		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;

		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.when = System.currentTimeMillis();

		notification.tickerText = title;
		Intent intent = null;
		// Type 2 hands the parsed url to an action intent; any other type opens the in-app
		// activity with extras.
		if (type == 2) {
			Uri newsuri = Uri.parse(url);
			intent = new Intent(StringDecoder.decode(2861), newsuri);
		} else {
			intent = new Intent(context,WebViewShowNewsByNotifyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(StringDecoder.decode(2864), title);
			bundle.putString(StringDecoder.decode(2865), url);
			bundle.putString(StringDecoder.decode(2866), msgId);
			intent.putExtras(bundle);
			Log.d(StringDecoder.decode(2867), StringDecoder.decode(2868) + msgId);
		}
		intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// A separate request code per call keeps each PendingIntent apart, so FLAG_UPDATE_CURRENT
		// cannot overwrite another notification's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context,requestCode++, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		// One channel for every message on API 26+; creating it again changes nothing.
		String id = StringDecoder.decode(2862);

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, StringDecoder.decode(2863),NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);

            // On API 26 and later a notification must name an existing channel to be shown, which
            // is why the channel is created just above.
            Notification.Builder builder = new Notification.Builder(context,id)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true);
            notification = builder.getNotification();
        }else{
            Notification.Builder builder = new Notification.Builder(context)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true);
            notification = builder.getNotification();
        }
		// The id changes on every call, so this notification cannot later be updated or cancelled
		// by id from here.
		notificationManager.notify(random.nextInt(), notification);
	}

}
