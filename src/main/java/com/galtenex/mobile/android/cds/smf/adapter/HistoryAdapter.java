/*
 * Binds a list of string-keyed maps to rows of item_listview_history, each with a name, a time and
 * a status mark image. getView fills the name and time only when their keys are present, then
 * picks the mark from a model value. Two model values choose between two verification icons, a
 * third chooses between two gift icons, and any other model leaves the mark as it was. removeItem
 * edits the caller's list in place; setList only swaps the reference.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;

import java.util.ArrayList;
import java.util.HashMap;

import decoder.StringDecoder;

/**
 * 历史积分列表Adapter
 *
 */
public class HistoryAdapter extends BaseAdapter
{
	/**
	 * Replaced by the list passed to the constructor; the adapter uses that same object, not a
	 * copy.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	public Activity mContext;
	private LayoutInflater mInflater;
	public ViewHolder holder;
	@SuppressWarnings("unused")
	private String fakePath = StringDecoder.decode(10926);
	@SuppressWarnings("unused")
	public DisplayMetrics displayMetrics = null;
	@SuppressWarnings("unused")
	public Bitmap bm = null;
	// 回调
	public ButtonOnClick mButtonOnClick;

	/**
	 * Requires an Activity: mContext is set only then and is read for the display metrics.
	 */
	public HistoryAdapter(Context context, ArrayList<HashMap<String, Object>> data)
	{
		if (context instanceof Activity)
		{
			this.mContext = (Activity) context;
		}

		this.listItem = data;
		this.mInflater = LayoutInflater.from(context);

		displayMetrics = mContext.getResources().getDisplayMetrics();
	}

	/**
	 * Callers must trigger notifyDataSetChanged after replacing the list.
	 */
	public void setList(ArrayList<HashMap<String, Object>> data)
	{
		this.listItem = data;
	}

	@Override
	public int getCount()
	{
		return listItem.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions and shift after removals.
		return position;
	}

	// 移除某一选项
	public void removeItem(int position)
	{
		// Later rows shift up one; an out-of-range index throws.
		listItem.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Kept only for a freshly inflated row; recycled views use their tagged holder.
		holder = new ViewHolder();

		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_listview_history, null);

			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
			holder.mark = (ImageView) convertView.findViewById(R.id.mark);
			convertView.setTag(holder);

		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, Object> map = listItem.get(position);

		// Text is set only when present, so a recycled row keeps the old name when this key is
		// absent.
		if (map.get(StringDecoder.decode(10927)) != null)
		{
			holder.name_text.setText(map.get(StringDecoder.decode(10928)).toString());
		}
		// The same rule holds for the time: absent means the previous row's time stays.
		if (map.get(StringDecoder.decode(10929)) != null)
		{
			holder.time_text.setText(map.get(StringDecoder.decode(10930)).toString());
		}

		// This key must be present, since toString on a missing value throws.
		String model = map.get(StringDecoder.decode(10931)).toString();
		// Either of two model values selects the verification branch.
		if (StringDecoder.decode(10932).equals(model) || StringDecoder.decode(10933).equals(model))
		{
			String verifyStatus = map.get(StringDecoder.decode(10934)).toString();
			// Only two status values change the mark; any other leaves the recycled image in
			// place.
			if (StringDecoder.decode(10935).equals(verifyStatus))
			{
				holder.mark.setImageResource(R.drawable.icon_ybf);
			} else if (StringDecoder.decode(10936).equals(verifyStatus))
			{
				holder.mark.setImageResource(R.drawable.icon_yqxbf);
			}
		} else if (StringDecoder.decode(10937).equals(model))
		{
			String giftType = map.get(StringDecoder.decode(10938)).toString();
			// One gift type gets icon_hd and every other type gets icon_ejhd.
			if (StringDecoder.decode(10939).equals(giftType))
			{
				holder.mark.setImageResource(R.drawable.icon_hd);
			} else
			{
				holder.mark.setImageResource(R.drawable.icon_ejhd);
			}
		}

		return convertView;
	}

	/*-------------------------------------事件回调---------------------------------------*/
	public interface ButtonOnClick
	{
		public void OnButtonOnClick(View view, int position); // 回调接口方法
	}

	public void setButtonOnClick(ButtonOnClick buttonOnClick)
	{
		// Stores a single callback; a later call replaces the earlier one.
		this.mButtonOnClick = buttonOnClick;
	}

	public static final class ViewHolder
	{

		/**
		 * Its image depends on model and status and is not reset between binds.
		 */
		public ImageView mark;
		public TextView time_text;
		public TextView name_text;

	}
}
