package com.galtenex.mobile.android.cds.smf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.APPReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.PointReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.user.SendMsgTokenReqDto;
import com.galtenex.mobile.android.cds.smf.fragment.FourFragment;
import com.galtenex.mobile.android.cds.smf.fragment.OneFragment;
import com.galtenex.mobile.android.cds.smf.fragment.ThreeFragment;
import com.galtenex.mobile.android.cds.smf.fragment.TwoFragment;
import com.galtenex.mobile.android.cds.smf.menu.SlidingMenu;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.UpdateManager;
import com.galtenex.mobile.android.cds.smf.utils.Utility;
import com.galtenex.mobile.android.cds.smf.widget.BadgeView;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import pixrotst.MALhHg84;

/**
 * Home screen with four bottom tabs backed by four fragments, a sliding menu and the user header.
 * The tab state lives in controller.
 */
public class V2HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
	public static boolean isLogout;
	public TextView tv_history, tv_news, tv_contact, tv_integral, tv_nice;
	public ImageView iv_history, iv_news, iv_contact, iv_head, iv_refresh, iv_new_product, iv_marking1, iv_portrait, iv_nice;
	public TextView tv_head, tv_name;
	public RelativeLayout rl3, rl7;
	public SlidingMenu mMenu;
	public OneFragment mOneFragment;
	public TwoFragment mTwoFragment;
	public ThreeFragment mThreeFragment;
	public FourFragment mFourFragment;
	public String username = MALhHg84.GmlUG03c(1066);
	public PreferenceHelper preferenceHelper = null;

	public Context mContext;
	public BadgeView badge;//消息条数显示

	/**
	 * Tab index shown at the bottom. Zero is the news tab; logout() resets it to 0 and
	 * setHeadTitle() only retitles while it is 0.
	 */
	public int controller = 0;// 当前底部标签，0：新消息

	/**
	 * Returns the avatar bitmap. It falls back to the bundled user_pic when username is null,
	 * equals the marker value, or has no stored file.
	 */
	public Bitmap readFile() throws Exception {

		Bitmap bm = null;

		if (username == null || MALhHg84.GmlUG03c(1255).equals(username)) {

			bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.user_pic);
		} else {
			File sdfile = new File(FileUtils.SDPATH + MALhHg84.GmlUG03c(1256) + MALhHg84.GmlUG03c(1257)
					+ MALhHg84.GmlUG03c(1258) + username + MALhHg84.GmlUG03c(1259));
			if (sdfile.exists()) {
				// The buffer is sized to the whole file so the image is decoded from a single byte
				// array.
				byte[] bytes = new byte[(int) sdfile.length()];
				// 将流读取至字节数组中
				BufferedInputStream stream = new BufferedInputStream(new FileInputStream(sdfile));
				stream.read(bytes);
				stream.close();
				// 转换成图片
				BitmapFactory.Options options = new BitmapFactory.Options();
				options = AndroidUtil.setOptions(options);
				bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

			} else {

				bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.user_pic);
			}
		}

		return bm;

	}


	/**
	 * Fetches the user's points. Its doSomething callback then starts getUserFunTask, so the two
	 * requests always run in that order.
	 */
	private void getPointTask() {

		String url = AndroidUtil.apiBuild(mContext, MALhHg84.GmlUG03c(1111));

		PointReqDto body = new PointReqDto();
		String login = preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1112), MALhHg84.GmlUG03c(1113));
		if (!MALhHg84.GmlUG03c(1114).equals(login)) {
			body.setType(MALhHg84.GmlUG03c(1115));
		}

		// The same random string goes to the task and into deCodeJson below. The reply can only be
		// decoded with the value used for this request.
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
						// The points text is filled in, but the view stays GONE on every path,
						// including failure.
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

			@Override
			public void doSomething() {
				// 获取用户收藏功能
				getUserFunTask();
			}
		});
		getPoint.execute();
	}



	/**
	 * Resets the home screen to its logged-out state, then opens the login screen with request
	 * code 3.
	 */
	public void logout() {


		ActivityUtils.logout(mContext);
		// Only mFourFragment stays visible; the other three tabs are hidden in one transaction.
		getSupportFragmentManager().beginTransaction().hide(mTwoFragment).hide(mThreeFragment).hide(mOneFragment).show(mFourFragment).commit();
		// Resetting these static flags makes the fragments treat their next display as a first
		// load after the next login.
		ThreeFragment.firstTime = true;
		TwoFragment.firstTime = true;
		// Empty lists drop the previous user's data from the fragments.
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
		// Bottom icons, colours and controller are all set back to the news tab, so they agree
		// with the title set below.
		controller = 0;
		iv_refresh.setVisibility(View.VISIBLE);
		tv_head.setText(R.string.v2_news);
		refreshView();
		Intent intent = new Intent(mContext, V2LoginActivity.class);
		startActivityForResult(intent, 3);

	}


	@Override
	protected void onResume() {
		super.onResume();
		refreshView();

		getHasNewProductsTask();
		getPushMessagesTask(false);
		// The flag is cleared before logout() runs. Otherwise returning from the login screen
		// would call onResume again and log out a second time.
		if (isLogout) {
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
			iv_head.setImageResource(R.drawable.user_pic);
			tv_integral.setVisibility(View.GONE);
			iv_portrait.setImageResource(R.drawable.user_pic);
			tv_name.setText(R.string.NotLogin);
			rl7.setVisibility(View.GONE);
			iv_marking1.setImageResource(R.drawable.setting_icon);
			rl3.setVisibility(View.GONE);
			iv_new_product.setVisibility(View.GONE);
			// The badge is hidden and dropped only if one exists, so repeated refreshes while
			// logged out do nothing further.
			if(badge != null){
				badge.hide();
				badge = null;
			}

			tv_head.setText(getString(R.string.v2_news));

		} else {
			String Photourl = (AndroidUtil.apiBuild(mContext, MALhHg84.GmlUG03c(1263))) + preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1264), MALhHg84.GmlUG03c(1265));
			Glide.with(mContext).load(Photourl).placeholder(R.drawable.user_pic).into(iv_head);
			Glide.with(mContext).load(Photourl).placeholder(R.drawable.user_pic).into(iv_portrait);
			String user = preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1266), MALhHg84.GmlUG03c(1267));
			// The saved user record is parsed as JSON. The nickname is shown, or the name field
			// when the nickname is null or matches the compared value.
			String nick_name = JSON.parseObject(user).getString(MALhHg84.GmlUG03c(1268));
			if (nick_name == null || MALhHg84.GmlUG03c(1269).equals(nick_name)) {
				String name = JSON.parseObject(user).getString(MALhHg84.GmlUG03c(1271));
				tv_name.setText(name);
			} else {
				tv_name.setText(nick_name);
			}
			rl7.setVisibility(View.VISIBLE);
			boolean marking = preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1270), false);
			if (marking) {
				rl3.setVisibility(View.VISIBLE);
			} else {
				rl3.setVisibility(View.GONE);
			}

		}
		// Both branches end with the points view hidden.
		tv_integral.setVisibility(View.GONE);
	}

	// 设置标题
	public void setHeadTitle() {
		// Only the news tab (controller 0) has its title changed, and only when the first stored
		// value matches.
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
					// Title and info are JSON objects keyed by language code. The entry for the
					// current language is picked, so a missing language yields null.
					String title = JSON.parseObject(JSON.parseObject(decodeData).getString(MALhHg84.GmlUG03c(10693))).getString(AndroidUtil.getLanguage(mContext));
					String infoJson = JSON.parseObject(decodeData).getString(MALhHg84.GmlUG03c(10694));
					String mapJason = JSON.parseObject(infoJson).getString(AndroidUtil.getLanguage(mContext));
					// getIntValue gives 0 when the key is absent.
					int isMust = JSON.parseObject(decodeData).getIntValue(MALhHg84.GmlUG03c(10695));
					String urlSmall = JSON.parseObject(decodeData).getString(MALhHg84.GmlUG03c(10696));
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
		// Returns 0 when the package lookup throws.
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

		// Back is consumed and passed to ActivityUtils.Exit. Returning true stops the default
		// handling from finishing only this activity.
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


	public String x;

	/**
	 * 随机获取经度（79.7506224-115.8198019）
	 *
	 * @return
	 */
	public String getX() {
		DecimalFormat df = new DecimalFormat(MALhHg84.GmlUG03c(1210));
		// Math.random() is in [0, 1), so the result is in [79.7506224, 115.8198019), since
		// 79.7506224 + 36.0691795 = 115.8198019. The upper bound is never reached.
		x = df.format(Math.random() * 36.0691795 + 79.7506224);
		return x;
	}

	public String y;

	/**
	 * 随机获取纬度（23.3204029-44.3421122）
	 *
	 * @return
	 */
	public String getY() {
		DecimalFormat df = new DecimalFormat(MALhHg84.GmlUG03c(1223));
		// Range is [23.3204029, 44.3421122): 23.3204029 + 21.0217093 = 44.3421122.
		y = df.format(Math.random() * 21.0217093 + 23.3204029);
		return y;
	}


	/**
	 * 随机获取英国的纬度（45.2027336-46.8295562）
	 *
	 * @return
	 */
	public String getY_UK() {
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
		DecimalFormat df = new DecimalFormat(MALhHg84.GmlUG03c(1222));
		// Range is [-1.9160532, -1.0646128): -1.9160532 + 0.8514404 = -1.0646128.
		y = df.format(Math.random() * 0.8514404 + (-1.9160532));
		return y;
	}

	/**
	 * 随机获取法国的纬度（51.3926811-53.2359497）
	 *
	 * @return
	 */
	public String getY_France() {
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
		DecimalFormat df = new DecimalFormat(MALhHg84.GmlUG03c(1220));
		// Range is [-2.3198018, -0.1692280): -2.3198018 + 2.1505738 = -0.1692280.
		y = df.format(Math.random() * 2.1505738 + (-2.3198018));
		return y;
	}

	/**
	 * 随机获取经纬度
	 *
	 * @return
	 */
	public String getXY() {
		// getX() runs before getY(), so x and y hold this pair afterwards.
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
		// random * 1000 truncates to 0..999, and % 2 gives 0 or 1 with equal counts. 0 picks the
		// UK pair and 1 picks the France pair.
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


	public String uploadLog() {

		// If the upload throws, the initial value of s is returned.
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

	public void startPushService() {
		//注册成功会返回DeviceId
		String pushid = PushServiceFactory.getCloudPushService().getDeviceId();
		// The id is normalised before the comparison, so a difference only in case or whitespace
		// does not trigger a write.
		pushid = pushid.toLowerCase().toString().trim();
		Log.d(MALhHg84.GmlUG03c(1278), MALhHg84.GmlUG03c(1279) + pushid);
		String device_tokend = preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1280), MALhHg84.GmlUG03c(1281));
		// The preference is written only when the id changed.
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
				// The action is read and compared in case the filter is widened later; only the
				// one action is handled.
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
	 * Registers this device's push token with the server. On completion it chains to getPointTask,
	 * which in turn chains to getUserFunTask.
	 */
	private void sendMessageToken(){

		String url = AndroidUtil.apiBuild(mContext, MALhHg84.GmlUG03c(1177));

		SendMsgTokenReqDto body = new SendMsgTokenReqDto();

		body.setLocale(AndroidUtil.getLanguage(mContext));
		body.setToken(preferenceHelper.getSavedData(MALhHg84.GmlUG03c(1178), MALhHg84.GmlUG03c(1179)));
		// os and type are sent as fixed codes.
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

}
