package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.device.DeviceInfo;
import com.galtenex.mobile.android.cds.smf.content.smf.login.DownloadTokenReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.PKDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.BarcodeReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.QueryUaidRequestDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import decoder.StringDecoder;

/**- * 产品主页*/
public class V2HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
    public Context mContext;
    public static String gpsStatic;
    public RelativeLayout rl3;


    public PreferenceHelper preferenceHelper = null;

    /**
     * Asks the server which functions this user has and caches two flags from the returned code
     * list. The response is decoded with the same randomStr that was passed to the task, so both
     * must come from the same getN() call.
     */
    private void getUserFunTask() {
        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1124));
        RequestBacisDto dto = new RequestBacisDto();
        dto.setLocale(AndroidUtil.getLanguage(mContext));

        String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
                StringDecoder.decode(1125), api, randomStr, false, false);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String str) {
                ResponseBasicEncodeDto res = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                // Other response codes are ignored, so the saved flags and rl3 stay as they were.
                if (StringDecoder.decode(10746).equals(res.getCode())) {//成功
                    boolean barcodeFlat = false;
                    boolean cardFlat = false;
                    // Both flags start false, so a code that is absent from the array is saved as
                    // false.
                    try {
                        String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
                        JSONArray jsona = JSON.parseArray(decodeStr);
                        for (int i = 0; i < jsona.size(); i++) {
                            String code = jsona.get(i).toString();
                            if (StringDecoder.decode(10747).equals(code)) {
                                barcodeFlat = true;
                            }
                            if (StringDecoder.decode(10748).equals(code)) {
                                cardFlat = true;

                                // This method only ever shows rl3; it never hides it when the card
                                // code is missing.
                                rl3.setVisibility(View.VISIBLE);
                            }
                        }

                        preferenceHelper.setDataSave(StringDecoder.decode(10749), barcodeFlat);
                        preferenceHelper.setDataSave(StringDecoder.decode(10750), cardFlat);
                    } catch (Exception e) {
                        e.printStackTrace();
                        preferenceHelper.setDataSave(StringDecoder.decode(10751), barcodeFlat);
                        preferenceHelper.setDataSave(StringDecoder.decode(10752), cardFlat);
                    }

                }

            }

            @Override
            public void setErr() {


            }

            @Override
            public void doSomething() {


            }
        });
        task.execute();

    }


    /**
     * Compares package names case-insensitively across every installed package. Returns false when
     * the list is empty.
     */
    public boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();

        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }

        return false;
    }


    /**
     * Maps a uaid to 1-5, or to 0 when nothing matches, including null. The checks are not
     * exclusive, so if values repeat, the last match wins.
     */
    private int isSMF(String uaid) {
        int is = 0;
        if (StringDecoder.decode(1126).equals(uaid)) {
            is = 1;
        }
        if (StringDecoder.decode(1127).equals(uaid)) {
            is = 2;
        }
        if (StringDecoder.decode(1128).equals(uaid)) {
            is = 3;
        }
        if (StringDecoder.decode(1129).equals(uaid)) {
            is = 4;
        }

        if (StringDecoder.decode(1130).equals(uaid)) {
            is = 5;
        }
        return is;
    }


    /**
     * str must not be null. The first prefix alone is enough. The second prefix also needs the
     * trimmed string to end with the given suffix. The prefix checks use the untrimmed string, so
     * leading whitespace makes both fail.
     */
    public static boolean vcard(String str) {
        if (str.startsWith(StringDecoder.decode(1195)) || (str.startsWith(StringDecoder.decode(1196)) && str.trim().endsWith(StringDecoder.decode(1197)))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends the scanned URL with device data and routes the user by the server's verify.msgCode.
     * The stored preference chooses between two endpoints in each branch.
     */
    private void queryTask(String result, final int auth, final int qrresult, final String arsdkExtendedInfo) {
        AndroidUtil.getUaid(result);

        QueryUaidRequestDto dto = new QueryUaidRequestDto();
        DeviceInfo driveInfo = new DeviceInfo();
        driveInfo.setOs(StringDecoder.decode(1134));
        driveInfo.setUdid(CustomersApplication.udid);
        driveInfo.setModel(Build.MODEL);
        driveInfo.setOs_version(Build.VERSION.RELEASE);
        driveInfo.setBrand(Build.MANUFACTURER);

        dto.setDriveUdid(CustomersApplication.udid);
        dto.setDriveInfo(JSON.toJSONString(driveInfo));
        dto.setLongUrl(result);
        dto.setGps(gpsStatic);
        dto.setDriveType(StringDecoder.decode(1135));
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setArsdkExtendedInfo(arsdkExtendedInfo);
        String api = StringDecoder.decode(1136);
        // isTrue is only set for qrresult 1 or 3. Other values send the request without it.
        if (qrresult == 1 || qrresult == 3) {
            if (StringDecoder.decode(1137).equals(preferenceHelper.getSavedData(StringDecoder.decode(1138), StringDecoder.decode(1139)))) {
                api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1140));
            } else {
                api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1142));
            }
            dto.setIsTrue(auth);
        } else {
            if (StringDecoder.decode(1143).equals(preferenceHelper.getSavedData(StringDecoder.decode(1144), StringDecoder.decode(1145)))) {
                api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1146));
            } else {
                api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1147));
            }
        }

        String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(1141), api, randomStr, true);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                Log.d("queryTask", str + "");
                ResponseBasicEncodeDto res = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                // The success payload is encrypted and is decoded with the randomStr made for this
                // request.
                if ("0".equals(res.getCode())) { //扫码成功
                    String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
                    JSONObject jsono = JSON.parseObject(decodeStr);
                    String msgCode = jsono.getJSONObject("verify").get("msgCode").toString();
                    int uaid_type = jsono.getJSONObject("verify").getIntValue("uaidType");

                    List<String> MsgCodeCase1 = new ArrayList<String>();
                    MsgCodeCase1 = Arrays.asList(ActivityUtils.MsgCodeCase1);
                    List<String> MsgCodeCase2 = new ArrayList<String>();
                    MsgCodeCase2 = Arrays.asList(ActivityUtils.MsgCodeCase2);
                    List<String> MsgCodeCase9 = new ArrayList<String>();
                    MsgCodeCase9 = Arrays.asList(ActivityUtils.MsgCodeCase9);


                    // The lists are checked in order, so a code that appears in more than one list
                    // is handled by the first match.
                    if (MsgCodeCase1.contains(msgCode)) {
                        try {
                            String msgDesc = jsono.getJSONObject("verify").get("msg").toString();
                            JSONObject res2 = JSON.parseObject(msgDesc);
                            // verify.msg is a JSON object keyed by language code. A missing
                            // language or content field throws, and the toast falls back to a
                            // resource string.
                            JSONObject resP4 = JSON.parseObject(res2.get(AndroidUtil.getLanguage(mContext)).toString());
                            AndroidUtil.showToastMessage(mContext, resP4.get("content").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            AndroidUtil.showToastMessage(mContext, 2131296463);
                        }

                    } else if (MsgCodeCase2.contains(msgCode)) {
                        Intent i = new Intent(mContext, V2AuthorizationCodeActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("code", decodeStr);
                        mBundle.putString("arsdkExtendedInfo", arsdkExtendedInfo);
                        mBundle.putInt("auth", auth);
                        mBundle.putInt("qrresult", qrresult);
                        i.putExtras(mBundle);
                        // Request code 27 marks results that come back from the authorization
                        // screen.
                        startActivityForResult(i, 27);


                    } else if (MsgCodeCase9.contains(msgCode)) {

                        // The third argument is always true when called from this path.
                        onFake(result, arsdkExtendedInfo, true);
                    } else {

                        Intent i = new Intent(mContext, V4UaidInfoActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("response", decodeStr);
                        mBundle.putString("arsdkExtendedInfo", arsdkExtendedInfo);
                        mBundle.putInt("auth", auth);
                        mBundle.putInt("qrresult", qrresult);
                        i.putExtras(mBundle);
                        // Request code 6 marks results that come back from the info screen. The
                        // transition has to follow startActivityForResult to apply to this launch.
                        startActivityForResult(i, 6);
                        overridePendingTransition(2130968600, 2130968601);
                    }

                } else if ("170015".equals(res.getCode())) { //跳转
                    // For this code the decrypted payload is a URL that is opened in the web view.
                    String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
                    mContext.getString(2131296839);
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("adUrl", decodeStr);
                    mBundle.putInt("qrresult", qrresult);
                    intent.putExtras(mBundle);
                    startActivity(intent);


                } else {
                    // Every other code shows the server's own message.
                    AndroidUtil.showToastMessage(mContext, res.getMessage());
                }
            }

            @Override
            public void setErr() {

            }

            @Override
            public void doSomething() {

            }
        });
        task.execute();
    }


    /**
     * Sends the same device and URL data with isTrue fixed at 2. The callback is empty, so the
     * server's reply has no effect here.
     */
    private void queryTask(String result, final String arsdkExtendedInfo) {
        Log.d(StringDecoder.decode(1148), StringDecoder.decode(1149));

        QueryUaidRequestDto dto = new QueryUaidRequestDto();
        DeviceInfo driveInfo = new DeviceInfo();
        driveInfo.setOs(StringDecoder.decode(1150));
        driveInfo.setUdid(CustomersApplication.udid);
        driveInfo.setModel(Build.MODEL);
        driveInfo.setOs_version(Build.VERSION.RELEASE);
        driveInfo.setBrand(Build.MANUFACTURER);

        dto.setDriveUdid(CustomersApplication.udid);
        dto.setDriveInfo(JSON.toJSONString(driveInfo));
        dto.setLongUrl(result);
        dto.setGps(gpsStatic);
        dto.setDriveType(StringDecoder.decode(1151));
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setArsdkExtendedInfo(arsdkExtendedInfo);

        String api = StringDecoder.decode(1152);
        if (StringDecoder.decode(1153).equals(preferenceHelper.getSavedData(StringDecoder.decode(1154), StringDecoder.decode(1155)))) {
            api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1156));
        } else {
            api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1158));
        }
        dto.setIsTrue(2);

        String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(1157), api, randomStr, false, false);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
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
        task.execute();
    }


    /**
     * Uses getRealLanguage, unlike the other requests here. On success the decrypted payload is
     * handed to the barcode web view.
     */
    private void barcodeGetUrlTask(String result) {
        BarcodeReqDto dto = new BarcodeReqDto();
        dto.setCode(result);
        dto.setLocale(AndroidUtil.getRealLanguage(mContext));
        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1074));

        String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
                StringDecoder.decode(1075), api, randomStr, true);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                ResponseBasicEncodeDto res = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                if (StringDecoder.decode(196).equals(res.getCode())) {
                    String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
                    Intent intent = new Intent(mContext, WebViewByBarcodeActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString(StringDecoder.decode(197), decodeStr);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } else {
                    AndroidUtil.showToastMessage(mContext, res.getMessage());
                }
            }

            @Override
            public void setErr() {

            }

            @Override
            public void doSomething() {

            }
        });
        task.execute();
    }


    /**
     * Fetches the current public key descriptor and downloads the key file only when its id is
     * new.
     */
    private void getDefaultPKAsynchTask() {

        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1102));
        DownloadTokenReqDto dto = new DownloadTokenReqDto();
        dto.setUdid(CustomersApplication.udid);
        dto.setModel(Build.MODEL);
        dto.setVersion(StringDecoder.decode(1103) + Build.VERSION.RELEASE);
        dto.setBrand(Build.MANUFACTURER);

        HashMap<String, String> map_params = new HashMap<String, String>();
        try {
            AndroidUtil.objectToMap(dto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
                StringDecoder.decode(1104), api, randomStr, false);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

            @Override
            public void setStr(String str) {
                Log.d(StringDecoder.decode(211), str);

                try {
                    // This response is read as a raw JSON object, not as ResponseBasicEncodeDto. A
                    // single field holds the encrypted payload.
                    JSONObject user = JSON.parseObject(str);
                    String decodeStr = AndroidUtil.deCodeJson(user.getString(StringDecoder.decode(212)), randomStr);
                    Log.d(StringDecoder.decode(213), decodeStr);
                    PKDto responseDto = JSON.parseObject(decodeStr, PKDto.class);
                    // The download is skipped when the id equals a sentinel value or matches the
                    // id already saved. This stops the same key from being fetched again on every
                    // call.
                    if (responseDto != null && !StringDecoder.decode(214).equals(responseDto.getId()) && !preferenceHelper.getSavedData(StringDecoder.decode(215), StringDecoder.decode(216)).equals(responseDto.getId())) {

                        downloadPKAsynchTask(responseDto.getPublicFile(), responseDto.getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void setErr() {


            }

            @Override
            public void doSomething() {


            }
        });
        task.execute();

    }


}
