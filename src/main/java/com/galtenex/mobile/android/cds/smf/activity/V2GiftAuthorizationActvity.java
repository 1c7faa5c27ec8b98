/*
 * Displays a single code string from the launching intent under a fixed header, with a back button
 * that closes the screen.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;

import decoder.StringDecoder;

public class V2GiftAuthorizationActvity extends Base1Activity {

    public ImageView back;
    public TextView  tv_head;
    public TextView  tv_text2;
    /**
     * This default is shown when the intent carries no extras or lacks the code key.
     */
    public String code=StringDecoder.decode(5358);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gift_authorization_code);
        mContext=this;
        // Bundle.getString returns null when the key is absent. In that case, as with missing
        // extras, the decoded default is kept.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            code= bundle.getString(StringDecoder.decode(5359), code);
        }
        back = (ImageView) findViewById(R.id.start_back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.gift_authorization_code));
        tv_text2 = (TextView) findViewById(R.id.tv_text2);
        // The text is set once in onCreate; later changes to code are not reflected.
        tv_text2.setText(code);
    }
}
