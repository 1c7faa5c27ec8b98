package com.galtenex.mobile.android.cds.smf.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;

/**
 * Web page screen: loads the URL passed in the extras (key adUrl, as the scan result routing
 * passes it) and keeps links inside the page.
 */
public class WebViewActivity extends Base1Activity {
	public static final String KEY_URL = "adUrl";

	public WebView webview;
	public String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		((TextView) findViewById(R.id.tv_title)).setText(getTitleId());
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		Bundle bundle = getIntent().getExtras();
		url = bundle == null ? null : getUrl(bundle);
		if (url != null) {
			webview.loadUrl(url);
		}
	}

	protected String getUrl(Bundle bundle) {
		return bundle.getString(KEY_URL);
	}

	protected int getTitleId() {
		return R.string.web_page_title;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history before it leaves the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
