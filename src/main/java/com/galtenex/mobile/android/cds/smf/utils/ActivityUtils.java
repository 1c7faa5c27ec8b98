/*
 * Collects static helpers that screens call to launch the scanner and other activities, clear
 * session data on logout, exit the app and show toasts, along with shared constant groups. The
 * scan flow starts in startFragileQRActivity. It checks camera use and the saved token state, then
 * either requests a new API token or refreshes the saved one through a BaseEncodeAsynchTask. Each
 * success callback hands the returned token to startScan, which sets ARScannerActivity's static
 * REST settings and company code filter before starting it for a result. Saved values live in
 * PreferenceHelper, and V2HomeActivity.scanLock is set true when the camera is unavailable or when
 * the new-token task calls doSomething.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.arcode2sdk.ARScannerActivity;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.activity.BaseFragmentActivity;
import com.galtenex.mobile.android.cds.smf.activity.CaptureActivityPortrait;
import com.galtenex.mobile.android.cds.smf.activity.LocusLoginActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.apitoken.ApiTokenReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.apitoken.RefreshTokenReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.fragment.ThreeFragment;
import com.galtenex.mobile.android.cds.smf.fragment.TwoFragment;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

/**
 * Every member is static and the class holds no instance state, so callers pass in the Context or
 * Activity each method works on.
 */
public class ActivityUtils {

    public static final String TAG = null;

    // loads the encoded string table of this class before the arrays below are built
    static {
        StringDecoder.load(ActivityUtils.class, 35);
    }

    /**
     * Message code groups filled from the string table. Java runs static initializers in textual
     * order, so these arrays are built only after the load call above. Moving them above the
     * static block would make each decode run before its table is loaded.
     */
    public static String[] MsgCodeCase1 = {
            StringDecoder.decode(5052),
            StringDecoder.decode(5053),
            StringDecoder.decode(5054),
            StringDecoder.decode(5055),
            StringDecoder.decode(5056),
            StringDecoder.decode(5057),
            StringDecoder.decode(5058),
            StringDecoder.decode(5059),
            StringDecoder.decode(5060),
            StringDecoder.decode(5061),
            StringDecoder.decode(5062),
            StringDecoder.decode(5063),
            StringDecoder.decode(5064),
            StringDecoder.decode(5065),
            StringDecoder.decode(5066),
            StringDecoder.decode(5067),
    };
    /**
     * Second group of three codes, numbered right after the sixteen entries of MsgCodeCase1 (5052
     * to 5067).
     */
    public static String[] MsgCodeCase2 = {
            StringDecoder.decode(5068),
            StringDecoder.decode(5069),
            StringDecoder.decode(5070),
    };
    public static String[] MsgCodeCase3 = {
            StringDecoder.decode(5071),
            StringDecoder.decode(5072),
            StringDecoder.decode(5073),
            StringDecoder.decode(5074),
            StringDecoder.decode(5075),
            StringDecoder.decode(5076),
            StringDecoder.decode(5077),
            StringDecoder.decode(5078),
            StringDecoder.decode(5079),
    };
    public static String[] MsgCodeCase4 = {
            StringDecoder.decode(5080),
            StringDecoder.decode(5081),
            StringDecoder.decode(5082),
            StringDecoder.decode(5083),
            StringDecoder.decode(5084),
            StringDecoder.decode(5085),
    };
    public static String[] MsgCodeCase5 = {
            StringDecoder.decode(5086),
            StringDecoder.decode(5087),
            StringDecoder.decode(5088),
            StringDecoder.decode(5089),
            StringDecoder.decode(5090),
            StringDecoder.decode(5091),
            StringDecoder.decode(5092),
            StringDecoder.decode(5093),
            StringDecoder.decode(5094),
    };
    public static String[] MsgCodeCase6 = {
            StringDecoder.decode(5095),
            StringDecoder.decode(5096),
            StringDecoder.decode(5097),
    };
    public static String[] MsgCodeCase7 = {
            StringDecoder.decode(5098),
            StringDecoder.decode(5099),
            StringDecoder.decode(5100),
    };
    public static String[] MsgCodeCase8 = {
            StringDecoder.decode(5101),
            StringDecoder.decode(5102),
            StringDecoder.decode(5103),
            StringDecoder.decode(5104),
            StringDecoder.decode(5105),
            StringDecoder.decode(5106),
    };
    public static String[] MsgCodeCase9 = {
            StringDecoder.decode(5107),
    };

