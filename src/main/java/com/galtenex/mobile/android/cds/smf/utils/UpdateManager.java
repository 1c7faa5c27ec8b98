package com.galtenex.mobile.android.cds.smf.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.galtenex.mobile.android.cds.smf.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App update: checkUpdateInfo shows the new version's title and message and offers the update
 * (a required update, isMust 1, cannot be put off); updateInfo downloads the package from url
 * with a progress dialog into the app's files and then asks the system to install it.
 */
public class UpdateManager {
	private static final String APK_NAME = "update.apk";

	private Context mContext;
	private String url;
	private String title;
	private int isMust;
	private String msg;
	private ProgressDialog progressDialog;
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String url, String title, int isMust, String msg) {
		this.mContext = context;
		this.url = url;
		this.title = title;
		this.isMust = isMust;
		this.msg = msg;
	}

	/** Shows the update dialog. */
	public void checkUpdateInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(isMust != 1);
		builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				updateInfo();
			}
		});
		if (isMust != 1) {
			builder.setNegativeButton(R.string.update_later, null);
		}
		builder.show();
	}

	/** Downloads the package and then offers to install it. */
	public void updateInfo() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle(title);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.show();
		final File apk = new File(mContext.getFilesDir(), APK_NAME);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = download(apk);
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						if (ok) {
							install(apk);
						} else {
							AndroidUtil.showToastMessage(mContext, R.string.update_failed);
						}
					}
				});
			}
		}).start();
	}

	private boolean download(File apk) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			final int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			try {
				byte[] buffer = new byte[8192];
				int n;
				long done = 0;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					if (length > 0) {
						final int percent = (int) (done * 100 / length);
						handler.post(new Runnable() {
							@Override
							public void run() {
								progressDialog.setProgress(percent);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				// The authority is the one the manifest gives the app's FileProvider (the first one listed).
				String authority = mContext.getPackageManager().getProviderInfo(
						new ComponentName(mContext, FileProvider.class), 0).authority.split(";")[0];
				uri = FileProvider.getUriForFile(mContext, authority, apk);
			} catch (Exception e) {
				e.printStackTrace();
				AndroidUtil.showToastMessage(mContext, R.string.update_failed);
				return;
			}
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			apk.setReadable(true, false);
			uri = Uri.fromFile(apk);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
