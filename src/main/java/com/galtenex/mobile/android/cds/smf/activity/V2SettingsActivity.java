/*
 * Drives a settings screen for the current user: it flips stored toggles, opens sub-screens and
 * web pages, checks for app updates and replaces the profile picture. Nearly all state lives in
 * preferenceHelper and is read again at each action, and username is reloaded in onCreate,
 * onResume and on back. The portrait flow is a chain of activity results: a gallery pick
 * (ALBUM_PIC) or camera capture (request 1) leads to startPhotoZoom (request 2). Its output is
 * saved by getImageToView, sent by UploadAsynchTask through uploadPhoto, and registered with the
 * server by registerAsynchTask. Network work runs in AsyncTask subclasses or BaseEncodeAsynchTask
 * callbacks, which share the inherited pdHelper progress dialog.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import com.galtenex.mobile.android.cds.smf.R;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.PicInfoResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.PicTimeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.model.UaidDetailResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UpdateRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.UpdateResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UserBto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.GetClientIdByNameResponseDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.APPReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.GetUsetReqDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.GetClientIdByNameAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.Utility;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONDeserializer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import decoder.StringDecoder;

/**
 * Row clicks are routed to onClick below. preferenceHelper, pdHelper, mContext and mActivity are
 * not declared here, so they come from Base1Activity.
 */