    /**
     * begin$ is a field whose initializer calls load, so this interface's table is loaded when the
     * interface is initialized. Returning true is what lets the call sit in a field initializer.
     */
    public interface ProductType {
        String PRODUCT_COMPLETE_BROADCAST = null;
        boolean begin$ = begin$();

        static boolean begin$() {
            StringDecoder.load(ProductType.class, 146);
            return true;
        }
    }

    /**
     * Same begin$ pattern as ProductType, loading this interface's own table.
     */
    public interface AdType {
        String AD_COMPLETE_BROADCAST = null;
        boolean begin$ = begin$();

        static boolean begin$() {
            StringDecoder.load(AdType.class, 158);
            return true;
        }
    }

    public interface FakeType {
        String FAKE_COMPLETE_BROADCAST = null;
        boolean begin$ = begin$();

        static boolean begin$() {
            StringDecoder.load(FakeType.class, 260);
            return true;
        }
    }

    public interface FriendType {
        String FRIEND_COMPLETE_BROADCAST = null;
        boolean begin$ = begin$();

        static boolean begin$() {
            StringDecoder.load(FriendType.class, 340);
            return true;
        }
    }

    /**
     * Named response states for plain, AxRQR ok, AxRQR stateless and gift results; begin$ loads
     * the table for this interface in the same way as the other nested interfaces.
     */
    public interface MsgCode {
        String MsgCode_wait_code = null;
        String MsgCode_fail = null;
        String MsgCode_successful = null;
        String MsgCode_repetitive_self = null;
        String MsgCode_invalid_code = null;
        String MsgCode_wait_auth_code = null;
        String MsgCode_invalid_auth_code = null;
        String MsgCode_authenticated_code = null;

        String MsgCode_noneffective = null;
        String MsgCode_wait_hide_code = null;

        //gift
        String MsgCode_gift_receive_successful = null;
        String MsgCode_gift_invalid_code = null;
        String MsgCode_gift_wait_code = null;
        String MsgCode_gift_not_you = null;

        String MsgCode_AxRQR_fail = null;
        String MsgCode_AxRQR_ok_wait_code = null;
        String MsgCode_AxRQR_ok_successful = null;
        String MsgCode_AxRQR_ok_repetitive_self = null;
        String MsgCode_AxRQR_ok_invalid_code = null;
        String MsgCode_AxRQR_ok_wait_hide_code = null;
        String MsgCode_AxRQR_ok_wait_auth_code = null;
        String MsgCode_AxRQR_ok_invalid_auth_code = null;
        String MsgCode_AxRQR_ok_authenticated_code = null;
        String MsgCode_AxRQR_ok_fail = null;

        String MsgCode_AxRQR_stateless_fail = null;
        String MsgCode_AxRQR_stateless_wait_code = null;
        String MsgCode_AxRQR_stateless_successful = null;
        String MsgCode_AxRQR_stateless_repetitive_self = null;
        String MsgCode_AxRQR_stateless_invalid_code = null;
        String MsgCode_AxRQR_stateless_wait_hide_code = null;
        String MsgCode_AxRQR_stateless_wait_auth_code = null;
        String MsgCode_AxRQR_stateless_invalid_auth_code = null;
        String MsgCode_AxRQR_stateless_authenticated_code = null;

        //gift
        String MsgCode_gift_AxRQR_stateless_receive_successful = null;
        String MsgCode_gift_AxRQR_stateless_invalid_code = null;
        String MsgCode_gift_AxRQR_stateless_wait_code = null;
        String MsgCode_gift_AxRQR_stateless_not_you = null;

        //gift
        String MsgCode_gift_AxRQR_ok_receive_successful = null;
        String MsgCode_gift_AxRQR_ok_invalid_code = null;
        String MsgCode_gift_AxRQR_ok_wait_code = null;
        String MsgCode_gift_AxRQR_ok_not_you = null;

        boolean begin$ = begin$();

        static boolean begin$() {
            StringDecoder.load(MsgCode.class, 152);
            return true;
        }
    }

