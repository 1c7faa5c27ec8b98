package com.galtenex.mobile.android.cds.smf.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows one waiting dialog at a time while a request runs.
 */
public class ProgressDialogHelper {

	private static ProgressDialogHelper instance;

	private ProgressDialog dialog;

	public static synchronized ProgressDialogHelper getInstance() {
		if (instance == null) {
			instance = new ProgressDialogHelper();
		}
		return instance;
	}

	public void showDialog(Context context, String message) {
		showDialog(context, message, true);
	}

	public void showDialog(Context context, String message, boolean cancelable) {
		cancleDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public void cancleDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog = null;
		}
	}
}
