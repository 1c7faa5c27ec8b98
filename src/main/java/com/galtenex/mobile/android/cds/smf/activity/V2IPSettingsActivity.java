/*
 * Lets the user edit the server address, port and scheme, all stored through preferenceHelper.
 * onCreate fills the fields from saved values, and the scheme defaults to AndroidUtil.HTTPS. The
 * scheme row opens a two-item popup that updates the label and writes a scheme string at once. OK
 * writes the scheme, address, port and one more fixed entry from what is on screen. Leaving by the
 * back icon, and every onKeyDown, writes a scheme string chosen from http, the value loaded at
 * start.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import com.galtenex.mobile.android.cds.smf.R;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.adapter.PopAdapter;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.PopWindowUtils;

import java.util.ArrayList;
import java.util.List;

import decoder.StringDecoder;

/**
 * 功能：IP设置界面<br>
 *
 */
public class V2IPSettingsActivity extends Base1Activity {

    private Button ok;
    private EditText et_port, et_ip;
    private ImageView back;
    private Button btn_register;
    private RelativeLayout rl_http;
    private PopupWindow mPopupWindowFirst;
    private TextView tv_http, tv_head;
    /**
     * Read once in onCreate and never updated afterwards, so the back icon and onKeyDown decide
     * from the loaded scheme, not from the current label.
     */
    public String http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.v2_dialog_ip);
        mContext = V2IPSettingsActivity.this;
        et_ip = (EditText) findViewById(R.id.et_ip);
        et_port = (EditText) findViewById(R.id.et_port);
        tv_http = (TextView) findViewById(R.id.tv_http);

        String savedUrl = preferenceHelper.getSavedData(StringDecoder.decode(7385), StringDecoder.decode(7386));
        String savedPort = preferenceHelper.getSavedData(StringDecoder.decode(7387), StringDecoder.decode(7388));
        // Falls back to AndroidUtil.HTTPS when no scheme has been saved.
        http = preferenceHelper.getSavedData(StringDecoder.decode(7389), AndroidUtil.HTTPS);

        et_ip.setText(savedUrl);
        et_port.setText(savedPort);
        // Any stored value other than AndroidUtil.HTTP shows the second label.
        if(http.equals(AndroidUtil.HTTP)){
            tv_http.setText(StringDecoder.decode(7390));
        }else{
            tv_http.setText(StringDecoder.decode(7391));
        }

        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(R.string.ipsettings);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores a scheme string from the value loaded at start, not from the label,
                // before closing.
                if(http.equals(AndroidUtil.HTTP)){
                    preferenceHelper.setDataSave(StringDecoder.decode(2331), AndroidUtil.STRHTTP);
                }else {
                    preferenceHelper.setDataSave(StringDecoder.decode(2332), AndroidUtil.STRHTTPS);
                }
                finish();
            }
        });

        ok = (Button) findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK reads the scheme from the label text, so a choice made in the popup or by the
                // register button is what gets saved. A match with the first fixed string stores
                // HTTP and STRHTTP; anything else stores HTTPS and STRHTTPS.
                if (StringDecoder.decode(2333).equals(tv_http.getText().toString().trim())) {
                    preferenceHelper.setDataSave(StringDecoder.decode(2334), AndroidUtil.HTTP);
                    preferenceHelper.setDataSave(StringDecoder.decode(2335), AndroidUtil.STRHTTP);
                }else {
                    preferenceHelper.setDataSave(StringDecoder.decode(2340), AndroidUtil.HTTPS);
                    preferenceHelper.setDataSave(StringDecoder.decode(2341), AndroidUtil.STRHTTPS);
                }
                // Address and port are trimmed but not checked, so empty fields are saved as empty
                // strings.
                preferenceHelper.setDataSave(StringDecoder.decode(2336), et_ip.getText().toString().trim());
                preferenceHelper.setDataSave(StringDecoder.decode(2337), et_port.getText().toString().trim());
                // One more fixed key and value pair is written on every OK.
                preferenceHelper.setDataSave(StringDecoder.decode(2338), StringDecoder.decode(2339));
                finish();
            }
        });

        rl_http = (RelativeLayout) findViewById(R.id.rl_http);
        rl_http.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard first so it does not cover the popup.
                hideKeyboard();
                // Two fixed options whose positions 0 and 1 match the cases in the item listener
                // below.
                List<String> carType = new ArrayList<>();
                carType.add(StringDecoder.decode(2394));
                carType.add(StringDecoder.decode(2395));
                PopAdapter adapter = new PopAdapter(mContext, carType);
                AdapterView.OnItemClickListener oBCLickListener = new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        // The popup is dismissed before the choice is applied; the null check
                        // covers a tap arriving before the window reference is stored.
                        if (mPopupWindowFirst != null && mPopupWindowFirst.isShowing()) {
                            mPopupWindowFirst.dismiss();
                        }
                        switch (position) {
                            case 0:
                                tv_http.setText(StringDecoder.decode(262));
                                preferenceHelper.setDataSave(StringDecoder.decode(263), AndroidUtil.STRHTTP);
                                break;
                            case 1:
                                tv_http.setText(StringDecoder.decode(264));
                                preferenceHelper.setDataSave(StringDecoder.decode(265), AndroidUtil.STRHTTPS);
                                break;
                            default:
                                break;
                        }
                    }
                };
                // The returned window is kept in mPopupWindowFirst so the item listener can
                // dismiss it.
                mPopupWindowFirst = PopWindowUtils.showListPopWindow(mContext, R.layout.activity_pop_listview2, view, oBCLickListener, adapter, carType.size() + 1, 0, 1, 0);
            }
        });

        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the fields with fixed values but stores only a scheme string; address and
                // port are saved only if OK is pressed afterwards.
                et_ip.setText(StringDecoder.decode(2406));
                et_port.setText(StringDecoder.decode(2407));
                tv_http.setText(StringDecoder.decode(2408));
                preferenceHelper.setDataSave(StringDecoder.decode(2409), AndroidUtil.STRHTTP);
            }
        });
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onKeyDown runs for each key press that reaches the activity, not only Back. It saves
        // first and then delegates, so the default Back handling still closes the screen.
        if(http.equals(AndroidUtil.HTTP)){
            preferenceHelper.setDataSave(StringDecoder.decode(7392), AndroidUtil.STRHTTP);
        }else {
            preferenceHelper.setDataSave(StringDecoder.decode(7393), AndroidUtil.STRHTTPS);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(7384));
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


}
