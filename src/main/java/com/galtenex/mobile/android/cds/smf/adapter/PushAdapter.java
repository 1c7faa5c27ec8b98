/*
 * Binds a list of message rows, each a string-keyed map, to item views for an AdapterView. getView
 * inflates one of two layouts depending on isMainActivity and caches the child views in a
 * ViewHolder stored as the view's tag. It then fills the title, the time and an unread marker from
 * the row map and loads a thumbnail through Glide. The adapter works on the caller's list object
 * itself, so removeItem changes that list, while setList only swaps the reference.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import com.galtenex.mobile.android.cds.smf.R;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

/**
 * PushAdapter 类名: 消息适配器
 */
public class PushAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    public Activity mContext;
    /**
     * The caller's list, not a copy; getCount, getItem and getView all index into it, so its
     * contents must match what the view last saw.
     */
    private List<Map<String, Object>> mData;
    /**
     * Overwritten on every getView call, so after binding it refers only to the holder of the most
     * recently bound row.
     */
    public ViewHolder holder;
    public DisplayMetrics displayMetrics = null;
    public Bitmap bm = null;
    private SimpleDateFormat formatDate = new SimpleDateFormat(
            StringDecoder.getString(9737));
    /**
     * 是否主页面
     */
    public boolean isMainActivity;

    public PushAdapter(Context context, List<Map<String, Object>> data,
                       boolean isMainActivity) {
        // Pass an Activity: mContext is set only in that case, yet the constructor reads it for
        // display metrics and getView hands it to AndroidUtil and Glide.
        if (context instanceof Activity) {
            this.mContext = (Activity) context;
        }
        this.mData = data;
        this.isMainActivity = isMainActivity;
        mInflater = LayoutInflater.from(context);
        displayMetrics = mContext.getResources().getDisplayMetrics();
    }

    public void setList(List<Map<String, Object>> mData) {
        // Only swaps the reference; call notifyDataSetChanged afterwards so the list redraws.
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are just positions, so they shift when rows are removed.
        return position;
    }

    /**
     * 删除指定位置的条目并刷新列表
     */
    public void removeItem(int pos) {
        mData.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call, but on reuse it is replaced by the cached one
        // from the view's tag.
        holder = new ViewHolder();

        if (convertView == null) {
            // isMainActivity is fixed per adapter, so recycled views always come from the same
            // layout; only the other layout has the unread marker, so iv_new stays null here and
            // every later use of it is guarded by !isMainActivity.
            if (isMainActivity) {
                convertView = mInflater.inflate(2130903117, null);
            } else {
                convertView = mInflater.inflate(2130903127, null);
                holder.iv_new = (ImageView) convertView.findViewById(2131755385);
            }
            holder.name = (TextView) convertView.findViewById(2131755355);
            holder.time = (TextView) convertView.findViewById(2131755356);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> mMap = mData.get(position);

        String name = (String) mMap.get(StringDecoder.getString(9738));
        holder.name.setText(name);
        TextPaint tp = holder.name.getPaint();
        tp.setFakeBoldText(true);
        // 区分是否已读
        if (mMap.get(StringDecoder.getString(9739)) != null) {
            try {
                // The status must be an Integer: 1 shows the marker, 2 hides it, and any other
                // value leaves the visibility a recycled view already had. A non-Integer throws
                // ClassCastException and a null throws NullPointerException when unboxed, and both
                // are caught below.
                int whetherRead = (Integer) mMap
                        .get(StringDecoder.getString(9740));
                if (whetherRead == 1) {// 未读
                    if ((!isMainActivity)) {
                        holder.iv_new.setVisibility(View.VISIBLE);
                    }
                } else if (whetherRead == 2) {// 已读
                    if ((!isMainActivity)) {
                        holder.iv_new.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On a bad status value the title stays bold and the rest of the row is still
                // bound.
                tp.setFakeBoldText(true);
            }
        }

        holder.time.setText((String) mMap.get(StringDecoder.getString(9741)));
        // 加载图片
        String imageName = AndroidUtil.apiBuild(mContext,
                StringDecoder.getString(9742))
                + (String) mMap.get(StringDecoder.getString(9743));
        // The image address is the base string from AndroidUtil.apiBuild with the row's image
        // value appended, passed through BitmapUtil.imageFormat before loading.
        imageName = BitmapUtil.imageFormat(imageName);

        // Glide loads asynchronously into the holder's ImageView and shows the placeholder until
        // the bitmap arrives, replacing any earlier request on a recycled view.
        Glide.with(mContext).load(imageName).asBitmap()
                .placeholder(2130837761).into(holder.image);
        return convertView;
    }

    /**
     * Caches the child views per row view, so findViewById runs only when a view is inflated.
     */
    public static final class ViewHolder {
        public TextView name;
        public TextView time;
        public ImageView image;
        public ImageView iv_new;
    }
}
