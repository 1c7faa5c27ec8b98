package com.galtenex.mobile.android.cds.smf.activity;

import com.galtenex.mobile.android.cds.smf.R;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.galtenex.mobile.android.cds.smf.fragment.FourFragment;
import com.galtenex.mobile.android.cds.smf.fragment.OneFragment;
import com.galtenex.mobile.android.cds.smf.fragment.ThreeFragment;
import com.galtenex.mobile.android.cds.smf.fragment.TwoFragment;
import com.galtenex.mobile.android.cds.smf.menu.SlidingMenu;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.BadgeView;
import com.galtenex.mobile.android.cds.smf.widget.MyScrollView;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;
import java.text.SimpleDateFormat;

import decoder.StringDecoder;

/**
 * Home screen activity. It handles its own view clicks and keeps references to four fragments, a
 * sliding menu, location listeners and the saved preferences.
 */
public class V2HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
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
	 * This placeholder value is replaced in onCreate by the value read from preferences.
	 */
	public String username = StringDecoder.decode(1066);
	public Long lastSyncTime = 0L;
	public PreferenceHelper preferenceHelper = null;
	/**
	 * Static and mutable, so a change made through one instance is seen by all of them.
	 */
	public static int QUERY_QUANTITY = 10;
	public RelativeLayout rl_right;
	public ImageView iv_menu;
	public ImageView iv_search;
	public MyScrollView msv_menu;
	public LinearLayout ll_main_content;
	/**
	 * These flags are static, so every instance of this activity, and any other class that reads
	 * them, shares one value.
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
	public static String gpsStatic;
	public String historyData = StringDecoder.decode(1068);
	public int controller = 0;
	public String url = StringDecoder.decode(1069);
	public String x;
	public String y;
	public String scanFormat = StringDecoder.decode(1070);
	public SimpleDateFormat formatDateDay = new SimpleDateFormat(StringDecoder.decode(1071));
	private boolean isThirdPart = false;

	public String mClientId = StringDecoder.decode(1072);
	public String mRedirectUri = StringDecoder.decode(1073);
	private int typeId = 1;
	public int counter = 0;

	private View currentButton;
	public ImageView one;
	public ImageView iv_portrait;
	public TextView tv_head;
	public TextView tv_name;
	public OnArticleSelectedListener mListener;
	public static boolean isLogin = false;
	public TextView tv_integral;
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
	public PopupWindow popupWindow = null;
	/**
	 * Static and shared across instances; it starts as true.
	 */
	public static boolean scanLock = true;
	public String addressStr;

	static {
		// the decoder has to be set up for this class before any encoded string is read
		StringDecoder.initClass(V2HomeActivity.class, 7);
		// The first value is assigned here, once per class load, after the decoder has been set up
		// for this class.
		gpsStatic = StringDecoder.decode(1065);
	}

	/**
	 * Callback with no arguments; the mListener field holds the one registered instance.
	 */
	public interface OnArticleSelectedListener {
		void onArticleSelected();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, or Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 設置沒有標題欄
		setContentView(R.layout.v2_activity_homec);
		mContext = this;
		MyApplication.getAppManager().addActivity(V2HomeActivity.this);
		preferenceHelper = PreferenceHelper.getInstance(mContext);
		pdHelper = ProgressDialogHelper.getInstance();
		// preferenceHelper must be assigned first; the value read here replaces the field's
		// initial value and is the one getBundle later compares against.
		username = preferenceHelper.getSavedData(StringDecoder.decode(1252),
				StringDecoder.decode(1253));
		mMenu = (SlidingMenu) findViewById(R.id.mmenu);
		// gpsStatic is static, so this replaces the value set when the class was loaded, for every
		// instance; the most recent onCreate wins.
		gpsStatic = StringDecoder.decode(1254);
		initView();

		
		// The push service and the startup tasks run only when isThirdPart is false, and always
		// before the status bar and GPS setup below.
		if (!isThirdPart) {
			startPushService();
			initTask();
		}
		
		rl_bar = (RelativeLayout) findViewById(R.id.rl_bar);
		rl_menu_bar = (RelativeLayout) findViewById(R.id.rl_menu_bar);
		
		// The cast requires rl_bar's parent to be a RelativeLayout, or a ClassCastException is
		// thrown. The one params object is then handed to both rl_bar and rl_menu_bar, so both
		// bars share it and a later change to it affects both.
		RelativeLayout.LayoutParams linearParams =  (RelativeLayout.LayoutParams) rl_bar.getLayoutParams(); //取rl_bar当前的布局参数
		
		linearParams.height = getStatusBarHeight();
		

		// FILL_PARENT is the older name for MATCH_PARENT, so the bar spans its parent's full
		// width.
		linearParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
		

		rl_bar.setLayoutParams(linearParams);
		rl_menu_bar.setLayoutParams(linearParams);
		
		// This must stay after rl_bar and rl_menu_bar are looked up, because below KitKat it hides
		// them and would hit a NullPointerException if they were still null.
		initSystemBar(this); 
		getGPS();
		getBundle();
	}

	/**
	 * Returns the status bar height in pixels, or 0 when the resource is not found. Then both
	 * placeholder bars are sized to zero height.
	 */
	public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier(StringDecoder.decode(1207), StringDecoder.decode(1208), StringDecoder.decode(1209));
        // getIdentifier returns 0 when nothing matches, and 0 is never a valid resource id, so
        // only a positive id is looked up.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

	
	// enable the transparent status bar
	public void initSystemBar(Activity activity) {
	    // FLAG_TRANSLUCENT_STATUS only exists from API 19 (KitKat). On older devices the content
	    // stays below the status bar, so the placeholder bars that would pad for it are removed
	    // instead.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        setTranslucentStatus(activity, true);
	   }else{
		   rl_bar.setVisibility(View.GONE);
		   rl_menu_bar.setVisibility(View.GONE);
	   }
	}
	
	/**
	 * This only silences the lint API check; the caller's SDK check is what keeps it off devices
	 * below API 19.
	 */
	@TargetApi(19)
	private static void setTranslucentStatus(Activity activity,
			boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets just this flag and leaves the window's other flags alone; the AND with the
			// inverse clears only this one.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// Edits to the attributes object have no effect until it is passed back to the window.
		win.setAttributes(winParams);
	}

	/**
	 *
	 * 獲取從bundle中傳遞過來的數據
	 */
	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// A missing key gives null, and the constant-first equals then just returns false
			// instead of throwing.
			String loginType = bundle
					.getString(StringDecoder.decode(1081));
			if(StringDecoder.decode(1082).equals(loginType) && StringDecoder.decode(1083).equals(username)){

				Intent intent = new Intent(this, V2LoginActivity.class);
				// Request code 3 identifies this login result when it comes back through
				// onActivityResult.
				startActivityForResult(intent, 3);
			}
		}
	}
}
