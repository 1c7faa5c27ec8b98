/*
 * Shows the result of a product code query as a screen of text rows, an image pager and an action
 * button. onCreate parses the JSON handed over in the intent extras into responseDto. init then
 * wires the header, the back handling, the overflow menu and the action button, and calls showInfo
 * to build the text rows; initAllItems and initPaper build the image pager from imgList. The
 * static mCurrentItem is shared between the pager listener and every handler that opens the big
 * image screen. onActivityResult translates results from the screens this one starts; its scanner
 * branch runs AccreditUaidByAuthCodeAsynchTask, whose callback updates responseDto and rebuilds
 * the rows. A ProductReceiver is registered only between onResume and onPause and rebuilds the
 * pager pages when its broadcast arrives.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.adapter.ProductPopAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.AccreditUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;
import com.galtenex.mobile.android.cds.smf.task.AccreditUaidByAuthCodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidShare;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.PopWindowUtils;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pixrotst.MALhHg84;

@SuppressWarnings("deprecation")
public class V2QueryProductInfoByAccreditCodeActivity extends Base1Activity {
	/**
	 * Holds the looked-up default until onCreate replaces it with the saved preference value. The
	 * back button, onKeyDown, the action button and the scan callback all compare it against
	 * looked-up strings to choose their branch.
	 */
	public String username = MALhHg84.GmlUG03c(5454);
	public String password;
	private PopupWindow mPopupWindowFirst;
	private TextView tv_head, tv_detail, tv_product;
	private ImageView back, iv_more;
	private LinearLayout ll_product, more_like,ll_num;
	private RelativeLayout rl_img, rl_overdue,more_like1;
	private TextView like,tv_overdue;
	public String localAddressStr = MALhHg84.GmlUG03c(5455);
	/**
	 * When the intent has no extras, this empty instance stays in place and is what init, showInfo
	 * and the click handlers read.
	 */
	public RibbonUaidByAuthCodeResponseDto responseDto = new RibbonUaidByAuthCodeResponseDto();

	public List<TextList> textList = new ArrayList<TextList>();
	public List<ImgList> imgList = new ArrayList<ImgList>();
	public String accessName = MALhHg84.GmlUG03c(5456);
	public boolean check = true;
	// 扫描类型
	public String model = MALhHg84.GmlUG03c(5457);

	public static final String APP_ID = null;

	public final int RIGHT = 0;
	public final int LEFT = 1;

	public Bitmap bm = null;
	public String path = MALhHg84.GmlUG03c(5458);
	public ImageView checkBox1, checkBox2;
	public String pic = MALhHg84.GmlUG03c(5459);
	public List<String> pics = new ArrayList<String>();
	public String jsons = MALhHg84.GmlUG03c(5460);
	/**
	 * Starts as text_lottery and is switched to text_favorate in onCreate when type differs from a
	 * looked-up value.
	 */
	public int historyType = R.string.text_lottery;
	public int height;
	public int width;
	public String type = MALhHg84.GmlUG03c(5461);
	private String uaidScanMsg1;
	private String uaidScanMsg2;
	public int selectType = 0;
	public IWXAPI api = null;

	/**
	 * Holds the pager pages, one per imgList entry whose small URL passes the substring check in
	 * initAllItems, so it can be shorter than imgList.
	 */
	private ArrayList<View> items = new ArrayList<>();
	private DecoratorViewPager pager;
	/**
	 * Tracks the indicator dot that currently shows big_point, so onPageSelected can shrink it
	 * back before enlarging the new one.
	 */
	public ImageView mPreSelectedBt;
	public DisplayMetrics displayMetrics = null;
	private ProductReceiver mReceiver;
	public TextView tv;
	public ImageView iv_search;

	/**
	 * These markers drive the parsing of scanned text in onActivityResult request 23.
	 */
	public static final String SCAN_RESULT_EXTRA = "scan_result";
	public static final String QUERY_URL_MARKER = "q.do?u=";
	public static final String QUERY_URL_PARAM_MARKER = "q?u=";
	public static final String QUERY_SEPARATOR = "?";
	public static final String PARAM_SEPARATOR = "&";
	public static final String KEY_VALUE_SEPARATOR = "=";
	public static final String DEFAULT_PRODUCT_TYPE = "";
	public static final String INITIAL_SCAN_UAID = "";
	public static final String EMPTY_SCAN_UAID = "";
	public static final String EMPTY_URL = "";
	public static final String EMPTY_PRODUCT_TYPE = "";

	static {
		// string decoder setup for this class
		MALhHg84.vTXs3PT_(V2QueryProductInfoByAccreditCodeActivity.class, 39);
	}

	private View v_like1, v_like2;

	/**
	 * Reset to 0 in onCreate, so the first counter label built in init always starts at 1.
	 */
	public static int count = 0;
	/**
	 * Static, so one value is shared by every instance of this activity. It is always an index
	 * into imgList, and the pager listener keeps it in range of items.
	 */
	private static int mCurrentItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature is requested before setContentView, because the platform rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v2_query_info);

		api = WXAPIFactory.createWXAPI(this, MALhHg84.GmlUG03c(5480), true);
		api.registerApp(MALhHg84.GmlUG03c(5481));

		mContext = this;
		// Replaces the field default with the saved value, so the comparisons in init and
		// onKeyDown see the stored user.
		username = preferenceHelper.getSavedData(MALhHg84.GmlUG03c(5482), MALhHg84.GmlUG03c(5483));
		/**
		 * 获取其他activity中传递的数据
		 */
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, jsons, localAddressStr, model, type and responseDto keep their field
		// defaults, and uaidScanMsg1 and uaidScanMsg2 stay null.
		if (bundle != null) {
			jsons = bundle.getString(MALhHg84.GmlUG03c(5484));
			localAddressStr = bundle.getString(MALhHg84.GmlUG03c(5485));
			model = bundle.getString(MALhHg84.GmlUG03c(5486));
			type = bundle.getString(MALhHg84.GmlUG03c(5487));
			responseDto = JSON.parseObject(jsons, RibbonUaidByAuthCodeResponseDto.class);
			uaidScanMsg1 = responseDto.getUaidScanMsg1();
			uaidScanMsg2 = responseDto.getUaidScanMsg2();
		}
		/**
		 * 获取当前记录类型
		 */
		if (type != null && !MALhHg84.GmlUG03c(5488).equals(type)) {
			historyType = R.string.text_favorate;
		}

		textList = responseDto.getTextList();
		imgList = responseDto.getImgList();
		// An empty image list is turned into null, so from here on imgList is either null or holds
		// at least one entry.
		if (imgList != null) {
			if (imgList.size() == 0) {
				imgList = null;
			}
		}
		count = 0;
		// init must run before initPaper, because initPaper and its page listener use tv_product,
		// which init looks up.
		init();
		if (imgList != null && imgList.size() > 0) {
			initAllItems();
			// The pager is set up only when at least one page was built, because instantiateItem
			// and onPageSelected compute position % items.size(), which would divide by zero with
			// no items.
			if (!items.isEmpty()) {
				initPaper();
			}
		}

		// An isRegister value of 3 prompts the user to register as soon as the screen opens. The
		// same value is checked again after a scan and in the overflow menu.
		if (responseDto.getIsRegister() != null) {
			if (responseDto.getIsRegister() == 3) {
				dialogToRegister();
			}
		}

	}

	/**
	 * Builds the indicator dots and the pager. It needs imgList to be non-empty, items to be
	 * non-empty and init to have already run.
	 */
	public void initPaper() {
		ll_num = (LinearLayout) findViewById(R.id.ll_num);
		// Dots are drawn only for fewer than 6 images, and the numeric counter tv_product is then
		// hidden. With 6 or more images only the counter is visible.
		if (imgList.size() < 6) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.small_point);
			for (int i = 0; i < imgList.size(); i++) {
				ImageView bt = new ImageView(this);
				bt.setLayoutParams(new ViewGroup.LayoutParams(
						bitmap.getWidth() + AndroidUtility.dip2px(mContext, MALhHg84.GmlUG03c(5477)), bitmap.getHeight()));
				bt.setImageResource(R.drawable.small_point);
				bt.setPadding(AndroidUtility.dip2px(mContext, MALhHg84.GmlUG03c(5478)), 0,
						AndroidUtility.dip2px(mContext, MALhHg84.GmlUG03c(5479)), 0);
				ll_num.addView(bt);
			}
			((ImageView) ll_num.getChildAt(0)).setImageResource(R.drawable.big_point);
			mPreSelectedBt = (ImageView) ll_num.getChildAt(0);
			tv_product.setVisibility(View.GONE);
		}
		pager = (DecoratorViewPager) findViewById(R.id.viewpager);

		displayMetrics = this.getResources().getDisplayMetrics();
		pager.setNestedpParent((ViewGroup) pager.getParent());
		pager.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(View container, int position) {
				// The adapter position is mapped onto the built pages with a modulo, so position 3
				// with 3 pages shows page 0.
				View layout = items.get(position % items.size());
				pager.addView(layout);
				return layout;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return imgList.size();
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged, which ProductReceiver calls, destroy
				// and recreate every page, so rebuilt views replace the old ones.
				return POSITION_NONE;
			}
		});
		ViewPager.OnPageChangeListener l = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Log.d(MALhHg84.GmlUG03c(2390), MALhHg84.GmlUG03c(2391));
				// For example, position 2 with 4 images gives mCurrentItem 2 and the label 3, the
				// looked-up separator, then 4.
				mCurrentItem = position % items.size();
				pager.setCurrentItem(mCurrentItem);
				tv_product.setText((mCurrentItem + 1) + MALhHg84.GmlUG03c(2392) + imgList.size());
				// Dots exist only when there are fewer than 6 images, so the child lookup is
				// guarded by the same test used when they were created.
				if (imgList.size() < 6) {
					if (mPreSelectedBt != null) {
						mPreSelectedBt.setImageResource(R.drawable.small_point);
					}
					ImageView bt = (ImageView) ll_num.getChildAt(mCurrentItem);
					bt.setImageResource(R.drawable.big_point);
					mPreSelectedBt = bt;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
		pager.setOnPageChangeListener(l);

		// The listener is called directly for page 0, so the label, the first dot and mCurrentItem
		// are set without waiting for a page change event.
		l.onPageSelected(0);
		pager.setCurrentItem(0);
		// initAllItems may have dropped entries, so the listeners go on the views that were built.
		for (int i = 0; i < items.size(); i++) {

			// Each page's image button opens V2QueryBigImageActivity with request code 1, whose
			// result onActivityResult maps onto this screen's own result.
			items.get(i).findViewById(R.id.ibt).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(MALhHg84.GmlUG03c(2358), MALhHg84.GmlUG03c(2359));
					if (imgList == null || imgList.size() == 0) {
					} else {
						Intent i = new Intent(V2QueryProductInfoByAccreditCodeActivity.this,
								V2QueryBigImageActivity.class);
						Bundle mBundle = new Bundle();
						// The extras come from imgList at mCurrentItem, the index kept by
						// onPageSelected, and not from the tapped view.
						mBundle.putString(MALhHg84.GmlUG03c(2360), imgList.get(mCurrentItem).getBigUrl());
						mBundle.putString(MALhHg84.GmlUG03c(2361), imgList.get(mCurrentItem).getValue());
						mBundle.putString(MALhHg84.GmlUG03c(2362), jsons);

						mBundle.putInt(MALhHg84.GmlUG03c(2363), mCurrentItem);

						i.putExtras(mBundle);
						startActivityForResult(i, 1);
					}
				}
			});
		}
	}

	/**
	 * Rebuilds items from scratch on each call, so the receiver can call it again without leaving
	 * duplicate pages behind.
	 */
	private void initAllItems() {
		items.clear();
		if (imgList != null) {
			for (int i = 0; i < imgList.size(); i++) {
				try {
					String strPic = imgList.get(i).getSmallUrl();
					// The substring below throws StringIndexOutOfBoundsException when j is -1 or
					// lies before k + 1. A null small URL throws NullPointerException at
					// lastIndexOf. Either way the catch block drops only that entry.
					int k = strPic.lastIndexOf(MALhHg84.GmlUG03c(5463));
					int j = strPic.lastIndexOf(MALhHg84.GmlUG03c(5464));
					// throws for malformed URLs, which skips the item
					strPic.substring(k + 1, j);
					items.add(initPagerItem(imgList.get(i).getSmallUrl()));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	private View initPagerItem(String url) {
		View layout1 = getLayoutInflater().inflate(R.layout.v2_big_layout, null);
		ImageButton imageView1 = (ImageButton) layout1.findViewById(R.id.ibt);
		// Glide loads the image asynchronously and shows images_product until it arrives.
		Glide.with(this).load(url).placeholder(R.drawable.images_product).into(imageView1);
		return layout1;
	}

	/**
	 * The positive button starts registration with the uaid under request code 28. When that
	 * returns RESULT_OK, onActivityResult sets isRegister to 0 and shows the success dialog.
	 */
	private void dialogToRegister() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.alert_dialog_title);
		builder.setMessage(R.string.register_text);
		builder.setPositiveButton(R.string.go_to_register, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(mContext, RegistrationLotteryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(MALhHg84.GmlUG03c(2374), responseDto.getUaid());
				intent.putExtras(bundle);
				startActivityForResult(intent, 28);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.register_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Looks up views, applies the expired state, wires the back, detail, action and image
	 * handlers, and starts a service with the query JSON. It reads responseDto, imgList and model,
	 * so it must run after onCreate has filled them.
	 */
	public void init() {
		tv_overdue = (TextView) findViewById(R.id.tv_overdue);
		rl_overdue = (RelativeLayout) findViewById(R.id.rl_overdue);
		more_like = (LinearLayout) findViewById(R.id.more_like);
		more_like1 = (RelativeLayout) findViewById(R.id.more_like1);
		// 设置产品过期 显示状态
		
		if (responseDto.getActStatus()!=null) {
			// Status 1 shows the overdue banner with its message. INVISIBLE keeps more_like's
			// space in the layout, while GONE on the banner in the other branches removes it.
			if (responseDto.getActStatus()==1) {
				rl_overdue.setVisibility(View.VISIBLE);
				more_like.setVisibility(View.INVISIBLE);
				tv_overdue.setText(responseDto.getActStatusMsg());
			} else {
				more_like.setVisibility(View.VISIBLE);
				rl_overdue.setVisibility(View.GONE);
			}
		}else {
			more_like.setVisibility(View.VISIBLE);
			rl_overdue.setVisibility(View.GONE);
		}
		
		tv_product = (TextView) findViewById(R.id.tv_product);
		if (imgList != null && imgList.size() > 0) {
			// count is 0 here, so the label starts at 1, the looked-up separator and the image
			// count.
			tv_product.setText((count+1) + MALhHg84.GmlUG03c(5465) + imgList.size());
		}
		iv_more = (ImageView) findViewById(R.id.iv_right);
		iv_more.setVisibility(View.VISIBLE);

		back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If username differs from the looked-up value, the screen finishes at once with
				// result 2. Otherwise a confirmation dialog decides, the same rule onKeyDown
				// applies.
				if (!MALhHg84.GmlUG03c(2689).equals(username)) {
					setResult(2);
					finish();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage(R.string.exit_current_activity_message);
					builder.setPositiveButton(R.string.confirm_btn, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							setResult(2);
							finish();
						}
					});
					builder.setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			}
		});

		v_like1 = (View) findViewById(R.id.v_like1);
		v_like2 = (View) findViewById(R.id.v_like2);
		// showInfo reads uaidScanMsg1, uaidScanMsg2 and textList, which onCreate sets before
		// calling init.
		showInfo();
		tv_head = (TextView) findViewById(R.id.nav_title_tv);
		tv_head.setText(getString(R.string.text_query));

		// Both branches install the overflow menu. Only the else branch makes tv_detail tappable,
		// finishing with -1, which equals RESULT_OK.
		if (model != null && !MALhHg84.GmlUG03c(5466).equals(model)) {
			if (MALhHg84.GmlUG03c(5467).equals(model)) {
				selectType = 0;
				more_like1.setVisibility(View.GONE);
			}
			pupopwindowSet();
			tv_detail = (TextView) findViewById(R.id.detail);
			tv_detail.setText(R.string.text_invited);
			tv_detail.setTextColor(mContext.getResources().getColor(R.color.black));
		} 
		else {
			pupopwindowSet();
			tv_detail = (TextView) findViewById(R.id.detail);
			tv_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(-1);
					finish();
				}
			});
		}

		like = (TextView) findViewById(R.id.like);
		like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An auth value of 2 opens the portrait scanner under request 23, after checking
				// the camera. Any other value opens V2GiftTypeActivity under request 20.
				if (responseDto.getAuth() == 2) {
					// 授权标签 打开二维码扫描页面
					if (!AndroidUtil.isCameraUseable(mContext)) {
						AndroidUtil.cameraAlert(mContext);
					} else {
						Intent intent = new Intent(mContext, CaptureActivityPortrait.class);
						Bundle bundle = new Bundle();
						bundle.putString(MALhHg84.GmlUG03c(2633), MALhHg84.GmlUG03c(2634));
						intent.putExtras(bundle);
						startActivityForResult(intent, 23);
					}
				} else {
					Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString(MALhHg84.GmlUG03c(2635), responseDto.getUaid());
					bundle.putString(MALhHg84.GmlUG03c(2636), responseDto.getQueryUuid());
					intent.putExtras(bundle);
					startActivityForResult(intent, 20);
				}
			}
		});
		// 有授权时显示输入兑换码按钮
		if (responseDto.getAuth() == 2) {
			like.setText(R.string.dialog_title_accrid_code);
			like.setTextColor(mContext.getResources().getColor(R.color.common_white));
		} else {
			// setOnClickListener above has already made the view clickable, so setClickable(false)
			// in the else branch has to come after it to disable taps.
			if (!MALhHg84.GmlUG03c(5476).equals(username) && responseDto.getIsShow() == 1) {
				// 设置动态显示
				like.setText(R.string.title_lottery);
				
				like.setTextColor(mContext.getResources().getColor(R.color.common_white));
			} else {
				// 设置显示为不可点击
				like.setClickable(false);
				like.setText(R.string.text_invited);
				like.setTextColor(mContext.getResources().getColor(R.color.black));
			}

		}

		// The intent carries an action, an int extra of 6, a looked-up pair and jsons. setPackage
		// restricts the target, since recent platform versions refuse implicit intents passed to
		// startService.
		Intent i = new Intent(MALhHg84.GmlUG03c(5468));
		i.putExtra(MALhHg84.GmlUG03c(5469), 6);
		i.putExtra(MALhHg84.GmlUG03c(5470), MALhHg84.GmlUG03c(5471));
		i.putExtra(MALhHg84.GmlUG03c(5472), jsons);
		i.setPackage(MALhHg84.GmlUG03c(5473));
		startService(i);

		rl_img = (RelativeLayout) findViewById(R.id.rl_img);
		rl_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(V2QueryProductInfoByAccreditCodeActivity.this, V2QueryBigImageActivity.class);
				Bundle mBundle = new Bundle();
				// rl_img is hidden below when imgList is null, so this handler is reached only
				// when images exist.
				mBundle.putString(MALhHg84.GmlUG03c(2567), imgList.get(mCurrentItem).getBigUrl());
				mBundle.putString(MALhHg84.GmlUG03c(2568), imgList.get(mCurrentItem).getValue());
				mBundle.putString(MALhHg84.GmlUG03c(2569), jsons);
				mBundle.putInt(MALhHg84.GmlUG03c(2570), mCurrentItem);

				i.putExtras(mBundle);
				startActivityForResult(i, 1);
			}
		});

		if (imgList == null || imgList.size() == 0) {
			rl_img.setVisibility(View.GONE);
		}

		// more_like1 is hidden when model equals one looked-up value and differs from another.
		if (model != null && !MALhHg84.GmlUG03c(5474).equals(model) && MALhHg84.GmlUG03c(5475).equals(model)) {
			more_like1.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends a header row and then one row per textList entry to ll_product without clearing it
	 * first, so a caller that rebuilds must call removeAllViews beforehand, as the scan callback
	 * does.
	 */
	public void showInfo() {

		ll_product = (LinearLayout) findViewById(R.id.ll_product);
		// The array has four spare slots; only the first textList.size() slots are filled by the
		// loop below.
		LinearLayout lLayout[] = new LinearLayout[textList.size()+4]; // 创建一个动态的线性布局
		/**
		 * 创建第一个线性布局
		 */
		// 设置第一个线性布局属性
		LinearLayout lLayoutFrist = new LinearLayout(this);
		lLayoutFrist.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lLayoutFrist.setPadding(0, AndroidUtility.dip2px(mContext, MALhHg84.GmlUG03c(5494)),
				AndroidUtility.dip2px(mContext, MALhHg84.GmlUG03c(5495)),
				AndroidUtility.dip2px(mContext, MALhHg84.GmlUG03c(5496)));
		lLayoutFrist.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams paramsFrist = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsFrist.weight = 1;
		// --------------------------------------------建立两个线性布局----------------------------------
		LinearLayout lLayoutFrist1 = new LinearLayout(this);
		lLayoutFrist1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lLayoutFrist1.setOrientation(LinearLayout.VERTICAL);
		// 生成图片布局
		RelativeLayout lLayoutFrist2 = new RelativeLayout(this);
		lLayoutFrist2.setLayoutParams(
				new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.W70), LayoutParams.WRAP_CONTENT));

		ImageView ivFrist = new ImageView(this);
		// When model is set and differs from the looked-up value, the icon depends on model.
		// Otherwise isShow 1 selects chat_more and any other value selects chat_scan_code.
		if (model != null && !MALhHg84.GmlUG03c(5497).equals(model)) {
			if (MALhHg84.GmlUG03c(5498).equals(model)) {
				ivFrist.setImageResource(R.drawable.chat_scan_code);
			} else {
				ivFrist.setImageResource(R.drawable.chat_more);
			}

		}else{
			if(responseDto.getIsShow()==1){
				ivFrist.setImageResource(R.drawable.chat_more);
			}else{
				ivFrist.setImageResource(R.drawable.chat_scan_code);
			}
		}
		LinearLayout.LayoutParams paramsFrist1 = new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.W70),
				LayoutParams.WRAP_CONTENT);
		paramsFrist1.gravity = Gravity.CENTER_VERTICAL;
		ivFrist.setLayoutParams(paramsFrist1);
		lLayoutFrist2.addView(ivFrist);
		lLayoutFrist2.setPadding(0, 0, 0, 0);
		lLayoutFrist.addView(lLayoutFrist2, 0);
		// 文本内容布局
		TextView childFrist = new TextView(this);
		childFrist.setText(uaidScanMsg1);
		childFrist.setGravity(Gravity.CENTER_VERTICAL);
		// The result of px2dip is passed straight to setPadding, which takes pixels.
		childFrist.setPadding(0, 0, 0, AndroidUtility.px2dip(mContext, 5f));
		childFrist.setLayoutParams(paramsFrist);
		Log.d(MALhHg84.GmlUG03c(5499),this.getResources().getDimensionPixelSize(R.dimen.W30)+MALhHg84.GmlUG03c(5500));
		// The size is given as COMPLEX_UNIT_PX with a pixel dimension, so the value is applied as
		// is and not scaled again.
		childFrist.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.W30));
		TextPaint tp1 = childFrist.getPaint();
		// 设置类容为粗体
		tp1.setFakeBoldText(true);
		lLayoutFrist1.addView(childFrist, 0);

		// 文本内容布局
		TextView childFrist2 = new TextView(this);
		childFrist2.setText(uaidScanMsg2);
		childFrist2.setGravity(Gravity.CENTER_VERTICAL);
		childFrist2.setPadding(0, AndroidUtility.px2dip(mContext, 5f), 0, 0);
		// Both text views share paramsFrist and its weight of 1.
		childFrist2.setLayoutParams(paramsFrist);
		childFrist2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.W30));
		childFrist2.setTextColor(this.getResources().getColor(R.color.information));
		lLayoutFrist1.addView(childFrist2, 1);
		lLayoutFrist.addView(lLayoutFrist1, 1);

		ll_product.addView(lLayoutFrist);

		/**
		 * 创建线性布局
		 */
		for (int i = 0; i < textList.size(); i++) {
			lLayout[i] = new LinearLayout(this);
			lLayout[i].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// Each row's id equals its index in textList.
			lLayout[i].setId(i);
			lLayout[i].setPadding(0, AndroidUtility.dip2px(mContext, MALhHg84.GmlUG03c(5501)),
					AndroidUtility.dip2px(mContext, MALhHg84.GmlUG03c(5502)),
					AndroidUtility.dip2px(mContext, MALhHg84.GmlUG03c(5503)));
			lLayout[i].setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			// --------------------------------------------建立两个线性布局----------------------------------
			LinearLayout lLayout1 = new LinearLayout(this);
			lLayout1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			lLayout1.setOrientation(LinearLayout.VERTICAL);
			// 生成图片布局
			RelativeLayout lLayout2 = new RelativeLayout(this);
			lLayout2.setLayoutParams(
					new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.W70), LayoutParams.WRAP_CONTENT));

			ImageView iv1 = new ImageView(this);
			// The icons cycle every three rows: rows 0, 1 and 2 get chat1, chat2 and chat3, and
			// row 3 starts again with chat1.
			if (i % 3 == 0) {
				iv1.setImageResource(R.drawable.chat1);
			} else if (i % 3 == 1) {
				iv1.setImageResource(R.drawable.chat2);
			} else {
				iv1.setImageResource(R.drawable.chat3);
			}
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.W70),
					LayoutParams.WRAP_CONTENT);
			params1.gravity = Gravity.CENTER_VERTICAL;
			iv1.setLayoutParams(params1);
			lLayout2.addView(iv1);
			lLayout2.setPadding(0, AndroidUtility.px2dip(mContext, 20f), 0, 0);
			lLayout[i].addView(lLayout2, 0);
			// 文本内容布局
			TextView child = new TextView(this);
			child.setText(textList.get(i).getKey());
			child.setGravity(Gravity.CENTER_VERTICAL);
			child.setPadding(0, 0, 0, AndroidUtility.px2dip(mContext, 5f));
			child.setLayoutParams(params);
			Log.d(MALhHg84.GmlUG03c(5504),this.getResources().getDimensionPixelSize(R.dimen.W30)+MALhHg84.GmlUG03c(5505));
			child.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.W30));
			TextPaint tp = child.getPaint();
			// 设置类容为粗体
			tp.setFakeBoldText(true);
			lLayout1.addView(child, 0);

			// 文本内容布局
			TextView child2 = new TextView(this);
			child2.setText(textList.get(i).getValue());
			child2.setGravity(Gravity.CENTER_VERTICAL);
			child2.setPadding(0, AndroidUtility.px2dip(mContext, 5f), 0, 0);
			child2.setLayoutParams(params);
			child2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.W30));
			child2.setTextColor(this.getResources().getColor(R.color.information));
			lLayout1.addView(child2, 1);
			String web = textList.get(i).getValue();
			// Only values that wholly match the pattern in IsUrl become tappable and open
			// WebViewActivity.
			if (IsUrl(web)) {
				child2.setOnClickListener(new ClickListener(web));
			}
			lLayout[i].addView(lLayout1, 1);
			// lLayout数组里面的线性布局是左右结构 第一个是左边 第二个是右边 有规律

			// 让线性布局添加到外部布局里面
			ll_product.addView(lLayout[i]);
		}
	}


	@Override
	protected void onDestroy() {
		// Recycles bm only when it was set, then asks for a collection before the platform
		// teardown.
		if (bm != null)
			bm.recycle();
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back keep their default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Applies the same rule as the back button: finish with result 2 directly, or first
		// confirm in a dialog.
		if (!MALhHg84.GmlUG03c(5489).equals(username)) {
			setResult(2);
			finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(R.string.exit_current_activity_message);
			builder.setPositiveButton(R.string.confirm_btn, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					setResult(2);
					finish();
				}
			});
			builder.setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
		// This runs only for the back key, and the event is consumed after the dialog or finish.
		return true;
	}

	/**
	 * Builds a path from FileUtils.SDPATH, the path field, the pic argument and looked-up parts.
	 * When the file exists it reads it into a buffer sized by its length and decodes it with
	 * options from AndroidUtil.setOptions. A missing file or a failed decode falls back to
	 * images_product.
	 */
	public Bitmap readFile(String pic) throws Exception {
		Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.images_product);
		File file = new File(FileUtils.SDPATH + MALhHg84.GmlUG03c(5491) + path + MALhHg84.GmlUG03c(5492) + pic
				+ MALhHg84.GmlUG03c(5493));
		if (file.exists()) {
			long len = file.length();
			byte[] data = new byte[(int) len];

			BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
			in.read(data);
			in.close();
			BitmapFactory.Options option = new BitmapFactory.Options();
			option = AndroidUtil.setOptions(option);
			bm = BitmapFactory.decodeByteArray(data, 0, data.length, option);
		} else {
			bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.images_product);
		}

		// decodeByteArray returns null for data it cannot decode, so the placeholder is used in
		// that case too.
		if (bm == null) {
			bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.images_product);
		}
		return bm;
	}

	/**
	 * Called when the activity will start interacting with the user.
	 */
	@Override
	protected void onResume() {
		// A new receiver is registered on each resume and the same instance is unregistered in
		// onPause, so broadcasts arrive only while this screen is in front.
		mReceiver = new ProductReceiver();
		IntentFilter intentFilter = new IntentFilter(MALhHg84.GmlUG03c(5490));
		registerReceiver(mReceiver, intentFilter);

		super.onResume();
	}

	/**
	 * Called when the system is about to start resuming a previous activity.
	 */
	@Override
	protected void onPause() {
		this.unregisterReceiver(mReceiver);
		super.onPause();
	}

	/*
	 * 定义广播接收器
	 */
	public class ProductReceiver extends BroadcastReceiver {

		/**
		 * Reads an int extra that defaults to 0 and logs it, then rebuilds the pages. The new
		 * views need their click listeners attached again, because the old views that carried them
		 * are discarded.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			int pic = intent.getIntExtra(MALhHg84.GmlUG03c(8912), 0);

			Log.d(MALhHg84.GmlUG03c(8913), MALhHg84.GmlUG03c(8914) + pic);
			initAllItems();
	        // Because getItemPosition returns POSITION_NONE, this call makes the pager drop its
	        // current pages and instantiate the rebuilt ones.
	        pager.getAdapter().notifyDataSetChanged();
	        for (int i = 0; i < items.size(); i++) {

				items.get(i).findViewById(R.id.ibt).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d(MALhHg84.GmlUG03c(3638), MALhHg84.GmlUG03c(3639));
						if (imgList == null || imgList.size() == 0) {
						} else {
							Intent i = new Intent(V2QueryProductInfoByAccreditCodeActivity.this,
									V2QueryBigImageActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putString(MALhHg84.GmlUG03c(3640), imgList.get(mCurrentItem).getBigUrl());
							mBundle.putString(MALhHg84.GmlUG03c(3641), imgList.get(mCurrentItem).getValue());
							mBundle.putString(MALhHg84.GmlUG03c(3642), jsons);

							mBundle.putInt(MALhHg84.GmlUG03c(3643), mCurrentItem);

							i.putExtras(mBundle);
							startActivityForResult(i, 1);
						}
					}
				});
			}
			
		}
	}

	/**
	 * The menu list is rebuilt on every tap. Share is always at position 0, and the register entry
	 * is added at position 1 only when isRegister is non-null and not 1.
	 */
	public void pupopwindowSet() {
		iv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> localList = new ArrayList<String>();
				localList.add(V2QueryProductInfoByAccreditCodeActivity.this.getResources().getString(R.string.share));
				if((responseDto.getIsRegister() != null) && (responseDto.getIsRegister() != 1)){
					localList.add(getResources().getString(R.string.text_register));
				}
				ProductPopAdapter localAdapter = new ProductPopAdapter(mContext, localList,
						getResources().getString(R.string.history));
				AdapterView.OnItemClickListener localOnItemClickListener = new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
						if ((mPopupWindowFirst != null) && (mPopupWindowFirst.isShowing())) {
							mPopupWindowFirst.dismiss();
						}						
						// Both positions dismiss the popup first. The switch relies on the order
						// in which the entries were added to localList.
						switch (position) {
						case 0:
							// Each looked-up default is replaced by the matching social field of
							// responseDto when that field is non-null.
							String pName = MALhHg84.GmlUG03c(2085);
							String pDesc = MALhHg84.GmlUG03c(2086);
							String pUrl = MALhHg84.GmlUG03c(2087);
							String pImg = MALhHg84.GmlUG03c(2088);
							if (responseDto.getSocialImgTxt() != null) {
								pName = responseDto.getSocialImgTxt();
							}
							if (responseDto.getSocialImgDesc() != null) {
								pDesc = responseDto.getSocialImgDesc();
							}
							if (responseDto.getSocialImgUrl() != null) {
								pUrl = responseDto.getSocialImgUrl();
							}
							if (responseDto.getSocialImg() != null) {
								pImg = responseDto.getSocialImg();
							}
							AndroidShare as = new AndroidShare(V2QueryProductInfoByAccreditCodeActivity.this, pName,
									pImg, pDesc, pUrl);
							as.show();
							break;
						case 1:	
							// Only isRegister 3 opens registration under request 28. Any other
							// value, such as the 0 set after a successful registration, shows the
							// already-registered toast.
							if (responseDto.getIsRegister() == 3) {
								Intent intent = new Intent(mContext, RegistrationLotteryActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putString(MALhHg84.GmlUG03c(2084), responseDto.getUaid());
								intent.putExtras(mBundle);
								startActivityForResult(intent, 28);
							} else{
								AndroidUtil.showToastMessage(mContext, R.string.already_register);
							}
							break;
						}
					}
				};
				mPopupWindowFirst = PopWindowUtils.showListPopWindow(mContext, R.layout.layout_product,
						V2QueryProductInfoByAccreditCodeActivity.this.iv_more, localOnItemClickListener, localAdapter,
						1 + localList.size(), 0, 0, 60);
			}
		});
	}

	/**
	 * ActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from the big image screen are translated before finishing: -1 becomes 2, 1 stays
		// 1 and 2 becomes -1. Any other code leaves the screen open.
		switch (requestCode) {
		case 1:
			if (resultCode == -1) {
				setResult(2);
				finish();
			} else if (resultCode == 1) {
				setResult(1);
				finish();
			} else if (resultCode == 2) {
				setResult(-1);
				finish();
			}
			break;
		// 返回的case事件
		case 20:
			// Once the gift screen returns OK, the action button shows text_invited in black and
			// stops taking taps.
			if (resultCode == -1) {
				like.setText(getResources().getString(R.string.text_invited));
				like.setTextColor(mContext.getResources().getColor(R.color.black));
				// 设置按钮不可以点
				like.setClickable(false);
			}
			break;
		// 授权码相机
		case 23:
			// Only a successful scan starts the task. Text that does not match the markers still
			// sends the initial empty uaid to the task.
			if (resultCode == RESULT_OK) {
				String scanUaid = INITIAL_SCAN_UAID;
				// 获取要解析的二维码信息
				String bundle = data.getStringExtra(SCAN_RESULT_EXTRA);
				if (bundle != null) {
					try {
						// 解析二维码信息
						if (!EMPTY_URL.equals(bundle.trim())
								&& ((bundle.contains(QUERY_URL_MARKER)) || (bundle.contains(QUERY_URL_PARAM_MARKER)))) {
							// 提取url参数
							String productType = DEFAULT_PRODUCT_TYPE;
							// For scanned text ending in q.do?u=ABC&x=1, this cut keeps u=ABC&x=1
							// after the first question mark. The split gives u=ABC first, and the
							// text after the equals sign, ABC, becomes scanUaid. A first parameter
							// with no equals sign is kept whole, because indexOf returns -1.
							bundle = bundle.substring(bundle.indexOf(QUERY_SEPARATOR) + 1);
							String[] arrayParam = bundle.split(PARAM_SEPARATOR);
							if ((arrayParam != null) && (arrayParam.length > 0)) {
								productType = arrayParam[0].substring(arrayParam[0].indexOf(KEY_VALUE_SEPARATOR) + 1);
							}
							if ((productType != null) && !EMPTY_PRODUCT_TYPE.equals(productType.trim())) {
								scanUaid = productType;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any parsing failure falls back to an empty uaid, and the task still runs
						// with it.
						scanUaid = EMPTY_SCAN_UAID;
					}
				}
				AccreditUaidByAuthCodeAsynchTask authUaidByAuthCodeTask = new AccreditUaidByAuthCodeAsynchTask(
						mContext, username, responseDto.getUaid(), responseDto.getQueryUuid(), scanUaid);
				// A null parse result is ignored. Both branches toast errMsg, but only errCode
				// 210001 updates the button, the messages and the registration state.
				authUaidByAuthCodeTask.setCallBack(new AccreditUaidByAuthCodeAsynchTask.CallBack() {
					@Override
					public void setStr(String str) {
						String jsonStr = str;
						AccreditUaidByAuthCodeResponseDto accreditUaidByAuthCodeResponseDto = JSON.parseObject(
								jsonStr, AccreditUaidByAuthCodeResponseDto.class);
						if (accreditUaidByAuthCodeResponseDto == null) {
							return;
						}
						if (accreditUaidByAuthCodeResponseDto.getErrCode() != 210001) {
							AndroidUtil.showToastMessage(mContext, accreditUaidByAuthCodeResponseDto.getErrMsg());
						} else {
							// 授权提示文字框
							AndroidUtil.showToastMessage(mContext, accreditUaidByAuthCodeResponseDto.getErrMsg());
							if (!(MALhHg84.GmlUG03c(9900).equals(username))) {
								like.setText(R.string.title_lottery);
								
								// This listener replaces the scanner handler, so later taps open
								// V2GiftTypeActivity under request 20. The text colour is left
								// unchanged.
								like.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString(MALhHg84.GmlUG03c(194), responseDto.getUaid());
										bundle.putString(MALhHg84.GmlUG03c(195), responseDto.getQueryUuid());
										intent.putExtras(bundle);
										startActivityForResult(intent, 20);
									}
								});
							} else {
								like.setClickable(false);
								like.setText(R.string.result_newuser);
								like.setTextColor(mContext.getResources().getColor(R.color.black));
							}
							// The new messages feed showInfo. The existing rows are cleared first,
							// because showInfo only appends.
							uaidScanMsg1 = accreditUaidByAuthCodeResponseDto.getUaidScanMsg1();
							uaidScanMsg2 = accreditUaidByAuthCodeResponseDto.getUaidScanMsg2();
							responseDto.setIsRegister(accreditUaidByAuthCodeResponseDto.getIsRegister());
							// The stored isRegister is updated first, so the overflow menu
							// reflects it, and a value of 3 prompts registration again.
							if (accreditUaidByAuthCodeResponseDto.getIsRegister()==3) {
								dialogToRegister();
							}
							ll_product.removeAllViews();
							showInfo();
						}
					}
				});
				authUaidByAuthCodeTask.execute();
			}
			break;
		// 注册授权码
		case 28:
			if (resultCode == -1) {
				// Setting isRegister to 0 keeps the register entry in the overflow menu, because 0
				// is not 1, but selecting it now only shows the already-registered toast, because
				// 0 is not 3.
				responseDto.setIsRegister(0);
				dialogToRegisterSuccess();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows an informational dialog that only dismisses itself and leaves the screen as it is.
	 */
	private void dialogToRegisterSuccess() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.register_title);
		builder.setMessage(R.string.register_dailog_msg);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.show();
	}

	// 判断是否是网址
	public static boolean IsUrl(String str) {
		// The regex comes from a string lookup, and match uses matches(), so the whole value must
		// fit the pattern; a URL embedded in longer text does not count.
		String regex = MALhHg84.GmlUG03c(5462);
		return match(regex, str);
	}

	private static boolean match(String regex, String str) {
		// The pattern is compiled again on every call, once for each text row as showInfo builds
		// it.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * Keeps the value of one text row and opens WebViewActivity with it, plus a second fixed
	 * extra, when that row's value text is tapped.
	 */
	class ClickListener implements View.OnClickListener {
		
		private String web;

		public ClickListener(String web) {
			this.web = web;
		}

		// 设置View的点击事件
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(V2QueryProductInfoByAccreditCodeActivity.this, WebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(MALhHg84.GmlUG03c(2857), web);
			bundle.putString(MALhHg84.GmlUG03c(2858), MALhHg84.GmlUG03c(2859));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

}
