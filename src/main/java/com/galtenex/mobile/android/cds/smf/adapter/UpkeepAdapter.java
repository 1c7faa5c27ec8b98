/*
 * Binds upkeep rows, each a map read through the key constants below, to item views that show a
 * name, a labelled date, a labelled day count and a picture. The picture is decoded during getView
 * from a file in the nature_pic folder under FileUtils.SDPATH, sized through AndroidUtility.
 * Bundled drawables are used when the row has no picture name, the file is absent, or decoding
 * throws or returns null. The shared bm field is cleared before each row, so a bitmap from an
 * earlier row is never reused.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.galtenex.mobile.android.cds.smf.R;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

/**
 * UpkeepAdapter 类名: 自然养护适配器
 */
public class UpkeepAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    public Activity mContext;
    /**
     * The caller's list, not a copy; removeItem changes it in place.
     */
    private List<Map<String, Object>> mData;
    /**
     * Overwritten on every getView call, so it only refers to the last bound row's holder.
     */
    public ViewHolder holder;
    public DisplayMetrics displayMetrics = null;
    public Bitmap bm = null;
    /**
     * 养护图片目录
     **/
    public static final String natureDirName = "nature_pic";
    /**
     * Dimension strings passed to AndroidUtility.dip2px with factor 1.0 to get the decode target
     * width and height.
     */
    public static final String widthDip = "150";
    public static final String heightDip = "150";
    /**
     * Row map keys: name and date are cast to String, day to Integer, and img to a String file
     * name that may be null or empty.
     */
    public static final String imageKey = "img";
    public static final String nameKey = "name";
    public static final String dateKey = "date";
    public static final String dayKey = "day";
    /**
     * The two sets of separators and folder names hold equal values, so the existence check and
     * the decode use the same path.
     */
    public static final String rootSeparator = "/";
    public static final String imageDirSeparator = "/";
    public static final String natureDecodeDirName = "nature_pic";
    /**
     * Used so that an empty picture name is handled like a missing one.
     */
    public static final String emptyString = "";
    public static final String decodeRootSeparator = "/";
    public static final String decodeSeparator = "/";
    public static final String emptySuffix = "";

    static {
        // Runs once when the class is loaded, before any instance is created.
        StringDecoder.initStrings(UpkeepAdapter.class, 64);
    }

    public UpkeepAdapter(Context context, List<Map<String, Object>> data) {
        // Pass an Activity: mContext is set only in that case, yet the constructor and getView
        // both read it.
        if (context instanceof Activity) {
            this.mContext = (Activity) context;
        }

        this.mData = data;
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
        // Positions serve as IDs, so they shift after removeItem.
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
            convertView = mInflater.inflate(2130903129, null);
            holder.name = (TextView) convertView.findViewById(2131755389);
            holder.date = (TextView) convertView.findViewById(2131755390);
            holder.time = (TextView) convertView.findViewById(2131755391);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> mMap = mData.get(position);

        String name = (String) mMap.get(nameKey);
        holder.name.setText(name);
        String photo = (String) mMap.get(imageKey);

        // The name goes through BitmapUtil.imageFormat before the empty check below, so that check
        // and the file path both see the formatted value.
        photo = BitmapUtil.imageFormat(photo);

        // 创建时间
        holder.date.setText(mContext.getResources().getString(2131296551)
                + (String) mMap.get(dateKey));
        // 养护天数
        holder.time.setText(mContext.getResources().getString(2131296562)
                + (Integer) mMap.get(dayKey) + emptySuffix);

        // bm is a shared field, so it is cleared for each row; otherwise a failed lookup could
        // leave the previous row's bitmap.
        bm = null;

        // With no picture name, one bundled drawable is shown; the other failure cases below use a
        // different drawable.
        if (photo == null || emptyString.equals(photo)) {
            if (bm == null) {
                bm = BitmapFactory.decodeResource(mContext.getResources(),
                        2130837875);
            }
        } else {

            // For a formatted name a.jpg this gives SDPATH + "/nature_pic/a.jpg".
            File file = new File(FileUtils.SDPATH + rootSeparator
                    + natureDirName + imageDirSeparator + photo);
            // A missing file falls back to the same drawable used when decoding fails.
            if (file.exists()) {
                try {
                    // Decodes on the calling thread, with the target size taken from the 150
                    // constants through dip2px; any exception falls back to the failure drawable.
                    bm = AndroidUtility
                            .decodeSampledBitmapFromFilePath(FileUtils.SDPATH
                                    + decodeRootSeparator
                                    + natureDecodeDirName + decodeSeparator
                                    + photo, AndroidUtility.dip2px(mContext,
                                    widthDip, 1.0), AndroidUtility.dip2px(
                                    mContext, heightDip, 1.0));
                } catch (Exception e) {
                    bm = BitmapFactory.decodeResource(mContext.getResources(),
                            2130837760);
                }
            } else {
                bm = BitmapFactory.decodeResource(mContext.getResources(),
                        2130837760);
            }
            // Also covers a null result from the decode that came without an exception, so this
            // branch always ends with a drawable.
            if (bm == null) {
                bm = BitmapFactory.decodeResource(mContext.getResources(),
                        2130837760);
            }
        }

        // Set directly with no asynchronous loading, because the bitmap was already produced
        // above.
        holder.image.setImageBitmap(bm);

        return convertView;
    }

    /**
     * Caches the child views per row view, so findViewById runs only when a view is inflated.
     */
    public static final class ViewHolder {
        public TextView name;
        public TextView date;
        public TextView time;
        public ImageView image;
    }

}
