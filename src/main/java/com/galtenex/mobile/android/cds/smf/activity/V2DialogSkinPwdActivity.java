/*
 * Dialog for entering a transaction password and returning it to the caller under an extra key
 * with RESULT_OK. onCreate sets fixed title and hint strings, then wires four views: a clear icon
 * that empties the field, a text watcher that shows that icon only while the field has text, a
 * cancel button and an OK button. There is no back-key override here, so back falls to the
 * inherited handling.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import decoder.StringDecoder;

public class V2DialogSkinPwdActivity extends Base1Activity {
	public TextView title_info;
	public TextView title_info1;
	public Button ok_button;
	public Button no_button;
	public EditText pwd;
	public ImageView iv_delete;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_dialog_skin_pwd);
        mContext=this;
        pdHelper=ProgressDialogHelper.getInstance();

        title_info=(TextView) findViewById(R.id.title);
        
        title_info1=(TextView)findViewById(R.id.title_dialog_info); 
        title_info.setText(R.string.settings_transaction_password);
        title_info1.setText(R.string.settings_skin_pwd_title);
        
        iv_delete=(ImageView)findViewById(R.id.iv_otp_delete);
        // pwd is assigned a few lines below; a click can arrive only after onCreate returns, so
        // the field is set by then.
        iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pwd.setText(StringDecoder.decode(4846));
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
				 // Also fires after the clear icon's setText, so emptying the field hides the icon
				 // again.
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
				
				// Finishes without setResult, so the caller receives the default RESULT_CANCELED
				// with no data.
				V2DialogSkinPwdActivity.this.finish();
			}
		});
        ok_button=(Button)findViewById(R.id.btn_ok);
        ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// The trimmed text is returned as typed, including an empty string when nothing
				// was entered.
				i.putExtra(StringDecoder.decode(5001), pwd.getText().toString().trim());
				setResult(RESULT_OK,i);
				V2DialogSkinPwdActivity.this.finish();
			}
		});
       
    }
  
   

   

	
}
