/*
 * Binds a list of string-keyed maps to swipeable rows of item_listview_circle, each with a title,
 * a Glide-loaded image, a checkbox icon and a delete button behind a SwipeMenuLayout. isShowDel,
 * set through setShowDel, turns swiping on or off for every row bound afterwards. Taps on the
 * delete button and on the row body are passed, with the row's position, to one onSwipeListener
 * set through setOnDelListener. removeItem edits the caller's list and redraws; setList only swaps
 * the reference.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

public class CircleAdapter extends BaseAdapter
{
	/**
	 * Holds the caller's list object, so removals made here change it too.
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
	 * Read on every getView call, so after setShowDel callers need a refresh for visible rows to
	 * pick up the new value.
	 */
	public boolean isShowDel = false;
	/**
	 * 侧滑删除状态处理
	 */
	private onSwipeListener mOnSwipeListener;

	/**
	 * An Activity is required, since mContext is only set for one and is read on the last line.
	 */
	public CircleAdapter(Context context, List<Map<String, Object>> data)
	{
		if (context instanceof Activity)
		{
			this.mContext = (Activity) context;
		}

		this.mData = data;
		this.mInflater = LayoutInflater.from(context);

		displayMetrics = mContext.getResources().getDisplayMetrics();
	}

	public void setList(List<Map<String, Object>> data)
	{
		this.mData = data;
	}

	/**
	 * Changes apply only to rows bound after this call.
	 */
	public void setShowDel(boolean isShowDel)
	{
		this.isShowDel = isShowDel;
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
		// Ids are positions, so they shift when rows are removed.
		return position;
	}

	// 移除某一选项
	public void removeItem(int position)
	{
		// Removal shifts later positions down by one; listeners already set on visible rows keep
		// their old positions until the list redraws.
		mData.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// For recycled views this object is dropped in favour of the holder stored in the tag.
		holder = new ViewHolder();

		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_listview_circle, null);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.choosed = (ImageView) convertView.findViewById(R.id.choosed);
			holder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete);
			// rl is the clickable row body, kept apart from the delete button so each tap reaches
			// a different listener method.
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			holder.view = convertView;
			convertView.setTag(holder);

		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The inflated root must be a SwipeMenuLayout, because it is cast to one on the next line;
		// swiping and the iOS-style mode are both tied to isShowDel.
		final View view = convertView;

		((SwipeMenuLayout) view).setIos(isShowDel).setSwipeEnable(isShowDel);

		Map<String, Object> map = mData.get(position);

		String title = (String) map.get(StringDecoder.decode(3155));
		holder.title.setText(title);

		// A null path becomes the text null in the joined URL.
		String img = AndroidUtil.apiBuild(mContext, StringDecoder.decode(3156)) + (String) map.get(StringDecoder.decode(3157));
		img = BitmapUtil.imageFormat(img);
		Glide.with(mContext).load(img).placeholder(R.drawable.ic_robot).into(holder.image);
		// When this key is missing the checkbox is not updated and keeps its recycled state.
		if (map.get(StringDecoder.decode(3158)) != null)
		{
			if (!StringDecoder.decode(3159).equals(map.get(StringDecoder.decode(3160)).toString()))
			{
				// Checked only when the stored Integer equals this position, e.g. stored 1 checks
				// the second row; a missing value throws on unboxing.
				if ((Integer) map.get(StringDecoder.decode(3161)) == position)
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
		/**
		 * 删除
		 */
		holder.btnDelete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Without a listener the tap does nothing and the menu stays open.
				if (mOnSwipeListener != null)
				{
					((SwipeMenuLayout) view).quickClose();
					// The menu is closed first so a recycled view does not reappear open once the
					// row is gone.
					mOnSwipeListener.onDel(position);
				}
			}
		});
		/**
		 * item
		 */
		holder.rl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (mOnSwipeListener != null)
				{
					// Listeners are set again on every bind so the captured position matches the
					// row now shown.
					mOnSwipeListener.onClick(position);
				}
			}
		});

		return convertView;
	}

	/*-------------------------------------侧滑删除事件---------------------------------------*/

	public onSwipeListener getOnDelListener()
	{
		return mOnSwipeListener;
	}

	public void setOnDelListener(onSwipeListener mOnDelListener)
	{
		// One listener receives both delete and row clicks; setting a new one replaces the old.
		this.mOnSwipeListener = mOnDelListener;
	}

	public static interface onSwipeListener
	{
		public void onDel(int pos);

		public void onClick(int pos);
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
		public TextView title;
		@SuppressWarnings("unused")
		public TextView content;
		public ImageView image;
		public ImageView choosed;
		public Button btnDelete;
		/**
		 * The row's root view, stored alongside its children.
		 */
		public View view;
		public RelativeLayout rl;
	}

}
