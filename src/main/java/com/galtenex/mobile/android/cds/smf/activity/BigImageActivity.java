/*
 * Full-screen image viewer: it reads a list of image URLs and a start index from the intent
 * extras. It inflates one page per URL with Glide loading the image behind a placeholder, and
 * pages through them in a DecoratorViewPager. The title shows the 1-based position and the total.
 * In onCreate, init sets the first title, initAllItems must build the page views before initPaper
 * installs the adapter that indexes them, and the pager then jumps to the start index.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;

import java.util.ArrayList;
import java.util.List;

import decoder.StringDecoder;

public class BigImageActivity extends Base1Activity {
	private ImageView back;

	private DecoratorViewPager pager;

	/**
	 * Static, so the last selected position is shared across instances.
	 */
	private static int mCurrentItem = 0;

	private List<String> imgList = new ArrayList<String>();

	public DisplayMetrics displayMetrics=null;

	private TextView tv_title;

	/**
	 * Static start index from the extras; if no extras arrive it keeps the value from the previous
	 * use.
	 */
	public static int count=0;

	private ArrayList<View> items=new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested again here before setContentView, which must follow any window feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.big_image);
		mContext=this;
		
		Bundle bundle = getIntent().getExtras();
		if(bundle !=null){
			imgList= bundle.getStringArrayList(StringDecoder.decode(4140));
			count=bundle.getInt(StringDecoder.decode(4141));
		}
		init();
		initAllItems();
		initPaper();	
	}

	public void initPaper(){
		back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BigImageActivity.this.finish();	
			}
		});

		pager = (DecoratorViewPager) findViewById(R.id.pager);
		displayMetrics=this.getResources().getDisplayMetrics();
		pager.setNestedpParent((ViewGroup) pager.getParent());
		pager.setAdapter(new PagerAdapter() {

			public Object instantiateItem(View container, int position) {
				// The adapter count equals the items size, so the modulo leaves valid positions
				// unchanged; for 3 images, position 2 gives 2.
				View layout = items.get(position % items.size());
				pager.addView(layout);
				return layout;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return (arg0 == arg1);
			}

			@Override
			public int getCount() {
				return imgList.size();
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager rebuild its pages whenever the data set changes.
				return POSITION_NONE;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				mCurrentItem=position % items.size();
				pager.setCurrentItem(mCurrentItem);
				// Shows a 1-based index; position 0 of 5 images shows 1, the separator, then 5.
				tv_title.setText((mCurrentItem + 1) + StringDecoder.decode(10175) + imgList.size());
			}
		});

		// Starts on the page given in the extras; init already titled it with count + 1.
		pager.setCurrentItem(count);
	}

	private void initAllItems(){
		items.clear();
		for(int i=0;i<imgList.size();i++){
			items.add(initPagerItem(imgList.get(i)));
		}
	}

	private View initPagerItem(String imageUrl){
		// Inflated without a parent, so the view is attached only when the adapter adds it to the
		// pager.
		View layout = getLayoutInflater().inflate(R.layout.base_rotatelayout_image, null);
		ImageView imageView = (ImageView) layout.findViewById(R.id.image);
		// Glide loads the image asynchronously and shows the placeholder until it arrives.
		Glide.with(this).load(imageUrl).placeholder(R.drawable.defoit).into(imageView);
		return layout;
	}

	public void init() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		if(imgList!=null && imgList.size()>0){
			// The expression is evaluated left to right, so count + 1 is added as an integer
			// before the string concatenation; count 2 with 4 images gives 3, the separator, then
			// 4.
			tv_title.setText(count + 1 + StringDecoder.decode(4139) + imgList.size());
		}
	}
}