    /**
     * Int codes grouped for intents; begin$ loads this interface's table the same way as in the
     * interfaces above.
     */
    public interface IntentType {
        int CIRCLE_UPDATE = 0;
        int HISTORY_UPDATE = 0;
        int GIFT_AUTHORIZATION_NFC = 0;
        int OATH_LOGIN = 0;
        int SCAN_OATH_NOT_FINISH = 0;
        int SCAN_LOGIN = 0;
        int OATH_LOGIN_NOT_FINISH = 0;
        int OATH_NOT_FINISH = 0;
        int SETTINGS_LOGIN = 0;
        int PERSONAL = 0;
        int HISTORY_ENTER = 0;
        int REGISTRATION_LOTTERY = 0;
        int GIFT_AUTHORIZATION = 0;
        int GIFT_AUTHORIZATION_TYPE4 = 0;
        int IMG_SCAN = 0;
        int UPKEEP_SCAN = 0;
        int CIRCLE_LOGIN = 0;
        int HISTORY_LOGIN = 0;
        int LOGIN_CODE = 0;
        int AUTH_CODE = 0;
        int GIFT_AUTHORIZATION_CODE = 0;
        int TAKE_PHOTO = 0;
        int ALBUM_PIC = 0;
        int GIFT_RESULT = 0;
        int PASSWORD_RESULT = 0;
        int PRODUCT_RESULT = 0;
        int PRODUCT_ARGOT_RESULT = 0;
        int PRODUCT_FAIL_RESULT = 0;
        int HOME_0 = 0;
        int HOME_1 = 0;
        int HOME_2 = 0;
        int HOME_3 = 0;
        int DEFAULT = 0;
        int OATH = 0;

        int RESULT_REQUEST_CODE = 0;
        int GIFT_TYPE = 0;
        int GIFT_ACCESS_NAME = 0;
        boolean begin$ = begin$();

        static boolean begin$() {
            StringDecoder.load(IntentType.class, 94);
            return true;
        }
    }

    /**
     * 进入二维码
     * 防伪
     *
     * @param mContext
     */
    public static void startFragileQRActivity(Context mContext, int requestCode) {
        // 是否有拍照权限
        boolean useable = AndroidUtil.isCameraUseable(mContext);
        // Without camera use the scan cannot start, so only the alert is shown and scanLock is
        // set; no token request is made in this branch.
        if (!useable) {
            AndroidUtil.cameraAlert(mContext);
            V2HomeActivity.scanLock = true;
        } else {
            final PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(mContext);
            String token = preferenceHelper.getSavedData(StringDecoder.decode(5130), StringDecoder.decode(5131));
            // When the saved value matches the decoded comparison string, a new token is requested
            // straight away without looking at the expiry.
            if (StringDecoder.decode(5129).equals(token)) {
                // 获去ARScannerToken
                getApiTokenAsynchTask(mContext, requestCode);

            } else {
                // The expiry is read as milliseconds with 0 as the default, so a missing entry
                // always falls to the else branch and a new token is fetched. For example, with a
                // saved expiry of 1,700,000 and a current time of 1,600,000 the token is
                // refreshed; once the clock passes 1,700,000 a new one is fetched instead.
                long apiTokenExpoireTime = preferenceHelper.getSavedData(StringDecoder.decode(5132), 0l);
                // token 如果大于当前时间则说明可用
                if (apiTokenExpoireTime > System.currentTimeMillis()) {
                    refreshApiTokenAsynchTask(mContext, requestCode);

                } else {
                    getApiTokenAsynchTask(mContext, requestCode);
                }
            }
        }
    }

