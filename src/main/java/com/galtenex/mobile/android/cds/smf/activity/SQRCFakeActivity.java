/*
 * Shows a header bar with a back button and, when started with intent extras, sends one background
 * request that carries device details and a value read from those extras. The spacer view rl_bar
 * is sized to the status bar height. On API 19 and above the status bar is made translucent so
 * content draws beneath it. On older versions the spacer is hidden. The request's callbacks are
 * empty, so nothing on screen depends on the reply.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.device.DeviceInfo;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.QueryUaidRequestDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

import decoder.StringDecoder;

public class SQRCFakeActivity extends Base1Activity {

    private ImageView back;
    private RelativeLayout rl_bar;
    private TextView tv_head;
    private TextView tv_right;

    /**
     * Replaced by the value read from the extras in onCreate whenever the intent has extras.
     */
    public String uaid = StringDecoder.decode(8683);
    public String uaidId = StringDecoder.decode(8684);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v2_demo_address_book);
        mContext = this;
        back = (ImageView) this.findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        tv_head = (TextView) this.findViewById(R.id.tv_head_bar);
        tv_head.setText(R.string.address_book_demo);
        Bundle extras = getIntent().getExtras();
        // The query is sent only when extras exist. If the key is absent, getString yields null,
        // and that null is passed on as the request's longUrl.
        if (null != extras) {
            uaid = extras.getString(StringDecoder.decode(8697));
            queryTask(uaid);
        }
        rl_bar = (RelativeLayout) findViewById(R.id.rl_bar);
        // The cast assumes rl_bar's parent is a LinearLayout. With any other parent this throws
        // ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_bar.getLayoutParams();
        linearParams.height = getStatusBarHeight();

        linearParams.width = -1;// 宽度设为MATCH_PARENT

        rl_bar.setLayoutParams(linearParams);
        initSystemBar(this);
    }

    /**
     * Looks up a system dimension through getIdentifier, which returns 0 when nothing matches. In
     * that case the method returns 0 and the spacer collapses to zero height.
     */
    public int getStatusBarHeight() {
        int temp = 0;
        int result = 0;
        temp = getResources().getIdentifier(StringDecoder.decode(8694), StringDecoder.decode(8695), StringDecoder.decode(8696));
        if (temp > 0) {
            result = getResources().getDimensionPixelSize(temp);
        }
        return result;
    }

    /**
     * API 19 is the first level that has FLAG_TRANSLUCENT_STATUS. Below it the status bar stays
     * opaque, so the spacer is removed instead of being sized.
     */
    public void initSystemBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(activity, true);
        } else {
            rl_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the window attributes, sets or clears the flag bit, then writes them back. The change
     * only takes effect through the final setAttributes call.
     */
    @TargetApi(19)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Builds the request body in three steps: device info, then the request fields, then an
     * endpoint chosen by the saved login way. It then hands the serialized body and a fresh random
     * string to the encoding task.
     */
    private void queryTask(String longUrl) {
        QueryUaidRequestDto dto = new QueryUaidRequestDto();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setOs(StringDecoder.decode(8685));
        deviceInfo.setUdid(CustomersApplication.udid);
        deviceInfo.setModel(android.os.Build.MODEL);// 手机型号
        deviceInfo.setOs_version(android.os.Build.VERSION.RELEASE);// 系统版本
        deviceInfo.setBrand(android.os.Build.MANUFACTURER);// 设备厂牌

        // The device info is serialized here and stored as a string field, so it appears
        // JSON-in-JSON in the final body.
        String driveInfo = JSON.toJSONString(deviceInfo);

        dto.setDriveInfo(driveInfo);
        dto.setLongUrl(longUrl);
        dto.setGps(V2HomeActivity.gpsStatic);
        dto.setDriveType(StringDecoder.decode(8686));
        dto.setLocale(AndroidUtil.getLanguage(mContext));

        // This initial value is always overwritten by one of the two branches below.
        String command = StringDecoder.decode(8687);
        String loginWay = preferenceHelper.getSavedData(StringDecoder.decode(8689), StringDecoder.decode(8690));
        // The constant is the receiver of equals, so a null saved value falls to the else branch
        // instead of throwing.
        if (StringDecoder.decode(8688).equals(loginWay)) {
            command = AndroidUtil.apiBuild(mContext, StringDecoder.decode(8691));
        } else {
            command = AndroidUtil.apiBuild(mContext, StringDecoder.decode(8693));
        }

        dto.setIsTrue(2);

        // A new random string is made for each request and given to the task alongside the body.
        String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask loginTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(8692), command, randomStr, false, false);
        loginTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
            }

            @Override
            public void setErr() {

            }

            @Override
            public void doSomething() {

            }
        });
        loginTask.execute();
    }
}
