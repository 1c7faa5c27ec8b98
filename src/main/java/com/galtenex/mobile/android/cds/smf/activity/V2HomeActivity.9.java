package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.QueryUaidByNfcRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ToGiveAwayResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UpdateRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.UpdateResponseDto;
import com.galtenex.mobile.android.cds.smf.content.smf.blackwhite.GetListReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.UpdateManager;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.utils.PreferenceHelper;
import com.galtenex.vccard.algorithm.Base64;

import java.io.File;
import java.util.Date;

import decoder.StringDecoder;

/**
 * Home screen that runs the NFC product lookup, the gift check, the log upload, the update check
 * and the black/white list download as background tasks.
 */
public class V2HomeActivity extends BaseFragmentActivity implements View.OnClickListener {


    public Context mContext;
    public String username = StringDecoder.decode(1066);
    /**
     * Static, so every instance of this activity shares one value. The NFC query reads it to fill
     * gps.
     */
    public static String locations;
    public String addressStr;
    public ProgressDialogHelper pdHelper;
    public String url = StringDecoder.decode(1069);
    public PreferenceHelper preferenceHelper = null;
    public String drive_model = StringDecoder.decode(1067);

    /**
     * Looks up product info for a chip id. Result codes: 0 success, -2 no id, -3 empty reply, -5
     * envelope error, -6 body error, -7 body 146004 or 146002, -8 envelope 150011, -1 anything
     * else, including exceptions.
     */
    private class ProductInfoQueryByNfcAsynchTask extends AsyncTask<Void, Void, Integer> {

        private String response = StringDecoder.decode(10862);
        public RibbonUaidInfoByRecordResponseDto responseDto;
        public EncodeResponseDto encodeResponseDto;
        public String nfcUaid = StringDecoder.decode(10863);

