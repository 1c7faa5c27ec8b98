/*
 * Shows a paged list of maintenance records and opens a record's detail when a row is tapped. The
 * first page arrives as JSON in the launching intent. Pulls to refresh or load more, and returns
 * from other screens, run GetUpkeepListAsynchTask, which sends an encoded request, decrypts the
 * reply, and rebuilds or extends mData, the list of maps that UpkeepAdapter reads. page is shared
 * state: it is set or advanced before a request and moved back on failure or on an empty page.
 * Tapping a row runs UpkeepInfoAsynchTask, and the header button opens a scanner whose result
 * becomes a serial for QueryUaidByUpkeepAsynchTask.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.galtenex.mobile.android.cds.smf.adapter.UpkeepAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepInfoRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepInfoResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepListRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepListResponseDto;
import com.galtenex.mobile.android.cds.smf.listener.MyListener;
import com.galtenex.mobile.android.cds.smf.task.QueryUaidByUpkeepAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.scan.R;
import com.galtenex.scan.app.MyApplication;

import flexjson.JSONDeserializer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

/**
 * The activity is passed to MyListener as its IOnRefreshListener, so refeshing and loading below
 * are where pull gestures start their requests.
 */
public class V2UpkeepListActivity extends Base1Activity implements MyListener.IOnRefreshListener{
	public TextView tv_head;
	public UpkeepAdapter listItemAdapter = null;
	public Activity mActivity;
	public SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(1700));
	public int count = 1;
	/**
	 * This is the 1-based page number sent as pageNum. loading moves it forward before a request,
	 * and the list task moves it back when a load-more fails, so a failed request for page 3
	 * leaves it at 2 again.
	 */
	public int page = 1;
	/**
	 * The page size sent with every list request.
	 */
	public static int QUERY_QUANTITY = 10;
	public String category;
	public ListView content_view;
	/**
	 * Holds one map per row. getList replaces the whole list on a reload and addList appends to
	 * it, so after a replacement the adapter must be given the new list through setList.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String,Object>>();
	public ImageView back;
	public ImageView iv_more;
	private FriendReceiver mReceiver;
	public View footer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		mActivity = this;
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.base_list_layout_v2);
		PullToRefreshLayout ptrl = (PullToRefreshLayout) this.findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(new MyListener(mContext,this));
		pdHelper = ProgressDialogHelper.getInstance();

		// Shown when there are no records. It is wrapped in a LinearLayout so it can be added as a
		// ListView footer, and later its visibility is toggled to match the row count.
		footer = LayoutInflater.from(mContext).inflate(R.layout.upkeep_list_empty_item, null); 
		LinearLayout footerParent = new LinearLayout(mContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
		footer.setLayoutParams(layoutParams); 
		footerParent.addView(footer); 


		back = (ImageView)this.findViewById(R.id.back_img);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				V2UpkeepListActivity.this.finish();
			}
		});

		tv_head = (TextView)this.findViewById(R.id.title_txt);
		content_view = (ListView)this.findViewById(R.id.content_view);
		content_view.setFooterDividersEnabled(false);

		// Starts from an empty response so getList has a DTO to read when no extras were passed;
		// otherwise the list JSON from the extras is parsed with fastjson.
		GetUpkeepListResponseDto responseDto = new GetUpkeepListResponseDto();
		String jsons = StringDecoder.decode(1721);
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			jsons = bundle.getString(StringDecoder.decode(1722));
			responseDto = JSON.parseObject(jsons, GetUpkeepListResponseDto.class);
		}

		tv_head.setText(R.string.maintenance_record);
		mData = getList(responseDto.getList());

		// When there are rows, the raw list JSON is handed to a service in the named package along
		// with the number 6. When there are none, the empty-state footer is added as a
		// non-selectable footer before the adapter is set.
		if(mData != null && mData.size() > 0){
			Intent getPic = new Intent(StringDecoder.decode(1723));
			getPic.putExtra(StringDecoder.decode(1724), 6);
			getPic.putExtra(StringDecoder.decode(1725), jsons);
			getPic.setPackage(StringDecoder.decode(1726));
			mContext.startService(getPic);
		}else{
			content_view.addFooterView(footerParent,null,false);
		}

		listItemAdapter = new UpkeepAdapter(mContext, mData);
		content_view.setAdapter(listItemAdapter);
		content_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// isFastDoubleClick drops rapid repeat taps, so one tap starts one detail request.
				// Rows whose map lacks the checked key are ignored, and the id is read from the
				// map as an Integer.
				if(!AndroidUtility.isFastDoubleClick()){
					if(mData != null && mData.size() > 0 && mData.get(position).get(StringDecoder.decode(713)) != null ){
						int id1 = (Integer)mData.get(position).get(StringDecoder.decode(714));
						UpkeepInfoAsynchTask historyQueryInfoTask = new UpkeepInfoAsynchTask(id1);
						historyQueryInfoTask.execute();
					}
				}
			}
		});

		iv_more = (ImageView)this.findViewById(R.id.home_img);
		iv_more.setVisibility(View.VISIBLE);
		iv_more.setImageResource(R.drawable.sweep_btn);
		iv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The scanner opens only when the camera is usable, and request code 1 routes its
				// result to onActivityResult.
				if (!AndroidUtil.isCameraUseable(mContext)) {
					AndroidUtil.cameraAlert(mContext);
				} else {
					if (!AndroidUtil.isCameraUseable(mContext)) {
						AndroidUtil.cameraAlert(mContext);
					} else {
						Intent intent = new Intent(V2UpkeepListActivity.this,CaptureActivityPortrait.class);
						startActivityForResult(intent, 1);
					}
				}
			}
		});
	}

	//第一次加载
	public ArrayList<Map<String,Object>> getList(List<GetUpkeepListResponseDto.Item> mlistInfo){
		// Builds a new list with one map per item and puts only the non-null fields, so a missing
		// field is absent from the map rather than mapped to null. The input list must not be null
		// because size() is called on it.
		ArrayList<Map<String,Object>> listItem = new ArrayList<Map<String,Object>>();
		for (int i=0;i<mlistInfo.size();i++) {
			GetUpkeepListResponseDto.Item getInfo = mlistInfo.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			if(getInfo.getId() != null){
				map.put(StringDecoder.decode(1706), getInfo.getId());
			}
			if(getInfo.getProdName() != null){
				map.put(StringDecoder.decode(1707), getInfo.getProdName());
			}
			if(getInfo.getImg() != null){
				map.put(StringDecoder.decode(1708), getInfo.getImg());
			}
			if(getInfo.getData() != null){
				map.put(StringDecoder.decode(1709), getInfo.getData());
			}
			if(getInfo.getDay() != null){
				map.put(StringDecoder.decode(1710), getInfo.getDay());
			}

			listItem.add(map);
		}

		return listItem;
	}

	//加载更多数据
	public void addList(List<GetUpkeepListResponseDto.Item> mlistInfo){
		// Appends to mData in place instead of returning a new list; the list task then hands
		// mData to the adapter.
		for (int i=0;i<mlistInfo.size();i++) {
			GetUpkeepListResponseDto.Item getInfo = mlistInfo.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			if(getInfo.getId() != null){
				map.put(StringDecoder.decode(1701), getInfo.getId());
			}
			if(getInfo.getProdName() != null){
				map.put(StringDecoder.decode(1702), getInfo.getProdName());
			}
			if(getInfo.getImg() != null){
				map.put(StringDecoder.decode(1703), getInfo.getImg());
			}
			if(getInfo.getData() != null){
				map.put(StringDecoder.decode(1704), getInfo.getData());
			}
			if(getInfo.getDay() != null){
				map.put(StringDecoder.decode(1705), getInfo.getDay());
			}

			mData.add(map);
		}
	}

	@Override
	public void onResume() {    
		// A new receiver is registered on every resume, and that same instance is unregistered in
		// onPause. This pairing keeps one registration while the screen is visible, and
		// unregisterReceiver throws for a receiver that is not registered.
		mReceiver = new FriendReceiver();
		IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(1727));
		this.mContext.registerReceiver(mReceiver, intentFilter);
		super.onResume();
	}

	@Override
	public void onPause() {
		this.mContext.unregisterReceiver(mReceiver);
		super.onPause();
	}
	public class FriendReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only redraws rows from the current mData; no new request is made.
			listItemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void refreshDown() {
	}

	@Override
	public void loadDown() {
	}

	@Override
	public void refeshing(PullToRefreshLayout pullToRefreshLayout) {
		// Requires Wi-Fi. It resets page to 1 and runs task type 0, which replaces mData; without
		// Wi-Fi the pull is ended as failed with a message.
		if(NetWorkUtil.isWifiConnected()){
			page = 1;
			GetUpkeepListAsynchTask historyMoreTask = new GetUpkeepListAsynchTask(0,pullToRefreshLayout);
			historyMoreTask.execute();
		}else{
			AndroidUtil.showToastMessage(mContext, R.string.login_network_diff_hint);
			pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		}
	}

	@Override
	public void loading(PullToRefreshLayout pullToRefreshLayout) {
		// Advances page before the request. Task type 1 appends the results and moves page back on
		// failure or when the page comes back empty.
		if(NetWorkUtil.isWifiConnected()){
			page += 1;
			GetUpkeepListAsynchTask historyMoreTask = new GetUpkeepListAsynchTask(1,pullToRefreshLayout);
			historyMoreTask.execute();
		}else{
			AndroidUtil.showToastMessage(mContext, R.string.login_network_diff_hint);
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is used both for the scanner and for the detail screen opened by
		// UpkeepInfoAsynchTask, so a RESULT_OK return from either one runs the scan parsing below.
		// Code 24 does nothing, while 6 and every other code reload page 1 with a progress dialog.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				String snString = StringDecoder.decode(1711);
				String resultString = data.getStringExtra(StringDecoder.decode(1712));

				// The serial is cut out only when the result is non-null, differs from a decoded
				// constant after trimming, and contains either decoded marker. In every other
				// case, including a null result, the whole result string is passed on as the
				// serial.
				if (resultString != null && !StringDecoder.decode(1713).equals(resultString.trim())
						&& (resultString.contains(StringDecoder.decode(1714)) || resultString.contains(StringDecoder.decode(1715)))) {
					String imei = StringDecoder.decode(1716);
					// If a separator is missing, indexOf gives -1 and the +1 makes substring start
					// at 0, keeping the whole string. If the final piece is blank, snString keeps
					// its initial value.
					String tempStr = resultString.substring(resultString.indexOf(StringDecoder.decode(1717)) + 1);
					String[] arrayParam = tempStr.split(StringDecoder.decode(1718));
					if (arrayParam != null && arrayParam.length > 0) {
						imei = arrayParam[0].substring(arrayParam[0].indexOf(StringDecoder.decode(1719)) + 1);
					}
					if (imei != null && !StringDecoder.decode(1720).equals(imei.trim())) {
						snString = imei;
					}
				}else{
					snString = resultString;
				}
				QueryUaidByUpkeepAsynchTask queryUaidByUpkeepTask = new QueryUaidByUpkeepAsynchTask(mContext,snString,username);
				queryUaidByUpkeepTask.execute();
			}
			break;
		case 6:
			page = 1;
			GetUpkeepListAsynchTask getUpkeepListAsynchTask = new GetUpkeepListAsynchTask(3,null);
			getUpkeepListAsynchTask.execute();
			break;
		case 24:
			break;
		default:
			page = 1;
			GetUpkeepListAsynchTask historyMoreTask = new GetUpkeepListAsynchTask(3,null);
			historyMoreTask.execute();
			break;
		}
	}

	/**
	 * Fetches one record's detail by id on a worker thread. On success it opens
	 * V2QueryProductInfoByUpkeep with the decrypted reply JSON, and the result code chosen in
	 * doInBackground picks the message in onPostExecute.
	 */
	private class UpkeepInfoAsynchTask extends AsyncTask<Void, Void, Integer>{
		public static final String EMPTY_STRING = "";
		public static final String DETAIL_PARAMETER = "maintainDetail";
		public static final String DETAIL_API = "/webservice/user/maintainDetail";
		private String response = StringDecoder.decode(6019);
		public EncodeResponseDto encodeResponseDto;
		public GetUpkeepInfoResponseDto responseDto;
		public int id = 0;

		{
			StringDecoder.initClass(UpkeepInfoAsynchTask.class, 43);
		}

		public UpkeepInfoAsynchTask(int id) {
			super();
			this.id = id;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Result codes are 0 for success, -3 for an empty envelope, -5 for an envelope error,
			// -8 for envelope code 150011 and -6 for an error inside the decrypted reply. An
			// exception leaves -1, which onPostExecute shows as a timeout.
			int result = -1;
			try {
				String msg = AndroidUtil.getLanguage(mContext);

				GetUpkeepInfoRequestDto requestDto = new GetUpkeepInfoRequestDto();
				requestDto.setId(id);
				requestDto.setLocale(msg);
				String json = JSON.toJSONString(requestDto);
				String parameter = DETAIL_PARAMETER;
				String api = DETAIL_API;
				// The random string goes into the encoded request, and the same string is later
				// passed to decryptByAESByte to read the reply, so both uses must share this one
				// value.
				String randomStr = AndroidUtil.getN();
				String timeStr = Long.toString(new Date().getTime());
				String decodeStr = AndroidUtility.getEncodeJson(json, randomStr, timeStr, api, parameter,V2UpkeepListActivity.this.mContext,false);
				if(decodeStr != null && !EMPTY_STRING.equals(decodeStr.trim())){
					encodeResponseDto = JSON.parseObject(decodeStr, EncodeResponseDto.class);
					// Only an envelope with errCode 0 carries a value to decrypt. flexjson then
					// maps the decrypted JSON to the response DTO, whose own errCode is checked
					// separately.
					if (encodeResponseDto.getErrCode() == 0) {
						response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
						JSONDeserializer<GetUpkeepInfoResponseDto> deserializer = new JSONDeserializer<GetUpkeepInfoResponseDto>();
						responseDto = deserializer.deserialize(response, GetUpkeepInfoResponseDto.class);
						if(responseDto.getErrCode() == 0){
							result = 0;
						}else{
							result = -6;
						}
					} else if (encodeResponseDto.getErrCode() == 150011){
						result = -8;
					}else{
						result = -5;
					}
				}else{
					result = -3;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Every branch cancels the dialog shown in onPreExecute. Code -8 also sets
			// V2HomeActivity.isLogout and asks the app manager to finish activities, passing
			// V2HomeActivity.
			if (result == 0) {
				Intent i = new Intent(mContext, V2QueryProductInfoByUpkeep.class);
				Bundle mBundle = new Bundle();
				mBundle.putString(StringDecoder.decode(6020), response);
				i.putExtras(mBundle);
				startActivityForResult(i,1);
				pdHelper.cancleDialog();
			} else if (result == -3) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.network_error);
			}else if(result == -4){
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.server_not_connect);
			}else if(result == -5){
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			}else if(result == -8){
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
				V2HomeActivity.isLogout = true;
				MyApplication.getAppManager().finishAllActivity(V2HomeActivity.class);
			}else if(result == -6){
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
			}else{
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.connect_time_timeout);
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext, getString(R.string.waitingDialog));
		}

	}
	
	/**
	 * type selects how the reply is applied: 0 is a pull refresh that replaces mData, 1 is a
	 * load-more that appends, and 3 is a reload from onActivityResult with no layout and a
	 * progress dialog.
	 */
	private class GetUpkeepListAsynchTask extends AsyncTask<Void, Void, Integer>{
		public static final String LIST_PARAMETER = "maintainList";
		public static final String EMPTY_STRING = "";
		public static final String LIST_API = "/webservice/user/maintainList";
		private String response = StringDecoder.decode(2637);
		public EncodeResponseDto encodeResponseDto;
		public GetUpkeepListResponseDto responseDto;
		public Integer type = 1;
		public PullToRefreshLayout pullToRefreshLayout;

		{
			StringDecoder.initClass(GetUpkeepListAsynchTask.class, 18);
		}

		public GetUpkeepListAsynchTask(Integer type,
				PullToRefreshLayout pullToRefreshLayout) {
			super();
			this.type = type;
			this.pullToRefreshLayout = pullToRefreshLayout;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int result = -1;
			try {
				String msg = AndroidUtil.getLanguage(mContext);

				GetUpkeepListRequestDto requestDto = new GetUpkeepListRequestDto();
				requestDto.setLocale(msg);
				requestDto.setUserName(username);
				// page is read on the worker thread while the request is built, after refeshing,
				// loading or onActivityResult has already set it.
				requestDto.setPageNum(page);
				requestDto.setPageSize(QUERY_QUANTITY);

				String json = JSON.toJSONString(requestDto);
				String api = LIST_API;
				String parameter = LIST_PARAMETER;
				String randomStr = AndroidUtil.getN();
				String timeStr = Long.toString(new Date().getTime());
				String decodeStr = AndroidUtility.getEncodeJson(json, randomStr, timeStr, api, parameter,V2UpkeepListActivity.this.mContext,false);
				
				if (decodeStr != null && !EMPTY_STRING.equals(decodeStr.trim())) {
					encodeResponseDto = JSON.parseObject(decodeStr, EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode() == 0) {
						response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
						JSONDeserializer<GetUpkeepListResponseDto> deserializer = new JSONDeserializer<GetUpkeepListResponseDto>();
						responseDto = deserializer.deserialize(response, GetUpkeepListResponseDto.class);
						if(responseDto.getErrCode() == 0){
							result = 0;
						}else{
							result = -6;
						}
					} else if (encodeResponseDto.getErrCode() == 150011){
						result = -8;
					}else{
						result = -5;
					}
				}else{
					result = -3;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(type == 3){
				pdHelper.cancleDialog();
			}
			// On failure, a load-more ends the pull as failed and moves page back by one, so the
			// next load asks for the same page again. With no layout (type 3), only the message
			// below is shown.
			if (result != 0) {
				if (pullToRefreshLayout != null) {
					if(type != 1){
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					}else{
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
						page -= 1;
					}
				}
			}
			if (result == 0) {
				if (pullToRefreshLayout != null) {
					if(type != 1){
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
						mData = getList(responseDto.getList());
					}else{
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						addList(responseDto.getList());
						// An empty load-more page also moves page back: with page at 2, loading
						// makes it 3, and an empty reply returns it to 2.
						if(responseDto.getList().isEmpty()){
							page -= 1;
						}
					}
				}
				// Type 3 has no layout, so the branch above is skipped and its replacement of
				// mData happens here.
				if(type == 3){
					mData = getList(responseDto.getList());
				}
				// Here the decrypted reply JSON, not the intent JSON, is sent to the service, and
				// the empty-state footer is hidden or shown to match the row count.
				if(mData != null && mData.size() > 0){
					Intent getPic = new Intent(StringDecoder.decode(2638));
					getPic.putExtra(StringDecoder.decode(2639), 6);
					getPic.putExtra(StringDecoder.decode(2640), response);
					getPic.setPackage(StringDecoder.decode(2641));
					mContext.startService(getPic);
					footer.setVisibility(View.GONE);
				}else{
					footer.setVisibility(View.VISIBLE);
				}
				// setList is needed because a full reload replaces mData with a new list object
				// that the adapter does not yet hold.
				listItemAdapter.setList(mData);
				listItemAdapter.notifyDataSetChanged();

			} 
			
			else if(result == -4){
				AndroidUtil.showToastMessage(mContext, R.string.server_not_connect);
			}else if(result == -5){
				// -5 and -8 read their message from the envelope and -6 reads it from the
				// decrypted DTO, matching where doInBackground found the error.
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			}else if(result == -8){
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
				V2HomeActivity.isLogout = true;
				MyApplication.getAppManager().finishAllActivity(V2HomeActivity.class);
			}else if(result == -3){
				AndroidUtil.showToastMessage(mContext, R.string.network_error);
			}else if(result == -6){
				AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
			}else{
				AndroidUtil.showToastMessage(mContext, R.string.connect_time_timeout);
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only type 3 shows a dialog, and it is cancelled at the start of onPostExecute
			// whatever the result.
			if(type == 3){
				pdHelper.showDialog(mContext, getString(R.string.querying));
			}
		}

	}

}
