package com.galtenex.mobile.android.cds.smf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;

import java.util.List;

/**
 * 弹出菜单列表Adapter: one line of text per entry.
 */
public class PopAdapter extends BaseAdapter
{
	protected Context mContext;
	protected List<String> mList;

	public PopAdapter(Context context, List<String> list)
	{
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_list, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tv_pop_item);
		text.setText(mList.get(position));
		return convertView;
	}
}
