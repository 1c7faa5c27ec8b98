/*
 * Shows a news list whose header is an auto-scrolling ad banner, both loaded when the view is
 * created. onCreateView builds the list and its banner header, then fetches the first news page
 * over Wi-Fi through newsAsynchTask, which either replaces or extends the static row list mData.
 * The banner is built by initAllItems from ads that readAdPic loads out of the local database into
 * four static parallel lists. It is rebuilt on a timer (runnable1), on every AdReceiver broadcast
 * and on reFresh, while mPagerAction advances it every 5 s. The receiver is registered in onAttach
 * and unregistered in onDestroy; timers are cancelled in onDestroyView.
 */
package com.galtenex.mobile.android.cds.smf.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.adapter.FakeAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.AdBto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.FakeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.FakeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.NewsReqDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.mobile.android.cds.smf.widget.MyListView;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONDeserializer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

public class FourFragment extends Fragment implements V2HomeActivity.OnArticleSelectedListener {

	/**
	 * Rows of the news list, static so they are shared by every instance and outlive a recreated
	 * view. A type-1 load replaces the list; later pages are appended to it in place.
	 */
	private static List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	/**
	 * Sent as the company code in every news list request.
	 */
	public static final String companyCode = "SMF";
	
	public static final String defaultKey = "";
	
	/**
	 * Relative path that AndroidUtil.apiBuild turns into the full news list address.
	 */
	public static final String newsListApiPath = "/apiSys/news/findPage";
	
	private final static String TAG = null;

	static {
		StringDecoder.initClass(FourFragment.class, 71);
	}

	private Context mContext;

	private Activity activity;

	private View mBaseView;

	public List<String> items = new ArrayList<String>();

	private int[] imgResIDs = new int[] { R.drawable.demo0, R.drawable.demo1,
			R.drawable.demo2, R.drawable.demo3, R.drawable.demo4 };

	private String[] adUrl = new String[] { StringDecoder.decode(8600), StringDecoder.decode(8601), StringDecoder.decode(8602),
			StringDecoder.decode(8603), StringDecoder.decode(8604) };

	private DecoratorViewPager pager;

	public RelativeLayout ad_view;

	public ImageView iv_view;

	public LinearLayout ll_num;

	public LayoutInflater inflater;

	public MyListView listViewFake;

	private RadioGroup mGroup;

	public FakeAdapter fakeAdapter;

	/**
	 * adItems, adUrls and adTitles are recreated on each initAllItems call; adItems holds one
	 * inflated page per ad and backs the pager adapter.
	 */
	private ArrayList<View> adItems = new ArrayList<View>();

	private ArrayList<String> adUrls = new ArrayList<String>();

	private ArrayList<String> adTitles = new ArrayList<String>();

	public DisplayMetrics displayMetrics = null;

	/**
	 * bms, dbAdUrls, dbAdTitles and bmsPath are parallel lists filled only by readAdPic, so index
	 * i in each describes the same ad.
	 */
	public static List<Bitmap> bms = new ArrayList<Bitmap>();

	public static List<Map<String, Object>> mAdData = new ArrayList<Map<String, Object>>();

	public static List<String> dbAdUrls = new ArrayList<String>();

	public static List<String> dbAdTitles = new ArrayList<String>();

	public static List<String> bmsPath = new ArrayList<String>();

	/**
	 * Dot image currently showing the selected state; onPageSelected resets it before highlighting
	 * the new one.
	 */
	public ImageView mPreSelectedBt;

	public V2HomeActivity v2HomeActivity;

	/**
	 * Makes the first auto-advance tick show page 0 instead of moving to page 1.
	 */
	private boolean isFrist = true;

	/**
	 * One-based number of the last page requested; a failed load-more steps it back so the same
	 * page is asked for again.
	 */
	public int page = 1;

	/**
	 * Row count reported by the server; load-more runs only while it exceeds the rows held in
	 * mData.
	 */
	public int total = 0;

	public View footer;

	public ProgressDialogHelper pdHelper;

	/**
	 * Stays true until a news response succeeds; while true, creating or showing the fragment on
	 * Wi-Fi reloads page 1.
	 */
	public boolean firstTime = true;

	/**
	 * Index of the banner page being shown, kept in the range 0 to mItem - 1.
	 */
	private static int mCurrentItem = 0;

	/**
	 * Set false when a pull-to-refresh starts so onLoading cannot request another page;
	 * newsAsynchTask.setStr and RefreshDataAsynTask.onPostExecute set it back to true.
	 */
	public boolean isRefresh = true;

	/**
	 * Number of banner pages from the last initAllItems; at 0 the auto-advance skips moving the
	 * pager.
	 */
	private int mItem;

	/**
	 * Incremented by each initAd call; a running mPagerAction keeps reposting itself only while
	 * this counter has the same parity as the value it captured.
	 */
	public static int stopAd = 1;

	public static int QUERY_QUANTITY = 10;

	/**
	 * Delay in milliseconds for runnable1: 25000 after initAd, then 1800000 once runnable1 has
	 * run.
	 */
	private static int TIME = 25000;

