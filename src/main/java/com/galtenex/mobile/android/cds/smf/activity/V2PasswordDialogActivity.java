/*
 * Dialog-style screen that collects a password and returns it to the caller. The cancel button
 * finishes without setting a result. The confirm button trims the text and returns it under a
 * decoded extra key with RESULT_OK, unless it matches the decoded constant.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import com.galtenex.mobile.android.cds.smf.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import decoder.StringDecoder;

public class V2PasswordDialogActivity extends Base1Activity {
    public ProgressDialogHelper pdHelper;

    public EditText pwd;

    public Button no_button;

    public Button ok_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_password_dialog);
        // The toast in the confirm listener relies on mContext being set here.
        mContext = V2PasswordDialogActivity.this;


        pdHelper = ProgressDialogHelper.getInstance();

        pwd = (EditText) findViewById(R.id.et_pwd);
        no_button = (Button) findViewById(R.id.btn1);
        no_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ok_button = (Button) findViewById(R.id.btn2);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the trimmed input equals the decoded constant, the is_pwd_null message is
                // shown and the dialog stays open.
                if (StringDecoder.decode(7198).equals(pwd.getText().toString().trim())) {
                    AndroidUtil.showToastMessage(mContext, R.string.is_pwd_null);
                    return;
                } else {
                    Intent intent = new Intent();
                    // The returned value is the trimmed text, not the raw input.
                    intent.putExtra(StringDecoder.decode(7199), pwd.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
            }
        });

    }
}
