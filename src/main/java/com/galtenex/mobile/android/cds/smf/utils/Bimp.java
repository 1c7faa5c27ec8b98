package com.galtenex.mobile.android.cds.smf.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen for a feedback, shared by the feedback screen and the album screen.
 * selectBitmap is the confirmed choice; tempSelectBitmap is the album's working copy.
 */
public class Bimp {
	/** How many entries of selectBitmap the grid has already shown. */
	public static int max = 0;

	public static List<ImageItem> selectBitmap = new ArrayList<ImageItem>();

	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/** Writes the bitmap as a JPEG at path, creating its folder. */
	public static void saveBitmap(String path, Bitmap bm) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileUtils.writeBitmap(bm, file, Bitmap.CompressFormat.JPEG, 90);
	}
}