	public PreferenceHelper preferenceHelper = null;

	/**
	 * Builds the list with the banner header and footer, wires the list listeners, starts the
	 * first page load when on Wi-Fi, and asks a service for ads.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = getActivity();

		activity = getActivity();

		// Replaced by the adapter that initListView creates and attaches.
		fakeAdapter = new FakeAdapter(mContext, mData);

		this.inflater = inflater;

		mBaseView = inflater.inflate(R.layout.fragment_four, null);

		pdHelper = ProgressDialogHelper.getInstance();

		preferenceHelper = PreferenceHelper.getInstance(mContext);

		listViewFake = (MyListView) mBaseView
				.findViewById(R.id.listViewFourTwin);

		listViewFake.setHeaderDividersEnabled(false);

		// Banner header layout holding the pager, the dot row ll_num and the placeholder image
		// iv_view.
		View view = LayoutInflater.from(mContext)
				.inflate(R.layout.layout_ad, null);

		ll_num = (LinearLayout) view.findViewById(R.id.ll_num);

		// Footer is shown while there are no rows; it is wrapped in its own LinearLayout and added
		// as a non-selectable footer.
		footer = LayoutInflater.from(mContext).inflate(
				R.layout.default_footer_item, null);

		LinearLayout footerParent = new LinearLayout(mContext);

		RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		footer.setLayoutParams(footerLayoutParams);

		footerParent.addView(footer);

		iv_view = (ImageView) view.findViewById(R.id.iv_view);

		ad_view = (RelativeLayout) view.findViewById(R.id.ad_view);

		pager = (DecoratorViewPager) view.findViewById(R.id.pager);

		DisplayMetrics dm = this.getResources().getDisplayMetrics();

		int width = dm.widthPixels;

		android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager
				.getLayoutParams();

		// Banner height is 53% of screen width; for a 1080 px wide screen 1080 * 0.53 = 572.4,
		// truncated to 572 px.
		params.height = (int) (width * 0.53);

		pager.setLayoutParams(params);

		mGroup = (RadioGroup) view.findViewById(R.id.group);

		displayMetrics = this.getResources().getDisplayMetrics();

		pager.setNestedpParent((ViewGroup) pager.getParent());

		// Must run after pager, ll_num, ad_view and iv_view are found, because initAllItems writes
		// to all of them.
		initAd();

		// Added before initListView sets the adapter; ListView before Android 4.4 rejects headers
		// added after setAdapter.
		listViewFake.addHeaderView(view);

		listViewFake.addFooterView(footerParent, null, false);

		listViewFake.setFooterDividersEnabled(false);

		initListView();

		v2HomeActivity = (V2HomeActivity) getActivity();
		
		// Only a Wi-Fi connection triggers the first load; offline, rows kept in the static mData
		// from an earlier instance are shown and the footer is hidden.
		if (NetWorkUtil.isWifiConnected()) {

			if (firstTime) {
				page = 1;
				total = 0;
				newsAsynchTask(page, null, 1);
			}
		} else {
			if (mData != null && mData.size() != 0) {
				footer.setVisibility(View.GONE);
			}
		}
		
		// Starts a service addressed by decoded action and package, with integer extra 2; the same
		// request is sent on pull-to-refresh and when the hidden fragment is shown again before
		// any load succeeded.
		Intent getAd = new Intent(StringDecoder.decode(8675));
		getAd.putExtra(StringDecoder.decode(8676), 2);
		getAd.setPackage(StringDecoder.decode(8677));
		mContext.startService(getAd);
		return mBaseView;
	}

	/**
	 * Builds the banner pages, restarts the reload timer and creates the auto-advance runnable.
	 */
	private void initAd() {

		initAllItems();

		// Removing before posting keeps a repeated initAd call from leaving two copies of
		// runnable1 queued.
		handler.removeCallbacks(runnable1);

		TIME = 25000;

		handler.postDelayed(runnable1, TIME);

		mPagerAction = new Runnable() {

			private int stop;
			private int firstSet = 1;

			@Override
			public void run() {

				// On its first tick the runnable records the current stopAd value; later ticks
				// compare against that value.
				if (firstSet == 1) {
					stop = stopAd;

					firstSet++;
				}

				// Compares parities: once another initAd call increments stopAd, this older
				// runnable stops reposting and only the newest one keeps advancing the pager.
				if ((stop % 2 == 1 && stopAd % 2 == 1)
						|| (stop % 2 == 0 && stopAd % 2 == 0)) {
					if (mItem != 0) {
						// 第一条广告，当前item = 0
						if (isFrist) {
							mCurrentItem = 0;
							isFrist = false;
						} else {
							// The index wraps from the last ad back to 0.
							if (mCurrentItem >= mItem - 1) {
								// Example with mItem 3: indices go 0, 1, 2 and then return to 0.
								mCurrentItem = 0;
							} else {
								mCurrentItem += 1;
							}
						}
						pager.setCurrentItem(mCurrentItem);
					}
					Log.d(StringDecoder.decode(8256), StringDecoder.decode(8257) + stop
							+ StringDecoder.decode(8258) + stopAd);

					// Each tick reposts itself, so the banner advances every 5 s for as long as
					// the parity check above holds.
					pager.postDelayed(mPagerAction, 5000);
				}
			}
		};

		// The first tick runs after 100 ms; because stopAd is incremented on the next line first,
		// that tick captures the incremented value.
		pager.postDelayed(mPagerAction, 100);
		stopAd++;
	}

