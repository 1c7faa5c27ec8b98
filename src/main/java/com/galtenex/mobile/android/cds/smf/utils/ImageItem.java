package com.galtenex.mobile.android.cds.smf.utils;

import android.graphics.Bitmap;

/**
 * One picture chosen for a feedback: the bitmap, and the file it came from when it was picked
 * from the album.
 */
public class ImageItem {
	private String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
