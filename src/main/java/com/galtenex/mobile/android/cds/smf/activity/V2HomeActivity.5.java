package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.GetClientIdByNameResponseDto;
import com.galtenex.mobile.android.cds.smf.fragment.ThreeFragment;
import com.galtenex.mobile.android.cds.smf.fragment.TwoFragment;
import com.galtenex.mobile.android.cds.smf.task.GetClientIdByNameAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.OauthAccessTokenAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.ProductInfoQueryAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.RibbonUaidByAccreditCodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

/**
 * Home screen that routes the results of the scanner, profile, product, accredit-code and OAuth
 * screens it starts.
 */
public class V2HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String DefaultUsernameCase11;
    public static final String VCardUaidKeyCase23;
    public static final String DefaultUsernameCase22;
    public static final String ExpectedSavedValueCase1;
    public static final String ExtraServerData;
    public static final String DefaultPortraitCase11;
    public static final String LogSeparatorArResult;
    public static final String PortraitPrefKeyCase3;
    public static final String DefaultUsernameCase3;
    public static final String VCardModeKeyCase41;
    public static final String ClientNameCase31;
    public static final String DefaultPortraitCase22;
    public static final String DefaultPortraitCase3;
    public static final String ExtraRedirectUri;
    public static final String DefaultValueCase43;
    public static final String DefaultValueCase41;
    public static final String AccessTokenUriPrefixCase30;
    public static final String ExpectedValueCase45;
    public static final String UsernamePrefKeyCase22;
    public static final String PortraitApiPathCase3;
    public static final String ExtraAccessTokenCase26;
    public static final String PrefKeyCase41;
    public static final String DefaultUserCase5;
    public static final String ExtraAccessTokenCase30;
    public static final String ExpectedCodeCase41;
    public static final String LogExtendedDataPrefix;
    public static final String JsonQrCodeTypeKey;
    public static final String VCardUaidKeyCase43;
    public static final String PortraitApiPathCase11;
    public static final String ExtraAccreditCode;
    public static final String ExpectedValueCase41;
    public static final String UsernamePrefKeyCase11;
    public static final String DefaultUsernameCase31;
    public static final String LogSeparatorExtended;
    public static final String ExtraClientId;
    public static final String PortraitApiPathCase10;
    public static final String UsernamePrefKeyCase29;
    public static final String LogPrefixResultCode;
    public static final String ExtraMessage;
    public static final String LogSeparatorController;
    public static final String JsonExtendedKey;
    public static final String PrefKeyCase1;
    public static final String VCardModeKeyCase45;
    public static final String PrefKeyCase44;
    public static final String DefaultPortraitCase31;
    public static final String LogSeparatorServerData;
    public static final String VCardPrefKeyCase44;
    public static final String PortraitPrefKeyCase5;
    public static final String VCardPrefKeyCase41;
    public static final String VCardPrefKeyCase45;
    public static final String PortraitPrefKeyCase22;
    public static final String PrefKeyCase45;
    public static final String EmptyExtendedValue;
    public static final String LogSeparatorCode;
    public static final String PortraitApiPathCase5;
    public static final String ExtraExtendedData;
    public static final String PortraitPrefKeyCase10;
    public static final String LogTagActivityResult;
    public static final String ExpectedValueCase43;
    public static final String VCardPrefKeyCase23;
    public static final String DefaultPortraitCase10;
    public static final String DefaultPortraitCase5;
    public static final String ClientNameCase29;
    public static final String UsernamePrefKeyCase10;
    public static final String JsonNicknameKey;
    public static final String UsernamePrefKeyCase31;
    public static final String EmptyUsernameValue;
    public static final String PackageNameCase26;
    public static final String DefaultUserInfoCase5;
    public static final String ViewAction;
    public static final String AccessTokenUriPrefixCase26;
    public static final String ExtraVCardQrText;
    public static final String BarcodeUrlFlagKey;
    public static final String PackageNameCase29;
    public static final String ViewActionCase30;
    public static final String UsernamePrefKeyCase3;
    public static final String ExpectedValueCase44;
    public static final String UserInfoPrefKeyCase5;
    public static final String ExtraQrText;
    public static final String ExtraAccessTokenKeyCase30;
    public static final String EmptyServerValue;
    public static final String VCardModeKeyCase43;
    public static final String VCardUaidKeyCase44;
    /**
     * Static and mutable, so every instance shares it. It is passed unchanged to the product and
     * accredit-code tasks.
     */
    public static String locations;
    public static final String PortraitPrefKeyCase11;
    public static final String DefaultValueCase45;
    public static final String DefaultValueCase23;
    public static final String VCardPrefKeyCase43;
    public static final String DefaultValueCase1;
    public static final String PrefKeyCase23;
    public static final String PortraitApiPathCase22;
    public static final String LogTagExtendedData;
    public static final String ExtraResultCase14;
    public static final String ExtraCode;
    public static final String VCardModeKeyCase23;
    public static final String DefaultUsernameCase29;
    public static final String LogSuffixController;
    public static final String PortraitPrefKeyCase31;
    public static final String ExtraArResult;
    public static final String VCardPrefKeyBoolCase43;
    public static final String ExtraAccessTokenCase262;
    public static final String VCardModeKeyCase44;
    public static final String UsernamePrefKeyCase5;
    public static final String VCardUaidKeyCase41;
    public static final String DefaultExtendedData;
    public static final String EmptyNicknameValue;
    public static final String EmptyServerValueAlt;
    public static final String ExpectedExtendedValue;
    public static final String LogSeparatorMessage;
    public static final String PortraitApiPathCase31;
    public static final String PackageNameCase31;
    public static final String DefaultUsernameCase10;
    public static final String DefaultValueCase44;
    public static final String JsonUsernameKey;
    public static final String ExpectedValueCase23;
    public static final String PackageNameCase30;
    public static final String LogSeparatorQrText;
    public static final String ExtraResultCase9;
    public static final String LogTagQrResult;
    /**
     * Static flag read by cases 18 and 19. While it is true, returning from those screens does not
     * refresh the fragments.
     */
    public static boolean isLogout;
    public String addressStr;
    public ImageView iv_head;
    public ImageView iv_portrait;
    public Context mContext;
    public OnArticleSelectedListener mListener;
    public ThreeFragment mThreeFragment;
    public TwoFragment mTwoFragment;
    public TextView tv_name;
    public String username = StringDecoder.decode(1066);
    public PreferenceHelper preferenceHelper = null;
    /**
     * Starts at 0 and is only read in case 6, where the value 2 triggers the ThreeFragment
     * refresh.
     */
    public int controller = 0;
    public String url = StringDecoder.decode(1069);
    public String scanFormat = StringDecoder.decode(1070);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code passed to startActivityForResult. Cases 5, 18 and 19 act
        // whatever the resultCode is. 25 leads to 26 and 29 leads to 30, both handled here again.
        switch (requestCode) {

            // Scanner result. Only RESULT_OK is handled, so a cancelled scan does nothing.
            case 1:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra(ExtraQrText);
                    // A missing ExtraArResult reads as 0. A scanner reply without it therefore
                    // takes the case 0 path and queries with (1, 1) instead of showing an error
                    // dialog.
                    int auth = data.getIntExtra(ExtraArResult, 0);
                    String serverData = data.getStringExtra(ExtraServerData);
                    String extendedData = data.getStringExtra(ExtraExtendedData);
                    String code = data.getStringExtra(ExtraCode);
                    String messages = data.getStringExtra(ExtraMessage);

                    Log.d(LogTagQrResult, LogSeparatorQrText + result + LogSeparatorArResult + auth + LogSeparatorServerData + serverData + LogSeparatorExtended + extendedData + LogSeparatorCode + code + LogSeparatorMessage + messages);
                    Log.d(LogTagExtendedData, LogExtendedDataPrefix + extendedData);
                    // A missing extended-data extra is replaced by DefaultExtendedData before the
                    // emptiness check. So null never reaches JSON.parseObject or the query calls
                    // below.
                    if (extendedData == null) {
                        extendedData = DefaultExtendedData;
                    }
                    JSONObject object = null;
                    // object stays null when the extended data equals EmptyExtendedValue. A null
                    // object skips the barcode URL branch and goes straight to the auth switch.
                    if (extendedData != null && !EmptyExtendedValue.equals(extendedData)) {
                        object = JSON.parseObject(extendedData);
                    }

                    // Codes carrying foreign extended data are resolved through the barcode URL lookup
                    if (object != null && !ExpectedExtendedValue.equals(object.getString(JsonExtendedKey))) {
                        // The lookup runs only when the saved BarcodeUrlFlagKey flag is true. An
                        // unset flag counts as false, and the user gets a toast instead.
                        if (preferenceHelper.getSavedData(BarcodeUrlFlagKey, false)) {
                            barcodeGetUrlTask(result);
                        } else {
                            // The constant is the receiver of equals, so a null saved value
                            // selects the second toast instead of throwing. The same pattern picks
                            // the toast in every vCard branch below.
                            if (ExpectedSavedValueCase1.equals(preferenceHelper.getSavedData(PrefKeyCase1, DefaultValueCase1))) {
                                AndroidUtil.showToastMessage(mContext, (int) 2131296692);
                            } else
                                AndroidUtil.showToastMessage(mContext, R.string.AuthN_Store_0018);
                        }
                    } else {
                        // qrCodeType stays 1 unless the server data is present and is neither
                        // empty marker. fastjson's getIntValue returns 0 for a missing key, so a
                        // payload without JsonQrCodeTypeKey yields 0, not 1. Only the value 2
                        // changes the case 42 path.
                        int qrCodeType = 1;
                        // EmptyServerValue is the receiver of equals, so a null serverData does
                        // not throw there. The null check still has to pass before
                        // JSONObject.parseObject runs.
                        if (!EmptyServerValue.equals(serverData) && serverData != null && !EmptyServerValueAlt.equals(serverData)) {
                            JSONObject jsonObject = JSONObject.parseObject(serverData);
                            qrCodeType = jsonObject.getIntValue(JsonQrCodeTypeKey);
                        }
                        // auth is the scanner's verification code. Unlisted codes fall to default
                        // and show the same AuthSDK_0015 dialog as -1, and 46 is dropped with no
                        // feedback. counter is reset for -1, 0, 21, 42 and the non-vCard branches
                        // of 43 and 45. It is left as it is for 1, 11, 23, 29, 44, 999 and
                        // default.
                        switch (auth) {
                            case -1:
                                counter = 0;
                                showStrDialog(R.string.AuthSDK_0015);
                                break;
                            case 0:
                                counter = 0;
                                queryTask(result, 1, 1, extendedData);
                                break;
                            case 29:
                                showStrDialog(R.string.AuthSDK_0029);

                                break;
                            case 21:
                                counter = 0;
                                showStrDialog(R.string.AuthSDK_0021);

                                break;
                            case 1:
                                // queryTask runs before onFake for the same payload. Case 1 and
                                // the type-2 branch of 42 pass false to onFake, while the
                                // non-vCard branch of 43 passes true.
                                queryTask(result, extendedData);


                                onFake(result, extendedData, false);


                                break;
                            case 46:
                                break;
                            case 41:
                                // The vCard-capable codes 41, 43, 44, 45 and 23 share one shape. A
                                // vCard payload opens VCardActivity in mode 0 only when that
                                // code's saved flag is true; otherwise a toast is shown. Only the
                                // non-vCard branch differs per code.
                                if (vcard(result)) {
                                    if (preferenceHelper.getSavedData(VCardPrefKeyCase41, false)) {
                                        Intent intent = new Intent(mContext, VCardActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString(VCardUaidKeyCase41, result);
                                        bundle.putInt(VCardModeKeyCase41, 0);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        if (ExpectedValueCase41.equals(preferenceHelper.getSavedData(PrefKeyCase41, DefaultValueCase41)))
                                            AndroidUtil.showToastMessage(mContext, (int) 2131296692);
                                        else
                                            AndroidUtil.showToastMessage(mContext, R.string.AuthN_Store_0018);
                                    }
                                } else {
                                    // A missing code, or one equal to ExpectedCodeCase41, shows
                                    // the generic dialog. Any other code shows the scanner's own
                                    // message text as a toast.
                                    if (code == null || ExpectedCodeCase41.equals(code))
                                        showStrDialog(R.string.AuthSDK_0015);
                                    else {
                                        AndroidUtil.showToastMessage(mContext, messages);
                                    }
                                }
                                break;
                            case 43:
                                if (vcard(result)) {
                                    // Whether to open the vCard reads VCardPrefKeyBoolCase43 as a
                                    // boolean. The toast choice below reads VCardPrefKeyCase43 as
                                    // a string, a different key.
                                    if (preferenceHelper.getSavedData(VCardPrefKeyBoolCase43, false)) {
                                        Intent intent = new Intent(mContext, VCardActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString(VCardUaidKeyCase43, result);
                                        bundle.putInt(VCardModeKeyCase43, 0);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        if (ExpectedValueCase43.equals(preferenceHelper.getSavedData(VCardPrefKeyCase43, DefaultValueCase43)))
                                            AndroidUtil.showToastMessage(mContext, (int) 2131296692);
                                        else
                                            AndroidUtil.showToastMessage(mContext, R.string.AuthN_Store_0018);
                                    }
                                } else {

                                    queryTask(result, extendedData);
                                    counter = 0;


                                    onFake(result, extendedData, true);
                                }

                                break;
                            case 44:
                                if (vcard(result)) {
                                    if (preferenceHelper.getSavedData(VCardPrefKeyCase44, false)) {
                                        Intent intent = new Intent(mContext, VCardActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString(VCardUaidKeyCase44, result);
                                        bundle.putInt(VCardModeKeyCase44, 0);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        if (ExpectedValueCase44.equals(preferenceHelper.getSavedData(PrefKeyCase44, DefaultValueCase44)))
                                            AndroidUtil.showToastMessage(mContext, (int) 2131296692);
                                        else
                                            AndroidUtil.showToastMessage(mContext, R.string.AuthN_Store_0018);
                                    }
                                } else {

                                    queryTask(result, extendedData);

                                    showStrDialog(R.string.AuthSDK_0020);
                                }
                                break;
                            case 45:
                                if (vcard(result)) {
                                    if (preferenceHelper.getSavedData(VCardPrefKeyCase45, false)) {
                                        Intent intent = new Intent(mContext, VCardActivity.class);
                                        Bundle bundle = new Bundle();
                                        // Case 45 stores the payload under ExtraVCardQrText rather
                                        // than a case-specific uaid key. VCardActivity receives it
                                        // under that key for this code.
                                        bundle.putString(ExtraVCardQrText, result);
                                        bundle.putInt(VCardModeKeyCase45, 0);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        if (ExpectedValueCase45.equals(preferenceHelper.getSavedData(PrefKeyCase45, DefaultValueCase45)))
                                            AndroidUtil.showToastMessage(mContext, (int) 2131296692);
                                        else
                                            AndroidUtil.showToastMessage(mContext, R.string.AuthN_Store_0018);
                                    }
                                } else {
                                    counter = 0;
                                    showStrDialog(R.string.AuthSDK_0023);
                                }
                                break;
                            case 42:
                                counter = 0;
                                // Only an explicit qrCodeType of 2 runs the query-and-report path.
                                // The default 1, and the 0 from a payload without the key, both
                                // rescan via scanQRCode with (0, 0).
                                if (qrCodeType == 2) {
                                    queryTask(result, extendedData);


                                    onFake(result, extendedData, false);
                                } else
                                    scanQRCode(result, 0, 0, extendedData);

                                break;
                            case 23:
                                if (vcard(result)) {
                                    if (preferenceHelper.getSavedData(VCardPrefKeyCase23, false)) {
                                        Intent intent = new Intent(mContext, VCardActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString(VCardUaidKeyCase23, result);
                                        bundle.putInt(VCardModeKeyCase23, 0);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        if (ExpectedValueCase23.equals(preferenceHelper.getSavedData(PrefKeyCase23, DefaultValueCase23)))
                                            AndroidUtil.showToastMessage(mContext, (int) 2131296692);
                                        else
                                            AndroidUtil.showToastMessage(mContext, R.string.AuthN_Store_0018);
                                    }
                                } else {

                                    queryTask(result, extendedData);

                                    showStrDialog(R.string.AuthSDK_0016);
                                }
                                break;
                            case 11:
                                showStrDialog(R.string.AuthSDK_0029);
                                break;
                            case 999:
                                showStrDialog(R.string.AuthSDK_E0019);
                                break;
                            default:
                                showStrDialog(R.string.AuthSDK_0015);
                                break;
                        }
                    }
                }
                break;
            case 3:
                if (resultCode == 2) {
                    // The portrait URL is the API base for PortraitApiPathCase3 followed by the
                    // saved portrait value. It is loaded into both the header and the profile
                    // image view, and cases 10, 11, 22 and 31 repeat this.
                    String portrait = AndroidUtil.apiBuild(mContext, PortraitApiPathCase3) + preferenceHelper.getSavedData(PortraitPrefKeyCase3, DefaultPortraitCase3);
                    Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_head);
                    Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_portrait);

                    // username is refreshed before sendMessageToken. This field is the value the
                    // product, accredit-code and OAuth tasks in this method pass along later.
                    username = preferenceHelper.getSavedData(UsernamePrefKeyCase3, DefaultUsernameCase3);
                    sendMessageToken();
                }
                break;
            // Runs for any resultCode, so the name and portrait are redrawn even when the child
            // screen was cancelled.
            case 5:
                username = preferenceHelper.getSavedData(UsernamePrefKeyCase5, DefaultUserCase5);
                // An empty saved username shows the app name and leaves both portrait views as
                // they were.
                if (EmptyUsernameValue.equals(username))
                {
                    tv_name.setText(getString(R.string.app_name));
                } else {
                    String portrait = AndroidUtil.apiBuild(mContext, PortraitApiPathCase5) + preferenceHelper.getSavedData(PortraitPrefKeyCase5, DefaultPortraitCase5);
                    Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_head);
                    Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_portrait);

                    String json = preferenceHelper.getSavedData(UserInfoPrefKeyCase5, DefaultUserInfoCase5);
                    // The display name prefers the nickname from the saved user-info JSON. It
                    // falls back to that JSON's username field when the nickname is null or empty.
                    String nickName = JSON.parseObject(json).getString(JsonNicknameKey);
                    if (nickName == null || EmptyNicknameValue.equals(nickName))
                        tv_name.setText(JSON.parseObject(json).getString(JsonUsernameKey));
                    else
                        tv_name.setText(nickName);
                }
                break;
            case 6:
                // Only RESULT_OK, 2 and 3 act here. OK and 3 reopen the scanner, and all three
                // notify ThreeFragment when controller is 2. Any other code is only logged.
                Log.d(LogTagActivityResult, LogPrefixResultCode + resultCode + LogSeparatorController + controller + LogSuffixController);
                if (resultCode == RESULT_OK) {
                    ActivityUtils.startFragileQRActivity(mContext, 1);

                    if (controller == 2) {
                        mListener = mThreeFragment;
                        mListener.onArticleSelected();
                    }
                } else if (resultCode == 2) {
                    if (controller == 2) {
                        mListener = mThreeFragment;
                        mListener.onArticleSelected();
                    }
                } else if (resultCode == 3) {
                    ActivityUtils.startFragileQRActivity(mContext, 1);

                    if (controller == 2) {
                        mListener = mThreeFragment;
                        mListener.onArticleSelected();
                    }
                }
                break;
            case 7:
                if (resultCode == RESULT_OK) {
                    ActivityUtils.startFragileQRActivity(mContext, 1);
                }
                break;
            case 8:
                if (resultCode == RESULT_OK) {
                    ActivityUtils.startFragileQRActivity(mContext, 1);
                }
                break;
            case 9:
                if (resultCode == RESULT_OK) {
                    Bundle b = data.getExtras();
                    String result = b.getString(ExtraResultCase9);

                    // Uses the fields as they are at this moment: username from the last profile
                    // refresh, and the static locations shared by every instance.
                    ProductInfoQueryAsynchTask productInfoQueryAsynchTask = new ProductInfoQueryAsynchTask(mContext, username, url, scanFormat, locations, addressStr, result);
                    productInfoQueryAsynchTask.execute();
                }
                break;
            case 10:
                if (resultCode == 2) {
                    // Any exception while refreshing the profile is swallowed, so the scanner
                    // below still reopens.
                    try {
                        String portrait = AndroidUtil.apiBuild(mContext, PortraitApiPathCase10) + preferenceHelper.getSavedData(PortraitPrefKeyCase10, DefaultPortraitCase10);
                        Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_head);
                        Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_portrait);

                        username = preferenceHelper.getSavedData(UsernamePrefKeyCase10, DefaultUsernameCase10);
                        sendMessageToken();
                    } catch (Exception e) {

                    }

                    ActivityUtils.startFragileQRActivity(mContext, 1);
                }
                break;
            case 11:
                if (resultCode == 2) {
                    String portrait = AndroidUtil.apiBuild(mContext, PortraitApiPathCase11) + preferenceHelper.getSavedData(PortraitPrefKeyCase11, DefaultPortraitCase11);
                    Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_head);
                    Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_portrait);

                    username = preferenceHelper.getSavedData(UsernamePrefKeyCase11, DefaultUsernameCase11);
                    sendMessageToken();
                }
                break;
            case 14:
                if (resultCode == RESULT_OK) {
                    Bundle b = data.getExtras();
                    String result = b.getString(ExtraResultCase14);

                    ProductInfoQueryAsynchTask productInfoQueryAsynchTask = new ProductInfoQueryAsynchTask(mContext, username, url, scanFormat, locations, addressStr, result);
                    productInfoQueryAsynchTask.execute();
                }
                break;
            case 18:
                // Runs for any resultCode. The static isLogout flag suppresses the fragment
                // refresh after a logout. mListener is reassigned on every use, so it always
                // points at the fragment named here.
                if (!isLogout) {
                    mListener = mThreeFragment;
                    mListener.onArticleSelected();
                }
                break;
            case 19:
                if (!isLogout) {
                    mListener = mTwoFragment;
                    mListener.onArticleSelected();
                }
                break;
            case 22:
                if (resultCode == 2) {
                    String portrait = AndroidUtil.apiBuild(mContext, PortraitApiPathCase22) + preferenceHelper.getSavedData(PortraitPrefKeyCase22, DefaultPortraitCase22);
                    Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_head);
                    Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_portrait);

                    username = preferenceHelper.getSavedData(UsernamePrefKeyCase22, DefaultUsernameCase22);

                    sendMessageToken();
                }
                break;
            case 25:
                if (resultCode == 2) {
                    // A resultCode of 2 continues to V2MOATHActivity, whose answer returns as
                    // request 26. Any other result closes this activity.
                    Intent intent = new Intent(this, V2MOATHActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(ExtraClientId, mClientId);
                    bundle.putString(ExtraRedirectUri, mRedirectUri);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 26);
                } else
                    finish();
                break;
            case 26:
                if (resultCode == RESULT_OK) {
                    // The token is handed over only when the package is installed. It goes both in
                    // the URI after AccessTokenUriPrefixCase26 and as an extra, and this activity
                    // then finishes. Without the package the dialog keeps the activity open, and a
                    // non-OK result closes it.
                    if (isAvilible(mContext, PackageNameCase26)) {
                        String accessToken = (String) data.getExtras().get(ExtraAccessTokenCase262);
                        Uri uri = Uri.parse(AccessTokenUriPrefixCase26 + accessToken);
                        Intent intent = new Intent(ViewAction, uri);
                        intent.putExtra(ExtraAccessTokenCase26, accessToken);
                        startActivity(intent);
                        finish();
                    } else {
                        // The companion app is missing: offer to open its download page
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(mContext.getString(R.string.desc_moath));
                        builder.setPositiveButton(R.string.dgt_yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(StringDecoder.decode(6672));
                                // Address, port and scheme are read when the button is pressed, so
                                // the latest saved server settings apply. The scheme defaults to
                                // AndroidUtil.HTTP. The URL is the plain concatenation scheme +
                                // address + separator + port + suffix.
                                String svrADDr = preferenceHelper.getSavedData(StringDecoder.decode(6673), StringDecoder.decode(6674));
                                String svrPORT = preferenceHelper.getSavedData(StringDecoder.decode(6675), StringDecoder.decode(6676));
                                String prefix = preferenceHelper.getSavedData(StringDecoder.decode(6677), AndroidUtil.HTTP);
                                String url_market = prefix + svrADDr + StringDecoder.decode(6678) + svrPORT + StringDecoder.decode(6679);
                                Uri content_url = Uri.parse(url_market);
                                intent.setData(content_url);
                                startActivity(intent);

                            }
                        });
                        builder.setNegativeButton(R.string.dgt_no, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining only closes the dialog. The activity stays open and no
                                // token is delivered.
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                } else
                    finish();
                break;
            case 27:
                if (resultCode == RESULT_OK) {
                    Bundle b = data.getExtras();
                    String result = b.getString(ExtraAccreditCode);
                    RibbonUaidByAccreditCodeAsynchTask ribbonUaidByAccreditCodeAsynchTask = new RibbonUaidByAccreditCodeAsynchTask(mContext, username, url, scanFormat, locations, addressStr, result);
                    ribbonUaidByAccreditCodeAsynchTask.execute();
                }
                break;


            case 29:
                // Unlike case 31, this path refreshes only the username, not the portrait, before
                // sendMessageToken.
                if (resultCode == 2) {

                    username = preferenceHelper.getSavedData(UsernamePrefKeyCase29, DefaultUsernameCase29);

                    sendMessageToken();

                    if (isAvilible(mContext, PackageNameCase29)) {
                        // The lookup is asynchronous: setStr runs after onActivityResult has
                        // returned, and its outcome comes back as request 30.
                        GetClientIdByNameAsynchTask getClientIdByNameAsynchTask = new GetClientIdByNameAsynchTask(mContext, ClientNameCase29);
                        getClientIdByNameAsynchTask.setCallBack(new GetClientIdByNameAsynchTask.CallBack() {

                            @Override
                            public void setStr(String decodeStr) {
                                String clientId = StringDecoder.decode(10047);
                                String redirectUri = StringDecoder.decode(10048);
                                // The defaults above stay in place when the response is null,
                                // equals the empty marker or carries a nonzero error code. A
                                // successful response without a redirect URI also keeps the
                                // default redirect.
                                if (decodeStr != null && !StringDecoder.decode(10049).equals(decodeStr)) {
                                    GetClientIdByNameResponseDto getClientIdByNameResponseDto = JSON.parseObject(decodeStr, GetClientIdByNameResponseDto.class);
                                    if (getClientIdByNameResponseDto.getErrCode() == 0) {
                                        clientId = getClientIdByNameResponseDto.getClientId();
                                        if (getClientIdByNameResponseDto.getRedirectUri() != null)
                                            redirectUri = getClientIdByNameResponseDto.getRedirectUri();
                                    }
                                }
                                Intent intent = new Intent(mContext, V2MOATHActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString(StringDecoder.decode(10050), clientId);
                                bundle.putString(StringDecoder.decode(10051), redirectUri);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 30);
                            }
                        });
                        getClientIdByNameAsynchTask.execute();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(mContext.getString(R.string.desc_moath));
                        builder.setPositiveButton(R.string.dgt_yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(StringDecoder.decode(10484));
                                String svrADDr = preferenceHelper.getSavedData(StringDecoder.decode(10485), StringDecoder.decode(10486));
                                String svrPORT = preferenceHelper.getSavedData(StringDecoder.decode(10487), StringDecoder.decode(10488));
                                String prefix = preferenceHelper.getSavedData(StringDecoder.decode(10489), AndroidUtil.HTTP);
                                String url_market = prefix + svrADDr + StringDecoder.decode(10490) + svrPORT + StringDecoder.decode(10491);
                                Uri content_url = Uri.parse(url_market);
                                intent.setData(content_url);
                                startActivity(intent);

                            }
                        });
                        builder.setNegativeButton(R.string.dgt_no, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
                break;

            case 30:
                if (resultCode == RESULT_OK) {
                    // Unlike case 26, launching the token intent does not finish this activity,
                    // and a non-OK result leaves it open.
                    if (isAvilible(mContext, PackageNameCase30)) {
                        String accessToken = (String) data.getExtras().get(ExtraAccessTokenCase30);
                        Uri uri = Uri.parse(AccessTokenUriPrefixCase30 + accessToken);
                        Intent intent = new Intent(ViewActionCase30, uri);
                        intent.putExtra(ExtraAccessTokenKeyCase30, accessToken);
                        startActivity(intent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(mContext.getString(R.string.desc_moath));
                        builder.setPositiveButton(R.string.dgt_yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(StringDecoder.decode(10514));
                                String svrADDr = preferenceHelper.getSavedData(StringDecoder.decode(10515), StringDecoder.decode(10516));
                                String svrPORT = preferenceHelper.getSavedData(StringDecoder.decode(10517), StringDecoder.decode(10518));
                                String prefix = preferenceHelper.getSavedData(StringDecoder.decode(10519), AndroidUtil.HTTP);
                                String url_market = prefix + svrADDr + StringDecoder.decode(10520) + svrPORT + StringDecoder.decode(10521);
                                Uri content_url = Uri.parse(url_market);
                                intent.setData(content_url);
                                startActivity(intent);

                            }
                        });
                        builder.setNegativeButton(R.string.dgt_no, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
                break;

            case 31:
                if (resultCode == 2) {

                    String portrait = AndroidUtil.apiBuild(mContext, PortraitApiPathCase31) + preferenceHelper.getSavedData(PortraitPrefKeyCase31, DefaultPortraitCase31);
                    Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_head);
                    Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_portrait);

                    username = preferenceHelper.getSavedData(UsernamePrefKeyCase31, DefaultUsernameCase31);

                    sendMessageToken();

                    if (isAvilible(mContext, PackageNameCase31)) {
                        GetClientIdByNameAsynchTask getClientIdByNameAsynchTask = new GetClientIdByNameAsynchTask(mContext, ClientNameCase31);
                        getClientIdByNameAsynchTask.setCallBack(new GetClientIdByNameAsynchTask.CallBack() {

                            @Override
                            public void setStr(String decodeStr) {
                                String clientId = StringDecoder.decode(10550);
                                String redirectUri = StringDecoder.decode(10551);
                                if (decodeStr != null && !StringDecoder.decode(10552).equals(decodeStr)) {
                                    GetClientIdByNameResponseDto getClientIdByNameResponseDto = JSON.parseObject(decodeStr, GetClientIdByNameResponseDto.class);
                                    if (getClientIdByNameResponseDto.getErrCode() == 0) {
                                        clientId = getClientIdByNameResponseDto.getClientId();
                                        // A successful response without a redirect URI uses a
                                        // separate fallback, not the initial default set above.
                                        if (getClientIdByNameResponseDto.getRedirectUri() != null)
                                            redirectUri = getClientIdByNameResponseDto.getRedirectUri();
                                        else
                                            redirectUri = StringDecoder.decode(10553);
                                    }
                                }

                                // Case 31 does not open V2MOATHActivity. It requests the access
                                // token itself with the refreshed username and the resolved client
                                // id.
                                OauthAccessTokenAsynchTask oauthAccessTokenAsynchTask = new OauthAccessTokenAsynchTask(mContext, username, clientId, redirectUri);
                                oauthAccessTokenAsynchTask.execute();
                            }
                        });
                        getClientIdByNameAsynchTask.execute();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(mContext.getString(R.string.desc_moath));
                        builder.setPositiveButton(R.string.dgt_yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(StringDecoder.decode(10554));
                                String svrADDr = preferenceHelper.getSavedData(StringDecoder.decode(10555), StringDecoder.decode(10556));
                                String svrPORT = preferenceHelper.getSavedData(StringDecoder.decode(10557), StringDecoder.decode(10558));
                                String prefix = preferenceHelper.getSavedData(StringDecoder.decode(10559), AndroidUtil.HTTP);
                                String url_market = prefix + svrADDr + StringDecoder.decode(10560) + svrPORT + StringDecoder.decode(10561);
                                Uri content_url = Uri.parse(url_market);
                                intent.setData(content_url);
                                startActivity(intent);

                            }
                        });
                        builder.setNegativeButton(R.string.dgt_no, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }

                }
                break;
            default:
                break;
        }
    }

}
