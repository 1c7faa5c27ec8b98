package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import decoder.StringDecoder;

/** A counterfeit bulletin handed over as JSON is shown with its status from the fake type. */
@RunWith(RobolectricTestRunner.class)
public class V2FakeDetailActivityTest {

	@Test
	public void showsTheBulletinAndItsStatus() {
		String fake = "{\"title\":\"Fake lot found\",\"fakeType\":2,\"manufacturer\":\"ACME\",\"fakeName\":\"Wine\",\"fakeLot\":\"L7\",\"pic\":\"f1.png\"}";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2FakeDetailActivity.class).putExtra(StringDecoder.decode(1519), fake);
		V2FakeDetailActivity activity = Robolectric.buildActivity(V2FakeDetailActivity.class, intent).setup().get();

		assertEquals("Fake lot found", text(activity, R.id.t1));
		assertEquals("ACME", text(activity, R.id.t5));
		assertEquals("Wine", text(activity, R.id.t6));
		assertEquals("L7", text(activity, R.id.t7));
		assertEquals(activity.getString(R.string.fake_status_expired), text(activity, R.id.t9));

		// extras without the bulletin still open the page, empty
		intent = new Intent(RuntimeEnvironment.getApplication(), V2FakeDetailActivity.class).putExtra("other", "x");
		assertEquals("", text(Robolectric.buildActivity(V2FakeDetailActivity.class, intent).setup().get(), R.id.t1));
	}

	private static String text(V2FakeDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
