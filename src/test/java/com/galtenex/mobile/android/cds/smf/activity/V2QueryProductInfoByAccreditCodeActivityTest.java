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

import pixrotst.MALhHg84;

/** The accredit-code product page: the record shown from the server's answer, and the code asked for by a scan. */
@RunWith(RobolectricTestRunner.class)
public class V2QueryProductInfoByAccreditCodeActivityTest {

	@Test
	public void showsTheProductAndScansForTheAccreditCode() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2QueryProductInfoByAccreditCodeActivity.class)
				.putExtra(MALhHg84.GmlUG03c(5484), V2QueryProductInfoActivityTest.product(5463, 5464, "\"auth\":2,\"actStatus\":0"));
		V2QueryProductInfoByAccreditCodeActivity page = Robolectric.buildActivity(V2QueryProductInfoByAccreditCodeActivity.class, intent).setup().get();

		assertEquals("Genuine|First check|Maker|ACME|Lot|L7|", V2QueryProductInfoActivityTest.texts(page.findViewById(R.id.ll_product)));
		assertEquals(2, ((ViewGroup) page.findViewById(R.id.ll_num)).getChildCount());
		TextView like = (TextView) page.findViewById(R.id.like);
		assertEquals(page.getString(R.string.dialog_title_accrid_code), like.getText().toString());

		like.performClick();
		IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(CaptureActivityPortrait.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals(23, scan.requestCode);

		// an image whose small URL names no file is left out of the pager, and the page still opens
		String oneBroken = V2QueryProductInfoActivityTest.product(5463, 5464, "\"auth\":2")
				.replaceFirst("(\"value\":\"back\",\"smallUrl\":\")[^\"]*", "$1broken");
		intent.putExtra(MALhHg84.GmlUG03c(5484), oneBroken);
		page = Robolectric.buildActivity(V2QueryProductInfoByAccreditCodeActivity.class, intent).setup().get();
		assertEquals("Genuine|First check|Maker|ACME|Lot|L7|", V2QueryProductInfoActivityTest.texts(page.findViewById(R.id.ll_product)));
	}
}
