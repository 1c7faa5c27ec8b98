/*
 * Shows the about screen: a back arrow that closes it, a fixed header title, and a phone row that
 * asks for confirmation before starting another activity. telStr is chosen once in onCreate from
 * the device locale's country, so it is set before the row can be tapped. Confirming logs the
 * number shown in tv_tel and fires an Intent built from a decoded action and telStr.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;

import java.util.Locale;

import decoder.StringDecoder;

/**
 * 关于我们
 * 
 */
public class V2SettingAboutActivity extends Base1Activity {
	private ImageView back;
	private ImageView about_logo;
	public LinearLayout ll_tel;
	public TextView tv_head;
	public TextView tv_tel;
	/**
	 * Target text handed to Uri.parse on confirm; assigned in onCreate from one of two decoded
	 * strings, never from the displayed tv_tel.
	 */
	public String telStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v2_setting_about_activity);
		mContext = this;
		back = (ImageView) findViewById(R.id.iv_btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				V2SettingAboutActivity.this.finish();
			}
		});
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.v2_about_about);

		about_logo = (ImageView) findViewById(R.id.about_logo);

		Locale myLocale = getResources().getConfiguration().locale;
		String country = myLocale.getCountry();
		// Uses contains rather than equals, so any country code that includes the decoded text
		// takes the first branch; every other country gets the second value.
		if (country.contains(StringDecoder.decode(6627))) {
			telStr = StringDecoder.decode(6628);
		} else {
			telStr = StringDecoder.decode(6629);
		}
		ll_tel = (LinearLayout) findViewById(R.id.ll_tel);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		// 跳转拨打电话
		ll_tel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(R.string.call_phone);
				builder.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Only this log reads tv_tel; the Intent below uses telStr, so
								// changing the shown text does not change where the Intent points.
								Log.d(StringDecoder.decode(721), tv_tel
										.getText().toString()
										+ StringDecoder.decode(722));
								Intent intent = new Intent(
										StringDecoder.decode(723), Uri
												.parse(telStr));
								startActivity(intent);
							}
						});
				builder.setNegativeButton(R.string.cancle,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		});
	}
}
