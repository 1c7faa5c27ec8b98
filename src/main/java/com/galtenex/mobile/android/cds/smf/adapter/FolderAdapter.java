package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.activity.V2AlbumActivity;
import com.galtenex.mobile.android.cds.smf.utils.ImageBucket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册目录列表Adapter: the folders of the device's pictures with their picture counts. A tap on a
 * folder opens the album on that folder and closes the folder list.
 */
public class FolderAdapter extends BaseAdapter
{
	private Activity mContext;
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();

	public FolderAdapter(Activity context)
	{
		this.mContext = context;
		Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String name = cursor.getString(0);
				ImageBucket bucket = byName.get(name);
				if (bucket == null)
				{
					bucket = new ImageBucket();
					bucket.bucketName = name;
					byName.put(name, bucket);
				}
				bucket.count++;
			}
			cursor.close();
		}
		buckets.addAll(byName.values());
	}

	@Override
	public int getCount()
	{
		return buckets.size();
	}

	@Override
	public Object getItem(int position)
	{
		return buckets.get(position);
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
		final ImageBucket bucket = buckets.get(position);
		((TextView) convertView.findViewById(R.id.search_title)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.search_detail)).setText(String.valueOf(bucket.count));
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext, V2AlbumActivity.class);
				intent.putExtra(V2AlbumActivity.EXTRA_FOLDER, bucket.bucketName);
				mContext.startActivity(intent);
				mContext.finish();
			}
		});
		return convertView;
	}
}
