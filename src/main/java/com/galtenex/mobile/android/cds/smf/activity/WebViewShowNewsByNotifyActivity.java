/*
 * Shows a web page opened from a notification in an embedded WebView and reports to the server
 * that the message was received. onCreate sets the skin index from saved preferences and reads
 * url, title and msgId from the intent extras. It then configures and loads the WebView, attaches
 * a client that drives the loading dialog and handles certificate errors, and calls
 * receiveMessage. The back key and the back icon both leave through the overridden finish, and
 * onDestroy releases the WebView.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import com.galtenex.mobile.android.cds.smf.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.smf.user.ReceiveMessageReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

import java.util.HashMap;

import decoder.StringDecoder;

public class WebViewShowNewsByNotifyActivity extends Base1Activity {
	public final String TAG = StringDecoder.decode(3004);

	private android.widget.RelativeLayout header_layout;
	private android.widget.TextView tv_head;
	private android.widget.ImageView iv_more;
	private WebView webview;
	private String url=StringDecoder.decode(3005);
	private String title=StringDecoder.decode(3006);
	private String msgId=StringDecoder.decode(3007);
	private ImageView iv_back;
	private Integer optId=0;
	private String userName=StringDecoder.decode(3008);
	/**
	 * Shared with the WebViewClient below: it is true until the first onPageStarted, so the
	 * loading dialog appears for the first page start only and never again in this activity
	 * instance, not even for the reload in onPause.
	 */
	private boolean onceTime=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(StringDecoder.decode(3017), StringDecoder.decode(3018));
		mContext=this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_show_news_new2);
		userName=preferenceHelper.getSavedData(StringDecoder.decode(3019), StringDecoder.decode(3020));
		// Each branch reads a saved preference and compares it with a fixed string. The first
		// match sets the global skin index to 0, 1 or 2; when none matches, AndroidUtil.SKIN keeps
		// whatever value it already had.
		if(StringDecoder.decode(3021).equals(preferenceHelper.getSavedData(StringDecoder.decode(3022), StringDecoder.decode(3023)))){
			AndroidUtil.SKIN = 0;
		}else if(StringDecoder.decode(3033).equals(preferenceHelper.getSavedData(StringDecoder.decode(3034), StringDecoder.decode(3035)))){
			AndroidUtil.SKIN = 1;
		}else if(StringDecoder.decode(3036).equals(preferenceHelper.getSavedData(StringDecoder.decode(3037), StringDecoder.decode(3038)))){
			AndroidUtil.SKIN = 2;
		}
		// Without extras, url, title and msgId keep their field defaults; msgId is what
		// receiveMessage later sends as the send id.
		Bundle data=getIntent().getExtras();
		if(data!=null){
			url=data.getString(StringDecoder.decode(3024));
			title=data.getString(StringDecoder.decode(3025));
			msgId=data.getString(StringDecoder.decode(3026));
			Log.d(StringDecoder.decode(3027), url+StringDecoder.decode(3028));
			//判断链接头
			if (!url.startsWith(StringDecoder.decode(3029)) && !url.startsWith(StringDecoder.decode(3030))) {
				// A url that starts with neither of the two accepted prefixes gets a fixed prefix
				// prepended; one that already starts with either is loaded unchanged.
				url = StringDecoder.decode(3031) + url;
			}
		}
		header_layout = (android.widget.RelativeLayout) findViewById(R.id.header_layout);
		tv_head = (android.widget.TextView) findViewById(R.id.header_tv);
		tv_head.setText(StringDecoder.decode(3032));
		iv_more = (android.widget.ImageView) findViewById(R.id.more_menu);
		// The button starts hidden. Its click handler reads the url field at tap time, so it gets
		// the prefixed value and passes it to another activity as the intent's data Uri.
		iv_more.setVisibility(View.GONE);
		iv_more.setImageResource(R.drawable.ic_open_in_browser_white_24dp);
		iv_more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(StringDecoder.decode(9559), uri);
				startActivity(intent);
			}
		});
		webview = (WebView)findViewById(R.id.webView1);

		webview.getSettings().setJavaScriptEnabled(true);// 打开JavaScript开关
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Every load bypasses the cache and goes to the network, including the reload done in
		// onPause.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);
		//放大缩小
		webview.getSettings().setSupportZoom(true); //设置可以支持缩放
		webview.getSettings().setBuiltInZoomControls(true);// 设置出现缩放工具
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.getSettings().setDisplayZoomControls(false);

		webview.setWebChromeClient(new WebChromeClient());

		webview.loadUrl(url);
		//ssl安全证书报错处理:
		WebViewClient mWebviewclient = new WebViewClient(){

			// The WebView holds the failed load on this handler until proceed or cancel is called,
			// so the page stays pending while the dialog is open; the positive button proceeds and
			// the negative one cancels.
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				final SslErrorHandler mHandler = handler;
				AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
				builder.setMessage(R.string.notification_error_ssl_cert_invalid);
				builder.setPositiveButton(R.string.continues, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mHandler.proceed();
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mHandler.cancel();
					}
				});
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						boolean flag = false;
						// Only the key-up half of a back press cancels the load and closes the
						// dialog, and returning true consumes it; every other key returns false
						// and gets the dialog's normal handling.
						if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
						{
							mHandler.cancel();
							dialog.dismiss();
							flag = true;
						}
						return flag;
					}
				});
				final AlertDialog dialog =builder.create();
				dialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.d(StringDecoder.decode(9645), StringDecoder.decode(9646));
				pdHelper.cancleDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.d(StringDecoder.decode(9647), StringDecoder.decode(9648));
				// 进度条只显示一次
				if(onceTime){
					onceTime=false;
					pdHelper.showDialog(mContext, getString(R.string.loading), true);
				}
			}
		};
		webview.setWebViewClient(mWebviewclient);


		iv_back = (android.widget.ImageView) findViewById(R.id.back_menu);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		receiveMessage();
	}

	/**
	 * 系统返回键  监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(StringDecoder.decode(3041), StringDecoder.decode(3042));
		boolean flag=false;
		// 是否触发按键为back键或者返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			flag=true;
		}else {
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onPause() {
		// The page reloads on every pause. Since onceTime is already false by then, this reload
		// never brings the loading dialog back, and the cancel below clears any dialog still
		// showing.
		webview.reload();
		Log.d(StringDecoder.decode(3043), StringDecoder.decode(3044));
		pdHelper.cancleDialog();//取消进度条显示
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(StringDecoder.decode(3015), StringDecoder.decode(3016));
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		Log.d(StringDecoder.decode(3039), StringDecoder.decode(3040));
		// Child views are removed before destroy is called; the null check covers a WebView that
		// was never assigned.
		if (webview != null) {
			webview.removeAllViews();
			webview.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Both back paths end here: the whole view tree under the window's decor view, the WebView
		// included, is detached before the activity closes.
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		view.removeAllViews();
		super.finish();
	}

	/**
	 * 接收消息
	 */
	private void receiveMessage() {
		// The request body is the DTO itself serialized to JSON; the map built from it is used
		// only to log its field names.
		String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(3009));
		ReceiveMessageReqDto info = new ReceiveMessageReqDto();
		info.setLocale(AndroidUtil.getLanguage(mContext));
		info.setToken(preferenceHelper.getSavedData(StringDecoder.decode(3010), StringDecoder.decode(3011)));
		info.setSendId(msgId);
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			// If the conversion throws, params stays the empty map created above, so the key log
			// below still runs and the request is unaffected.
			params = AndroidUtil.objectToMap(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(StringDecoder.decode(3012), api);
		// 只记录参数名，不记录令牌
		Log.d(StringDecoder.decode(3013), params.keySet().toString());
		String n = AndroidUtil.getN();
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(info), StringDecoder.decode(3014), api, n, false,
				false);
		// The reply is only logged; the error and completion callbacks do nothing, so a failed
		// report shows nothing on screen.
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String str) {
				Log.d(StringDecoder.decode(10146), str);
			}

			@Override
			public void setErr() {
			}

			@Override
			public void doSomething() {
			}
		});
		task.execute();
	}



}
