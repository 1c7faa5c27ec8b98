/*
 * Lets the user search other users by name, show the results in a paged pull-to-refresh list, and
 * send an add request for a chosen row. A search, a pull-down refresh or a successful add all
 * reset paging and call getFriendListAsynchTask with type 1, which replaces the list. Scrolling to
 * the end calls it with type 2 and the next page, which appends to the list. Each request sends a
 * JSON DTO through BaseEncodeAsynchTask with a fresh random string, and that string decodes the
 * reply. The fields page, total and isRefresh are shared between the list listeners and the task
 * callbacks.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.adapter.AddFriendAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.friend.GetFriendResponstDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.GetFriendListReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.InsertFriendReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.MyListView;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

public class V2AddFriendActivity extends Base1Activity{
	public TextView tv_head;
	public ImageView back;
	public Bitmap bm = null;
	private EditText s_name;
	private TextView tv_btn;
	private AddFriendAdapter addFriendAdapter = null;
	public List<GetFriendResponstDto.Item> items = new ArrayList<GetFriendResponstDto.Item>();
	/**
	 * Rows the adapter shows, each a map built from one JSON row; a type 1 load replaces this list
	 * and a type 2 load appends to it.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private FriendReceiver mReceiver;		
	private MyListView gv_friend;
	public ProgressDialogHelper pdHelper;
	/**
	 * Page size; page 2 asks for rows starting at 15 * 2 = 30.
	 */
	public static int QUERY_QUANTITY = 15;
	public ImageView iv_ok; 
	/**
	 * Zero-based index of the last page loaded successfully; it changes only in the success
	 * callback.
	 */
	public int page = 0;
	public int count = 0;
	/**
	 * Result count reported by the server, compared with mData.size() to decide whether onLoading
	 * asks for another page.
	 */
	public int total = 0;
	/**
	 * False while a pull-down refresh is in flight, so onLoading cannot append during a replacing
	 * load; doSomething sets it back to true.
	 */
	public boolean isRefresh = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v3_activity_add_friend);
		pdHelper = ProgressDialogHelper.getInstance();
		mContext = this;
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		// Fills the inherited username field from saved preferences, with a decoded default.
		username = preferenceHelper.getSavedData(StringDecoder.decode(9180), StringDecoder.decode(9181));	
		
		s_name = (EditText) findViewById(R.id.s_name);
		back = (ImageView) findViewById(R.id.iv_return);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				V2AddFriendActivity.this.finish();
			}
		});
		
		tv_btn = (TextView) findViewById(R.id.tv_btn);
		tv_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A search starts only on Wi-Fi; otherwise the user sees a network toast and the
				// list stays as it was.
				if (NetWorkUtil.isWifiConnected()) {
					s_name.clearFocus();
					InputMethodManager imm = (InputMethodManager)getSystemService(StringDecoder.decode(7142));  
					imm.hideSoftInputFromWindow(s_name.getWindowToken(), 0);  
					// Starting at page 0 makes the new search fetch row 0 onward and replace the
					// old results.
					page = 0;
					count = 0;
					getFriendListAsynchTask(page,1);  //第几页(从0开始)，1为重新加载
				}else{
		        	AndroidUtil.showToastMessage(mContext, R.string.network_bad);
				}
			}
		});
		
		addFriendAdapter = new AddFriendAdapter(mContext,mData);
		gv_friend = (MyListView) this.findViewById(R.id.gv_friends);
		gv_friend.setAdapter(addFriendAdapter);
		gv_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a tap that AndroidUtility.isFastDoubleClick does not flag opens the
				// confirmation dialog.
				if (!AndroidUtility.isFastDoubleClick()) {
					// The row is one of the maps built by getData or addData; its id becomes the
					// add target and its name goes into the dialog text.
					HashMap<String, Object> map = (HashMap<String, Object>)parent.getItemAtPosition(position);
					final String targetId = (String) map.get(StringDecoder.decode(7101));
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext); 
					String engMsg = getResources().getString(R.string.is_add);
					// Fills the is_add format string with the row's name placed between two
					// decoded strings.
					String msg = String.format(engMsg,StringDecoder.decode(7102)+map.get(StringDecoder.decode(7103)).toString()+StringDecoder.decode(7104));
					builder.setTitle(getResources().getString(R.string.addfriend));
					builder.setMessage(msg);
					builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Wi-Fi is checked again on confirm, because the dialog may stay open
							// while the connection changes.
							if (NetWorkUtil.isWifiConnected()) {
								insertFriendAsynchTask(targetId);
							}else{
					        	AndroidUtil.showToastMessage(mContext, R.string.network_bad);
							}
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss(); 
						}
					});
					builder.show();
				}
				
			}
		});
		gv_friend.setonRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Blocks onLoading until doSomething runs, so an append cannot mix with this
				// replacing load.
				isRefresh = false;
				page = 0;
				count = 0;
				getFriendListAsynchTask(page,1);
			}

			@Override
			public void onLoading() {
				//当数据存在、总结果数大于已显示的数才会继续加载
				if (isRefresh) {
					// More rows load only when total exceeds the shown rows; with 31 total and 30
					// shown the next page loads, but with 30 total and 30 shown it stops.
					if (mData != null && total > mData.size()) {
						// Asks for page + 1 with type 2; page itself advances only after that
						// reply parses, so a failed load retries the same page next time.
						getFriendListAsynchTask(page + 1,2);
					}
				}

			}
		});
	}
	
	/**
	 * Description : get friend list
	 * Method name : getFriendListAsynchTask
	 */
	private void getFriendListAsynchTask(final int pag,final int type){
		// pag is the zero-based page to fetch; type 1 replaces mData and type 2 appends to it.
		String url = AndroidUtil.apiBuild(mContext,StringDecoder.decode(9172)) ;
		GetFriendListReqDto getFriendDto = new GetFriendListReqDto();
		getFriendDto.setLocale(AndroidUtil.getLanguage(mContext));
		String userid = preferenceHelper.getSavedData(StringDecoder.decode(9173),StringDecoder.decode(9174));
		getFriendDto.setTargetId(userid);
		getFriendDto.setSize(QUERY_QUANTITY);	
		// Start row is 15 * pag, so page 0 covers rows 0 to 14 and page 1 covers rows 15 to 29.
		getFriendDto.setStartRow(QUERY_QUANTITY * pag);
		getFriendDto.setType(1);
		getFriendDto.setSearchName(s_name.getText().toString().trim());
		// Each request gets its own random string, and the callback keeps it to decode that
		// reply's data.
		final String randomStr = AndroidUtil.getN();
		String dto = JSON.toJSONString(getFriendDto);
		BaseEncodeAsynchTask runTask = new BaseEncodeAsynchTask(mContext, dto, StringDecoder.decode(9175),url,randomStr,true);
		runTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			
			@Override
			public void setStr(String str) {
				Log.d(StringDecoder.decode(8876), str);
				try {
					ResponseBasicEncodeDto respdto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
					if(StringDecoder.decode(8877).equals(respdto.getCode())) {
						String temp = AndroidUtil.deCodeJson(respdto.getData(), randomStr);
						// The cast needs an integer value under this key; any other type throws,
						// and the catch below shows the generic error toast.
						total = (int) JSON.parseObject(temp).get(StringDecoder.decode(8878));
						// getData returns a new list, while addData appends to the existing mData
						// and returns that same list.
						if (type == 1) {
							mData = getData(JSON.parseObject(temp).get(StringDecoder.decode(8879)).toString());
						}else{							
							mData = addData(JSON.parseObject(temp).get(StringDecoder.decode(8880)).toString());
						}
						// Set only after parsing succeeds, so page always matches the rows
						// actually shown.
						page = pag;
						// The adapter gets mData again because a type 1 load swapped in a new list
						// object.
						addFriendAdapter.setList(mData);
						addFriendAdapter.notifyDataSetChanged();						
					}else {
						AndroidUtil.showToastMessage(mContext, respdto.getMessage());
					}			
				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext, R.string.error_message);
				}
			}
			@Override
			public void setErr() {
			}
			
			@Override
			public void doSomething() {
				// Stops the list's refresh indicator and sets isRefresh back to true, which lets
				// onLoading page again.
				gv_friend.onRefreshComplete();
				isRefresh = true;
			}
		});
		runTask.execute();
	}
	
	/****
	 * Method:insertFriendAsynchTask
	 * 
	 */
	private void insertFriendAsynchTask(String userIdd) {
		// Sends the saved user id as the target and the chosen row's id as the user id.
		String url = AndroidUtil.apiBuild(mContext,StringDecoder.decode(9176)) ;
		InsertFriendReqDto getFriendDto = new InsertFriendReqDto();
		getFriendDto.setLocale(AndroidUtil.getLanguage(mContext));
		String userid = preferenceHelper.getSavedData(StringDecoder.decode(9177),StringDecoder.decode(9178));
		getFriendDto.setTargetId(userid);
		getFriendDto.setUserId(userIdd);
		final String randomStr = AndroidUtil.getN();
		String dto = JSON.toJSONString(getFriendDto);
		BaseEncodeAsynchTask runTask = new BaseEncodeAsynchTask(mContext, dto, StringDecoder.decode(9179),url,randomStr,true);
		runTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			
			@Override
			public void setStr(String str) {
				Log.d(StringDecoder.decode(8886), str);
				try {
					ResponseBasicEncodeDto respdto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
					// On success the server message is shown and page 0 is reloaded, so the list
					// reflects the new friendship.
					if(StringDecoder.decode(8887).equals(respdto.getCode())) {
						AndroidUtil.showToastMessage(mContext,respdto.getMessage());
						page = 0;
						count = 0;
						getFriendListAsynchTask(page,1);
					}else {
						AndroidUtil.showToastMessage(mContext, respdto.getMessage());
					}					
				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext, R.string.error_message);
				}
				
			}
				@Override
			public void setErr() {
			}
			
			@Override
			public void doSomething() {
			}
		});
		runTask.execute();
		
	}
	
	/**
	 * Appends one map per row of a typed response to mData and returns mData itself; a null
	 * response or zero rows leaves it as it was.
	 */
	private List<Map<String, Object>> addData(GetFriendResponstDto temp){
		if (temp != null && temp.getRows().size() > 0) {
			for (int j = 0; j < temp.getRows().size(); j++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(StringDecoder.decode(9146), ((GetFriendResponstDto.Item) temp.getRows().get(j)).getName());
				map.put(StringDecoder.decode(9147), ((GetFriendResponstDto.Item) temp.getRows().get(j)).getId());
				map.put(StringDecoder.decode(9148),((GetFriendResponstDto.Item) temp.getRows().get(j)).getImg());
				mData.add(map);
			}
		}
		
		return mData;
	}
	
	/**
	 * Like the typed addData, but builds a new list, so a null response or zero rows gives an
	 * empty list.
	 */
	private List<Map<String, Object>> getData(GetFriendResponstDto temp){		
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		if (temp != null && temp.getRows().size() > 0) {
			for (int j = 0; j < temp.getRows().size(); j++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(StringDecoder.decode(9159), ((GetFriendResponstDto.Item) temp.getRows().get(j)).getName());
				map.put(StringDecoder.decode(9160), ((GetFriendResponstDto.Item) temp.getRows().get(j)).getId());
				map.put(StringDecoder.decode(9161),((GetFriendResponstDto.Item) temp.getRows().get(j)).getImg());
				listItem.add(map);
			}
		}
		
		return listItem;
	}
	
	/**
	 * Parses the JSON array text into a new list with one map per element; null or text equal to a
	 * decoded marker gives an empty list.
	 */
	private List<Map<String, Object>> getData(String temp){		
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();

		AndroidUtil.getLanguage(mContext);
		if (temp != null && !StringDecoder.decode(9162).equals(temp)) {
			JSONArray txt = JSON.parseArray(temp);	
			for (int j = 0; j < txt.size(); j++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The first value joins two fields of the element between decoded strings; a
				// missing field makes toString throw, which the caller's catch handles.
				map.put(StringDecoder.decode(9163), JSON.parseObject(txt.get(j).toString()).getString(StringDecoder.decode(9164)).toString()+StringDecoder.decode(9165)+JSON.parseObject(txt.get(j).toString()).getString(StringDecoder.decode(9166)).toString()+StringDecoder.decode(9167) );
				map.put(StringDecoder.decode(9168), JSON.parseObject(txt.get(j).toString()).getString(StringDecoder.decode(9169)).toString());
				map.put(StringDecoder.decode(9170),JSON.parseObject(txt.get(j).toString()).getString(StringDecoder.decode(9171)).toString());
				listItem.add(map);
			}		
		}		
		return listItem;
	}
	
	/**
	 * Parses the same array form as getData(String) but appends to mData, so 15 shown rows plus 15
	 * parsed rows leave 30.
	 */
	private List<Map<String, Object>> addData(String temp){
		AndroidUtil.getLanguage(mContext);
		if (temp != null && !StringDecoder.decode(9149).equals(temp)) {
			JSONArray txt = JSON.parseArray(temp);	
			for (int j = 0; j < txt.size(); j++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(StringDecoder.decode(9150), JSON.parseObject(txt.get(j).toString()).getString(StringDecoder.decode(9151)).toString()+StringDecoder.decode(9152)+JSON.parseObject(txt.get(j).toString()).getString(StringDecoder.decode(9153)).toString()+StringDecoder.decode(9154) );
				map.put(StringDecoder.decode(9155), JSON.parseObject(txt.get(j).toString()).getString(StringDecoder.decode(9156)).toString());
				map.put(StringDecoder.decode(9157),JSON.parseObject(txt.get(j).toString()).getString(StringDecoder.decode(9158)).toString());
				mData.add(map);
			}
		}
		
		return mData;
	}
	@Override
	protected void onResume() {
		// A new receiver is registered on each resume for one decoded action and unregistered in
		// onPause, so it is active only between the two.
		mReceiver = new FriendReceiver();
		IntentFilter filter = new IntentFilter(StringDecoder.decode(9182));
		registerReceiver(mReceiver, filter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mReceiver);
		super.onPause();
	}



	/**
	 * Redraws the list when the intent carries a non-null extra that differs from a decoded
	 * string; mData is not changed, only redrawn.
	 */
	public class FriendReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String newPic = intent.getStringExtra(StringDecoder.decode(2319));
			if (newPic != null && !StringDecoder.decode(2320).equals(newPic)) {
				addFriendAdapter.notifyDataSetChanged();	
			}
					
		}
	}

	/**
	 * Handles no message types of its own; every message goes to the default Handler handling.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
			super.handleMessage(msg);
	}
 }; 
 
}
