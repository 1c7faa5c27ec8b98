package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files under the app's storage folder SDPATH (set to the app's files folder at start).
 */
public class FileUtils {

	public static String SDPATH = "";

	/** Creates the folder dirName under SDPATH. */
	public static File createSDDir(String dirName) {
		File dir = new File(SDPATH, dirName);
		dir.mkdirs();
		return dir;
	}

	/** Creates the empty file dirName/fileName under SDPATH. */
	public static File createSDFile(String dirName, String fileName) throws IOException {
		File file = new File(new File(SDPATH, dirName), fileName);
		file.createNewFile();
		return file;
	}

	public static boolean isFileExist(String dirName, String fileName) {
		return new File(new File(SDPATH, dirName), fileName).exists();
	}

	public static void copy(FileInputStream in, FileOutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		out.flush();
	}

	/** Reads the picture folder/fileName under SDPATH; null when it is missing or not an image. */
	public static Bitmap readFile(Context context, String folder, String fileName) {
		File file = new File(new File(SDPATH, folder), fileName);
		if (!file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/** Writes the picture as SDPATH/fileName.png. */
	public static void saveBitmap(Bitmap bitmap, String fileName) {
		writeBitmap(bitmap, new File(SDPATH, fileName + ".png"), Bitmap.CompressFormat.PNG, 100);
	}

	/** Writes the picture to the file in the given format. */
	static void writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(format, quality, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Deletes the folder and everything in it. */
	public static void deleteDirectory(File directory) throws IOException {
		if (!directory.exists()) {
			return;
		}
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				forceDelete(file);
			}
		}
		if (!directory.delete()) {
			throw new IOException("Unable to delete directory " + directory);
		}
	}

	/** Deletes a file, or a folder with everything in it. */
	public static void forceDelete(File file) throws IOException {
		if (file.isDirectory()) {
			deleteDirectory(file);
		} else if (file.exists() && !file.delete()) {
			throw new IOException("Unable to delete file " + file);
		}
	}
}
