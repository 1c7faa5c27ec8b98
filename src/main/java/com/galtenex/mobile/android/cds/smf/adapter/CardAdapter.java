/*
 * Binds a list of string-keyed maps to rows of the item_listview_addcard layout, each with a
 * title, a second text line, a Glide-loaded image and a checkbox icon. getView reads the map at
 * the given position and fills the four cached views. The image URL is the AndroidUtil.apiBuild
 * prefix plus the row's path, normalised by BitmapUtil.imageFormat. removeItem edits the caller's
 * list in place and redraws, while setList only replaces the reference and leaves the refresh to
 * the caller.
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

import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;

import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

public class CardAdapter extends BaseAdapter
{
	/**
	 * The same list object the caller supplied; no copy is made.
	 */
	private List<Map<String,Object>> mData;
	public Activity mContext;
	private LayoutInflater mInflater;
	public ViewHolder holder;
	@SuppressWarnings("unused")
	public DisplayMetrics displayMetrics = null;
	@SuppressWarnings("unused")
	public Bitmap bm = null;

	// 回调
	public ButtonOnClick mButtonOnClick;

	/**
	 * Reading the display metrics goes through mContext, which is set only for an Activity, so an
	 * Activity is required here.
	 */
	public CardAdapter(Context context, List<Map<String, Object>> data)
	{
		if (context instanceof Activity)
		{
			this.mContext = (Activity) context;
		}

		this.mData = data;
		this.mInflater = LayoutInflater.from(context);

		displayMetrics = mContext.getResources().getDisplayMetrics();
	}

	/**
	 * Callers must call notifyDataSetChanged after swapping lists, since nothing here does.
	 */
	public void setList(List<Map<String, Object>> data)
	{
		this.mData = data;
	}

	@Override
	public int getCount()
	{
		return mData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Position doubles as id, so ids are not stable across removals.
		return position;
	}

	// 移除某一选项
	public void removeItem(int position)
	{
		// Later rows move up one place; an out-of-range index throws from List.remove.
		mData.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Replaced by the tagged holder when a view is recycled, so the new object only survives
		// for freshly inflated rows.
		holder = new ViewHolder();

		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_listview_addcard, null);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.choosed = (ImageView) convertView.findViewById(R.id.choosed);
			// Caching the holder in the tag avoids four findViewById calls each time a row is
			// reused.
			convertView.setTag(holder);

		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> map = mData.get(position);

		String title = (String) map.get(StringDecoder.decode(7279));
		holder.title.setText(title);

		String time = (String) map.get(StringDecoder.decode(7280));
		// The second text line is filled from its own key; a missing value sets null text.
		holder.content.setText(time);

		// A null path is appended as the text null, so the request still goes to a URL.
		String img = AndroidUtil.apiBuild(mContext, StringDecoder.decode(7281)) + (String) map.get(StringDecoder.decode(7282));
		img = BitmapUtil.imageFormat(img);
		Glide.with(mContext).load(img).placeholder(R.drawable.ic_robot).into(holder.image);
		// With this key missing no icon is chosen and a reused row shows the state it last had.
		if (map.get(StringDecoder.decode(7283)) != null)
		{
			// The decoded constant acts as an off switch: matching it always shows the unchecked
			// box.
			if (!StringDecoder.decode(7284).equals(map.get(StringDecoder.decode(7285)).toString()))
			{
				// Checked only where the stored Integer equals this position, e.g. stored 0 checks
				// just the first row; a missing value fails on unboxing.
				if ((Integer) map.get(StringDecoder.decode(7286)) == position)
				{
					holder.choosed.setImageResource(R.drawable.icon_checkbox_on);
				} else
				{
					holder.choosed.setImageResource(R.drawable.icon_checkbox_off);
				}
			} else
			{
				holder.choosed.setImageResource(R.drawable.icon_checkbox_off);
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
		this.mButtonOnClick = buttonOnClick;
	}

	/**
	 * 含有标题和内容的组合列表框ViewHolder静态类<br>
	 * ---------------------------<br>
	 * 标题<br>
	 * 内容<br>
	 * ---------------------------<br>
	 */
	public static final class ViewHolder
	{

		/**
		 * Looked up once when the row is inflated and then reused through the view tag.
		 */
		public TextView title;
		public TextView content;
		public ImageView image;
		public ImageView choosed;
	}

}
