/*
 * Offers two ways to give away the item identified by uaid, which the launching intent's extras
 * may replace. The authorization row opens a dialog screen with request code 15. When that screen
 * returns RESULT_OK, authorizationTask posts an encoded gift request. On the success code it opens
 * V2GiftAuthorizationActvity with a value read from the decoded reply and finishes with RESULT_OK.
 * The friend row hands uaid to V2GiftFriendActivity with request code 17, and a RESULT_OK from
 * there is passed straight back to this screen's caller. AuthorizationAsynchTask is a second
 * request path: it shows a progress dialog, sends a toGive call and maps the reply to a numeric
 * result.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import com.galtenex.mobile.android.cds.smf.R;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ToGiveRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.ToGiveResponseDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.GiftReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.app.MyApplication;

import java.util.Date;

import decoder.StringDecoder;

/**
 * 功能：选择赠送类型页面
 */
public class V2GiftTypeActivity extends Base1Activity {

    public ImageView back;
    public RelativeLayout rl_type_authorization; // 下载授权书
    public RelativeLayout rl_type_name; // 朋友赞赏
    public TextView tv_head;
    /**
     * Default id sent by both request paths. onCreate overwrites it only when the intent carries
     * extras, and then it becomes null if that key is absent.
     */
    public String uaid = StringDecoder.decode(6379);
    /**
     * Read only by AuthorizationAsynchTask as the query uuid; nothing in this class reassigns it.
     */
    public String uuid = StringDecoder.decode(6380);
    /**
     * Shared progress dialog: AuthorizationAsynchTask shows it in onPreExecute and cancels it in
     * onPostExecute.
     */
    public ProgressDialogHelper pdHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.v2_dialog_gift_type);
        // Set before the listeners are created, because they and both request paths use mContext
        // to build intents and show toasts.
        mContext = V2GiftTypeActivity.this;
        pdHelper = ProgressDialogHelper.getInstance();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            uaid = bundle .getString(StringDecoder.decode(6383));
        }
        back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_type_authorization = (RelativeLayout) findViewById(R.id.rl_type_authorization);
        rl_type_authorization.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, V2DialogGiftTypeActivity.class);
                // Request code 15 routes this dialog's answer to onActivityResult, where RESULT_OK
                // starts authorizationTask.
                startActivityForResult(intent, 15);
            }
        });

        rl_type_name = (RelativeLayout) findViewById(R.id.rl_type_name);
        rl_type_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, V2GiftFriendActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(2959), uaid);
                intent.putExtras(bundle);
                // Request code 17 lets onActivityResult forward a RESULT_OK from the friend screen
                // to this screen's caller.
                startActivityForResult(intent, 17);
            }
        });
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.v2_permission_title));

    }

    /**
     * Runs the toGive call off the main thread and reduces every outcome to an integer for
     * onPostExecute. 0 means success, -3 an empty reply, -5 any other outer error, -6 an inner
     * error and -8 outer code 150011. The result stays -1 when an exception interrupts the steps.
     */
    private class AuthorizationAsynchTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Holds the decrypted inner JSON; the initial value is replaced before it is parsed.
         */
        private String rResponse = StringDecoder.decode(6016);
        public static final String toGiveMethod = "toGive";
        public static final String apiPath = "/webservice/user/toGive";
        public static final String EMPTY_STRING = "";
        /**
         * Both DTOs are kept as fields so onPostExecute, on the main thread, can read the access
         * code or the error message that matches the result code.
         */
        public ToGiveResponseDto rResponseDto;
        public EncodeResponseDto encodeResponseDto;

        @Override
        protected Integer doInBackground(Void... param) {
            int result = -1;
            try {
                // 得到语言
                String msg = AndroidUtil.getLanguage(mContext);
                ToGiveRequestDto tRequestDto = new ToGiveRequestDto();
                tRequestDto.setUaid(uaid);
                tRequestDto.setQueryUuid(uuid);
                tRequestDto.setLocale(msg);
                String jsonString = JSON.toJSONString(tRequestDto);
                String method = apiPath;
                String detailedContent = toGiveMethod;
                // The same random n goes to getEncodeJson and later to decryptByAESByte, so the
                // reply is read with the value that built the request.
                String n = AndroidUtil.getN();
                // Request timestamp in milliseconds since the epoch, sent as a decimal string.
                String date = Long.toString(new Date().getTime());
                String encodeResponse = AndroidUtility.getEncodeJson(jsonString,// 数据
                        n,
                        date,
                        method,//方法
                        detailedContent,// 详细参数
                        mContext,
                        false);
                // A null or whitespace-only reply is treated as a connection failure (-3) and is
                // never parsed.
                if (encodeResponse == null || EMPTY_STRING.equals(encodeResponse.trim())) {
                    result = -3;
                } else {// 解析
                    encodeResponseDto = JSON.parseObject(encodeResponse, EncodeResponseDto.class);
                    // Errors are checked in two layers: first the outer envelope's errCode, and
                    // only when that is 0 is the value decrypted and the inner errCode checked.
                    if (encodeResponseDto.getErrCode() == 0) {
                        rResponse = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), n);
                        rResponseDto = JSON.parseObject(rResponse, ToGiveResponseDto.class);
                        if (rResponseDto.getErrCode() == 0) {
                            result = 0;
                        } else {
                            result = -6;
                        }
                    } else if (encodeResponseDto.getErrCode() == 150011) {
                        result = -8;
                    } else {
                        // 其他错误
                        result = -5;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Cancelled before any branch runs, so the dialog never stays over a toast or the next
            // screen.
            pdHelper.cancleDialog();
            if (result == 0) {
                Intent intent = new Intent(mContext, V2GiftAuthorizationActvity.class);
                Bundle bundle = new Bundle();
                // Forwards the access code from the inner reply to the authorization screen.
                bundle.putString(StringDecoder.decode(6017), rResponseDto.getAccessCode());
                intent.putExtras(bundle);
                startActivity(intent);
                // setResult comes before finish so the caller of this screen receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            } else if (result == -3) {// 请求失败
                AndroidUtil.showToastMessage(mContext, R.string.msd_service_conn_fail);
            } else if (result == -5) {// 其他
                // -5 and -8 read the message from encodeResponseDto, which exists in those cases
                // because the reply was non-empty and parsed.
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
            } else if (result == -8) {// 登录失效
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
                // Sets the static logout flag on V2HomeActivity before asking the app manager to
                // finish activities, passing the home class.
                V2HomeActivity.isLogout = true;
                MyApplication.getAppManager().finishAllActivity(V2HomeActivity.class);
            } else if (result == -6) {
                // -6 is set only after rResponseDto was parsed, so its message is available here.
                AndroidUtil.showToastMessage(mContext, rResponseDto.getErrMsg());
            } else {
                // Reached for -1, when an exception interrupted doInBackground.
                AndroidUtil.showToastMessage(mContext, R.string.v2_icon_load_fail);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground starts.
            pdHelper.showDialog(mContext, getString(R.string.loadings));
        }
    }

    /**
     * Builds a GiftReqDto with the current uaid, gift type 2 and the device language, resolves the
     * endpoint through AndroidUtil.apiBuild and runs BaseEncodeAsynchTask with that JSON. The
     * callback decides what happens next.
     */
    private void authorizationTask() {
        final GiftReqDto giftReqDto = new GiftReqDto();
        giftReqDto.setVerifyId(uaid);
        giftReqDto.setGiftType(2);
        giftReqDto.setLocale(AndroidUtil.getLanguage(mContext));
        String method = AndroidUtil.apiBuild(mContext, StringDecoder.decode(6381));
        // Final so the callback can capture it; deCodeJson needs the same random string that was
        // sent with the request.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask baseTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(giftReqDto) , StringDecoder.decode(6382),
                method, randomStr, true);
        baseTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String str) {
                ResponseBasicEncodeDto responseBasicEncodeDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                // The server message is toasted in both branches; only a code equal to the fixed
                // success string leads on to the next screen.
                if (StringDecoder.decode(2954).equals(responseBasicEncodeDto.getCode())) {
                    AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
                    // The data field is decoded with randomStr and then parsed as a generic JSON
                    // object to pull out one value.
                    String data = AndroidUtil.deCodeJson(responseBasicEncodeDto.getData(), randomStr);
                    JSONObject jsono = JSON.parseObject(data);
                    Intent intent = new Intent(mContext, V2GiftAuthorizationActvity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString(StringDecoder.decode(2955), jsono.get(StringDecoder.decode(2956)).toString());
                    intent.putExtras(bundle3);
                    startActivity(intent);
                    // Sets the result on the enclosing activity before finishing, so the caller
                    // sees RESULT_OK.
                    V2GiftTypeActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
                }
            }

            // setErr and doSomething are left empty, so this screen takes no action of its own on
            // those callbacks.
            @Override
            public void setErr() {
            }

            @Override
            public void doSomething() {
            }
        });
        baseTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 15:
                // Only RESULT_OK from the dialog starts the request; any other result leaves this
                // screen open.
                if(resultCode == RESULT_OK){
                    authorizationTask();
                }
            	break;
            case 17://从赠送页面返回
                if(resultCode == RESULT_OK){
                    // Passes the friend screen's success up to this screen's caller and closes.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
