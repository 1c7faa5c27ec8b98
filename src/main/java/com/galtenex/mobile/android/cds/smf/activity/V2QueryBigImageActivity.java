/*
 * Shows a swipeable, full-screen gallery of the large images listed in a JSON record passed in the
 * intent extras. onCreate parses that JSON into responseDto and takes its image list. init sets
 * the "n of total" caption and starts a service with the same JSON. initAllItems builds one page
 * view per image, and initPaper attaches an adapter over those views and jumps to the starting
 * index. While the activity is resumed, a broadcast receiver rebuilds the page views and refreshes
 * the adapter whenever its action arrives.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import decoder.StringDecoder;

public class V2QueryBigImageActivity extends Base1Activity
{

	public Bitmap bm=null;
	/**
	 * These defaults come from decoded constants; url, title and jsons are replaced in onCreate
	 * when extras are present, while path and pic feed readFile.
	 */
	public String url=StringDecoder.decode(9515);
	public String title=StringDecoder.decode(9516);
	public String path=StringDecoder.decode(9517);
	public String pic = StringDecoder.decode(9518);
	public String jsons =StringDecoder.decode(9519);
	public RibbonUaidInfoByRecordResponseDto responseDto = new RibbonUaidInfoByRecordResponseDto();
	public List<ImgList> imgList = new ArrayList<ImgList>();
	
	private ImageView back;
	private TextView tv_product;	
	private DecoratorViewPager pager;
		
	private ProductReceiver mReceiver;
	public int height;
	 public RelativeLayout body_layout;
	 /**
	  * Both fields are static, so the start index from the extras and the last selected page are
	  * shared by every instance of this activity.
	  */
	 public static int count =0;
	 private static int mCurrentItem = 0 ; 
	
	/**
	 * Holds one inflated page view per image that was built without an exception; initAllItems
	 * refills it and the adapter hands these views out.
	 */
	private ArrayList<View> items = new ArrayList<View>();
	
	 public DisplayMetrics displayMetrics = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v2_viewimagelayout);
		mContext = this;
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {

			url = bundle.getString(StringDecoder.decode(9527));
			title = bundle.getString(StringDecoder.decode(9528));
			jsons = bundle.getString(StringDecoder.decode(9529));
			count = bundle.getInt(StringDecoder.decode(9530));
			
			// The image list inside this DTO decides how many pages and views exist.
			responseDto = JSON.parseObject(jsons, RibbonUaidInfoByRecordResponseDto.class);
		}
		
		imgList = responseDto.getImgList();
		
		// Order matters: init sets tv_product, which the page listener writes to, and initAllItems
		// fills items before the adapter asks for any view.
		init();
		initAllItems();
		initPaper();
	}
	

	
	public void initPaper()
	{
		pager = (DecoratorViewPager) findViewById(R.id.viewpager);
		displayMetrics = getResources().getDisplayMetrics();
		pager.setNestedpParent((ViewGroup) pager.getParent());
		
		PagerAdapter mPagerAdapter = new PagerAdapter()
		{
			@Override
			public Object instantiateItem(View container, int position)
			{
				// The position is wrapped into the view list, so with 3 views position 4 maps to
				// view 1; the view is added to the pager itself rather than to container.
				View layout=items.get(position % items.size());
				pager.addView(layout);
				return layout;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object)
			{
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}
			
			@Override
			public int getCount(){
				return imgList.size();
			}
			
			@Override
			public int getItemPosition(Object object) {
				// Returning POSITION_NONE makes notifyDataSetChanged drop and re-create every
				// page, so views rebuilt by the receiver are actually shown.
				return POSITION_NONE;
			}
		};
		
		pager.setAdapter(mPagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			//当您的页面被选中后触发该事件
			@Override
			public void onPageSelected(int position) 
			{
				// Example: selecting position 2 with 5 images sets the caption to "3", the
				// separator and "5".
				mCurrentItem = position%items.size();
				//设置当前显示的翻页图片，类似于Gallery的效果
				pager.setCurrentItem(mCurrentItem);	
				tv_product.setText((mCurrentItem + 1) + StringDecoder.decode(4821) + imgList.size());
			}
					
			//当页面滚动的时候触发该事件
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// Opens on the page index given in the extras.
		pager.setCurrentItem(count);
	}


	
	private void initAllItems()
	{
		// Clearing first keeps a rebuild from the receiver from appending a second copy of every
		// view.
		items.clear();
		
		for(int i=0;i<imgList.size();i++)
		{
			// If one entry fails, the error is printed and that image simply gets no page view.
			try {
				String strPic = imgList.get(i).getBigUrl();
				items.add(initPagerItem(strPic));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	private View initPagerItem(String imageUrl)
	{
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.v2_viewimagepageritem, null);
			
		ImageView imageView = (ImageView)layout.findViewById(R.id.image);
		// Glide loads the image asynchronously and shows the pictureload drawable until it
		// arrives.
		Glide.with(this).load(imageUrl).placeholder(R.drawable.pictureload).into(imageView);
		
		return layout;
	}

	public void init()
	{
		tv_product=(TextView)findViewById(R.id.title_textView);
		
		if(imgList!=null&&imgList.size()>0){
			// count is zero-based, so count 0 with 4 images reads "1", the separator and "4"; an
			// empty or null list leaves the caption untouched.
			tv_product.setText(count+1+StringDecoder.decode(9520)+imgList.size());
		}
				
	    back = (ImageView) findViewById(R.id.left_img_btn);
 		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				V2QueryBigImageActivity.this.finish();
			}
		});
	    
	    // Sends an explicit service intent, limited to one package, that carries the raw JSON
	    // record and two fixed extras.
	    Intent getPic = new Intent(StringDecoder.decode(9521));
	    
	    getPic.putExtra(StringDecoder.decode(9522), 1);
	    
	    getPic.putExtra(StringDecoder.decode(9523), StringDecoder.decode(9524));
	    
	    getPic.putExtra(StringDecoder.decode(9525), jsons);
	 
	    getPic.setPackage(StringDecoder.decode(9526));
	    
		startService(getPic);

	}
	
	/**
	* 回收位图，避免OOM产生
	*/
	@Override
	protected void onDestroy()
	{
		// Frees the pixel memory of the bm field if one was assigned.
		if(bm!=null)
		{				
			bm.recycle();
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * 任意按键关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Any key press closes the page; the event is still passed on to the superclass.
		finish();		
		return super.onKeyDown(keyCode, event);
	}



	public Bitmap readFile(String pic) throws Exception
	{
		
		Bitmap bm=null;		
		// The placeholder is decoded up front so it can be returned whenever the file is missing
		// or cannot be decoded.
		Bitmap map=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pictureload);
		
		// The file path is built from FileUtils.SDPATH, the path field and the pic argument,
		// joined by decoded separators.
		File file = new File(FileUtils.SDPATH+StringDecoder.decode(9532)+path + StringDecoder.decode(9533) + pic + StringDecoder.decode(9534));

		if(file.exists()){
			
			long filesizes=file.length();
			byte[] array = new byte[(int) filesizes];

		    BufferedInputStream inBuff = null;

			inBuff = new BufferedInputStream(new FileInputStream(file));

			// A single read fills the buffer; temp, the number of bytes read, drives the sampling
			// below.
			int temp = inBuff.read(array);

			inBuff.close();
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options = AndroidUtil.setOptions(options);
			
			// Files over 200 KB are downsampled by integer division: 1,024,000 bytes is 1000 KB,
			// giving inSampleSize 5, while 300 KB gives 1.
			if((temp/1024)>200)
			{
				options.inSampleSize = (temp/1024)/200;
			}
			
			bm=BitmapFactory.decodeByteArray(array, 0, array.length,options);
			
		}else
		{			
			bm=map;
		}
		
		if(bm==null)
			bm=map;
		
		return bm;
		
	}

	
	/**
	 * 图片广播接收器，收到后重建页面
	 */
	public class ProductReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The count extra is only logged; the rebuild below does not depend on it.
			int num = intent.getIntExtra(StringDecoder.decode(6669), 0);
			Log.d(StringDecoder.decode(6670), num + StringDecoder.decode(6671));
			
			// Rebuilds every page view, then notifies the adapter, which re-creates all pages
			// because of POSITION_NONE.
			initAllItems();
			pager.getAdapter().notifyDataSetChanged();					
			
		}
	}
	
	@Override
	protected void onResume()
	{
		// A new receiver is registered on each resume and unregistered in onPause, so broadcasts
		// are handled only while the page is in the foreground.
		mReceiver = new ProductReceiver();
        IntentFilter filter = new IntentFilter(StringDecoder.decode(9531));
		registerReceiver(mReceiver, filter);
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		unregisterReceiver(mReceiver);
		super.onPause();
	}

}
