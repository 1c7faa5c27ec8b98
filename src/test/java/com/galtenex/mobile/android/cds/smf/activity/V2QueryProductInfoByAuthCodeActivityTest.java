package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import decoder.StringDecoder;

/** The auth-code product page: the record shown from the server's answer, and the code asked for in the auth-code dialog. */
@RunWith(RobolectricTestRunner.class)
public class V2QueryProductInfoByAuthCodeActivityTest {

	@Test
	public void showsTheProductAndAsksForTheAuthCode() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2QueryProductInfoByAuthCodeActivity.class)
				.putExtra(StringDecoder.decode(9601), V2QueryProductInfoActivityTest.product(9580, 9581, "\"auth\":2,\"actStatus\":0"));
		V2QueryProductInfoByAuthCodeActivity page = Robolectric.buildActivity(V2QueryProductInfoByAuthCodeActivity.class, intent).setup().get();

		assertEquals("Genuine|First check|Maker|ACME|Lot|L7|", V2QueryProductInfoActivityTest.texts(page.findViewById(R.id.ll_product)));
		assertEquals(2, ((ViewGroup) page.findViewById(R.id.ll_num)).getChildCount());
		TextView like = (TextView) page.findViewById(R.id.like);
		assertEquals(page.getString(R.string.like), like.getText().toString());

		like.performClick();
		IntentForResult ask = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(V2DialogAuthCodeActivity.class.getName(), ask.intent.getComponent().getClassName());
		assertEquals("U1", ask.intent.getStringExtra(StringDecoder.decode(5677)));
	}
}
