/*
 * Uploads a local log file through Utility.openUrl in the background. When the returned string
 * equals an expected value, it deletes the local log path and writes a preference. uploadLog and
 * onPostExecute build the path in the same way from the files directory and a saved preference, so
 * both refer to the same location as long as that preference is unchanged between the two calls.
 * Failures are printed and otherwise ignored.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.Utility;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.File;

import decoder.StringDecoder;

/**
 * 上传日志的异步任务类。
 */
public class UploadAsynchTask extends AsyncTask<Void, Void, Integer> {
	/**
	 * 网络连接及处理响应报文要用的Context对象。
	 */
	public Context mContext;
	
	/**
	 * 响应的业务报文对象。
	 */
	public ResponseBasicDto responseDto;
	
	/**
	 * 系统配置文件保存对象。
	 */
	public PreferenceHelper preferenceHelper = null;
	
	/**
	 * 请求响应报文。
	 */
	private String response;

	/**
	 * 无参构造方法
	 */
	public UploadAsynchTask() {
		// Leaves mContext and preferenceHelper null; uploadLog would then throw, and
		// doInBackground would return -1.
		response = StringDecoder.decode(9820);
	}

	/**
	 * 带参构造方法。
	 * 
	 * @param mContext
	 *            网络连接及处理响应报文要用的Context对象。
	 * 
	 * @param preferenceHelper
	 *            系统配置文件保存对象。
	 */
	public UploadAsynchTask(Context mContext, PreferenceHelper preferenceHelper) {
		response = StringDecoder.decode(9821);
		this.mContext = mContext;
		this.preferenceHelper = preferenceHelper;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int task_result = -1;
		try {
			response = uploadLog();
			// Success needs an exact match with the expected value; a null response simply fails
			// the check.
			if (StringDecoder.decode(9822).equals(response)) {
				task_result = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return task_result;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		int task_result = result.intValue();
		try {
			if (task_result == 0) { // 接口处理成功
				// A directory is removed recursively and a single file is force-deleted; a missing
				// path is skipped.
				File fileDir = new File(mContext.getFilesDir().getAbsolutePath()
					+ StringDecoder.decode(9823) + preferenceHelper.getSavedData(
							StringDecoder.decode(9824), StringDecoder.decode(9825)) + StringDecoder.decode(9826));
				if (fileDir.exists()) {
					if (fileDir.isDirectory()) {
						FileUtils.deleteDirectory(fileDir);
					} else {
						FileUtils.forceDelete(fileDir);
					}
				}

				// Reached only if the deletion did not throw, because an exception jumps straight
				// to the catch.
				preferenceHelper.setDataSave(
						StringDecoder.decode(9827), StringDecoder.decode(9828));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	/**
	 * 上传日志异步任务辅助方法。
	 * 
	 * @return 上传日志异步任务辅助方法处理请求的结果。
	 */
	public String uploadLog() {
		// resp keeps this initial value when openUrl throws, and doInBackground compares that
		// value instead.
		String resp = StringDecoder.decode(9829);
		String fileLogPath = mContext.getFilesDir().getAbsolutePath()
				+ StringDecoder.decode(9830) + preferenceHelper.getSavedData(
						StringDecoder.decode(9831), StringDecoder.decode(9832)) + StringDecoder.decode(9833);
		String urls = StringDecoder.decode(9834);
		try {
			// Sends the local log file at fileLogPath to the decoded URL, together with a name
			// built from a saved preference value.
			resp = Utility.openUrl(mContext, urls,
					StringDecoder.decode(9835), preferenceHelper.getSavedData(StringDecoder.decode(9836),
							StringDecoder.decode(9837)) + StringDecoder.decode(9838), fileLogPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
}
