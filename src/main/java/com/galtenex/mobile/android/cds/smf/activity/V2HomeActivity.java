/*
 * Runs the app's main screen: four fragments switched from a bottom bar and a SlidingMenu, plus
 * the routing of scan results that come back from other activities. onCreate loads the saved
 * username, binds the views and checks for a launch by another app. When there is no such launch
 * it registers the push device id and starts the network tasks, then sizes the status-bar strips
 * and starts the location lookup. Location comes either from the AMap proxy or from the system
 * LocationManager, picked by the locale's country code. Both paths write the static locations and
 * gpsStatic and the addressStr field, which later queries send. Most server calls go through
 * BaseEncodeAsynchTask with a fresh random string from AndroidUtil.getN(); the callback decodes
 * the response data with that same string.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import com.galtenex.mobile.android.cds.smf.R;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.adapter.PushAdapter;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.QueryUaidByNfcRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ToGiveAwayResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UpdateRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.UpdateResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.GetClientIdByNameResponseDto;
import com.galtenex.mobile.android.cds.smf.content.smf.blackwhite.GetListReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.device.DeviceInfo;
import com.galtenex.mobile.android.cds.smf.content.smf.login.DownloadTokenReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.APPReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.PKDto;
import com.galtenex.mobile.android.cds.smf.content.smf.product.RecommendReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.BarcodeReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.GetSuccessRateReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.QueryUaidRequestDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.MsgReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.PointReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.ReceiveMessageReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.SendMsgTokenReqDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.fragment.FourFragment;
import com.galtenex.mobile.android.cds.smf.fragment.OneFragment;
import com.galtenex.mobile.android.cds.smf.fragment.ThreeFragment;
import com.galtenex.mobile.android.cds.smf.fragment.TwoFragment;
import com.galtenex.mobile.android.cds.smf.menu.SlidingMenu;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeWithRefreshAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.DownloadAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.GetClientIdByNameAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.OauthAccessTokenAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.ProductInfoQueryAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.RibbonUaidByAccreditCodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.SystemUtil;
import com.galtenex.mobile.android.cds.smf.utils.UpdateManager;
import com.galtenex.mobile.android.cds.smf.utils.Utility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.BadgeView;
import com.galtenex.mobile.android.cds.smf.widget.MyScrollView;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;
import com.galtenex.vccard.algorithm.Base64;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import decoder.StringDecoder;
import pixrotst.MALhHg84;

/**
 * The activity is its own click listener, so every view registered in findView is handled by the
 * single onClick switch. The username, controller and popupWindow fields are shared by click
 * handling, onActivityResult and the task callbacks, so a change to one of them affects all three
 * paths.
 */
