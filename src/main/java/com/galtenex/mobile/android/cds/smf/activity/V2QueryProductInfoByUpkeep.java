/*
 * Shows one product's upkeep record, parsed from a JSON string passed in the intent extras, as a
 * swipeable image pager, a list of key/value text rows, an upkeep-day row and an invoice image,
 * with taps leading to web, feedback, invoice and big-image screens. onCreate parses the record,
 * then calls init, which builds the rows through showInfo and starts a service with the same JSON.
 * It then builds the pager pages and the pager if there are images, and lastly showPic loads the
 * invoice image from a local file or downloads it. The static mCurrentItem is shared by the page
 * listener and every click handler that opens the big image. A receiver registered from onResume
 * to onPause rebuilds the pages when its broadcast arrives. Results from the big-image screen are
 * mapped to this screen's own result before it finishes.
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
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepInfoResponseDto;
import com.galtenex.mobile.android.cds.smf.task.DownloadPicAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import decoder.StringDecoder;

public class V2QueryProductInfoByUpkeep extends Base1Activity {
	/** 图片的当前位置 */
	public static int count = 0;
	/**
	 * Static, so it is shared by every instance; it holds the index into imgList of the page on
	 * screen, set in onPageSelected as position % items.size(), and every big-image click reads
	 * it.
	 */
	private static int mCurrentItem = 0;
	private ImageView back;// 返回
	private TextView tv_product, tv_qa, tv_feedback, tv_specification, tv_head;
	private LinearLayout ll_product,more_like;
	/**
	 * Created in onCreate before init, so showInfo places this same view in the layout and showPic
	 * later swaps its bitmap.
	 */
	public ImageView childFrist2;// 购买凭证图片
	public ImageView checkBox1, checkBox2;
	private ImageView iv_more;
	public ImageView iv_search;
	public String username = StringDecoder.decode(1544);
	/**
	 * Kept as an empty record when the intent carries no extras; otherwise replaced by the parsed
	 * JSON.
	 */
	public GetUpkeepInfoResponseDto responseDto = new GetUpkeepInfoResponseDto();
	public List<TextList> textList = new ArrayList<TextList>();
	/**
	 * Set to null in onCreate when the record has no images, which is why later code tests it for
	 * null before size.
	 */
	public List<ImgList> imgList = new ArrayList<ImgList>();
	public Bitmap bm = null;
	public String path = StringDecoder.decode(1545);
	public String pic = StringDecoder.decode(1546);
	
	/**
	 * Not read or written anywhere in this class.
	 */
	public List<String> pics = new ArrayList<String>();
	/**
	 * Holds the raw JSON from the intent; it is forwarded unchanged to the service started in init
	 * and to the big-image screen.
	 */
	public String jsons = StringDecoder.decode(1547);

	
	/**
	 * One inflated page per image whose small URL passed the check in initAllItems, so it can be
	 * shorter than imgList.
	 */
	private ArrayList<View> items = new ArrayList<View>();
	
	

	// 保存之前的选中项
	public ImageView mPreSelectedBt;

	/**
	 * Receives one dot per image, only when there are two to five images.
	 */
	private LinearLayout ll_num; // 横向线性布局，用于放置图片位置

	// 定义ViewPager滑动试图
	private DecoratorViewPager pager;

	//用于获取屏幕高度
	public DisplayMetrics displayMetrics = null;
	
	private String uaid = StringDecoder.decode(1548);
	public int width,height;
	
	/**
	 * Keeps its decoded default unless a text row with the matching field code supplies a value in
	 * onCreate.
	 */
	private String specification = StringDecoder.decode(1549);
	private String qa = StringDecoder.decode(1550);
	private RelativeLayout rl_img;
	private ProductReceiver mReceiver;
	/**
	 * Read in onCreate before init so that showInfo can put it on childFrist2 right away; it stays
	 * null if the read throws.
	 */
	public Bitmap bt_invoice = null;
	
	private SimpleDateFormat formatDate
 = new SimpleDateFormat(StringDecoder.decode(1551));
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_v2_upkeep_product);
		mContext = this;
		childFrist2= new ImageView(this);
		// Compared against a decoded value by the back button and the back key to choose between
		// leaving at once and asking for confirmation.
		username = preferenceHelper.getSavedData(StringDecoder.decode(1565), StringDecoder.decode(1566));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			jsons = bundle.getString(StringDecoder.decode(1567));
			// fastjson maps the JSON onto the record; the string itself is kept in jsons for
			// forwarding.
			responseDto = JSON.parseObject(jsons, GetUpkeepInfoResponseDto.class);
		}
		uaid=responseDto.getArgotUaid();
		textList=responseDto.getTextList();
		imgList=responseDto.getImgList();
		// An empty list is turned into null, so a single null test covers both cases from here on.
		if (imgList==null||imgList.size()==0) {
			imgList=null;
		}
		count = 0;
		try {
			// A failed read only logs; childFrist2 then shows nothing until showPic loads or
			// downloads the file.
			bt_invoice = FileUtils.readFile(mContext, StringDecoder.decode(1568),responseDto.getImg());
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		// Scans every text row; when several rows carry the same field code the last one wins, and
		// when none does the default string stays.
		for (int i = 0; i < textList.size(); i++) {
			if (StringDecoder.decode(1569).equals(textList.get(i).getFieldCode())) {
				qa= textList.get(i).getValue();
			}
			if (StringDecoder.decode(1570).equals(textList.get(i).getFieldCode())) {
				specification=textList.get(i).getValue();
			}
		}
		Log.d(StringDecoder.decode(1571), StringDecoder.decode(1572)+formatDate
.format(System.currentTimeMillis()));
		// Must run before initPaper, because initPaper hides and updates tv_product, which is
		// found here.
		init();
		Log.d(StringDecoder.decode(1573), StringDecoder.decode(1574)+formatDate
.format(System.currentTimeMillis()));
		if (imgList!=null&&imgList.size()>0) {
			initAllItems();
			// Every small URL may fail the check in initAllItems; then no adapter is set and the
			// pager stays empty.
			if (!items.isEmpty()) {
				initPaper();
			}
		}
		Log.d(StringDecoder.decode(1575), StringDecoder.decode(1576)+formatDate
.format(System.currentTimeMillis()));
		showPic();
		Log.d(StringDecoder.decode(1577), StringDecoder.decode(1578)+formatDate
.format(System.currentTimeMillis()));
	}

	/**
	 * 初始化ViewPage
	 */
	public void initPaper() {
		// 定义滑动试图的下面数字图片
		ll_num = (LinearLayout) findViewById(R.id.ll_num);
		// Dots are shown only for two to five images and replace the text label; one image hides
		// the label with no dots; six or more keep the "position/total" label and add no dots.
		// Example: 3 images give 3 dots with the first one selected, while 8 images show the label
		// as 1, a separator, then 8.
		if (imgList.size() > 1&&imgList.size() < 6 ) {
			// 添加数字图片进去
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.num_paper);
			for (int i = 0; i < imgList.size(); i++) {

				ImageView bt = new ImageView(this);
				// Each dot is the indicator bitmap's width plus a dip margin wide, and its height
				// is the bitmap's own height.
				bt.setLayoutParams(new LayoutParams(bitmap.getWidth()
						+ AndroidUtility.dip2px(mContext, StringDecoder.decode(1562)), bitmap.getHeight()));
				bt.setImageResource(R.drawable.num_paper);
				bt.setPadding(AndroidUtility.dip2px(mContext, StringDecoder.decode(1563)), 0,
						AndroidUtility.dip2px(mContext, StringDecoder.decode(1564)), 0);
				ll_num.addView(bt);
			}

			((ImageView) ll_num.getChildAt(0))
					.setImageResource(R.drawable.num_paper_select);
			mPreSelectedBt = (ImageView) ll_num.getChildAt(0);
			tv_product.setVisibility(View.GONE);
		}else if(imgList.size() == 1){
			tv_product.setVisibility(View.GONE);
		}

		pager = (DecoratorViewPager) findViewById(R.id.pager);
		
		displayMetrics = getResources().getDisplayMetrics();
		
		// 设置NestedpParent
		pager.setNestedpParent((ViewGroup) pager.getParent());
		// 为ViewPager绑定适配器
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The count comes from imgList rather than items, and instantiateItem wraps with a
				// modulo: with 4 images but only 3 valid pages, position 3 shows page 0 again.
				return imgList.size();
			}

			@Override
			public int getItemPosition(Object object) {

				// POSITION_NONE makes the pager drop and re-create every page on
				// notifyDataSetChanged, which the receiver calls after it rebuilds items.
				return POSITION_NONE;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				// position需要%items.size()
				View layout = items.get(position % items.size());
				// The page view is added to the pager itself, the same view the container argument
				// refers to, and destroyItem removes it again.
				pager.addView(layout);

				return layout;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);

			}
		});

		ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Log.d(StringDecoder.decode(706), StringDecoder.decode(707));
				// Wraps the position into the range of built pages, moves the pager there and
				// refreshes the "n/total" label, whose total is the image count.
				mCurrentItem = position % items.size();
				pager.setCurrentItem(mCurrentItem);
				tv_product.setText((mCurrentItem + 1) + StringDecoder.decode(708) + imgList.size());
				
				// Same two-to-five test as at creation, so dots are updated only when they exist;
				// the previous one is reset before the new one is marked.
				if (imgList.size() > 1&&imgList.size() < 6) {
					if (mPreSelectedBt != null) {
						mPreSelectedBt
								.setImageResource(R.drawable.num_paper);
					}

					ImageView currentBt = (ImageView) ll_num
							.getChildAt(mCurrentItem);
					currentBt.setImageResource(R.drawable.num_paper_select);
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

		pager.setOnPageChangeListener(onPageChangeListener);

		// Registering the listener fires nothing, so it is called once by hand to set the label,
		// the first dot and mCurrentItem before any swipe.
		onPageChangeListener.onPageSelected(0);
	
		// 默认位置为0
		pager.setCurrentItem(0);
		// Each page opens the big image of mCurrentItem with request code 1, whose result
		// onActivityResult maps to this screen's own result.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).findViewById(R.id.imageView_guide).setOnClickListener(new OnClickListener() {
			@Override
				public void onClick(View v) {
					Log.d(StringDecoder.decode(687), StringDecoder.decode(688));
					if (imgList!=null&&imgList.size()!=0) {
						Intent i = new Intent(mContext, V2QueryBigImageActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putString(StringDecoder.decode(689),imgList.get(mCurrentItem).getBigUrl());
						mBundle.putString(StringDecoder.decode(690), imgList.get(mCurrentItem).getValue());
						mBundle.putString(StringDecoder.decode(691), jsons);  
						mBundle.putInt(StringDecoder.decode(692), mCurrentItem);
						i.putExtras(mBundle); 
						startActivityForResult(i, 1);
					}
					}
				});
		}
		
}

	private void initAllItems() {
		// Cleared first because the receiver calls this again, and the list must not grow on each
		// rebuild.
		items.clear();
			if (imgList!=null) {
			for (int i = 0; i < imgList.size(); i++) {
			try {
			String strPic=imgList.get(i).getSmallUrl();
			// Both searches use lastIndexOf, so -1 is returned when a marker is missing.
			int k=strPic.lastIndexOf(StringDecoder.decode(1553));  
			int j=strPic.lastIndexOf(StringDecoder.decode(1554));
			// 文件名位置不合法时抛出异常，跳过该项
			strPic.substring(k+1, j);
			items.add(initPagerItem(imgList.get(i).getSmallUrl()));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
			}
	}

	/**
	 * Inflates a fresh page and lets Glide load the URL into its image button, with the launcher
	 * icon as placeholder until the image arrives.
	 */
	private View initPagerItem(String url) {
		View layout1 = getLayoutInflater()
				.inflate(R.layout.guide_item, null);
		ImageButton imageView1 = (ImageButton) layout1
				.findViewById(R.id.imageView_guide);
		Glide.with(this).load(url).placeholder(R.drawable.ic_launcher).into(imageView1);		 

		return layout1;
	}
	/**
	 * Variant that shows a bundled drawable on the page instead of loading a URL.
	 */
	private View initPagerItem(int resID) {
		View layout1 = getLayoutInflater()
				.inflate(R.layout.guide_item, null);
		ImageButton imageView1 = (ImageButton) layout1
				.findViewById(R.id.imageView_guide);
		imageView1.setImageResource(resID);
		return layout1;
	}

	public void init() {

		tv_product = (TextView) findViewById(R.id.tv_product);
		if (imgList!=null&&imgList.size()>0) {
			// Starts the label at count + 1, which is 1 after onCreate resets count, over the
			// image count.
			tv_product.setText((count + 1) + StringDecoder.decode(1555) + imgList.size());
		 
		}
		back = (ImageView) findViewById(R.id.imageView1);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only for the one username that equals the decoded value is a confirm dialog
				// shown; any other user leaves at once with result 2.
				if (!StringDecoder.decode(720).equals(username)) {
					setResult(2);
					finish();
					
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage(R.string.ispeak_gotocheck);
					builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							setResult(2);
							finish();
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
		// Builds the text rows now, so textList must already have been taken from the record in
		// onCreate.
		showInfo();

		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(getString(R.string.upkeep_button));
		tv_specification = (TextView) findViewById(R.id.tv_specification);
		// Opens a web page from the specification value taken from the text rows, together with a
		// second decoded extra.
		tv_specification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						WebViewActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString(StringDecoder.decode(715), specification);
				mBundle.putString(StringDecoder.decode(716), StringDecoder.decode(717));
				intent.putExtras(mBundle);
				V2QueryProductInfoByUpkeep.this.startActivity(intent);
			}
		});

		tv_qa = (TextView) findViewById(R.id.tv_qa);// 常见问题
		tv_qa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						WebViewActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString(StringDecoder.decode(890), qa);
				mBundle.putString(StringDecoder.decode(891), StringDecoder.decode(892));
				intent.putExtras(mBundle);
				V2QueryProductInfoByUpkeep.this.startActivity(intent);
			}
		});
		tv_feedback = (TextView) findViewById(R.id.tv_feedback);
		tv_feedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, V2FeedbackActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(StringDecoder.decode(865), uaid);
				intent.putExtras(bundle);
				// Started with request code 2, which onActivityResult does not handle, so this
				// screen ignores the feedback result.
				V2QueryProductInfoByUpkeep.this.startActivityForResult(intent, 2);
			}
		});
		// Starts a service by action and explicit package, passing the number 5, a decoded string
		// and the raw JSON.
		Intent getPic = new Intent(StringDecoder.decode(1556));
		getPic.putExtra(StringDecoder.decode(1557), 5);
		getPic.putExtra(StringDecoder.decode(1558), StringDecoder.decode(1559));
		getPic.putExtra(StringDecoder.decode(1560), jsons);
		getPic.setPackage(StringDecoder.decode(1561));
		startService(getPic);
		
		
		rl_img=(RelativeLayout) findViewById(R.id.guide_item);
		// No null check is needed here because the block below hides this view whenever there are
		// no images, so it cannot be tapped.
		rl_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,
						V2QueryBigImageActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString(StringDecoder.decode(904), imgList.get(mCurrentItem).getBigUrl());  
				mBundle.putString(StringDecoder.decode(905), imgList.get(mCurrentItem).getValue());
				mBundle.putString(StringDecoder.decode(906), jsons);  
				mBundle.putInt(StringDecoder.decode(907), mCurrentItem);
				i.putExtras(mBundle);
				startActivityForResult(i, 1);
			}
		});
		if (imgList==null||imgList.size()==0) {
			rl_img.setVisibility(View.GONE);
		}
		}
	/**
	 * 显示产品信息
	 * */
	public void showInfo() {
		ll_product = (LinearLayout) findViewById(R.id.ll_product);
		
		// Sized for every text row plus four, but only the text-row slots and slot size + 2 are
		// filled; the other slots stay null.
		LinearLayout[] lLayout = new LinearLayout[textList.size()+4];
		for (int i = 0; i < textList.size() ; i++) {
			lLayout[i] = new LinearLayout(this);
			lLayout[i].setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// Each row's id is its array index, so the text rows get ids 0 to size - 1 and the day
			// row gets size + 2.
			lLayout[i].setId(i);
			lLayout[i].setPadding(0,
					AndroidUtility.dip2px(mContext, StringDecoder.decode(1584)),
					AndroidUtility.dip2px(mContext, StringDecoder.decode(1585)),
					AndroidUtility.dip2px(mContext, StringDecoder.decode(1586)));
			lLayout[i].setOrientation(LinearLayout.HORIZONTAL);

			// 创建一个线性布局的布局参数，将控件放入此布局,高度自适应。
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1.0f;
			LinearLayout lLayout1 = new LinearLayout(this);
			lLayout1.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			lLayout1.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout lLayout2 = new RelativeLayout(this);
			lLayout2.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.v2_point), LayoutParams.WRAP_CONTENT));
			ImageView iv1 = new ImageView(this);
			// The bullet colour cycles every three rows: rows 0, 3, 6 use color_dot, rows 1, 4 use
			// color_dot_1, and rows 2, 5 use color_dot_2.
			if (i%3==0) {
				iv1.setImageResource(R.drawable.color_dot);
			}else if (i%3==1) {
				iv1.setImageResource(R.drawable.color_dot_1);
			}else {
				iv1.setImageResource(R.drawable.color_dot_2);
			}
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.v2_point),LayoutParams.WRAP_CONTENT);
			params1.gravity = Gravity.CENTER_VERTICAL;
			iv1.setLayoutParams(params1);
			lLayout2.addView(iv1);
			// The 20 is converted with px2dip, unlike the dip2px calls used for the row padding.
			lLayout2.setPadding(0, AndroidUtility.px2dip(mContext, 20), 0, 0);
			lLayout[i].addView(lLayout2,0);
			// 创建一个TextView，界面设置
			TextView child = new TextView(this);
			child.setText(textList.get(i).getKey());
			child.setGravity(Gravity.CENTER_VERTICAL);
			child.setPadding(0, 0, 0,
					AndroidUtility.px2dip(mContext, 5));
			child.setLayoutParams(params);
			Log.d(StringDecoder.decode(1587), getResources().getDimensionPixelSize(R.dimen.v2_text_size)+StringDecoder.decode(1588));
			// The dimension is already in pixels, so the size is applied as COMPLEX_UNIT_PX to
			// avoid scaling it a second time.
			child.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.v2_text_size));
			TextPaint tp = child.getPaint();
			tp.setFakeBoldText(true);
			// 将textview放入线性布局中
			lLayout1.addView(child,0);
			TextView child2 = new TextView(this);
			child2.setText(textList.get(i).getValue());
			child2.setGravity(Gravity.CENTER_VERTICAL);
			child2.setPadding(0,
					AndroidUtility.px2dip(mContext, 5), 0, 0);
			child2.setLayoutParams(params);
			child2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.v2_text_size));
			child2.setTextColor(getResources().getColor(R.color.gray));
			lLayout1.addView(child2,1);
			String web=textList.get(i).getValue();
			// A value is made tappable only when the whole string matches the IsUrl pattern;
			// otherwise it stays plain text.
			if (IsUrl(web)) {
				child2.setOnClickListener(new ClickListener(web));
			}
			// 在主界面布局放上刚生成的LinearLayout
			lLayout[i].addView(lLayout1,1);
			
			ll_product.addView(lLayout[i]);
		}
			// The upkeep-day row goes into slot size + 2 and is appended to ll_product after every
			// text row, whatever the index.
			int j=textList.size()+2;
				lLayout[j] = new LinearLayout(this);
				lLayout[j].setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				lLayout[j].setId(j);
				lLayout[j].setPadding(0,
						AndroidUtility.dip2px(mContext, StringDecoder.decode(1589)),
						AndroidUtility.dip2px(mContext, StringDecoder.decode(1590)),
						AndroidUtility.dip2px(mContext, StringDecoder.decode(1591)));
				lLayout[j].setOrientation(LinearLayout.HORIZONTAL);
				// 创建一个线性布局的布局参数，将控件放入此布局,高度自适应。
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1.0f;
				LinearLayout lLayout1 = new LinearLayout(this);
				lLayout1.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				lLayout1.setOrientation(LinearLayout.VERTICAL);
				RelativeLayout lLayout2 = new RelativeLayout(this);
				lLayout2.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.v2_point), LayoutParams.WRAP_CONTENT));
				ImageView iv1 = new ImageView(this);
				iv1.setImageResource(R.drawable.color_dot_2);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.v2_point),LayoutParams.WRAP_CONTENT);
				params1.gravity = Gravity.CENTER_VERTICAL;
				iv1.setLayoutParams(params1);
				lLayout2.addView(iv1);
				lLayout2.setPadding(0, AndroidUtility.px2dip(mContext, 20), 0, 0);
				lLayout[j].addView(lLayout2,0);
				TextView child = new TextView(this);
				child.setText(R.string.upkeep_day);
				child.setGravity(Gravity.CENTER_VERTICAL);
				child.setPadding(0, 0, 0,
						AndroidUtility.px2dip(mContext, 5));
				child.setLayoutParams(params);
				Log.d(StringDecoder.decode(1592), getResources().getDimensionPixelSize(R.dimen.v2_text_size)+StringDecoder.decode(1593));
				child.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.v2_text_size));
				TextPaint tp = child.getPaint();
				tp.setFakeBoldText(true);
				// 将textview放入线性布局中
				lLayout1.addView(child,0);
				TextView child2 = new TextView(this);
				// Shows the record's day value followed by a decoded suffix.
				child2.setText(responseDto.getDay()+StringDecoder.decode(1594));
				child2.setGravity(Gravity.CENTER_VERTICAL);
				child2.setPadding(0, AndroidUtility.px2dip(mContext, 5), 0, 0);
				child2.setLayoutParams(params);
				child2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.v2_text_size));
				child2.setTextColor(getResources().getColor(R.color.gray));
				lLayout1.addView(child2,1);
				// 在主界面布局放上刚生成的LinearLayout
				lLayout[j].addView(lLayout1,1);
				
				ll_product.addView(lLayout[j]);
				
				 
			
			// The invoice row is always added last, after the day row, even when no invoice bitmap
			// could be read.
			LinearLayout lLayoutFrist = new LinearLayout(this);
			lLayoutFrist.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			lLayoutFrist.setPadding(0,
					AndroidUtility.dip2px(mContext, StringDecoder.decode(1595)),
					AndroidUtility.dip2px(mContext, StringDecoder.decode(1596)),
					AndroidUtility.dip2px(mContext, StringDecoder.decode(1597)));
			lLayoutFrist.setOrientation(LinearLayout.HORIZONTAL);

			// 创建一个线性布局的布局参数，将控件放入此布局,高度自适应。
			LinearLayout.LayoutParams paramsFrist = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsFrist.weight = 1.0f;
			LinearLayout lLayoutFrist1 = new LinearLayout(this);
			lLayoutFrist1.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			lLayoutFrist1.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout lLayoutFrist2 = new RelativeLayout(this);
			lLayoutFrist2.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.v2_point), LayoutParams.WRAP_CONTENT));
			ImageView ivFrist = new ImageView(this);
			ivFrist.setImageResource(R.drawable.color_dot);
			LinearLayout.LayoutParams paramsFrist1 = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.v2_point),LayoutParams.WRAP_CONTENT);
			paramsFrist1.gravity = Gravity.CENTER_VERTICAL;
			ivFrist.setLayoutParams(paramsFrist1);
			lLayoutFrist2.addView(ivFrist);
			lLayoutFrist2.setPadding(0, 0, 0, 0);
			lLayoutFrist.addView(lLayoutFrist2,0);
			// 创建一个TextView，界面设置
			TextView childFrist = new TextView(this);
			childFrist.setText(getString(R.string.upkeep_existingBills));
			childFrist.setGravity(Gravity.CENTER_VERTICAL);
			childFrist.setPadding(0, 0, 0,
					AndroidUtility.px2dip(mContext, 5));
			childFrist.setLayoutParams(paramsFrist);
			Log.d(StringDecoder.decode(1598), getResources().getDimensionPixelSize(R.dimen.v2_text_size)+StringDecoder.decode(1599));
			childFrist.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.v2_text_size));
			TextPaint tp1 = childFrist.getPaint();
			tp1.setFakeBoldText(true);
			// 将textview放入线性布局中
			lLayoutFrist1.addView(childFrist,0);
			// bt_invoice may still be null here; showPic, called later in onCreate, replaces the
			// bitmap.
			childFrist2.setImageBitmap(bt_invoice);
			childFrist2.setLayoutParams(new LinearLayout.LayoutParams(
					getResources().getDimensionPixelSize(R.dimen.v2_pic_size),getResources().getDimensionPixelSize(2131361819)));
			// Opens the invoice screen with the record's image name rather than the bitmap itself.
			childFrist2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						Intent intent = new Intent(mContext, V2InvoiceActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(StringDecoder.decode(902), responseDto.getImg());
						intent.putExtras(bundle);
						V2QueryProductInfoByUpkeep.this.startActivity(intent);
				}
			});
			lLayoutFrist1.addView(childFrist2,1);
			// 在主界面布局放上刚生成的LinearLayout
			lLayoutFrist.addView(lLayoutFrist1,1);
			
			ll_product.addView(lLayoutFrist);
		}
	public void showPic(){
		
		// The cache path is SDPATH plus three decoded segments plus the image name; when the file
		// is there it is read directly, otherwise the image is downloaded.
		File file = new File(FileUtils.SDPATH+StringDecoder.decode(1600)+StringDecoder.decode(1601)+StringDecoder.decode(1602)+responseDto.getImg());
		if (file.exists()) {
			try {
				childFrist2.setImageBitmap(FileUtils.readFile(mContext, StringDecoder.decode(1603),responseDto.getImg()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			
			DownloadPicAsynchTask downloadPicAsynchTask = new DownloadPicAsynchTask(mContext, responseDto.getImg());
			// On success the file is read back by the name the task reports, and the bitmap is set
			// on the same childFrist2 view; a failed read only logs.
			downloadPicAsynchTask.setCallBack(new DownloadPicAsynchTask.CallBack() {
				
				@Override
				public void successAction(String fileName) {
					try {
						childFrist2.setImageBitmap(FileUtils.readFile(mContext, StringDecoder.decode(3196),fileName));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			downloadPicAsynchTask.execute();
			}
	}
	@Override
	protected void onDestroy() {
		//回收bitmap
		if(bm != null){
			// Frees the field bitmap if one was set, before the activity is torn down.
			bm.recycle();
		}
		System.gc();
		
		super.onDestroy();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	        
			// Handles only the back key and repeats the on-screen back button's handling: leave at
			// once, or confirm first for that one username.
			if (keyCode != KeyEvent.KEYCODE_BACK) {
				return super.onKeyDown(keyCode, event);
			}
			if (!StringDecoder.decode(1579).equals(username)) {
				setResult(2);
				finish();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(R.string.ispeak_gotocheck);
				builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						setResult(2);
						finish();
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

	        // Returns true so the framework does not finish the activity as well; in the dialog
	        // branch the screen stays until the user confirms.
	        return true;
  
	 }
	/**
	 * Looks for the picture under SDPATH, the path field and the given name joined with decoded
	 * pieces, and falls back to the launcher icon when the file is missing or cannot be decoded.
	 */
	public Bitmap readFile(String pic) throws Exception {
		Bitmap bm;
		BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_launcher);
		File file = new File(FileUtils.SDPATH + StringDecoder.decode(1581) + path + StringDecoder.decode(1582) + pic + StringDecoder.decode(1583));
		if (file.exists()) {
			long len = file.length();
			// The buffer is sized from the file length cast to int and filled by a single read
			// call.
			byte[] data = new byte[(int) len];
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(file));
			in.read(data);
			in.close();
			BitmapFactory.Options op = new BitmapFactory.Options();
			// Decode options come from AndroidUtil.setOptions before the bytes are turned into a
			// bitmap.
			op = AndroidUtil.setOptions(op);
			bm = BitmapFactory.decodeByteArray(data, 0, data.length, op);
		} else {

			bm = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.ic_launcher);

		}
		// decodeByteArray returns null for bytes it cannot decode; that case also falls back to
		// the launcher icon.
		if (bm == null) {
			bm = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.ic_launcher);
			
		}
		return bm;
	}
	@Override
	protected void onResume() {
		// A new receiver is registered on each resume and unregistered in onPause, so
		// registrations stay paired across the pause/resume cycle.
		mReceiver = new ProductReceiver();
		IntentFilter intentFilter  = new IntentFilter(StringDecoder.decode(1580));
		registerReceiver(mReceiver, intentFilter );
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		unregisterReceiver(mReceiver);
		super.onPause();
	}
	
	/**
	 * Rebuilds the pager pages when its broadcast arrives, for example once the service started in
	 * init has new data.
	 */
	public class ProductReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The int extra, defaulting to 0, is used only in the log line.
			int pic = intent.getIntExtra(StringDecoder.decode(2342), 0);
			Log.d(StringDecoder.decode(2343), StringDecoder.decode(2344)+pic);
				initAllItems();
				// Because getItemPosition returns POSITION_NONE, this re-creates every page from
				// the new views in items.
				pager.getAdapter().notifyDataSetChanged();
				// The rebuilt pages are new views without listeners, so the big-image click is
				// attached again, the same as in initPaper.
				for (int i = 0; i < items.size(); i++) {
				items.get(i).findViewById(R.id.imageView_guide).setOnClickListener(new OnClickListener() {
				@Override
					public void onClick(View v) {
						Log.d(StringDecoder.decode(108), StringDecoder.decode(109));
						if (imgList!=null&&imgList.size()!=0) {
							Intent i = new Intent(mContext, V2QueryBigImageActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putString(StringDecoder.decode(110),imgList.get(mCurrentItem).getBigUrl());
							mBundle.putString(StringDecoder.decode(111), imgList.get(mCurrentItem).getValue());
							mBundle.putString(StringDecoder.decode(112), jsons);
							mBundle.putInt(StringDecoder.decode(113), mCurrentItem);
							i.putExtras(mBundle); 
							startActivityForResult(i, 1);
						}
						}
					});
				}
			
		}

		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1, the big-image screen, is handled. Its -1 (RESULT_OK) becomes result 2,
		// its 1 stays 1, and its 2 becomes -1; each of these finishes this screen. Any other code,
		// such as 0 (RESULT_CANCELED), leaves the screen open.
		switch (requestCode) {
		case 1:
			if (resultCode == -1) {
				setResult(2);
				finish();
			}else if (resultCode==1) {
				setResult(1);
				finish();
			}else if (resultCode==2) {
				setResult(-1);
				finish();
			}
			break;	
		default:
			break;
		}
	}
	/**
	 * 判断 str 是否是合法的网址
	 * @param str
	 */
	public static boolean IsUrl(String str){ 
		
		 String regex=StringDecoder.decode(1552);
		return match(regex, str); 
	} 
	
	/**
	 * @param regex 正则表达式字符串
	 * @param str 要匹配的字符串
	 * @return 如果str 符合 regex的正则表达式格式,返回true, 否則返回 false;
	 */
	private static boolean match(String regex, String str) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		// matches() requires the entire string to fit the pattern, not just a part of it, and the
		// pattern is compiled anew on every call.
		return matcher.matches();
	}
	/**
	 * Binds one row's URL at creation so each linked value opens its own address in
	 * WebViewActivity.
	 */
	class ClickListener implements View.OnClickListener {
		private String web;

		public ClickListener(String web) {
			this.web = web;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, WebViewActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString(StringDecoder.decode(8818), web);
			// A decoded second extra is sent with the URL, in the same way the specification and
			// Q&A buttons do.
			mBundle.putString(StringDecoder.decode(8819), StringDecoder.decode(8820));
			intent.putExtras(mBundle);
			V2QueryProductInfoByUpkeep.this.startActivity(intent);

		}

	}
}
