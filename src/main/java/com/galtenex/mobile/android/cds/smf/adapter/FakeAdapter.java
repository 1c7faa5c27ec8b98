/*
 * Binds a list of string-keyed maps to rows of item_listview_fake, each with a title, a time,
 * optional content text and a centre-cropped image. getView reads the map at the given position,
 * clears the content when its key is absent, and builds the image URL from the
 * AndroidUtil.apiBuild prefix and the row's path via BitmapUtil.imageFormat. Glide caches the
 * source data on disk for these images. A static dip2px helper converts density-independent pixels
 * to device pixels.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

/**
 * 发现列表Adapter
 *
 */
public class FakeAdapter extends BaseAdapter
{
	/**
	 * Replaced by the caller's list in the constructor, so the empty starting list is discarded.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	public Activity mContext;
	private LayoutInflater mInflater;
	@SuppressWarnings("unused")
	private String fakePath = StringDecoder.decode(2398);
	/**
	 * Holds the URL of the row most recently bound.
	 */
	public String img;
	public PreferenceHelper preferenceHelper = null;

	public Bitmap bm = null;
	// 时间帮助类
	public SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(2399));

	// 回调
	public ButtonOnClick mButtonOnClick;

	/**
	 * mContext is only set for an Activity; PreferenceHelper.getInstance receives the raw context.
	 */
	public FakeAdapter(Context context, List<Map<String, Object>> data)
	{
		if (context instanceof Activity)
		{
			this.mContext = (Activity) context;
		}

		this.mData = data;
		this.mInflater = LayoutInflater.from(context);
		preferenceHelper = PreferenceHelper.getInstance(context);
	}

	/**
	 * Swaps the reference only; callers refresh the view afterwards.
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
		// Positions serve as ids and change after removals.
		return position;
	}

	// 移除某一选项
	public void removeItem(int position)
	{
		// Edits the caller's list in place and shifts later rows up by one; a bad index throws.
		mData.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A local holder, not a field, is used here; recycled views swap it for their tagged one.
		ViewHolder holder = new ViewHolder();

		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_listview_fake, null);

			holder.title = (TextView) convertView.findViewById(R.id.fake_title);
			holder.time = (TextView) convertView.findViewById(R.id.fake_time);
			holder.content = (TextView) convertView.findViewById(R.id.fake_content);
			holder.image = (ImageView) convertView.findViewById(R.id.fake_image);

			convertView.setTag(holder);

		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Reset on each bind so no bitmap from an earlier row is kept.
		bm = null;

		Map<String, Object> map = mData.get(position);

		String title = (String) map.get(StringDecoder.decode(2400));
		holder.title.setText(title);

		// The content is set only when present. Otherwise the content text is cleared.
		if (map.get(StringDecoder.decode(2401)) != null)
		{
			String content = (String) map.get(StringDecoder.decode(2402));
			holder.content.setText(content);
		} else
		{
			holder.content.setText("");
		}

		String time = (String) map.get(StringDecoder.decode(2403));

		// A missing time sets null text, which a TextView shows as empty.
		holder.time.setText(time);

		// A null path is appended as the text null.
		img = AndroidUtil.apiBuild(mContext, StringDecoder.decode(2404)) + (String) map.get(StringDecoder.decode(2405));
		img = BitmapUtil.imageFormat(img);

		// SOURCE caches the downloaded data rather than resized results; test_temp2 shows while
		// loading and centerCrop fills the view.
		Glide.with(mContext).load(img)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.test_temp2)
				.centerCrop().into(holder.image);

		return convertView;
	}

	/*-------------------------------------事件回调---------------------------------------*/
	public interface ButtonOnClick
	{
		public void OnButtonOnClick(View view, int position); // 回调接口方法
	}

	public void setButtonOnClick(ButtonOnClick buttonOnClick)
	{
		// Only one callback is kept; a later call replaces it.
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
		public TextView time;
		public TextView content;
		public ImageView image;
	}

	/**
	 * Scales dp by the screen density and rounds to the nearest pixel by adding 0.5 before
	 * truncating: 10dp at density 1.75 gives 17.5 + 0.5 = 18.0, so 18. Truncation goes toward
	 * zero, so -1dp at density 1.5 gives -1.5 + 0.5 = -1.
	 */
	public static int dip2px(Context context, float dipValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
