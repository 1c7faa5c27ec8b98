package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import decoder.StringDecoder;

/** The product page: a server's product record, parsed by the page, shown with its images and registration state. */
@RunWith(RobolectricTestRunner.class)
public class V2QueryProductInfoActivityTest {

	/** The texts of the views under view, each followed by "|". */
	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	/**
	 * A product record as the server sends it, with two images; a small image's name is cut out between
	 * two hidden separators, so its URL carries their ids.
	 */
	static String product(int slash, int dot, String extra) {
		String small = "p" + StringDecoder.decode(slash) + "%s" + StringDecoder.decode(dot) + "png";
		return "{\"uaidScanMsg1\":\"Genuine\",\"uaidScanMsg2\":\"First check\",\"isShow\":1,\"uaid\":\"U1\",\"queryUuid\":\"Q1\","
				+ "\"isRegister\":3,\"textList\":[{\"key\":\"Maker\",\"value\":\"ACME\"},{\"key\":\"Lot\",\"value\":\"L7\"}],"
				+ "\"imgList\":[{\"value\":\"front\",\"smallUrl\":\"" + String.format(small, "f") + "\",\"bigUrl\":\"big/f.png\"},"
				+ "{\"value\":\"back\",\"smallUrl\":\"" + String.format(small, "b") + "\",\"bigUrl\":\"big/b.png\"}]," + extra + "}";
	}

	@Test
	public void showsTheProductItsImagesAndOffersRegistration() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2QueryProductInfoActivity.class)
				.putExtra(StringDecoder.decode(6617), product(6572, 6573, "\"qrCodeType\":2,\"argotUaid\":\"A1\""));
		V2QueryProductInfoActivity page = Robolectric.buildActivity(V2QueryProductInfoActivity.class, intent).setup().get();

		assertEquals("Genuine|First check|Maker|ACME|Lot|L7|", texts(page.findViewById(R.id.ll_product)));
		assertEquals(page.getString(R.string.is_like), ((TextView) page.findViewById(R.id.like)).getText().toString());
		// two images: one dot each, and the shown one opens large
		assertEquals(2, ((ViewGroup) page.findViewById(R.id.ll_num)).getChildCount());
		page.findViewById(R.id.rl_img).performClick();
		IntentForResult big = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(V2QueryBigImageActivity.class.getName(), big.intent.getComponent().getClassName());
		assertEquals("big/f.png", big.intent.getStringExtra(StringDecoder.decode(5013)));

		// registration still open: the page offers it
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(page.getString(R.string.register_failed), shadowOf(offer).getTitle().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		IntentForResult register = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(RegistrationLotteryActivity.class.getName(), register.intent.getComponent().getClassName());
		assertEquals("U1", register.intent.getStringExtra(StringDecoder.decode(5180)));
	}
}
