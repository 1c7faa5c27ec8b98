/*
 * Contract for a parsed NDEF record to build its own display view for a given page type.
 */
package com.galtenex.mobile.android.cds.smf.nfc.record;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ParsedNdefRecord {
	/**
	 * 处理NDEF记录
	 */
	public View getView(Activity activtiy, LayoutInflater inflater, ViewGroup container, int pageType);
}