public class V2HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Every int constant in this block holds 0, and PACKAGENAME and TAG hold null. The string
	 * constants are copied in the static block into the descriptively named static fields declared
	 * further down, and the methods read those named fields.
	 */
	public static final String LOG_YEAR = "year:";
	public static final int ARGOT_CODE = 0;
	public static final int AR_CODE_DISABLED_OR_INACTIVE = 0;
	public static final int AR_CODE_NOT_DETECTED = 0;
	public static final String EMPTY_1 = "";
	public static final String KEY_UAID_1 = "uaid";
	public static final String EMPTY_2 = "";
	public static final String EMPTY_3 = "";
	public static final String KEY_SERVER_DATA = "serverData";
	public static final int CONFUSION = 0;
	public static final int CONNECTION_ISSUE = 0;
	public static final String EMPTY_4 = "";
	public static final String LOG_AR_RESULT = ",arresult:";
	public static final String KEY_USER_PORTRAIT_1 = "userPortrait";
	public static final String EMPTY_5 = "";
	public static final String EMPTY_6 = "";
	public static final String KEY_HISTORY_TYPE_1 = "historyType";
	public static final String APP_NAME_CERTIEYE_1 = "Certieye";
	public static final String EMPTY_7 = "";
	public static final int FAKE = 0;
	public static final String EMPTY_8 = "";
	public static final String KEY_REDIRECT_URI = "redirectUri";
	public static final String EMPTY_9 = "";
	public static final String EMPTY_10 = "";
	public static final String LOG_NOW_MONTH = ";now month:";
	public static final String EMPTY_11 = "";
	public static final String EMPTY_12 = "";
	public static final String SSO_REQUEST_PREFIX_1 = "request://sso.example/?&accessToken=";
	public static final String EMPTY_13 = "";
	public static final String KEY_USERNAME_1 = "username";
	public static final int INVALID_AR_CODE = 0;
	public static final String IMAGE_API_PATH_1 = "/api/file/getImg?name=";
	public static final String KEY_ACCESS_TOKEN_1 = "accessToken";
	public static final String EMPTY_14 = "";
	public static final String KEY_USERNAME_2 = "username";
	public static final String KEY_ADDRESS_1 = "address";
	public static final String EMPTY_15 = "";
	public static final String KEY_ACCESS_TOKEN_2 = "accessToken";
	public static final String EMPTY_16 = "";
	public static final String EMPTY_17 = "";
	public static final String LOG_EXTENDED_DATA = "extendedData:";
	public static final String KEY_QR_CODE_TYPE = "qrCodeType";
	public static final String KEY_UAID_2 = "uaid";
	public static final String IMAGE_API_PATH_2 = "/api/file/getImg?name=";
	public static final String EMPTY_18 = "";
	public static final String KEY_RESULT_1 = "result";
	public static final String EMPTY_19 = "";
	public static final String KEY_USERNAME_3 = "username";
	public static final String EMPTY_20 = "";
	public static final String LOG_EXTENDED_DATA_SEPARATED = ",extendedData:";
	public static final String EMPTY_21 = "";
	public static final String KEY_CLIENT_ID = "clientId";
	public static final String PACKAGENAME = null;
	public static final String EMPTY_22 = "";
	public static final String KEY_ADDRESS_2 = "address";
	public static final int QUERY_TRUE = 0;
	public static final String IMAGE_API_PATH_3 = "/api/file/getImg?name=";
	public static final String KEY_USERNAME_4 = "username";
	public static final String COMMA_1 = ",";
	public static final int REAL = 0;
	public static final int RESOLUTION_NOT_SUPPORTED = 0;
	public static final String LOG_RESULT_CODE_CONTROLLER = "resultCode,controller:[";
	public static final String KEY_MESSAGE = "message";
	public static final String COMMA_2 = ",";
	public static final String TAG = null;
	public static final int TEXT_CHANGED = 0;
	public static final int TIMEOUT = 0;
	public static final int TOO_BLUR = 0;
	public static final int TYPE_WINE = 0;
	public static final String NULL_TEXT_1 = "null";
	public static final int UNEXPECTED_ERROR = 0;
	public static final int UNSUPPORTED_PHONE = 0;
	public static final String LOG_NOW_DAY = ";now day:";
	public static final String KEY_FORMAT = "format";
	public static final String KEY_USERNAME_5 = "username";
	public static final String KEY_HISTORY_TYPE_2 = "historyType";
	public static final String KEY_USERNAME_6 = "username";
	public static final String TWO_DIGIT_FORMAT_1 = "%02d";
	public static final String EMPTY_23 = "";
	public static final int WRONG_PRODUCT = 0;
	public static final String EMPTY_24 = "";
	public static final String LOG_SERVER_DATA = ",serverData:";
	public static final String UNDERSCORE = "_";
	public static final String EMPTY_25 = "";
	public static final String NAME_CARD_SCAN_1 = "NAME_CARD_SCAN";
	public static final String KEY_USER_PORTRAIT_2 = "userPortrait";
	public static final String EMPTY_26 = "";
	public static final String NAME_CARD_SCAN_2 = "NAME_CARD_SCAN";
	public static final String NAME_CARD_SCAN_3 = "NAME_CARD_SCAN";
	public static final String KEY_USER_PORTRAIT_3 = "userPortrait";
	public static final String EMPTY_27 = "";
	public static final String KEY_USERNAME_7 = "username";
	public static final String TWO_DIGIT_FORMAT_2 = "%02d";
	public static final String EMPTY_28 = "";
	public static final String LOG_CODE = ",code:";
	public static final String IMAGE_API_PATH_4 = "/api/file/getImg?name=";
	public static final String KEY_EXTENDED_DATA = "extendedData";
	public static final String KEY_USER_PORTRAIT_4 = "userPortrait";
	public static final String KEY_RESULT_CODE = "resultCode";
	public static final String EMPTY_29 = "";
	public static final String NAME_CARD_SCAN_4 = "NAME_CARD_SCAN";
	public static final String EMPTY_30 = "";
	public static final String KEY_ADDRESS_3 = "address";
	public static final String EMPTY_31 = "";
	public static final String APP_NAME_CERTIEYE_2 = "Certieye";
	public static final String KEY_USERNAME_8 = "username";
	public static final String KEY_NICKNAME = "nickname";
	public static final String KEY_USERNAME_9 = "username";
	public static final String EMPTY_32 = "";
	public static final String REALSCAN_PACKAGE_1 = "com.galtenex.mobile.android.cds.realscan";
	public static final String EMPTY_33 = "";
	public static final String CERTIEYE_PACKAGE_1 = "com.accessreal.certieye";
	public static final String SSO_REQUEST_PREFIX_2 = "request://sso.example/?&accessToken=";
	public static final String KEY_UAID_3 = "uaid";
	public static final String BARCODE_SCAN = "BARCHODE_SCAN";
	public static final String REALSCAN_PACKAGE_2 = "com.galtenex.mobile.android.cds.realscan";
	public static final String CERTIEYE_PACKAGE_2 = "com.accessreal.certieye";
	public static final String KEY_USERNAME_10 = "username";
	public static final String EMPTY_34 = "";
	public static final String KEY_USER = "user";
	public static final String EMPTY_35 = "";
	public static final String KEY_QR_TEXT = "qrtext";
	public static final String LOG_LOCATIONS = "locations:";
	public static final String KEY_ACCESS_TOKEN_3 = "accessToken";
	public static final String TWO_DIGIT_FORMAT_3 = "%02d";
	public static final String EMPTY_36 = "";
	public static final String KEY_HISTORY_TYPE_3 = "historyType";
	public static final String EMPTY_37 = "";
	public static final String EMPTY_38 = "";
	public static final String LOG_NOW_YEAR = ";   now year:";
	public static final String KEY_UAID_4 = "uaid";
	/**
	 * Last fix stored as longitude, separator, latitude; both getAddress overloads write it.
	 * Because it is static it keeps its value across instances, and the product, ribbon and NFC
	 * queries read it when they build their requests.
	 */
	public static String locations;
	public static final String KEY_USER_PORTRAIT_5 = "userPortrait";
	public static final String EMPTY_39 = "";
	public static final String KEY_ADDRESS_4 = "address";
	public static final String EMPTY_40 = "";
	public static final String KEY_USERNAME_11 = "username";
	public static final String KEY_LOG = "log";
	public static final String TWO_DIGIT_FORMAT_4 = "%02d";
	public static final String EMPTY_41 = "";
	public static final String LOG_MONTH = ";month:";
	public static final String KEY_USERNAME_12 = "username";
	public static final String KEY_DATE = "date";
	public static final String IMAGE_API_PATH_5 = "/api/file/getImg?name=";
	public static final String KEY_EXTENDED_DATA_LOG = "extendedDataLog";
	public static final String EMPTY_42 = "";
	public static final String KEY_RESULT_2 = "result";
	public static final String KEY_CODE = "code";
	public static final String KEY_HISTORY_TYPE_4 = "historyType";
	public static final String EMPTY_43 = "";
	public static final String CLOSING_BRACKET = "]";
	public static final String KEY_USER_PORTRAIT_6 = "userPortrait";
	public static final String COMMA_3 = ",";
	public static final String KEY_AR_RESULT = "arresult";
	public static final String NAME_CARD_SCAN_5 = "NAME_CARD_SCAN";
	public static final String KEY_ACCESS_TOKEN_4 = "accessToken";
	public static final String LOG_DAY = ";day:";
	public static final String KEY_HISTORY_TYPE_5 = "historyType";
	public static final String KEY_USERNAME_13 = "username";
	public static final String KEY_UAID_5 = "uaid";
	public static final String EMPTY_44 = "";
	public static final String EMPTY_45 = "";
	public static final String NULL_TEXT_2 = "null";
	public static final String EMPTY_46 = "";
	public static final String EMPTY_47 = "";
	public static final String CODE_11 = "11";
	public static final String LOG_MESSAGE = ",message:";
	public static final String IMAGE_API_PATH_6 = "/api/file/getImg?name=";
	public static final String REALSCAN_PACKAGE_3 = "com.galtenex.mobile.android.cds.realscan";
	public static final String EMPTY_48 = "";
	public static final String EMPTY_49 = "";
	public static final String KEY_LOGIN_NAME = "loginName";
	public static final String EMPTY_50 = "";
	public static final String REALSCAN_PACKAGE_4 = "com.galtenex.mobile.android.cds.realscan";
	public static final String LOG_QR_TEXT = "qrtext:";
	public static final String KEY_RESULT_3 = "result";
	public static final String KEY_RESULT_DATA = "resultData";

	private LinearLayout buttomBarGroup;
	public TwoFragment mTwoFragment;
	public SlidingMenu mMenu;
	public LocationManagerProxy mLocationManagerProxy;
	public AMapLocationListener mAMapLocationListener;
	public LocationManager locationManager;  
	public LocationManager locationManagerEN;  
    public LocationListener llistener;
	public LocationListener llistenerEN;
	public String provider;
	public Context mContext;
	/**
	 * Reloaded from preferences in onCreate, refreshView and the login-type result cases. Many
	 * branches compare it with a StringDecoder value to decide whether to open V2LoginActivity
	 * before the requested feature.
	 */
	public String username = StringDecoder.decode(1066);
	public Long lastSyncTime = 0L;
	public PreferenceHelper preferenceHelper = null;
	/**
	 * Page size for the push-message query. The new-products query uses it both as size and as
	 * start row: 10 and 10 * 1 = 10.
	 */
	public static int QUERY_QUANTITY = 10;
	public RelativeLayout rl_right;
	public ImageView iv_menu;
	public ImageView iv_search;
	public MyScrollView msv_menu;
	public LinearLayout ll_main_content;
	/**
	 * Static flag that another screen can set. onResume clears it and runs logout() when it was
	 * true. Request codes 18 and 19 skip the fragment callback while it is set.
	 */
	public static boolean isLogout = false;
	public static boolean isLogoutByHome = true;
	public LinearLayout layout_main;

	public ImageView iv_new_product;
	public ImageView mNews;
	public BadgeView badge;

	public ImageView iv_scan;
	public RelativeLayout rl_scan;
	public RelativeLayout rl_smfbizsearch;
	public ImageView iv_contact;
	public TextView tv_contact;
	public RelativeLayout rl_contact;
	public ImageView iv_history;
	public TextView tv_history;
	public RelativeLayout rl_history;
	public ImageView iv_nice;
	public TextView tv_nice;
	public RelativeLayout rl_nice;
	public ImageView iv_news;
	public TextView tv_news;
	public RelativeLayout rl_news;
	public ImageView iv_marking1;
	public RelativeLayout rl1;
	public RelativeLayout rl2;
	public RelativeLayout rl_bar;
	public RelativeLayout rl_menu_bar;
	
	public String drive_model = StringDecoder.decode(1067);
	/**
	 * Static coordinate string that both queryTask overloads send as the gps field. The static
	 * block gives it a first value, onCreate resets it before getGPS runs, and each getAddress
	 * overwrites it with locations.
	 */
	public static String gpsStatic;
	public String historyData = StringDecoder.decode(1068);
	/**
	 * Index of the tab now showing: 0 shows mFourFragment, 1 mTwoFragment, 2 mThreeFragment and 3
	 * mOneFragment. setHeadTitle only acts at 0, and request code 6 only notifies mThreeFragment
	 * at 2.
	 */
	public int controller = 0;
	/**
	 * Passed to the product and ribbon query tasks started from onActivityResult. The
	 * IsGiftByNfcAsynchTask constructor overwrites it with the NFC uaid.
	 */
	public String url = StringDecoder.decode(1069);
	public String x;
	public String y;
	/**
	 * Passed together with url, locations and addressStr to the product and ribbon query tasks.
	 */
	public String scanFormat = StringDecoder.decode(1070);
	/**
	 * Parses the date prefix of the saved log entry in uploadLogInit; its pattern string comes
	 * from StringDecoder.
	 */
	public SimpleDateFormat formatDateDay = new SimpleDateFormat(StringDecoder.decode(1071));
	/**
	 * Set by thirdPart(). When true, onCreate skips startPushService and initTask.
	 */
	private boolean isThirdPart = false;

	/**
	 * Filled from the caller's URI in thirdPart. It is handed to V2MOATHActivity either at once or
	 * after login, through request code 25.
	 */
	public String mClientId = StringDecoder.decode(1072);
	public String mRedirectUri = StringDecoder.decode(1073);
	private int typeId = 1;
	/**
	 * Reset to 0 by several auth branches of request code 1.
	 */
	public int counter = 0;

	private View currentButton;
	public ImageView one;
	public ImageView iv_portrait;
	public TextView tv_head;
	public TextView tv_name;
	/**
	 * Pointed at mThreeFragment or mTwoFragment right before onArticleSelected is called, so the
	 * call reaches that fragment's implementation.
	 */
	public OnArticleSelectedListener mListener;
	public static boolean isLogin = false;
	public TextView tv_integral;
	/**
	 * Shared progress dialog helper. The NFC tasks show it in onPreExecute and close it in
	 * onPostExecute.
	 */
	public ProgressDialogHelper pdHelper;
	public ImageView iv_head;
	public RelativeLayout rl3;
	
	public LinearLayout ll_personal;
	public RelativeLayout rl5;
	public RelativeLayout rl6;
	public RelativeLayout rl7;
	public ImageView iv_refresh;
	public FourFragment mFourFragment;
	public ThreeFragment mThreeFragment;
	public OneFragment mOneFragment;
	/**
	 * While it is showing, dispatchTouchEvent drops every touch aimed at the activity window.
	 */
	public PopupWindow popupWindow = null;
	public static boolean scanLock = true;
	/**
	 * Readable address of the last fix. The NFC query sends it Base64-encoded, and it is passed to
	 * the product query tasks.
	 */
	public String addressStr;

	static {
		// the decoder has to be set up for this class before any encoded string is read
		StringDecoder.initClass(V2HomeActivity.class, 7);
		// gpsStatic gets its first value here, after initClass; onCreate sets it again. Each named
		// field assigned below is a static blank final declared later in the class, so it must be
		// assigned exactly once in this block. A field added there without an assignment here does
		// not compile.
		gpsStatic = StringDecoder.decode(1065);
		// The named constants of the merged parts take the values of the numbered ones above.
		logKey = KEY_LOG;
		dateKey = KEY_DATE;
		defaultLogMarker = EMPTY_1;
		nowYearSuffix = EMPTY_4;
		logDefaultValue = EMPTY_2;
		yearSuffix = EMPTY_3;
		dayFormat = TWO_DIGIT_FORMAT_2;
		dayLabel = LOG_DAY;
		nowDayLabel = LOG_NOW_DAY;
		yearPrefix = LOG_YEAR;
		monthFormat = TWO_DIGIT_FORMAT_1;
		nowYearLabel = LOG_NOW_YEAR;
		nowMonthFormat = TWO_DIGIT_FORMAT_3;
		nowDayFormat = TWO_DIGIT_FORMAT_4;
		nowMonthLabel = LOG_NOW_MONTH;
		monthLabel = LOG_MONTH;
		logSeparator = UNDERSCORE;
		gpsLogPrefix = LOG_LOCATIONS;
		amapCoordSeparator = COMMA_1;
		ignoredSubLocality = EMPTY_12;
		coordSeparator = COMMA_2;
		systemDefaultSubLocality = EMPTY_15;
		amapLocationLogTag = KEY_ADDRESS_1;
		systemIgnoredAdminArea = EMPTY_16;
		amapIgnoredAddress = EMPTY_6;
		amapGeocodeLogTag = KEY_ADDRESS_2;
		gpsLogTag = KEY_ADDRESS_3;
		geocodeLogTag = KEY_ADDRESS_4;
		defaultAdminArea = EMPTY_7;
		defaultSubLocality = EMPTY_9;
		defaultLocality = EMPTY_8;
		systemDefaultAdminArea = EMPTY_13;
		ignoredAdminArea = EMPTY_10;
		ignoredLocality = EMPTY_11;
		systemIgnoredLocality = EMPTY_17;
		systemIgnoredSubLocality = EMPTY_18;
		systemDefaultLocality = EMPTY_14;
		// addressReplaceFrom and addressReplaceTo drive the replace() call in the system-provider
		// getAddress, where the literal text "null" is swapped for the replacement.
		addressReplaceFrom = NULL_TEXT_1;
		addressReplaceTo = EMPTY_5;
		// The fields assigned from here on belong to onActivityResult. A CaseNN suffix names the
		// request code or auth value whose branch reads the field.
		DefaultUsernameCase11 = EMPTY_45;
		VCardUaidKeyCase23 = KEY_UAID_5;
		DefaultUsernameCase22 = EMPTY_47;
		ExpectedSavedValueCase1 = EMPTY_19;
		ExtraServerData = KEY_SERVER_DATA;
		DefaultPortraitCase11 = EMPTY_44;
		LogSeparatorArResult = LOG_AR_RESULT;
		PortraitPrefKeyCase3 = KEY_USER_PORTRAIT_1;
		DefaultUsernameCase3 = EMPTY_36;
		VCardModeKeyCase41 = KEY_HISTORY_TYPE_1;
		ClientNameCase31 = APP_NAME_CERTIEYE_2;
		DefaultPortraitCase22 = EMPTY_46;
		DefaultPortraitCase3 = EMPTY_35;
		ExtraRedirectUri = KEY_REDIRECT_URI;
		DefaultValueCase43 = EMPTY_28;
		DefaultValueCase41 = EMPTY_26;
		AccessTokenUriPrefixCase30 = SSO_REQUEST_PREFIX_2;
		ExpectedValueCase45 = EMPTY_31;
		UsernamePrefKeyCase22 = KEY_USERNAME_11;
		PortraitApiPathCase3 = IMAGE_API_PATH_1;
		ExtraAccessTokenCase26 = KEY_ACCESS_TOKEN_2;
		PrefKeyCase41 = KEY_USERNAME_2;
		DefaultUserCase5 = EMPTY_37;
		ExtraAccessTokenCase30 = KEY_ACCESS_TOKEN_3;
		ExpectedCodeCase41 = CODE_11;
		LogExtendedDataPrefix = LOG_EXTENDED_DATA;
		JsonQrCodeTypeKey = KEY_QR_CODE_TYPE;
		VCardUaidKeyCase43 = KEY_UAID_2;
		PortraitApiPathCase11 = IMAGE_API_PATH_4;
		ExtraAccreditCode = KEY_RESULT_DATA;
		ExpectedValueCase41 = EMPTY_25;
		UsernamePrefKeyCase11 = KEY_USERNAME_10;
		DefaultUsernameCase31 = EMPTY_50;
		LogSeparatorExtended = LOG_EXTENDED_DATA_SEPARATED;
		ExtraClientId = KEY_CLIENT_ID;
		PortraitApiPathCase10 = IMAGE_API_PATH_3;
		UsernamePrefKeyCase29 = KEY_USERNAME_12;
		LogPrefixResultCode = LOG_RESULT_CODE_CONTROLLER;
		ExtraMessage = KEY_MESSAGE;
		LogSeparatorController = COMMA_3;
		JsonExtendedKey = KEY_FORMAT;
		PrefKeyCase1 = KEY_USERNAME_1;
		VCardModeKeyCase45 = KEY_HISTORY_TYPE_4;
		PrefKeyCase44 = KEY_USERNAME_4;
		DefaultPortraitCase31 = EMPTY_49;
		LogSeparatorServerData = LOG_SERVER_DATA;
		VCardPrefKeyCase44 = NAME_CARD_SCAN_3;
		PortraitPrefKeyCase5 = KEY_USER_PORTRAIT_2;
		VCardPrefKeyCase41 = NAME_CARD_SCAN_1;
		VCardPrefKeyCase45 = NAME_CARD_SCAN_4;
		PortraitPrefKeyCase22 = KEY_USER_PORTRAIT_5;
		PrefKeyCase45 = KEY_USERNAME_5;
		EmptyExtendedValue = EMPTY_22;
		LogSeparatorCode = LOG_CODE;
		PortraitApiPathCase5 = IMAGE_API_PATH_2;
		ExtraExtendedData = KEY_EXTENDED_DATA;
		PortraitPrefKeyCase10 = KEY_USER_PORTRAIT_3;
		LogTagActivityResult = KEY_RESULT_CODE;
		ExpectedValueCase43 = EMPTY_27;
		VCardPrefKeyCase23 = NAME_CARD_SCAN_5;
		DefaultPortraitCase10 = EMPTY_42;
		DefaultPortraitCase5 = EMPTY_39;
		ClientNameCase29 = APP_NAME_CERTIEYE_1;
		UsernamePrefKeyCase10 = KEY_USERNAME_9;
		JsonNicknameKey = KEY_NICKNAME;
		UsernamePrefKeyCase31 = KEY_USERNAME_13;
		EmptyUsernameValue = EMPTY_38;
		PackageNameCase26 = REALSCAN_PACKAGE_1;
		DefaultUserInfoCase5 = EMPTY_40;
		ViewAction = REALSCAN_PACKAGE_2;
		AccessTokenUriPrefixCase26 = SSO_REQUEST_PREFIX_1;
		ExtraVCardQrText = KEY_UAID_4;
		BarcodeUrlFlagKey = BARCODE_SCAN;
		PackageNameCase29 = CERTIEYE_PACKAGE_1;
		ViewActionCase30 = REALSCAN_PACKAGE_4;
		UsernamePrefKeyCase3 = KEY_USERNAME_7;
		ExpectedValueCase44 = EMPTY_29;
		UserInfoPrefKeyCase5 = KEY_USER;
		ExtraQrText = KEY_QR_TEXT;
		ExtraAccessTokenKeyCase30 = KEY_ACCESS_TOKEN_4;
		EmptyServerValue = EMPTY_24;
		VCardModeKeyCase43 = KEY_HISTORY_TYPE_2;
		VCardUaidKeyCase44 = KEY_UAID_3;
		PortraitPrefKeyCase11 = KEY_USER_PORTRAIT_4;
		DefaultValueCase45 = EMPTY_32;
		DefaultValueCase23 = EMPTY_34;
		VCardPrefKeyCase43 = KEY_USERNAME_3;
		DefaultValueCase1 = EMPTY_20;
		PrefKeyCase23 = KEY_USERNAME_6;
		PortraitApiPathCase22 = IMAGE_API_PATH_5;
		LogTagExtendedData = KEY_EXTENDED_DATA_LOG;
		ExtraResultCase14 = KEY_RESULT_3;
		ExtraCode = KEY_CODE;
		VCardModeKeyCase23 = KEY_HISTORY_TYPE_5;
		DefaultUsernameCase29 = EMPTY_48;
		LogSuffixController = CLOSING_BRACKET;
		PortraitPrefKeyCase31 = KEY_USER_PORTRAIT_6;
		ExtraArResult = KEY_AR_RESULT;
		VCardPrefKeyBoolCase43 = NAME_CARD_SCAN_2;
		ExtraAccessTokenCase262 = KEY_ACCESS_TOKEN_1;
		VCardModeKeyCase44 = KEY_HISTORY_TYPE_3;
		UsernamePrefKeyCase5 = KEY_USERNAME_8;
		VCardUaidKeyCase41 = KEY_UAID_1;
		DefaultExtendedData = EMPTY_21;
		EmptyNicknameValue = EMPTY_41;
		EmptyServerValueAlt = NULL_TEXT_2;
		ExpectedExtendedValue = EMPTY_23;
		LogSeparatorMessage = LOG_MESSAGE;
		PortraitApiPathCase31 = IMAGE_API_PATH_6;
		PackageNameCase31 = CERTIEYE_PACKAGE_2;
		DefaultUsernameCase10 = EMPTY_43;
		DefaultValueCase44 = EMPTY_30;
		JsonUsernameKey = KEY_LOGIN_NAME;
		ExpectedValueCase23 = EMPTY_33;
		PackageNameCase30 = REALSCAN_PACKAGE_3;
		LogSeparatorQrText = LOG_QR_TEXT;
		ExtraResultCase9 = KEY_RESULT_2;
		LogTagQrResult = KEY_RESULT_1;
	}

	/**
	 * Implemented by the fragments that onActivityResult assigns to mListener (mThreeFragment and
	 * mTwoFragment). onArticleSelected is the hook this activity calls on them after certain
	 * screens return.
	 */
	public interface OnArticleSelectedListener {
		void onArticleSelected();
	}

	/**
	 * Order matters here. username and mMenu are set before initView because findView ends with
	 * performClick, and that click handler can read both. thirdPart must run before the
	 * isThirdPart test. rl_bar and rl_menu_bar are looked up before initSystemBar, which may hide
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 設置沒有標題欄
		setContentView(R.layout.v2_activity_homec);
		mContext = this;
		MyApplication.getAppManager().addActivity(V2HomeActivity.this);
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		pdHelper = ProgressDialogHelper.getInstance();
		// The saved username decides, in onClick and initTask, whether features open directly or
		// send the user to V2LoginActivity first.
		username = preferenceHelper.getSavedData(StringDecoder.decode(1252),
				StringDecoder.decode(1253));
		mMenu = (SlidingMenu) findViewById(R.id.mmenu);
		// Resets the static gpsStatic, which may still hold a fix from an earlier instance, before
		// getGPS tries for a new one.
		gpsStatic = StringDecoder.decode(1254);
		initView();
		// a call from another app (a URI with clientId and redirectUri) sets isThirdPart
		thirdPart();

		
		// Skipped for launches by another app. thirdPart has already opened the login screen
		// (request 25) or V2MOATHActivity (request 26), and the result handler of that screen
		// continues the flow.
		if (!isThirdPart) {
			startPushService();
			initTask();
		}
		
		rl_bar = (RelativeLayout) findViewById(R.id.rl_bar);
		rl_menu_bar = (RelativeLayout) findViewById(R.id.rl_menu_bar);
		
		RelativeLayout.LayoutParams linearParams =  (RelativeLayout.LayoutParams) rl_bar.getLayoutParams(); //取rl_bar当前的布局参数
		
		// The strip height becomes the status bar height. For example, a 24dp bar at density 3
		// gives 72 px, so the strip fills exactly the space behind a translucent status bar.
		linearParams.height = getStatusBarHeight();
		

		linearParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
		

		rl_bar.setLayoutParams(linearParams);
		// The same LayoutParams object goes to both strips, so they always share one height and
		// the full width.
		rl_menu_bar.setLayoutParams(linearParams);
		
		// Must run after the heights are set. Below KitKat it hides both strips instead, so the
		// sized space disappears.
		initSystemBar(this); 
		// Starts the location lookup. getBundle comes last and may open V2LoginActivity with
		// request code 3.
		getGPS();
		getBundle();
	}

	/**
	 * Looks up a dimension resource by name, type and package, all given by StringDecoder.
	 * getIdentifier returns 0 when nothing matches, so the result stays 0 and both strips get zero
	 * height.
	 */
	public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier(StringDecoder.decode(1207), StringDecoder.decode(1208), StringDecoder.decode(1209));
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

	
	// enable the transparent status bar
	public void initSystemBar(Activity activity) {
	    // FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT). On older versions the status bar is
	    // not translucent, so the strips that would fill its space are removed.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        setTranslucentStatus(activity, true);
	   }else{
		   rl_bar.setVisibility(View.GONE);
		   rl_menu_bar.setVisibility(View.GONE);
	   }
	}
	
	/**
	 * Sets or clears one bit of the window flags without touching the others: on true gives flags
	 * |= bits, false gives flags &= ~bits. setAttributes is needed because changing the fetched
	 * LayoutParams alone does not apply them to the window.
	 */
	@TargetApi(19)
	private static void setTranslucentStatus(Activity activity,
			boolean on) {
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
	 *
	 * 獲取從bundle中傳遞過來的數據
	 */
	private void getBundle() {
		// Acts only when extras exist. When the login type extra and the username both match their
		// StringDecoder values, V2LoginActivity opens for request code 3; a result code of 2 then
		// reloads the portrait and username and resends the push token.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			String loginType = bundle
					.getString(StringDecoder.decode(1081));
			if(StringDecoder.decode(1082).equals(loginType) && StringDecoder.decode(1083).equals(username)){

				Intent intent = new Intent(this, V2LoginActivity.class);
				startActivityForResult(intent, 3);
			}
		}
	}

    /**
     * Static blank finals filled in the static block. uploadLogInit uses them as preference key,
     * log tag, default, separator, labels and two-digit formats.
     */
    public static final String logKey;
    public static final String dateKey;
    public static final String defaultLogMarker;
    public static final String nowYearSuffix;
    public static final String logDefaultValue;
    public static final String yearSuffix;
    public static final String dayFormat;
    public static final String dayLabel;
    public static final String nowDayLabel;
    public static final String yearPrefix;
    public static final String monthFormat;
    public static final String nowYearLabel;
    public static final String nowMonthFormat;
    public static final String nowDayFormat;
    public static final String nowMonthLabel;

    public static final String monthLabel;
    public static final String logSeparator;

    /**
     * Reads the saved log entry and takes the part before the first logSeparator as a date in
     * formatDateDay's pattern. It starts UploadAsynchTask when that date's year, month or day
     * differs from today. Example: an entry from the 3rd read on the 4th gives logDay "03" and
     * nowDay "04", so the upload starts; a read on the same day does nothing.
     */
    public void uploadLogInit() {
        String log = preferenceHelper.getSavedData(logKey, logDefaultValue);
        try {
            if (!defaultLogMarker.equals(log)) {
                String[] logInfo = log.split(logSeparator);
                if (logInfo.length > 0) {
                    // 记录的日志创建的时间
                    Calendar cal = Calendar.getInstance();
                    // If logInfo[0] does not parse with formatDateDay, parse throws and the catch
                    // at the end of the method only prints the error. A malformed entry therefore
                    // never triggers an upload.
                    cal.setTime(formatDateDay.parse(logInfo[0]));

                    String logYear = cal.get(Calendar.YEAR) + yearSuffix;
                    // Calendar.MONTH counts from 0, so the +1 with the %02d format turns March (2)
                    // into "03". The same happens for the current date, so both sides compare
                    // alike.
                    String logMonth = String.format(monthFormat, cal.get(Calendar.MONTH) + 1);
                    String logDay = String.format(dayFormat, cal.get(Calendar.DAY_OF_MONTH));

                    // 当前时间
                    Calendar nowCal = Calendar.getInstance();
                    String nowYear = nowCal.get(Calendar.YEAR) + nowYearSuffix;
                    String nowMonth = String.format(nowMonthFormat, nowCal.get(Calendar.MONTH) + 1);
                    String nowDay = String.format(nowDayFormat, nowCal.get(Calendar.DAY_OF_MONTH));

                    Log.d(dateKey, yearPrefix + logYear + monthLabel + logMonth + dayLabel + logDay + nowYearLabel + nowYear + nowMonthLabel + nowMonth + nowDayLabel + nowDay);

                    // Comparing the three padded strings is the same as comparing calendar dates.
                    // Any difference triggers the upload, whichever date is later.
                    if (!logYear.equals(nowYear) || !logMonth.equals(nowMonth) || !logDay.equals(nowDay)) {
                        // 不是同一天，上传日志
                        UploadAsynchTask uploadTask = new UploadAsynchTask();
                        uploadTask.execute();

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fragments come from the layout by id, so they exist once setContentView has run.
     * findView needs them because it ends by hiding three of them and showing mFourFragment.
     */
    private void initView() {
        mOneFragment = (OneFragment) getSupportFragmentManager().findFragmentById(R.id.one_fragment);
        mTwoFragment = (TwoFragment) getSupportFragmentManager().findFragmentById(R.id.two_fragment);
        mThreeFragment = (ThreeFragment) getSupportFragmentManager().findFragmentById(R.id.three_fragment);
        mFourFragment = (FourFragment) getSupportFragmentManager().findFragmentById(R.id.four_fragment);

        findView();
    }

    /**
     * Binds the views and registers this activity as their click listener. The fragment
     * transaction and rl_news.performClick() at the end must come after every field is bound,
     * because the click handlers touch the icons, labels, fragments and menu.
     */
    private void findView() {
        // 首页布局
        ll_main_content = (LinearLayout) findViewById(R.id.ll_main_content);
        //常用功能
        msv_menu = (MyScrollView) findViewById(R.id.msv_menu);
        msv_menu.setNestedpParent((ViewGroup) msv_menu.getParent());
        iv_marking1 = (ImageView) findViewById(R.id.iv_marking1);

        layout_main = (LinearLayout) findViewById(R.id.layout_main);
        layout_main.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(this);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);


        // 底部导航条
        buttomBarGroup = (LinearLayout) findViewById(R.id.buttomBarGroup);

        rl_news = (RelativeLayout) findViewById(R.id.rl_news);
        rl_contact = (RelativeLayout) findViewById(R.id.rl_contact);
        rl_history = (RelativeLayout) findViewById(R.id.rl_history);
        rl_nice = (RelativeLayout) findViewById(R.id.rl_nice);
        iv_new_product = (ImageView) findViewById(R.id.iv_new_product);
        rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);


        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        rl6 = (RelativeLayout) findViewById(R.id.rl6);
        rl7 = (RelativeLayout) findViewById(R.id.rl7);
        rl_smfbizsearch=(RelativeLayout)findViewById(R.id.rl_smfbizsearch);

        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl5.setOnClickListener(this);
        rl6.setOnClickListener(this);
        rl7.setOnClickListener(this);
        rl_smfbizsearch.setOnClickListener(this);
        rl_right.setOnClickListener(this);


        iv_menu = (ImageView) findViewById(R.id.iv_menu);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_menu.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        ll_personal = (LinearLayout) findViewById(R.id.ll_personal);
        ll_personal.setOnClickListener(this);
        iv_news = (ImageView) findViewById(R.id.iv_news);
        iv_contact = (ImageView) findViewById(R.id.iv_contact);
        iv_history = (ImageView) findViewById(R.id.iv_history);
        iv_nice = (ImageView) findViewById(R.id.iv_nice);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);

        tv_news = (TextView) findViewById(R.id.tv_news);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_history = (TextView) findViewById(R.id.tv_history);
        tv_nice = (TextView) findViewById(R.id.tv_nice);
        rl_news.setOnClickListener(this);
        rl_contact.setOnClickListener(this);
        rl_history.setOnClickListener(this);
        rl_nice.setOnClickListener(this);


        rl_scan.setOnClickListener(this);

        // Sets the starting fragment state directly. performClick then sends a click on rl_news
        // through onClick, just as a tap would, so the tab's icons, labels, controller and title
        // are set by the same code a user tap runs.
        getSupportFragmentManager().beginTransaction().hide(mTwoFragment).hide(mThreeFragment).hide(mOneFragment).show(mFourFragment).commit();
        //默认最初显示首页
        rl_news.performClick();

    }

    /**
     * A launch with a data URI is treated as an authorization request from another app. The two
     * query parameters go into mClientId and mRedirectUri, and isThirdPart becomes true. Any
     * exception, such as getQueryParameter throwing on an opaque URI, clears isThirdPart so
     * onCreate runs its normal start-up.
     */
    public void thirdPart() {
        try {
            // 获取第三方引用数据
            Uri uri = getIntent().getData();
            if (uri != null) {
                // 第三方申请的id
                mClientId = uri.getQueryParameter(StringDecoder.decode(1283));
                // 认证后跳转的页面
                mRedirectUri = uri.getQueryParameter(StringDecoder.decode(1284));

                isThirdPart = true;

                // When the username matches the StringDecoder value, login comes first (request
                // 25, whose result 2 opens V2MOATHActivity). Otherwise V2MOATHActivity opens at
                // once for request 26.
                if (StringDecoder.decode(1285).equals(username)) {
                    // 跳转到登陆页面
                    Intent intent = new Intent(V2HomeActivity.this, V2LoginActivity.class);
                    startActivityForResult(intent, 25);
                } else {
                    // 否则跳转到第三方页面
                    Intent intent = new Intent(V2HomeActivity.this, V2MOATHActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(1286), mClientId);
                    bundle.putString(StringDecoder.decode(1287), mRedirectUri);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 26);
                }
            } else {
                isThirdPart = false;
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode(1288), StringDecoder.decode(1289), e);
            e.printStackTrace();
            isThirdPart = false;
        }
    }

	/**
	 * One switch over raw view ids. The tab branches follow one pattern: ignore fast repeat taps,
	 * let a tap close an open SlidingMenu instead of switching, in some branches require wifi and
	 * a login, then hide three fragments, show one, recolour the four icons and labels, and set
	 * controller for setHeadTitle and onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131755291:// toggle left
			mMenu.toggle();
			break;
		// Closes the menu only when it is open; a tap while it is closed does nothing.
		case 2131755292:
			if (mMenu.getIsOpen()) {
				mMenu.closeMenu();
			}
			break;
		case 2131755294:
			// AndroidUtility.isFastDoubleClick with a 300 ms argument makes the handler return
			// early on a repeat tap, so one gesture cannot start two transactions.
			if (AndroidUtility.isFastDoubleClick(300L))
				return;
			// While the menu is open, a tap only closes it and the current tab stays.
			if (mMenu.getIsOpen()) {
				mMenu.toggle();
				return;
			}
			getSupportFragmentManager().beginTransaction()
					.hide(mTwoFragment).hide(mThreeFragment).hide(mOneFragment)
					.show(mFourFragment).commit();

			iv_news.setImageResource(2130837852);
			iv_contact.setImageResource(2130837816);
			iv_history.setImageResource(2130837829);
			iv_nice.setImageResource(2130837853);

			tv_news.setTextColor(getResources().getColor(2131624117));
			tv_contact.setTextColor(getResources().getColor(
					2131624250));
			tv_history.setTextColor(getResources().getColor(
					2131624250));
			tv_nice.setTextColor(getResources().getColor(
					2131624250));
			// controller 0 is the only value for which setHeadTitle changes the title, so the
			// title is set through that method instead of directly as in the other tabs.
			controller = 0;
			iv_refresh.setVisibility(View.VISIBLE);
			iv_search.setVisibility(View.GONE);
			setHeadTitle();
			break;
		case 2131755297:
			if (AndroidUtility.isFastDoubleClick(300L))
				return;
			if (mMenu.getIsOpen()) {
				mMenu.toggle();
				return;
			}
			// This tab needs wifi as reported by NetWorkUtil.isWifiConnected. Without wifi only a
			// toast appears and nothing switches.
			if (!NetWorkUtil.isWifiConnected()) {
				AndroidUtil.showToastMessage(mContext,
						2131296537);
				return;
			}
			// The login check comes after the wifi check, so a user without wifi sees the toast
			// even when login would be needed. Request 11's result 2 reloads the header.
			if (StringDecoder.decode(1237).equals(username)) {
				Intent intent = new Intent(V2HomeActivity.this,
						V2LoginActivity.class);
				startActivityForResult(intent, 11);
				return;
			}

			getSupportFragmentManager().beginTransaction()
					.hide(mOneFragment).hide(mThreeFragment).hide(mFourFragment)
					.show(mTwoFragment).commit();

			iv_news.setImageResource(2130837851);
			iv_contact.setImageResource(2130837817);
			iv_history.setImageResource(2130837829);
			iv_nice.setImageResource(2130837853);

			tv_news.setTextColor(getResources().getColor(
					2131624250));
			tv_contact.setTextColor(getResources().getColor(2131624117));
			tv_history.setTextColor(getResources().getColor(
					2131624250));
			tv_nice.setTextColor(getResources().getColor(
					2131624250));
			
			// controller 1 marks this tab. Unlike tab 0, the title comes straight from a string
			// resource, and the search icon is shown.
			controller = 1;
			iv_refresh.setVisibility(View.VISIBLE);
			iv_search.setVisibility(View.VISIBLE);
			tv_head.setText(2131296985);
			break;
		case 2131755300:
			if (AndroidUtility.isFastDoubleClick(500L))
				return;
			// For a username that matches the StringDecoder value, a dialog offers two choices:
			// login for request 10, whose result 2 also starts the scanner, or scanning straight
			// away through startFragileQRActivity. Other users go straight to the scanner.
			if (StringDecoder.decode(1240).equals(username)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(2131296442);
				builder.setPositiveButton(2131296589,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(V2HomeActivity.this,
										V2LoginActivity.class);
								startActivityForResult(intent, 10);
							}
						});
				builder.setNegativeButton(2131296436,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								ActivityUtils.startFragileQRActivity(mContext, 1);
							}
						});
				builder.show();
			} else {
				ActivityUtils.startFragileQRActivity(mContext, 1);
			}
			break;
		case 2131755302:
			if (AndroidUtility.isFastDoubleClick(300L))
				return;
			if (!NetWorkUtil.isWifiConnected()) {
				AndroidUtil.showToastMessage(mContext,
						2131296537);
				return;
			}
			if (StringDecoder.decode(1238).equals(username)) {
				Intent intent = new Intent(V2HomeActivity.this,
						V2LoginActivity.class);
				startActivityForResult(intent, 11);
				return;
			}

			getSupportFragmentManager().beginTransaction()
					.hide(mOneFragment).hide(mTwoFragment).hide(mFourFragment)
					.show(mThreeFragment).commit();

			iv_news.setImageResource(2130837851);
			iv_contact.setImageResource(2130837816);
			iv_history.setImageResource(2130837830);
			iv_nice.setImageResource(2130837853);

			tv_news.setTextColor(getResources().getColor(
					2131624250));
			tv_contact.setTextColor(getResources().getColor(
					2131624250));
			tv_history.setTextColor(getResources().getColor(2131624117));
			tv_nice.setTextColor(getResources().getColor(
					2131624250));
			// controller 2 lets request code 6 results call onArticleSelected on mThreeFragment.
			controller = 2;
			iv_refresh.setVisibility(View.VISIBLE);
			iv_search.setVisibility(View.GONE);
			tv_head.setText(2131296339);
			break;
		case 2131755305:
			if (AndroidUtility.isFastDoubleClick(300L))
				return;
			if (StringDecoder.decode(1239).equals(username)) {
				Intent intent = new Intent(V2HomeActivity.this,
						V2LoginActivity.class);
				startActivityForResult(intent, 11);
				return;
			}
			getSupportFragmentManager().beginTransaction()
					.hide(mFourFragment).hide(mTwoFragment).hide(mThreeFragment)
					.show(mOneFragment).commit();

			iv_news.setImageResource(2130837851);
			iv_contact.setImageResource(2130837816);
			iv_history.setImageResource(2130837829);
			iv_nice.setImageResource(2130837854);

			tv_news.setTextColor(getResources().getColor(
					2131624250));
			tv_contact.setTextColor(getResources().getColor(
					2131624250));
			tv_history.setTextColor(getResources().getColor(
					2131624250));
			tv_nice.setTextColor(getResources().getColor(2131624117));
			// controller 3 marks this tab. Each visit also reruns getHasNewProductsTask so the
			// new-product marker is current.
			controller = 3;
			iv_refresh.setVisibility(View.VISIBLE);
			iv_search.setVisibility(View.GONE);
			tv_head.setText(2131296340);
			getHasNewProductsTask();
			break;
		// Both of these cases toggle the sliding menu, like the first case.
		case 2131755311:
			mMenu.toggle();
			break;
		case 2131755313:
			mMenu.toggle();
			break;
		case 2131755314:
			if (AndroidUtility.isFastDoubleClick(500L))
				return;
			// Users matching the StringDecoder value go to login for request 3. Others need wifi
			// before V2PushListActivity opens.
			if (StringDecoder.decode(1248).equals(username)) {
				Intent intent = new Intent(V2HomeActivity.this,
						V2LoginActivity.class);
				startActivityForResult(intent, 3);
			} else {
				if (!NetWorkUtil.isWifiConnected()) {
					AndroidUtil.showToastMessage(mContext,
							2131296537);
					return;
				}
				Intent intent = new Intent(mContext, V2PushListActivity.class);
				startActivity(intent);
			}
			break;
		case 2131755315:
			if (AndroidUtility.isFastDoubleClick(500L))
				return;
			// Opens V2AddFriendActivity for request 19. Its result calls onArticleSelected on
			// mTwoFragment unless isLogout is set.
			Intent intent = new Intent(mContext, V2AddFriendActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(StringDecoder.decode(1246), StringDecoder.decode(1247));
			intent.putExtras(bundle);
			startActivityForResult(intent, 19);
			break;

		case 2131755322:
			// getDefaultPKAsynchTask runs only for a username other than the StringDecoder value;
			// otherwise login opens for request 3.
			if (StringDecoder.decode(1244).equals(username)) {
				Intent intent1 = new Intent(V2HomeActivity.this,
						V2LoginActivity.class);
				startActivityForResult(intent1, 3);
			}else{
				getDefaultPKAsynchTask();
			}
			break;
		case 2131755330:
			// Settings open for request 22. A result code of 2 reloads the portrait and username
			// and resends the push token.
			Intent intent2 = new Intent(V2HomeActivity.this,
					V2SettingsActivity.class);
			startActivityForResult(intent2, 22);
			break;
		case 2131755332:
			// Only a username other than the StringDecoder value gets the confirmation. Its
			// positive button clears the stored account fields, both scan-feature flags, the token
			// table and two folders under FileUtils.SDPATH, then puts the screen back on the
			// controller 0 tab and reopens the menu.
			if (!StringDecoder.decode(1245).equals(username)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(2131296608);
				builder.setMessage(2131296786);
				builder.setPositiveButton(2131296982,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// clear the stored login data
								preferenceHelper.setDataSave(
										"username",
										"");
								preferenceHelper.setDataSave(
										"useremail",
										"");
								preferenceHelper.setDataSave(
										"usertel",
										"");
								preferenceHelper.setDataSave(
										"userid",
										"");
								preferenceHelper.setDataSave(
										"user",
										"");
								preferenceHelper.setDataSave(
										"userPortrait",
										"");
								preferenceHelper.setDataSave(
										"__SID",
										"");
								
								// Both feature flags go back to false. getUserFunTask writes its
								// two flags again after the next successful points request.
								preferenceHelper.setDataSave(
										"BARCHODE_SCAN",
										false);
								preferenceHelper.setDataSave(
										"NAME_CARD_SCAN",
										false);
								
								SQLCipherHelper mDb = SQLCipherHelper
										.getInstance();
								// The null where clause and arguments ask for every row of the
								// token table. The returned count is only logged.
								int result = mDb.delete(
										"tb_accessreal_token", null,
										null);

								Log.d("delect_token", result
										+ "");

								// A folder is removed with its contents and a plain file is
								// force-deleted. Failures are printed and do not stop the screen
								// reset below.
								try {
									File object_book_address = new File(
											FileUtils.SDPATH
													+ "/"
													+ HttpUtil.ACCESSREAL);
									
									File object_book_address_1 = new File(
											FileUtils.SDPATH
													+ "/"
													+ HttpUtil.ACCESSREAL_1);
								
									if (object_book_address.exists()) {
										if (object_book_address.isDirectory()) {
											FileUtils
													.deleteDirectory(object_book_address);
										} else {
											FileUtils
													.forceDelete(object_book_address);
										}
									}
									

									if (object_book_address_1.exists()) {
										if (object_book_address_1
												.isDirectory()) {
											FileUtils
													.deleteDirectory(object_book_address_1);
										} else {
											FileUtils
													.forceDelete(object_book_address_1);
										}
									}

								} catch (Exception e1) {
									e1.printStackTrace();
								}
								
								// refreshView rereads the username that was just cleared, so the
								// header shows the state for that value before the tab is reset.
								refreshView();
								getSupportFragmentManager()
										.beginTransaction()
										.hide(mTwoFragment).hide(mThreeFragment)
										.hide(mOneFragment)
										.show(mFourFragment)
										.commit();
								iv_news.setImageResource(2130837852);
								iv_contact.setImageResource(2130837816);
								iv_history.setImageResource(2130837829);
								iv_nice.setImageResource(2130837853);
								tv_news.setTextColor(getResources().getColor(2131624117));
								tv_contact.setTextColor(getResources().getColor(2131624250));
								tv_history.setTextColor(getResources().getColor(2131624250));
								tv_nice.setTextColor(getResources().getColor(2131624250));
								controller = 0;
								iv_refresh.setVisibility(View.VISIBLE);
								// The static firstTime flags and the emptied lists make both
								// fragments start over for the next account.
								ThreeFragment.firstTime = true;
								TwoFragment.firstTime = true;
								mTwoFragment.setmData(new ArrayList<>());
								mThreeFragment.setListItem(new ArrayList<>());
					
								// The menu is opened after the reset, and the push token is sent
								// again with the cleared account data.
								mMenu.openMenu();
								sendMessageToken();
							}
						});
				builder.setNegativeButton(2131296395,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
			break;
		case 2131755335:
			// Same choice as the earlier scan case: login for request 10 (result 2 starts the
			// scanner) or scanning without logging in.
			if (StringDecoder.decode(1241).equals(username)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle(2131296443);
				builder.setMessage(2131296442);
				builder.setPositiveButton(2131296589,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(V2HomeActivity.this,
										V2LoginActivity.class);
								
								startActivityForResult(intent, 10);
							}
						});
				builder.setNegativeButton(2131296436,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								ActivityUtils.startFragileQRActivity(mContext, 1);
							}
						});
				builder.show();
			} else {
				ActivityUtils.startFragileQRActivity(mContext, 1);
			}
			break;
			
		case 2131755337:
			// Checks wifi first, then the login state. A user other than the StringDecoder value
			// opens MyPurchaseActivity; the others go to login for request 11.
			if (NetWorkUtil.isWifiConnected()) {
				if (!StringDecoder.decode(1242).equals(username)) {
					Intent intent1 = new Intent(V2HomeActivity.this,
							MyPurchaseActivity.class);
					startActivity(intent1);
				} else {
					Intent intent1 = new Intent(V2HomeActivity.this,
							V2LoginActivity.class);
					startActivityForResult(intent1, 11);
				}

			} else {
				AndroidUtil.showToastMessage(mContext,
						2131296537);
			}
			break;
		case 2131755339:
			// Same wifi-then-login order as the previous case, opening ScannedContactActivity for
			// a user other than the StringDecoder value.
			if (NetWorkUtil.isWifiConnected()) {
				if (!StringDecoder.decode(1243).equals(username)) {
					Intent intent1 = new Intent(V2HomeActivity.this,
							ScannedContactActivity.class
							);
					startActivity(intent1);
				} else {
					Intent intent1 = new Intent(V2HomeActivity.this,
							V2LoginActivity.class);
					startActivityForResult(intent1, 11);
				}
			} else {
				AndroidUtil.showToastMessage(mContext,
						2131296537);
			}
			break;
		case 2131755341:
			// Opens WebViewByBarcodeActivity with a URL read from preferences under a
			// StringDecoder key.
			String UrlProductionTracing = preferenceHelper.getSavedData(
					StringDecoder.decode(1249), StringDecoder.decode(1250));
			Intent production_tracing = new Intent(mContext,
					WebViewByBarcodeActivity.class);
			Bundle bundle_production_tracing = new Bundle();
			bundle_production_tracing.putString(StringDecoder.decode(1251), UrlProductionTracing);
			production_tracing.putExtras(bundle_production_tracing);
			startActivity(production_tracing);
			break;
		case 2131755343:
			// Opens V2IPSettingsActivity without expecting a result, so nothing here reacts to a
			// changed server address.
			Intent intent_ip=new Intent(V2HomeActivity.this,V2IPSettingsActivity.class);
			startActivity(intent_ip);
			break;
		}
	}
	
	/**
	 * The network calls start only on wifi; the login part below runs either way. The calls are
	 * started one after another as separate tasks: the update check, the push token (which chains
	 * to points and then the function flags), the public-key check, the push list with its popup,
	 * and the new-products flag.
	 */
	public void initTask() {
		if (NetWorkUtil.isWifiConnected()) {
			updateTask();
			sendMessageToken();
			getDefaultPKAsynchTask();
			getPushMessagesTask(true);
			getHasNewProductsTask();
		}
		// When the username differs from the StringDecoder value, isLogin becomes true and the
		// portrait and display name are filled from preferences. Otherwise isLogin is set false
		// and the views keep their layout defaults.
		if (!StringDecoder.decode(1227).equals(username)) {
			isLogin = true;
			

			// The portrait URL is the API base for a path plus the saved file name. Glide shows
			// the placeholder drawable while loading and keeps it when loading fails.
			String userPortrait = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1228)) 
					+ preferenceHelper.getSavedData(StringDecoder.decode(1229), StringDecoder.decode(1230));
			
			Glide.with(mContext).load(userPortrait)
					.placeholder(2130837759).into(iv_head);
			Glide.with(mContext).load(userPortrait)
					.placeholder(2130837759)
					.into(iv_portrait);
			
			String user = preferenceHelper.getSavedData(
					StringDecoder.decode(1231), StringDecoder.decode(1232));
			Log.d(StringDecoder.decode(1233), user);
			
			// Shows the nickname when it exists and differs from the StringDecoder value,
			// otherwise the login name. The saved user value is expected to hold a JSON object
			// here.
			String nickName = JSON.parseObject(user).getString(
					StringDecoder.decode(1234));
			if (nickName == null || StringDecoder.decode(1235).equals(nickName)) {
				String userName = JSON.parseObject(user).getString(
						StringDecoder.decode(1236));
				tv_name.setText(userName);
			} else {
				tv_name.setText(nickName);
			}
		} else {
			isLogin = false;
		}
	}

    /**
     * Keys, separators, defaults and ignored values for the two getAddress overloads, all assigned
     * in the static block.
     */
    public static final String gpsLogPrefix;
    public static final String amapCoordSeparator;
    public static final String ignoredSubLocality;
    public static final String coordSeparator;
    public static final String systemDefaultSubLocality;
    public static final String amapLocationLogTag;
    public static final String systemIgnoredAdminArea;
    public static final String amapIgnoredAddress;
    public static final String amapGeocodeLogTag;
    public static final String gpsLogTag;
    public static final String geocodeLogTag;
    public static final String defaultAdminArea;
    public static final String defaultSubLocality;
    public static final String defaultLocality;
    public static final String systemDefaultAdminArea;
    public static final String ignoredAdminArea;
    public static final String ignoredLocality;
    public static final String systemIgnoredLocality;
    public static final String systemIgnoredSubLocality;
    public static final String systemDefaultLocality;
    public static final String addressReplaceFrom;
    public static final String addressReplaceTo;


    /**
     * 获取经纬度等参数
     */

    public void getGPS() {
        // Picks the location source from the locale's country code, stored in a variable named
        // language. A country containing the StringDecoder value uses the AMap proxy through
        // updateLocation; any other uses the system LocationManager through getCityName. Each
        // listener removes itself after its first non-null fix.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getCountry();
        if (language.contains(StringDecoder.decode(1206))) {
            // AMapLocationListener declares the platform LocationListener callbacks too, as the
            // @Override marks show, so all four must be present. Only the AMapLocation callback
            // does any work.
            mAMapLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }

                @Override
                public void onLocationChanged(AMapLocation location) {
                    Log.d(StringDecoder.decode(6688), StringDecoder.decode(6689) + location + StringDecoder.decode(6690));

                    if (location != null) {
                        getAddress(location);
                        // Stops further AMap updates once one usable fix has been resolved.
                        mLocationManagerProxy.removeUpdates(this);
                    }
                }
            };
            updateLocation();
        } else {
            // The system-provider listener resolves the first non-null fix and then unregisters.
            // The other callbacks only log.
            llistenerEN = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) {
                        getAddress(location);
                        locationManagerEN.removeUpdates(this);
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                    Log.i(StringDecoder.decode(6660), StringDecoder.decode(6661));
                }

                @Override
                public void onProviderEnabled(String provider) {
                    Log.i(StringDecoder.decode(6662), StringDecoder.decode(6663));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    Log.i(StringDecoder.decode(6664), StringDecoder.decode(6665));
                }
            };

            // getCityName creates locationManagerEN and may register llistenerEN. Its return value
            // is not used here.
            getCityName(this);
        }
    }

    /**
     * 更新地址信息
     */
    private void updateLocation() {
        // Uses the AMap proxy with GPS turned off. A cached fix is resolved at once. getAddress is
        // called even with a null fix, which it ignores.
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        mLocationManagerProxy.setGpsEnable(false);
        AMapLocation location = mLocationManagerProxy.getLastKnownLocation(StringDecoder.decode(1187));
        getAddress(location);


        // Only when no cached fix exists does it ask for updates: 60 * 1000 = 60000 ms as the
        // interval and 15 as the distance argument, through mAMapLocationListener.
        if (location == null) {
            Log.d(StringDecoder.decode(1188), StringDecoder.decode(1189));
            mLocationManagerProxy.requestLocationData(StringDecoder.decode(1190), 60 * 1000, 15, mAMapLocationListener);
        }
    }

    /**
     * Stores the fix in locations and gpsStatic. For example, latitude 31.23 and longitude 121.47
     * give "121.47,31.23". addressStr takes AMap's own address; only when that is null or equals
     * amapIgnoredAddress does the platform Geocoder build one from its first result.
     */
    private void getAddress(AMapLocation location) {
        if (location != null) {
            try {
                double geoLat = location.getLatitude();
                double geoLng = location.getLongitude();
                locations = geoLng + amapCoordSeparator + geoLat;
                addressStr = location.getAddress();
                gpsStatic = locations;
                Log.d(amapLocationLogTag, JSON.toJSONString(location));

                if (addressStr == null || amapIgnoredAddress.equals(addressStr)) {
                    Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                    // Geocoder may need the network and throws IOException on failure. The outer
                    // catch then keeps the coordinates already stored, and addressStr keeps AMap's
                    // value.
                    List<Address> list = geocoder.getFromLocation(geoLat, geoLng, 1);
                    StringBuilder sb = new StringBuilder();
                    if (list.size() > 0) {
                        Address address = list.get(0);
                        Log.d(amapGeocodeLogTag, JSON.toJSONString(address));
                        try {
                            String adminName = defaultAdminArea;
                            String localityName = defaultLocality;
                            String subLocalityName = defaultSubLocality;
                            // Each part falls back to its default when it is null or equals the
                            // matching ignored value. Admin area, locality and sub-locality are
                            // then joined without separators, and the sub-thoroughfare is added
                            // when present.
                            if (address.getAdminArea() != null && !ignoredAdminArea.equals(address.getAdminArea())) {
                                adminName = address.getAdminArea();
                            }

                            if (address.getLocality() != null && !ignoredLocality.equals(address.getLocality())) {
                                localityName = address.getLocality();
                            }

                            if (address.getSubLocality() != null && !ignoredSubLocality.equals(address.getSubLocality())) {
                                subLocalityName = address.getSubLocality();
                            }
                            sb.append(adminName + localityName + subLocalityName);
                            if (address.getSubThoroughfare() != null) {
                                sb.append(address.getSubThoroughfare());
                            }
                            addressStr = sb.toString();

                            // Stops AMap updates once the geocoder has produced an address, so a
                            // pending request from updateLocation does not fire again.
                            if (mLocationManagerProxy != null) {
                                mLocationManagerProxy.removeUpdates(mAMapLocationListener);
                            }
                        } catch (Exception e) {
                            // If building the address throws, addressStr falls back to AMap's own
                            // address value.
                            addressStr = location.getAddress();
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initLocation() {

    }

    /**
     * 获取城市名
     */
    public String getCityName(Context ctx) {
        // Picks the best enabled provider for fine accuracy at low power, with cost allowed. When
        // none is enabled it returns straight away. Its results reach callers through locations,
        // gpsStatic, addressStr and, when updates are requested, llistenerEN.
        String cityName = null;
        try {
            locationManagerEN = (LocationManager) ctx.getSystemService(
                    StringDecoder.decode(1198));
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
            // With enabledOnly set to true, getBestProvider considers only providers that are
            // switched on, so a device with location off yields null.
            provider = locationManagerEN.getBestProvider(criteria, true);
            if (provider == null) {
                return cityName;
            } else {
                Log.d(StringDecoder.decode(1199), StringDecoder.decode(1200) + provider);
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!(mActivity.checkSelfPermission(
                            StringDecoder.decode(1201)) == PackageManager.PERMISSION_GRANTED)) {
                        Location location = locationManagerEN.getLastKnownLocation(provider);

                        if (location == null) {
                            Log.d(StringDecoder.decode(1202), StringDecoder.decode(1203));
                            locationManagerEN.requestLocationUpdates(provider, 2 * 1000, 0.1f, llistenerEN);
                        }
                        getAddress(location);
                    } else {
                        Location location = locationManagerEN.getLastKnownLocation(provider);
                        if (location == null) {
                            Log.d(StringDecoder.decode(1204), StringDecoder.decode(1205));
                            locationManagerEN.requestLocationUpdates(provider, 2 * 1000, 0.1f, llistenerEN);
                        }
                        getAddress(location);
                    }
                } else {
                    // Without a cached fix, updates are requested every 2 * 1000 = 2000 ms or 0.1
                    // m of movement. The listener's first fix then calls getAddress and
                    // unregisters it.
                    Location location = locationManagerEN.getLastKnownLocation(provider);

                    if (location == null) {
                        Log.d(StringDecoder.decode(1204), StringDecoder.decode(1205));
                        locationManagerEN.requestLocationUpdates(provider, 2 * 1000, 0.1f, llistenerEN);
                    }
                    getAddress(location);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityName;
    }

    /**
     * Counterpart for the system provider. It stores the fix the same way, always asks the
     * Geocoder for one result, and joins admin area, locality and sub-locality with the system
     * defaults. At this level only IOException is caught; other failures inside the join are
     * caught by the inner block.
     */
    private void getAddress(Location location) {

        if (location != null) {
            //地址编码
            try {
                double geoLat = location.getLatitude();
                double geoLng = location.getLongitude();
                // Same longitude-then-latitude order as the AMap path. For example, latitude 51.5
                // and longitude -0.12 give "-0.12,51.5".
                locations = geoLng + coordSeparator + geoLat;
                gpsStatic = locations;
                Log.d(gpsLogTag, gpsLogPrefix + locations);
                Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                List<Address> list = geocoder.getFromLocation(geoLat, geoLng, 1);
                StringBuilder sb = new StringBuilder();
                if (list.size() > 0) {
                    Address address = list.get(0);
                    Log.d(geocodeLogTag, JSON.toJSONString(address));
                    try {
                        String adminName = systemDefaultAdminArea;
                        String localityName = systemDefaultLocality;
                        String subLocalityName = systemDefaultSubLocality;
                        // A part that is null or equals its ignored value keeps the system
                        // default. Unlike the AMap path, the sub-thoroughfare is not added.
                        if (address.getAdminArea() != null && !systemIgnoredAdminArea.equals(address.getAdminArea())) {
                            adminName = address.getAdminArea();
                        }

                        if (address.getLocality() != null && !systemIgnoredLocality.equals(address.getLocality())) {
                            localityName = address.getLocality();
                        }

                        if (address.getSubLocality() != null && !systemIgnoredSubLocality.equals(address.getSubLocality())) {
                            subLocalityName = address.getSubLocality();
                        }
                        sb.append(adminName + localityName + subLocalityName);
                        addressStr = sb.toString();
                        // Replaces every occurrence of the literal text "null" in the joined
                        // address with addressReplaceTo.
                        addressStr = addressStr.replace(addressReplaceFrom, addressReplaceTo);
                        // Stops system updates once an address is built, so the two-second
                        // requests from getCityName end.
                        if (locationManagerEN != null) {
                            locationManagerEN.removeUpdates(llistenerEN);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Either manager may be null depending on which location path ran, so each removal is
        // guarded.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(mAMapLocationListener);
        }
        if (locationManagerEN != null) {
            locationManagerEN.removeUpdates(llistenerEN);
        }
        super.onDestroy();
    }

    /**
     * scanResult的第一级判断 VCARD;第二级判断
     */
    private void scanQRCode(String response, int auth, int qrresult, String arsdkExtendedInfo) {
        // 判断二维码是否是VCARD
        if (vcard(response)) {
            // A vCard result opens VCardActivity only when the saved boolean flag is true.
            // Otherwise one of two toasts is chosen by comparing a saved value with the
            // StringDecoder value.
            if (preferenceHelper.getSavedData(StringDecoder.decode(1171), false)) {
                Intent i = new Intent(mContext, VCardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(1172), response);
                bundle.putInt(StringDecoder.decode(1173), 0);
                i.putExtras(bundle);
                startActivity(i);
            } else {
                String isUserLogin = preferenceHelper.getSavedData(StringDecoder.decode(1175), StringDecoder.decode(1176));
                if (StringDecoder.decode(1174).equals(isUserLogin)) {
                    AndroidUtil.showToastMessage(mContext, R.string.cloudpass_succ_exchange_no_open);
                } else {
                    AndroidUtil.showToastMessage(mContext, R.string.pleas_open_biz_kit);
                }
            }
        } else {
            // Non-vCard text continues to scanAfter. The only caller, auth case 42, passes auth 0
            // and qrresult 0, so queryTask later takes its non-authentication API branch.
            scanAfter(response, auth, qrresult, arsdkExtendedInfo);

        }
    }

    /**
     * Refreshes the location before acting: AMap when the language string contains the
     * StringDecoder value, the system provider otherwise. Without a cached fix the new one arrives
     * later through a listener, so a query started here sends whatever gpsStatic holds now.
     */
    private void scanAfter(String response, int auth, int qrresult, String arsdkExtendedInfo) {
        String title = AndroidUtil.getLanguage(mContext);
        if (title.contains(StringDecoder.decode(1166))) {
            updateLocation();
        } else {
            getCityName(mContext);
        }
        // One marker sends a user other than the StringDecoder value to V2EasyLoginActivity with
        // the full text. Another marker is rejected as an unknown code. Everything else goes to
        // the four-argument queryTask.
        if (response.contains(StringDecoder.decode(1167))) {
            if (!StringDecoder.decode(1168).equals(username)) {
                Intent intent = new Intent(this, V2EasyLoginActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString(StringDecoder.decode(1169), response);
                intent.putExtras(mBundle);
                startActivity(intent);
            } else {
                AndroidUtil.showToastMessage(mContext, R.string.open_biz_kit);
            }
        } else if (response.contains(StringDecoder.decode(1170))) {
            AndroidUtil.showToastMessage(mContext, R.string.unknown_qr);
        } else {
            queryTask(response, auth, qrresult, arsdkExtendedInfo);
        }
    }

    /**
     * Keys, defaults, expected values and log parts for onActivityResult. The CaseNN suffix names
     * the request code or auth branch that reads each one.
     */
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
     * Dispatches on request code. Code 1 is the scanner result and dispatches again on its auth
     * extra. Codes 3, 10, 11, 22 and 31 follow a login or settings screen. Codes 25, 26, 29 and 30
     * carry the authorization steps for other apps. Codes 9, 14 and 27 start product queries, and
     * 6, 18 and 19 notify a fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 1:
                if (resultCode == RESULT_OK) {
                    // Extras of a finished scan: the text, the auth value (0 when absent), server
                    // JSON, extended JSON, a code and a message, all logged together below.
                    String result = data.getStringExtra(ExtraQrText);
                    int auth = data.getIntExtra(ExtraArResult, 0);
                    String serverData = data.getStringExtra(ExtraServerData);
                    String extendedData = data.getStringExtra(ExtraExtendedData);
                    String code = data.getStringExtra(ExtraCode);
                    String messages = data.getStringExtra(ExtraMessage);

                    Log.d(LogTagQrResult, LogSeparatorQrText + result + LogSeparatorArResult + auth + LogSeparatorServerData + serverData + LogSeparatorExtended + extendedData + LogSeparatorCode + code + LogSeparatorMessage + messages);
                    Log.d(LogTagExtendedData, LogExtendedDataPrefix + extendedData);
                    // A missing extendedData becomes DefaultExtendedData, and JSON is parsed only
                    // when the value differs from EmptyExtendedValue. A null object therefore
                    // always takes the auth switch.
                    if (extendedData == null) {
                        extendedData = DefaultExtendedData;
                    }
                    JSONObject object = null;
                    if (extendedData != null && !EmptyExtendedValue.equals(extendedData)) {
                        object = JSON.parseObject(extendedData);
                    }

                    // Codes carrying foreign extended data are resolved through the barcode URL lookup
                    if (object != null && !ExpectedExtendedValue.equals(object.getString(JsonExtendedKey))) {
                        // With the saved barcode flag on, the text is resolved to a web page by
                        // barcodeGetUrlTask. Otherwise one of two toasts is chosen by a saved
                        // username value.
                        if (preferenceHelper.getSavedData(BarcodeUrlFlagKey, false)) {
                            barcodeGetUrlTask(result);
                        } else {
                            if (ExpectedSavedValueCase1.equals(preferenceHelper.getSavedData(PrefKeyCase1, DefaultValueCase1))) {
                                AndroidUtil.showToastMessage(mContext, (int) 2131296692);
                            } else
                                AndroidUtil.showToastMessage(mContext, R.string.AuthN_Store_0018);
                        }
                    } else {
                        // qrCodeType starts at 1 and is read from serverData only when serverData
                        // is non-null and matches neither empty marker. fastjson's getIntValue
                        // gives 0 when the key is absent, so such a reply counts as type 0.
                        int qrCodeType = 1;
                        if (!EmptyServerValue.equals(serverData) && serverData != null && !EmptyServerValueAlt.equals(serverData)) {
                            JSONObject jsonObject = JSONObject.parseObject(serverData);
                            qrCodeType = jsonObject.getIntValue(JsonQrCodeTypeKey);
                        }
                        // auth picks the outcome. Codes not listed, and -1, show the AuthSDK_0015
                        // dialog; 46 does nothing; 29 and 11 show AuthSDK_0029 and 999 shows
                        // AuthSDK_E0019.
                        switch (auth) {
                            case -1:
                                counter = 0;
                                showStrDialog(R.string.AuthSDK_0015);
                                break;
                            case 0:
                                counter = 0;
                                // auth 0 calls the four-argument queryTask with auth 1 and
                                // qrresult 1. That query picks an authentication API and sends
                                // isTrue = 1.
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
                                // The two-argument queryTask only records the scan with isTrue 2
                                // and ignores the reply. SQRCFakeActivity, opened straight after
                                // with fake false, is what the user sees.
                                queryTask(result, extendedData);


                                onFake(result, extendedData, false);


                                break;
                            case 46:
                                break;
                            case 41:
                                // Cases 41, 43, 44, 45 and 23 first handle a vCard result the way
                                // scanQRCode does, each with its own flag and keys. Only non-vCard
                                // text gets the case-specific handling.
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
                                    // A null code or ExpectedCodeCase41 ("11") shows the generic
                                    // AuthSDK_0015 dialog. Any other code shows the scanner's own
                                    // message as a toast.
                                    if (code == null || ExpectedCodeCase41.equals(code))
                                        showStrDialog(R.string.AuthSDK_0015);
                                    else {
                                        AndroidUtil.showToastMessage(mContext, messages);
                                    }
                                }
                                break;
                            case 43:
                                if (vcard(result)) {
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

                                    // Records the scan, then opens SQRCFakeActivity with fake
                                    // true, unlike auth 1 and 42, which pass false.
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

                                    // Records the scan and shows the AuthSDK_0020 dialog; no
                                    // result screen opens for this auth value.
                                    showStrDialog(R.string.AuthSDK_0020);
                                }
                                break;
                            case 45:
                                if (vcard(result)) {
                                    if (preferenceHelper.getSavedData(VCardPrefKeyCase45, false)) {
                                        Intent intent = new Intent(mContext, VCardActivity.class);
                                        Bundle bundle = new Bundle();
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
                                    // Non-vCard text here only shows the AuthSDK_0023 dialog, with
                                    // no server call.
                                    counter = 0;
                                    showStrDialog(R.string.AuthSDK_0023);
                                }
                                break;
                            case 42:
                                counter = 0;
                                // qrCodeType 2 records the scan and opens SQRCFakeActivity with
                                // fake false, like auth 1. Any other type, including the default
                                // 1, goes through scanQRCode with auth and qrresult 0.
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

                                    // Records the scan and shows the AuthSDK_0016 dialog.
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
                // These login-type cases wait for result code 2, not RESULT_OK. Only then are the
                // portrait, username and push token refreshed.
                if (resultCode == 2) {
                    String portrait = AndroidUtil.apiBuild(mContext, PortraitApiPathCase3) + preferenceHelper.getSavedData(PortraitPrefKeyCase3, DefaultPortraitCase3);
                    Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_head);
                    Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_portrait);

                    username = preferenceHelper.getSavedData(UsernamePrefKeyCase3, DefaultUsernameCase3);
                    sendMessageToken();
                }
                break;
            case 5:
                // Runs for any result code. A username equal to EmptyUsernameValue shows the app
                // name; otherwise the portrait loads and the name is the nickname, or the login
                // name when the nickname is missing or equals EmptyNicknameValue.
                username = preferenceHelper.getSavedData(UsernamePrefKeyCase5, DefaultUserCase5);
                if (EmptyUsernameValue.equals(username))
                {
                    tv_name.setText(getString(R.string.app_name));
                } else {
                    String portrait = AndroidUtil.apiBuild(mContext, PortraitApiPathCase5) + preferenceHelper.getSavedData(PortraitPrefKeyCase5, DefaultPortraitCase5);
                    Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_head);
                    Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_portrait);

                    String json = preferenceHelper.getSavedData(UserInfoPrefKeyCase5, DefaultUserInfoCase5);
                    String nickName = JSON.parseObject(json).getString(JsonNicknameKey);
                    if (nickName == null || EmptyNicknameValue.equals(nickName))
                        tv_name.setText(JSON.parseObject(json).getString(JsonUsernameKey));
                    else
                        tv_name.setText(nickName);
                }
                break;
            case 6:
                // Follows V4UaidInfoActivity or V2QueryProductInfoActivity. RESULT_OK and 3
                // restart the scanner, while 2 does not. In all three cases, when controller is 2,
                // mThreeFragment's onArticleSelected is called.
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
                // Codes 7 and 8 only restart the scanner, and only on RESULT_OK.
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
                    // Starts a product query from the result extra, using the username, url,
                    // scanFormat, locations and addressStr held at this moment.
                    Bundle b = data.getExtras();
                    String result = b.getString(ExtraResultCase9);

                    ProductInfoQueryAsynchTask productInfoQueryAsynchTask = new ProductInfoQueryAsynchTask(mContext, username, url, scanFormat, locations, addressStr, result);
                    productInfoQueryAsynchTask.execute();
                }
                break;
            case 10:
                if (resultCode == 2) {
                    // Any exception while reloading the header is swallowed, so the scanner below
                    // still starts.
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
                // Same as request 9, reading the extra under the key for this case.
                if (resultCode == RESULT_OK) {
                    Bundle b = data.getExtras();
                    String result = b.getString(ExtraResultCase14);

                    ProductInfoQueryAsynchTask productInfoQueryAsynchTask = new ProductInfoQueryAsynchTask(mContext, username, url, scanFormat, locations, addressStr, result);
                    productInfoQueryAsynchTask.execute();
                }
                break;
            case 18:
                // Cases 18 and 19 call onArticleSelected on the fragment that owns the returning
                // screen, unless a logout is pending through isLogout.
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
                // Settings returned with result code 2: the portrait and username are reloaded and
                // the push token is sent again.
                if (resultCode == 2) {
                    String portrait = AndroidUtil.apiBuild(mContext, PortraitApiPathCase22) + preferenceHelper.getSavedData(PortraitPrefKeyCase22, DefaultPortraitCase22);
                    Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_head);
                    Glide.with(mContext).load(portrait).placeholder(R.drawable.ic_drawer).into(iv_portrait);

                    username = preferenceHelper.getSavedData(UsernamePrefKeyCase22, DefaultUsernameCase22);

                    sendMessageToken();
                }
                break;
            case 25:
                // Login for a request from another app has finished. Result code 2 continues to
                // V2MOATHActivity with the saved client id and redirect URI. Any other result
                // finishes this activity and returns to the caller.
                if (resultCode == 2) {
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
                    // With the target package installed, the access token goes to it both inside
                    // the request URI and as an extra, the intent is limited to that package with
                    // setPackage, and this activity finishes. Without the package, a dialog offers
                    // a download page. Any result other than RESULT_OK finishes the activity.
                    if (isAvilible(mContext, PackageNameCase26)) {
                        String accessToken = (String) data.getExtras().get(ExtraAccessTokenCase262);
                        Uri uri = Uri.parse(AccessTokenUriPrefixCase26 + accessToken);
                        Intent intent = new Intent(ViewAction, uri);
                        intent.setPackage(PackageNameCase26);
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
                                String svrADDr = preferenceHelper.getSavedData(StringDecoder.decode(6673), StringDecoder.decode(6674));
                                String svrPORT = preferenceHelper.getSavedData(StringDecoder.decode(6675), StringDecoder.decode(6676));
                                String prefix = preferenceHelper.getSavedData(StringDecoder.decode(6677), AndroidUtil.HTTP);
                                // The download URL joins the saved prefix (AndroidUtil.HTTP by
                                // default), the server address, a separator, the port and a path,
                                // in that order.
                                String url_market = prefix + svrADDr + StringDecoder.decode(6678) + svrPORT + StringDecoder.decode(6679);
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
                } else
                    finish();
                break;
            case 27:
                if (resultCode == RESULT_OK) {
                    Bundle b = data.getExtras();
                    // Starts a ribbon query with the accredit code returned by
                    // V2AuthorizationCodeActivity. That screen is opened for request 27 by
                    // queryTask.
                    String result = b.getString(ExtraAccreditCode);
                    RibbonUaidByAccreditCodeAsynchTask ribbonUaidByAccreditCodeAsynchTask = new RibbonUaidByAccreditCodeAsynchTask(mContext, username, url, scanFormat, locations, addressStr, result);
                    ribbonUaidByAccreditCodeAsynchTask.execute();
                }
                break;


            case 29:
                // After a login with result code 2, the username is reloaded and the token resent.
                // With the target app installed, GetClientIdByNameAsynchTask looks up the client
                // for ClientNameCase29, and its callback opens V2MOATHActivity for request 30.
                if (resultCode == 2) {

                    username = preferenceHelper.getSavedData(UsernamePrefKeyCase29, DefaultUsernameCase29);

                    sendMessageToken();

                    if (isAvilible(mContext, PackageNameCase29)) {
                        GetClientIdByNameAsynchTask getClientIdByNameAsynchTask = new GetClientIdByNameAsynchTask(mContext, ClientNameCase29);
                        getClientIdByNameAsynchTask.setCallBack(new GetClientIdByNameAsynchTask.CallBack() {

                            @Override
                            public void setStr(String decodeStr) {
                                String clientId = StringDecoder.decode(10047);
                                String redirectUri = StringDecoder.decode(10048);
                                // The client id and redirect URI keep their StringDecoder defaults
                                // when the reply is null, equals the marker or has a non-zero
                                // errCode. The redirect URI also keeps its default when a
                                // successful reply has none.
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
                    // Like case 26, but the intent is not limited with setPackage and this
                    // activity does not finish afterwards.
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
                // Same lookup as case 29, but the portrait is reloaded too. Instead of opening
                // V2MOATHActivity, the callback requests the token directly with
                // OauthAccessTokenAsynchTask.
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
                                    // A successful reply without a redirect URI falls back to a
                                    // further StringDecoder value rather than keeping the first
                                    // default.
                                    if (getClientIdByNameResponseDto.getErrCode() == 0) {
                                        clientId = getClientIdByNameResponseDto.getClientId();
                                        if (getClientIdByNameResponseDto.getRedirectUri() != null)
                                            redirectUri = getClientIdByNameResponseDto.getRedirectUri();
                                        else
                                            redirectUri = StringDecoder.decode(10553);
                                    }
                                }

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

	/**
	 * Returns the bundled user_pic in three cases: the username is null, it matches the
	 * StringDecoder value, or no stored file exists for it. Otherwise the whole file is read into
	 * a byte array sized by its length and decoded with the options from AndroidUtil.setOptions.
	 * I/O exceptions reach the caller, as the signature declares.
	 */
	public Bitmap readFile() throws Exception {

		Bitmap bm = null;

		if (username == null || MALhHg84.GmlUG03c(1255).equals(username)) {

			bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.user_pic);
		} else {
			File sdfile = new File(FileUtils.SDPATH + MALhHg84.GmlUG03c(1256) + MALhHg84.GmlUG03c(1257)
					+ MALhHg84.GmlUG03c(1258) + username + MALhHg84.GmlUG03c(1259));
			if (sdfile.exists()) {
				byte[] bytes = new byte[(int) sdfile.length()];
				// 将流读取至字节数组中
				BufferedInputStream stream = new BufferedInputStream(new FileInputStream(sdfile));
				stream.read(bytes);
				stream.close();
				// 转换成图片
				BitmapFactory.Options options = new BitmapFactory.Options();
				options = AndroidUtil.setOptions(options);
				// BitmapFactory returns null for bytes it cannot decode, so a damaged file gives a
				// null bitmap rather than the default picture.
				bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

			} else {

				bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.user_pic);
			}
		}

		return bm;

	}


	/**
	 * Posts a PointReqDto to an API path. On the success code the data is decoded with the same
	 * randomStr, and the points text is written into tv_integral, which stays GONE on every path
	 * here.
	 */
	private void getPointTask() {

		String url = AndroidUtil.apiBuild(mContext, MALhHg84.GmlUG03c(1111));

		PointReqDto body = new PointReqDto();
		String login = preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1112), MALhHg84.GmlUG03c(1113));
		// The type field is set only when the saved login value differs from the StringDecoder
		// value; otherwise the request goes without it.
		if (!MALhHg84.GmlUG03c(1114).equals(login)) {
			body.setType(MALhHg84.GmlUG03c(1115));
		}

		// randomStr is final so that the callback decodes the reply with the same value the
		// request was encoded with. A fresh value per call keeps concurrent requests from sharing
		// one.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask getPoint = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(body), MALhHg84.GmlUG03c(1116), url, randomStr,
				false, false);
		getPoint.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String result) {
				ResponseBasicEncodeDto dto = JSON.parseObject(result, ResponseBasicEncodeDto.class);
				String code = dto.getCode();

				if (MALhHg84.GmlUG03c(10621).equals(code)) {
					String data = dto.getData();
					try {
						String decodeData = AndroidUtil.deCodeJson(data, randomStr);
						tv_integral.setVisibility(View.GONE);
						tv_integral.setText(getResources().getString(R.string.MyPoint) + MALhHg84.GmlUG03c(10622) + decodeData);
					} catch (Exception e) {
						e.printStackTrace();
						tv_integral.setVisibility(View.GONE);
					}

				} else {
					tv_integral.setVisibility(View.GONE);
				}
			}

			@Override
			public void setErr() {
			}

			// The task's doSomething hook starts getUserFunTask, so the function flags load after
			// this points request.
			@Override
			public void doSomething() {
				// 获取用户收藏功能
				getUserFunTask();
			}
		});
		getPoint.execute();
	}



	/**
	 * Clears the session through ActivityUtils.logout and returns to the controller 0 tab. It then
	 * empties both list fragments and opens V2LoginActivity for request 3, whose result 2 reloads
	 * the header.
	 */
	public void logout() {


		ActivityUtils.logout(mContext);
		getSupportFragmentManager().beginTransaction().hide(mTwoFragment).hide(mThreeFragment).hide(mOneFragment).show(mFourFragment).commit();
		ThreeFragment.firstTime = true;
		TwoFragment.firstTime = true;
		mTwoFragment.setmData(new ArrayList<>());
		mThreeFragment.setListItem(new ArrayList<>());
		iv_news.setImageResource(R.drawable.bottom_news_icon);
		iv_contact.setImageResource(R.drawable.bottom_contact_icon);
		iv_history.setImageResource(R.drawable.bottom_history_icon);
		iv_nice.setImageResource(R.drawable.bottom_more_icon);
		tv_news.setTextColor(getResources().getColor(R.color.textRed));
		tv_contact.setTextColor(getResources().getColor(R.color.textBlack));
		tv_history.setTextColor(getResources().getColor(R.color.textBlack));
		tv_nice.setTextColor(getResources().getColor(R.color.textBlack));
		controller = 0;
		iv_refresh.setVisibility(View.VISIBLE);
		tv_head.setText(R.string.v2_news);
		// refreshView runs after the reset, so the header shows whatever username is saved after
		// ActivityUtils.logout.
		refreshView();
		Intent intent = new Intent(mContext, V2LoginActivity.class);
		startActivityForResult(intent, 3);

	}


	/**
	 * Each resume rereads the header and rechecks new products and the push count, this time
	 * without the popup. A pending logout flagged through the static isLogout then runs.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshView();

		getHasNewProductsTask();
		getPushMessagesTask(false);
		if (isLogout) {
			// The flag is cleared before logout() runs, so returning from the login screen that
			// logout opens does not trigger a second logout.
			isLogout = false;
			logout();
		}
	}

	//刷新总View
	public void refreshView() {

		// 修改title
		setHeadTitle();

		// 显示用户名和头像
		username = preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1260), MALhHg84.GmlUG03c(1261));
		// 显示有没有登陆，如果没有登陆把用户名等隐藏

		if (MALhHg84.GmlUG03c(1262).equals(username)) {
			// Branch for a username equal to the StringDecoder value: default pictures, the
			// NotLogin name, rl7, rl3 and iv_new_product hidden, the badge removed, and the news
			// title set.
			iv_head.setImageResource(R.drawable.user_pic);
			tv_integral.setVisibility(View.GONE);
			iv_portrait.setImageResource(R.drawable.user_pic);
			tv_name.setText(R.string.NotLogin);
			rl7.setVisibility(View.GONE);
			iv_marking1.setImageResource(R.drawable.setting_icon);
			rl3.setVisibility(View.GONE);
			iv_new_product.setVisibility(View.GONE);
			// badge is set back to null after hiding, so getPushMessagesTask creates a new one
			// next time a count arrives.
			if(badge != null){
				badge.hide();
				badge = null;
			}

			tv_head.setText(getString(R.string.v2_news));

		} else {
			// A user other than the StringDecoder value gets the portrait from the API path plus
			// the saved file name, and the nickname or login name from the saved user JSON.
			String Photourl = (AndroidUtil.apiBuild(mContext, MALhHg84.GmlUG03c(1263))) + preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1264), MALhHg84.GmlUG03c(1265));
			Glide.with(mContext).load(Photourl).placeholder(R.drawable.user_pic).into(iv_head);
			Glide.with(mContext).load(Photourl).placeholder(R.drawable.user_pic).into(iv_portrait);
			String user = preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1266), MALhHg84.GmlUG03c(1267));
			String nick_name = JSON.parseObject(user).getString(MALhHg84.GmlUG03c(1268));
			if (nick_name == null || MALhHg84.GmlUG03c(1269).equals(nick_name)) {
				String name = JSON.parseObject(user).getString(MALhHg84.GmlUG03c(1271));
				tv_name.setText(name);
			} else {
				tv_name.setText(nick_name);
			}
			rl7.setVisibility(View.VISIBLE);
			// rl3 follows a saved boolean flag, so it stays hidden until that flag has been stored
			// as true.
			boolean marking = preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1270), false);
			if (marking) {
				rl3.setVisibility(View.VISIBLE);
			} else {
				rl3.setVisibility(View.GONE);
			}

		}
		// tv_integral is hidden on both branches, so the points text filled by getPointTask is not
		// shown after a refresh.
		tv_integral.setVisibility(View.GONE);
	}

	// 设置标题
	public void setHeadTitle() {
		// Acts only on the controller 0 tab, and only when the first saved value matches its
		// StringDecoder value. The second saved value then picks v2_customers or v2_news. In any
		// other state the current title is kept.
		if (controller == 0) {
			if (MALhHg84.GmlUG03c(1272).equals(preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1273), MALhHg84.GmlUG03c(1274)))) {
				if (MALhHg84.GmlUG03c(1275).equals(preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1276),
						MALhHg84.GmlUG03c(1277)))) {
					tv_head.setText(getString(R.string.v2_customers));
				} else {
					tv_head.setText(getString(R.string.v2_news));
				}
			}
		}
	}

	/**
	 * 检查更新
	 */

	private void updateTask() {

		// Sends the company code, app code, installed versionCode and locale. On the success code
		// the decoded JSON supplies the title, the info text, the mandatory flag and a download
		// path, and UpdateManager.checkUpdateInfo decides whether to prompt.
		APPReqDto body = new APPReqDto();
		body.setCompanyCode(MALhHg84.GmlUG03c(1191));
		body.setAppCode(MALhHg84.GmlUG03c(1192));
		body.setVersionNum(getAppVersionCode(getApplicationContext()));
		body.setLocale(AndroidUtil.getLanguage(mContext));

		// /将传过来的值转译为map
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			params = AndroidUtil.objectToMap(body);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 判断哪个连接地址使用
		String url = AndroidUtil.apiBuild(mContext, MALhHg84.GmlUG03c(1193));

		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask updateTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(body), MALhHg84.GmlUG03c(1194), url, randomStr,
				false, 0);
		updateTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String result) {
				ResponseBasicEncodeDto dto = JSON.parseObject(result, ResponseBasicEncodeDto.class);
				Log.d(MALhHg84.GmlUG03c(10688), result);
				String code = dto.getCode();

				if (MALhHg84.GmlUG03c(10689).equals(code)) {
					String data = dto.getData();
					// 解密
					String decodeData = AndroidUtil.deCodeJson(data, randomStr);
					// 获取更新信息
					MALhHg84.GmlUG03c(10690);
					MALhHg84.GmlUG03c(10691);
					MALhHg84.GmlUG03c(10692);
					// title and info are nested JSON objects keyed by the language string from
					// AndroidUtil.getLanguage. When that language has no entry, getString returns
					// null for it.
					String title = JSON.parseObject(JSON.parseObject(decodeData).getString(MALhHg84.GmlUG03c(10693))).getString(AndroidUtil.getLanguage(mContext));
					String infoJson = JSON.parseObject(decodeData).getString(MALhHg84.GmlUG03c(10694));
					String mapJason = JSON.parseObject(infoJson).getString(AndroidUtil.getLanguage(mContext));
					// getIntValue returns 0 when the mandatory-update key is missing.
					int isMust = JSON.parseObject(decodeData).getIntValue(MALhHg84.GmlUG03c(10695));
					String urlSmall = JSON.parseObject(decodeData).getString(MALhHg84.GmlUG03c(10696));
					// urlSmall becomes the API base for a path, then a separator, then the
					// server's file name.
					urlSmall = AndroidUtil.apiBuild(mContext, MALhHg84.GmlUG03c(10697)) + MALhHg84.GmlUG03c(10698) + urlSmall;

					UpdateManager mUpdateManager = new UpdateManager(mContext, urlSmall, title, isMust, mapJason);
					mUpdateManager.checkUpdateInfo();
				}

			}

			@Override
			public void setErr() {
			}

			@Override
			public void doSomething() {
			}
		});
		updateTask.execute();
	}

	// get versionCode
	public static Integer getAppVersionCode(Context context) {
		// Defaults to 0 when the package lookup throws, so a server version of 1 or more always
		// counts as newer.
		Integer verCode = 0;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			verCode = info.versionCode;
		} catch (Exception e) {
		}
		return verCode;
	}

	// get versionName
	public static String getAppVersionName(Context context) {
		// Starts from a StringDecoder default, which is kept when the package lookup throws.
		String verName = MALhHg84.GmlUG03c(1077);
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			verName = info.versionName;
		} catch (Exception e) {

		}
		return verName;
	}


	/**
	 * 重写返回按钮点击事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back never reaches the default handler: ActivityUtils.Exit handles it, and returning
		// true marks the event as consumed. Every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityUtils.Exit(V2HomeActivity.this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	// 侧滑菜单是否打开
	public boolean getMenu() {

		return mMenu.getIsOpen();

	}

	/**
	 * 随机获取经度（79.7506224-115.8198019）
	 *
	 * @return
	 */
	public String getX() {
		// Math.random() lies in [0, 1), so the result lies in [79.7506224, 115.8198019). For
		// example, 0.5 gives 0.5 * 36.0691795 + 79.7506224 = 97.78521215 before the DecimalFormat
		// pattern is applied. The value is also stored in x.
		DecimalFormat df = new DecimalFormat(MALhHg84.GmlUG03c(1210));
		x = df.format(Math.random() * 36.0691795 + 79.7506224);
		return x;
	}

	/**
	 * 随机获取纬度（23.3204029-44.3421122）
	 *
	 * @return
	 */
	public String getY() {
		// Same scheme with width 21.0217093. For example, 0.5 gives 10.51085465 + 23.3204029 =
		// 33.83125755 before formatting; the value is stored in y.
		DecimalFormat df = new DecimalFormat(MALhHg84.GmlUG03c(1223));
		y = df.format(Math.random() * 21.0217093 + 23.3204029);
		return y;
	}


	/**
	 * 随机获取英国的纬度（45.2027336-46.8295562）
	 *
	 * @return
	 */
	public String getY_UK() {
		// Width 1.6268226 from 45.2027336. For example, 0.25 gives 0.40670565 + 45.2027336 =
		// 45.60943925. The result is stored in field x.
		DecimalFormat df = new DecimalFormat(MALhHg84.GmlUG03c(1225));
		x = df.format(Math.random() * 1.6268226 + 45.2027336);
		return x;
	}

	/**
	 * 随机获取英国的经度（4.417565-10.0645376）
	 *
	 * @return
	 */
	public String getX_UK() {
		// Width 5.6469726 from 4.417565. For example, 0.25 gives 1.41174315 + 4.417565 =
		// 5.82930815. The result is stored in field y.
		DecimalFormat df = new DecimalFormat(MALhHg84.GmlUG03c(1221));
		y = df.format(Math.random() * 5.6469726 + 4.417565);
		return y;
	}

	/**
	 * 随机获取美国的纬度（51.4295132-52.6142101）
	 *
	 * @return
	 */
	public String getY_US() {
		// Width 1.1846969 from 51.4295132. For example, 0.5 gives 0.59234845 + 51.4295132 =
		// 52.02186165. The result is stored in field x.
		DecimalFormat df = new DecimalFormat(MALhHg84.GmlUG03c(1226));
		x = df.format(Math.random() * 1.1846969 + 51.4295132);
		return x;
	}

	/**
	 * 随机获取美国的经度（-1.9160532-(-1.0646128)）
	 *
	 * @return
	 */
	public String getX_US() {
		// Adds a negative base, so every result is negative. For example, 0.5 gives 0.4257202 -
		// 1.9160532 = -1.490333. The result is stored in field y.
		DecimalFormat df = new DecimalFormat(MALhHg84.GmlUG03c(1222));
		y = df.format(Math.random() * 0.8514404 + (-1.9160532));
		return y;
	}

	/**
	 * 随机获取法国的纬度（51.3926811-53.2359497）
	 *
	 * @return
	 */
	public String getY_France() {
		// Width 1.8432686 from 51.3926811. For example, 0.5 gives 0.9216343 + 51.3926811 =
		// 52.3143154. The result is stored in field x.
		DecimalFormat df = new DecimalFormat(MALhHg84.GmlUG03c(1224));
		x = df.format(Math.random() * 1.8432686 + 51.3926811);
		return x;
	}

	/**
	 * 随机获取法国的经度（-2.3198018-(-0.1692280)）
	 *
	 * @return
	 */
	public String getX_France() {
		// Width 2.1505738 from -2.3198018, so results stay in [-2.3198018, -0.169228). For
		// example, 0.5 gives 1.0752869 - 2.3198018 = -1.2445149. The result is stored in field y.
		DecimalFormat df = new DecimalFormat(MALhHg84.GmlUG03c(1220));
		y = df.format(Math.random() * 2.1505738 + (-2.3198018));
		return y;
	}

	/**
	 * 随机获取经纬度
	 *
	 * @return
	 */
	public String getXY() {
		// Joins getX and getY with a separator, longitude first. Each call also overwrites the
		// fields x and y.
		String xy = getX() + MALhHg84.GmlUG03c(1211) + getY();
		Log.d(MALhHg84.GmlUG03c(1212), xy + MALhHg84.GmlUG03c(1213));
		return xy;
	}

	/**
	 * 随机获取英国和法国的经纬度
	 *
	 * @return
	 */
	public String getXYRandom(){
		String xy;
		// Math.random() * 1000 truncated to an int lies in 0..999, and % 2 gives 0 or 1 about
		// evenly. For example, 0.4273 becomes 427 and then 1, which picks the France pair; 0.4261
		// becomes 426 and then 0, which picks the UK pair.
		int random = (Double.valueOf(((Math.random()) * 1000))).intValue() % 2;
		if(random == 0){
			xy = getX_UK() + MALhHg84.GmlUG03c(1214) + getY_UK();
			Log.d(MALhHg84.GmlUG03c(1215), xy + MALhHg84.GmlUG03c(1216));
		}else{
			xy = getX_France() + MALhHg84.GmlUG03c(1217) + getY_France();
			Log.d(MALhHg84.GmlUG03c(1218), xy + MALhHg84.GmlUG03c(1219));
		}
		return xy;
	}


	/**
	 * Uploads one file from the app's files directory, named from a saved value, through
	 * Utility.openUrl. It returns openUrl's reply, or the StringDecoder default when openUrl
	 * throws; UploadAsynchTask compares that reply with its success value.
	 */
	public String uploadLog() {

		String s = MALhHg84.GmlUG03c(1290);
		String filePath = this.getFilesDir().getAbsolutePath() + MALhHg84.GmlUG03c(1291) + (preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1292), MALhHg84.GmlUG03c(1293))) + MALhHg84.GmlUG03c(1294);
		String url = MALhHg84.GmlUG03c(1295);
		try {
			s = Utility.openUrl(mContext, url, MALhHg84.GmlUG03c(1296), preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1297), MALhHg84.GmlUG03c(1298)) + MALhHg84.GmlUG03c(1299), filePath);//向服务器上传日志
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Reads the push SDK's device id and normalises it by lowercasing and trimming. It is stored
	 * only when it differs from the saved value, so repeated starts with the same id write
	 * nothing.
	 */
	public void startPushService() {
		//注册成功会返回DeviceId
		String pushid = PushServiceFactory.getCloudPushService().getDeviceId();
		pushid = pushid.toLowerCase().toString().trim();
		Log.d(MALhHg84.GmlUG03c(1278), MALhHg84.GmlUG03c(1279) + pushid);
		String device_tokend = preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1280), MALhHg84.GmlUG03c(1281));
		if(!device_tokend.equals(pushid)){
			preferenceHelper.setDataSave(MALhHg84.GmlUG03c(1282), pushid);
		}

	}

	/**
	 * 广播接收器
	 */
	private void registerReceiver(){
		BroadcastReceiver mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context push_context, Intent intent) {
				if ((intent.getAction()).equals(MALhHg84.GmlUG03c(10735))) {
					String notice = intent.getStringExtra(MALhHg84.GmlUG03c(10736));
					SimpleDateFormat formatter = new SimpleDateFormat ("MM月-dd日   HH时:mm分:ss秒");
					Date curDate = new Date(System.currentTimeMillis());
					String str = formatter.format(curDate);
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(MALhHg84.GmlUG03c(1165));
		//调用Context的registerReceiver（BroadcastReceiver，IntentFilter）方法进行动态注册
		registerReceiver(mReceiver, filter);
	}

	/**
	 * Reports the device to the server: the token from preferences, os 2, type 2, udid, model, OS
	 * release with a prefix, brand and company code. The reply is only logged. It runs from
	 * initTask, after every login-type result with code 2, and after the logout dialog.
	 */
	private void sendMessageToken(){

		String url = AndroidUtil.apiBuild(mContext, MALhHg84.GmlUG03c(1177));

		SendMsgTokenReqDto body = new SendMsgTokenReqDto();

		body.setLocale(AndroidUtil.getLanguage(mContext));
		body.setToken(preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1178), MALhHg84.GmlUG03c(1179)));
		body.setOs(2);
		body.setType(2);
		body.setUdid(CustomersApplication.udid);
		body.setModel(android.os.Build.MODEL);
		body.setVersion(MALhHg84.GmlUG03c(1180) + android.os.Build.VERSION.RELEASE);
		body.setBrand(Build.MANUFACTURER);
		body.setCompanyCode(MALhHg84.GmlUG03c(1181));
		// 将传过来的值转译为map
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			params = AndroidUtil.objectToMap(body);
		} catch (Exception e) {
			e.printStackTrace();
		}


		Log.d(MALhHg84.GmlUG03c(1182), url);
		Log.d(MALhHg84.GmlUG03c(1183), params.toString());

		// The random string is kept in a final local so the callback could decode with it; here
		// the reply is only logged.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask sendTokenTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(body), MALhHg84.GmlUG03c(1184), url, randomStr, false, false);
		sendTokenTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String result) {

				Log.d(MALhHg84.GmlUG03c(10743), result);

			}

			@Override
			public void setErr() {
			}

			// The doSomething hook chains to getPointTask for a username other than the
			// StringDecoder value, and getPointTask in turn chains to getUserFunTask.
			@Override
			public void doSomething() {
				// 获取积分
				if(!MALhHg84.GmlUG03c(10742).equals(username)){
					getPointTask();
				}

			}
		});
		sendTokenTask.execute();
	}

    /**
     * Fetches the user's function codes as a JSON array. Two saved booleans are set from it: one
     * when any element equals the first StringDecoder code, the other when any element equals the
     * second, which also shows rl3. A non-success code leaves both saved flags unchanged.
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
                if (StringDecoder.decode(10746).equals(res.getCode())) {//成功
                    boolean barcodeFlat = false;
                    boolean cardFlat = false;
                    try {
                        String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
                        JSONArray jsona = JSON.parseArray(decodeStr);
                        // Duplicates in the array are harmless, because each match only sets a
                        // flag to true.
                        for (int i = 0; i < jsona.size(); i++) {
                            String code = jsona.get(i).toString();
                            if (StringDecoder.decode(10747).equals(code)) {
                                barcodeFlat = true;
                            }
                            if (StringDecoder.decode(10748).equals(code)) {
                                cardFlat = true;

                                rl3.setVisibility(View.VISIBLE);
                            }
                        }

                        preferenceHelper.setDataSave(StringDecoder.decode(10749), barcodeFlat);
                        preferenceHelper.setDataSave(StringDecoder.decode(10750), cardFlat);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Both flags are saved even when decoding fails midway. Each holds
                        // whatever had been found before the exception, or false when nothing had.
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
     * Walks every installed package and matches the name without regard to case. An empty list, or
     * a list without the name, returns false.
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
     * Maps the uaid to 1 to 5 when it equals one of five StringDecoder values, otherwise 0. The
     * checks run in order without else, so when two values are equal the later number wins.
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
     * True when the text starts with the first prefix, or starts with the second and, after
     * trimming, ends with the suffix. Trimming applies only to the end check, so leading spaces
     * make both prefix tests fail.
     */
    public static boolean vcard(String str) {
        if (str.startsWith(StringDecoder.decode(1195)) || (str.startsWith(StringDecoder.decode(1196)) && str.trim().endsWith(StringDecoder.decode(1197)))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends the scanned text with device info, gpsStatic, locale and the AR extended info. The
     * reply's verify.msgCode routes to a localized toast, V2AuthorizationCodeActivity for request
     * 27, SQRCFakeActivity, or V4UaidInfoActivity for request 6. Code 170015 opens the decoded URL
     * in WebViewActivity, and any other code toasts the server message.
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
        // qrresult 1 or 3 picks one of two authentication APIs, chosen by a saved value, and sends
        // isTrue = auth. Any other qrresult picks one of two plain query APIs and leaves isTrue
        // unset. For example, auth case 0 passes 1 and 1 and takes the first branch; scanQRCode
        // passes 0 and 0 and takes the second.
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


                    // The three ActivityUtils lists are checked in order: MsgCodeCase1 first, then
                    // MsgCodeCase2, then MsgCodeCase9. A code found in more than one list takes
                    // the first matching branch, and a code in none opens V4UaidInfoActivity.
                    if (MsgCodeCase1.contains(msgCode)) {
                        try {
                            String msgDesc = jsono.getJSONObject("verify").get("msg").toString();
                            JSONObject res2 = JSON.parseObject(msgDesc);
                            // msg is a JSON string keyed by language, and each entry holds a
                            // content field. If any level is missing, the exception falls to the
                            // catch, which shows a fixed string resource instead.
                            JSONObject resP4 = JSON.parseObject(res2.get(AndroidUtil.getLanguage(mContext)).toString());
                            AndroidUtil.showToastMessage(mContext, resP4.get("content").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            AndroidUtil.showToastMessage(mContext, 2131296463);
                        }

                    } else if (MsgCodeCase2.contains(msgCode)) {
                        // The full decoded reply and the original auth and qrresult go with the
                        // intent. Its accredit-code result comes back through request 27, which
                        // starts a ribbon query.
                        Intent i = new Intent(mContext, V2AuthorizationCodeActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("code", decodeStr);
                        mBundle.putString("arsdkExtendedInfo", arsdkExtendedInfo);
                        mBundle.putInt("auth", auth);
                        mBundle.putInt("qrresult", qrresult);
                        i.putExtras(mBundle);
                        startActivityForResult(i, 27);


                    } else if (MsgCodeCase9.contains(msgCode)) {

                        // Opens SQRCFakeActivity with fake true and the AR extended info in the
                        // message slot; no server record is written on this path.
                        onFake(result, arsdkExtendedInfo, true);
                    } else {

                        // Result screen for the remaining codes. Its return, through request 6,
                        // may restart the scanner and notify mThreeFragment.
                        Intent i = new Intent(mContext, V4UaidInfoActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("response", decodeStr);
                        mBundle.putString("arsdkExtendedInfo", arsdkExtendedInfo);
                        mBundle.putInt("auth", auth);
                        mBundle.putInt("qrresult", qrresult);
                        i.putExtras(mBundle);
                        startActivityForResult(i, 6);
                        overridePendingTransition(2130968600, 2130968601);
                    }

                } else if ("170015".equals(res.getCode())) { //跳转
                    // The decoded data for code 170015 is used directly as the URL that
                    // WebViewActivity opens, together with qrresult.
                    String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
                    mContext.getString(2131296839);
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("adUrl", decodeStr);
                    mBundle.putInt("qrresult", qrresult);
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
     * Records a scan without waiting for an outcome. The API is one of two chosen by a saved
     * value, and every callback is empty, so the reply has no effect on the screen.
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
        // isTrue is always 2 here, whereas the four-argument overload sends the auth value or
        // nothing.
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
     * Asks the server for a page for the barcode text, using getRealLanguage rather than
     * getLanguage as the locale. Success opens the decoded string in WebViewByBarcodeActivity; any
     * other code toasts the server message.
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
     * Asks for the id and file name of the current public key. It downloads only when the id is
     * neither the StringDecoder value nor the id saved after the last download, so an unchanged
     * key costs only this one request.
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
                    JSONObject user = JSON.parseObject(str);
                    // The encoded field is read from the raw JSON rather than through
                    // ResponseBasicEncodeDto, and no success code is checked. Any parse or decode
                    // failure is caught and printed.
                    String decodeStr = AndroidUtil.deCodeJson(user.getString(StringDecoder.decode(212)), randomStr);
                    Log.d(StringDecoder.decode(213), decodeStr);
                    PKDto responseDto = JSON.parseObject(decodeStr, PKDto.class);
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

	/**
	 * Runs only when a saved user id exists and differs from the StringDecoder value. It requests
	 * page 1 of up to QUERY_QUANTITY (10) messages with status 1. showPopupWindow is true from
	 * initTask and false from onResume, so the popup only appears at start-up.
	 */
	private void getPushMessagesTask(final boolean showPopupWindow) {
        final String userid = preferenceHelper.getSavedData(StringDecoder.decode(1117), StringDecoder.decode(1118));
        if(userid != null && !StringDecoder.decode(1119).equals(userid)) {
        	MsgReqDto dto = new MsgReqDto();
        	dto.setLocale(AndroidUtil.getLanguage(mContext));
        	dto.setPageNo(1);
        	dto.setPageSize(QUERY_QUANTITY);
    		dto.setStatus(1);
    		
    		final String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1120));
    		final String randomStr = AndroidUtil.getN();
            BaseEncodeWithRefreshAsynchTask task = new BaseEncodeWithRefreshAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(1121), api, randomStr, false, 1, null);
            task.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {

				@Override
				public void setStr(String response, PullToRefreshLayout pullToRefreshLayout) {
					ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
					if(StringDecoder.decode(217).equals(res.getCode())) {
						String decodeResponseDto = AndroidUtil.deCodeJson(res.getData(), randomStr);
						JSONObject jo = JSON.parseObject(decodeResponseDto);
						String txt = jo.getString(StringDecoder.decode(218));
						List<Map<String, Object>> mData = getData(txt);
						// A non-empty list sets the count badge on iv_refresh. An empty list, or
						// any failure code, hides and drops the badge.
						if (mData != null && mData.size() > 0) {
							if(showPopupWindow) {
								showPushMessagesWindow(mData);
							}
							int count = mData.size();
							String countS = StringDecoder.decode(219);
							// Counts above 9 show a fixed StringDecoder label instead of the
							// number. For example, 7 gives "7" plus a suffix, and 12 gives the
							// fixed label.
							if(count > 9) {
								countS = StringDecoder.decode(220);
							} else {
								countS = count + StringDecoder.decode(221);
							}
							// The badge is created lazily and set back to null whenever it is
							// hidden, so a null badge always means none is shown.
							if(badge == null) {
								badge = new BadgeView(mContext, iv_refresh);
							}
							badge.setText(countS);
							badge.show();
							badge.setBadgePosition(2);
						} else {
							if(badge != null) {
								badge.hide();
								badge = null;
							}
						}
					} else {
						// A failure code shows the server message as a toast even when this runs
						// from onResume, and the badge is removed.
						AndroidUtil.showToastMessage(mContext, res.getMessage());
						if(badge != null) {
							badge.hide();
							badge = null;
						}
					}
				}

				@Override
				public void setErr(PullToRefreshLayout pullToRefreshLayout) {
					
				}
	        });
            task.execute();
        }
	}

	/**
	 * Turns the JSON array text into one map per message, in array order. Text that is null or
	 * equals the StringDecoder value gives an empty list.
	 */
	private List<Map<String, Object>> getData(String data) {
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		String locale = AndroidUtil.getLanguage(mContext);
		if(data != null && !StringDecoder.decode(1084).equals(data)) {
			Map<String, Object> m1 = null;
			JSONArray txt = JSON.parseArray(data);
			for (int i = 0; i < txt.size(); i++) {
				m1 = new HashMap<String, Object>();
				// The name comes from a nested JSON string keyed by the locale, so a message
				// without an entry for the current locale gets a null name.
				m1.put(StringDecoder.decode(1085), JSON.parseObject(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(1086))).getString(locale));
				// This one field is optional: a failure reading it is printed and the map simply
				// lacks the key.
				try {
					m1.put(StringDecoder.decode(1087), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(1088)));
				} catch(Exception e) {
					e.printStackTrace();
				}
				m1.put(StringDecoder.decode(1089), locale);
				// The four string fields below are required. A missing one throws at toString(),
				// which ends the whole parse for every message.
				m1.put(StringDecoder.decode(1090), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(1091)).toString());
				m1.put(StringDecoder.decode(1092), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(1093)).toString());
				m1.put(StringDecoder.decode(1094), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(1095)).toString());
				m1.put(StringDecoder.decode(1096), JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(1097)).toString());
				// The last two fields are stored as Integer objects. The popup's item handler
				// casts one of them back with (Integer).
				m1.put(StringDecoder.decode(1098), JSON.parseObject(txt.get(i).toString()).getInteger(StringDecoder.decode(1099)));
				m1.put(StringDecoder.decode(1100), JSON.parseObject(txt.get(i).toString()).getInteger(StringDecoder.decode(1101)));
				listItem.add(m1);
			}
		}
		return listItem;
	}

	/**
	 * Dims the window to alpha 0.2 and shows the message list centered over ll_main_content. The
	 * more button, the close icon and an item tap each dismiss the popup and restore alpha 1.0.
	 */
	private void showPushMessagesWindow(final List<Map<String, Object>> mData) {
		setWindowAlpha(0.2f);
		final View view = ((LayoutInflater) mContext.getSystemService(StringDecoder.decode(1185))).inflate(2130903145, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Button btn_load_more = (Button) view.findViewById(2131755435);
		btn_load_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Users matching the StringDecoder value go to login for request 3; others need
				// wifi to open V2PushListActivity. The popup closes either way unless the tap was
				// a fast repeat.
				if(!AndroidUtility.isFastDoubleClick(500L)) {
					if(StringDecoder.decode(226).equals(username)) {
						Intent intent = new Intent(V2HomeActivity.this, V2LoginActivity.class);
						startActivityForResult(intent, 3);
					} else {
						if (NetWorkUtil.isWifiConnected()) {
				    		Intent i = new Intent(mContext, V2PushListActivity.class);
				    		startActivity(i);
						} else {
							AndroidUtil.showToastMessage(mContext, 2131296537);
						}
					}
					popupWindow.dismiss();
					setWindowAlpha(1.0f);
				}
			}
		});
		
		ImageView iv_close = (ImageView) view.findViewById(2131755436);
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				setWindowAlpha(1.0f);
			}
		});
		
		final ListView lv_push_message = (ListView) view.findViewById(2131755434);
		PushAdapter listItemAdapter = new PushAdapter(mContext, mData, true);
		lv_push_message.setAdapter(listItemAdapter);
		lv_push_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Type-2 items mark the message as received and open its URL in an external
				// viewer. Other types open WebViewShowNewsByNotifyActivity with title, url and
				// msgId. A missing URL becomes an empty string.
				if (!AndroidUtility.isFastDoubleClick()) {
					int realPosition = position;
					try {
						int type = (Integer) mData.get(realPosition).get("type");
						if(type == 2) {
							String urlStr = "";
							if(mData.get(realPosition).get("url") != null) {
								urlStr = mData.get(realPosition).get("url").toString();
							}
							String msgId = (String) mData.get(realPosition).get("msgId");
							receiveMessage(msgId);
							Uri uri = Uri.parse(urlStr);
			                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			                startActivity(intent);
						} else {
							Intent intent = new Intent(mContext, WebViewShowNewsByNotifyActivity.class);
	    	    			Bundle bundle = new Bundle();
	    					String urlStr = "";
	    					if(mData.get(realPosition).get("url") != null) {
	    						urlStr = mData.get(realPosition).get("url").toString();
	    					}
	    	    			bundle.putString("title", mData.get(realPosition).get("name").toString());
	    	    			bundle.putString("url", urlStr);
	    	    			bundle.putString("msgId", (String) mData.get(realPosition).get("msgId"));
	    	    			intent.putExtras(bundle);
	    	    			startActivity(intent);
						}
						// Dismissal comes after startActivity inside the try. If opening the URL
						// throws, for example because no activity handles it, the catch prints the
						// error and the popup stays open.
						popupWindow.dismiss();
						setWindowAlpha(1.0f);
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
	
		});
		// Not focusable and not touchable from outside, so taps outside do not close it. Together
		// with dispatchTouchEvent, only the popup's own controls respond.
		popupWindow.setFocusable(false);
		popupWindow.showAtLocation(ll_main_content, Gravity.CENTER, 0, 0);
		popupWindow.setOutsideTouchable(false);
		
	}

	/**
	 * Applies the alpha to the whole activity window. setAttributes is needed for the changed
	 * value to take effect.
	 */
	private void setWindowAlpha(float f) {
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
				.getAttributes();
		lp.alpha = f;
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	/**
	 * Reports a message as received, sending the saved token and the message id. The reply is only
	 * logged.
	 */
	private void receiveMessage(final String msgId) {
        final String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1159));
        final ReceiveMessageReqDto dto = new ReceiveMessageReqDto();
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setToken(preferenceHelper.getSavedData(StringDecoder.decode(1160), StringDecoder.decode(1161)));
        dto.setSendId(msgId);
        HashMap<String, String> map = new HashMap<String, String>(); 
		try {
			map = AndroidUtil.objectToMap(dto);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		Log.d(StringDecoder.decode(1162), api);
		// only the parameter names are logged, the values hold the token
        Log.d(StringDecoder.decode(1163), map.keySet().toString());
        String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(1164), api, randomStr, false, false);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String response) {
				Log.d(StringDecoder.decode(330), response);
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
	 * Uses the same user-id gate as the push query, with size 10 and start row 10 * 1 = 10.
	 * iv_new_product is shown only when the decoded data equals the StringDecoder value; any other
	 * data or code hides it.
	 */
	private void getHasNewProductsTask() {
        String userid = preferenceHelper.getSavedData(StringDecoder.decode(1105), StringDecoder.decode(1106));
        if(userid != null && !StringDecoder.decode(1107).equals(userid)) {
        	RecommendReqDto dto = new RecommendReqDto();
        	dto.setLocale(AndroidUtil.getLanguage(mContext));
        	dto.setUserId(userid);
    		dto.setSize(QUERY_QUANTITY);
    		dto.setStartRow(QUERY_QUANTITY*1);
    		dto.setCompanyCode(StringDecoder.decode(1108));
    		
    		final String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1109));
    		final String randomStr = AndroidUtil.getN();
            BaseEncodeWithRefreshAsynchTask task = new BaseEncodeWithRefreshAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(1110), api, randomStr, false, 1, null);
            task.setCallBack(new BaseEncodeWithRefreshAsynchTask.CallBack() {

				@Override
				public void setStr(String response, PullToRefreshLayout pullToRefreshLayout) {
					ResponseBasicEncodeDto responseDto = JSON.parseObject(response, ResponseBasicEncodeDto.class);
					if(StringDecoder.decode(387).equals(responseDto.getCode())) {
						String result = AndroidUtil.deCodeJson(responseDto.getData(), randomStr);
						if(StringDecoder.decode(388).equals(result)) {
							iv_new_product.setVisibility(View.VISIBLE);
						} else {
							iv_new_product.setVisibility(View.GONE);
						}
					} else {
						iv_new_product.setVisibility(View.GONE);
					}
				}

				@Override
				public void setErr(PullToRefreshLayout pullToRefreshLayout) {
				}

	        });
            task.execute();
        }
	}
	
	/**
	 * Downloads the named key file to HttpUtil.PUBLIC_KEY_PATH under HttpUtil.PUBLIC_KEY.
	 */
	private void downloadPKAsynchTask(final String name, final String id) {
        final String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1076) + name);
        DownloadAsynchTask loginTask = new DownloadAsynchTask(api, HttpUtil.PUBLIC_KEY_PATH, HttpUtil.PUBLIC_KEY);
        loginTask.setCallBack(new DownloadAsynchTask.CallBack() {

			@Override
			public void setStr(boolean response) {
				// The id is saved only on success, so a failed download is tried again the next
				// time getDefaultPKAsynchTask runs.
				if(response) {
					preferenceHelper.setDataSave(StringDecoder.decode(390), id);
				}
			}
	        
        });
        loginTask.execute();
	}
	
	/**
	 * Sends brand, model, the uaid extracted from the text and the locale. Both outcomes toast the
	 * server message; success also decodes and logs the data.
	 */
	private void getSuccessRateTask(String result) {
		String uaid = AndroidUtil.getUaid(result);
		GetSuccessRateReqDto dto = new GetSuccessRateReqDto();
		dto.setBrand(SystemUtil.getDeviceBrand());
		dto.setModel(SystemUtil.getSystemModel());
		dto.setUaid(uaid);
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1122));
		final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(1123), api, randomStr, true);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String response) {
				ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
				if(StringDecoder.decode(392).equals(res.getCode())) {
					AndroidUtil.showToastMessage(mContext, res.getMessage());
					String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
					Log.d(StringDecoder.decode(393), decodeStr);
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
 * Returning false without calling super drops every touch on the activity while the popup shows,
 * so the dimmed screen behind it cannot be used.
 */
@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (popupWindow != null && popupWindow.isShowing()) {
			return false;
		}
		return super.dispatchTouchEvent(event);
	}

	private void showStrDialog(String message) {
		showStrDialog(message, false);
	}

	private void showStrDialog(int id) {
		showStrDialog(getString(id), false);
	}

	/**
	 * Shows the message in a custom layout with one button. setCancelable(false) means back and
	 * outside taps cannot close it, so only that button does.
	 */
	private void showStrDialog(String message, boolean isSpan) {
		View view = ((LayoutInflater)getSystemService(StringDecoder.decode(1186))).inflate(2130903111, null);
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setView(view);
		TextView tv = (TextView) view.findViewById(R.id.text);
		
		SpannableString spannableString = new SpannableString(message);
		if(isSpan) {
			tv.setTextColor(getResources().getColor(2131624187));
			// With isSpan set, the last five characters are drawn at 20dp. For example, in "Code:
			// 12345" (length 11) the span covers indices 6 to 10, that is "12345". The message
			// needs at least five characters, since the span starts at length - 5.
			spannableString.setSpan(new AbsoluteSizeSpan(20, true), spannableString.length() - 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(spannableString);
		
		ab.setPositiveButton(2131296410, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ab.setCancelable(false);
		ab.show();
	}

	/**
	 * Opens SQRCFakeActivity with the scanned code, the extended info passed as errorMsg, and the
	 * fake flag chosen by the caller.
	 */
	private void onFake(String code, String errorMsg, boolean fake) {
		Bundle bundle = new Bundle();
		bundle.putString(StringDecoder.decode(1131), code);
		bundle.putString(StringDecoder.decode(1132), errorMsg);
		bundle.putBoolean(StringDecoder.decode(1133), fake);
		Intent i = new Intent(mContext, SQRCFakeActivity.class);
		i.putExtras(bundle);
		startActivity(i);
	}

    /**
     * Looks up product info for an NFC uaid off the main thread. The outcome codes are: 0 success,
     * -2 empty uaid, -3 no reply, -5 envelope error, -6 lookup error, -7 for 146004 or 146002, -8
     * for envelope error 150011, and -1 for an exception. onPostExecute turns each code into a
     * screen or a toast.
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
            // The loading dialog opens before the background work and is closed at the end of
            // onPostExecute on every path.
            pdHelper.showDialog(mContext, getString(R.string.loading_data));
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int rn = -1;
            try {
                String locale = AndroidUtil.getLanguage(mContext);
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
                // An empty uaid returns -2 after the location refresh but before any request is
                // built.
                if (nfcUaid == null || "".equals(nfcUaid)) {
                    rn = -2;
                    return rn;
                }

                // Overwrites the activity's drive_model with Build.MODEL. An empty model falls
                // back to the literal "Android" as phone type.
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

                // The trim applies only to this check, so whitespace-only locations are sent as an
                // empty gps value.
                if (locations == null || "".equals(locations.trim())) {
                    request.setGps("");
                } else {
                    request.setGps(locations);
                }

                // The address is sent as Base64 of its UTF-8 bytes; an empty or null address is
                // sent as an empty string.
                if (addressStr == null || "".equals(addressStr)) {
                    request.setGpsAddress("");
                } else {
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
                    // The timestamp in milliseconds from new Date().getTime() serves as randomNum
                    // for the per-user encryption call.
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
                    // The outer errCode belongs to the encrypted envelope. Only when it is 0 is
                    // the value decrypted with n and the inner errCode checked.
                    if (encodeResponseDto.getErrCode() == 0) {
                        response = AndroidUtility.decryptByAESByte(
                                encodeResponseDto.getValue(), n);
                        responseDto = JSON.parseObject(response,
                                RibbonUaidInfoByRecordResponseDto.class);
                        // 146004 and 146002 both map to -7. onPostExecute shows the server message
                        // for -6 and -7 alike.
                        if (responseDto.getErrCode() == 0) {
                            rn = 0;
                        } else if (responseDto.getErrCode() == 146004 || responseDto.getErrCode() == 146002) {
                            rn = -7;
                        } else {
                            rn = -6;
                        }
                    } else if (encodeResponseDto.getErrCode() == 150011) {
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
            // Success opens V2QueryProductInfoActivity for request 6 with addressStr and the
            // decrypted reply. Request 6's handler may then restart the scanner.
            if (result == 0) {
                Intent iNew = new Intent(mContext, V2QueryProductInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(10867), addressStr);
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
                AndroidUtil.showToastMessage(mContext,
                        encodeResponseDto.getErrMsg());
            } else if (result == -8) {
                AndroidUtil.showToastMessage(mContext,
                        encodeResponseDto.getErrMsg());
                // Envelope error 150011 shows its message and then runs logout(), which opens the
                // login screen for request 3.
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
            pdHelper.cancleDialog();
        }
    }

    /**
     * Fetches list type 1 for the company. On the success code the decoded data is saved as one
     * preference string; any other code changes nothing.
     */
    private void getBlackWhiteListTask() {
        GetListReqDto reqDto = new GetListReqDto();
        reqDto.setLocale(AndroidUtil.getLanguage(mContext));
        reqDto.setCompanyCode(StringDecoder.decode(1078));
        reqDto.setType(1);
        final String randomNum = AndroidUtil.getN();
        String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1079));
        BaseEncodeAsynchTask encodeAsynchTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(reqDto), StringDecoder.decode(1080), url, randomNum, false, false, 0);

        encodeAsynchTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                Log.d(StringDecoder.decode(915), StringDecoder.decode(916) + str);
                ResponseBasicEncodeDto basicEncodeDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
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
     * First step of an NFC read: asks toGiveAwayByNfc about the uaid. Server code 146001 gives rn
     * 0 and chains into ProductInfoQueryByNfcAsynchTask. 146002 gives -7 and other codes give -6,
     * and both show the server message.
     */
    private class IsGiftByNfcAsynchTask extends AsyncTask<Void, Void, Integer> {
        private String response = StringDecoder.decode(5350);
        public ToGiveAwayResponseDto responseDto;
        public EncodeResponseDto encodeResponseDto;
        public String nfcUaid = StringDecoder.decode(5352);
        public String decodeStr = StringDecoder.decode(5351);

        public IsGiftByNfcAsynchTask(String nfcUaid){
            this.nfcUaid = nfcUaid;
            // Also assigns the uaid to the activity's url field, which later product and ribbon
            // queries pass on.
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
                            // An empty decrypted reply is reported with the same code as an empty
                            // uaid, -2.
                            rn = -2;
                        } else {
                            responseDto = JSON.parseObject(response,
                                    ToGiveAwayResponseDto.class);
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
            return rn;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.d(StringDecoder.decode(5353), StringDecoder.decode(5354) + result + StringDecoder.decode(5355));
            // The dialog is closed before the next task starts, since that task opens its own
            // dialog in onPreExecute. nfcUaid here is this task's own field.
            if (result == 0) {
                pdHelper.cancleDialog();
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
     * Runs uploadLog off the main thread. rn becomes 0 only when the reply equals the
     * StringDecoder success value.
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
                // Only after a successful upload is the uploaded file, or folder, deleted and a
                // saved value overwritten. A failed upload leaves both for a later try.
                if (0 == result) {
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
     * Update check over the general encrypted call with app type 2 and sys type 1. The outcome
     * codes are 0 success, -3 no reply, -5 envelope error, -6 inner error and -1 exception, and
     * only 0 leads to a prompt.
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
                // The locale test picks msg and title, or msgEN and titleEN, by whether the locale
                // contains the StringDecoder value.
                if (locale.contains(StringDecoder.decode(1058))) {
                    msg = responseDto.getMsg();
                    title = responseDto.getTitle();
                } else {
                    msg = responseDto.getMsgEN();
                    title = responseDto.getTitleEN();
                }
                // Prompts only when the server's versionNum, parsed as an int, is greater than the
                // installed versionCode. For example, 42 against an installed 41 prompts, and 41
                // against 41 does not.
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
