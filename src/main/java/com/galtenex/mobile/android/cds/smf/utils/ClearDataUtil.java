package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's local data: the databases, or the files of one folder under SDPATH.
 */
public class ClearDataUtil {

	/** Deletes every database of the app (with its journal and key files). */
	public static void cleanDatabases(Context context) {
		deleteFilesIn(new File(context.getApplicationInfo().dataDir, "databases"));
	}

	/** Deletes what the folder path under SDPATH holds; the folder stays. */
	public static void cleanFilesByPath(Context context, String path) {
		deleteFilesIn(new File(FileUtils.SDPATH, path));
	}

	private static void deleteFilesIn(File directory) {
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			try {
				FileUtils.forceDelete(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
