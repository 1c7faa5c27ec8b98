package com.galtenex.mobile.android.cds.smf.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.Bimp;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.smf.utils.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册: the device's pictures (of one folder when EXTRA_FOLDER is given). A tap picks or drops a
 * picture in Bimp.tempSelectBitmap, up to MAX pictures in all; OK makes that the selection
 * (Bimp.selectBitmap) and closes the album.
 */
public class V2AlbumActivity extends Base1Activity {
	public static final String EXTRA_FOLDER = "folderName";
	public static final int MAX = 3;

	private List<String> paths = new ArrayList<String>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_album);
		String folder = getIntent().getStringExtra(EXTRA_FOLDER);
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA },
				folder == null ? null : MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?",
				folder == null ? null : new String[] { folder }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		GridView grid = (GridView) findViewById(R.id.album_grid);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object getItem(int position) {
				return paths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = (ImageView) convertView;
				if (image == null) {
					image = new ImageView(mContext);
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					int side = getResources().getDisplayMetrics().widthPixels / 4;
					image.setLayoutParams(new AbsListView.LayoutParams(side, side));
				}
				image.setImageBitmap(BitmapUtil.getSmallBitmap(paths.get(position)));
				image.setAlpha(indexOf(paths.get(position)) >= 0 ? 0.5f : 1f);
				return image;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				int index = indexOf(path);
				if (index >= 0) {
					Bimp.tempSelectBitmap.remove(index);
				} else if (Bimp.tempSelectBitmap.size() < MAX) {
					ImageItem item = new ImageItem();
					item.setImagePath(path);
					item.setBitmap(BitmapUtil.getSmallBitmap(path));
					Bimp.tempSelectBitmap.add(item);
				} else {
					AndroidUtil.showToastMessage(mContext, R.string.album_max);
				}
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.album_ok).setOnClickListener(this);
		findViewById(R.id.album_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.album_ok) {
			Bimp.selectBitmap.clear();
			Bimp.selectBitmap.addAll(Bimp.tempSelectBitmap);
		}
		finish();
	}

	private int indexOf(String path) {
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			if (path.equals(Bimp.tempSelectBitmap.get(i).getImagePath())) {
				return i;
			}
		}
		return -1;
	}
}
