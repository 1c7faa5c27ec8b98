/*
 * Confirmation dialog whose title is the sms_by_friends string formatted with an access name taken
 * from the launching intent. OK returns RESULT_OK, and the cancel button or the back key returns
 * RESULT_CANCELED, with no data attached.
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

public class V2DialogGiftTypeByFriendActivity extends Base1Activity {
	public TextView title_info;
	public Button ok_button;
	public Button no_button;
	/**
	 * This decoded default is used only when the intent has no extras bundle at all.
	 */
	public String accessName  = StringDecoder.decode(8925);
	public TextView tv_head;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_dialog_gift_by_friend_type);
        mContext=this;
        pdHelper=ProgressDialogHelper.getInstance();
        
    	
    	Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			accessName = bundle.getString(StringDecoder.decode(8926));
		}
		String tvStr=getResources().getString(R.string.sms_by_friends);
		// The resource string serves as a format pattern, with accessName as its single argument.
		// If the pattern uses %s, a null name, from a bundle lacking the key, is rendered as the
		// text null.
		String tv=String.format(tvStr, accessName);
        title_info=(TextView) findViewById(R.id.title);
        title_info.setText(tv);
       
        no_button=(Button)findViewById(R.id.btn_no);
        no_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  setResult(RESULT_CANCELED);
   				  V2DialogGiftTypeByFriendActivity.this.finish();
			}
		});
        ok_button=(Button)findViewById(R.id.btn_ok);
        ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				    // No intent is attached, so the caller learns only that the user confirmed.
				    setResult(RESULT_OK);
	         		V2DialogGiftTypeByFriendActivity.this.finish();
			}
		});
       
    }
  
   
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			  setResult(RESULT_CANCELED);
 			  V2DialogGiftTypeByFriendActivity.this.finish();
			return true; // 按键响应，不再进行下一步操作
		}
		return super.onKeyDown(keyCode, event); // 按键响应后，进行下一步操作
	}
   

	
}