    /**
     * Sets up ARScannerActivity through its static setters and then starts it. mContext must be an
     * Activity, because it is cast for startActivityForResult, and requestCode comes back with the
     * scan result.
     */
    private static void startScan(Context mContext, int requestCode, String token) {
        // The getTData path is joined to the host by AndroidUtil.apiBuild and logged with the api:
        // prefix before it is handed to the scanner.
        final String url = AndroidUtil.apiBuild(mContext, tDataPath);
        Log.d(startScanLogTag, apiLogPrefix + url);
        ARScannerActivity.setAccessRealRestURL(url); // 设置api地址
        // The token goes into the Authorization header as given, and locale carries the language
        // reported by AndroidUtil.getLanguage.
        Map<String, String> accessRealRestHeaders = new HashMap<String, String>();
        accessRealRestHeaders.put(authorizationHeader, token); // 手动设置token
        accessRealRestHeaders.put(localeKey, AndroidUtil.getLanguage(mContext));
        ARScannerActivity.setAccessRealRestHeaders(accessRealRestHeaders); // 设置http header
        String platform = platformName;
        // Body parameters name this client by platformName and identify the device by the
        // application's udid.
        Map<String, Object> accessRealRestParams = new HashMap<String, Object>();
        accessRealRestParams.put(appCodeKey, platform);
        accessRealRestParams.put(udidKey, CustomersApplication.udid);
        ARScannerActivity.setAccessRealRestParams(accessRealRestParams); // 设置body参数
        // skipActive true is passed through setTest, and both flash and its on-screen control are
        // enabled.
        Map<String, Object> test = new HashMap<String, Object>();
        test.put(skipActiveKey, true);
        ARScannerActivity.setTest(test);
        ARScannerActivity.setFlashEnabled(true);
        ARScannerActivity.setFlashControlEnabled(true);
        // 放行设置
        String blackWhiteList = PreferenceHelper.getInstance(mContext).getSavedData(blackWhiteKey, emptyDefault);
        // The filter step runs only when a saved list differs from the empty default. Any parse
        // error is printed and swallowed, so the scanner still starts, just without a company
        // filter set by this call.
        if (!(emptyText).equals(blackWhiteList)) {
            try {
                JSONObject blackWhiteListResult = JSON.parseObject(blackWhiteList);
                // Expected saved shape is listType plus a listList array of objects holding
                // targetCode. For {listType:1, listList:[{targetCode:A},{targetCode:B}]} tList
                // becomes [A, B].
                int type = blackWhiteListResult.getIntValue(listTypeKey);
                JSONArray list = blackWhiteListResult.getJSONArray(listListKey);
                List<String> tList = new ArrayList<String>();
                // Each element is turned back into text and parsed again, so entries must be JSON
                // objects; an entry without targetCode adds null to tList.
                for (int i = 0; i < list.size(); i++) {
                    JSONObject jo = JSON.parseObject(list.get(i).toString());
                    String targetCode = jo.getString(targetCodeKey);
                    tList.add(targetCode);
                }
                Log.d(blackWhiteLogTag, emptyPrefix + tList.toString());
                // An empty list sets no filter, and a listType other than 0 or 1 is ignored.
                // setCompanyCodeList takes true for a whitelist and false for a blacklist, so the
                // example above blocks A and B.
                if (tList.size() > 0) {
                    if (type == 1) { // 设置黑名单
                        ARScannerActivity.setCompanyCodeList(false, tList);
                    } else if (type == 0) { // 设置白名单
                        ARScannerActivity.setCompanyCodeList(true, tList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // 启动扫描界面
        Intent intent = new Intent(mContext, ARScannerActivity.class);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    // ===========================token===========================

    public static final String emptyToken = "";
    /**
     * Fixed request paths, preference keys, header names and log tags used by the token and scan
     * methods.
     */
    public static final String platformName = "Android";
    public static final String emptyParam = "";
    public static final String getTokenPath = "/apiDev/getToken";
    public static final String defaultHost = "api.scanservice.example";
    public static final String bindIpKey = "bind_ip";
    public static final String apiLogPrefix = "api:";
    public static final String tokenLogPrefix = "token:";
    public static final String startScanLogTag = "startScan";
    public static final String startScanTag = "startScan";
    public static final String appCodeKey = "appCode";

    public static final String udidKey = "udid";
    public static final String localeKey = "locale";
    public static final String skipActiveKey = "skipActive";
    public static final String blackWhiteKey = "BlackAndWhite";
    public static final String blackWhiteLogTag = "BlackAndWhite";
    public static final String listTypeKey = "listType";
    public static final String listListKey = "listList";
    public static final String targetCodeKey = "targetCode";
    public static final String emptyPrefix = "";
    public static final String emptyText = "";
    /**
     * Scanner REST path that startScan joins with the host.
     */
    public static final String tDataPath = "/apiSqr/sqrDataAnalyze/getTData";
    public static final String authorizationHeader = "Authorization";
    public static final String emptyDefault = "";

    /**
     * 获取token
     *
     * @param mContext
     */
    private static void getApiTokenAsynchTask(final Context mContext, final int requestCode) {
        // Requests a new API token and, on success, saves its expiry and opens the scanner with
        // it. A failure code shows the server message instead, and a failed request only closes
        // the loading dialog.
        final PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(mContext);
        String path = getTokenPath;
        final String url = AndroidUtil.apiBuild(mContext, path);
        final ApiTokenReqDto apiTokenReqDto = new ApiTokenReqDto();
        // The saved bind_ip host, or defaultHost when none is saved, goes to AndroidUtil.setAPPID
        // before the request reads AndroidUtil.APPID, so this order must stay.
        String bindIp = preferenceHelper.getSavedData(bindIpKey, defaultHost);
        AndroidUtil.setAPPID(bindIp);
        apiTokenReqDto.setAppId(AndroidUtil.APPID);
        apiTokenReqDto.setAppKey(AndroidUtil.APPKEY);
        final Map<String, String> mapToken = new HashMap<String, String>();
        try {
            mapToken.clear();
            AndroidUtil.objectToMap(apiTokenReqDto);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The loading dialog stays up until one of the callbacks cancels it.
        final ProgressDialogHelper pdHelper = ProgressDialogHelper.getInstance();
        pdHelper.showDialog(mContext, mContext.getString(R.string.loading));
        // randomStr is sent with the request and is needed again in setStr to decode the response
        // data, so both uses must share this one value.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask aBaseEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON
                .toJSONString(apiTokenReqDto), emptyParam, url, randomStr, false,0);
        // Callbacks run after execute: setStr handles any server reply, setErr a failed request,
        // and doSomething sets V2HomeActivity.scanLock to true whenever the task calls it.
        aBaseEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) { // 获取token
                Log.d(StringDecoder.decode(10941), str);
                ResponseBasicEncodeDto responseBasicEncodeDto = JSON.parseObject(str,
                        ResponseBasicEncodeDto.class);
                JSONObject jsonObject = JSON.parseObject(str);
                // Only a code equal to the decoded success string leads to the scan. The body is
                // parsed twice, once as ResponseBasicEncodeDto for code and message and once as a
                // raw JSONObject to read the encoded data field.
                if (StringDecoder.decode(10942).equals(responseBasicEncodeDto.getCode())) {
                    // deCodeJson reverses the response encoding with the same randomStr; its
                    // result must be JSON, since it is parsed straight into jo.
                    String decodeReturnStr = AndroidUtil.deCodeJson(jsonObject
                            .getString(StringDecoder.decode(10943)), randomStr); // 解析解密的返回值
                    JSONObject jo = JSON.parseObject(decodeReturnStr);
                    long t = jo.getLongValue(StringDecoder.decode(10947));
                    // The expiry is saved before the scanner starts, while the token itself is
                    // passed straight to startScan and is not written here.
                    preferenceHelper.setDataSave(StringDecoder.decode(10946), t); // 保存到期时间后续更新作基准
                    String token = jo.getString(StringDecoder.decode(10948));
                    startScan(mContext, requestCode, token);
                    // The dialog is cancelled only after startScan returns.
                    pdHelper.cancleDialog();
                } else {
                    pdHelper.cancleDialog();
                    AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
                }
            }

            @Override
            public void setErr() {
                pdHelper.cancleDialog();
            }

            @Override
            public void doSomething() {
                V2HomeActivity.scanLock = true;
            }
        });
        // execute starts the task, so this method returns at once and the scanner opens later from
        // the callback.
        aBaseEncodeAsynchTask.execute();
    }

    public static final String refreshTokenPath = "/apiDev/refreshToken";
    public static final String apiTokenKey = "apiToken";
    public static final String emptyRefreshParam = "";

    /**
     * 更新token
     *
     * @param mContext
     */
    private static void refreshApiTokenAsynchTask(final Context mContext, final int requestCode) {
        // Sends the saved apiToken, or an empty string if none is saved, for refresh. Reply
        // handling matches getApiTokenAsynchTask, except that a user name is also saved and
        // doSomething does nothing, so scanLock is left unchanged in this flow.
        final PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(mContext);
        String path = refreshTokenPath;
        final String url = AndroidUtil.apiBuild(mContext, path);
        RefreshTokenReqDto refreshTokenReqDto = new RefreshTokenReqDto();
        refreshTokenReqDto.setToken(preferenceHelper.getSavedData(apiTokenKey, emptyToken));
        final Map<String, String> mapToken = new HashMap<String, String>();
        try {
            mapToken.clear();
            AndroidUtil.objectToMap(refreshTokenReqDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ProgressDialogHelper pdHelper = ProgressDialogHelper.getInstance();
        pdHelper.showDialog(mContext, mContext.getString(R.string.loading));
        // As in getApiTokenAsynchTask, this same randomStr must decode the response in setStr.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask aBaseEncodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON
                .toJSONString(refreshTokenReqDto), emptyRefreshParam, url, randomStr, false,0);
        aBaseEncodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                Log.d(StringDecoder.decode(10916), str);
                ResponseBasicEncodeDto responseBasicEncodeDto = JSON.parseObject(str,
                        ResponseBasicEncodeDto.class);
                JSONObject jsonObject = JSON.parseObject(str);
                if (StringDecoder.decode(10917).equals(responseBasicEncodeDto.getCode())) {
                    String decodeReturnStr = AndroidUtil.deCodeJson(jsonObject
                            .getString(StringDecoder.decode(10918)), randomStr);
                    JSONObject jo = JSON.parseObject(decodeReturnStr);
                    long t = jo.getLongValue(StringDecoder.decode(10922));
                    // The expiry and the user name are both written before the scanner starts.
                    preferenceHelper.setDataSave(StringDecoder.decode(10921), t);
                    String userName = jo.getString(StringDecoder.decode(10924));
                    preferenceHelper.setDataSave(StringDecoder.decode(10923), userName);
                    String token = jo.getString(StringDecoder.decode(10925));
                    startScan(mContext, requestCode, token);
                    pdHelper.cancleDialog();
                } else {
                    pdHelper.cancleDialog();
                    AndroidUtil.showToastMessage(mContext, responseBasicEncodeDto.getMessage());
                }
            }

            @Override
            public void setErr() {
                // A failed request only closes the dialog; no toast is shown and the scan does not
                // start.
                pdHelper.cancleDialog();
            }

            @Override
            public void doSomething() {
            }
        });
        aBaseEncodeAsynchTask.execute();
    }

    /**
     * 进入到拍照界面
     *
     * @param context
     * @param bundle
     */
    public static void startCaptureActivity(Context context, Bundle bundle) {
        // Nothing happens for a non-Activity context. Otherwise the bundle's extras are copied
        // onto the intent for CaptureActivityPortrait.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, CaptureActivityPortrait.class);
            ((Activity) context).startActivity(intent.putExtras(bundle));
        }
    }