        public ProductInfoQueryByNfcAsynchTask(String nfcUaid) {
            this.nfcUaid = nfcUaid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdHelper.showDialog(mContext, getString(R.string.loading_data));
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int rn = -1;
            try {
                String locale = AndroidUtil.getLanguage(mContext);
                // This runs on the background thread before the request is built, because the
                // request reads locations and addressStr below.
                if (locale.contains("CN")) {
                    updateLocation();
                } else {
                    getCityName(mContext);
                }
                String path = "";
                String action = "";
                action = "queryUaidByNfc";
                path = "/webservice/user/queryUaidByNfc";
                String nfcUaid = this.nfcUaid;
                // A missing or empty chip id stops before any network call, and -2 shows the "not
                // a UAID" message.
                if (nfcUaid == null || "".equals(nfcUaid)) {
                    rn = -2;
                    return rn;
                }

                // Overwrites the field with the device model. An empty model is sent as "Android".
                drive_model = Build.MODEL;
                QueryUaidByNfcRequestDto request = new QueryUaidByNfcRequestDto();
                request.setPlatformType(1);
                request.setUserName(username);
                request.setUdid(CustomersApplication.udid);
                request.setQueryId(nfcUaid);
                request.setRecordType(1);
                request.setLocale(locale);

                if ("".equals(drive_model)) {
                    request.setPhoneType("Android");
                } else {
                    request.setPhoneType(drive_model);
                }

                // Null or blank coordinates send an empty gps string rather than null.
                if (locations == null || "".equals(locations.trim())) {
                    request.setGps("");
                } else {
                    request.setGps(locations);
                }

                if (addressStr == null || "".equals(addressStr)) {
                    request.setGpsAddress("");
                } else {
                    // The address is sent as Base64 of its UTF-8 bytes. Any encoding exception
                    // falls to the outer catch and leaves -1.
                    request.setGpsAddress(new String(Base64.encode(addressStr
                            .getBytes("utf-8"))));
                }

                String byteStr = JSON.toJSONString(request);
                String n = AndroidUtil.getN();
                String randomNum = "";
                // 用户名为空时使用通用加密接口，否则带时间戳加密
                if ("".equals(username)) {
                    response = AndroidUtility.getEncodeJsonByGeneral(
                            byteStr, n,
                            path,
                            action, mContext);
                } else {
                    // Current time as epoch milliseconds in decimal. It is used only on the path
                    // where the user name is set.
                    randomNum = Long.toString(new Date().getTime());
                    response = AndroidUtility.getEncodeJson(
                            byteStr, n, randomNum,
                            path,
                            action, mContext, false);
                }

                if (null == response || "".equals(response.trim())) {
                    rn = -3;
                } else {
                    encodeResponseDto = JSON.parseObject(response,
                            EncodeResponseDto.class);
                    // There are two error layers. The envelope's errCode says whether the
                    // encrypted call succeeded, and only then is the decrypted body's own errCode
                    // checked.
                    if (encodeResponseDto.getErrCode() == 0) {
                        // The same n that encrypted the request is passed to decrypt the reply, so
                        // it must stay one value for the whole call.
                        response = AndroidUtility.decryptByAESByte(
                                encodeResponseDto.getValue(), n);
                        responseDto = JSON.parseObject(response,
                                RibbonUaidInfoByRecordResponseDto.class);
                        if (responseDto.getErrCode() == 0) {
                            rn = 0;
                        } else if (responseDto.getErrCode() == 146004 || responseDto.getErrCode() == 146002) {
                            rn = -7;
                        } else {
                            rn = -6;
                        }
                    } else if (encodeResponseDto.getErrCode() == 150011) {
                        // Envelope code 150011 maps to -8, which shows the message and then logs
                        // the user out.
                        rn = -8;
                    } else {
                        rn = -5;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rn;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.d(StringDecoder.decode(10864), StringDecoder.decode(10865) + result + StringDecoder.decode(10866));
            if (result == 0) {
                Intent iNew = new Intent(mContext, V2QueryProductInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(10867), addressStr);
                // By now response holds the decrypted body, not the raw envelope. That JSON goes
                // to the next screen, which is opened with request code 6.
                bundle.putString(StringDecoder.decode(10868), response);
                iNew.putExtras(bundle);
                startActivityForResult(iNew, 6);
                overridePendingTransition(R.anim.activity_anim_in,
                        R.anim.activity_anim_out);
            } else if (result == -2) {
                AndroidUtil.showToastMessage(mContext, R.string.this_chip_is_not_uaid);
            } else if (result == -3) {
                AndroidUtil.showToastMessage(mContext,
                        R.string.no_available_network);
            } else if (result == -5) {
                // -5 and -8 read encodeResponseDto, while -6 and -7 read responseDto. Each code is
                // set only after its matching object was parsed.
                AndroidUtil.showToastMessage(mContext,
                        encodeResponseDto.getErrMsg());
            } else if (result == -8) {
                AndroidUtil.showToastMessage(mContext,
                        encodeResponseDto.getErrMsg());
                logout();
            } else if (result == -6) {
                AndroidUtil.showToastMessage(mContext,
                        responseDto.getErrMsg());
            } else if (result == -7) {
                AndroidUtil.showToastMessage(mContext,
                        responseDto.getErrMsg());
            } else {
                AndroidUtil.showToastMessage(mContext,
                        R.string.connect_server_failed);
            }
            // The dialog is cancelled after every branch, including after logout() in the -8 case.
            pdHelper.cancleDialog();
        }
    }

    public interface OnArticleSelectedListener {
        public void onArticleSelected();
    }

    private void getBlackWhiteListTask() {
        GetListReqDto reqDto = new GetListReqDto();
        reqDto.setLocale(AndroidUtil.getLanguage(mContext));
        reqDto.setCompanyCode(StringDecoder.decode(1078));
        reqDto.setType(1);
        // Captured as final so the callback decodes with the same value the request was sent with.
        final String randomNum = AndroidUtil.getN();
        String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1079));
        BaseEncodeAsynchTask encodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(reqDto), StringDecoder.decode(1080), url, randomNum, false, false, 0);

        encodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                Log.d(StringDecoder.decode(915), StringDecoder.decode(916) + str);
                ResponseBasicEncodeDto basicEncodeDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                // Only a matching response code stores the list. On error or failure nothing is
                // written, so any list saved earlier stays.
                if(StringDecoder.decode(917).equals(basicEncodeDto.getCode())) {
                    String data = AndroidUtil.deCodeJson(basicEncodeDto.getData(), randomNum);
                    Log.d(StringDecoder.decode(918), StringDecoder.decode(919) + data);
                    preferenceHelper.setDataSave(StringDecoder.decode(920), data);
                }
            }

            @Override
            public void setErr() {

            }

            @Override
            public void doSomething() {

            }
        });
        encodeAsynchTask.execute();
    }

    /**
     * Gift check for a chip id. It always uses the general encryption call without the user name,
     * and on success it chains into ProductInfoQueryByNfcAsynchTask.
     */
    private class IsGiftByNfcAsynchTask extends AsyncTask<Void, Void, Integer> {
        private String response = StringDecoder.decode(5350);
        public ToGiveAwayResponseDto responseDto;
        public EncodeResponseDto encodeResponseDto;
        public String nfcUaid = StringDecoder.decode(5352);
        public String decodeStr = StringDecoder.decode(5351);

        public IsGiftByNfcAsynchTask(String nfcUaid){
            this.nfcUaid = nfcUaid;
            url = nfcUaid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdHelper.showDialog(mContext, getString(R.string.loading_data));
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int rn = -1;
            try {
                String locale = AndroidUtil.getLanguage(mContext);
                String path = "";
                String action = "";
                action = "toGiveAwayByNfc";
                path = "/webservice/user/toGiveAwayByNfc";
                String nfcUaid = this.nfcUaid;
                // -2 is also returned below when the decrypted reply is empty. Both cases show the
                // "not a UAID" message.
                if (nfcUaid == null || "".equals(nfcUaid)) {
                    rn = -2;
                    return rn;
                }

                QueryUaidByNfcRequestDto request = new QueryUaidByNfcRequestDto();
                request.setQueryId(nfcUaid);
                request.setLocale(locale);
                String n = AndroidUtil.getN();
                String byteStr = JSON.toJSONString(request);
                String encodeResponse = AndroidUtility.getEncodeJsonByGeneral(
                        byteStr, n,
                        path,
                        action, mContext);

                // 响应为空时保持结果码 -1
                if (encodeResponse != null && !"".equals(encodeResponse.trim())) {
                    encodeResponseDto = JSON.parseObject(encodeResponse,
                            EncodeResponseDto.class);
                    if (encodeResponseDto.getErrCode() == 0) {
                        //调用是否是赠品接口返回结果
                        response = AndroidUtility.decryptByAESByte(
                                encodeResponseDto.getValue(), n);
                        if (null == response || "".equals(response.trim())) {
                            rn = -2;
                        } else {
                            responseDto = JSON.parseObject(response,
                                    ToGiveAwayResponseDto.class);
                            // Here 146001 is the success path that leads on to the product query.
                            // 146002 and any other code only show the server message.
                            if (responseDto.getErrCode() == 146001) {
                                rn = 0;
                            } else if (responseDto.getErrCode() == 146002) {
                                rn = -7;
                            } else {
                                rn = -6;
                            }
                        }
                    } else {
                        rn = -5;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty envelope or an exception leaves -1, which is shown as a connection failure.
            return rn;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.d(StringDecoder.decode(5353), StringDecoder.decode(5354) + result + StringDecoder.decode(5355));
            if (result == 0) {
                pdHelper.cancleDialog();
                // The same chip id goes to the product query. The dialog is cancelled first
                // because the follow-up task's onPreExecute shows it again.
                ProductInfoQueryByNfcAsynchTask productInfoByNfcTask = new ProductInfoQueryByNfcAsynchTask(nfcUaid);
                productInfoByNfcTask.execute();
            } else if (result == -7) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext,
                        responseDto.getErrMsg());
            } else if (result == -2) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext,
                        R.string.this_chip_is_not_uaid);
            } else if (result == -3) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext,
                        R.string.no_available_network);
            } else if (result == -6) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
            } else if (result == -5) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext,
                        encodeResponseDto.getErrMsg());
            } else {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext,
                        R.string.connect_server_failed);
            }
        }
    }

    /**
     * Uploads logs in the background. It shows no dialog and no message whatever the outcome.
     */
    private class UploadAsynchTask extends AsyncTask<Void, Void, Integer> {

        private String response = StringDecoder.decode(8464);
        public ResponseBasicDto responseDto;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int rn = -1;
            try {
                // Only an exact match with the expected success string counts. Anything else,
                // including null, leaves -1 and the logs are kept.
                response = uploadLog();
                if (StringDecoder.decode(8465).equals(response)) {
                    rn = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rn;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.d(StringDecoder.decode(8466), StringDecoder.decode(8467) + result + StringDecoder.decode(8468));
            try {
                if (0 == result) {
                    // On success the uploaded file or directory is removed and then the flag is
                    // reset. If deletion throws, the catch skips the reset and the flag stays as
                    // it was.
                    File file = new File(getFilesDir().getAbsolutePath() + StringDecoder.decode(8469)
                            + preferenceHelper.getSavedData(StringDecoder.decode(8470), StringDecoder.decode(8471))
                            + StringDecoder.decode(8472));
                    if (file.exists()) {
                        if (file.isDirectory()) {
                            FileUtils.deleteDirectory(file);
                        } else {
                            FileUtils.forceDelete(file);
                        }
                    }
                    preferenceHelper.setDataSave(StringDecoder.decode(8473), StringDecoder.decode(8474));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the server for a newer app version without a dialog. Nothing is shown unless both
     * error layers report 0.
     */
    private class UpdateAsynchTask extends AsyncTask<Void, Void, Integer> {

        private String response = StringDecoder.decode(1051);
        public UpdateResponseDto responseDto;
        public EncodeResponseDto encodeResponseDto;
        public String decodeStr = StringDecoder.decode(1052);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int rn = -1;
            try {
                String locale = AndroidUtil.getLanguage(mContext);
                String path = StringDecoder.decode(1054);
                String action = StringDecoder.decode(1053);

                UpdateRequestDto request = new UpdateRequestDto();
                request.setAppType(2);
                request.setSysType(1);
                request.setLocale(locale);
                String byteStr = JSON.toJSONString(request);

                String n = AndroidUtil.getN();
                response = AndroidUtility.getEncodeJsonByGeneral(
                        byteStr, n, path,
                        action, mContext);
                if (null == response || StringDecoder.decode(1055).equals(response.trim())) {
                    rn = -3;
                } else {
                    encodeResponseDto = JSON.parseObject(response,
                            EncodeResponseDto.class);
                    if (encodeResponseDto.getErrCode() == 0) {
                        decodeStr = AndroidUtility.decryptByAESByte(
                                encodeResponseDto.getValue(), n);
                        responseDto = JSON.parseObject(decodeStr, UpdateResponseDto.class);
                        if (responseDto.getErrCode() == 0) {
                            rn = 0;
                        } else {
                            rn = -6;
                        }
                    } else {
                        rn = -5;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rn;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                String msg = StringDecoder.decode(1056);
                String title = StringDecoder.decode(1057);
                String locale = AndroidUtil.getLanguage(mContext);
                // Uses msg and title when the locale matches, otherwise the EN variants.
                if (locale.contains(StringDecoder.decode(1058))) {
                    msg = responseDto.getMsg();
                    title = responseDto.getTitle();
                } else {
                    msg = responseDto.getMsgEN();
                    title = responseDto.getTitleEN();
                }
                // versionNum must parse as a decimal int, because a non-numeric value throws here
                // on the UI thread outside any try. The update prompt appears only when the server
                // version is strictly greater than the installed version code.
                if (Integer.parseInt(responseDto.getVersionNum()) > V2HomeActivity
                        .getAppVersionCode(getApplicationContext())) {
                    UpdateManager mUpdateManager = new UpdateManager(mContext,
                            responseDto.getUrl(), title, responseDto.getMustUpdate(), msg);
                    mUpdateManager.checkUpdateInfo();
                }
            }
        }
    }

}
