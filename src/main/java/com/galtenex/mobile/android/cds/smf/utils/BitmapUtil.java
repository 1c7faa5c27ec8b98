package com.galtenex.mobile.android.cds.smf.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loading, scaling and turning pictures taken with the camera or picked from the gallery, and
 * the form of picture URLs.
 */
public class BitmapUtil {

	/** Longest side a picture is scaled down to when it is loaded. */
	private static final int MAX_SIDE = 800;

	/** Picture paths from the server may use back slashes; URLs take forward slashes. */
	public static String imageFormat(String path) {
		if (path == null) {
			return null;
		}
		return path.replace('\\', '/');
	}

	/** The rotation written in the picture's EXIF data, in degrees. */
	public static int getBitmapDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		if (bm == null || degree == 0) {
			return bm;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	/** The picture behind the uri, scaled down so that its longest side is at most MAX_SIDE. */
	public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws IOException {
		ContentResolver resolver = ac.getContentResolver();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = resolver.openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, MAX_SIDE);
		options.inJustDecodeBounds = false;
		in = resolver.openInputStream(uri);
		Bitmap bm = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bm;
	}

	/** The picture behind the uri at full size; null when it cannot be read. */
	public static Bitmap getBitmapFromUri(Uri uri, Context context) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			Bitmap bm = BitmapFactory.decodeStream(in);
			in.close();
			return bm;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The file of a gallery uri (content:// through the media store, or file://). */
	public static File getFileFromMediaUri(Activity ac, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		Cursor cursor = ac.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				String path = cursor.getString(0);
				return path == null ? null : new File(path);
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/** The picture at path scaled down so that its longest side is at most MAX_SIDE. */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, MAX_SIDE);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int sampleSize(int width, int height, int maxSide) {
		int size = 1;
		while (Math.max(width, height) / (size * 2) >= maxSide) {
			size *= 2;
		}
		return size;
	}
}
