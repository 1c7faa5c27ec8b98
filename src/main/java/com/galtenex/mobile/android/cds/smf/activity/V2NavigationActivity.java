/*
 * Shows a three-page introductory guide in a ViewPager that advances on its own and lets the user
 * leave it for the home screen. onCreate builds the three pages up front and installs an adapter
 * that adds and removes those same views. It also keeps the radio group in step with the selected
 * page and posts a self-rescheduling runnable. mCurrentItem is shared by that runnable and the
 * page listener, so automatic advancing continues from wherever the user swiped. The begin button
 * on the last page records a preference, opens V2HomeActivity and finishes; onDestroy removes the
 * runnable.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;
import android.os.Bundle;
import com.galtenex.mobile.android.cds.smf.R;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtenex.scan.utils.PreferenceHelper;

import java.util.ArrayList;

import decoder.StringDecoder;

public class V2NavigationActivity extends Base1Activity{

	private int[] imgResIDs = new int[] { R.drawable.trustkey_tst_1, R.drawable.trustkey_tst_2, R.drawable.trustkey_tst_3 };
	private int[] radioButtonID = new int[]{R.id.btn1,R.id.btn2,R.id.btn3};
	private ViewPager pager;
	/**
	 * Static, so every instance shares it; onCreate resets it to 0.
	 */
	private static int mCurrentItem=0;
	/**
	 * Set to 3 by initAllItems; while it is 0 the runnable only reschedules itself.
	 */
	private int mItem;
	private ArrayList<View> items=new ArrayList<View>();
	private RadioGroup mGroup;
	private Runnable runnable;
	/**
	 * True until the first run of mPagerAction, which shows page 0 instead of advancing.
	 */
	private boolean isFrist=true;
	private Runnable mPagerAction;
	public PreferenceHelper preferenceHelper;


	public DisplayMetrics displayMetrics = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_tst_layout);
		preferenceHelper = PreferenceHelper.getInstance(this);

        displayMetrics = getResources().getDisplayMetrics();

		initAllItems();
		
		mCurrentItem=0;
		isFrist=true;
		pager = (ViewPager) findViewById(R.id.viewpager);
		mGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
			@Override
			public int getCount() 
			{
				return imgResIDs.length;
			}
			@Override  
			public Object instantiateItem(View container, int position) {  
				// getCount is 3, so position % 3 equals position; the adapter reuses the views
				// from initAllItems rather than inflating new ones.
				View imgView = items.get(position % 3);  
				pager.addView(imgView);  
				return imgView;  
			}  
			@Override  
			public void destroyItem(View container, int position, Object object) {  
				View imgView = items.get(position % 3);  
				pager.removeView(imgView);  
			}  
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Records a user swipe so the next automatic step starts from that page.
				mCurrentItem = arg0 % 3;
				pager.setCurrentItem(mCurrentItem);
				mGroup.check(radioButtonID[mCurrentItem]);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mPagerAction=new Runnable() {
			@Override
			public void run() {
				// With the delays used here, page 0 shows at 100 ms, page 1 at 4100 ms and page 2
				// at 8100 ms; after that mCurrentItem stays 2 and each run reselects page 2.
				if(mItem!=0){
					if (isFrist) {
						mCurrentItem=0;
						isFrist=false;
					} else if(mCurrentItem != 2){
						mCurrentItem++;
                        Log.d(StringDecoder.decode(711), StringDecoder.decode(712) + mCurrentItem);
					}
					pager.setCurrentItem(mCurrentItem);
					mGroup.check(radioButtonID[mCurrentItem]);
				}
				// Reschedules unconditionally, so only the removeCallbacks in onDestroy stops the
				// cycle.
				pager.postDelayed(mPagerAction, 4000);
			}
		};
		pager.postDelayed(mPagerAction,100);
		
	}
	/**
	 * 初始化所有view
	 * */
	private void initAllItems() {
		// A page whose construction throws is logged and left out of the list.
		items = new ArrayList<View>();
		for (int i = 0; i < 3; i++) {
			try {
				items.add(initPagerItem(imgResIDs[i],i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mItem=3;
	}
	/**
	 * 初始化viewpager的一个页面
	 * @return 需要初始化的view
	 */
	private View initPagerItem(int resID, int position) 
	{
		View ll=(View) getLayoutInflater().inflate(R.layout.v_tst_guide, null);
		ImageView imageView = (ImageView) ll.findViewById(R.id.image);
		TextView tv_msg2 = (TextView) ll.findViewById(R.id.tv_msg2);
		TextView tv_msg1 = (TextView) ll.findViewById(R.id.tv_msg1);
		Button bt_begin = (Button)ll.findViewById(R.id.bt_begin);
		bt_begin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores a preference entry before leaving the guide for the home screen.
				preferenceHelper.setDataSave(StringDecoder.decode(693), StringDecoder.decode(694));

				Intent intent = new Intent(V2NavigationActivity.this, V2HomeActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
		});

		// Position 2 hides both messages and shows the begin button; positions 0 and 1 leave the
		// button as the layout defines it.
		switch (position)
		{
			case 0:
                tv_msg2.setText(R.string.trustkey_tst_g_bind);
                tv_msg1.setText(R.string.trustkey_tst_guide_tv1);
                break;
			case 1:
                tv_msg1.setText(R.string.trustkey_tst_g_trans);
                tv_msg2.setText(R.string.trustkey_tst_guide_tv2);
                break;
			case 2:
                tv_msg2.setText(R.string.trustkey_tst_g_loss);
                tv_msg2.setVisibility(View.GONE);
                tv_msg1.setVisibility(View.GONE);
                bt_begin.setVisibility(View.VISIBLE);
                break;
		}
		imageView.setImageResource(resID);
		return ll;
	}

	@Override
	protected void onDestroy() {
		// Stops the self-posting runnable before the activity is torn down.
		pager.removeCallbacks(mPagerAction);
		super.onDestroy();
	}

}
