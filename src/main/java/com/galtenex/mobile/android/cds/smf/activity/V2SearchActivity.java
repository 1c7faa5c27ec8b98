/*
 * Runs a search screen whose mode comes from a string in the launching intent's extras: two fixed
 * values select two modes and anything else, including null, selects a third. The button issues a
 * first-page request and an idle scroll to the bottom requests the next page, each through the
 * mode's getter. Each getter serializes a request DTO with fastjson and runs a
 * BaseByEncodeAsynchTask. On success the callback either replaces mData (type 0) or appends to it
 * (type 1), hands it to searchAdapter and stores the server total. The shared fields page, total
 * and mData control paging, and tapping a row opens a detail screen for that mode.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.adapter.SearchAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.FakeBto;
import com.galtenex.mobile.android.cds.smf.content.model.FakeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.FakeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.QueryFromRecordV2RequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UaidDetailRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.UaidDetailResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.prod.RecommendRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.prod.RecommendResponseDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.task.BaseByEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pixrotst.MALhHg84;

public class V2SearchActivity extends Base1Activity {

	/**
	 * Page size sent as the per-page count by all three list getters, so one scroll step adds at
	 * most this many rows.
	 */
	public static int QUERY_QUANTITY = 10;

	public TextView tv_head;

	public ImageView iv_ok;

	public Bitmap bm = null;

	private EditText s_name;

	private TextView tv_btn;

	public ImageView back;

	private ListView gv_friend;

	private SearchAdapter searchAdapter = null;

	/**
	 * Rows behind searchAdapter, each a map from decoded keys to display values. A refresh
	 * replaces the reference with a new list, so every callback calls setList again rather than
	 * relying on the adapter's old reference.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	/**
	 * One-based page number sent as the start value of each list request; a new search resets it
	 * to 1 and paging raises it before requesting.
	 */
	public int page = 1;

	public int count = 1;

	/**
	 * Row count reported by the last response; the scroll listener fetches more only while it
	 * exceeds mData.size().
	 */
	public int total = 0;

	/**
	 * Mode selector compared against decoded constants in onCreate, the click handlers and the
	 * scroll listener; the value from the intent extras replaces this default.
	 */
	public String searchType = MALhHg84.GmlUG03c(7232);

	public int targetId;

	/**
	 * Turns epoch-millisecond timestamps from responses into the date text stored in each row.
	 */
	public SimpleDateFormat formatDate = new SimpleDateFormat(MALhHg84.GmlUG03c(7233));

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v2_search);
		mContext = this;
		// Saved user name read from preferences; sent in the product and history requests and
		// passed to every task.
		username = preferenceHelper.getSavedData(MALhHg84.GmlUG03c(7274), MALhHg84.GmlUG03c(7275));

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Bundle.getString returns null when the key is absent, and every later mode check
			// tests for null first, so a missing key falls through to the third mode.
			searchType = extras.getString(MALhHg84.GmlUG03c(7276));
		}

		s_name = (EditText) findViewById(R.id.s_name);
		// Only the input hint depends on the mode here; the same mode comparisons pick the getter
		// and the click target later.
		if (searchType != null && MALhHg84.GmlUG03c(7277).equals(searchType)) {
			s_name.setHint(R.string.fakeName);
		} else if (searchType != null && MALhHg84.GmlUG03c(7278).equals(searchType)) {
			s_name.setHint(R.string.title);
		} else {
			s_name.setHint(R.string.mediHis);
		}

		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				V2SearchActivity.this.finish();
			}
		});

		tv_btn = (TextView) findViewById(R.id.tv_btn);
		tv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A search runs only when the trimmed input differs from this constant and Wi-Fi
				// is connected; otherwise nothing happens or a network toast is shown.
				if (!MALhHg84.GmlUG03c(2370).equals(s_name.getText().toString().trim())) {
					if (NetWorkUtil.isWifiConnected()) {
						s_name.clearFocus();
						// Hides the soft keyboard so the refreshed list is not covered while
						// results load.
						InputMethodManager imm = (InputMethodManager) getSystemService(MALhHg84.GmlUG03c(2371));
						imm.hideSoftInputFromWindow(s_name.getWindowToken(), 0);
						// Resetting page to 1 makes the next request fetch the first page. With
						// total at 0, the scroll condition (0 > size) can never pass until a
						// response sets the real total, so no append can run ahead of the fresh
						// result.
						page = 1;
						total = 0;
						// Type 0 asks the getter to replace the list instead of appending to the
						// previous search's rows.
						if (searchType != null && MALhHg84.GmlUG03c(2372).equals(searchType)) {
							getHistory(0);
						} else if (searchType != null && MALhHg84.GmlUG03c(2373).equals(searchType)) {
							getProduct(0);
						} else {
							getFakeQuery(0);
						}
					} else {
						AndroidUtil.showToastMessage(mContext, R.string.network_outage_flag);
					}
				}
			}
		});

		searchAdapter = new SearchAdapter(mContext, mData);
		gv_friend = (ListView) findViewById(R.id.gv_friend);
		gv_friend.setAdapter(searchAdapter);

		gv_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores rapid repeat taps so one row does not start several requests or screens.
				if (!AndroidUtility.isFastDoubleClick()) {
					if (searchType != null && MALhHg84.GmlUG03c(2503).equals(searchType)) {
						Log.d(MALhHg84.GmlUG03c(2504), MALhHg84.GmlUG03c(2505) + position + MALhHg84.GmlUG03c(2506));
						// Only rows holding this key trigger the record lookup; the three values
						// read below become the request fields and the extra for the next screen.
						if (mData.get(position).get(MALhHg84.GmlUG03c(2507)) != null) {
							String uaid = (String) mData.get(position).get(MALhHg84.GmlUG03c(2508));
							String queryUuid = (String) mData.get(position).get(MALhHg84.GmlUG03c(2509));
							String queryModel = (String) mData.get(position).get(MALhHg84.GmlUG03c(2510));
							getHistoryInfo(queryUuid, uaid, queryModel);
						}
					} else if (searchType != null && MALhHg84.GmlUG03c(2511).equals(searchType)) {
						// The row is read back through the adapter and two of its values are
						// passed as string extras to the web view screen.
						HashMap<String, String> m = (HashMap<String, String>) parent.getItemAtPosition(position);
						Intent girl = new Intent(mContext, WebViewActivity.class);
						Bundle bundleGril = new Bundle();
						bundleGril.putString(MALhHg84.GmlUG03c(2512), m.get(MALhHg84.GmlUG03c(2513)).toString());
						bundleGril.putString(MALhHg84.GmlUG03c(2514), m.get(MALhHg84.GmlUG03c(2515)).toString());
						girl.putExtras(bundleGril);
						startActivity(girl);
					} else {
						// Default-mode rows keep the whole FakeDto, which is serialized to JSON
						// because a Bundle cannot carry the object directly.
						FakeResponseDto.FakeDto mDetail = (FakeResponseDto.FakeDto) mData.get(position).get(MALhHg84.GmlUG03c(2516));
						Intent girl = new Intent(mContext, V2FakeDetailActivity.class);
						Bundle bundleGril = new Bundle();
						bundleGril.putString(MALhHg84.GmlUG03c(2517), JSON.toJSONString(mDetail));
						girl.putExtras(bundleGril);
						startActivity(girl);
					}
				}
			}
		});
		// 配置listview为滚动状态
		gv_friend.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// 当不滚动时
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
							// The same repeat guard with an argument of 200 keeps several idle
							// events in a row from requesting the same page twice.
							if (!AndroidUtility.isFastDoubleClick(200)) {

								// Another page is fetched only while total exceeds the loaded row
								// count. With total 25 and 10 rows loaded, 25 > 10, so
								// page 2 is requested. With 25 rows loaded, 25 > 25 fails, so
								// paging stops. page is raised before the request because the
								// getters send it as the start value.
								if (null != mData && total > mData.size()) {
									page++;
									// Type 1 makes the getter append the new page to mData instead
									// of replacing it.
									if (searchType != null && MALhHg84.GmlUG03c(2477).equals(searchType)) {
										getHistory(1);
									} else if (searchType != null && MALhHg84.GmlUG03c(2478).equals(searchType)) {
										getProduct(1);
									} else {
										getFakeQuery(1);
									}
								}
							}
						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 滚动做出了抛的动作
						break;
					default:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});


	}

	/**
	 * Builds a new list without touching mData; each row holds the title, the id joined with a
	 * constant suffix, the formatted exposure date and the FakeDto itself for the click handler. A
	 * null response or an empty detail list gives an empty list, which the caller reports as no
	 * result.
	 */
	private List<Map<String, Object>> getFakeData(FakeResponseDto fe) {

		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		if (fe != null && fe.getDetail().size() > 0) {
			for (int i = 0; i < fe.getDetail().size(); i++) {
				Map<String, Object> map0 = new HashMap<String, Object>();
				map0.put(MALhHg84.GmlUG03c(7251), fe.getDetail().get(i).getTitle());
				map0.put(MALhHg84.GmlUG03c(7252), fe.getDetail().get(i).getId() + MALhHg84.GmlUG03c(7253));
				map0.put(MALhHg84.GmlUG03c(7254), formatDate.format(new Date(fe.getDetail().get(i).getExposureDate())));
				map0.put(MALhHg84.GmlUG03c(7255), fe.getDetail().get(i));
				listItem.add(map0);
			}
		}
		return listItem;
	}

	/**
	 * Same row shape as getFakeData, but rows are appended to mData in place and mData itself is
	 * returned, so the caller's assignment keeps the same reference.
	 */
	private List<Map<String, Object>> addFakeData(FakeResponseDto fe) {
		if (fe != null && fe.getDetail().size() > 0) {
			for (int i = 0; i < fe.getDetail().size(); i++) {
				Map<String, Object> map0 = new HashMap<String, Object>();
				map0.put(MALhHg84.GmlUG03c(7237), fe.getDetail().get(i).getTitle());
				map0.put(MALhHg84.GmlUG03c(7238), fe.getDetail().get(i).getId() + MALhHg84.GmlUG03c(7239));
				map0.put(MALhHg84.GmlUG03c(7240), formatDate.format(new Date(fe.getDetail().get(i).getExposureDate())));
				map0.put(MALhHg84.GmlUG03c(7241), fe.getDetail().get(i));
				mData.add(map0);
			}
		}
		return mData;
	}

	/**
	 * Mirrors each returned item into the local database, walking the list from last to first.
	 * Unknown ids are inserted with status 1; known ids are updated, and status is set to 1 only
	 * when the item's picture file is not on storage. A null incident description is replaced with
	 * a constant before either write.
	 */
	public void fakeDB(FakeResponseDto fakeResponse) {
		if (fakeResponse != null) {

			List<FakeResponseDto.FakeDto> mList = fakeResponse.getDetail();
			Integer status = 0;
			if (mList != null && mList.size() > 0) {
				for (int i = mList.size() - 1; i > -1; i--) {
					// 查询数据库中是否包含该条数据
					if (SQLCipherDao.getCurrentFake(fakeResponse.getDetail().get(i).getId()) == null) {
						// DB中不存在，则插入数据
						FakeBto fb = new FakeBto(fakeResponse.getDetail().get(i));
						fb.setStatus(1);
						if (fb.getIncidentDesc() == null) {
							fb.setIncidentDesc(MALhHg84.GmlUG03c(7262));
						}
						SQLCipherDao.insertFake(fb);
					} else {
						FakeBto fb = new FakeBto(fakeResponse.getDetail().get(i));
						// Picture path is FileUtils.SDPATH and AndroidUtility.fakepath joined with
						// decoded separators and the item's picture name.
						File file = new File(FileUtils.SDPATH + MALhHg84.GmlUG03c(7263) + AndroidUtility.fakepath + MALhHg84.GmlUG03c(7264) + fb.getPic());
						if (!file.exists()) {
							fb.setStatus(1);
						}
						if (fb.getIncidentDesc() == null) {
							fb.setIncidentDesc(MALhHg84.GmlUG03c(7265));
						}
						SQLCipherDao.updateFake(fb);
					}
				}
			}
		}
	}

	/**
	 * Builds a fresh history list with SKU name, argot uaid, query uuid, formatted last query time
	 * and query model; joining the query model with a suffix stores it as a String, which the row
	 * click handler casts to String.
	 */
	private List<Map<String, Object>> getHistoryData(UaidDetailResponseDto uaidDetailResponse) {

		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		if (uaidDetailResponse != null && uaidDetailResponse.getDetail().size() > 0) {
			for (int i = 0; i < uaidDetailResponse.getDetail().size(); i++) {
				Map<String, Object> map0 = new HashMap<String, Object>();
				map0.put(MALhHg84.GmlUG03c(7256), uaidDetailResponse.getDetail().get(i).getSkuName());
				map0.put(MALhHg84.GmlUG03c(7257), uaidDetailResponse.getDetail().get(i).getArgotUaid());
				map0.put(MALhHg84.GmlUG03c(7258), uaidDetailResponse.getDetail().get(i).getQueryUuid());
				map0.put(MALhHg84.GmlUG03c(7259), formatDate.format(new Date(uaidDetailResponse.getDetail().get(i).getLastQueryTime())));
				map0.put(MALhHg84.GmlUG03c(7260), uaidDetailResponse.getDetail().get(i).getQueryModel() + MALhHg84.GmlUG03c(7261));
				listItem.add(map0);
			}
		}
		return listItem;
	}

	/**
	 * Appends history rows to mData in place with the same fields as getHistoryData and returns
	 * mData itself.
	 */
	private List<Map<String, Object>> addHistoryData(UaidDetailResponseDto uaidDetailResponse) {
		if (uaidDetailResponse != null && uaidDetailResponse.getDetail().size() > 0) {
			for (int i = 0; i < uaidDetailResponse.getDetail().size(); i++) {
				Map<String, Object> map0 = new HashMap<String, Object>();
				map0.put(MALhHg84.GmlUG03c(7242), uaidDetailResponse.getDetail().get(i).getSkuName());
				map0.put(MALhHg84.GmlUG03c(7243), uaidDetailResponse.getDetail().get(i).getArgotUaid());
				map0.put(MALhHg84.GmlUG03c(7244), uaidDetailResponse.getDetail().get(i).getQueryUuid());
				map0.put(MALhHg84.GmlUG03c(7245), uaidDetailResponse.getDetail().get(i).getQueryModel() + MALhHg84.GmlUG03c(7246));
				map0.put(MALhHg84.GmlUG03c(7247), formatDate.format(new Date(uaidDetailResponse.getDetail().get(i).getLastQueryTime())));
				mData.add(map0);
			}
		}
		return mData;
	}

	/**
	 * Appends one row per recommendation detail (title, URL, id) to mData and returns mData.
	 */
	private List<Map<String, Object>> addData(RecommendResponseDto recommendResponse) {
		if (recommendResponse != null && recommendResponse.getDetail().size() > 0) {
			List<RecommendResponseDto.Detail> mList = recommendResponse.getDetail();
			for (int i = 0; i < recommendResponse.getDetail().size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(MALhHg84.GmlUG03c(7234), mList.get(i).getTitle());
				map.put(MALhHg84.GmlUG03c(7235), mList.get(i).getUrl());
				map.put(MALhHg84.GmlUG03c(7236), mList.get(i).getId());
				mData.add(map);
			}
		}
		return mData;
	}

	/**
	 * Builds a new recommendation list with the same three fields, used when a search starts over.
	 */
	private List<Map<String, Object>> getData(RecommendResponseDto recommendResponse) {

		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		if (recommendResponse != null && recommendResponse.getDetail().size() > 0) {
			List<RecommendResponseDto.Detail> mList = recommendResponse.getDetail();
			for (int i = 0; i < mList.size(); i++) {
				Map<String, Object> map0 = new HashMap<String, Object>();
				map0.put(MALhHg84.GmlUG03c(7248), mList.get(i).getTitle());
				map0.put(MALhHg84.GmlUG03c(7249), mList.get(i).getUrl());
				map0.put(MALhHg84.GmlUG03c(7250), mList.get(i).getId());
				listItem.add(map0);
			}
		}
		return listItem;
	}

	/**
	 * @param type 0: 页面刷新 1：列表增加
	 */
	public void getProduct(final int type) {
		String local = AndroidUtil.getLanguage(mContext);
		RecommendRequestDto recommendRequest = new RecommendRequestDto();
		recommendRequest.setLocale(local);
		recommendRequest.setUserName(username);
		recommendRequest.setStartPage(page);
		recommendRequest.setPerpageNumber(QUERY_QUANTITY);
		recommendRequest.setTitle(s_name.getText().toString().trim());
		String json = JSON.toJSONString(recommendRequest);
		String interfaceName = MALhHg84.GmlUG03c(7272);
		String tag = MALhHg84.GmlUG03c(7273);
		RecommendResponseDto recommendResponse = new RecommendResponseDto();
		// The fresh response object and the 0, null, null arguments are passed straight to the
		// task constructor; results reach this screen only through the callback set below.
		BaseByEncodeAsynchTask<RecommendResponseDto> task = new BaseByEncodeAsynchTask<RecommendResponseDto>(mContext, json, tag, interfaceName, username, recommendResponse, 0, null,
				null);
		task.setCallBack(new BaseByEncodeAsynchTask.CallBack() {

			@Override
			public void successAction(String res) {
				RecommendResponseDto recommendResponse = JSON.parseObject(res, RecommendResponseDto.class);
				if (type == 0) {
					mData = getData(recommendResponse);
					searchAdapter.setList(mData);
					// A refresh invalidates the data set because the whole list was swapped; an
					// append only signals a change.
					searchAdapter.notifyDataSetInvalidated();
					if (mData.size() == 0) {
						AndroidUtil.showToastMessage(mContext, R.string.noQueryResult);
					}
				} else {
					mData = addData(recommendResponse);
					searchAdapter.setList(mData);
					searchAdapter.notifyDataSetChanged();
				}
				total = recommendResponse.getTotals();
				// Clamps page to the server's page count, so if scrolling raised page to 4 but the
				// response reports 3 pages, page returns to 3.
				page = Math.min(page, recommendResponse.getTotalPage());
			}

			@Override
			public void specialAction1() {
			}

			@Override
			public void showDialog() {
				pdHelper.showDialog(mContext, getString(R.string.requesting));
			}

			@Override
			public void setStr(String res) {
			}

			@Override
			public void fail() {
				AndroidUtil.showToastMessage(mContext, R.string.netOrServerWrong);// 网络或服务器异常
			}
		});
		// The callback is attached before execute so it is in place when the task reports back.
		task.execute();
	}


	/**
	 * @param type 0: 页面刷新 1：列表增加
	 */
	public void getFakeQuery(final int type) {
		String local = AndroidUtil.getLanguage(mContext);

		FakeRequestDto fakeRequest = new FakeRequestDto();
		fakeRequest.setLocale(local);

		fakeRequest.setTitle(s_name.getText().toString().trim());

		fakeRequest.setStartNumber(page);
		fakeRequest.setPerpageNumber(QUERY_QUANTITY);

		String json = JSON.toJSONString(fakeRequest);
		String tag = MALhHg84.GmlUG03c(7266);
		String interfaceName = MALhHg84.GmlUG03c(7267);

		FakeResponseDto fakeResponse = new FakeResponseDto();
		BaseByEncodeAsynchTask<FakeResponseDto> task = new BaseByEncodeAsynchTask<FakeResponseDto>(mContext, json, tag, interfaceName, username, fakeResponse, 0, null, null);
		task.setCallBack(new BaseByEncodeAsynchTask.CallBack() {

			@Override
			public void successAction(String res) {
				FakeResponseDto fakeResponse = JSON.parseObject(res, FakeResponseDto.class);
				// Each returned item is written to the local database before the list is updated,
				// for refreshes and appends alike.
				fakeDB(fakeResponse);
				// Any type other than 1 is treated as a refresh, replacing the list and showing
				// the no-result toast when it is empty.
				if (type != 1) {
					mData = getFakeData(fakeResponse);
					if (mData.size() == 0) {
						AndroidUtil.showToastMessage(mContext, R.string.noQueryResult);
					}
				} else {
					mData = addFakeData(fakeResponse);
				}
				searchAdapter.setList(mData);
				searchAdapter.notifyDataSetChanged();
				// total comes from the server, so paging continues until the loaded rows reach
				// this value.
				total = fakeResponse.getTotals();
			}

			@Override
			public void specialAction1() {
			}

			@Override
			public void showDialog() {
				pdHelper.showDialog(mContext, getString(R.string.loading));
			}

			@Override
			public void setStr(String res) {
			}

			@Override
			public void fail() {
				AndroidUtil.showToastMessage(mContext, R.string.strNetError);// 网络或服务器异常
			}
		});
		task.execute();
	}

	/**
	 * @param type 0: 页面刷新 1：列表增加
	 */
	public void getHistory(final int type) {
		String local = AndroidUtil.getLanguage(mContext);

		UaidDetailRequestDto uaidDetailRequest = new UaidDetailRequestDto();
		uaidDetailRequest.setLocale(local);
		uaidDetailRequest.setUserName(username);
		uaidDetailRequest.setQrCodeType(2);
		uaidDetailRequest.setStartNumber(page);
		uaidDetailRequest.setPerpageNumber(QUERY_QUANTITY);
		uaidDetailRequest.setQueryModel(0);
		uaidDetailRequest.setSkuName(s_name.getText().toString().trim());
		String json = JSON.toJSONString(uaidDetailRequest);
		String tag = MALhHg84.GmlUG03c(7268);
		String interfaceName = MALhHg84.GmlUG03c(7269);

		UaidDetailResponseDto uaidDetailResponse = new UaidDetailResponseDto();
		BaseByEncodeAsynchTask<UaidDetailResponseDto> task = new BaseByEncodeAsynchTask<UaidDetailResponseDto>(mContext, json, tag, interfaceName, username, uaidDetailResponse, 0,
				null, null);
		task.setCallBack(new BaseByEncodeAsynchTask.CallBack() {

			@Override
			public void successAction(String res) {
				UaidDetailResponseDto uaidDetailResponse = JSON.parseObject(res, UaidDetailResponseDto.class);

				// Same refresh and append split as getFakeQuery, without a database write and
				// without clamping page.
				if (type != 1) {
					mData = getHistoryData(uaidDetailResponse);
					if (mData.size() == 0) {
						AndroidUtil.showToastMessage(mContext, R.string.noQueryResult);
					}
				} else {
					mData = addHistoryData(uaidDetailResponse);
				}
				searchAdapter.setList(mData);
				searchAdapter.notifyDataSetChanged();
				// Stores the history total so the scroll listener can tell whether another page
				// exists.
				total = uaidDetailResponse.getTotals();
			}

			@Override
			public void specialAction1() {
			}

			@Override
			public void showDialog() {
				pdHelper.showDialog(mContext, getString(R.string.loading));
			}

			@Override
			public void setStr(String res) {
			}

			@Override
			public void fail() {
				AndroidUtil.showToastMessage(mContext, R.string.strNetError);// 网络或服务器异常
			}
		});
		task.execute();
	}

	/**
	 * Looks up one history record by query uuid and uaid, then opens the product info screen with
	 * the raw response text and the row's query model.
	 */
	public void getHistoryInfo(final String queryUuid, final String uaid, final String queryModel) {
		String local = AndroidUtil.getLanguage(mContext);

		QueryFromRecordV2RequestDto queryFromRecordV2Request = new QueryFromRecordV2RequestDto();
		queryFromRecordV2Request.setQueryUuid(queryUuid);
		queryFromRecordV2Request.setUaid(uaid);
		queryFromRecordV2Request.setLocale(local);

		String json = JSON.toJSONString(queryFromRecordV2Request);
		String tag = MALhHg84.GmlUG03c(7270);
		String interfaceName = MALhHg84.GmlUG03c(7271);

		RibbonUaidInfoByRecordResponseDto ribbonUaidInfoByRecordResponseDto = new RibbonUaidInfoByRecordResponseDto();
		BaseByEncodeAsynchTask<RibbonUaidInfoByRecordResponseDto> task = new BaseByEncodeAsynchTask<RibbonUaidInfoByRecordResponseDto>(mContext, json, tag, interfaceName, username,
				ribbonUaidInfoByRecordResponseDto, 0, null, null);
		task.setCallBack(new BaseByEncodeAsynchTask.CallBack() {

			@Override
			public void successAction(final String res) {

				Intent product = new Intent(mContext, V2QueryProductInfoActivity.class);
				Bundle bundleProduct = new Bundle();
				bundleProduct.putString(MALhHg84.GmlUG03c(2329), res);
				bundleProduct.putString(MALhHg84.GmlUG03c(2330), queryModel);
				product.putExtras(bundleProduct);
				// The response is passed on as an unparsed JSON string, and the screen starts with
				// request code 18.
				startActivityForResult(product, 18);
			}

			@Override
			public void specialAction1() {
			}

			@Override
			public void showDialog() {
				pdHelper.showDialog(mContext, getString(R.string.queryHisInfo));

			}

			@Override
			public void setStr(String res) {
			}

			@Override
			public void fail() {
				// A failed lookup shows the targetProduct message instead of the network error
				// text the list getters use.
				AndroidUtil.showToastMessage(mContext, R.string.targetProduct);
			}
		});
		task.execute();
	}
}
