/*
 * Handles callbacks from the Alibaba push SDK by extending its MessageReceiver. Most of the
 * notification callbacks only write their arguments to the debug log. onMessage does the real work
 * for custom messages. It parses the JSON content into a PushMessage, takes the title text for the
 * device language from the JSON title, and shows a notification through Notifier. It then
 * broadcasts the raw content under the "push1.message" action. The static block registers the
 * class with StringDecoder when the class is initialised.
 */
package com.galtenex.mobile.android.cds.smf.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.galtenex.mobile.android.cds.smf.content.model.PushMessage;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.Notifier;

import java.util.Map;

import decoder.StringDecoder;

public class MyMessageReceiver extends MessageReceiver {
    
	public static final String REC_TAG = null;

	// 消息接收部分的LOG_TAG
	public static final String onMessageLogTag = "MyMessageReceiver";

	@Override
	public void onNotification(Context context, String title, String summary,
			Map<String, String> extraMap) {
		Log.d(StringDecoder.decode(5314), StringDecoder.decode(5315) + title
				+ StringDecoder.decode(5316) + summary + StringDecoder.decode(5317) + extraMap);
	}

	@Override
	public void onMessage(final Context context, final CPushMessage cPushMessage) {
		// Logs the SDK's message id, title and content before any parsing, so the log shows them
		// even if parsing fails.
		Log.d(onMessageLogTag, messageIdLogPrefix + cPushMessage.getMessageId()
				+ titleSeparator + cPushMessage.getTitle()
				+ contentSeparator + cPushMessage.getContent()
				);
		// The title starts empty, and the other values start null or 0, but they are all
		// overwritten before notifier is called.
		String title = emptyString;
		String msg = null;
		String msgId = null;
		int msgType = 0;
		String msgurl = null;
		int type = 0;
		
		try {
			Intent intent = new Intent();
			String languageName = AndroidUtil.getLanguage(context);

			String content = cPushMessage.getContent();
			// The content must be JSON that maps onto PushMessage. If it is malformed or null, the
			// method drops into the catch block, so no notification is shown and no broadcast is
			// sent.
			PushMessage pushMessage = JSON.parseObject(content,
					PushMessage.class);
			String sendId = pushMessage.getSendId();
			String conter = cPushMessage.getTitle();
			// The push title is itself a JSON object keyed by language name. For example,
			// {"zh":"A","en":"B"} with language "en" yields "B". If the key is missing, getString
			// returns null, and null becomes both the notification title and its body.
			conter = JSON.parseObject(conter).getString(languageName);
			title = conter;
			msg = conter;

			msgId = sendId;
			msgType = pushMessage.getType() ;
			type = msgType;
			Log.d(logTag, msgIdLogPrefix +msgId);
			msgurl = pushMessage.getUrl() ;
			System.out.println();
			intent.setAction(pushMessageAction);
			intent.putExtra(pushContentExtraKey, cPushMessage.getContent());
			System.out.println(cPushMessage.getContent());
			
			// The receive time is the current epoch milliseconds as a decimal string.
			String recTime = String.valueOf(System.currentTimeMillis());
			String apiKey = defaultApiKey;
			String recId = msgId;
			String url = msgurl;
			String uri = null;
			// The notification is shown before the broadcast. If it throws, the broadcast below is
			// skipped as well.
			notifier(context, recTime, apiKey, title, msg, uri, recId,
					url,type);
			context.sendBroadcast(intent);

		} catch (Exception e) {
			// Any failure in parsing, notifying or broadcasting ends the handling of this message
			// with only a stack trace.
			e.printStackTrace();
		}

	}

	@Override
	public void onNotificationOpened(Context context, String title,
			String summary, String extraMap) {
		Log.d(StringDecoder.decode(5322), StringDecoder.decode(5323) + title
				+ StringDecoder.decode(5324) + summary + StringDecoder.decode(5325) + extraMap);
	}

	@Override
	protected void onNotificationClickedWithNoAction(Context context,
			String title, String summary, String extraMap) {
		Log.d(StringDecoder.decode(5318),
				StringDecoder.decode(5319) + title
						+ StringDecoder.decode(5320) + summary + StringDecoder.decode(5321) + extraMap);
	}

	@Override
	protected void onNotificationReceivedInApp(Context context, String title,
			String summary, Map<String, String> extraMap, int openType,
			String openActivity, String openUrl) {
		Log.d(StringDecoder.decode(5326), StringDecoder.decode(5327)
				+ title + StringDecoder.decode(5328) + summary + StringDecoder.decode(5329) + extraMap
				+ StringDecoder.decode(5330) + openType + StringDecoder.decode(5331) + openActivity
				+ StringDecoder.decode(5332) + openUrl);
	}

	@Override
	protected void onNotificationRemoved(Context context, String messageId) {
		Log.d(StringDecoder.decode(5333), StringDecoder.decode(5334));
	}

	
	/**
	 * Creates a new Notifier for each call and passes all the arguments through in the same order.
	 */
	public void notifier(Context context, String apiKey,
			String secretKey, String title, String msg,
			String uri, String recId, String url,int type) {
		Notifier notify = new Notifier(context);
		notify.notify(apiKey, secretKey, title, msg, uri, recId,
				url,type);
	}
	public static final String defaultApiKey = "123456789";
	public static final String logTag = onMessageLogTag;

	public static final String pushMessageAction = "push1.message";
	public static final String pushContentExtraKey = "push1.message.content";

	public static final String emptyString = "";

	public static final String titleSeparator = ", title: ";
	public static final String contentSeparator = ", content:";

	public static final String messageIdLogPrefix = "onMessage, messageId: ";
	public static final String msgIdLogPrefix = "onMessage->msgId:";

	static {
		StringDecoder.register(MyMessageReceiver.class, 37);
	}
}
