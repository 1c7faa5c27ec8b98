/*
 * Shows the result of a product lookup. onCreate parses the JSON passed in the launching intent
 * into responseDto. It then calls init, which builds a fixed header row, optional second row and
 * one row per text entry into ll_product, and wires the back, detail, like and menu controls.
 * Image entries become pages of a swipeable pager with dot indicators, built after init because
 * initPaper uses tv_product assigned there. Sub-screens are started for a result, and
 * onActivityResult dispatches on request codes 1, 20, 21 and 28, often passing a code back to this
 * screen's caller and finishing. A receiver registered only between onResume and onPause rebuilds
 * the pager pages, and UserInfoQueryAsynchTask checks an entered password with the server before
 * opening V2GiftTypeActivity.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import com.galtenex.mobile.android.cds.smf.R;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.adapter.ProductPopAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.CustomerLoginRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.FakeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;
import com.galtenex.mobile.android.cds.smf.utils.AndroidShare;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.PopWindowUtils;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.scan.app.MyApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import decoder.StringDecoder;

/**
 * Shared state below (responseDto, imgList, items, the static mCurrentItem) is read by the pager,
 * the click handlers, the receiver and the background tasks, so they must stay consistent with
 * each other.
 */
public class V2QueryProductInfoActivity extends Base1Activity {
	private LinearLayout more_like;
	private RelativeLayout more_like1;
	private RelativeLayout rl_overdue;
	private RelativeLayout rl_img;
	/**
	 * Replaced in onCreate by a saved preference; comparisons with decoded constants decide
	 * whether leaving needs confirmation and whether the like action opens V2GiftTypeActivity
	 * directly.
	 */
	public String username = StringDecoder.decode(6563);
	public String password;
	public String localAddressStr = StringDecoder.decode(6564);// 定位地址
	private TextView tv_head;
	/**
	 * Keeps this empty default when the intent has no extras; otherwise it is replaced by the
	 * parsed JSON in onCreate.
	 */
	public RibbonUaidInfoByRecordResponseDto responseDto = new RibbonUaidInfoByRecordResponseDto();
	public List<TextList> textList = new ArrayList<TextList>();
	public List<ImgList> imgList = new ArrayList<ImgList>();
	public String accessName = StringDecoder.decode(6565);
	public boolean check = true;
	public String model = StringDecoder.decode(6566);
	private LinearLayout ll_product;
	public final int RIGHT = 0;
	public final int LEFT = 1;
	/**
	 * Static, so its value is shared by every instance. It holds the items index of the selected
	 * page, and the image click handlers use it to pick the imgList entry to enlarge.
	 */
	private static int mCurrentItem = 0;
	public Bitmap bm = null;
	public String path = StringDecoder.decode(6567);
	public String pic = StringDecoder.decode(6568);
	public List<String> pics = new ArrayList<String>();
	public String jsons = StringDecoder.decode(6569);
	/**
	 * Switched to the apk2 string in onCreate when type is non-null and differs from a decoded
	 * constant.
	 */
	public int historyType = R.string.sl_product_apk1_item;
	public String type = StringDecoder.decode(6570);
	public int selectType = 0;
	private LinearLayout ll_num;
	public IWXAPI api = null;
	private TextView tv_overdue;
	private PopupWindow mPopupWindowFirst;
	private TextView like;
	public TextView tv;
	public ImageView checkBox2, iv_search, checkBox1;
	public ImageView mPreSelectedBt;
	private TextView tv_product;
	private ImageView back;
	private TextView tv_detail;
	private DecoratorViewPager pager;
	/**
	 * One page view per image entry that passed initAllItems; entries that threw there are left
	 * out, so this list can be shorter than imgList.
	 */
	private ArrayList<View> items = new ArrayList<View>();
	public int width, height;
	public static final String APP_ID = null;
	public DisplayMetrics displayMetrics = null;
	/**
	 * Static and reset to 0 in onCreate, because a static survives from one instance of this
	 * screen to the next. init uses it for the first counter text, and DownloadAsynTask uses it as
	 * the image index.
	 */
	public static int count = 0;
	private ImageView iv_more;
	private View v_like1;
	private View v_like2;
	/**
	 * Receives the messages posted by DownloadAsynTask (what 1 on success, 2 on failure) and only
	 * defers to the base Handler behaviour.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	static {
		// Registers this class with StringDecoder when the class loads, which is before any
		// instance field initializer or method here calls decode.
		StringDecoder.initClass(V2QueryProductInfoActivity.class, 273);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_layout);
		mContext = this;
		username = preferenceHelper.getSavedData(
				StringDecoder.decode(6615),
				StringDecoder.decode(6616));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			jsons = bundle.getString(StringDecoder.decode(6617));
			localAddressStr = bundle.getString(StringDecoder.decode(6618));
			model = bundle.getString(StringDecoder.decode(6619));
			type = bundle.getString(StringDecoder.decode(6620));
			// The extras carry the response JSON plus address, model and type strings; jsons is
			// kept because it is forwarded to the image viewer and to the service started in init.
			responseDto = JSON.parseObject(jsons,
					RibbonUaidInfoByRecordResponseDto.class);
		}
		if (type != null && !StringDecoder.decode(6621).equals(type)) {
			historyType = R.string.sl_product_apk2_item;
		}

		textList = responseDto.getTextList();
		imgList = responseDto.getImgList();
		// An empty list is turned into null, so init hides rl_img and the pager below is never
		// built.
		if (imgList == null || imgList.size() == 0) {
			imgList = null;
		}
		count = 0;
		// init runs first: it assigns tv_product and iv_more, which initPaper and pupopwindowSet
		// rely on.
		init();
		if (imgList != null && imgList.size() > 0) {
			initAllItems();
			// items can be empty even with images, when every entry threw in initAllItems; the
			// pager is then left without an adapter.
			if (!items.isEmpty()) {
				initPaper();
			}
		}
		// isRegister 3 means not registered in this screen's logic: the prompt appears, and the
		// menu's register item only acts on this same value.
		if (responseDto.getIsRegister() != null
				&& responseDto.getIsRegister() == 3) {
			dialogToRegister();
		}
	}

	/**
	 * Adds one dot indicator per image when there are fewer than 6 images, then attaches the
	 * adapter and page listener. Example: 4 images give 4 dots with the first highlighted and the
	 * text counter hidden. With 6 or more images there are no dots and tv_product stays visible as
	 * the page counter.
	 */
	public void initPaper() {
		ll_num = (LinearLayout) findViewById(R.id.ll_num);
		if (imgList.size() < 6) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.sl_page_icons);
			for (int i = 0; i < imgList.size(); i++) {
				ImageView bt = new ImageView(this);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						bitmap.getWidth()
								+ AndroidUtility.dip2px(mContext, StringDecoder.decode(6610)),
						bitmap.getHeight());
				bt.setLayoutParams(params);
				bt.setImageResource((R.drawable.sl_page_icons));
				bt.setPadding(AndroidUtility.dip2px(mContext, StringDecoder.decode(6611)), 0,
						AndroidUtility.dip2px(mContext, StringDecoder.decode(6612)), 0);
				ll_num.addView(bt); // 在LinearLayout中添加ImageView对象
			}

			((ImageView) ll_num.getChildAt(0))
					.setImageResource(R.drawable.sl_page_icona);
			mPreSelectedBt = ((ImageView) ll_num.getChildAt(0));
			tv_product.setVisibility(View.GONE);
		}
		pager = (DecoratorViewPager) findViewById(R.id.viewpager);
		displayMetrics = getResources().getDisplayMetrics();
		pager.setNestedpParent((ViewGroup) pager.getParent());
		// The page count comes from imgList but the views come from items by index modulo
		// items.size(). Example: 3 images with only 2 built views give positions 0, 1, 2 showing
		// items 0, 1, 0.
		PagerAdapter pagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return imgList.size();
			}

			@Override
			public Object instantiateItem(View container, int position) {
				View layout = items.get(position % items.size());
				// Each view in items can be attached once at a time; destroyItem removes it again
				// before the same view is reused.
				pager.addView(layout);
				return layout;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager drop and recreate every page on
				// notifyDataSetChanged, which ProductReceiver relies on after rebuilding items.
				return POSITION_NONE;
			}
		};

		OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				Log.d(StringDecoder.decode(4843), StringDecoder.decode(4844));
				// Maps the pager position back into items. Because mCurrentItem is below
				// items.size(), which is at most imgList.size(), it is always a valid dot index
				// and image index below.
				mCurrentItem = (position % items.size());

				pager.setCurrentItem(mCurrentItem);
				// Counter text is the 1-based page number, a decoded separator, then the image
				// total, e.g. 2, separator, 5 for the second of five images.
				tv_product.setText(
						(mCurrentItem + 1) + StringDecoder.decode(4845) + imgList.size());
				if (imgList.size() < 6) {
					if (mPreSelectedBt != null) {
						// Clears the previously highlighted dot before highlighting the new one,
						// so exactly one dot stays active.
						mPreSelectedBt.setImageResource((R.drawable.sl_page_icons));
					}
					ImageView currentBt = (ImageView) ll_num
							.getChildAt(mCurrentItem);
					currentBt.setImageResource((R.drawable.sl_page_icona));
					mPreSelectedBt = currentBt;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		};

		pager.setAdapter(pagerAdapter);

		pager.setOnPageChangeListener(onPageChangeListener);
		// The listener is not called for the initial page, so it is invoked by hand to set the
		// counter and first dot.
		onPageChangeListener.onPageSelected(0);
		pager.setCurrentItem(0);

		// Each page image opens V2QueryBigImageActivity for the selected entry; ProductReceiver
		// repeats this wiring after it recreates the views.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).findViewById(R.id.iv_pager_image)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							Log.d(StringDecoder.decode(4832), StringDecoder.decode(4833));
							if (imgList == null || imgList.size() == 0) {
								return;
							}
							Intent i = new Intent(V2QueryProductInfoActivity.this,
									V2QueryBigImageActivity.class);
							Bundle mBundle = new Bundle();
							// Passes the large URL and value of the current entry, the original
							// jsons and the index; request code 1 is handled in onActivityResult.
							mBundle.putString(StringDecoder.decode(4834), imgList.get(mCurrentItem)
									.getBigUrl());
							mBundle.putString(StringDecoder.decode(4835), imgList
									.get(mCurrentItem).getValue());
							mBundle.putString(StringDecoder.decode(4836),
									jsons);
							mBundle.putInt(StringDecoder.decode(4837), mCurrentItem);
							i.putExtras(mBundle);
							startActivityForResult(i, 1);

						}

					});
		}
	}

	/**
	 * Rebuilds items from scratch so repeated calls (onCreate and each broadcast) never duplicate
	 * pages.
	 */
	private void initAllItems() {
		items.clear();
		if (imgList != null) {
			for (int i = 0; i < imgList.size(); i++) {
				try {
					String strPic = imgList.get(i).getSmallUrl();
					int k = strPic.lastIndexOf(StringDecoder.decode(6572));
					int j = strPic.lastIndexOf(StringDecoder.decode(6573));
					// Its return value is not used; substring throws when j is -1 or lies before k
					// + 1, and the catch then leaves this image out of items, as does a null small
					// URL.
					strPic.substring(k + 1, j);
					items.add(initPagerItem(imgList.get(i).getSmallUrl()));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Inflates one page; Glide loads the URL asynchronously into the page's image button and shows
	 * sl_loadfailed while loading.
	 */
	private View initPagerItem(String url) {
		View layout1 = getLayoutInflater().inflate(
				R.layout.sl_pager_item_layout, null);
		ImageButton imageView1 = (ImageButton) layout1
				.findViewById(R.id.iv_pager_image);
		Glide.with(V2QueryProductInfoActivity.this).load(url)
				.placeholder(R.drawable.sl_loadfailed).into(imageView1);
		return layout1;
	}

	/**
	 * The positive button starts RegistrationLotteryActivity with the uaid under request 28; a
	 * RESULT_OK there sets isRegister to 0 and shows the success dialog.
	 */
	private void dialogToRegister() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.register_failed);
		builder.setMessage(R.string.register_faileds);
		builder.setPositiveButton(R.string.register_go,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(mContext,
								RegistrationLotteryActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(StringDecoder.decode(5180), responseDto.getUaid());
						intent.putExtras(bundle);
						startActivityForResult(intent, 28);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.register_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Overdue responses (overdue == 1) show the overdue banner with its text and make
		// more_like invisible; any other value, including null, shows more_like and hides the
		// banner.
		tv_overdue = (TextView) findViewById(R.id.tv_overdue);
		rl_overdue = (RelativeLayout) findViewById(R.id.rl_overdue);
		more_like = (LinearLayout) findViewById(R.id.more_like);
		more_like1 = (RelativeLayout) findViewById(R.id.more_like1);

		if (responseDto.getOverdue() != null && responseDto.getOverdue() == 1) {
			rl_overdue.setVisibility(View.VISIBLE);
			more_like.setVisibility(View.INVISIBLE);
			tv_overdue.setText(R.string.register_failethsh);
		} else {
			more_like.setVisibility(View.VISIBLE);
			rl_overdue.setVisibility(View.GONE);
		}
		tv_product = (TextView) findViewById(R.id.tv_product);
		if (imgList != null && imgList.size() > 0) {
			// count is 0 here, so the first counter reads 1, separator, total.
			tv_product.setText((count + 1) + StringDecoder.decode(6574) + imgList.size());
		}
		iv_more = (ImageView) findViewById(R.id.iv_more);
		iv_more.setVisibility(View.VISIBLE);

		back = (ImageView) findViewById(R.id.back);

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When username differs from the decoded constant, leaving is immediate; otherwise
				// a confirm dialog is shown first. In both paths qrCodeType 2 returns result 2 to
				// the caller.
				if (!StringDecoder.decode(5199).equals(username)) {
					if (responseDto.getQrCodeType() == 2) {
						setResult(2);
					}
					finish();
				} else {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setMessage(R.string.logout_dialog);
					builder.setPositiveButton(R.string.tv_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (responseDto.getQrCodeType() == 2) {
										setResult(2);
									}
									finish();
								}
							});
					builder.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.show();

				}
			}
		});

		v_like1 = (View) findViewById(R.id.v_like1);
		v_like2 = (View) findViewById(R.id.v_like2);
		ll_product = (LinearLayout) findViewById(R.id.ll_product);
		// Only the first textList.size() slots are filled in the loop further down.
		LinearLayout lLayout[] = new LinearLayout[textList.size() + 4];
		LinearLayout.LayoutParams params;
		LinearLayout.LayoutParams params1;
		// 写死
		LinearLayout lLayoutFrist = new LinearLayout(this);
		lLayoutFrist.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		lLayoutFrist.setPadding(0,
				AndroidUtility.dip2px(mContext, StringDecoder.decode(6575)),
				AndroidUtility.dip2px(mContext, StringDecoder.decode(6576)),
				AndroidUtility.dip2px(mContext, StringDecoder.decode(6577)));
		lLayoutFrist.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams paramsFrist = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsFrist.weight = 1;

		LinearLayout lLayoutFrist1 = new LinearLayout(this);
		lLayoutFrist1.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lLayoutFrist1.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout lLayoutFrist2 = new RelativeLayout(this);
		lLayoutFrist2.setLayoutParams(new LayoutParams(getResources()
				.getDimensionPixelSize(R.dimen.verify_m), LayoutParams.WRAP_CONTENT));
		ImageView ivFrist = new ImageView(this);
		// With a non-null model different from the first constant, the service icon is used when
		// model equals a second constant and the code icon otherwise; with no such model, isShow 1
		// picks the code icon and any other value the service icon.
		if (model != null && !StringDecoder.decode(6578).equals(model)) {
			if (StringDecoder.decode(6579).equals(model)) {
				ivFrist.setImageResource(R.drawable.sl_service);
			} else {
				ivFrist.setImageResource(R.drawable.sl_button_code);
			}
		} else {
			if (responseDto.getIsShow() == 1) {
				ivFrist.setImageResource(R.drawable.sl_button_code);
			} else {
				ivFrist.setImageResource(R.drawable.sl_service);
			}
		}

		LinearLayout.LayoutParams paramsFrist1 = new LinearLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.verify_m),
				LayoutParams.WRAP_CONTENT);
		paramsFrist1.gravity = Gravity.CENTER_VERTICAL;
		ivFrist.setLayoutParams(paramsFrist1);
		lLayoutFrist2.addView(ivFrist);
		lLayoutFrist2.setPadding(0, 0, 0, 0);
		lLayoutFrist.addView(lLayoutFrist2, 0);

		TextView childFrist = new TextView(this);
		childFrist.setText(responseDto.getUaidScanMsg1());
		childFrist.setGravity(Gravity.CENTER_VERTICAL);
		childFrist.setPadding(0, 0, 0, AndroidUtility.px2dip(mContext, 5));
		childFrist.setLayoutParams(paramsFrist);
		Log.d(StringDecoder.decode(6580), getResources().getDimensionPixelSize(R.dimen.small_2)
				+ StringDecoder.decode(6581));
		childFrist.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.small_2));
		TextPaint tp1 = childFrist.getPaint();
		tp1.setFakeBoldText(true);
		lLayoutFrist1.addView(childFrist, 0);

		TextView childFrist2 = new TextView(this);
		childFrist2.setText(responseDto.getUaidScanMsg2());
		childFrist2.setGravity(Gravity.CENTER_VERTICAL);
		childFrist2.setPadding(0, AndroidUtility.px2dip(mContext, 5), 0, 0);
		childFrist2.setLayoutParams(paramsFrist);
		childFrist2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.small_2));
		childFrist2.setTextColor(getResources().getColor(R.color.font_gary));
		lLayoutFrist1.addView(childFrist2, 1);
		lLayoutFrist.addView(lLayoutFrist1, 1);
		ll_product.addView(lLayoutFrist);
		// A second fixed row appears only for one model value: it shows the access code when
		// present, otherwise the access name, each under its own bold label.
		if (model != null && StringDecoder.decode(6582).equals(model)) {
			if (responseDto.getAccessCode() != null) {
				// 写死2
				LinearLayout lLayoutSecond = new LinearLayout(this);
				lLayoutSecond.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				lLayoutSecond.setPadding(0,
						AndroidUtility.dip2px(mContext, StringDecoder.decode(6583)),
						AndroidUtility.dip2px(mContext, StringDecoder.decode(6584)),
						AndroidUtility.dip2px(mContext, StringDecoder.decode(6585)));
				lLayoutSecond.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams paramsSecond = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				paramsSecond.weight = 1;
				LinearLayout lLayoutSecond1 = new LinearLayout(this);
				lLayoutSecond1.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				lLayoutSecond1.setOrientation(LinearLayout.VERTICAL);
				RelativeLayout lLayoutSecond2 = new RelativeLayout(this);
				lLayoutSecond2.setLayoutParams(new LayoutParams(getResources()
						.getDimensionPixelSize(R.dimen.verify_m),
						LayoutParams.WRAP_CONTENT));
				ImageView ivSecond = new ImageView(this);
				ivSecond.setImageResource(R.drawable.sl_lines_gary);

				LinearLayout.LayoutParams paramsSecond1 = new LinearLayout.LayoutParams(
						getResources()
								.getDimensionPixelSize(R.dimen.verify_m),
						LayoutParams.WRAP_CONTENT);
				paramsSecond1.gravity = Gravity.CENTER_VERTICAL;
				ivSecond.setLayoutParams(paramsSecond1);
				lLayoutSecond2.addView(ivSecond);
				lLayoutSecond2.setPadding(0, AndroidUtility.px2dip(mContext, 20),
						0, 0);
				lLayoutSecond.addView(lLayoutSecond2, 0);

				TextView childSecond = new TextView(this);
				childSecond.setText(getString(R.string.verify_code));
				childSecond.setGravity(Gravity.CENTER_VERTICAL);
				childSecond.setPadding(0, 0, 0,
						AndroidUtility.px2dip(mContext, 5));
				childSecond.setLayoutParams(paramsSecond);
				Log.d(StringDecoder.decode(6586), getResources()
						.getDimensionPixelSize(R.dimen.small_2) + StringDecoder.decode(6587));
				childSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
						R.dimen.small_2));
				TextPaint tp = childSecond.getPaint();
				tp.setFakeBoldText(true);
				lLayoutSecond1.addView(childSecond, 0);

				TextView childSecond2 = new TextView(this);
				childSecond2.setText(responseDto.getAccessCode());
				childSecond2.setGravity(Gravity.CENTER_VERTICAL);
				childSecond2.setPadding(0,
						AndroidUtility.px2dip(mContext, 5), 0, 0);
				childSecond2.setLayoutParams(paramsSecond);
				childSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
						R.dimen.small_2));
				childSecond2.setTextColor(getResources().getColor(
						R.color.font_gary));
				lLayoutSecond1.addView(childSecond2, 1);
				lLayoutSecond.addView(lLayoutSecond1, 1);
				ll_product.addView(lLayoutSecond);
			} else {
				// 写死2
				LinearLayout lLayoutSecond = new LinearLayout(this);
				lLayoutSecond.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				lLayoutSecond.setPadding(0,
						AndroidUtility.dip2px(mContext, StringDecoder.decode(6593)),
						AndroidUtility.dip2px(mContext, StringDecoder.decode(6594)),
						AndroidUtility.dip2px(mContext, StringDecoder.decode(6595)));
				lLayoutSecond.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams paramsSecond = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				paramsSecond.weight = 1;
				LinearLayout lLayoutSecond1 = new LinearLayout(this);
				lLayoutSecond1.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				lLayoutSecond1.setOrientation(LinearLayout.VERTICAL);
				RelativeLayout lLayoutSecond2 = new RelativeLayout(this);
				lLayoutSecond2.setLayoutParams(new LayoutParams(getResources()
						.getDimensionPixelSize(R.dimen.verify_m),
						LayoutParams.WRAP_CONTENT));
				ImageView ivSecond = new ImageView(this);
				ivSecond.setImageResource(R.drawable.sl_lines_gary);

				LinearLayout.LayoutParams paramsSecond1 = new LinearLayout.LayoutParams(
						getResources()
								.getDimensionPixelSize(R.dimen.verify_m),
						LayoutParams.WRAP_CONTENT);
				paramsSecond1.gravity = Gravity.CENTER_VERTICAL;
				ivSecond.setLayoutParams(paramsSecond1);
				lLayoutSecond2.addView(ivSecond);

				lLayoutSecond.addView(lLayoutSecond2, 0);

				TextView childSecond = new TextView(this);
				childSecond.setText(getString(R.string.verify_name));

				childSecond.setGravity(Gravity.CENTER_VERTICAL);
				childSecond.setPadding(0, 0, 0,
						AndroidUtility.px2dip(mContext, 5));
				childSecond.setLayoutParams(paramsSecond);
				Log.d(StringDecoder.decode(6596), getResources()
						.getDimensionPixelSize(R.dimen.small_2) + StringDecoder.decode(6597));
				childSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
						R.dimen.small_2));
				TextPaint tp = childSecond.getPaint();
				tp.setFakeBoldText(true);
				lLayoutSecond1.addView(childSecond, 0);

				TextView childSecond2 = new TextView(this);
				childSecond2.setText(responseDto.getAccessName());
				childSecond2.setGravity(Gravity.CENTER_VERTICAL);
				childSecond2.setPadding(0,
						AndroidUtility.px2dip(mContext, 5), 0, 0);
				childSecond2.setLayoutParams(paramsSecond);
				childSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
						R.dimen.small_2));
				childSecond2.setTextColor(getResources().getColor(
						R.color.font_gary));
				lLayoutSecond1.addView(childSecond2, 1);
				lLayoutSecond.addView(lLayoutSecond1, 1);
				ll_product.addView(lLayoutSecond);
			}
		}
		// One row per text entry, built like the header: a colored bar icon and a bold key over a
		// gray value. The bar cycles by i % 3, so entries 0, 1, 2, 3 get red, blue, gray, red.
		for (int i = 0; i < textList.size(); i++) {
			lLayout[i] = new LinearLayout(this);
			lLayout[i].setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// Row ids run 0 to textList.size() - 1.
			lLayout[i].setId(i);
			lLayout[i].setPadding(0,
					AndroidUtility.dip2px(mContext, StringDecoder.decode(6588)),
					AndroidUtility.dip2px(mContext, StringDecoder.decode(6589)),
					AndroidUtility.dip2px(mContext, StringDecoder.decode(6590)));
			lLayout[i].setOrientation(LinearLayout.HORIZONTAL);
			params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			LinearLayout lLayout1 = new LinearLayout(this);
			lLayout1.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			lLayout1.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout lLayout2 = new RelativeLayout(this);
			lLayout2.setLayoutParams(new LayoutParams(getResources()
					.getDimensionPixelSize(R.dimen.verify_m), LayoutParams.WRAP_CONTENT));
			ImageView iv1 = new ImageView(this);
			if (i % 3 == 0) {
				iv1.setImageResource(R.drawable.sl_lines_red);
			} else if (i % 3 == 1) {
				iv1.setImageResource(R.drawable.sl_lines_blue);
			} else {
				iv1.setImageResource(R.drawable.sl_lines_gary);
			}

			params1 = new LinearLayout.LayoutParams(getResources()
					.getDimensionPixelSize(R.dimen.verify_m),
					LayoutParams.WRAP_CONTENT);
			params1.gravity = Gravity.CENTER_VERTICAL;
			iv1.setLayoutParams(params1);
			lLayout2.addView(iv1);

			lLayout2.setPadding(0, AndroidUtility.px2dip(mContext, 20), 0, 0);
			lLayout[i].addView(lLayout2, 0);
			TextView child = new TextView(this);
			child.setText(textList.get(i).getKey());
			child.setGravity(Gravity.CENTER_VERTICAL);
			child.setPadding(0, 0, 0,
					AndroidUtility.px2dip(mContext, 5));
			child.setLayoutParams(params);
			Log.d(StringDecoder.decode(6591), getResources().getDimensionPixelSize(R.dimen.small_2)
					+ StringDecoder.decode(6592));
			child.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
					R.dimen.small_2));
			TextPaint tp = child.getPaint();
			tp.setFakeBoldText(true);
			lLayout1.addView(child, 0);

			TextView child2 = new TextView(this);
			child2.setText(textList.get(i).getValue());
			child2.setGravity(Gravity.CENTER_VERTICAL);
			child2.setPadding(0, AndroidUtility.px2dip(mContext, 5),
					0, 0);
			child2.setLayoutParams(params);
			child2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
					R.dimen.small_2));
			child2.setTextColor(getResources().getColor(R.color.font_gary));
			lLayout1.addView(child2, 1);
			String web = textList.get(i).getValue();
			// Values that fully match the URL pattern become clickable and open WebViewActivity
			// through ClickListener.
			if (IsUrl(web)) {
				child2.setOnClickListener(new ClickListener(web));

			}
			lLayout[i].addView(lLayout1, 1);
			ll_product.addView(lLayout[i]);
		}
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(getString(R.string.verify_title));
		if (responseDto.getOverdue() != null && responseDto.getOverdue() == 1) {
			more_like.setVisibility(View.INVISIBLE);
		}
		// This model case forces selectType to 0 and hides more_like1; the menu listener is
		// installed right after for every model.
		if (model != null && !StringDecoder.decode(6598).equals(model)
				&& StringDecoder.decode(6599).equals(model)) {
			selectType = 0;
			pupopwindowSet();
			more_like1.setVisibility(View.GONE);
		}
		pupopwindowSet();
		tv_detail = (TextView) findViewById(R.id.tv_detail);

		// The detail button only works when model is null or equals the constant; then it returns
		// RESULT_OK, replaced by 3 when qrCodeType is 2, and finishes.
		if (model != null && !StringDecoder.decode(6598).equals(model)) {
			tv_detail.setText(R.string.mode_finished);
			tv_detail.setTextColor(mContext.getResources().getColor(
					R.color.gray));
		} else {
			tv_detail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(RESULT_OK);
					if (responseDto.getQrCodeType() == 2) {
						setResult(3);
					}
					finish();
				}
			});

		}
		like = (TextView) findViewById(R.id.like);
		// The like action is wired only for qrCodeType 2 or 4; type 5 hides more_like1 and any
		// other type leaves the button gray and unwired.
		if (responseDto.getQrCodeType() == 2
				|| responseDto.getQrCodeType() == 4) {

			like = (TextView) findViewById(R.id.like);
			like.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no model, or the constant model, V2GiftTypeActivity opens only when
					// username differs from the constant and isShow is 1. Otherwise a saved flag
					// either opens it directly or first asks for a password through
					// V2PasswordDialogActivity under request 21.
					if (model == null || StringDecoder.decode(5020).equals(model)) {
						if (!StringDecoder.decode(5021).equals(username)
								&& responseDto.getIsShow() == 1) {
							Intent intent = null;
							intent = new Intent(V2QueryProductInfoActivity.this, V2GiftTypeActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString(StringDecoder.decode(5022), responseDto.getArgotUaid());
							bundle.putString(StringDecoder.decode(5023), responseDto.getQueryUuid());
							intent.putExtras(bundle);
							startActivityForResult(intent, 20);

						}
					} else {
						String gift_controller = preferenceHelper.getSavedData(
								StringDecoder.decode(5024),
								StringDecoder.decode(5025));

						if (StringDecoder.decode(5026).equals(gift_controller)) {
							Intent intent = new Intent(
									V2QueryProductInfoActivity.this,
									V2GiftTypeActivity.class);
							Bundle bundle = new Bundle();
							// qrCodeType 4 sends the uaid, other types the argot uaid;
							// UserInfoQueryAsynchTask makes the same choice after a password
							// check.
							if (responseDto.getQrCodeType() == 4) {
								bundle.putString(StringDecoder.decode(5027), responseDto.getUaid());
							} else {
								bundle.putString(StringDecoder.decode(5029),
										responseDto.getArgotUaid());
							}

							bundle.putString(StringDecoder.decode(5028),
									responseDto.getQueryUuid());
							intent.putExtras(bundle);
							startActivityForResult(intent, 20);

							return;
						}
						Intent i = new Intent(V2QueryProductInfoActivity.this,
								V2PasswordDialogActivity.class);
						startActivityForResult(i, 21);
					}
				}
			});
			// Inside the parentheses && binds tighter than ||, so the active white label shows
			// when username differs from the constant and either model is non-null and differs
			// from the other constant or isShow is 1.
			if (!StringDecoder.decode(6600).equals(username)
					&& (model != null && !StringDecoder.decode(6601).equals(model)
							|| responseDto.getIsShow() == 1)) {
				like.setText(R.string.is_like);
				like.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				like.setTextColor(mContext.getResources().getColor(
						R.color.gray));
			}
		} else if (responseDto.getQrCodeType() == 5) {
			more_like1.setVisibility(View.GONE);
		} else {
			like.setTextColor(mContext.getResources().getColor(R.color.gray));
		}
		// Starts a service by a decoded action, limited to one package by setPackage, handing it
		// jsons and two fixed extras.
		Intent getPic = new Intent(
				StringDecoder.decode(6602));
		getPic.putExtra(StringDecoder.decode(6603), 1);
		getPic.putExtra(StringDecoder.decode(6604), StringDecoder.decode(6605));
		getPic.putExtra(StringDecoder.decode(6606), jsons);
		getPic.setPackage(StringDecoder.decode(6607));
		startService(getPic);
		rl_img = (RelativeLayout) findViewById(R.id.rl_img);
		// rl_img is hidden below when there are no images, so this handler only runs with a
		// non-empty imgList, and mCurrentItem picks the entry.
		rl_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(V2QueryProductInfoActivity.this,
						V2QueryBigImageActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString(StringDecoder.decode(5013), imgList.get(mCurrentItem).getBigUrl());
				mBundle.putString(StringDecoder.decode(5014), imgList.get(mCurrentItem).getValue());
				mBundle.putString(StringDecoder.decode(5015), jsons);
				mBundle.putInt(StringDecoder.decode(5016), mCurrentItem);
				i.putExtras(mBundle);
				startActivityForResult(i, 1);
			}
		});
		if (imgList == null || imgList.size() == 0) {
			rl_img.setVisibility(View.GONE);
		}

		if (model != null && !StringDecoder.decode(6608).equals(model)
				&& StringDecoder.decode(6609).equals(model)) {
			more_like1.setVisibility(View.GONE);
		}
		// qrCodeType 3 hides both action areas; this runs last, so it overrides the visibility set
		// earlier.
		if (responseDto.getQrCodeType() != null && responseDto.getQrCodeType() == 3) {
			more_like1.setVisibility(View.GONE);
			more_like.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// bm is only filled by DownloadAsynTask; recycling releases its pixel memory when the
		// screen goes away.
		if (bm != null) {
			bm.recycle();
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only, with the same exit rule as the back button in init: close at once, or confirm
		// first when username equals the constant. The key is consumed.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (!StringDecoder.decode(6622).equals(username)) {
			if (responseDto.getQrCodeType() == 2) {
				setResult(2);
			}
			finish();
		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(R.string.logout_dialog);
			builder.setPositiveButton(R.string.tv_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (responseDto.getQrCodeType() == 2) {
								setResult(2);
							}
							finish();
						}
					});
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();

		}
		return true;
	}

	/**
	 * Fetches the small image at index count into the activity's bm off the main thread and
	 * reports through myHandler. Its own responseDto field hides the activity's field inside this
	 * class.
	 */
	public class DownloadAsynTask extends AsyncTask<Void, Void, Boolean> {
		public FakeResponseDto responseDto;

		@Override
		protected Boolean doInBackground(Void... arg0) {
			boolean result = false;
			try {
				// Exceptions are printed and swallowed; the result depends only on whether bm is
				// non-null afterwards.
				bm = AndroidUtility.getBitMap(imgList.get(count).getSmallUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bm != null) {
				result = true;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Message message = new Message();
			if (result) {
				message.what = 1;
			} else {
				message.what = 2;

			}
			myHandler.sendMessage(message);
		}
	}

	/**
	 * Builds a file path from FileUtils.SDPATH, path and the pic argument, reads the whole file
	 * into memory and decodes it with the options from AndroidUtil.setOptions. A missing file or a
	 * failed decode both give the sl_loadfailed image, so the method does not return null unless
	 * that resource fails to decode.
	 */
	public Bitmap readFile(String pic) throws Exception {
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.sl_loadfailed);
		File file = new File(FileUtils.SDPATH + StringDecoder.decode(6624) + path
				+ StringDecoder.decode(6625) + pic + StringDecoder.decode(6626));
		if (file.exists()) {
			long len = file.length();
			// The buffer size is the file length, so the file is read in a single pass into one
			// array.
			byte[] bytes = new byte[(int) len];
			BufferedInputStream bufferedInputStream = new BufferedInputStream(
					new FileInputStream(file));
			bufferedInputStream.read(bytes);
			bufferedInputStream.close();
			BitmapFactory.Options first = new BitmapFactory.Options();
			first = AndroidUtil.setOptions(first);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
					first);
		} else {
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.sl_loadfailed);
		}
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.sl_loadfailed);
		}
		return bitmap;
	}

	@Override
	protected void onResume() {
		// A new receiver is registered on every resume and removed in onPause, so at most one is
		// registered while the screen is in the foreground.
		mReceiver = new ProductReceiver();
		IntentFilter intentFilter = new IntentFilter(
				StringDecoder.decode(6623));
		this.registerReceiver(mReceiver, intentFilter);
		super.onResume();
	}

	/**
	 * On the decoded broadcast action it rebuilds the page views, lets the adapter recreate every
	 * page (its getItemPosition returns POSITION_NONE), and wires the new views' click handlers
	 * again, since the old listeners belonged to discarded views.
	 */
	public class ProductReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra defaults to 0 when absent and is only logged.
			int pic = intent.getIntExtra(StringDecoder.decode(49), 0);
			Log.d(StringDecoder.decode(50), StringDecoder.decode(51) + pic);
			initAllItems();
			pager.getAdapter().notifyDataSetChanged();
			for (int i = 0; i < items.size(); i++) {
				items.get(i).findViewById(R.id.iv_pager_image)
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								Log.d(StringDecoder.decode(2074), StringDecoder.decode(2075));
								if (imgList == null || imgList.size() == 0) {
									return;
								}
								Intent i = new Intent(V2QueryProductInfoActivity.this,
										V2QueryBigImageActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putString(StringDecoder.decode(2076), imgList.get(
										mCurrentItem).getBigUrl());
								mBundle.putString(StringDecoder.decode(2077), imgList.get(
										mCurrentItem).getValue());
								mBundle.putString(
										StringDecoder.decode(2078),
										jsons);
								mBundle.putInt(StringDecoder.decode(2079), mCurrentItem);
								i.putExtras(mBundle);
								startActivityForResult(i, 1);

							}

						});
			}

		}
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mReceiver);
		super.onPause();
	}

	/**
	 * Assigned in onResume and unregistered in onPause; the two calls must stay paired, because
	 * unregistering a receiver that is not registered throws.
	 */
	private ProductReceiver mReceiver;

	/**
	 * Installs the more-menu listener. Share is always item 0; the register item is added as item
	 * 1 when isRegister is non-null and not 1.
	 */
	public void pupopwindowSet() {
		iv_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> localList = new ArrayList<String>();
				localList.add(getResources().getString(R.string.share));
				if(responseDto.getIsRegister()!=null&&responseDto.getIsRegister()!=1){
					localList.add(getResources().getString(R.string.tv_register));
				}
				ProductPopAdapter localAdapter = new ProductPopAdapter(
						V2QueryProductInfoActivity.this, localList, getResources()
								.getString(R.string.sl_point4));

				AdapterView.OnItemClickListener localOnItemClickListener = new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (mPopupWindowFirst != null
								&& mPopupWindowFirst.isShowing()) {
							mPopupWindowFirst.dismiss();
						}
						Intent intent = null;
						switch (position) {
						case 0:
							String product_name = StringDecoder.decode(2762);
							String product_desc = StringDecoder.decode(2763);
							String product_url = StringDecoder.decode(2764);
							String product_img = StringDecoder.decode(2765);
							// Each share field starts from a decoded default and is replaced by
							// the matching social field of the response when that field is
							// non-null.
							if(responseDto.getSocialImgTxt()!=null){
								product_name = responseDto.getSocialImgTxt();
							}
							if(responseDto.getSocialImgDesc()!=null){
								product_desc = responseDto.getSocialImgDesc();
							}
							if(responseDto.getSocialImgUrl()!=null){
								product_url = responseDto.getSocialImgUrl();
							}
							if(responseDto.getSocialImg()!=null){
								product_img = responseDto.getSocialImg();
							}
							AndroidShare as = new AndroidShare(V2QueryProductInfoActivity.this, product_name, product_img, product_desc, product_url);
							as.show(); 
							break;
						case 1:
							// Only isRegister 3 opens registration. Example: after a successful
							// registration onActivityResult sets isRegister to 0, so the item is
							// still listed but now shows the already-registered message.
							if(responseDto.getIsRegister() == 3){
								 intent = new Intent(mContext, RegistrationLotteryActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putString(StringDecoder.decode(2761), responseDto.getUaid());
								intent.putExtras(mBundle);
								startActivityForResult(intent, 28);
							} else {
								AndroidUtil.showToastMessage(mContext, R.string.isregistered);
							}
							break;
						default:
							break;
						}
					}
				};
				mPopupWindowFirst = PopWindowUtils.showListPopWindow(
						V2QueryProductInfoActivity.this,
						R.layout.sl_item_pupopwindow_list, v,
						localOnItemClickListener, localAdapter,
						localList.size() + 1, 0, 0, 60);
			}

		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 comes from V2QueryBigImageActivity, 20 from V2GiftTypeActivity, 21 from
		// V2PasswordDialogActivity and 28 from RegistrationLotteryActivity.
		switch (requestCode) {
		case 1:
			// Codes are remapped for this screen's caller: RESULT_OK gives 2 when qrCodeType is 2,
			// 1 gives 1, and 2 gives RESULT_OK; each of these finishes the screen.
			if (resultCode == RESULT_OK) {
				if (responseDto.getQrCodeType() == 2) {
					setResult(2);
				}
				finish();
			} else if (resultCode == 1) {
				setResult(1);
				finish();
			} else if (resultCode == 2) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		case 20:
			if (resultCode == RESULT_OK) {
				// Once the gift flow succeeds, either the whole more_like1 area is hidden or the
				// like button is marked finished and setClickable(false) stops its listener from
				// firing.
				if (model != null && !StringDecoder.decode(6613).equals(model)) {
					more_like1.setVisibility(View.GONE);
				} else {
					like.setText(R.string.mode_finished);
					like.setTextColor(mContext.getResources().getColor(
							R.color.gray));
					like.setClickable(false);
				}
			}
			break;
		case 21:
			// -1 is RESULT_OK; the password must be sent while Wi-Fi is connected, and other
			// connections only show the no-network message.
			if (resultCode == -1) {
				String result = data.getExtras().getString(StringDecoder.decode(6614));
				if (NetWorkUtil.isWifiConnected()) {
					UserInfoQueryAsynchTask userTask = new UserInfoQueryAsynchTask(
							result);
					userTask.execute();
				} else {
					AndroidUtil.showToastMessage(mContext,
							R.string.no_networks);
				}
			}
			break;
		case 28:
			if (resultCode == RESULT_OK) {
				// Setting 0 makes later taps on the menu's register item show the
				// already-registered message instead of reopening registration.
				responseDto.setIsRegister(0);
				dialogToRegisterSuccess();
			}
			break;
		}
	}

	private void dialogToRegisterSuccess() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.register_success);
		builder.setMessage(R.string.register_successs);
		builder.setPositiveButton(R.string.verify_succeds,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Posts username, the entered password and the locale as encoded JSON and maps the reply to an
	 * int for onPostExecute. Example codes: 0 success, -3 empty reply, -5 outer error, -8 outer
	 * code 150011, -6 inner error, and -1 when an exception occurs.
	 */
	private class UserInfoQueryAsynchTask extends
			AsyncTask<Void, Void, Integer> {

		public static final String PARAMETER_NAME = "checkPassWord";
		public static final String EMPTY_STRING = "";
		public static final String EMPTY_RESPONSE = "";
		public static final String API_PATH = "/webservice/user/checkPassWord";

		{
			// An instance initializer runs on every construction, in textual order before the
			// response and pwd initializers below that call decode.
			StringDecoder.initClass(UserInfoQueryAsynchTask.class, 31);
		}

		public EncodeResponseDto encodeResponseDto;
		public ResponseBasicDto responseBasicDto;
		public String response = StringDecoder.decode(4336);
		public String pwd = StringDecoder.decode(4337);

		/**
		 * Overrides pwd's initial value with the password returned from V2PasswordDialogActivity.
		 */
		public UserInfoQueryAsynchTask(String pwd) {
			this.pwd = pwd;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String s = EMPTY_STRING;
			int result = -1;
			try {
				String msg = AndroidUtil.getLanguage(mContext);
				CustomerLoginRequestDto userLoginBto = new CustomerLoginRequestDto();
				userLoginBto.setUserName(username);
				userLoginBto.setPassword(pwd);
				userLoginBto.setLocale(msg);
				String json = JSON.toJSONString(userLoginBto);
				String api = API_PATH;
				String parameter = PARAMETER_NAME;
				String n = AndroidUtil.getN();
				String t = Long.toString(new Date().getTime());
				// n and the millisecond timestamp t are passed in with the API path and parameter
				// name; n is used again below to decrypt the reply's value with decryptByAESByte.
				String decodeStr = AndroidUtility.getEncodeJson(json, n, t,
						api, parameter, mContext,false);
				if (decodeStr == null || EMPTY_RESPONSE.equals(decodeStr.trim())) {
					result = -3;
				} else {
					encodeResponseDto = JSON.parseObject(decodeStr,
							EncodeResponseDto.class);
					// Two error layers: the outer envelope's code decides whether the value can be
					// decrypted, and the decrypted inner response then carries its own code.
					if (encodeResponseDto.getErrCode() == 0) {
						response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(),n);
						responseBasicDto = JSON.parseObject(response,
								ResponseBasicDto.class);
						if (responseBasicDto.getErrCode() == 0) {
							result = 0;
						} else {
							result = -6;
						}
					} else if (encodeResponseDto.getErrCode() == 150011) {
						result = -8;
					} else {
						result = -5;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Dismisses the progress dialog that onPreExecute opened, before any branch runs.
			pdHelper.cancleDialog();
			// Success opens V2GiftTypeActivity under request 20 with the same uaid choice as the
			// like button.
			if (result == 0) {
				Intent intent = null;
				intent = new Intent(V2QueryProductInfoActivity.this, V2GiftTypeActivity.class);
				Bundle bundle = new Bundle();
				if (responseDto.getQrCodeType() == 4) {
					bundle.putString(StringDecoder.decode(4338), responseDto.getUaid());
				} else {
					bundle.putString(StringDecoder.decode(4340), responseDto.getArgotUaid());
				}

				bundle.putString(StringDecoder.decode(4339), responseDto.getQueryUuid());
				intent.putExtras(bundle);
				startActivityForResult(intent, 20);
			} else if (result == -3) {
				AndroidUtil.showToastMessage(mContext,
						R.string.checkuserpassword);
			} else if (result == -4) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.userregister);
			} else if (result == -5) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			} else if (result == -8) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
				// Code -8 sets V2HomeActivity.isLogout and passes V2HomeActivity.class to
				// finishAllActivity on the app manager.
				V2HomeActivity.isLogout = true;
				MyApplication.getAppManager().finishAllActivity(V2HomeActivity.class);

			} else if (result == -6) {

				AndroidUtil.showToastMessage(mContext,
						responseBasicDto.getErrMsg());
				// For inner codes 140702 and 10105 the screen also returns -2 to its caller and
				// finishes.
				if (responseBasicDto.getErrCode() == 140702
						|| responseBasicDto.getErrCode() == 10105) {
					setResult(-2);
					finish();
				}
			} else {
				AndroidUtil.showToastMessage(mContext,
						R.string.what_wrong);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pdHelper.showDialog(mContext,
					getString(R.string.checkuser_password));
		}

	}

	/**
	 * The pattern is a decoded string; matches() requires the whole value to fit it, not just a
	 * part.
	 */
	public static boolean IsUrl(String str) {
		String regex = StringDecoder.decode(6571);
		return match(regex, str);
	}

	/**
	 * Compiles the pattern on every call; no compiled pattern is cached.
	 */
	private static boolean match(String regex, String str) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * Holds one URL from a text entry and opens WebViewActivity with it and a fixed second extra,
	 * without expecting a result.
	 */
	class ClickListener implements OnClickListener {
		private String web;

		public ClickListener(String web) {
			this.web = web;

		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(V2QueryProductInfoActivity.this, WebViewActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString(StringDecoder.decode(9213), web);
			mBundle.putString(StringDecoder.decode(9214), StringDecoder.decode(9215));
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	}
}
