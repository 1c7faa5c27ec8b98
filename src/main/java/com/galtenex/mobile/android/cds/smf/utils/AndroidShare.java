package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.content.Intent;

import com.galtenex.mobile.android.cds.smf.R;

/**
 * Shares a product through the system's share sheet: the name as the subject, and the name,
 * description, link and picture link as the text.
 */
public class AndroidShare {
	private Context context;
	private String name;
	private String img;
	private String desc;
	private String url;

	public AndroidShare(Context context, String name, String img, String desc, String url) {
		this.context = context;
		this.name = name;
		this.img = img;
		this.desc = desc;
		this.url = url;
	}

	public void show() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, name);
		intent.putExtra(Intent.EXTRA_TEXT, name + "\n" + desc + "\n" + url + "\n" + img);
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_to)));
	}
}
