package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void loadsTheUrlItIsGiven() {
		// as the scan result routing starts it (V2HomeActivity, code 170015)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("adUrl", "http://127.0.0.1:1/page.html");
		bundle.putInt("qrresult", 1);
		intent.putExtras(bundle);
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("http://127.0.0.1:1/page.html", shadowOf(activity.webview).getLastLoadedUrl());

		// the tracing page takes the one string extra its callers pass, whatever its key
		intent = new Intent(RuntimeEnvironment.getApplication(), WebViewByBarcodeActivity.class).putExtra("1251", "http://127.0.0.1:1/trace");
		activity = Robolectric.buildActivity(WebViewByBarcodeActivity.class, intent).setup().get();
		assertEquals("http://127.0.0.1:1/trace", shadowOf(activity.webview).getLastLoadedUrl());
	}
}
