/*
 * Shows a paged history list fetched from the server for the user id saved in preferences, and
 * routes scan results and row taps to detail, web view, vCard or fake-warning screens.
 * historyAsynchTask drives the list: a pull-down refresh resets page to 1 and replaces listItem,
 * while a pull-up load increments page and appends to it, and any failure puts page back. Every
 * request goes through an encrypting async task and carries a fresh random string, and the
 * callback passes that same string to AndroidUtil.deCodeJson to read the response data. listItem,
 * listItemAdapter, page and isFooter are shared between the callbacks and must stay in step. The
 * receiver is registered in onResume and unregistered in onPause, so the two must stay paired.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import com.galtenex.mobile.android.cds.smf.R;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.adapter.HistoryAdapter;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.device.DeviceInfo;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.BarcodeReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryDelReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryQueryReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.HistoryReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.QueryUaidRequestDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import decoder.StringDecoder;

/**
 * Implements IOnRefreshListener so that pull gestures on the refresh layout reach refeshing and
 * loading below.
 */
public class MyPurchaseActivity extends Base1Activity implements MyListener.IOnRefreshListener {

	/**
	 * Placeholder row shown under the list only while it has no items. It is never added to the
	 * list directly; footerParent wraps it and is the view that gets attached and detached.
	 */
	public View footer;

	/**
	 * Page size sent with every history request. It is static and not final, so a change affects
	 * every instance of this activity.
	 */
	public static int QUERY_QUANTITY = 10;

	public HistoryAdapter listItemAdapter;
	/**
	 * Row data, one map per history entry. A refresh swaps in a new list object, so the adapter
	 * must then get the new reference, either through a new adapter (setlistAdapter) or through
	 * setList.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	public SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(9216));

	/**
	 * Reset to 1 after every successful history response.
	 */
	public int count = 1;
	/**
	 * One-based page number sent with the history request. loading raises it before the call, and
	 * every failure path of a load lowers it again, so a retry asks for the same page. Example:
	 * with page at 3, a pull-up sends page 4; if that call fails, page goes back to 3.
	 */
	public int page = 1;
	public Activity mActivity;
	public ImageView back;
	public TextView tv_head;
	public ListView listView;
	public ProgressDialogHelper pdHelper;
	public String category;
	/**
	 * Tracks whether footerParent is currently attached to the list. It starts true because
	 * onCreate attaches it, and checking the flag keeps the footer from being added twice or
	 * removed when it is absent.
	 */
	public boolean isFooter = true;
	public LinearLayout footerParent;
	public String url = StringDecoder.decode(9217);
	public String scanFormat = StringDecoder.decode(9218);

	private FriendReceiver mReceiver;

