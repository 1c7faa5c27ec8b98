/*
 * Builds list popups. showListPopWindow fills a ListView from a layout with the given adapter and
 * click listener, then shows it as a drop-down under an anchor view. getPopUpListDrawable makes a
 * background that switches on whether a popup sits above its anchor.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galtenex.mobile.android.cds.smf.R;

import decoder.StringDecoder;

public class PopWindowUtils {

	public static PopupWindow showListPopWindow(final Context context,int paramLayOutId, View paramView, AdapterView.OnItemClickListener paramOnItemClickListener, BaseAdapter paramAdapter, int count, int paramInt, int type,int addWidth) {
		View localView = LayoutInflater.from(context).inflate(paramLayOutId, null);
		ListView localListView = (ListView) localView.findViewById(R.id.bg_listview);
        localListView.setFooterDividersEnabled(false);
     	localListView.setDivider(context.getResources().getDrawable(2131623961));
     	localListView.setBackgroundResource(R.drawable.popup_list_shape);
		localListView.setDivider(context.getResources().getDrawable(2131624074));
		localListView.setOnItemClickListener(paramOnItemClickListener);
		localListView.setAdapter(paramAdapter);

		// The width is the anchor's width plus an extra dip amount converted to pixels; -2 is
		// wrap-content height, and true makes the window focusable.
		PopupWindow localPopupWindow = new PopupWindow(localView,paramView.getWidth()+AndroidUtility.dip2px(context,addWidth+StringDecoder.decode(8087)),-2, true);
		localPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The tag lets code that holds the list view, such as an item click listener, reach the
		// popup and dismiss it.
		localListView.setTag(localPopupWindow);
		localPopupWindow.showAsDropDown(paramView, 0, paramInt);
		localPopupWindow.update();
		return localPopupWindow;
	}
	
	public static StateListDrawable getPopUpListDrawable(Context context,int paramDrawableUpId, int paramDrableBelowId) {
		StateListDrawable localStateListDrawable = new StateListDrawable();
		Drawable blow = context.getResources().getDrawable(paramDrableBelowId);
		Drawable above = context.getResources().getDrawable(paramDrawableUpId);
		localStateListDrawable.addState(new int[] { android.R.attr.state_above_anchor }, above);
		// The empty state set matches every state, so it must come after the above-anchor entry,
		// or that entry would never be chosen.
		localStateListDrawable.addState(new int[] {}, blow);
		return localStateListDrawable;
	}
}