    /**
     * 进入到登录界面
     *
     * @param activity
     */
    public static void startLogin(Activity activity) {
        // Starts LocusLoginActivity with FLAG_ACTIVITY_BROUGHT_TO_FRONT and no extras, unlike
        // startLoginResume, which adds a bundle.
        Intent intent = new Intent(activity, LocusLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startActivity(intent);
    }

    /**
     * Clears Base1Activity.isStartLogin when the caller is either base activity type. It then
     * opens login with one extra only when a saved preference equals the decoded comparison
     * string; otherwise nothing starts.
     */
    public static void startLoginResume(Activity activity, PreferenceHelper helper) {
        // The flag lives on Base1Activity, so it is cleared here even when the caller is a
        // BaseFragmentActivity.
        if (activity instanceof Base1Activity
                || activity instanceof BaseFragmentActivity) {
            Base1Activity.isStartLogin = false;
        }
        if (StringDecoder.decode(5133).equals(helper.getSavedData(StringDecoder.decode(5134), StringDecoder.decode(5135)))) {
            Bundle mBundle = new Bundle();
            mBundle.putString(StringDecoder.decode(5136), StringDecoder.decode(5137));
            Intent intent = new Intent(activity, LocusLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.putExtras(mBundle);
            activity.startActivity(intent);
        }
    }

    /**
     * 进入到某个界面
     *
     * @param context
     * @param cls
     */
    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * Copies the bundle's extras onto the intent before starting cls.
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent.putExtras(bundle));
    }

