package com.galtenex.mobile.android.cds.smf.activity;

import android.os.Bundle;

import com.galtenex.mobile.android.cds.smf.R;

/**
 * Production tracing page for a barcode: the web page of WebViewActivity, loading the URL that its
 * callers (the barcode query and the home menu) pass as the one string extra.
 */
public class WebViewByBarcodeActivity extends WebViewActivity {

	@Override
	protected String getUrl(Bundle bundle) {
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			if (value instanceof String) {
				return (String) value;
			}
		}
		return null;
	}

	@Override
	protected int getTitleId() {
		return R.string.production_tracing;
	}
}
