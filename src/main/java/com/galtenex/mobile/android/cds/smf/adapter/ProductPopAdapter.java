package com.galtenex.mobile.android.cds.smf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;

import java.util.List;

/**
 * 产品页弹出菜单Adapter: like PopAdapter, with the entry equal to mark shown in the mark colour.
 */
public class ProductPopAdapter extends PopAdapter
{
	private String mark;

	public ProductPopAdapter(Context context, List<String> list, String mark)
	{
		super(context, list);
		this.mark = mark;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		TextView text = (TextView) view.findViewById(R.id.tv_pop_item);
		text.setTextColor(mContext.getResources().getColor(
				mList.get(position).equals(mark) ? R.color.pop_item_mark : R.color.pop_item_text));
		return view;
	}
}