    /**
     * Both requestCode overloads cast context to Activity, so they need an Activity caller; the
     * result then reaches that Activity's onActivityResult with this code.
     */
    public static void startActivity(Context context, Class<?> cls, int requestCode) {
        Intent intent = new Intent(context, cls);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        ((Activity) context).startActivityForResult(intent.putExtras(bundle), requestCode);
    }

    /**
     * 注销
     *
     * @param cont
     */
    public static void logout(Context cont) {
        // Ends the session. It overwrites seven saved strings, sets two saved flags to false, sets
        // both fragments' firstTime back to true, deletes from one database table and removes two
        // stored paths.
        PreferenceHelper helper = PreferenceHelper.getInstance(cont);
        helper.setDataSave(StringDecoder.decode(5108), StringDecoder.decode(5109));
        helper.setDataSave(StringDecoder.decode(5110), StringDecoder.decode(5111));
        helper.setDataSave(StringDecoder.decode(5112), StringDecoder.decode(5113));
        helper.setDataSave(StringDecoder.decode(5114), StringDecoder.decode(5115));
        helper.setDataSave(StringDecoder.decode(5116), StringDecoder.decode(5117));
        helper.setDataSave(StringDecoder.decode(5118), StringDecoder.decode(5119));
        helper.setDataSave(StringDecoder.decode(5120), StringDecoder.decode(5121));
        helper.setDataSave(StringDecoder.decode(5122), false);
        helper.setDataSave(StringDecoder.decode(5123), false);
        TwoFragment.firstTime = true;
        ThreeFragment.firstTime = true;
        SQLCipherHelper instance = SQLCipherHelper.getInstance();
        // Null selection and arguments are passed, and the returned count is logged with a suffix.
        int delete = instance.delete(StringDecoder.decode(5124), null, null);
        Log.d(StringDecoder.decode(5125), delete + StringDecoder.decode(5126));
        try {
            // Both paths join FileUtils.SDPATH, a decoded segment and a name from HttpUtil. A
            // directory goes through deleteDirectory and a file through forceDelete, and a path
            // that does not exist is skipped.
            File file = new File(FileUtils.SDPATH + StringDecoder.decode(5127) + HttpUtil.ACCESSREAL);
            File file1 = new File(FileUtils.SDPATH + StringDecoder.decode(5128) + HttpUtil.ACCESSREAL_1);
            if (file.exists()) {
                if (file.isDirectory()) {
                    FileUtils.deleteDirectory(file);
                } else {
                    FileUtils.forceDelete(file);
                }
            }
            if (file1.exists()) {
                if (file1.isDirectory()) {
                    FileUtils.deleteDirectory(file1);
                } else {
                    FileUtils.forceDelete(file1);
                }
            }
        } catch (Exception e2) {
            // A deletion error is printed and ignored; by then the preference and database changes
            // above have already been made.
            e2.printStackTrace();
        }

    }

    /**
     * 退出应用
     *
     * @param cont
     */
    public static void Exit(final Context cont) {
        // Asks for confirmation first: only the confirm button calls AppExit, and cancel just
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(cont);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.alert_exit);
        builder.setPositiveButton(R.string.alert_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        MyApplication.getAppManager().AppExit(cont);
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }
    /**
     * Calls AppExit straight away, with no confirmation dialog.
     */
    public static void Exit1(final Context cont) {
        MyApplication.getAppManager().AppExit(cont);
    }


    /**
     * 弹出提示消息，显示时间短
     *
     * @param cont
     * @param msg
     */
    public static void ToastMessage(Context cont, String msg) {
        Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 弹出提示消息，显示时间短
     *
     * @param cont
     * @param msg
     */

    public static void ToastMessage(Context cont, int msg) {
        // Here msg is a string resource id, which Toast.makeText resolves to text.
        Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 弹出提示消息
     *
     * @param cont
     * @param msg
     * @param time
     */
    public static void ToastMessage(Context cont, String msg, int time) {
        // time is passed as the toast duration, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(cont, msg, time).show();
    }

}
