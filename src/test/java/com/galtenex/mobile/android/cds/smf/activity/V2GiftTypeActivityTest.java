package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.task.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import decoder.StringDecoder;

/**
 * Gifting a product: the two gift types lead to the authorization-code dialog or the friend list,
 * and a confirmed authorization-code gift is asked of the server, whose code goes to the code page.
 */
@RunWith(RobolectricTestRunner.class)
public class V2GiftTypeActivityTest {

	@Test
	public void giftTypesLeadToTheCodeDialogOrTheFriendList() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2GiftTypeActivity.class).putExtra(StringDecoder.decode(6383), "UAID-1");
		V2GiftTypeActivity activity = Robolectric.buildActivity(V2GiftTypeActivity.class, intent).setup().get();
		ShadowActivity shadow = shadowOf(activity);

		activity.findViewById(R.id.rl_type_name).performClick();
		ShadowActivity.IntentForResult friends = shadow.getNextStartedActivityForResult();
		assertEquals(V2GiftFriendActivity.class.getName(), friends.intent.getComponent().getClassName());
		assertEquals(17, friends.requestCode);
		assertEquals("UAID-1", friends.intent.getStringExtra(StringDecoder.decode(2959)));

		activity.findViewById(R.id.rl_type_authorization).performClick();
		ShadowActivity.IntentForResult code = shadow.getNextStartedActivityForResult();
		assertEquals(V2DialogGiftTypeActivity.class.getName(), code.intent.getComponent().getClassName());
		assertEquals(15, code.requestCode);

		// the friend page's OK closes the gift type screen with OK as well
		shadow.receiveResult(friends.intent, android.app.Activity.RESULT_OK, null);
		assertEquals(android.app.Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(true, activity.isFinishing());
	}

	@Test
	public void aConfirmedCodeGiftAsksTheServerAndOpensTheCodePage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2GiftTypeActivity.class).putExtra(StringDecoder.decode(6383), "UAID-1");
		V2GiftTypeActivity activity = Robolectric.buildActivity(V2GiftTypeActivity.class, intent).setup().get();
		LocalServer server = new LocalServer(r -> LocalServer.answer(r, StringDecoder.decode(2954), "{\"" + StringDecoder.decode(2956) + "\":\"CODE-9\"}")).bind(activity);
		try {
			activity.findViewById(R.id.rl_type_authorization).performClick();
			ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
			// the dialog's OK
			V2DialogGiftTypeActivity dialog = Robolectric.buildActivity(V2DialogGiftTypeActivity.class, ask.intent).setup().get();
			dialog.findViewById(R.id.btn_ok).performClick();
			shadowOf(activity).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), null);

			LocalServer.await(() -> activity.isFinishing());
			JSONObject gift = JSON.parseObject(LocalServer.open(server.requests.get(0))[1]);
			assertEquals(2, gift.getIntValue("giftType"));
			assertEquals("UAID-1", gift.getString("verifyId"));
			Intent page = shadowOf(activity).getNextStartedActivity();
			assertEquals(V2GiftAuthorizationActvity.class.getName(), page.getComponent().getClassName());
			assertEquals("CODE-9", page.getStringExtra(StringDecoder.decode(2955)));
			assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		} finally {
			server.stop();
		}
	}
}
