/*
 * Dialog that lets the user pick email or SMS and reports the choice through the result code
 * alone, with no data intent. Email finishes with 3 and SMS with 2. The cancel button and the back
 * key finish with RESULT_CANCELED.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

public class V2DialogEmailOrSMSActivity extends Base1Activity {
	public Button btn_email;
	public Button btn_sms;
	public Button btn_cancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_dialog_email_or_sms);
		mContext = this;
		pdHelper = ProgressDialogHelper.getInstance();

		btn_email = (Button) this.findViewById(R.id.btn_email);
		btn_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The custom codes 3 and 2 differ from RESULT_OK (-1) and RESULT_CANCELED (0), so
				// the caller can tell all four outcomes apart by code alone.
				V2DialogEmailOrSMSActivity.this.setResult(3);
				V2DialogEmailOrSMSActivity.this.finish();
			}
		});
		btn_sms = (Button) this.findViewById(R.id.btn_sms);
		btn_sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				V2DialogEmailOrSMSActivity.this.setResult(2);
				V2DialogEmailOrSMSActivity.this.finish();
			}
		});
		btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 setResult(RESULT_CANCELED);
				 V2DialogEmailOrSMSActivity.this.finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so that it sets RESULT_CANCELED, exactly like the cancel button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			V2DialogEmailOrSMSActivity.this.finish();
			return true; // 按键响应，不再进行下一步操作
		}
		return super.onKeyDown(keyCode, event); // 按键响应后，进行下一步操作
	}
	
}
