/*
 * Shares the fields that encrypted-request tasks fill in doInBackground and read in onPostExecute:
 * raw reply, envelope DTO, decrypted text, context and progress dialog. Its own doInBackground
 * returns null, so if it is run without an override the task does no work and yields a null
 * result.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import decoder.StringDecoder;

public class BaseAsynchTask extends AsyncTask<Void, Void, Integer> {
	
	public String response = StringDecoder.decode(3194);
	
	public Context mContext;
	
	public Activity activity;
	
	public EncodeResponseDto encodeResponseDto;
	
	public String decodeStr = StringDecoder.decode(3195);
		
	// 进度条
	public ProgressDialogHelper pdHelper;

	@Override
	protected Integer doInBackground(Void... arg0) {
		return null;
	}
	
}
