/*
 * Shows a dialog for entering an authorization code and hands the trimmed entry back to the
 * calling activity as its result. onCreate reads an optional uaid and queryUuid from the launching
 * intent and a saved username, then wires the views. The text watcher shows the clear icon only
 * while the field has text, the clear icon empties the field, and the OK button either shakes a
 * warning line or returns the code with RESULT_OK. The cancel button and the back key both finish
 * with RESULT_CANCELED, so the caller sees the same outcome for either way out.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

public class V2DialogAuthCodeActivity extends Base1Activity {
	public TextView title_info;
	public TextView title_info1;
	public Button ok_button;
	public Button no_button;
	public EditText pwd;
	public ImageView iv_delete;
	/**
	 * These decoded defaults are replaced only when the launching intent carries an extras bundle.
	 * If the bundle lacks a key, the matching field becomes null.
	 */
	public String uaid=StringDecoder.decode(8891);
	public String queryUuid=StringDecoder.decode(8892);
	public TextView tv_head;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_dialog_auth_code);
        mContext=this;
        pdHelper=ProgressDialogHelper.getInstance();
        preferenceHelper=PreferenceHelper.getInstance(mContext);
    	// Stores into the inherited username field, so preferenceHelper must be assigned on the
    	// line above first.
    	username=preferenceHelper.getSavedData(StringDecoder.decode(8893), StringDecoder.decode(8894));
    	
    	
    	Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			uaid=bundle.getString(StringDecoder.decode(8895));
			queryUuid=bundle.getString(StringDecoder.decode(8896));
		}
        title_info=(TextView) findViewById(R.id.title);
        
        title_info1=(TextView)findViewById(R.id.title_dialog_info); 
      
        iv_delete=(ImageView)findViewById(R.id.iv_otp_delete);
        // The listener reads pwd only when tapped, and by then onCreate has assigned it further
        // down.
        iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pwd.setText(StringDecoder.decode(2347));
			}
			
		});
        
        pwd=(EditText)findViewById(R.id.authcode_edit); 
        pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				 // Runs after every edit, including the clear icon's setText, so the icon hides as
				 // soon as the field is emptied.
				 if(pwd.length()<1){
					 iv_delete.setVisibility(View.GONE);
				 }else{
					 iv_delete.setVisibility(View.VISIBLE);
				 }
				
			}
		});
        
        no_button=(Button)findViewById(R.id.btn_no);
        no_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 setResult(RESULT_CANCELED);
				 V2DialogAuthCodeActivity.this.finish();
			}
		});
        ok_button=(Button)findViewById(R.id.btn_ok);
        ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwdstr = pwd.getText().toString().trim();
				
				// A match against the decoded constant keeps the dialog open. The hint line
				// switches to the empty-code message and shakes, and no result is set.
				if (StringDecoder.decode(1997).equals(pwdstr)) {
					title_info1.setText(R.string.emptyauthcode);
					Animation shakeAnimation = AnimationUtils.loadAnimation( mContext, R.anim.shake);
					title_info1.startAnimation(shakeAnimation);
				
				} else {
					Intent i = new Intent();
					// The caller reads the code back under this extra key in its result handler.
					i.putExtra(StringDecoder.decode(1998), pwdstr);
					setResult(RESULT_OK,i);
					V2DialogAuthCodeActivity.this.finish();
				}
			}
		});
       
    }
  
   
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			V2DialogAuthCodeActivity.this.finish();
			return true; // 按键响应，不再进行下一步操作
		}
		return super.onKeyDown(keyCode, event); // 按键响应后，进行下一步操作
	}
   

	
}