	public Handler handler = new Handler();

	// reloads the ad banner, first after 25 s and then every 30 min
	public Runnable runnable1 = new Runnable() {
		@Override
		public void run() {
			try {
				// Reposting happens with the old TIME before it changes, so after initAd the runs
				// fall at 25 s, 50 s and then every 30 minutes.
				handler.postDelayed(this, TIME);
				TIME = 1800000;
				// Reloads the banner from the database ads, picking up ads stored since the last
				// build.
				initAllItems();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Runnable mPagerAction;

	/**
	 * Attaches the adapter over mData and sets the tap, pull-to-refresh and load-more listeners.
	 */
	@SuppressWarnings("deprecation")
	private void initListView() {

		fakeAdapter = new FakeAdapter(mContext, mData);
		listViewFake.setAdapter(fakeAdapter);

		listViewFake.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// check sliding menu state
				if (v2HomeActivity.mMenu.getIsOpen()) {
					// While the sliding menu is open, a tap only closes it and opens nothing.
					v2HomeActivity.mMenu.toggle();
				} else {

					if (AndroidUtility.isFastDoubleClick()) {
						return;
					}

					if (mData != null && mData.size() > 0) {
						// Two leading rows come before the first news row, so position 2 maps to
						// mData index 0; taps on the leading rows give a negative index and are
						// ignored.
						position = position - 2;

						if (position > -1) {

							String url = mData.get(position)
									.get(StringDecoder.decode(8254)).toString();
							 
							// 带参跳转
							Intent i = new Intent(mContext,
									WebViewActivity.class);
							// The row's URL is passed in a Bundle to WebViewActivity.
							Bundle mBundle = new Bundle();
							mBundle.putString(StringDecoder.decode(8255), url);
							i.putExtras(mBundle);
							activity.startActivity(i);
						}
					}
				}

			}
		});

		listViewFake.setonRefreshListener(new com.galtenex.mobile.android.cds.smf.widget.MyListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				page = 1;
				total = 0;
				// Blocks onLoading until the refresh response arrives, so no append can interleave
				// with the replacement of page 1.
				isRefresh = false;
				newsAsynchTask(page, null, 1);
				Intent getAd = new Intent(StringDecoder.decode(8251));
				getAd.putExtra(StringDecoder.decode(8252), 2);
				getAd.setPackage(StringDecoder.decode(8253));
				mContext.startService(getAd);
			}
			
			@Override
			public void onLoading() {
				// Example: total 25 with 20 rows held requests page 3; with 25 rows held nothing
				// more is requested.
				if (isRefresh && mData != null
						&& total > mData.size()) {
					page++;
					newsAsynchTask(page,null, 0);
				}
			}
		});
		
	}

	// GET JSON ARRAY

	private List<Map<String, Object>> getData(String data) {

		// Builds a new row list from a JSON array string, parsing each element's text again for
		// every field read.
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();

		Map<String, Object> map;

		// get index of language
		String locale = AndroidUtil.getLanguage(mContext);

		// Null or the decoded sentinel string gives an empty list, never null.
		if (data == null || StringDecoder.decode(8635).equals(data)) {
			return listItem;
		}

		JSONArray txt = JSON.parseArray(data);

		for (int i = 0; i < txt.size(); i++) {
			map = new HashMap<String, Object>();

			// localized text for the current language
			try {
				// The localized field holds a JSON object keyed by locale; a missing locale makes
				// get return null and toString throw, which is caught below.
				map.put(StringDecoder.decode(8636),
						JSON.parseObject(
								JSON.parseObject(txt.get(i).toString())
										.getString(StringDecoder.decode(8637))).get(
								locale).toString());
			} catch (Exception e) {
				e.printStackTrace();
				// On failure a fallback value is stored under a separate key instead of the
				// localized one.
				map.put(StringDecoder.decode(8646), StringDecoder.decode(8647));
			}
			// These reads are not guarded: a missing field throws out of this method into the
			// caller's catch, which shows the system error toast.
			map.put(StringDecoder.decode(8638),
					JSON.parseObject(txt.get(i).toString())
							.getString(StringDecoder.decode(8639)).toString());
			map.put(StringDecoder.decode(8640),
					JSON.parseObject(txt.get(i).toString())
							.getString(StringDecoder.decode(8641)).toString());
			map.put(StringDecoder.decode(8642),
					JSON.parseObject(txt.get(i).toString())
							.getString(StringDecoder.decode(8643)).toString());
			map.put(StringDecoder.decode(8644),
					JSON.parseObject(txt.get(i).toString())
							.getString(StringDecoder.decode(8645)).toString());

			listItem.add(map);
		}

		return listItem;

	}

	/**
	 * Same parsing as getData, but rows are appended to the static mData, which is also returned,
	 * so newsAsynchTask assigns the list to itself.
	 */
	private List<Map<String, Object>> addData(String data) {

		Map<String, Object> map;

		// get index of language
		String locale = AndroidUtil.getLanguage(mContext);

		// Null or the sentinel string leaves mData unchanged.
		if (data == null || StringDecoder.decode(8607).equals(data)) {
			return mData;
		}

		JSONArray txt = JSON.parseArray(data);

		for (int i = 0; i < txt.size(); i++) {
			map = new HashMap<String, Object>();

			// localized text for the current language
			try {
				map.put(StringDecoder.decode(8608),
						JSON.parseObject(
								JSON.parseObject(txt.get(i).toString())
										.getString(StringDecoder.decode(8609))).get(
								locale).toString());
			} catch (Exception e) {
				e.printStackTrace();
				map.put(StringDecoder.decode(8618), StringDecoder.decode(8619));
			}
			map.put(StringDecoder.decode(8610),
					JSON.parseObject(txt.get(i).toString())
							.getString(StringDecoder.decode(8611)).toString());
			map.put(StringDecoder.decode(8612),
					JSON.parseObject(txt.get(i).toString())
							.getString(StringDecoder.decode(8613)).toString());
			map.put(StringDecoder.decode(8614),
					JSON.parseObject(txt.get(i).toString())
							.getString(StringDecoder.decode(8615)).toString());
			map.put(StringDecoder.decode(8616),
					JSON.parseObject(txt.get(i).toString())
							.getString(StringDecoder.decode(8617)).toString());

			mData.add(map);
		}

		return mData;

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Both self-reposting runnables are removed so neither touches the destroyed view
		// hierarchy.
		handler.removeCallbacks(runnable1);
		pager.removeCallbacks(mPagerAction);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onAttach; mContext is the same activity the receiver was
		// registered on.
		mContext.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * Rebuilds the banner pages and tells the pager adapter its data changed.
	 */
	private void reFresh() {

		initAllItems();

		pager.getAdapter().notifyDataSetChanged();
	}

	/**
	 * 初始化所有条目
	 */
	private void initAllItems() {

		ll_num.removeAllViews();

		Log.d(StringDecoder.decode(8655), StringDecoder.decode(8656));
		adItems = new ArrayList<View>();
		adUrls = new ArrayList<String>();
		adTitles = new ArrayList<String>();
		// removeAll on the list itself empties each static list before readAdPic refills them, so
		// ads are not duplicated.
		bms.removeAll(bms);
		dbAdUrls.removeAll(dbAdUrls);
		dbAdTitles.removeAll(dbAdTitles);
		bmsPath.removeAll(bmsPath);
		readAdPic(mContext);

		if (bms != null && bms.size() > 0) {
			for (int i = 0; i < bms.size(); i++) {
				// One page per loaded bitmap; index i is read from all four parallel lists, which
				// readAdPic keeps the same length.
				adItems.add(initPagerItem(bms.get(i), dbAdUrls.get(i),
						dbAdTitles.get(i), bmsPath.get(i)));

				adUrls.add(dbAdUrls.get(i));
				adTitles.add(dbAdTitles.get(i));
			}

			// With at least one ad the banner is shown and the placeholder hidden; with none the
			// placeholder takes its place.
			ad_view.setVisibility(View.VISIBLE);
			iv_view.setVisibility(View.INVISIBLE);

		} else {
			ad_view.setVisibility(View.GONE);
			iv_view.setVisibility(View.VISIBLE);
		}

		// get the size of adItems
		mItem = adItems.size();

		// Dots are drawn only for two or more pages; each is the ad_ico bitmap width plus a dip
		// margin wide, with dip padding left and right.
		if (adItems.size() > 1) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ad_ico);
			for (int i = 0; i < adItems.size(); i++) {
				ImageView bt = new ImageView(mContext);
				bt.setLayoutParams(new LayoutParams(bitmap.getWidth()
						+ AndroidUtility.dip2px(mContext, StringDecoder.decode(8657)),
						bitmap.getHeight()));
				bt.setImageResource(R.drawable.ad_ico);
				bt.setPadding(AndroidUtility.dip2px(mContext, StringDecoder.decode(8658)),
						0, AndroidUtility.dip2px(mContext, StringDecoder.decode(8659)), 0);
				ll_num.addView(bt);
			}

			((ImageView) ll_num.getChildAt(0))
					.setImageResource(R.drawable.ad_ico_select);
			// The first dot was just set to the selected image and is remembered so onPageSelected
			// can reset it.
			mPreSelectedBt = (ImageView) ll_num.getChildAt(0);
		}

		pager.setAdapter(new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// getCount equals adItems.size(), so position is already below the size; with zero
				// pages the pager requests no items and the modulo is not reached.
				View layout = adItems.get(position % adItems.size());
				// The tag records the adapter position of the page view.
				layout.setTag(position);
				container.addView(layout);
				return layout;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				Log.d(StringDecoder.decode(8142), StringDecoder.decode(8143));
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return adItems.size();
			}
		});

		// Keeps mCurrentItem and the highlighted dot in step with manual swipes as well as
		// auto-advance.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrollStateChanged(int arg0) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageSelected(int arg0) {
				// getChildAt uses this same index, because dots were added in page order.
				mCurrentItem = arg0 % adItems.size();// 当前选中条目对应的索引位置
				pager.setCurrentItem(mCurrentItem);

				// With a single page there are no dots, so highlighting is skipped.
				if (adItems.size() > 1) {
					if (mPreSelectedBt != null) {
						// 将之前选中的条目的背景恢复原图
						mPreSelectedBt.setImageResource(R.drawable.ad_ico);
					}
					ImageView currentBt = (ImageView) ll_num.getChildAt(mCurrentItem);
					currentBt.setImageResource(R.drawable.ad_ico_select);
					// 记录上一个被选中的条目对象
					mPreSelectedBt = currentBt;
				}

			}
		});

	}

	/**
	 * Builds one banner page: the image is loaded by Glide from the stored file path, and a tap
	 * opens the ad URL.
	 */
	private View initPagerItem(final Bitmap bm, final String url,
			final String title, final String path) {
		View layout = inflater.inflate(R.layout.ad_layout, null);

		final ImageView imageView = (ImageView) layout.findViewById(R.id.image);

		// Paths ending with the decoded suffix are loaded as animated GIFs with their source
		// cached on disk; all others as static bitmaps.
		if (path.toLowerCase().endsWith(StringDecoder.decode(8662))) {
			Glide.with(mContext).load(path).asGif()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
		} else {
			Glide.with(mContext).load(path).asBitmap().into(imageView);
		}

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Uri uri = Uri.parse(url);
				// The intent uses a decoded action with the ad URL as data and is started from the
				// fragment.
				Intent intent = new Intent(StringDecoder.decode(8135), uri);
				startActivity(intent);

			}

		});

		return layout;
	}

	/**
	 * Builds a page view showing an already decoded bitmap.
	 */
	private View initPagerItem(Bitmap bm) {
		View layout1 = inflater.inflate(R.layout.ad_layout, null);
		ImageView imageView1 = (ImageView) layout1.findViewById(R.id.image);
		imageView1.setImageBitmap(bm);
		return layout1;
	}

	private View initPagerItem(int resID) {
		View layout1 = inflater.inflate(R.layout.ad_layout, null);
		ImageView imageView1 = (ImageView) layout1.findViewById(R.id.image);

		InputStream is = null;
		try {
			is = getResources().openRawResource(resID);
			// Decodes the raw resource downsampled to a target size given in dip, keeping memory
			// per page bounded.
			Bitmap bitmap = AndroidUtility
					.decodeSampledBitmapFromInputStresam(
							is,
							AndroidUtility.dip2px(mContext, StringDecoder.decode(8660),
									1.0),
							AndroidUtility.dip2px(mContext, StringDecoder.decode(8661),
									1.0));
			imageView1.setImageBitmap(bitmap);
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return layout1;
	}

	/**
	 * Fills the four static ad lists from the database's current ads; an ad whose image file
	 * cannot be read, or that throws, is skipped while the others still load.
	 */
	public static void readAdPic(Context mContext) {
		List<AdBto> ads = SQLCipherDao.getCurrentAds();

		if (ads != null && ads.size() > 0) {
			for (int i = 0; i < ads.size(); i++) {
				Log.d(StringDecoder.decode(8663),StringDecoder.decode(8664) + ads.get(i).getSort() + StringDecoder.decode(8665)
						+ ads.get(i).getServerId() + StringDecoder.decode(8666));
				Log.d(StringDecoder.decode(8667), ads.get(i).toString());
				Log.d(StringDecoder.decode(8668),StringDecoder.decode(8669) + i + StringDecoder.decode(8670)
						+ ads.get(i).getPic());
				// 从文件系统中获取PIC到内存中
				try {
					String pic = ads.get(i).getPic();
					 Bitmap bm = AndroidUtility.readAdFile(mContext, pic);
					// 图片不是Null的时候才加载，防止空值
					if(bm!=null){
						// All four lists are appended together only when the bitmap exists, so
						// their indices stay aligned.
						bms.add(bm);
						dbAdUrls.add(ads.get(i).getUrl());
						dbAdTitles.add(ads.get(i).getTitle());
						// File path built from the storage root, decoded segments and the picture
						// name; initPagerItem loads the banner image from this path.
						bmsPath.add(FileUtils.SDPATH + StringDecoder.decode(8671)
								+ StringDecoder.decode(8672)+StringDecoder.decode(8673)+pic);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// GET JSON ARRAY

	private List<Map<String, Object>> getFakeData(FakeResponseDto responseDto) {

		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();

		Map<String, Object> map;

	// Builds a new row list from the response's detail entries; each row also keeps the full
	// detail object.
	if (responseDto != null && responseDto.getDetail().size() > 0) {
		for (int i = 0; i < responseDto.getDetail().size(); i++) {
			map = new HashMap<String, Object>();

			map.put(StringDecoder.decode(8648),
					responseDto.getDetail().get(i).getTitle());
			map.put(StringDecoder.decode(8649),
					responseDto.getDetail().get(i).getCreateDate());
			map.put(StringDecoder.decode(8650),
					responseDto.getDetail().get(i).getIncidentDesc());
			map.put(StringDecoder.decode(8651),
					responseDto.getDetail().get(i).getPic());
			// The id is concatenated with a decoded string, so the stored value is a String.
			map.put(StringDecoder.decode(8652), responseDto.getDetail().get(i)
					.getId()
					+ StringDecoder.decode(8653));
			map.put(StringDecoder.decode(8654), responseDto.getDetail().get(i));
			listItem.add(map);
		}

	}

		return listItem;

	}

	/**
	 * Same fields as getFakeData, but rows are appended to the static mData and that list is
	 * returned.
	 */
	private List<Map<String, Object>> addFakeData(FakeResponseDto responseDto) {

		Map<String, Object> map;

		if (responseDto != null && responseDto.getDetail().size() > 0) {

			for (int i = 0; i < responseDto.getDetail().size(); i++) {
				map = new HashMap<String, Object>();

				map.put(StringDecoder.decode(8620),
						responseDto.getDetail().get(i).getCreateDate());
				map.put(StringDecoder.decode(8621),
						responseDto.getDetail().get(i).getTitle());
				map.put(StringDecoder.decode(8622),
						responseDto.getDetail().get(i).getIncidentDesc());
				map.put(StringDecoder.decode(8623),
						responseDto.getDetail().get(i).getPic());
				map.put(StringDecoder.decode(8624), responseDto.getDetail().get(i)
						.getId()
						+ StringDecoder.decode(8625));
				map.put(StringDecoder.decode(8626), responseDto.getDetail().get(i));

				mData.add(map);
			}

		}

		return mData;
	}

	/**
	 * Builds ad rows; the image value is the localized path prefixed with a base built by
	 * apiBuild, and a missing locale throws to the caller.
	 */
	private List<Map<String, Object>> getAdData(String data) {

		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();

		Map<String, Object> map;

		// get index of language
		String locale = AndroidUtil.getLanguage(mContext);

		if (data == null || StringDecoder.decode(8627).equals(data)) {
			return listItem;
		}

		JSONArray txt = JSON.parseArray(data);

		for (int i = 0; i < txt.size(); i++) {
			map = new HashMap<String, Object>();

			// localized text for the current language
			map.put(StringDecoder.decode(8628),
					AndroidUtil.apiBuild(mContext, StringDecoder.decode(8629))
							+ JSON.parseObject(
									JSON.parseObject(txt.get(i).toString())
											.getString(StringDecoder.decode(8630))).get(locale)
									.toString());
			map.put(StringDecoder.decode(8631),
					JSON.parseObject(txt.get(i).toString())
							.getString(StringDecoder.decode(8632)).toString());
			map.put(StringDecoder.decode(8633),
					JSON.parseObject(txt.get(i).toString())
							.getString(StringDecoder.decode(8634)).toString());

			listItem.add(map);
		}

		return listItem;
	}

	/**
	 * Requests five ads from page 0; on the decoded success code it stores the parsed rows in
	 * mAdData and rebuilds the banner, which is read from database ads.
	 */
	private void adAsynchTask() {

		// api
		String api = AndroidUtil.apiBuild(mContext,
				StringDecoder.decode(8605));

		NewsReqDto dto = new NewsReqDto();

		dto.setLocale(AndroidUtil.getLanguage(mContext));

		dto.setPageSize(5);

		dto.setPageNo(0);

		HashMap<String, String> map = new HashMap<String, String>();

		try {
			map = AndroidUtil.objectToMap(dto);
		} catch (Exception e) {
			e.printStackTrace();
		}

		BaseTask task = new BaseTask(mContext, map, StringDecoder.decode(8606),
				api, false);
		task.setCallBack(new BaseTask.CallBack() {

			@Override
			public void setStr(String response) {

				Log.d(StringDecoder.decode(8132), response);

				try {

					// resolve response str
					ResponseBasicEncodeDto responseDto = JSON.parseObject(
							response, ResponseBasicEncodeDto.class);

					if (StringDecoder.decode(8133).equals(responseDto.getCode())) {

						String decodeStr = JSON.parseObject(
								responseDto.getData()).get(StringDecoder.decode(8134)).toString();

						mAdData = getAdData(decodeStr);

						reFresh();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void setErr() {
			}
		});
		task.execute();
	}

	/**
	 * Fetches one news page; type 1 replaces the rows and any other type appends them. Any
	 * response resets isRefresh and ends the list's refresh state.
	 */
	private void newsAsynchTask(final int page,
			final PullToRefreshLayout pullToRefreshLayout, final int type) {

		// api
		String api = AndroidUtil.apiBuild(mContext
				, newsListApiPath);

		NewsReqDto dto = new NewsReqDto();

		dto.setLocale(AndroidUtil.getLanguage(mContext));

		dto.setPageSize(QUERY_QUANTITY);

		dto.setPageNo(page);

		dto.setCompanyCode(companyCode);

		Map<String, String> map = new HashMap<String, String>();

		try {
			map = AndroidUtil.objectToMap(dto);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The same random string is handed to the task and then used to decode the response data,
		// so both must use this one value.
		final String randomStr = AndroidUtil.getN();

		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(dto), defaultKey, api,randomStr, false,
				false);
		
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			
			@Override
			public void setStr(String response) {
				Log.d(StringDecoder.decode(8105), response);

				// Called before parsing so the refresh indicator stops whatever the outcome.
				listViewFake.onRefreshComplete();
				try {

					// resolve response str
					ResponseBasicEncodeDto responseDto = JSON.parseObject(
							response, ResponseBasicEncodeDto.class);

					if (StringDecoder.decode(8106).equals(responseDto.getCode())) {
						// After a success, creating or showing the fragment no longer triggers
						// automatic reloads.
						firstTime = false;
						 String decodeStr = AndroidUtil.deCodeJson(responseDto.getData(),randomStr);

						 // The cast expects an integer total; any other value type throws into the
						 // catch below.
						 total = (int) JSON.parseObject(decodeStr).get(StringDecoder.decode(8107));
						if (type == 1) {
							mData = getData(JSON.parseObject(decodeStr).get(StringDecoder.decode(8108)).toString());
						} else {
							mData = addData(JSON.parseObject(
									decodeStr).get(StringDecoder.decode(8109)).toString());
						}
						
						// The footer doubles as the empty-list marker: visible with no rows,
						// hidden otherwise.
						if (mData == null || mData.size() == 0) {
							footer.setVisibility(View.VISIBLE);

						} else {
							footer.setVisibility(View.GONE);
						}
						// corresponding adapter
						fakeAdapter.setList(mData);

						// for refresh view
						fakeAdapter.notifyDataSetChanged();

					} else {
						if (mData == null || mData.size() == 0) {
							footer.setVisibility(View.VISIBLE);
						} else {
							footer.setVisibility(View.GONE);
						}
						// A failed load-more undoes its page++; for example page 3 falls back to
						// 2, so the next load-more asks for 3 again.
						if (type != 1) {
							FourFragment.this.page--;
						}
						AndroidUtil.showToastMessage(mContext,
								responseDto.getMessage());
					}
				} catch (Exception e) {
					if (mData == null || mData.size() == 0) {
						footer.setVisibility(View.VISIBLE);
					} else {
						footer.setVisibility(View.GONE);
					}
					e.printStackTrace();
					if (type != 1) {
						FourFragment.this.page--;
					}
					AndroidUtil.showToastMessage(mContext,
							R.string.error_system);
				}
				// Lets onLoading request further pages again.
				isRefresh = true;
			}

			@Override
			public void doSomething() {
				
			}
			

			@Override
			public void setErr() {
				// On a transport error only the refresh indicator and page number are reset.
				listViewFake.onRefreshComplete();
				if (type != 1) {
					FourFragment.this.page--;
				}
			}


		});
		task.execute();
	}

	/**
	 * Encapsulation of asynchronous tasks,for data refreshing
	 * 
	 */
	public class RefreshDataAsynTask extends
			AsyncTask<Void, Void, Integer> {

		/**
		 * Parsed inner response, set in doInBackground and read in onPostExecute.
		 */
		public FakeResponseDto rResponseDto;

		public String decodeStr;
		
		public EncodeResponseDto encodeResponseDto;

		private String response;

		public Integer type = 0;

		public PullToRefreshLayout pullToRefreshLayout;

		public RefreshDataAsynTask() {
			response = StringDecoder.decode(1605);
			decodeStr = StringDecoder.decode(1606);
		}

		public RefreshDataAsynTask(Integer type) {
			response = StringDecoder.decode(1607);
			decodeStr = StringDecoder.decode(1608);
			this.type = type;
		}

		public RefreshDataAsynTask(Integer type,
				PullToRefreshLayout pullToRefreshLayout) {
			response = StringDecoder.decode(1609);
			decodeStr = StringDecoder.decode(1610);
			this.type = type;
			this.pullToRefreshLayout = pullToRefreshLayout;
		}

		// 在doInBackground(Params...)之前被调用，在UI线程中执行
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Types 1 and 3 show a progress dialog, closed again in onPostExecute.
			if (type == 3 || type == 1) {
				pdHelper.showDialog(mContext, getString(R.string.loadmsg));
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// Stays -1 unless both the outer and the decrypted inner errCode are 0.
			int result = -1;
			try {
				String msg = AndroidUtil.getLanguage(mContext);

				FakeRequestDto fakeRequestDto = new FakeRequestDto();
				fakeRequestDto.setLocale(msg);
				fakeRequestDto.setStartNumber(page);
				fakeRequestDto.setPerpageNumber(QUERY_QUANTITY);
				
				String json = JSON.toJSONString(fakeRequestDto);
				String parameter = StringDecoder.decode(1611);
				String api = StringDecoder.decode(1612);
				// This random string is used for the request and again to decrypt the reply.
				String randomStr = AndroidUtil.getN();

				response = AndroidUtility.getEncodeJsonByGeneral(json,randomStr, api,
						parameter, mContext);

				// Null or the decoded sentinel response ends the task with -1.
				if (response == null
						|| StringDecoder.decode(1613).equals(response.trim())) {
					return result;
				}

				encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);

				if (encodeResponseDto.getErrCode() == 0) {

					decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(),randomStr);

					// The decrypted text is deserialized with flexjson rather than fastjson.
					rResponseDto = new JSONDeserializer<FakeResponseDto>()
							.deserialize(decodeStr,FakeResponseDto.class);

					if (rResponseDto.getErrCode() == 0) {
						result = 0;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}


		// 在doInBackground(Params...)之后被调用，在UI线程中执行
		@Override
		protected void onPostExecute(Integer result) {

			// The ad service request is sent after every run, successful or not.
			Intent getAd = new Intent(StringDecoder.decode(1614));
			getAd.putExtra(StringDecoder.decode(1615), 2);
			getAd.setPackage(StringDecoder.decode(1616));
			mContext.startService(getAd);
			
			listViewFake.onRefreshComplete();

			if (type == 1 || type == 3) {
				pdHelper.cancleDialog();
			}

			if (result == 0) {
				firstTime = false;

				// Unlike newsAsynchTask, type 1 here appends rows and every other type replaces
				// them.
				if (type != 1) {
					mData = getFakeData(rResponseDto);
				} else {
					mData = addFakeData(rResponseDto);
				}

				total = rResponseDto.getTotals();

				// start service for get pic
				Intent getPic = new Intent(StringDecoder.decode(1617));
				// A second service request passes the decrypted response text as an extra.
				getPic.putExtra(StringDecoder.decode(1618), 1);
				getPic.putExtra(StringDecoder.decode(1619), decodeStr);
				getPic.setPackage(StringDecoder.decode(1620));
				activity.startService(getPic);
				
				if (pullToRefreshLayout != null) {
					if (type != 1) {
						pullToRefreshLayout
								.refreshFinish(PullToRefreshLayout.SUCCEED);
					} else {
						pullToRefreshLayout
								.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
				}

				if (mData == null || mData.size() == 0) {
					footer.setVisibility(View.VISIBLE);
				} else {
					footer.setVisibility(View.GONE);
				}
				// corresponding adapter
				fakeAdapter.setList(mData);

				// for refresh view
				fakeAdapter.notifyDataSetChanged();

			} else {
				// Failure steps page back by one, with the same retry effect as in newsAsynchTask.
				page--;
				if (pullToRefreshLayout != null) {
					if (type != 1) {
						pullToRefreshLayout
								.refreshFinish(PullToRefreshLayout.FAIL);
					} else {
						pullToRefreshLayout
								.loadmoreFinish(PullToRefreshLayout.FAIL);
					}
				}
				if (mData == null || mData.size() == 0) {
					footer.setVisibility(View.VISIBLE);
				} else {
					footer.setVisibility(View.GONE);
				}
			}

			isRefresh = true;

		}
	}

	/**
	 * Memory is cleared on the calling thread; disk clearing runs on a new thread because Glide
	 * requires it off the main thread.
	 */
	public void clearCache(final Context context) {
		clearMemoryCache(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				clearDiskCache(context);
			}
		}).start();

	}

	public void clearMemoryCache(Context context) {
		Glide.get(context).clearMemory();
	}

	public void clearDiskCache(Context context) {
		Glide.get(context).clearDiskCache();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.d(StringDecoder.decode(8678), hidden + StringDecoder.decode(8679));
		// When shown again on Wi-Fi before any successful load, page 1 and the ads are reloaded;
		// offline with no rows, the footer and a no-network toast appear.
		if (!hidden) {
			if (NetWorkUtil.isWifiConnected()) {
				if (firstTime) {
					page = 1;
					total = 0;
					newsAsynchTask(page, null, 1);
				
					Intent getAd = new Intent(StringDecoder.decode(8680));
					getAd.putExtra(StringDecoder.decode(8681), 2);
					getAd.setPackage(StringDecoder.decode(8682));
					mContext.startService(getAd);
				}
			} else {
				if (mData == null || mData.size() == 0) {
					footer.setVisibility(View.VISIBLE);
					AndroidUtil.showToastMessage(mContext, R.string.no_network);
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// The receiver is registered on the activity before super.onAttach; onDestroy unregisters
		// it.
		mReceiver = new AdReceiver();
		IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(8674));
		activity.registerReceiver(mReceiver, intentFilter);
		super.onAttach(activity);
	}

	/**
	 * 接收广播
	 */
	public class AdReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// 刷新数据
			fakeAdapter.notifyDataSetChanged();

			// Each broadcast rebuilds the banner from the database ads.
			reFresh();
		}
	}

	private AdReceiver mReceiver;

	@Override
	public void onArticleSelected() {

		// Called by the host activity through its listener interface; on Wi-Fi it reloads page 1
		// regardless of firstTime.
		if (NetWorkUtil.isWifiConnected()) {
			page = 1;
			total = 0;
			newsAsynchTask(page, null, 1);
		}
	}

}
