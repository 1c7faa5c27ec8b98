/*
 * Binds product rows, each a string-keyed map, to item views that show a name, a company text in
 * one of two TextViews, a toggle button and a picture loaded through Glide. The expansion state
 * lives in each row's map as a Boolean rather than in the views. getView reads that state to pick
 * which company TextView is visible and which button label to use. The button's click listener
 * writes a negated value back into the row map and calls notifyDataSetChanged, so rows are rebound
 * from the maps. The caller's list is used directly, and positions double as item IDs.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;

import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

/**
 * SelectProductAdapter 类名: 产品适配器
 */
public class SelectProductAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    public Activity mContext;
    public ButtonOnClick mButtonOnClick;
    private List<Map<String, Object>> mData;
    public ViewHolder holder;
    public Bitmap bm = null;
    /**
     * Overwritten on each bind with that row's state, so between calls it only reflects the last
     * bound row.
     */
    public boolean flag = true;

    public SelectProductAdapter(Context context, List<Map<String, Object>> data) {
        if (context instanceof Activity) {
            this.mContext = (Activity) context;
        }

        // The caller's list, not a copy; removeItem and the toggle listener both change it in
        // place.
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<Map<String, Object>> mList) {
        // Only swaps the reference; call notifyDataSetChanged afterwards so the list redraws.
        mData = mList;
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
        // Positions serve as IDs, so they shift after removeItem.
        return position;
    }

    /**
     * 删除指定位置的条目并刷新列表
     */
    public void removeItem(int pos) {
        // Button tags are rewritten on the next bind, so after a removal later clicks still refer
        // to the rows now shown.
        mData.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * 设置按钮点击回调
     */
    public void setButtonOnClick(ButtonOnClick mButtonOnClick) {
        this.mButtonOnClick = mButtonOnClick;
    }

    /**
     * 隐藏接口
     */
    public interface ButtonOnClick {
        /**
         * Receives the clicked view and the position of its row.
         */
        public void OnButtonOnClick(View view, int position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call, but on reuse it is replaced by the cached one
        // from the view's tag.
        holder = new ViewHolder();

        if (convertView == null) {
            convertView = mInflater.inflate(2130903128,
                    null);
            holder.name = (TextView) convertView
                    .findViewById(2131755262);
            holder.companyName = (TextView) convertView
                    .findViewById(2131755386);
            holder.companyNameAll = (TextView) convertView
                    .findViewById(2131755387);
            holder.image = (ImageView) convertView.findViewById(2131755260);
            holder.btn_show = (Button) convertView.findViewById(2131755388);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> mMap = mData.get(position);
        String name = (String) mMap.get(StringDecoder.getString(2321));
        holder.name.setText(name);
        // 全文
        String companyNameAll = (String) mMap.get(StringDecoder
                .getString(2322));
        // Both TextViews get the same text; only their visibility differs, and the row's Boolean
        // flag read next decides it. Every row map must hold a non-null Boolean there, or the
        // unboxing throws NullPointerException.
        holder.companyName.setText(companyNameAll);
        holder.companyNameAll.setText(companyNameAll);

        // 默认隐藏
        holder.companyNameAll.setVisibility(View.GONE);
        // 读取展开状态
        flag = (Boolean) mMap.get(StringDecoder.getString(2323));

        // 逻辑判断
        if (flag) {
            // A true flag shows companyName with one button label, and false shows companyNameAll
            // with the other; each branch sets both visibilities, so a recycled view never keeps
            // the previous row's choice.
            holder.companyName.setVisibility(View.VISIBLE);
            holder.companyNameAll.setVisibility(View.GONE);
            holder.btn_show.setText(2131296486);
        } else {
            holder.companyNameAll.setVisibility(View.VISIBLE);
            holder.companyName.setVisibility(View.GONE);
            holder.btn_show.setText(2131296406);
        }

        // The position is stored in the tag on every bind, so a recycled button reports the row it
        // currently shows, not the row it was inflated for.
        holder.btn_show.setTag(position);
        // 展开隐藏
        holder.btn_show.setOnClickListener(new View.OnClickListener() {
            // Reads the row index from the clicked button's tag and stores the negation of that
            // row's Boolean back into the same map; the value read must be a non-null Boolean, or
            // the cast and unboxing throw.
            @Override
            public void onClick(View v) {

                // 定位到按钮所在行
                int i = (Integer) v.getTag();
                // 状态取反
                mData.get(i).put(StringDecoder.getString(4170),
                        !(boolean) (mData.get(i)
                                .get(StringDecoder.getString(4171))));
                // getView then runs again for the visible rows, so they are rebound from the
                // updated maps.
                notifyDataSetChanged();
            }

        });
        // The image address is the base string from AndroidUtil.apiBuild with the row's image
        // value appended, passed through BitmapUtil.imageFormat.
        String imageName = AndroidUtil.apiBuild(mContext,
                StringDecoder.getString(2324))
                + (String) mMap.get(StringDecoder.getString(2325));
        imageName = BitmapUtil.imageFormat(imageName);

        // Glide loads asynchronously with a placeholder and replaces any earlier request on a
        // recycled ImageView.
        Glide.with(mContext).load(imageName).asBitmap()
                .placeholder(2130837761).into(holder.image);

        return convertView;
    }

    /**
     * Caches the child views per row view, so findViewById runs only when a view is inflated.
     */
    public static final class ViewHolder {
        public TextView name;
        public TextView companyName;
        public TextView companyNameAll;
        public Button btn_show;
        public ImageView image;
    }

}
