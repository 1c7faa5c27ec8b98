/*
 * Binds a list of string-keyed maps to grid cells of item_gridview, each with a name, a product
 * image and a badge icon. getView fetches the map for the position first, because a freshly
 * inflated cell tags its badge with a value from that map. Each bind shows the badge only when the
 * row's read flag equals a decoded constant. The image URL is the AndroidUtil.apiBuild prefix plus
 * the row's path, normalised by BitmapUtil.imageFormat, then loaded as a bitmap.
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
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;

import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

/**
 * 品牌 产品Adapter
 * 
 */
public class GridViewProductAdapter extends BaseAdapter
{
	/**
	 * The caller's list object, shared rather than copied.
	 */
	private List<Map<String, Object>> mData;
	public Activity mContext;
	private LayoutInflater mInflater;
	public ViewHolder holder;
	@SuppressWarnings("unused")
	public Bitmap bm = null;
	// 回调
	public ButtonOnClick mButtonOnClick;
	@SuppressWarnings("unused")
	public boolean flag = true;

	public GridViewProductAdapter(Context context, List<Map<String, Object>> data)
	{
		if (context instanceof Activity)
		{
			this.mContext = (Activity) context;
		}

		this.mData = data;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setList(List<Map<String, Object>> data)
	{
		// No refresh happens here; call notifyDataSetChanged after it.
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
		return position;
	}

	// 移除某一选项
	public void removeItem(int position)
	{
		// Later items move up one cell; an index outside the list throws.
		mData.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		holder = new ViewHolder();
		// Read before the inflate branch because the badge tag below needs it.
		final Map<String, Object> map = mData.get(position);
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_gridview, null);
			holder.name = (TextView) convertView.findViewById(R.id.title);
			holder.image = (ImageView) convertView.findViewById(R.id.product_view);
			holder.iv_new_product=(ImageView)convertView.findViewById(R.id.iv_new_product);
			// Set only at inflate time, so a recycled cell keeps the tag of the row it was first
			// built for; a missing key makes toString throw.
			holder.iv_new_product.setTag(map.get(StringDecoder.decode(6384)).toString());
			convertView.setTag(holder);
		} else
		{
			// The holder built above is replaced by the cached one.
			holder = (ViewHolder) convertView.getTag();

		}
		String name = (String) map.get(StringDecoder.decode(6385));
		holder.name.setText(name);

		final String brandId=((String) map.get(StringDecoder.decode(6386)));
		String img = AndroidUtil.apiBuild(mContext, StringDecoder.decode(6387))+ ((String) map.get(StringDecoder.decode(6388)));
		img = BitmapUtil.imageFormat(img);
		
		final String isRead=(String) map.get(StringDecoder.decode(6389));
		// Any value other than the constant, null included, hides the badge and removes it from
		// layout with GONE.
		if (StringDecoder.decode(6390).equals(isRead)) {
			holder.iv_new_product.setVisibility(View.VISIBLE);
		}else {
			holder.iv_new_product.setVisibility(View.GONE);
		}
		// asBitmap decodes the image as a still bitmap, and test_temp shows until it loads.
		Glide.with(mContext).load(img).asBitmap().placeholder(R.drawable.test_temp).into(holder.image);
		return convertView;
	}
	
	/*---------------------------------事件回调---------------------------*/
	public interface ButtonOnClick
	{
		public void OnButtonOnClick(View view, int position);
	}

	public void setButtonOnClick(ButtonOnClick buttonOnClick)
	{
		// Only one callback is kept, the latest set.
		this.mButtonOnClick = buttonOnClick;
	}

	public static final class ViewHolder
	{
		/**
		 * Looked up once per inflated cell and reused through the view tag.
		 */
		public TextView name;
		public ImageView image;
		public ImageView iv_new_product;

	}
}