public class V2SettingsActivity extends Base1Activity implements
		View.OnClickListener {
	/** 相册选择图片标识码 */
	public static final int ALBUM_PIC = 0;
	public static final int RESULT_REQUEST_CODE = 0;
	public static final int RESULT_EASY_LOGIN = 0;
	public static final int TAKE_PHOTO = 0;
	public TextView tv_head;
	private ImageView back;
	public RelativeLayout rl_change_password;
	public RelativeLayout rl_change_skin;
	public RelativeLayout rl_gift_controller;
	public ImageView iv_gift_controller_bg;
	public ImageView iv_gift_controller_1;
	public ImageView iv_gift_controller_2;
	public RelativeLayout rl_gesture_controller;
	public ImageView iv_gesture_controller_bg;
	public ImageView iv_gesture_controller_1;
	public ImageView iv_gesture_controller_2;
	public RelativeLayout rl_gesture;
	public RelativeLayout rl_about;
	public RelativeLayout rl_update;
	public RelativeLayout rl_feedback;
	public RelativeLayout rl_oauth;
	public RelativeLayout rl_data_policy;
	public LinearLayout ll_personal;
	public TextView tv_name;
	public TextView tv_integral;
	public TextView tv_oauth;
	public TextView tv_settings_user_manager;

	private ImageView iv_portrait;

	/**
	 * Keys everything user-specific: portrait file names, the upload and download requests, and
	 * the local database row. It is compared against a decoded marker name that selects the
	 * anonymous layout in initView.
	 */
	public String username = StringDecoder.decode(6832);
	public static boolean RESET_PASS;

	/**
	 * Cached copies of the two toggle preferences; setGift, setGesture and onClick reload them
	 * from preferenceHelper before every use.
	 */
	public String gift_controller = StringDecoder.decode(6833);
	public String gesture_controller = StringDecoder.decode(6834);

	/**
	 * Folder segments under FileUtils.SDPATH: path is handed to the download in
	 * DownloadAsynchTask, and temporaryPath holds the cropped image between getImageToView and
	 * uploadPhoto.
	 */
	public String path = StringDecoder.decode(6835);
	public String temporaryPath = StringDecoder.decode(6836);
	/**
	 * Crop output file, recreated with a time-based name in result cases ALBUM_PIC and 1; its file
	 * URI is kept in uriTemp.
	 */
	public File mCurrentPhotoFile = null;
    /**
     * Sent as the last obtain time by CheckLastPicAsynchTask; it stays 0 unless the local user row
     * holds a nonzero sync time.
     */
    public Long lastSyncTime = 0l;
	public Intent tData;
	/**
	 * Set only when the login screen returns result code 2; back navigation then passes result 2
	 * on to the caller.
	 */
	public boolean isLogin = false;

	/**
	 * The crop destination; result case 2 decodes the bitmap from here rather than from the
	 * returned intent, so it must keep its value between startPhotoZoom and that result.
	 */
	private Uri uriTemp;
	/**
	 * The file the capture intent writes to; created before the camera starts and read back as the
	 * crop source in result case 1.
	 */
	private File mCurrentPhotoFileTemp = null;
	private LinearLayout ll_popup;
	/**
	 * Bottom popup with the portrait actions, built once in init and shown from the ll_personal
	 * click.
	 */
	private PopupWindow pop = null;
	/**
	 * Root view passed to showAtLocation; it is the view actually installed as content in
	 * onCreate.
	 */
	private View parentView;

	/**
	 * Built with the no-argument constructor while the activity is created, so it binds to the
	 * main looper and handleMessage may update views. DownloadAsynchTask sends what = 1 after a
	 * successful download.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bitmap bm = null;
				try {
					// A read failure is only logged; bm stays null and the default avatar is shown
					// instead.
					bm = readFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bm != null) {
					iv_portrait.setImageBitmap(bm);
				} else {
					iv_portrait.setImageResource(R.mipmap.me_default_avatar);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	public static final String CLIENT_ID = null;

	public static final String CLIENT_NAME = null;

	public static final String REDIRECT_URI = null;

	public static final String PACKAGENAME = null;

	public static final String TAG = null;

	static {
		// Runs at class initialization, before any instance exists, so it precedes the decode
		// calls in the instance field initializers above.
		StringDecoder.register(V2SettingsActivity.class, 195);
		RESET_PASS = false;
	}

	/**
	 * 重写onCreate方法，在初始化界面的时候完成加载
	 * 
	 * @param savedInstanceState
	 *            Bundle类型，保存活动的临时数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_v2_settings);
		// The inflated layout becomes the content in the next line, so parentView is the live root
		// that the popup is anchored to.
		parentView = getLayoutInflater().inflate(
				R.layout.activity_v2_settings, null);
		setContentView(parentView);

		// Must be loaded before initView, which branches on it.
		username = preferenceHelper.getSavedData(StringDecoder.decode(6938), StringDecoder.decode(6939));

		// init binds every view field that initView, setGift and setGesture write to, so it has to
		// run first.
		init();
		initView();
		setGift();
		setGesture();
		if (!AndroidUtil.isCameraUseable(mContext)) {
			AndroidUtil.cameraAlert(mContext);
		}
		// Runtime permissions exist from API 23; on earlier versions the check and the alert are
		// skipped.
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			if (mActivity.checkSelfPermission(StringDecoder.decode(6940)) != PackageManager.PERMISSION_GRANTED) {
				AndroidUtil.writeAlert(mContext);
			}
		}
	}

	/**
	 * 根据当前用户显示或隐藏与用户相关的设置项
	 */
	private void initView() {
		// The marker name gets the anonymous layout: default avatar and name, with the points,
		// password and user-manager rows hidden. Any other user sees their name and a portrait
		// loaded from the server by setPhoto. The authorization row and its label are hidden in
		// both branches.
		if (StringDecoder.decode(6854).equals(username)) {
			tv_integral.setVisibility(View.GONE);
			iv_portrait.setImageResource(R.mipmap.me_default_avatar);
			tv_name.setText(R.string.us_name);
			rl_change_password.setVisibility(View.GONE);
			tv_oauth.setVisibility(View.GONE);
			rl_oauth.setVisibility(View.GONE);
			tv_settings_user_manager.setVisibility(View.GONE);
		} else {
			tv_integral.setVisibility(View.VISIBLE);
			tv_name.setText(username);
			setPhoto();
			rl_change_password.setVisibility(View.VISIBLE);
			tv_oauth.setVisibility(View.GONE);
			rl_oauth.setVisibility(View.GONE);
			tv_settings_user_manager.setVisibility(View.VISIBLE);
		}
	}

	public void init() {

		// Focusable and outside-touchable with a background drawable, so a tap outside the popup
		// closes it.
		pop = new PopupWindow(this);

		View view1 = getLayoutInflater().inflate(R.layout.choose_pic_item, null);

		ll_popup = (LinearLayout) view1.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view1);

		RelativeLayout parent = (RelativeLayout) view1.findViewById(R.id.parent);
		Button bt1 = (Button) view1.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view1
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view1.findViewById(R.id.item_popupwindows_cancel);
		Button bt4 = (Button) view1
				.findViewById(R.id.item_popupwindows_check_photo);

		// Tapping the popup's outer area closes it. Every handler below also dismisses it and
		// clears the slide-in animation started in onClick.
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});

		// Reloads the user's details from the server through getUser_2, but only on Wi-Fi;
		// otherwise a Wi-Fi toast is shown.
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (NetWorkUtil.isWifiConnected()) {
					getUser_2();
				} else {
					AndroidUtil.showToastMessage(mContext,
							R.string.sm_no_net_wifi);
				}
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Starts image capture into a fresh time-named file, whose result arrives as request 1. If
		// no activity can handle the intent, the error is logged and the popup still closes.
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					File vDirPath = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
									.getAbsolutePath()
									+ File.separator
									+ StringDecoder.decode(2869));
					if (!vDirPath.exists()) {
						vDirPath.mkdirs();
					}
					mCurrentPhotoFileTemp = new File(vDirPath,
							getPhotoFileName());
					Intent intent = getTakePickIntent(mCurrentPhotoFileTemp);
					startActivityForResult(intent, 1);

				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Opens the media-store image picker; its result arrives under ALBUM_PIC.
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intentFromGallery = new Intent(StringDecoder.decode(2777), null);
				intentFromGallery.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						StringDecoder.decode(2778));
				startActivityForResult(intentFromGallery, ALBUM_PIC);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Views of the main content; these lookups work because setContentView(parentView) has
		// already run.
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.ac_setting);
		back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(this);

		tv_settings_user_manager = (TextView) findViewById(R.id.tv_settings_user_manager);

		rl_change_password = (RelativeLayout) findViewById(R.id.rl_change_password);
		rl_change_skin = (RelativeLayout) findViewById(R.id.rl_change_skin);

		rl_gift_controller = (RelativeLayout) findViewById(R.id.rl_gift_controller);

		rl_gesture_controller = (RelativeLayout) findViewById(R.id.rl_gesture_controller);

		rl_gesture = (RelativeLayout) findViewById(R.id.rl_gesture);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rl_update = (RelativeLayout) findViewById(R.id.rl_update);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_oauth = (RelativeLayout) findViewById(R.id.rl_oauth);//OAUTH
	
		tv_oauth = (TextView) findViewById(R.id.tv_oauth);
		rl_data_policy = (RelativeLayout) findViewById(R.id.rl_data_policy);

		rl_change_password.setOnClickListener(this);
		rl_change_skin.setOnClickListener(this);
		rl_gift_controller.setOnClickListener(this);
		rl_gesture_controller.setOnClickListener(this);
		rl_gesture.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rl_update.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_oauth.setOnClickListener(this);
		rl_data_policy.setOnClickListener(this);

		iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_integral = (TextView) findViewById(R.id.tv_integral);

		iv_gift_controller_bg = (ImageView) findViewById(R.id.iv_gift_controller_bg);
		iv_gift_controller_1 = (ImageView) findViewById(R.id.iv_gift_controller_1);
		iv_gift_controller_2 = (ImageView) findViewById(R.id.iv_gift_controller_2);

		iv_gesture_controller_bg = (ImageView) findViewById(R.id.iv_gesture_controller_bg);
		iv_gesture_controller_1 = (ImageView) findViewById(R.id.iv_gesture_controller_1);
		iv_gesture_controller_2 = (ImageView) findViewById(R.id.iv_gesture_controller_2);
		ll_personal = (LinearLayout) findViewById(R.id.ll_personal);

		ll_personal.setOnClickListener(this);

	}

	/**
	 * Reads the toggle with a decoded default and shows the matching switch image;
	 * iv_gift_controller_1 and _2 are made mutually exclusive, so exactly one is visible.
	 */
	public void setGift() {
		gift_controller = preferenceHelper.getSavedData(StringDecoder.decode(6959), StringDecoder.decode(6960));

		if (StringDecoder.decode(6961).equals(gift_controller)) {
			iv_gift_controller_bg.setImageResource(R.mipmap.setting_btn_close);
			iv_gift_controller_1.setVisibility(View.VISIBLE);
			iv_gift_controller_2.setVisibility(View.GONE);
		} else {
			iv_gift_controller_bg.setImageResource(R.mipmap.setting_btn_open);
			iv_gift_controller_1.setVisibility(View.GONE);
			iv_gift_controller_2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same pattern as setGift, applied to the gesture preference and its three views.
	 */
	public void setGesture() {
		gesture_controller = preferenceHelper.getSavedData(StringDecoder.decode(6956), StringDecoder.decode(6957));

		if (StringDecoder.decode(6958).equals(gesture_controller)) {
			iv_gesture_controller_bg.setImageResource(R.mipmap.setting_btn_close);
			iv_gesture_controller_1.setVisibility(View.VISIBLE);
			iv_gesture_controller_2.setVisibility(View.GONE);
		} else {
			iv_gesture_controller_bg.setImageResource(R.mipmap.setting_btn_open);
			iv_gesture_controller_1.setVisibility(View.GONE);
			iv_gesture_controller_2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:

			// Reloads the user so that a login in a child screen counts. Result 2 is set only if
			// the stored user is not the marker name and a login returned during this visit.
			username = preferenceHelper.getSavedData(StringDecoder.decode(6932), StringDecoder.decode(6933));
			if (!StringDecoder.decode(6934).equals(username) && isLogin) {
				setResult(2);
			}
			finish();
			break;
		case R.id.ll_personal:
			// The marker user goes to the login screen (request 3); anyone else gets the portrait
			// popup, slid in from the bottom.
			if (StringDecoder.decode(6935).equals(username)) {
				Intent intent = new Intent(mContext, V2LoginActivity.class);
				startActivityForResult(intent, 3);
			} else {
				ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
						R.anim.activity_translate_in));
				pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.rl_change_password:
			Intent intent = new Intent(mContext, V2ChangePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_change_skin:
			Intent intent_skin = new Intent(mContext, V2SettingSkinActivity.class);
			startActivity(intent_skin);
			break;
		case R.id.rl_gift_controller:

			// Flips the stored value between two decoded states, then redraws from the preference
			// so the switch shows what was saved.
			gift_controller = preferenceHelper.getSavedData(StringDecoder.decode(6879), StringDecoder.decode(6880));

			if (StringDecoder.decode(6881).equals(gift_controller)) {
				preferenceHelper.setDataSave(StringDecoder.decode(6882), StringDecoder.decode(6883));
			} else {
				preferenceHelper.setDataSave(StringDecoder.decode(6884), StringDecoder.decode(6885));
			}
			setGift();

			break;
		case R.id.rl_gesture_controller:
			// Same flip-and-redraw as the gift toggle, applied to the gesture preference.
			gesture_controller = preferenceHelper.getSavedData(StringDecoder.decode(6886), StringDecoder.decode(6887));

			if (StringDecoder.decode(6888).equals(gesture_controller)) {
				preferenceHelper.setDataSave(StringDecoder.decode(6889), StringDecoder.decode(6890));
			} else {
				preferenceHelper.setDataSave(StringDecoder.decode(6891), StringDecoder.decode(6892));
			}
			setGesture();
			break;
		case R.id.rl_gesture:// gesture
			// When the stored value differs from the expected one, LocusSetActivity opens
			// directly. When it matches, a dialog offers two buttons; both open
			// LocusLoginActivity, each with a different pair of decoded extras.
			String expected = StringDecoder.decode(6893);
			String result = preferenceHelper.getSavedData(StringDecoder.decode(6894), StringDecoder.decode(6895));
			if (!expected.equals(result)) {
				Intent setlock = new Intent(mContext, LocusSetActivity.class);
				startActivity(setlock);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(R.string.ub_gesture_settings_dialog);
				builder.setPositiveButton(R.string.rs_next,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								Intent setlock = new Intent(mContext, LocusLoginActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putString(StringDecoder.decode(2691), StringDecoder.decode(2692));
								setlock.putExtras(mBundle);
								startActivity(setlock);
								dialog.dismiss();
							}
						});

				builder.setNegativeButton(2131296950,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {
								Intent setlock = new Intent(mContext, LocusLoginActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putString(StringDecoder.decode(2775), StringDecoder.decode(2776));
								setlock.putExtras(mBundle);
								startActivity(setlock);
								dialog.dismiss();
							}
						});
				builder.show();
			}
			break;
		case R.id.rl_about:// about
			Intent intent_about = new Intent(mContext, WebViewActivity.class);
			Bundle bundle = new Bundle();
			String appUrl = StringDecoder.decode(6896);
			// preferenceHelper is fetched again before reading. The language string picks one of
			// two URL layouts, each built as scheme (default AndroidUtil.HTTPS) + stored value +
			// fixed text + stored value + fixed text.
			preferenceHelper = PreferenceHelper.getInstance(mContext);
			String lan_about = AndroidUtil.getLanguage(mContext);
			if (lan_about.contains(StringDecoder.decode(6897))) {
				appUrl = preferenceHelper.getSavedData(StringDecoder.decode(6898), AndroidUtil.HTTPS)
						+ preferenceHelper.getSavedData(StringDecoder.decode(6899), StringDecoder.decode(6900))
						+ StringDecoder.decode(6901)
						+ preferenceHelper.getSavedData(StringDecoder.decode(6902), StringDecoder.decode(6903))
						+ StringDecoder.decode(6904);
			} else {
				appUrl = preferenceHelper.getSavedData(StringDecoder.decode(6907), AndroidUtil.HTTPS)
						+ preferenceHelper.getSavedData(StringDecoder.decode(6908), StringDecoder.decode(6909))
						+ StringDecoder.decode(6910)
						+ preferenceHelper.getSavedData(StringDecoder.decode(6911), StringDecoder.decode(6912))
						+ StringDecoder.decode(6913);
			}

			// The page title and the assembled URL are the two extras given to WebViewActivity.
			bundle.putString(StringDecoder.decode(6905), getString(R.string.ab_about));
			bundle.putString(StringDecoder.decode(6906), appUrl);
			intent_about.putExtras(bundle);
			startActivity(intent_about);
			break;
		case R.id.rl_update:// version
			// The update row runs updateTask, the BaseEncodeAsynchTask-based check, not
			// UpdateAsynchTask.
			updateTask();
			break;

		case R.id.rl_feedback:// feedback
			Intent intent_fb = new Intent(mContext,
					V2SettingFeedbackActivity.class);
			startActivity(intent_fb);
			break;
		case R.id.rl_oauth:// oauth
			// The client id is fetched only if a given package is installed, as checked by
			// isAvilible; otherwise a dialog offers to open a web address built from stored
			// settings.
			if (isAvilible(mContext, StringDecoder.decode(6936))) {
				GetClientIdByNameAsynchTask getClientIdByNameTask = new GetClientIdByNameAsynchTask(
						mContext, StringDecoder.decode(6937));
				getClientIdByNameTask
						.setCallBack(new GetClientIdByNameAsynchTask.CallBack() {

							@Override
							public void setStr(String decodeStr) {
								// Every branch opens V2MOATHActivity for request 26. Only a
								// non-null reply that differs from the decoded marker and has
								// errCode 0 supplies the server's client id and redirect URI; the
								// other two branches pass fixed decoded values in two extras.
								if (decodeStr != null
										&& !StringDecoder.decode(3337).equals(decodeStr)) {
									GetClientIdByNameResponseDto getClientIdByNameResponseDto = JSON
											.parseObject(
													decodeStr,
													GetClientIdByNameResponseDto.class);
									if (getClientIdByNameResponseDto
											.getErrCode() == 0) {
										Intent intent = new Intent(mContext,
												V2MOATHActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString(StringDecoder.decode(3338),
												getClientIdByNameResponseDto
														.getClientId());
										bundle.putString(
												StringDecoder.decode(3339),
												getClientIdByNameResponseDto
														.getRedirectUri());
										intent.putExtras(bundle);
										startActivityForResult(intent, 26);
									} else {
										Intent intent = new Intent(mContext,
												V2MOATHActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString(StringDecoder.decode(3340), StringDecoder.decode(3341));
										bundle.putString(StringDecoder.decode(3342),
												StringDecoder.decode(3343));
										intent.putExtras(bundle);
										startActivityForResult(intent, 26);
									}
								} else {
									Intent intent = new Intent(mContext,
											V2MOATHActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString(StringDecoder.decode(3344), StringDecoder.decode(3345));
									bundle.putString(StringDecoder.decode(3346),
											StringDecoder.decode(3347));
									intent.putExtras(bundle);
									startActivityForResult(intent, 26);
								}
							}
						});
				getClientIdByNameTask.execute();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(mContext.getString(R.string.su_not_installed));
				builder.setPositiveButton(R.string.rs_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								intent.setAction(StringDecoder.decode(3306));
								String ip = preferenceHelper.getSavedData(
										StringDecoder.decode(3307), StringDecoder.decode(3308));
								String port = preferenceHelper.getSavedData(
										StringDecoder.decode(3309), StringDecoder.decode(3310));
								String http = preferenceHelper
										.getSavedData(StringDecoder.decode(3311), AndroidUtil.HTTP);
								// Assembled as scheme (default AndroidUtil.HTTP) + ip + separator
								// + port + suffix, all read from preferences except the two fixed
								// pieces, and opened with a decoded action.
								String url = http + ip + StringDecoder.decode(3312) + port
										+ StringDecoder.decode(3313);
								Uri content_url = Uri.parse(url);
								intent.setData(content_url);
								startActivity(intent);

							}
						});
				builder.setNegativeButton(R.string.rs_no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}

			break;
		case R.id.rl_data_policy:// data
			Intent intent_sp = new Intent(mContext, WebViewActivity.class);
			Bundle bundle_sp = new Bundle();
			String spUrl = StringDecoder.decode(6914);
			preferenceHelper = PreferenceHelper.getInstance(mContext);
			String lan_sp = AndroidUtil.getLanguage(mContext);
			// Same two-layout URL construction as the about row, opened in WebViewActivity under
			// the data-policy title.
			if (lan_sp.contains(StringDecoder.decode(6915))) {
				spUrl = preferenceHelper.getSavedData(StringDecoder.decode(6916), AndroidUtil.HTTPS)
						+ preferenceHelper.getSavedData(StringDecoder.decode(6917), StringDecoder.decode(6918))
						+ StringDecoder.decode(6919)
						+ preferenceHelper.getSavedData(StringDecoder.decode(6920), StringDecoder.decode(6921))
						+ StringDecoder.decode(6922);
			} else {
				spUrl = preferenceHelper.getSavedData(StringDecoder.decode(6925),
						AndroidUtil.HTTPS)
						+ preferenceHelper.getSavedData(StringDecoder.decode(6926), StringDecoder.decode(6927))
						+ StringDecoder.decode(6928)
						+ preferenceHelper.getSavedData(StringDecoder.decode(6929), StringDecoder.decode(6930))
						+ StringDecoder.decode(6931);
			}
			bundle_sp.putString(StringDecoder.decode(6923), getString(R.string.cu_data_policy));
			bundle_sp.putString(StringDecoder.decode(6924), spUrl);
			intent_sp.putExtras(bundle_sp);
			startActivity(intent_sp);
			break;
		default:
			break;
		}
	}

	/**
	 * onActivityResult 方法：在手机上选择照片后，对照片的处理. 参数 requestCode 请求码 resultCode 结果码
	 * data 数据信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on request code. ALBUM_PIC (gallery) and 1 (camera) both lead to
		// startPhotoZoom, 2 is the crop result, 3 the login screen and 26 the authorization
		// screen. In the photo cases a result other than RESULT_OK does nothing.
		switch (requestCode) {
		case ALBUM_PIC:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					try {
						// 在sd卡指定位置创建一个文件
						File vDirPath = new File(
								Environment
										.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
										.getAbsolutePath()
										+ File.separator
										+ StringDecoder.decode(6871));
						// mkdirs also creates any missing parent folders of the target directory.
						if (!vDirPath.exists())
							vDirPath.mkdirs();
						mCurrentPhotoFile = new File(vDirPath,
								getPhotoFileName());
						uriTemp = Uri.fromFile(mCurrentPhotoFile);
						// data.getData() is the picked image; the crop is told to write to
						// uriTemp, a plain file URI.
						startPhotoZoom(data.getData(), uriTemp);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;

		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// 处理拍照返回
				try {
					// 在sd卡指定位置创建一个文件
					File vDirPath = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
									.getAbsolutePath()
									+ File.separator
									+ StringDecoder.decode(6872));
					if (!vDirPath.exists())
						vDirPath.mkdirs();
					mCurrentPhotoFile = new File(vDirPath, getPhotoFileName());
					if (android.os.Build.VERSION.SDK_INT >= 24) {
						uriTemp = Uri.fromFile(mCurrentPhotoFile);
						Uri photoUri = FileProvider.getUriForFile(mContext,
								StringDecoder.decode(6873),
								mCurrentPhotoFileTemp);
						startPhotoZoom(photoUri, uriTemp);

					} else {
						uriTemp = Uri.fromFile(mCurrentPhotoFile);
						startPhotoZoom(Uri.fromFile(mCurrentPhotoFileTemp),
								uriTemp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// The crop wrote to uriTemp, so the bitmap is decoded from there. Upload
					// starts only if getImageToView saved it; otherwise a failure toast is shown.
					if (getImageToView(BitmapUtil.getBitmapFromUri(uriTemp,
							mContext))) {
						UploadAsynchTask uploadTask = new UploadAsynchTask();
						uploadTask.execute();
					} else {
						AndroidUtil.showToastMessage(mContext, R.string.sm_failed);
					}
				}
			}
			break;
		case 3:
			// The login screen signals success with result code 2, not RESULT_OK. The flag makes
			// back navigation report 2 upward, and setPhoto refreshes the portrait.
			if (resultCode == 2) {
				isLogin = true;
				setPhoto();
			}
			break;
		case 26:
			if (resultCode == Activity.RESULT_OK) {
				// The authorization screen returns a string extra. If the target package is
				// installed, that string is appended to a decoded prefix to form a URI and also
				// sent as an extra under a decoded action. Otherwise the same prompt as the
				// authorization row is shown.
				if (isAvilible(mContext, StringDecoder.decode(6874))) {
					String str = (String) data.getExtras().get(StringDecoder.decode(6875));
					Uri uri = Uri.parse(StringDecoder.decode(6876) + str);
					Intent sendIntent = new Intent(StringDecoder.decode(6877), uri);
					sendIntent.putExtra(StringDecoder.decode(6878), str);
					startActivity(sendIntent);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setMessage(mContext.getString(R.string.su_not_installed));
					builder.setPositiveButton(R.string.rs_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									intent.setAction(StringDecoder.decode(10039));
									String ip = preferenceHelper.getSavedData(
											StringDecoder.decode(10040), StringDecoder.decode(10041));
									String port = preferenceHelper.getSavedData(
											StringDecoder.decode(10042), StringDecoder.decode(10043));
									String http = preferenceHelper
											.getSavedData(StringDecoder.decode(10044),
													AndroidUtil.HTTP);
									String url = http + ip + StringDecoder.decode(10045) + port
											+ StringDecoder.decode(10046);
									Uri content_url = Uri.parse(url);
									intent.setData(content_url);
									startActivity(intent);

								}
							});
					builder.setNegativeButton(R.string.rs_no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				}
			}
			break;
		}
	}

	public void setPhoto() {
		// The portrait URL is the API base from apiBuild plus the stored portrait value; Glide
		// shows the default avatar while it loads.
		String user_portrait = AndroidUtil.apiBuild(mContext,
				StringDecoder.decode(6962))
				+ preferenceHelper.getSavedData(StringDecoder.decode(6963), StringDecoder.decode(6964));
		Glide.with(mContext).load(user_portrait).placeholder(R.mipmap.me_default_avatar)
				.into(iv_portrait);
	}

	/**
	 * readFile 方法：从文件中读取图片
	 * 
	 * @return Bitmap 类型
	 * @throws Exception
	 *             读取文件失败时抛出
	 */
	public Bitmap readFile() throws Exception {
		// 获取头像
		Bitmap bm;
		// A null or marker username, or a missing file, gives the bundled default avatar.
		// Otherwise the per-user file is read into one array and decoded with the options from
		// AndroidUtil.setOptions.
		if (username != null && !StringDecoder.decode(6951).equals(username)) {
			File file = new File(FileUtils.SDPATH + StringDecoder.decode(6952) + StringDecoder.decode(6953)
					+ StringDecoder.decode(6954) + username + StringDecoder.decode(6955));
			if (file.exists()) {
				byte[] data = null;
				long flen = file.length();
				data = new byte[(int) flen];
				BufferedInputStream in = new BufferedInputStream(
						new FileInputStream(file));
				in.read(data);
				in.close();
				BitmapFactory.Options option = new BitmapFactory.Options();
				option = AndroidUtil.setOptions(option);
				bm = BitmapFactory
						.decodeByteArray(data, 0, data.length, option);
			} else {
				bm = BitmapFactory.decodeResource(mContext.getResources(),
						R.mipmap.me_default_avatar);
			}
		} else {
			bm = BitmapFactory.decodeResource(mContext.getResources(),
					R.mipmap.me_default_avatar);
		}
		return bm;
	}

	/**
	 * updateTask 方法：发给后台的异步任务，判断App的更新.
	 */
	private void updateTask() {
		// The request carries a decoded company code and app code, the installed versionCode and
		// the locale; the JSON of this DTO is the body handed to the task.
		APPReqDto updateRequestDto = new APPReqDto();
		String appCode = StringDecoder.decode(6863); // 应用代码
		updateRequestDto.setCompanyCode(StringDecoder.decode(6862));
		updateRequestDto.setAppCode(appCode); 
		updateRequestDto.setVersionNum(getAppVersionCode(getApplicationContext())); 
		updateRequestDto.setLocale(AndroidUtil.getLanguage(mContext));
		HashMap<String, String> hashMap = new HashMap<String, String>();
		try {
			hashMap = AndroidUtil.objectToMap(updateRequestDto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String api = AndroidUtil.apiBuild(mContext,
				StringDecoder.decode(6864));
		// The same randomKey goes to the task and is captured by the callback, which decodes the
		// response data with it, so both must use this one value.
		final String randomKey = AndroidUtil.getN();
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(updateRequestDto), StringDecoder.decode(6865), api,
				randomKey, false,0);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String response) {
				ResponseBasicEncodeDto responseDto = JSON.parseObject(response,
						ResponseBasicEncodeDto.class);
				Log.d(StringDecoder.decode(9966), response);
				// A matching code string means success, and the decoded payload is passed
				// unchanged to V2SettingUpdateActivity. Any other code shows the server's own
				// message.
				if (StringDecoder.decode(9967).equals(responseDto.getCode())) {
					String decodeStr = AndroidUtil.deCodeJson(
							responseDto.getData(), randomKey);
					Intent intent = new Intent(mContext,
							V2SettingUpdateActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString(StringDecoder.decode(9968), decodeStr);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					AndroidUtil.showToastMessage(mContext,
							responseDto.getMessage());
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

	// 上传用户头像
	private class UploadAsynchTask extends AsyncTask<Void, Void, Integer> {
		public ResponseBasicDto responseDto;
		/**
		 * Starts at a decoded default; doInBackground replaces it with uploadPhoto's reply, and
		 * onPostExecute parses it again.
		 */
		private String response = StringDecoder.decode(8787);

		@Override
		protected Integer doInBackground(Void... params) {
			int result = -1;
			try {
				// uploadPhoto runs on the worker thread. The result becomes 0 only when the reply
				// differs from the decoded marker and its errCode field is 0.
				response = uploadPhoto();
				Log.d(StringDecoder.decode(8788), StringDecoder.decode(8789) + response);
				if (!StringDecoder.decode(8790).equals(response)) {
					Integer errCode = JSON.parseObject(response).getInteger(
							StringDecoder.decode(8791));
					// A missing errCode (null) or a nonzero one leaves the result at -1, as does
					// any parse exception.
					if (errCode != null && errCode == 0) {
						result = 0;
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
			Log.d(StringDecoder.decode(8792), StringDecoder.decode(8793) + result + StringDecoder.decode(8794));
			// On success, the first element of an array field in the reply is the image reference
			// passed to registerAsynchTask. The dialog stays open for that call, whose doSomething
			// callback cancels it. A parse failure closes it here with the vd_fail toast.
			if (result == 0) {
				try {
					String img = JSON
							.parseArray(
									JSON.parseObject(response).getString(StringDecoder.decode(8795)))
							.get(0).toString();
					// 注册
					registerAsynchTask(img);
				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext, R.string.vd_fail);
					pdHelper.cancleDialog();
				}
			} else {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.sm_failed);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext, getString(R.string.um_uploading));
		}
	}

	// 服务器上的最后更新时间与本地不同。启动下载
	private class DownloadAsynchTask extends AsyncTask<Void, Void, Integer> {
		public UaidDetailResponseDto responseDto;
		private boolean response = false;
		/**
		 * 0 means interactive, with a progress dialog and toasts; any other value runs without
		 * either.
		 */
		public Integer type = 0;// 是否弹下载出toast

		public DownloadAsynchTask(Integer type) {
			this.type = type;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int result = -1;
			try {

				String ip = preferenceHelper.getSavedData(StringDecoder.decode(5388), StringDecoder.decode(5389));
				String port = preferenceHelper.getSavedData(StringDecoder.decode(5390), StringDecoder.decode(5391));
				String http = preferenceHelper.getSavedData(StringDecoder.decode(5392), AndroidUtil.HTTP);

				// Built as scheme + ip + separator + port + AndroidUtil.CDSSERVER + fixed path +
				// username. The scheme decides between the HTTP and HTTPS download, and path and
				// username name where the file goes.
				String urls = http
						+ ip
						+ StringDecoder.decode(5393)
						+ port
						+ AndroidUtil.CDSSERVER
						+ StringDecoder.decode(5394)
						+ username;
				if (AndroidUtil.HTTP.equals(http))
					response = HttpUtil
							.downByHttp(urls, path, username);
				else
					response = HttpUtil.downByHttps(urls, path, username);
				Log.d(StringDecoder.decode(5395), StringDecoder.decode(5396) + response + StringDecoder.decode(5397));
				if (response)
					result = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Log.d(StringDecoder.decode(5398), StringDecoder.decode(5399) + result + StringDecoder.decode(5400));
			// Success sends what = 1 to myHandler, which decodes the saved file on the UI thread.
			// For type 0 the done toast follows right away, since sending the message does not
			// wait for that decoding.
			if (result == 0) {
				try {
					Message message = new Message();
					message.what = 1;
					myHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					if (type == 0) {
						AndroidUtil.showToastMessage(mContext,
								R.string.ut_resp_load_pic_failed);
					}
				}
				// 如果需要整个过程完成，要写在这里
				if (type == 0) {
					AndroidUtil.showToastMessage(mContext,
							R.string.ut_resp_load_pic_done);
				}
				pdHelper.cancleDialog();
			} else {
				pdHelper.cancleDialog();
				if (type == 0) {
					AndroidUtil.showToastMessage(mContext,
							R.string.ut_resp_load_pic_no);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (type == 0) {
				pdHelper.showDialog(mContext,
						getString(R.string.um_downloading));
			}
		}
	}

	// check上一张更新时间异步任务
	private class CheckLastPicAsynchTask extends
			AsyncTask<Void, Void, Integer> {
		/**
		 * Fixed API path, empty-reply marker and request tag for the latest-picture check, used in
		 * doInBackground.
		 */
		public static final String CHECK_LAST_PIC_API = "/webservice/user/checkTheLatestPic";
		public static final String EMPTY_RESPONSE = "";
		public static final String CHECK_LAST_PIC_PARAMETER = "checkTheLatestPic";

		{
			// Instance initializer; it runs before either constructor body, so registration
			// precedes the decode calls there.
			StringDecoder.register(CheckLastPicAsynchTask.class, 56);
		}

		public PicInfoResponseDto responseDto;
		public EncodeResponseDto encodeResponseDto;
		private String response;
		public String decodeStr;
		public Integer type = 0;// 是否弹下载出toast

		public CheckLastPicAsynchTask(Integer type) {
			super();
			response = StringDecoder.decode(6488);
			decodeStr = StringDecoder.decode(6489);
			this.type = type;
		}

		/**
		 * Leaves type at its initial 0, the interactive mode with dialog and toasts.
		 */
		public CheckLastPicAsynchTask() {
			super();
			response = StringDecoder.decode(6486);
			decodeStr = StringDecoder.decode(6487);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int result = -1;
			try {
				String locale = AndroidUtil.getLanguage(mContext);
				UserBto userBto = new UserBto();
				// The local database row for username supplies the sync time; a null or 0 value
				// keeps the field's previous value, 0 at first.
				userBto = SQLCipherDao.getCurrentUser(username);
				// 原来的用户同步时间
				if (userBto.getLastSyncTime() != null
						&& userBto.getLastSyncTime() != 0) {
					lastSyncTime = Long.valueOf(userBto.getLastSyncTime());
				}
				PicTimeRequestDto picTimeRequestDto = new PicTimeRequestDto();
				picTimeRequestDto.setUserName(username);
				picTimeRequestDto.setLastObtainTime(lastSyncTime);
				picTimeRequestDto.setLocale(locale);
				// serialize
				String requestValue = JSON.toJSONString(picTimeRequestDto);
				String tag = CHECK_LAST_PIC_PARAMETER;
				String api = CHECK_LAST_PIC_API;
				String key = AndroidUtil.getN();
				// The request is sent encrypted with a fresh random key, and the reply's value
				// field is decrypted with the same key below.
				response = AndroidUtility.getEncodeJsonByGeneral(requestValue,
						key, api, tag, mContext);
				if (response != null && !EMPTY_RESPONSE.equals(response.trim())) {
					encodeResponseDto = JSON.parseObject(response,
							EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode() == 0) {
						/** 解密的json值 **/
						decodeStr = AndroidUtility.decryptByAESByte(
								encodeResponseDto.getValue(), key);
						responseDto = new JSONDeserializer<PicInfoResponseDto>()
								.deserialize(decodeStr,
										PicInfoResponseDto.class);
						// 判断最后更新时间是否相同
						if (responseDto.getErrCode() == 145001) {
							result = -7;
						} else if (responseDto.getErrCode() == 145002) {
							result = -8;
						} else {
							result = -6;
						}
					} else {
						result = -5;
					}
				} else {
					result = -3;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Log.d(StringDecoder.decode(6490), StringDecoder.decode(6491) + result + StringDecoder.decode(6492));
			// Only for type 0 are the done toast and dialog cancel needed, since silent runs never
			// opened the dialog.
			if (result == -7) {
				if (type == 0) {
					AndroidUtil.showToastMessage(mContext,
							R.string.ut_resp_load_pic_done);

					pdHelper.cancleDialog();
				}
			} else if (result == -8) {// 下载的时间比本地新
				// 2 成功. 更新本地同步时间
				UserBto userBto = new UserBto();
				userBto.setUserName(username);
				userBto.setLastSyncTime(responseDto
						.getLastModifyTime());
				SQLCipherDao.updateUser(userBto);
				pdHelper.cancleDialog();

				if (NetWorkUtil.isWifiConnected()) {
					// 3 启动下载异步任务
					DownloadAsynchTask downloadTask = new DownloadAsynchTask(
							type);
					downloadTask.execute();
				} else {
					if (type == 0) {
						AndroidUtil.showToastMessage(mContext,
								R.string.sm_no_net_wifi);
					}
				}
			} else if (result == -3) {
				pdHelper.cancleDialog();
				if (type == 0) {
					AndroidUtil.showToastMessage(mContext, R.string.sm_no_net);
				}
			} else if (result == -6) {
				pdHelper.cancleDialog();
				// Reads responseDto, which is set only when the inner reply was parsed, the path
				// that leads to -6.
				if (type == 0) {
					AndroidUtil.showToastMessage(mContext,
							responseDto.getErrMsg());
				}
			} else if (result == -5) {
				pdHelper.cancleDialog();
				if (type == 0) {
					// Reads encodeResponseDto, set before the outer errCode check that leads to
					// -5.
					AndroidUtil.showToastMessage(mContext,
							encodeResponseDto.getErrMsg());
				}
			} else {
				pdHelper.cancleDialog();
				if (type == 0) {
					AndroidUtil.showToastMessage(mContext,
							R.string.sm_failed_other);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (type == 0) {
				pdHelper.showDialog(mContext,
						getString(R.string.um_updating));
			}
		}
	}

	// 检查新版本
	private class UpdateAsynchTask extends
			AsyncTask<Void, Void, Integer> {
		public UpdateResponseDto responseDto;
		public EncodeResponseDto encodeResponseDto;
		private String response = StringDecoder.decode(1029);
		public String decodeStr = StringDecoder.decode(1030);

		@Override
		protected Integer doInBackground(Void... params) {
			int result = -1;
			try {
				String locale = AndroidUtil.getLanguage(mContext);
				UpdateRequestDto updateRequestDto = new UpdateRequestDto();
				// Asks for the latest version with fixed app type 2 and system type 1, using the
				// same encrypt-and-decrypt exchange as CheckLastPicAsynchTask.
				updateRequestDto.setAppType(2);
				updateRequestDto.setSysType(1);
				updateRequestDto.setLocale(locale);
				// serialize
				String requestValue = JSON.toJSONString(updateRequestDto);
				String tag = StringDecoder.decode(1031);
				String api = StringDecoder.decode(1032);
				String key = AndroidUtil.getN();
				response = AndroidUtility.getEncodeJsonByGeneral(requestValue,
						key, api, tag, mContext);
				if (response != null && !StringDecoder.decode(1033).equals(response.trim())) {
					encodeResponseDto = JSON.parseObject(response,
							EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode() == 0) {
						/** 解密的json值 **/
						decodeStr = AndroidUtility.decryptByAESByte(
								encodeResponseDto.getValue(), key);
						responseDto = new JSONDeserializer<UpdateResponseDto>()
								.deserialize(decodeStr,
										UpdateResponseDto.class);
						// Inner errCode 0 gives 0; the remaining codes follow the same scheme as
						// CheckLastPicAsynchTask (-6, -5, -3, -1).
						if (responseDto.getErrCode() == 0) {
							result = 0;
						} else {
							result = -6;
						}
					} else {
						result = -5;
					}
				} else {
					result = -3;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The dialog is closed before branching, so every outcome ends with it dismissed.
			pdHelper.cancleDialog();
			if (result == 0) {
				// The server's version string is parsed as an integer and compared with the
				// installed versionCode. For example, server 12 against installed 11 opens the
				// update screen, while 11 against 11 shows the no-update toast.
				int i=Integer.parseInt(responseDto.getVersionNum());
				if (i> getAppVersionCode(getApplicationContext())) {
					Intent intent = new Intent(mContext,
							V2SettingUpdateActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString(StringDecoder.decode(1034), decodeStr);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					AndroidUtil.showToastMessage(mContext,
							R.string.sm_no_need_updata);
				}
			} else if (result == -3) {
				AndroidUtil.showToastMessage(mContext, R.string.sm_no_net);
			} else if (result == -6) {
				AndroidUtil.showToastMessage(mContext,
						responseDto.getErrMsg());
			} else if (result == -5) {
				AndroidUtil.showToastMessage(mContext,
						encodeResponseDto.getErrMsg());
			} else {
				AndroidUtil.showToastMessage(mContext,
						R.string.vd_serv_no_reps);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext,
					getString(R.string.um_checking));
		}
	}

	/**
     * 获取版本号
     * @return 当前应用的版本号
     */
    public static  Integer getAppVersionCode(Context context) {
        // Starts at 0 and keeps it if the package lookup throws, because the exception is
        // swallowed.
        Integer versionCode = 0;
        try {
            
            PackageManager pm = context.getPackageManager();
            // getPackageName()是当前应用的包名，0代表是获取版本信息
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {

        }
        return versionCode;
    }

    /**
     * 获取版本名称
     * @return 当前应用的版本名称
     */
    public static  String getAppVersionName(Context context) {
        // Starts at a decoded default and keeps it if the package lookup throws.
        String versionName = StringDecoder.decode(6837);
        try {
            
            PackageManager pm = context.getPackageManager();
            // getPackageName()是当前应用的包名，0代表是获取版本信息
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
        	
        }
        return versionName;
    }

	/**
	 * choosePhoto 方法选择照片
	 */
	private void choosePhoto() {
		// 提示窗口，让用户选择从哪里得到照片
		final CharSequence[] items = { getString(R.string.um_photots_camera),
				getString(R.string.rs_photots_album),
				getString(R.string.rs_cancel) };
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// Item 0 runs CheckLastPicAsynchTask on Wi-Fi to fetch the server copy, and item 1 starts
		// a capture (request 1); the else branch opens the gallery under ALBUM_PIC.
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {

					if (NetWorkUtil.isWifiConnected()) {
						// 1 check异步任务
						CheckLastPicAsynchTask checkLastPicTask = new CheckLastPicAsynchTask();
						checkLastPicTask.execute();
					} else {
						AndroidUtil.showToastMessage(mContext,
								R.string.sm_no_net_wifi);
					}

				} else if (item == 1) {
					try {
						// 在sd卡指定位置创建一个文件
						File vDirPath = new File(
								Environment
										.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
										.getAbsolutePath()
										+ File.separator
										+ StringDecoder.decode(10130));
						if (!vDirPath.exists()) {
							vDirPath.mkdirs();
						}
						mCurrentPhotoFileTemp = new File(vDirPath,
								getPhotoFileName());

						Intent intent = getTakePickIntent(mCurrentPhotoFileTemp);
						startActivityForResult(intent, 1);

					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					Intent intentFromGallery = new Intent(StringDecoder.decode(10131),
							null);
					intentFromGallery.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							StringDecoder.decode(10132));
					startActivityForResult(intentFromGallery, ALBUM_PIC);
				}
			}

		});
		builder.create().show();
	}

	/**
	 * getPhotoFileName 方法：为创建的文件命名
	 * 
	 * @return String类型，文件的名字
	 */
	private String getPhotoFileName() {
		// The name depends only on the current time, formatted with a decoded pattern, plus a
		// decoded suffix. A new SimpleDateFormat per call avoids sharing an instance of that
		// non-thread-safe class.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				StringDecoder.decode(6848));
		return dateFormat.format(date) + StringDecoder.decode(6849);
	}

	/**
	 * getTakePickIntent 方法：创建拍照用的 Intent
	 * 
	 * @param f
	 *            File实例，图片保存在这个文件中，后续对其操作
	 * @return Intent实例
	 */
	public Intent getTakePickIntent(File f) {
		Intent intent = null;
		// From API 24 the file is exposed through FileProvider with a decoded authority, which
		// must match a provider the app declares; earlier versions use a file URI. The URI is
		// attached under a decoded extra key.
		if (android.os.Build.VERSION.SDK_INT >= 24) {
			intent = new Intent(StringDecoder.decode(6866), null);
			Uri photoUri = FileProvider.getUriForFile(mContext,
					StringDecoder.decode(6867), f);
			intent.putExtra(StringDecoder.decode(6868), photoUri);
		} else {
			intent = new Intent(StringDecoder.decode(6869), null);
			Uri u = Uri.fromFile(f);
			intent.putExtra(StringDecoder.decode(6870), u);
		}
		return intent;
	}

	public void startPhotoZoom(Uri uri, Uri imageUri) {
		Intent intent = new Intent(StringDecoder.decode(6965));
		// The read grant lets the crop activity open the content URI that FileProvider produces on
		// API 24 and later.
		if (android.os.Build.VERSION.SDK_INT >= 24)
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, StringDecoder.decode(6966));
		intent.putExtra(StringDecoder.decode(6967), StringDecoder.decode(6968));
		// The integer extras 3, 3, 250 and 250 and the flags below go under decoded keys. imageUri
		// is attached as well, and result case 2 reads the output back from uriTemp, the same URI.
		intent.putExtra(StringDecoder.decode(6969), 3);
		intent.putExtra(StringDecoder.decode(6970), 3);
		intent.putExtra(StringDecoder.decode(6971), 250);
		intent.putExtra(StringDecoder.decode(6972), 250);
		intent.putExtra(StringDecoder.decode(6973), false);
		intent.putExtra(StringDecoder.decode(6974), imageUri);
		intent.putExtra(StringDecoder.decode(6975), Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(StringDecoder.decode(6976), true);
		startActivityForResult(intent, 2);
	}

	/**
	 * getImageToView 方法：将剪裁后的图片保存到临时文件
	 * 
	 * @param photo
	 *            Bitmap
	 * @return whether the file was written
	 */
	private boolean getImageToView(Bitmap photo) {
		try {
			// The target is SDPATH + decoded text + temporaryPath + decoded text + username +
			// decoded suffix. Anything already there, even a directory, is removed first so that
			// the stream opens a fresh file.
			File file = new File(FileUtils.SDPATH + StringDecoder.decode(6838)
					+ temporaryPath + StringDecoder.decode(6839) + username + StringDecoder.decode(6840));
			if (file.exists()) {
				if (file.isDirectory()) {
					FileUtils.deleteDirectory(file);
				} else
					FileUtils.forceDelete(file);
			}
			String p = username + StringDecoder.decode(6841);
			File dir = new File(FileUtils.SDPATH + StringDecoder.decode(6842)
					+ temporaryPath);
			// mkdir creates only the last folder, so its parent under SDPATH must already exist;
			// otherwise opening the stream throws and false is returned.
			if (!dir.exists())
				dir.mkdir();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// PNG is lossless, so Bitmap.compress ignores the quality of 90. The finally block
				// closes the stream even if compress or flush throws.
				photo.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void getImageToView1(Bitmap photo) {
		try {
			// Same delete-then-write steps as getImageToView, but under path instead of
			// temporaryPath, and errors are only logged with no result returned.
			File file = new File(FileUtils.SDPATH + StringDecoder.decode(6843) + path
					+ StringDecoder.decode(6844) + username + StringDecoder.decode(6845));
			if (file.exists()) {
				if (file.isDirectory()) {
					FileUtils.deleteDirectory(file);
				} else
					FileUtils.forceDelete(file);
			}
			String p = username + StringDecoder.decode(6846);
			File dir = new File(FileUtils.SDPATH + StringDecoder.decode(6847) + path);
			if (!dir.exists())
				dir.mkdir();
			FileOutputStream fos = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传图片 *
	 */
	public String uploadPhoto() {
		// Runs on the UploadAsynchTask worker thread. It posts the file written by getImageToView,
		// along with username, through Utility.openUrl to a URL built from the stored scheme, ip
		// and port. If that call throws, the decoded default is returned, and doInBackground
		// checks for it.
		String response = StringDecoder.decode(6977);
		String fileName = FileUtils.SDPATH + StringDecoder.decode(6978)
				+ temporaryPath + StringDecoder.decode(6979) + username
				+ StringDecoder.decode(6980);
		String ip = preferenceHelper.getSavedData(StringDecoder.decode(6981), StringDecoder.decode(6982));
		String port = preferenceHelper.getSavedData(StringDecoder.decode(6983), StringDecoder.decode(6984));
		String http = preferenceHelper.getSavedData(StringDecoder.decode(6985), AndroidUtil.HTTP);
		String urls = http
				+ ip
				+ StringDecoder.decode(6986)
				+ port
				+ StringDecoder.decode(6987);
		try {
			response = Utility
					.openUrl(mContext,urls, StringDecoder.decode(6988), username,fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onResume() {
		// Reloads the user and redraws the user-specific rows each time the screen comes back, for
		// example after V2LoginActivity.
		username = preferenceHelper.getSavedData(StringDecoder.decode(6949), StringDecoder.decode(6950));
		initView();
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back mirrors the iv_back branch of onClick and consumes the key by returning true; other
		// keys go to the superclass.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			username = preferenceHelper.getSavedData(StringDecoder.decode(6946), StringDecoder.decode(6947));
			if (!StringDecoder.decode(6948).equals(username) && isLogin) {
				setResult(2);
			}
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public static boolean isAvilible(Context context, String packageName) {
		// Scans every installed package and compares names without regard to case; if none match,
		// including with an empty list, it returns false.
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		for (int i = 0; i < pinfo.size(); i++) {
			String pn = pinfo.get(i).packageName;
			if (pn.equalsIgnoreCase(packageName)) {
				return true;

			} else {
				continue;
			}
		}
		return false;// 找不到
	}

	private void registerAsynchTask(final String user_portrait) {
		String api = AndroidUtil.apiBuild(mContext,StringDecoder.decode(6855));

		// Edits the stored user JSON: the new image reference goes into two fields and a third
		// field is removed before the whole object is sent back.
		String user = preferenceHelper.getSavedData(StringDecoder.decode(6856), StringDecoder.decode(6857));

		com.alibaba.fastjson.JSONObject object = JSON.parseObject(user);

		object.put(StringDecoder.decode(6858), user_portrait);
		object.put(StringDecoder.decode(6859), user_portrait);
		object.remove(StringDecoder.decode(6860));
		user = object.toJSONString();
		final String randomKey = AndroidUtil.getN();
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext,
				user, StringDecoder.decode(6861), api, randomKey, false);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String response) {
				Log.d(StringDecoder.decode(10121), response);
				try {
					ResponseBasicEncodeDto responseDto = JSON.parseObject(response,
							ResponseBasicEncodeDto.class);
					// On success the new reference is saved to preferences and shown through Glide
					// from the API base plus that reference. Any exception while handling the
					// reply shows the no-response toast.
					if (StringDecoder.decode(10122).equals(responseDto.getCode())) {
						AndroidUtil.showToastMessage(mContext,
								responseDto.getMessage());
						preferenceHelper.setDataSave(StringDecoder.decode(10123), user_portrait);
						String user_portrait_h = AndroidUtil
								.apiBuild(mContext,
										StringDecoder.decode(10124))
								+ user_portrait;
						Glide.with(mContext).load(user_portrait_h).placeholder(R.mipmap.me_default_avatar)
								.into(iv_portrait);
					} else {
						AndroidUtil.showToastMessage(mContext,
								responseDto.getMessage());
					}
				} catch (Exception e) {
					AndroidUtil.showToastMessage(mContext,
							R.string.vd_serv_no_reps);
				}
			}

			@Override
			public void setErr() {
			}

			@Override
			public void doSomething() {
				// Cancels the progress dialog opened by UploadAsynchTask.onPreExecute and left
				// open by its onPostExecute.
				pdHelper.cancleDialog();
			}
		});
		task.execute();
	}

	/**
	 * getUser_2 方法：与后台进行交互，设置用户的各种信息
	 */
	private void getUser_2() {
		String api = AndroidUtil.apiBuild(mContext,
				StringDecoder.decode(6850));
		GetUsetReqDto userReq = new GetUsetReqDto();
		// The request carries the stored user id and the locale, sent with the same random-key
		// scheme as updateTask.
		userReq.setUserId(preferenceHelper.getSavedData(StringDecoder.decode(6851), StringDecoder.decode(6852)));
		userReq.setLocale(AndroidUtil.getLanguage(mContext));
		final String randomKey = AndroidUtil.getN();
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(userReq), StringDecoder.decode(6853), api, randomKey, true, 0);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String response) {
				ResponseBasicEncodeDto responseDto = JSON.parseObject(response,
						ResponseBasicEncodeDto.class);
				if (StringDecoder.decode(10105).equals(responseDto.getCode())) {
					try {
						String decodeStr = AndroidUtil.deCodeJson(
								responseDto.getData(), randomKey);
						// Stores the full decoded user JSON and one of its fields separately, then
						// loads the portrait from the API base plus another field. The server
						// message is toasted whether or not the code matched.
						preferenceHelper.setDataSave(StringDecoder.decode(10106), decodeStr);
						preferenceHelper.setDataSave(StringDecoder.decode(10107),JSON.parseObject(
								decodeStr).getString(StringDecoder.decode(10108)));
						String user_portrait = AndroidUtil.apiBuild(mContext,
								StringDecoder.decode(10109))
								+ JSON.parseObject(decodeStr).getString(StringDecoder.decode(10110));
						Glide.with(mContext).load(user_portrait).placeholder(R.mipmap.me_default_avatar)
								.into(iv_portrait);
						Log.d(StringDecoder.decode(10111), decodeStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				AndroidUtil.showToastMessage(mContext,
						responseDto.getMessage());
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
	 * onDevice 方法:设置到设备页面 参数 view View实例。包含控件的父容器
	 */
	public void onDevice(View view) {
		// Check for double clicks - force 500 ms between clicks
		if (AndroidUtility.isFastDoubleClick(500)) {
			return;
		}
		// The language is placed between two decoded pieces before apiBuild adds the base. The URL
		// and a decoded title are passed to WebViewActivity, started with request code 1.
		String url = AndroidUtil.apiBuild(mContext,
				StringDecoder.decode(6941)
						+ AndroidUtil.getLanguage(mContext)
						+ StringDecoder.decode(6942));
		Intent intent = new Intent(mContext,
				WebViewActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString(StringDecoder.decode(6943), url);
		mBundle.putString(StringDecoder.decode(6944), StringDecoder.decode(6945));
		intent.putExtras(mBundle);
		startActivityForResult(intent, 1);
	}

	/**
	 * 获取更新信息（版本和新内容） 页面录入进来
	 */
	public void onVersion(View view) {
		// Opens the version screen through ActivityUtils with no extras.
		ActivityUtils.startActivity(mContext,
				V4SettingsVersionActivity.class);
	}
}
