/*
 * Confirmation dialog that returns RESULT_OK from the OK button and RESULT_CANCELED from the
 * cancel button or the back key, with no data attached. Its title keeps the layout default unless
 * the access name from the intent matches a decoded constant. In that case the sms_by_friends text
 * is shown instead.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import decoder.StringDecoder;

public class V2DialogGiftTypeActivity extends Base1Activity {
	public TextView title_info;
	public Button ok_button;
	public Button no_button;
	public String accessName  = StringDecoder.decode(6812);
	public TextView tv_head;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_dialog_gift_type);
        mContext=this;
        pdHelper=ProgressDialogHelper.getInstance();
        
    	
    	Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// If there is a bundle but no such key, accessName becomes null. The equals check
			// below is called on the constant, so a null name simply fails the match and leaves
			// the layout title in place.
			accessName = bundle.getString(StringDecoder.decode(6813));
		}
        title_info=(TextView) findViewById(R.id.title);
        if(StringDecoder.decode(6814).equals(accessName)){
        	 title_info.setText(getString(R.string.sms_by_friends));
        }
        
        no_button=(Button)findViewById(R.id.btn_no);
        no_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  setResult(RESULT_CANCELED);
   				  V2DialogGiftTypeActivity.this.finish();
			}
		});
        ok_button=(Button)findViewById(R.id.btn_ok);
        ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				    setResult(RESULT_OK);
	         		V2DialogGiftTypeActivity.this.finish();
			  
			}
		});
       
    }
  
   
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			  // Back behaves the same as the cancel button.
			  setResult(RESULT_CANCELED);
 			  V2DialogGiftTypeActivity.this.finish();
			return true; // 按键响应，不再进行下一步操作
		}
		return super.onKeyDown(keyCode, event); // 按键响应后，进行下一步操作
	}
   

	
}
