/*
 * Shows the signed-in user's friends as a paged, pull-to-refresh list and lets the user remove a
 * friend after a confirmation dialog. getFriendListAsynchTask posts an encoded request through
 * BaseEncodeAsynchTask and decodes the reply. It then passes the item array either to getData,
 * which rebuilds mData and mMessageItems, or to addData, which appends to both, and notifies the
 * adapters. Paging state is kept in page and total, and isRefresh stops load-more from starting
 * while a pull-to-refresh is in flight. A confirmed delete calls deleteFriendAsynchTask, and a
 * successful reply reloads the list from page 0.
 */
package com.galtenex.mobile.android.cds.smf.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2SearchFriendActivity;
import com.galtenex.mobile.android.cds.smf.adapter.CircleAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.friend.AddOrDelFriendRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.friend.AddOrDelFriendResponstDto;
import com.galtenex.mobile.android.cds.smf.content.model.friend.GetFriendResponstDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.GetFriendListReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.InsertFriendReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.MyListView;
import com.galtenex.mobile.android.cds.smf.widget.SlideView;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONDeserializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

/**
 * Implements OnArticleSelectedListener so V2HomeActivity can call onArticleSelected to make this
 * fragment reload its list.
 */
public class TwoFragment extends Fragment implements V2HomeActivity.OnArticleSelectedListener {

	static {
		// Runs once when the class loads, before any instance field initializer calls
		// StringDecoder.decode, so the registration comes before every decode made for this class.
		StringDecoder.registerClass(TwoFragment.class, 258);
	}

	/**
	 * When false, the next item click only resets it to true. When true, a click collapses the
	 * last expanded slide row.
	 */
	private boolean isResponseItemClick = true;
	private CircleAdapter circleAdapter = null;
	public  List<GetFriendResponstDto.Item> items = new ArrayList<GetFriendResponstDto.Item>();
	/**
	 * Replaced by a new list when getData runs on a full reload and appended to by addData on a
	 * page load. The delete listener reads rows from it by position.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();// 需要加载的数据
	public Activity activity;
	private Context mContext;
	// 为空页面
	public View footer;
	// 最后一次展开的slideView
	private SlideView mLastSlideViewWithStatusOn;
	private View mBaseView;
	
	// 总条数
	public int count = 0;
	/**
	 * Total row count from the last successful list reply. onLoading compares it with mData.size()
	 * to decide whether another page exists.
	 */
	public int total = 0;
	/**
	 * Zero-based index of the last page loaded. It is set from the request's page argument only
	 * after a successful reply, so a failed load-more leaves it unchanged and the same page is
	 * requested next time.
	 */
	public int page = 0;
	// 每次加载10条数据
	public static int QUERY_QUANTITY = 10;
	/**
	 * Static, so it is shared by every instance. onHiddenChanged loads the list on becoming
	 * visible only while it is true.
	 */
	public static boolean firstTime = true;

	public PreferenceHelper preferenceHelper = null;
	/**
	 * These fields start from values returned by StringDecoder. username is read again from
	 * preferences before each load in onCreateView, onHiddenChanged and onArticleSelected.
	 */
	public String username = StringDecoder.decode(8163);
	public String type = StringDecoder.decode(8164);
	public String uuid = StringDecoder.decode(8165);
	public String uaid = StringDecoder.decode(8166);
	public String searchName = StringDecoder.decode(8167);
	public String accessName = StringDecoder.decode(8168);
	public String model = StringDecoder.decode(8169);
	// 续页加载进度条
	public ProgressDialogHelper pdHelper;
	// 跳到请求页
	public RelativeLayout passLay0;
	/**
	 * Created and registered once in onResume, and unregistered in onDestroy.
	 */
	private FriendReceiver mReceiver;

