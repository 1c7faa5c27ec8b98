package com.galtenex.mobile.android.cds.smf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 搜索结果列表Adapter. Rows are maps of history records, recommendations or counterfeit
 * bulletins under different keys, so a row shows its text values in key order: the first as the
 * title, the others on the second line.
 */
public class SearchAdapter extends BaseAdapter
{
	private Context mContext;
	private List<Map<String, Object>> mData;

	public SearchAdapter(Context context, List<Map<String, Object>> data)
	{
		this.mContext = context;
		this.mData = data;
	}

	/**
	 * This only swaps the list reference. The caller must notify the adapter before the list
	 * redraws.
	 */
	public void setList(List<Map<String, Object>> data)
	{
		this.mData = data;
	}

	@Override
	public int getCount()
	{
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mData.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search, parent, false);
		}
		StringBuilder title = new StringBuilder();
		StringBuilder detail = new StringBuilder();
		for (Object value : new TreeMap<String, Object>(mData.get(position)).values())
		{
			if (value instanceof String)
			{
				StringBuilder to = title.length() == 0 ? title : detail;
				to.append(to.length() == 0 ? "" : "  ").append(value);
			}
		}
		((TextView) convertView.findViewById(R.id.search_title)).setText(title);
		((TextView) convertView.findViewById(R.id.search_detail)).setText(detail);
		return convertView;
	}
}
