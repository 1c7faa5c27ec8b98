package com.galtenex.mobile.android.cds.smf.activity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.galtenex.mobile.android.cds.smf.R;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.adapter.PushAdapter;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.product.RecommendReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.GetSuccessRateReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.MsgReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.ReceiveMessageReqDto;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.DownloadAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.SystemUtil;
import com.galtenex.mobile.android.cds.smf.widget.BadgeView;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.scan.utils.PreferenceHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

	/**
	 * 功能描述：进入首页
	 */
	public class V2HomeActivity extends BaseFragmentActivity implements View.OnClickListener {

		public Context mContext;
		public static int QUERY_QUANTITY;

		public ImageView iv_new_product, iv_refresh;

		public String username = StringDecoder.decode(1066);
		
		public PreferenceHelper preferenceHelper = null;

		public PopupWindow popupWindow = null;

		public LinearLayout ll_main_content;

		public BadgeView badge;


		/**
		 * Fetches page 1 of messages with status 1, up to QUERY_QUANTITY items. It runs only when
		 * the saved user id is non-null and differs from the value at 1119. The badge is always
		 * updated, and the popup opens only when showPopupWindow is true. An error callback leaves
		 * the badge as it was.
		 */
		private void getPushMessagesTask(final boolean showPopupWindow) {
	        final String userid = preferenceHelper.getSavedData(StringDecoder.decode(1117), StringDecoder.decode(1118));
	        if(userid != null && !StringDecoder.decode(1119).equals(userid)) {
	        	MsgReqDto dto = new MsgReqDto();
	        	dto.setLocale(AndroidUtil.getLanguage(mContext));
	        	dto.setPageNo(1);
	        	dto.setPageSize(QUERY_QUANTITY);
	    		dto.setStatus(1);
	    		
	    		final String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1120));
	    		final String randomStr = AndroidUtil.getN();
	            BaseEncodeWithRefreshAsynchTask task = new BaseEncodeWithRefreshAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(1121), api, randomStr, false, 1, null);
	            task.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
	
					@Override
					public void setStr(String response, PullToRefreshLayout pullToRefreshLayout) {
						ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
						if(StringDecoder.decode(217).equals(res.getCode())) {
							// The response is decoded with the same randomStr given to the task,
							// so the two must stay paired per request.
							String decodeResponseDto = AndroidUtil.deCodeJson(res.getData(), randomStr);
							JSONObject jo = JSON.parseObject(decodeResponseDto);
							String txt = jo.getString(StringDecoder.decode(218));
							List<Map<String, Object>> mData = getData(txt);
							if (mData != null && mData.size() > 0) {
								if(showPopupWindow) {
									showPushMessagesWindow(mData);
								}
								// The count is at most QUERY_QUANTITY, because only the first page
								// is requested.
								int count = mData.size();
								String countS = StringDecoder.decode(219);
								// Above 9, the badge shows the fixed text at 220 instead of the
								// number. For example, 3 messages gives "3" followed by the suffix
								// at 221.
								if(count > 9) {
									countS = StringDecoder.decode(220);
								} else {
									countS = count + StringDecoder.decode(221);
								}
								// The badge is created lazily on iv_refresh and set back to null
								// whenever it is hidden, so the next non-empty result builds a
								// fresh one.
								if(badge == null) {
									badge = new BadgeView(mContext, iv_refresh);
								}
								badge.setText(countS);
								badge.show();
								badge.setBadgePosition(2);
							} else {
								if(badge != null) {
									badge.hide();
									badge = null;
								}
							}
						} else {
							AndroidUtil.showToastMessage(mContext, res.getMessage());
							if(badge != null) {
								badge.hide();
								badge = null;
							}
						}
					}

					@Override
					public void setErr(PullToRefreshLayout pullToRefreshLayout) {
						
					}
		        });
	            task.execute();
	        }
		}

		/**
		 * Never returns null: null data, or data equal to the value at 1084, gives an empty list.
		 */
		private List<Map<String, Object>> getData(String data) {
			List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
			String locale = AndroidUtil.getLanguage(mContext);
			if(data != null && !StringDecoder.decode(1084).equals(data)) {
				Map<String, Object> m1 = null;
				JSONArray txt = JSON.parseArray(data);
				for (int i = 0; i < txt.size(); i++) {
					m1 = new HashMap<String, Object>();
					// This field is itself a JSON object keyed by locale, so the stored name is
					// the text for the current language, or null if that locale has no entry.
					m1.put(StringDecoder.decode(1085), JSON.parseObject(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(1086))).getString(locale));
					try {
						m1.put(StringDecoder.decode(1087), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(1088)));
					} catch(Exception e) {
						e.printStackTrace();
					}
					m1.put(StringDecoder.decode(1089), locale);
					// These four fields must be present. getString returns null for a missing key,
					// and toString() on it throws, ending the whole parse.
					m1.put(StringDecoder.decode(1090), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(1091)).toString());
					m1.put(StringDecoder.decode(1092), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(1093)).toString());
					m1.put(StringDecoder.decode(1094), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(1095)).toString());
					m1.put(StringDecoder.decode(1096), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(1097)).toString());
					m1.put(StringDecoder.decode(1098), JSON.parseObject(txt.get(i).toString()).getInteger(StringDecoder.decode(1099)));
					m1.put(StringDecoder.decode(1100), JSON.parseObject(txt.get(i).toString()).getInteger(StringDecoder.decode(1101)));
					listItem.add(m1);
				}
			}
			return listItem;
		}

		private void showPushMessagesWindow(final List<Map<String, Object>> mData) {
			// The activity window is dimmed to 0.2 here. Every path that dismisses the popup must
			// restore 1.0, or the screen stays dim.
			setWindowAlpha(0.2f);
			final View view = ((LayoutInflater) mContext.getSystemService(StringDecoder.decode(1185))).inflate(2130903145, null);
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			Button btn_load_more = (Button) view.findViewById(2131755435);
			btn_load_more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Ignores repeat taps within 500 ms. When username equals the value at 226,
					// the user goes to login (request code 3) instead of the list. The popup
					// closes on every branch, including the no-Wi-Fi toast.
					if(!AndroidUtility.isFastDoubleClick(500L)) {
						if(StringDecoder.decode(226).equals(username)) {
							Intent intent = new Intent(V2HomeActivity.this, V2LoginActivity.class);
							startActivityForResult(intent, 3);
						} else {
							if (NetWorkUtil.isWifiConnected()) {
					    		Intent i = new Intent(mContext, V2PushListActivity.class);
					    		startActivity(i);
							} else {
								AndroidUtil.showToastMessage(mContext, 2131296537);
							}
						}
						popupWindow.dismiss();
						setWindowAlpha(1.0f);
					}
				}
			});
			
			ImageView iv_close = (ImageView) view.findViewById(2131755436);
			iv_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
					setWindowAlpha(1.0f);
				}
			});
			
			final ListView lv_push_message = (ListView) view.findViewById(2131755434);
			PushAdapter listItemAdapter = new PushAdapter(mContext, mData, true);
			lv_push_message.setAdapter(listItemAdapter);
			lv_push_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (!AndroidUtility.isFastDoubleClick()) {
						int realPosition = position;
						try {
							// Unboxing a missing "type" throws. The catch below then skips the
							// dismissal, and the popup stays open and dimmed.
							int type = (Integer) mData.get(realPosition).get("type");
							// Type 2 reports the message as received, then opens the URL in an
							// outside viewer. Other types open the in-app page and pass it the
							// msgId instead.
							if(type == 2) {
								String urlStr = "";
								if(mData.get(realPosition).get("url") != null) {
									urlStr = mData.get(realPosition).get("url").toString();
								}
								String msgId = (String) mData.get(realPosition).get("msgId");
								receiveMessage(msgId);
								Uri uri = Uri.parse(urlStr);
				                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				                startActivity(intent);
							} else {
								Intent intent = new Intent(mContext, WebViewShowNewsByNotifyActivity.class);
		    	    			Bundle bundle = new Bundle();
		    					String urlStr = "";
		    					if(mData.get(realPosition).get("url") != null) {
		    						urlStr = mData.get(realPosition).get("url").toString();
		    					}
		    	    			bundle.putString("title", mData.get(realPosition).get("name").toString());
		    	    			bundle.putString("url", urlStr);
		    	    			bundle.putString("msgId", (String) mData.get(realPosition).get("msgId"));
		    	    			intent.putExtras(bundle);
		    	    			startActivity(intent);
							}
							popupWindow.dismiss();
							setWindowAlpha(1.0f);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				}
		
			});
			popupWindow.setFocusable(false);
			// ll_main_content must already be attached to the window for the popup to be shown at
			// its center.
			popupWindow.showAtLocation(ll_main_content, Gravity.CENTER, 0, 0);
			popupWindow.setOutsideTouchable(false);
			
		}

		/**
		 * mContext must be this Activity, because the cast fails otherwise.
		 */
		private void setWindowAlpha(float f) {
			WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
					.getAttributes();
			lp.alpha = f;
			((Activity) mContext).getWindow().setAttributes(lp);
		}

		/**
		 * Fire-and-forget: the reply is only logged, and an error is ignored.
		 */
		private void receiveMessage(final String msgId) {
	        final String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1159));
	        final ReceiveMessageReqDto dto = new ReceiveMessageReqDto();
	        dto.setLocale(AndroidUtil.getLanguage(mContext));
	        dto.setToken(preferenceHelper.getSavedData(StringDecoder.decode(1160), StringDecoder.decode(1161)));
	        dto.setSendId(msgId);
	        // If the conversion throws, the map stays empty and the key log below prints [].
	        HashMap<String, String> map = new HashMap<String, String>(); 
			try {
				map = AndroidUtil.objectToMap(dto);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			Log.d(StringDecoder.decode(1162), api);
			// only the parameter names are logged, the values hold the token
	        Log.d(StringDecoder.decode(1163), map.keySet().toString());
	        String randomStr = AndroidUtil.getN();
	        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(1164), api, randomStr, false, false);
	        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
	
				@Override
				public void setStr(String response) {
					Log.d(StringDecoder.decode(330), response);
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

		/**
		 * Shows the new-product icon only when the decoded reply equals the value at 388. Any
		 * other reply or code hides it, and an error callback leaves it unchanged.
		 */
		private void getHasNewProductsTask() {
	        String userid = preferenceHelper.getSavedData(StringDecoder.decode(1105), StringDecoder.decode(1106));
	        if(userid != null && !StringDecoder.decode(1107).equals(userid)) {
	        	RecommendReqDto dto = new RecommendReqDto();
	        	dto.setLocale(AndroidUtil.getLanguage(mContext));
	        	dto.setUserId(userid);
	    		dto.setSize(QUERY_QUANTITY);
	    		// The start row is one page in, so with QUERY_QUANTITY 10 this requests rows 10 to
	    		// 19.
	    		dto.setStartRow(QUERY_QUANTITY*1);
	    		dto.setCompanyCode(StringDecoder.decode(1108));
	    		
	    		final String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1109));
	    		final String randomStr = AndroidUtil.getN();
	            BaseEncodeWithRefreshAsynchTask task = new BaseEncodeWithRefreshAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(1110), api, randomStr, false, 1, null);
	            task.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {
	
					@Override
					public void setStr(String response, PullToRefreshLayout pullToRefreshLayout) {
						ResponseBasicEncodeDto responseDto = JSON.parseObject(response, ResponseBasicEncodeDto.class);
						if(StringDecoder.decode(387).equals(responseDto.getCode())) {
							String result = AndroidUtil.deCodeJson(responseDto.getData(), randomStr);
							if(StringDecoder.decode(388).equals(result)) {
								iv_new_product.setVisibility(View.VISIBLE);
							} else {
								iv_new_product.setVisibility(View.GONE);
							}
						} else {
							iv_new_product.setVisibility(View.GONE);
						}
					}
	
					@Override
					public void setErr(PullToRefreshLayout pullToRefreshLayout) {
					}
	
		        });
	            task.execute();
	        }
		}
		
		/**
		 * The key is saved under the preference at 390 only when the download reports success. A
		 * failed download keeps the previously stored id.
		 */
		private void downloadPKAsynchTask(final String name, final String id) {
	        final String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1076) + name);
	        DownloadAsynchTask loginTask = new DownloadAsynchTask(api, HttpUtil.PUBLIC_KEY_PATH, HttpUtil.PUBLIC_KEY);
	        loginTask.setCallBack(new DownloadAsynchTask.CallBack() {
	
				@Override
				public void setStr(boolean response) {
					if(response) {
						preferenceHelper.setDataSave(StringDecoder.decode(390), id);
					}
				}
		        
	        });
	        loginTask.execute();
		}
		
		private void getSuccessRateTask(String result) {
			String uaid = AndroidUtil.getUaid(result);
			GetSuccessRateReqDto dto = new GetSuccessRateReqDto();
			dto.setBrand(SystemUtil.getDeviceBrand());
			dto.setModel(SystemUtil.getSystemModel());
			dto.setUaid(uaid);
			dto.setLocale(AndroidUtil.getLanguage(mContext));
			String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1122));
			final String randomStr = AndroidUtil.getN();
	        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(1123), api, randomStr, true);
	        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
	
				@Override
				public void setStr(String response) {
					ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
					// The server message is toasted on both success and failure. The decoded
					// payload is only logged.
					if(StringDecoder.decode(392).equals(res.getCode())) {
						AndroidUtil.showToastMessage(mContext, res.getMessage());
						String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
						Log.d(StringDecoder.decode(393), decodeStr);
					} else {
						AndroidUtil.showToastMessage(mContext, res.getMessage());
					}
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


	@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			// While the push popup is showing, every touch on the activity is swallowed, so the
			// dimmed screen behind it cannot be used. The popup is not focusable, so touches
			// inside it reach its own window and its close, load-more and item handlers still
			// work.
			if (popupWindow != null && popupWindow.isShowing()) {
				return false;
			}
			return super.dispatchTouchEvent(event);
		}
	
		private void showStrDialog(String message) {
			showStrDialog(message, false);
		}
	
		private void showStrDialog(int id) {
			showStrDialog(getString(id), false);
		}
	
		private void showStrDialog(String message, boolean isSpan) {
			View view = ((LayoutInflater)getSystemService(StringDecoder.decode(1186))).inflate(2130903111, null);
			AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
			ab.setView(view);
			TextView tv = (TextView) view.findViewById(R.id.text);
			
			SpannableString spannableString = new SpannableString(message);
			if(isSpan) {
				tv.setTextColor(getResources().getColor(2131624187));
				// Enlarges the last 5 characters to 20 dp. The message must have at least 5
				// characters, or setSpan gets a negative start. For example, "Code 12345" enlarges
				// "12345".
				spannableString.setSpan(new AbsoluteSizeSpan(20, true), spannableString.length() - 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(spannableString);
			
			ab.setPositiveButton(2131296410, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// The dialog cannot be cancelled, so only the positive button closes it.
			ab.setCancelable(false);
			ab.show();
		}

		/**
		 * Opens SQRCFakeActivity with the code, the error message and the fake flag as extras.
		 */
		private void onFake(String code, String errorMsg, boolean fake) {
			Bundle bundle = new Bundle();
			bundle.putString(StringDecoder.decode(1131), code);
			bundle.putString(StringDecoder.decode(1132), errorMsg);
			bundle.putBoolean(StringDecoder.decode(1133), fake);
			Intent i = new Intent(mContext, SQRCFakeActivity.class);
			i.putExtras(bundle);
			startActivity(i);
		}
		
}