	public static final int ADD_DELETE = 0;
	/**
	 * Built in step with mData by getData and addData, one MessageItem per JSON element, and read
	 * by SlideAdapter.
	 */
	private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
	private MyListView gv_friend;
	public V2HomeActivity v2HomeActivity;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}
	};

	/**
	 * Only asks both adapters to redraw from the current mData and mMessageItems. Nothing is
	 * fetched from the server.
	 */
	public class FriendReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			circleAdapter.notifyDataSetChanged();
			slideAdapter.notifyDataSetChanged();
		}

	}

	public TwoFragment() {
	}

	/*
	 * 初始化控件
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContext and activity are assigned here from getActivity(). onResume, SlideAdapter and
		// every request method therefore rely on onCreateView having run first.
		mBaseView = inflater.inflate(R.layout.fragment_two, null);
		mContext = getActivity();
		activity = getActivity();
		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		// 获取登录时的用户名
		username = preferenceHelper.getSavedData(StringDecoder.decode(8213), StringDecoder.decode(8214));
		v2HomeActivity = (V2HomeActivity) getActivity();
		// 实例化话footerLayout
		footer = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_two_page, null);
		// The footer is wrapped in a LinearLayout that stays attached to the list. Only the inner
		// footer's visibility is switched between GONE and VISIBLE after each load, depending on
		// whether mData is empty.
		LinearLayout footerParent = new LinearLayout(mContext);
		RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(footerLayoutParams);
		footerParent.addView(footer);

		// 找到listview控件
		gv_friend = (MyListView) mBaseView.findViewById(R.id.et_contacts);

		// listview添加layout
		gv_friend.addFooterView(footerParent, null, false);
		// The wrapper was added with isSelectable false, so taps on the empty-state footer do not
		// reach onItemClick.
		gv_friend.setFooterDividersEnabled(false);
		// 去除点击效果
		gv_friend.setSelector(new ColorDrawable(0));
		gv_friend.setHeaderDividersEnabled(false);

		// The adapter starts on the same list object as mData. getData later returns a new list,
		// so the load callback calls setList to point the adapter at the replacement.
		circleAdapter = new CircleAdapter(mContext, mData);
		circleAdapter.setShowDel(true);
		
		circleAdapter.setOnDelListener(new CircleAdapter.onSwipeListener() {

			@Override
			public void onDel(final int pos) {
				// Without this guard, an empty mData would make the mData.get(pos) call below
				// throw.
				if (mData != null && mData.size() > 0) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);

					String value = getResources().getString(R.string.del_item_msg) ;
					// The row's value under this key is placed between two StringDecoder strings
					// and then formatted into the del_item_msg placeholder.
					final String quoted = StringDecoder.decode(4158) + mData.get(pos).get(StringDecoder.decode(4159)) + StringDecoder.decode(4160);
					String del_msg =String.format(value, quoted);
					
					builder.setTitle(getResources().getString(R.string.del_item_title));
					builder.setMessage(del_msg);
					builder.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();

									// The row is looked up when the user confirms, using the
									// position captured when the dialog was built. The value under
									// this key is sent as the friend's id.
									deleteFriendAsynchTask(mData.get(pos)
											.get(StringDecoder.decode(2393)).toString());

								}
							});
					builder.setNegativeButton(R.string.no,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							});
					builder.show();
				}
			}

			@Override
			public void onClick(int pos) {
				// A row click while the home side menu is open only closes the menu.
				if (v2HomeActivity.mMenu.getIsOpen()) {
					v2HomeActivity.mMenu.toggle();
				}

			}
		});
		// Created here because its constructor reads activity, which is assigned earlier in this
		// method.
		slideAdapter = new SlideAdapter();
		gv_friend.setAdapter(circleAdapter);

		gv_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An open side menu takes the tap to close itself. Otherwise, fast repeated taps
				// are filtered out, and only then is the isResponseItemClick flag consulted.
				if (v2HomeActivity.mMenu.getIsOpen()) {
					v2HomeActivity.mMenu.toggle();
				} else {
					if (!AndroidUtility.isFastDoubleClick()) {

						if (mData != null && mData.size() > 0) {
							if (!isResponseItemClick) {
								isResponseItemClick = true;
							} else {
								if (mLastSlideViewWithStatusOn != null) {
									mLastSlideViewWithStatusOn.shrink();
									mLastSlideViewWithStatusOn = null;
								}
							}
						}
					}

				}
			}

		});
		gv_friend.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				// Setting isRefresh to false blocks onLoading until the load's doSomething
				// callback sets it back to true. Type 1 makes the reply replace mData instead of
				// appending to it.
				isRefresh = false;
				page = 0;
				count = 0;
				getFriendListAsynchTask(page, 1);
			}

			@Override
			public void onLoading() {
				if (isRefresh) {
					// Fetches the next page only while the server total exceeds the loaded rows.
					// With total 25 and 20 rows loaded, 25 > 20, so page 2 is requested from
					// row 20; page becomes 2 once it has loaded.
					if (mData != null && total > mData.size()) {
						// Type 0 sends the reply through addData, which appends the new rows to
						// the existing ones.
						getFriendListAsynchTask(page + 1, 0);
					}
				}
			}
		});
		passLay0 = (RelativeLayout) mBaseView.findViewById(R.id.passLay0);
		passLay0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With the menu closed, a tap opens the friend search screen with one string
				// extra.
				if (v2HomeActivity.mMenu.getIsOpen()) {
					v2HomeActivity.mMenu.toggle();
				} else {
					Intent intent = new Intent(mContext,
							V2SearchFriendActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString(StringDecoder.decode(4137),
							StringDecoder.decode(4138));
					intent.putExtras(bundle);
					// startActivityForResult is called on the host Activity, so the result for
					// request code 19 is delivered to that activity's onActivityResult, not to
					// this fragment.
					activity.startActivityForResult(intent,
							19);

				}

			}
		});
		return mBaseView;
	}
	
	/**
	 * Caches a row's icon, text and delete-button views so a recycled row does not repeat
	 * findViewById.
	 */
	private static class ViewHolder {
        public TextView msg;
        public ImageView icon;
        public ViewGroup deleteHolder;
        
        public ViewHolder(View view){
            icon = (ImageView) view.findViewById(R.id.iv_msg_icon);
            msg = (TextView)view.findViewById(R.id.tv_msg);
            deleteHolder = (ViewGroup)view.findViewById(R.id.holder);
        }
    }
	
	/**
	 * One slide row: the display text, an image path appended to the API base address, the friend
	 * id sent on delete, and the SlideView currently bound to the row.
	 */
	public static class MessageItem{
        public String iconRes;
        public String msg;
        public String targetId;
        public SlideView slideView;
    }
	
	 /**
	  * Builds swipeable rows from mMessageItems, reusing convertView as a SlideView when the list
	  * supplies one.
	  */
	 private class SlideAdapter extends BaseAdapter {
         private LayoutInflater mInflater;
         
         public SlideAdapter(){
         	super();
             mInflater = activity.getLayoutInflater();
         }
             
         @Override
         public int getCount() {
             return mMessageItems.size();
         }
 
         @Override
         public Object getItem(int position) {
             return mMessageItems.get(position);
         }
 
         @Override
         public long getItemId(int position) {
             return position;
         }
 
         @Override
         public View getView(int position, View convertView, ViewGroup parent) {
             SlideView slideView = (SlideView) convertView;
             final MessageItem item = mMessageItems.get(position);
             // Only a newly created row inflates its layout and gets a ViewHolder. A recycled
             // SlideView keeps the holder stored in its tag.
             if (slideView == null) {
                 View itemView = mInflater.inflate(R.layout.fragment_two_item, null);
                 
                 // A non-null type that differs from the StringDecoder value gets the SlideView
                 // built with the extra argument 2. A null type or a matching one gets the default
                 // constructor.
                 if(type != null && !StringDecoder.decode(3360).equals(type)) {
					 slideView = new SlideView(mContext, 2);
				 } else {
					 slideView = new SlideView(mContext);
				 }
                 slideView.setContentView(itemView);
                 ViewHolder holder = new ViewHolder(slideView);
                 slideView.setTag(holder);
             }
             
             if(item != null) {
            	 ViewHolder holder = (ViewHolder) slideView.getTag();
            	 // Each bind records the current view on the item and collapses it, so a recycled
            	 // view left expanded by another row appears closed.
            	 item.slideView = slideView;
            	 item.slideView.shrink();
            	 holder.msg.setText(item.msg);
            	 // A new listener is attached on every bind so the dialog captures this position's
            	 // item, not the item the recycled view showed before.
            	 holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
            		 
            		 public void onClick(View v) {
            			 AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            			 String value = getResources().getString(R.string.del_item_msg);

            			 String del_msg =String.format(value, StringDecoder.decode(1387) + item.msg + StringDecoder.decode(1388));

            			 builder.setTitle(getResources().getString(R.string.del_item_title));
            			 builder.setMessage(del_msg);
            			 builder.setPositiveButton(R.string.yes,
            					 new DialogInterface.OnClickListener() {

            				 public void onClick(DialogInterface dialog,
            						 int whichButton) {
            					 dialog.dismiss();
            					 deleteFriendAsynchTask(item.targetId);
            				 }
            			 });
            			 builder.setNegativeButton(R.string.no,
            					 new DialogInterface.OnClickListener() {

            				 public void onClick(DialogInterface dialog,
            						 int whichButton) {
            					 dialog.dismiss();
            				 }
            			 });
            			 builder.show();
            		 }
            	 });
            	 String iconRes = item.iconRes;
            	 // The image address is the API base returned by apiBuild followed by iconRes,
            	 // passed through BitmapUtil.imageFormat. Glide shows R.drawable.image until the
            	 // image loads.
            	 String img = AndroidUtil.apiBuild(mContext, StringDecoder.decode(3361))+item.iconRes;
            	 img = BitmapUtil.imageFormat(img);
            	 Glide.with(mContext)
			            .load(img)
			            .placeholder(R.drawable.image)
			            .into(holder.icon);
             }
			return slideView;
         }
         
     }
	
	public SlideAdapter slideAdapter = null;
	public Bitmap bm = null;
	public boolean isRefresh = true;

	/**
	 * Builds a new row list for a full reload and replaces mMessageItems with a new list filled in
	 * the same loop.
	 */
	private List<Map<String, Object>> getData(String msg) {
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		mMessageItems = new ArrayList<MessageItem>();
		String language = AndroidUtil.getLanguage(mContext);
		// A null msg, or one equal to the StringDecoder value, returns an empty list and leaves
		// mMessageItems empty.
		if(msg != null && !StringDecoder.decode(8190).equals(msg)) {
			JSONArray txt = JSON.parseArray(msg);
			for(int i = 0;i < txt.size();i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				
				// Each field read here is dereferenced with toString, so an element missing any
				// key throws a NullPointerException. The caller's catch turns that into an error
				// toast.
				map.put(StringDecoder.decode(8191), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(8192)).toString()+StringDecoder.decode(8193)+JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(8194)).toString()+StringDecoder.decode(8195));
				
				map.put(StringDecoder.decode(8196),JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(8197)).toString());
				
				map.put(StringDecoder.decode(8198), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(8199)).toString());
				
				listItem.add(map);
				
				MessageItem item = new MessageItem();
				item.msg = JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(8200)).toString()+StringDecoder.decode(8201)
						+JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(8202)).toString() + StringDecoder.decode(8203);
				
				item.iconRes = JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(8204)).toString();
				item.targetId = JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(8205)).toString();
				mMessageItems.add(item);
			}
		}
		
		return listItem;
	}

	// 追加加载的数据
	private List<Map<String, Object>> addData(String msg) {

		String language = AndroidUtil.getLanguage(mContext);
		if(msg != null && !StringDecoder.decode(8170).equals(msg)) {
			JSONArray txt = JSON.parseArray(msg);
			for(int i = 0;i < txt.size();i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				
				map.put(StringDecoder.decode(8171), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(8172)).toString()+StringDecoder.decode(8173)+JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(8174)).toString()+StringDecoder.decode(8175));
				
				map.put(StringDecoder.decode(8176),JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(8177)).toString());
				
				map.put(StringDecoder.decode(8178), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(8179)).toString());
				
				mData.add(map);

				MessageItem item = new MessageItem();
				item.msg = JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(8180)).toString()+StringDecoder.decode(8181)+JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(8182)).toString()+StringDecoder.decode(8183);
				item.iconRes = JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(8184)).toString();
				item.targetId = JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(8185)).toString();
				mMessageItems.add(item);

			}
		}
		return mData;

	}

	/**
	 * 好友列表
	 */
	private void getFriendListAsynchTask(int page,final int type) {
		// A type of 1 replaces the current rows with the reply. Any other type appends the reply
		// to them.
		String api = AndroidUtil.apiBuild(mContext,
				StringDecoder.decode(8206));

		GetFriendListReqDto reqDto = new GetFriendListReqDto();
		reqDto.setLocale(AndroidUtil.getLanguage(mContext));

		String userid  = preferenceHelper.getSavedData(StringDecoder.decode(8207), StringDecoder.decode(8208));
		reqDto.setTargetId(userid);
		reqDto.setSize(QUERY_QUANTITY);
		// The start row is the page index times the page size. With QUERY_QUANTITY 10, page 0
		// starts at row 0 and page 2 starts at row 20.
		reqDto.setStartRow(QUERY_QUANTITY * page);
		reqDto.setType(2);

		String json = JSON.toJSONString(reqDto);
		String parameter1 = StringDecoder.decode(8209);
		// Final because the callback needs this same value to decode the reply data with
		// deCodeJson.
		final String randomStr = AndroidUtil.getN();

		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext,
				json, parameter1, api, randomStr, true);

		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String str) {
				Log.d(StringDecoder.decode(4130), str);


					try {
						ResponseBasicEncodeDto responseDto = JSON.parseObject(str,ResponseBasicEncodeDto.class);
						// Any code other than the StringDecoder value is reported by toasting the
						// server's message, and the list is left unchanged.
						if(StringDecoder.decode(4131).equals(responseDto.getCode())) {
							String body = AndroidUtil.deCodeJson(responseDto.getData(),randomStr);
							if(type == 1) {
								mData = getData(JSON.parseObject(body).get(StringDecoder.decode(4132)).toString());
							} else {
								mData = addData(JSON.parseObject(body).get(StringDecoder.decode(4134)).toString());
							}

							// If the reply lacks this field, the null Integer throws on unboxing
							// into total. The catch below shows the error toast, and page is not
							// updated.
							total = (Integer)JSON.parseObject(body).get(StringDecoder.decode(4133));
							// The parameter shadows the field, so the qualified name is needed to
							// store the page index that was just loaded.
							TwoFragment.this.page = page;
							if (mData != null && mData.size() > 0) {
								footer.setVisibility(View.GONE);
							} else {
								footer.setVisibility(View.VISIBLE);
							}

							// Required after a type-1 load, because getData has made mData a
							// different list from the one the adapter holds.
							circleAdapter.setList(mData);
							circleAdapter.notifyDataSetChanged();
							slideAdapter.notifyDataSetChanged();
						} else {
							AndroidUtil.showToastMessage(mContext,
									responseDto.getMessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
						AndroidUtil.showToastMessage(mContext,
								R.string.invilid_erroerCode);
					}

			}

			@Override
			public void setErr() {
			}

			@Override
			public void doSomething() {
				// Ends the pull-to-refresh state and re-enables onLoading for both full and
				// appended loads.
				gv_friend.onRefreshComplete();
				isRefresh = true;

			}
		});
		task.execute();
	}

	/**
	 * Sends a removal request for the given friend id and reloads page 0 if the server accepts it.
	 */
	private void deleteFriendAsynchTask(String userId) {
		String api = AndroidUtil.apiBuild(mContext,
				StringDecoder.decode(8186));

		InsertFriendReqDto reqDto = new InsertFriendReqDto();
		reqDto.setLocale(AndroidUtil.getLanguage(mContext));
		String userid  = preferenceHelper.getSavedData(StringDecoder.decode(8187), StringDecoder.decode(8188));
		// targetId carries the signed-in user's saved id, and userId carries the friend being
		// removed.
		reqDto.setTargetId(userid);
		reqDto.setUserId(userId);

		String json = JSON.toJSONString(reqDto);
		String parameter = StringDecoder.decode(8189);
		String randomStr = AndroidUtil.getN();

		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext,json,parameter,api,randomStr,true);

		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String str) {
				Log.d(StringDecoder.decode(4071),str);

					try {
						ResponseBasicEncodeDto responseDto = JSON.parseObject(str,ResponseBasicEncodeDto.class);
						if(StringDecoder.decode(4072).equals(responseDto.getCode())) {
							AndroidUtil.showToastMessage(mContext,
									responseDto.getMessage());
							// The list is reloaded from page 0 with type 1, so the removed
							// friend's row disappears and the paging state starts over.
							page = 0;
							count = 0;
							// 刷新列表
							getFriendListAsynchTask(page,1);
						} else {
							AndroidUtil.showToastMessage(mContext,
									responseDto.getMessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
						AndroidUtil.showToastMessage(mContext,
								R.string.invilid_erroerCode);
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
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		Log.d(StringDecoder.decode(8215), hidden + StringDecoder.decode(8216));
		
		if (!hidden) {
			username = preferenceHelper.getSavedData(StringDecoder.decode(8217), StringDecoder.decode(8218));
			Log.d(StringDecoder.decode(8219), firstTime + StringDecoder.decode(8220));
			if (firstTime) {
				username = preferenceHelper.getSavedData(
						StringDecoder.decode(8221), StringDecoder.decode(8222));
				if (NetWorkUtil.isWifiConnected()) {
					if (!StringDecoder.decode(8223).equals(username)) {
						page = 0;
						count = 0;
						// 获取该用户的好友数据
						getFriendListAsynchTask(page, 1);
					}

				} else {
					AndroidUtil.showToastMessage(mContext,
							R.string.no_internet_phone);
				}
			}
		}
	}

	@Override
	public void onResume() {
		// The null check keeps repeated resumes from registering a second receiver.
		if (mReceiver == null) {
			mReceiver = new FriendReceiver();
			IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(8224));
			mContext.registerReceiver(mReceiver, intentFilter);
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver that onResume registered on the same context.
		mContext.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onArticleSelected() {
		username = preferenceHelper.getSavedData(StringDecoder.decode(8210), StringDecoder.decode(8211));
		if (NetWorkUtil.isWifiConnected()) {
			if (!StringDecoder.decode(8212).equals(username)) {
				page = 0;
				count = 0;
				// 获取该用户的好友数据
				getFriendListAsynchTask(page,1);
			}

		} else {
			AndroidUtil.showToastMessage(mContext,
					R.string.no_internet_phone);
		}
	}

	/**
	 * Replaces the row list and empties mMessageItems. Only slideAdapter is notified, so
	 * circleAdapter keeps the list it was last given.
	 */
	public void setmData(List<Map<String, Object>> mData) {
		this.mData = mData;
		mMessageItems = new ArrayList<MessageItem>();
		slideAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends the add-or-delete request with type 1 on a background thread and turns the outcome
	 * into an integer code for onPostExecute.
	 */
	private class DeleteFriendAsynchTask extends AsyncTask<Void, Void, Integer> {
		public static final String API_PATH = "/webservice/user/addOrDelFriend";
		public static final String ACTION_NAME = "addOrDelFriend";
		public static final String EMPTY = "";
		public EncodeResponseDto encodeResponseDto;
		public AddOrDelFriendResponstDto responseDto;
		private String response = StringDecoder.decode(519);
		public String decodeStr = StringDecoder.decode(520);
		public int targetId;

		{
			StringDecoder.registerClass(DeleteFriendAsynchTask.class, 5);
		}

		public DeleteFriendAsynchTask(int targetId) {
			this.targetId = targetId;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Result codes: 0 success, -3 blank response, -5 outer error, -8 outer code 150011, -6
			// inner error. An exception leaves the initial -1.
			int result = -1;
			try {
				String msg = AndroidUtil.getLanguage(mContext);
				AddOrDelFriendRequestDto requestDto = new AddOrDelFriendRequestDto();
				requestDto.setLocale(msg);
				requestDto.setUserName(username);
				requestDto.setType(1);
				requestDto.setTargetId(targetId);
				String json = JSON.toJSONString(requestDto);
				String api = API_PATH;
				String parameter = ACTION_NAME;
				String randomStr = AndroidUtil.getN();
				String timeStr = Long.toString(new Date().getTime());
				String response = AndroidUtility.getEncodeJson(json, randomStr, timeStr, api, parameter,
						mContext, false);
				// A null or whitespace-only response sets the result to -3 and is not parsed.
				if (response != null && !EMPTY.equals(response.trim())) {
					encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode().intValue() == 0) {
						// The payload is decrypted with the same randomStr that was passed to
						// getEncodeJson for this request.
						decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
						responseDto = new JSONDeserializer<AddOrDelFriendResponstDto>()
								.deserialize(decodeStr, AddOrDelFriendResponstDto.class);
						// A zero outer code can still carry a non-zero inner code, which becomes
						// -6 so its message can be shown.
						if (responseDto.getErrCode().intValue() == 0) {
							result = 0;
						} else {
							result = -6;
						}
					} else if (encodeResponseDto.getErrCode().intValue() == 150011) {
						// 登录已失效
						result = -8;
					} else {
						result = -5;
					}
				} else {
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
			if (result.intValue() == 0) {
				AndroidUtil.showToastMessage(mContext, 2131296981);
				pdHelper.cancleDialog();
				if (NetWorkUtil.isWifiConnected()) {
					page = 0;
					count = 0;
					getFriendListAsynchTask(page, 1);
				} else {
					AndroidUtil.showToastMessage(mContext, R.string.no_internet_phone);
				}
			} else if (result.intValue() == -3) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, 2131296734);
			} else if (result.intValue() == -4) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, 2131296488);
			} else if (result.intValue() == -5) {
				pdHelper.cancleDialog();
				// Reads the error message from the outer response saved during doInBackground.
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			} else if (result.intValue() == -8) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
				// The error message is shown first, then the home activity logs out.
				v2HomeActivity.logout();
			} else if (result.intValue() == -6) {
				pdHelper.cancleDialog();
				// Reads the error message from the inner decrypted response.
				AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
			} else {
				pdHelper.cancleDialog();
				// The final branch covers every other code, including the -1 left by an exception.
				AndroidUtil.showToastMessage(mContext, 2131296461);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Opened on the UI thread before doInBackground runs.
			pdHelper.showDialog(mContext, getString(2131296765));
		}
	}
}
