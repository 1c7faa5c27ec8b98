/*
 * Binds a list of string-keyed maps to rows of the item_listview_addfriend layout, each showing a
 * title, a remote image loaded through Glide and a checkbox icon. The list comes in through the
 * constructor or setList, and getView reads the row's map by position. The image URL is the
 * AndroidUtil.apiBuild prefix joined with a per-row path and then passed through
 * BitmapUtil.imageFormat. removeItem changes the caller's own list object and refreshes the view,
 * while setList only swaps the reference.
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

/**
 * 选择添加好友列表Adapter
 *
 */
public class AddFriendAdapter extends BaseAdapter
{
	/**
	 * The caller's list object itself is kept, so removals here are seen by the caller and outside
	 * edits are seen here.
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
	 * mContext is assigned only for an Activity and is read again for the display metrics, so
	 * callers must pass an Activity.
	 */
	public AddFriendAdapter(Context context, List<Map<String, Object>> data)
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
	 * No refresh happens here; call notifyDataSetChanged afterwards so the list re-reads getCount
	 * and getView.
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

	/**
	 * Ids are plain positions, so a row's id drops by one when an earlier row is removed.
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	// 移除某一选项
	public void removeItem(int position)
	{
		// Removal shifts every later row down by one, and an index outside 0..size-1 makes
		// List.remove throw.
		mData.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// The fresh holder is kept only when a row is inflated; for a recycled view it is replaced
		// by the one stored in the tag.
		holder = new ViewHolder();

		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_listview_addfriend, null);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.choosed = (ImageView) convertView.findViewById(R.id.choosed);
			convertView.setTag(holder);

		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> map = mData.get(position);

		String title = (String) map.get(StringDecoder.decode(4739));
		holder.title.setText(title);

		// Joining with + turns a missing path into the text null inside the URL.
		String img = AndroidUtil.apiBuild(mContext, StringDecoder.decode(4740)) + (String) map.get(StringDecoder.decode(4741));
		img = BitmapUtil.imageFormat(img);
		// ic_robot is shown while Glide loads the image into the row.
		Glide.with(mContext).load(img).placeholder(R.drawable.ic_robot).into(holder.image);
		// When this key is absent the checkbox is left untouched, so a recycled row keeps its
		// previous icon.
		if (map.get(StringDecoder.decode(4742)) != null)
		{
			// A value equal to the decoded constant forces the unchecked icon, whatever index is
			// stored.
			if (!StringDecoder.decode(4743).equals(map.get(StringDecoder.decode(4744)).toString()))
			{
				// Only the row whose position equals the stored Integer is checked, e.g. a stored
				// 2 checks the third row; unboxing throws if that key is missing.
				if ((Integer) map.get(StringDecoder.decode(4745)) == position)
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
		// Stores the callback; the adapter keeps one listener at a time, so a later call replaces
		// the earlier one.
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
		 * Filled once per inflated row; content is never looked up here, so it stays null.
		 */
		public TextView title;
		@SuppressWarnings("unused")
		public TextView content;
		public ImageView image;
		public ImageView choosed;
	}

}
