/*
 * Shows the installed app version and an update title and message, and hands the update to
 * UpdateManager when the user confirms. onCreate reads a JSON string from the launching intent's
 * extras and takes the title and message for the current language from nested objects. It builds
 * the update URL by putting the AndroidUtil.apiBuild address in front of the path from the JSON.
 * The submit button goes ahead only when NetWorkUtil reports Wi-Fi. Two static helpers read the
 * package's version code and name.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.UpdateManager;

import java.util.ArrayList;
import java.util.List;

import pixrotst.MALhHg84;

public class V2SettingUpdateActivity extends Base1Activity{
	/**
	 * logo图标
	 * */
	private ImageView iv_logo;
	/**
	 * 提交按钮
	 * */
	private Button submit;
	/**
	 * 顶部的返回按钮
	 * */
	private ImageView back;
	/**
	 * 顶部主题名称
	 * */
	private TextView tv_head;
	/**
	 * 版本信息显示
	 * */
	private TextView tv_version;
	/**
	 * 
	 * 封装获取后台的JSON格式数据
	 */
	private String jsons=MALhHg84.GmlUG03c(7341);
	/**
	 * 获取app_msg
	 * */
	public String appMsg=MALhHg84.GmlUG03c(7342);
	/**
	 * 获取title
	 * */
	public String title=MALhHg84.GmlUG03c(7343);
	/**
	 * 获取update_url
	 * */
	public String updateUrl=MALhHg84.GmlUG03c(7344);
	/**
	 * 更新内容列表
	 * */
	public List<String> textLsit=new ArrayList<>();
	/**
	 * 更新展示的线性布局
	 * */
	private LinearLayout ll_update_msg;
	/**
	 * 展示更新标题
	 * */
	private TextView tv_update_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_version);
		mContext = this;
		Bundle bundle=this.getIntent().getExtras();
		// Without extras nothing is parsed, and title, appMsg and updateUrl keep their initial
		// field values. The title and message entries are JSON strings themselves, so they are
		// parsed a second time and looked up by the language code from AndroidUtil.getLanguage.
		if(bundle!=null){
			jsons = bundle.getString(MALhHg84.GmlUG03c(7346));
			title = JSON.parseObject(JSON.parseObject(jsons).getString(MALhHg84.GmlUG03c(7347))).getString(AndroidUtil.getLanguage(mContext));
			appMsg = JSON.parseObject(JSON.parseObject(jsons).getString(MALhHg84.GmlUG03c(7348))).getString(AndroidUtil.getLanguage(mContext));
			updateUrl = JSON.parseObject(jsons).getString(MALhHg84.GmlUG03c(7349));
			// The URL is joined in this order: the apiBuild result, then the separator string,
			// then the value read from the JSON.
			updateUrl = AndroidUtil.apiBuild(mContext, MALhHg84.GmlUG03c(7350)) + MALhHg84.GmlUG03c(7351) +updateUrl;
		}
		tv_head=(TextView)findViewById(R.id.tv_head);
		tv_head.setText(R.string.title_setting_version);
		
		iv_logo=(ImageView)findViewById(R.id.iv_logo);
		
		ll_update_msg=(LinearLayout)findViewById(R.id.ll_update_msg);
		tv_update_title=(TextView)findViewById(R.id.tv_update_title);
		
		AndroidUtil.getLanguage(mContext);
		tv_update_title.setText(title);
		
		// On a new instance textLsit is empty before this add, so the loop builds one row: a
		// LinearLayout around a gray TextView, with top and bottom padding converted from dp to
		// pixels.
		textLsit.add(appMsg);
		LinearLayout []LLayout=new LinearLayout[textLsit.size()];
		for(int i=0;i<textLsit.size();i++){
			LLayout[i]=new LinearLayout(this);	
			TextView childFrist=new TextView(this);
			childFrist.setText(textLsit.get(i));
			childFrist.setTextColor(getResources().getColor(R.color.gray_light_9e9e9e));
			childFrist.setPadding(0, AndroidUtility.dip2px(mContext, MALhHg84.GmlUG03c(7352)), 0, AndroidUtility.dip2px(mContext, MALhHg84.GmlUG03c(7353)));
			LLayout[i].addView(childFrist);
			ll_update_msg.addView(LLayout[i]);
		}
		
		back=(ImageView)findViewById(R.id.iv_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit=(Button)findViewById(R.id.btn_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without Wi-Fi only the err_network toast is shown; otherwise a new UpdateManager
				// is built on each tap, with 0 as its fourth argument.
				if (NetWorkUtil.isWifiConnected()) {
					AndroidUtil.getLanguage(mContext);
					UpdateManager mUpdateManager = new UpdateManager(mContext, updateUrl, title, 0, appMsg);
					mUpdateManager.updateInfo();
				} else {
					AndroidUtil.showToastMessage(mContext, R.string.err_network);
				}
			}
		});
		tv_version=(TextView)findViewById(R.id.tv_version);
		tv_version.setText(getString(R.string.current_version_to) + MALhHg84.GmlUG03c(7354) + getAppVersionName(getApplicationContext()));
		
	}
	// 获取版本号
	public static Integer getAppVersionCode(Context context) {
		// Stays 0 if the package lookup throws, so callers get 0 instead of an exception.
		Integer versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}
	
	public static String getAppVersionName(Context context) {
		// This fallback string is returned if the package lookup throws; otherwise the installed
		// package's versionName is returned.
		String versionName = MALhHg84.GmlUG03c(7345);
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

}