	/**
	 * Only redraws the rows already held. It does not fetch anything from the server.
	 */
	public class FriendReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			listItemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both fields are assigned before super.onCreate, so they are already set while the base
		// class's onCreate runs.
		mContext = this;
		mActivity = this;
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView; Android throws if a window
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903189);
		PullToRefreshLayout ptrl_refresh = (PullToRefreshLayout) findViewById(2131755196);
		// The listener is built with this activity as its IOnRefreshListener, so refeshing and
		// loading below do the paging work.
		ptrl_refresh.setOnRefreshListener(new MyListener(mContext, this));

		pdHelper = ProgressDialogHelper.getInstance();

		footer = LayoutInflater.from(mContext).inflate(2130903184, null);

		// The footer goes inside its own container, so that later add and remove calls act on the
		// container and the inflated footer is kept for reuse.
		footerParent = new LinearLayout(mContext);
		RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(footerLayoutParams);
		footerParent.addView(footer);
		back = (ImageView) findViewById(2131755102);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_head = (TextView) findViewById(2131755191);

		listView = (ListView) findViewById(2131755198);
		listView.setFooterDividersEnabled(false);
		listView.setDividerHeight(AndroidUtility.dip2px(mContext, StringDecoder.decode(9326)));

		tv_head.setText(2131296609);

		// Added with isSelectable false, so taps on the footer never reach the item click
		// listener. Adding it before setAdapter also keeps older Android versions working, since
		// they reject addFooterView after an adapter is set.
		listView.addFooterView(footerParent, null, false);

		listItemAdapter = new HistoryAdapter(mContext, listItem);
		listView.setAdapter(listItemAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				// Repeated fast taps are ignored so the detail request is not sent twice.
				if (AndroidUtility.isFastDoubleClick()) {
					return;
				}
				// Only rows whose map holds a value under the checked key are opened. The id read
				// from the row goes to the one-argument queryTask, which fetches that record's
				// details.
				if (listItem != null && listItem.size() > 0) {
					if (listItem.get(position).get(StringDecoder.decode(6391)) != null) {
						String idStr = (String) listItem.get(position).get(StringDecoder.decode(6392));
						queryTask(idStr);
					}
				}
			}
		});

		// First load: optType 0 replaces the list, and no refresh layout is passed, so there is no
		// spinner to finish.
		historyAsynchTask(0, null);
	}

	/**
	 * Builds a new row list from the JSON array text and a new adapter over it. The caller must
	 * still set the result on listView. The field is updated too, so later appends and setList
	 * calls reach this same adapter.
	 */
	public HistoryAdapter setlistAdapter(String data) {
		listItem = new ArrayList<HashMap<String, Object>>();
		addData(data);
		listItemAdapter = new HistoryAdapter(mContext, listItem);
		return listItemAdapter;
	}

	/**
	 * Parses a JSON array and appends one map per element to the current listItem, without
	 * clearing it first. Each field re-parses the element from its string form and reads a single
	 * key.
	 */
	private void addData(String data) {
		JSONArray txt = JSON.parseArray(data);
		HashMap<String, Object> map;

		// Language code used to pick the localized text out of each element.
		String locale = AndroidUtil.getLanguage(mContext);

		for (int i = 0; i < txt.size(); i++) {
			map = new HashMap<String, Object>();
			// The element holds a nested JSON object keyed by language code, and the value for the
			// current language is stored. If that language is missing, the stored value is null.
			map.put(StringDecoder.decode(9219), JSON.parseObject(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(9220))).getString(locale));
			map.put(StringDecoder.decode(9221), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(9222)));
			map.put(StringDecoder.decode(9223), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(9224)));
			map.put(StringDecoder.decode(9225), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(9226)));
			map.put(StringDecoder.decode(9227), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(9228)));
			map.put(StringDecoder.decode(9229), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(9230)));
			// Every row gets the constant 1 under this key.
			map.put(StringDecoder.decode(9231), 1);
			// getInteger returns an Integer object, so a missing field is stored as null rather
			// than 0.
			map.put(StringDecoder.decode(9232), JSON.parseObject(txt.get(i).toString()).getInteger(StringDecoder.decode(9233)));
			map.put(StringDecoder.decode(9234), JSON.parseObject(txt.get(i).toString()).getInteger(StringDecoder.decode(9235)));
			map.put(StringDecoder.decode(9236), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(9237)));
			listItem.add(map);
		}
	}

	@Override
	public void onResume() {
		// A new receiver is made and registered on each resume. onPause unregisters it, and
		// Android throws if a receiver is unregistered without being registered, so the two calls
		// must stay paired.
		mReceiver = new FriendReceiver();
		IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(9327));
		mContext.registerReceiver(mReceiver, intentFilter);
		super.onResume();
	}

	@Override
	public void onPause() {

		mContext.unregisterReceiver(mReceiver);
		super.onPause();
	}

	/**
	 * No work here; paging is done in refeshing and loading.
	 */
	@Override
	public void refreshDown() {
	}

	@Override
	public void loadDown() {
	}

	@Override
	public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
			// Refresh only runs on Wi-Fi. Otherwise a message is shown and the layout is finished
			// with FAIL so its spinner stops. On Wi-Fi, page returns to 1 and optType 0 replaces
			// the list.
			if (NetWorkUtil.isWifiConnected()) {
				page = 1;
				historyAsynchTask(0, pullToRefreshLayout);
			} else {
				AndroidUtil.showToastMessage(mContext, 2131296537);
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			}

	}

	@Override
	public void loading(PullToRefreshLayout pullToRefreshLayout) {
			if (NetWorkUtil.isWifiConnected()) {
				// page goes up before the request, and optType 1 makes the callback append. The
				// failure paths in the callback lower it again.
				page++;
				historyAsynchTask(1, pullToRefreshLayout);
			} else {
				AndroidUtil.showToastMessage(mContext, 2131296537);
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
			}
	}

	/**
	 * 获取交易历史
	 */
	private void historyAsynchTask(final int optType, final PullToRefreshLayout pullToRefreshLayout) {

		// Endpoint for the history query, built by AndroidUtil.apiBuild from a decoded path.
		String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(9242));

		HistoryReqDto dto = new HistoryReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		String userid = preferenceHelper.getSavedData(StringDecoder.decode(9243), StringDecoder.decode(9244));
		dto.setUserId(userid);
		// The history type is always sent as 1.
		dto.setType(1);
		dto.setPageNo(page);
		dto.setPageSize(QUERY_QUANTITY);

		// Per-request random string. The task gets it for the request, and the callback gets the
		// same final value to decrypt the response data, so the two must not differ.
		final String randomStr = AndroidUtil.getN();

		// The refresh layout, null on the first load and after a delete, is handed back to the
		// callbacks, which finish it only when it is not null.
		BaseEncodeWithRefreshAsynchTask task = new BaseEncodeWithRefreshAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(9245), api, randomStr, true, 0, pullToRefreshLayout);

		task.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
			@Override
			public void setStr(String response, PullToRefreshLayout pullToRefreshLayout) {

				Log.d(StringDecoder.decode(6371), response);
				try {
					ResponseBasicEncodeDto responseDto = JSON.parseObject(response, ResponseBasicEncodeDto.class);
					if (StringDecoder.decode(6372).equals(responseDto.getCode())) {
						// The spinner is marked SUCCEED before the payload is decrypted. If
						// decryption or parsing then throws, the catch block below finishes it
						// again with FAIL.
						if (pullToRefreshLayout != null) {
							if (optType != 1) {
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
							} else {
								pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							}
						}

						String decode = AndroidUtil.deCodeJson(responseDto.getData(), randomStr);

						count = 1;
						
						// optType 0 (refresh) replaces the rows: a new adapter is built from the
						// array under the decoded key, or, when the decrypted payload equals the
						// decoded marker value, the list is emptied on the existing adapter.
						// optType 1 (load-more) appends to the current list and gives the same
						// list back to the adapter.
						if (optType != 1) {
							if (!StringDecoder.decode(6373).equals(decode)) {
								listView.setAdapter(setlistAdapter(JSON.parseObject(decode).getString(StringDecoder.decode(6374))));
							} else {
								listItem = new ArrayList<HashMap<String, Object>>();
								listItemAdapter.setList(listItem);
								listItemAdapter.notifyDataSetChanged();
							}
						} else {
							if (!StringDecoder.decode(6375).equals(decode)) {
								addData(JSON.parseObject(decode).getString(StringDecoder.decode(6376)));
								listItemAdapter.setList(listItem);
								listItemAdapter.notifyDataSetChanged();
							}
						}

						// Shows the placeholder footer only when the list is empty. Example: a
						// refresh that returns no rows leaves listItem empty, so if isFooter is
						// false the footer is attached and the flag becomes true; the next
						// non-empty result detaches it again.
						if (listItem == null || listItem.size() <= 0) {
							if (!isFooter) {
								listView.addFooterView(footerParent, null, false);
								isFooter = true;
							}

						} else {
							if (isFooter) {
								listView.removeFooterView(footerParent);
								isFooter = false;
							}
						}
					} else {
						// For a non-success code, the server's message is shown. A failed
						// load-more rolls page back by one.
						AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
						if (pullToRefreshLayout != null) {
							if (optType != 1) {
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
							} else {
								page--;
								pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
							}
						}
					}
				} catch (Exception e) {
					// Any exception during parsing or decryption shows a generic message and takes
					// the same rollback path as a server error.
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext, 2131296463);
					if (pullToRefreshLayout != null) {
						if (optType != 1) {
							pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
						} else {
							page--;
							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
						}
					}
				}
			}

			@Override
			public void setErr(PullToRefreshLayout pullToRefreshLayout) {
				if (pullToRefreshLayout != null) {
					if (optType != 1) {
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					} else {
						page--;
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					}
				}
			}
		});
		task.execute();
	}

	/**
	 * True when the text starts with the first prefix, or starts with the second prefix and, after
	 * trimming, ends with the suffix. Only the suffix test trims, so leading spaces make both
	 * prefix tests fail. A null argument throws.
	 */
	public static boolean vcard(String uaid){
        if(uaid.startsWith(StringDecoder.decode(9284))||(uaid.startsWith(StringDecoder.decode(9285))&&uaid.trim().endsWith(StringDecoder.decode(9286)))){
            return true;
        }else{
            return false;
        }

    }

    /**
     * vCard texts open VCardActivity only when the saved boolean preference is true (default
     * false); otherwise a message is shown. All other texts go to scanAfter with auth and qrresult
     * passed as 0, whatever values were given here.
     */
    private void scanQRCode(String result, int auth, final int qrresult, String arsdkExtendedInfo) {
		if(vcard(result)){
            if(preferenceHelper.getSavedData(StringDecoder.decode(9280), false)){
                Intent i = new Intent(mContext,
                        VCardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(9281),
                        result);
                bundle.putInt(StringDecoder.decode(9282), 0);
                i.putExtras(bundle);
                startActivity(i);
            }else{
                AndroidUtil.showToastMessage(mContext,2131296927);
            }
        }else{
            scanAfter(result, 0, 0, arsdkExtendedInfo);
        }
	}

	/**
	 * The text is checked against two decoded markers in order. A match on the first opens
	 * V2EasyLoginActivity with the text, unless username equals the decoded value, in which case a
	 * message is shown instead. A match on the second only shows a message. Anything else becomes
	 * a record query with the given auth and qrresult.
	 */
	private void scanAfter(String result, int auth, final int qrresult, String arsdkExtendedInfo) {
		String language = AndroidUtil.getLanguage(mContext);

		if (result.contains(StringDecoder.decode(9276))) {

			if (!StringDecoder.decode(9277).equals(username)) {
				Intent intent = new Intent(this, V2EasyLoginActivity.class);

				Bundle mBundle = new Bundle();
				mBundle.putString(StringDecoder.decode(9278), result);
				intent.putExtras(mBundle);
				startActivity(intent);
			} else {
				AndroidUtil.showToastMessage(mContext, 2131296930);
			}
		} else {
			if (result.contains(StringDecoder.decode(9279))) {
				AndroidUtil.showToastMessage(mContext, 2131296929);
			} else {
				queryTask(result, auth, qrresult, arsdkExtendedInfo);
			}

		}
	}

	/**
	 * Request 1 carries a scan result, which is dispatched on its integer result code. Request 6
	 * comes back from the detail screen opened by queryTask.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {

				String qrtext = data.getStringExtra(StringDecoder.decode(9287));
				int arresult = data.getIntExtra(StringDecoder.decode(9288), 0);
				String serverData = data.getStringExtra(StringDecoder.decode(9289));
				String extendedData = data.getStringExtra(StringDecoder.decode(9290));
				String code = data.getStringExtra(StringDecoder.decode(9291));
				String message = data.getStringExtra(StringDecoder.decode(9292));

				Log.d(StringDecoder.decode(9293), StringDecoder.decode(9294) + qrtext + StringDecoder.decode(9295) + arresult + StringDecoder.decode(9296) + serverData + StringDecoder.decode(9297) + extendedData + StringDecoder.decode(9298) + code + StringDecoder.decode(9299) + message);
				Log.d(StringDecoder.decode(9300),StringDecoder.decode(9301)+extendedData);

				int qrcodeType =  1;
				// A missing extended-info string is replaced with a decoded default, so the string
				// is never null from here on.
				if (extendedData == null) {
					extendedData = StringDecoder.decode(9302);
				}

				JSONObject extendedJO= null;
				// The extended info is parsed as JSON only when it differs from the decoded value;
				// otherwise extendedJO stays null and the barcode branch below is skipped.
				if(extendedData!=null&& !StringDecoder.decode(9303).equals(extendedData)) {
					extendedJO = JSON.parseObject(extendedData);
				}

				// When the extended JSON has a field that differs from the decoded value, the scan
				// is treated as a barcode. It is looked up only if the saved preference allows it,
				// and the return skips both the result-code switch and the super.onActivityResult
				// call at the end.
				if (extendedJO!=null&&!StringDecoder.decode(9304).equals(extendedJO.getString(StringDecoder.decode(9305)))) {
					if (preferenceHelper.getSavedData(StringDecoder.decode(9306), false)) {
						barcodeGetUrlTask(qrtext);
					} else {
						AndroidUtil.showToastMessage(mContext, 2131296927);
					}
					return;
				}

				// qrcodeType defaults to 1 and is read from serverData when that string is
				// non-null and differs from both decoded values. getIntValue yields 0 for a
				// missing field, so a serverData without the field sets the type to 0, not 1.
				if (!StringDecoder.decode(9307).equals(serverData)&&serverData!=null&&!StringDecoder.decode(9308).equals(serverData)) {
					qrcodeType = JSONObject.parseObject(serverData).getIntValue(StringDecoder.decode(9309));
				}

				// Each result code gets its own handling: -1, 11, 21, 29 and 999 only show a
				// dialog; 0 runs the full record query with auth 1 and qrresult 1. Code 1 sends a
				// record query whose response is ignored and also opens the fake screen without
				// the confusion flag. Codes 23, 41, 43, 44 and 45 first check for a vCard. Code 42
				// acts like code 1 when qrcodeType is 2, and otherwise re-runs scanQRCode.
				switch (arresult) {
				case -1:
					counter = 0;
					showStrDialog(2131296286);
					break;
				case 0:
					counter = 0;
					queryTask(qrtext, 1, 1, extendedData);
					break;
				case 1:
					queryTask(qrtext,extendedData);
					onFake(qrtext, extendedData,false);
					break;
				case 11:
					showStrDialog(2131296294);
					break;
				case 21:
					counter = 0;
					showStrDialog(2131296289);
					break;
				case 23:
					if(vcard(qrtext)){
						if(preferenceHelper.getSavedData(StringDecoder.decode(9310), false)){
							Intent i = new Intent(mContext,
									VCardActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString(StringDecoder.decode(9311),
									qrtext);
							bundle.putInt(StringDecoder.decode(9312), 0);
							i.putExtras(bundle);
							startActivity(i);
						}else{
							AndroidUtil.showToastMessage(mContext,2131296927);
						}
					}else{
						queryTask(qrtext,extendedData);
						showStrDialog(2131296288);
					}
					break;
				case 29:
					showStrDialog(2131296294);
					break;
				case 41:
					if(vcard(qrtext)){
						if(preferenceHelper.getSavedData(StringDecoder.decode(9313), false)){
							Intent i = new Intent(mContext,
									VCardActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString(StringDecoder.decode(9314),
									qrtext);
							bundle.putInt(StringDecoder.decode(9315), 0);
							i.putExtras(bundle);
							startActivity(i);
						}else{
							AndroidUtil.showToastMessage(mContext,2131296927);
						}
					}else{
						// For code 41, the server code and message come from the extras. The
						// message is shown when the code is present and differs from the decoded
						// value; otherwise a fixed dialog appears.
						if (code != null && !StringDecoder.decode(9316).equals(code)) {
							AndroidUtil.showToastMessage(mContext, message);
						}
						else {
							showStrDialog(2131296286);
						}
					}
					break;
				case 42:
					counter=0;
					if (qrcodeType == 2) {
						queryTask(qrtext,extendedData);
						onFake(qrtext, extendedData,false);

					}else{
						scanQRCode(qrtext, 0, 0, extendedData);
					}
					break;
				case 43:
					if(vcard(qrtext)){
						if(preferenceHelper.getSavedData(StringDecoder.decode(9317), false)){
							Intent i = new Intent(mContext,
									VCardActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString(StringDecoder.decode(9318),
									qrtext);
							bundle.putInt(StringDecoder.decode(9319), 0);
							i.putExtras(bundle);
							startActivity(i);
						}else{
							AndroidUtil.showToastMessage(mContext,2131296927);
						}
					}else{
						queryTask(qrtext,extendedData);
						counter = 0;
						onFake(qrtext, extendedData,true);
					}
					break;
				case 44:
					if(vcard(qrtext)){
						if(preferenceHelper.getSavedData(StringDecoder.decode(9320), false)){
							Intent i = new Intent(mContext,
									VCardActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString(StringDecoder.decode(9321),
									qrtext);
							bundle.putInt(StringDecoder.decode(9322), 0);
							i.putExtras(bundle);
							startActivity(i);
						}else{
							AndroidUtil.showToastMessage(mContext,2131296927);
						}
					}else{
						queryTask(qrtext,extendedData);
						showStrDialog(2131296291);
					}
					break;
				case 45:
					if(vcard(qrtext)){
						if(preferenceHelper.getSavedData(StringDecoder.decode(9323), false)){
							Intent i = new Intent(mContext,
									VCardActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString(StringDecoder.decode(9324),
									qrtext);
							bundle.putInt(StringDecoder.decode(9325), 0);
							i.putExtras(bundle);
							startActivity(i);
						}else{
							AndroidUtil.showToastMessage(mContext,2131296927);
						}
					}else{
						counter = 0;
						showStrDialog(2131296720);
					}
					break;
				case 999:
					showStrDialog(2131296290);
					break;
				default:
					break;
				}
			}
			break;
		// The detail screen's result: RESULT_OK calls ActivityUtils.startFragileQRActivity with 1,
		// and result code 2 reloads the history from page 1, replacing the list.
		case 6:
			if (resultCode == RESULT_OK) {
				ActivityUtils.startFragileQRActivity(mContext,
						1);
			} else if (resultCode == 2) {
				page = 1;
				historyAsynchTask(0, null);
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Full record query for scanned text. The request body holds device details, the raw text, GPS
	 * and locale. The endpoint depends on whether qrresult is 1 or 3 and on a saved preference,
	 * and isTrue is set to auth only in the 1 or 3 branch. The callback branches first on the
	 * response code, then on verify.msgCode in the decrypted payload.
	 */
	private void queryTask(final String result, final int auth, final int qrresult, final String arsdkExtendedInfo) {
		final String uaid = AndroidUtil.getUaid(result);
		QueryUaidRequestDto dto = new QueryUaidRequestDto();
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setOs(StringDecoder.decode(9251));
		deviceInfo.setUdid(CustomersApplication.udid);
		deviceInfo.setModel(Build.MODEL);
		deviceInfo.setOs_version(Build.VERSION.RELEASE);
		deviceInfo.setBrand(Build.MANUFACTURER);
		dto.setDriveUdid(CustomersApplication.udid);
		dto.setDriveInfo(JSON.toJSONString(deviceInfo));
		dto.setLongUrl(result);
		dto.setGps(V2HomeActivity.gpsStatic);
		dto.setDriveType(StringDecoder.decode(9252));
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setArsdkExtendedInfo(arsdkExtendedInfo);

		StringDecoder.decode(9253);

		String api;

		// qrresult 1 or 3 uses one pair of endpoints and sends auth. Every other qrresult uses the
		// second pair and leaves isTrue unset.
		if (qrresult == 1 || qrresult == 3) {
			if (StringDecoder.decode(9254).equals(preferenceHelper.getSavedData(StringDecoder.decode(9255), StringDecoder.decode(9256)))) {
				api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(9257));
			} else {
				api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(9259));
			}
			dto.setIsTrue(auth);
		} else {
			if (StringDecoder.decode(9260).equals(preferenceHelper.getSavedData(StringDecoder.decode(9261), StringDecoder.decode(9262)))) {
				api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(9263));
			} else {
				api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(9264));
			}

		}

		final String randomStr = AndroidUtil.getN();

		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(9258), api, randomStr, true);

		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			// Keys for the response JSON and for the extras of the next screens. verifyKey,
			// verifyMsgKey and verifyObjKey all hold "verify", so each of them reads the same
			// object.
			public static final String codeKey = "code";
			public static final String arsdkExtendedInfoKey = "arsdkExtendedInfo";
			public static final String qrresultKey = "qrresult";
			public static final String msgKey = "msg";
			public static final String contentKey = "content";
			public static final String verifyKey = "verify";
			public static final String msgCodeKey = "msgCode";
			public static final String verifyMsgKey = "verify";
			public static final String verifyObjKey = "verify";
			public static final String uaidTypeKey = "uaidType";
			public static final String responseKey = "response";
			public static final String arsdkExtendedInfoBundleKey = "arsdkExtendedInfo";
			public static final String authBundleKey = "auth";
			public static final String qrresultBundleKey = "qrresult";
			public static final String adUrlKey = "adUrl";
			public static final String authKey = "auth";
			public static final String successCode = "0";
			public static final String webViewResponseCode = "170015";
			public static final String logTag = "queryTask";
			public static final String emptySuffix = "";
			public static final String qrresultExtraKey = "qrresult";

			@Override
			public void doSomething() {
			}

			@Override
			public void setStr(String response) {
				Log.d(logTag, response + emptySuffix);

				ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
				if (successCode.equals(res.getCode())) {

					String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);

					JSONObject jsono = JSON.parseObject(decodeStr);
					// The decrypted payload must contain a verify object with a msgCode; otherwise
					// this line throws, because setStr has no catch of its own.
					String msgCode = jsono.getJSONObject(verifyKey).get(msgCodeKey).toString();

					jsono.getJSONObject(verifyObjKey).getIntValue(uaidTypeKey);

					// msgCode is matched against three ActivityUtils code lists in a fixed order,
					// and the first list that contains it decides the outcome. A code found in
					// none of them opens the detail screen.
					List<String> fauCodeList = new ArrayList<>();
					fauCodeList = Arrays.asList(ActivityUtils.MsgCodeCase1);

					List<String> fauCodeList2 = new ArrayList<>();
					fauCodeList2 = Arrays.asList(ActivityUtils.MsgCodeCase2);

					List<String> fauCodeList9 = new ArrayList<>();
					fauCodeList9 = Arrays.asList(ActivityUtils.MsgCodeCase9);
					if (fauCodeList.contains(msgCode)) {
						try {
							// For the first list, verify.msg is a JSON string keyed by language.
							// The entry for the current language is itself JSON, and its content
							// field is shown. Any missing level or parse error falls back to the
							// generic message.
							AndroidUtil.showToastMessage(mContext, (JSON.parseObject(JSON
									.parseObject(jsono.getJSONObject(verifyMsgKey).get(msgKey)
											.toString()).get(AndroidUtil.getLanguage(mContext))
									.toString()).get(contentKey).toString()));
						} catch (Exception e) {
							e.printStackTrace();
							AndroidUtil.showToastMessage(mContext, 2131296463);
						}

					} else if (fauCodeList2.contains(msgCode)){
						Intent i = new Intent(mContext, V2AuthorizationCodeActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putString(codeKey, decodeStr);
						mBundle.putString(arsdkExtendedInfoBundleKey, arsdkExtendedInfo);
						mBundle.putInt(authBundleKey, auth);
						mBundle.putInt(qrresultBundleKey, qrresult);
						i.putExtras(mBundle);
						// Codes in the second list open the authorization-code screen with the
						// payload, the extended info, auth and qrresult. Codes in the third list
						// open the fake screen with the confusion flag set.
						startActivityForResult(i, 27);
					}
					else if(fauCodeList9.contains(msgCode)){
						onFake(result, arsdkExtendedInfo,true);
					}
					else {
						Intent i = new Intent(mContext, V4UaidInfoActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putString(responseKey, decodeStr);
						mBundle.putString(arsdkExtendedInfoKey, arsdkExtendedInfo);
						mBundle.putInt(authKey, auth);
						mBundle.putInt(qrresultExtraKey, qrresult);
						i.putExtras(mBundle);
						// Request code 6 sends the detail screen's result back to the case 6
						// branch of onActivityResult.
						startActivityForResult(i, 6);
						overridePendingTransition(2130968600,
								2130968601);
					}
				}
				else if(webViewResponseCode.equals(res.getCode())){
					// For response code 170015, the decrypted data itself is passed as the URL
					// extra of the web view.
					String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
					String targetIllegalMsg = mContext.getString(2131296839);
					Intent intent = new Intent(mContext, WebViewActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString(adUrlKey, decodeStr);
					mBundle.putInt(qrresultKey, qrresult);
					intent.putExtras(mBundle);
					startActivity(intent);
				}
				else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
				}
			}

			@Override
			public void setErr() {
			}
		});
		task.execute();
	}

	/**
	 * Sends the same record query with isTrue fixed at 2 and its own endpoint pair chosen by a
	 * saved preference. The callbacks are empty, so nothing on screen depends on the response; the
	 * caller shows its own dialog or fake screen.
	 */
	private void queryTask(String result, final String arsdkExtendedInfo) {
		Log.d(StringDecoder.decode(9265),StringDecoder.decode(9266));
		QueryUaidRequestDto dto = new QueryUaidRequestDto();
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setOs(StringDecoder.decode(9267));
		deviceInfo.setUdid(CustomersApplication.udid);
		deviceInfo.setModel(Build.MODEL);
		deviceInfo.setOs_version(Build.VERSION.RELEASE);
		deviceInfo.setBrand(Build.MANUFACTURER);
		dto.setDriveUdid(CustomersApplication.udid);
		dto.setDriveInfo(JSON.toJSONString(deviceInfo));
		dto.setLongUrl(result);
		dto.setGps(V2HomeActivity.gpsStatic);
		dto.setDriveType(StringDecoder.decode(9268));
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setArsdkExtendedInfo(arsdkExtendedInfo);

		StringDecoder.decode(9269);

		String api;

		if (StringDecoder.decode(9270).equals(preferenceHelper.getSavedData(StringDecoder.decode(9271), StringDecoder.decode(9272)))) {
			api = AndroidUtil.apiBuild(mContext,
					StringDecoder.decode(9273));
		} else {
			api = AndroidUtil.apiBuild(mContext,
					StringDecoder.decode(9275));
		}
		dto.setIsTrue(2);
		final String randomStr = AndroidUtil.getN();

		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(9274), api, randomStr, false, false);

		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void doSomething() {
			}

			@Override
			public void setStr(String response) {

				}

			@Override
			public void setErr() {

			}
		});
		task.execute();
	}

	/**
	 * Looks up a scanned barcode. Unlike the other requests it sends getRealLanguage rather than
	 * getLanguage. On success the decrypted data goes to WebViewByBarcodeActivity; otherwise the
	 * server message is shown.
	 */
	private void barcodeGetUrlTask(String result) {
		BarcodeReqDto dto = new BarcodeReqDto();
		dto.setCode(result);
		dto.setLocale(AndroidUtil.getRealLanguage(mContext));

		String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(9238));
		final String randomStr = AndroidUtil.getN();

		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(9239), api, randomStr, true);

		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void doSomething() {
			}

			@Override
			public void setStr(String response) {
				ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
				if (StringDecoder.decode(6377).equals(res.getCode())) {

					String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);

					Intent intent = new Intent(mContext, WebViewByBarcodeActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString(StringDecoder.decode(6378), decodeStr);
					intent.putExtras(mBundle);
					startActivity(intent);

				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
				}
			}

			@Override
			public void setErr() {
			}
		});
		task.execute();
	}

	/**
	 * Fetches the details of one history record by id, for a list-row tap, and opens
	 * V4UaidInfoActivity with request code 6 and a fixed marker extra. Parsing the payload first
	 * means malformed JSON throws before the screen opens.
	 */
	private void queryTask(String id) {
		HistoryQueryReqDto dto = new HistoryQueryReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setId(id);
		String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(9249));
		final String randomStr = AndroidUtil.getN();

		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(9250), api, randomStr, true, 0);

		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void doSomething() {
			}

			@Override
			public void setStr(String response) {
				ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
				if (StringDecoder.decode(6493).equals(res.getCode())) {

					String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);

					JSONObject jsono = JSON.parseObject(decodeStr);

					Intent i = new Intent(mContext, V4UaidInfoActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString(StringDecoder.decode(6494), decodeStr);
					mBundle.putString(StringDecoder.decode(6495), StringDecoder.decode(6496));
					i.putExtras(mBundle);
					startActivityForResult(i, 6);

				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
				}
			}

			@Override
			public void setErr() {
			}
		});
		task.execute();
	}

	/**
	 * Deletes one record by wrapping its id in a single-item list. The server message is shown
	 * either way, and on success the history reloads from page 1 with no refresh layout, replacing
	 * the list.
	 */
	private void deleteHistoryAsynchTask(String id) {

		HistoryDelReqDto dto = new HistoryDelReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		List<String> ids = new ArrayList<String>();
		ids.add(id);
		dto.setIds(ids);
		String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(9240));
		final String randomStr = AndroidUtil.getN();

		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(9241), api, randomStr, true, 2);

		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void doSomething() {
			}

			@Override
			public void setStr(String response) {
				ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
				if (StringDecoder.decode(6485).equals(res.getCode())) {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
					page = 1;
					historyAsynchTask(0, null);
				} else {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
				}
			}

			@Override
			public void setErr() {
			}
		});
		task.execute();
	}

	/**
	 * Set to 0 by several scan result cases in onActivityResult.
	 */
	public int counter = 0;

	/**
	 * Both one-argument overloads show the dialog without the enlarged tail.
	 */
	private void showStrDialog(String msg) {
		showStrDialog(msg, false);
	}

	private void showStrDialog(int resId) {
		showStrDialog(getString(resId), false);
	}


	/**
	 * Inflates a custom layout into a dialog that the user must close. With isSetSpan, the text is
	 * recolored and its last five characters are drawn at 20dp, so such a message needs at least
	 * five characters. Example: for a ten-character message, the span covers index 5 to 10.
	 */
	private void showStrDialog(String msg, boolean isSetSpan) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(StringDecoder.decode(9283));
		View view = layoutInflater.inflate(2130903111,null);
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setView(view);
		TextView tv = (TextView) view.findViewById(R.id.text);
		SpannableString spannableString = new SpannableString(msg);
		if(isSetSpan) {
			tv.setTextColor(getResources().getColor(2131624187));
			spannableString.setSpan(new AbsoluteSizeSpan(20, true), spannableString.length() -5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(spannableString);
		ab.setPositiveButton(2131296410,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// Back and outside taps do not close it; only the positive button dismisses it.
		ab.setCancelable(false);
		ab.show();
	}

	/**
	 * Opens SQRCFakeActivity with the scanned text, the extended info and the confusion flag. It
	 * is started without a request code, so no result comes back here.
	 */
	private void onFake(String result, String arsdkExtendedInfo,boolean confusion) {
		Bundle bundle = new Bundle();
		bundle.putString(StringDecoder.decode(9246), result);
		bundle.putString(StringDecoder.decode(9247), arsdkExtendedInfo);
		bundle.putBoolean(StringDecoder.decode(9248), confusion);
		Intent i = new Intent(mContext, SQRCFakeActivity.class);
		i.putExtras(bundle);
		startActivity(i);
	}
}
