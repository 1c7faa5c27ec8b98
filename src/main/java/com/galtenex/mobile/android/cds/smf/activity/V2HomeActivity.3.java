package com.galtenex.mobile.android.cds.smf.activity;
import com.galtenex.mobile.android.cds.smf.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.fragment.FourFragment;
import com.galtenex.mobile.android.cds.smf.fragment.OneFragment;
import com.galtenex.mobile.android.cds.smf.fragment.ThreeFragment;
import com.galtenex.mobile.android.cds.smf.fragment.TwoFragment;
import com.galtenex.mobile.android.cds.smf.menu.SlidingMenu;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.scan.utils.PreferenceHelper;
import java.io.File;
import java.util.ArrayList;

import decoder.StringDecoder;

/**
 * Home screen that holds four tab fragments, switched by hiding and showing them, and a
 * SlidingMenu; onClick routes every tap by view id. Only one fragment is meant to be visible at a
 * time.
 */
public class V2HomeActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	public TextView tv_head;
	public TextView tv_news;
	public TextView tv_contact;
	public TextView tv_history;
	public TextView tv_nice;

	public ImageView iv_head;
	public ImageView iv_news;
	public ImageView iv_contact;
	public ImageView iv_history;
	public ImageView iv_nice;
	public ImageView iv_refresh;
	public ImageView iv_search;

	public OneFragment mOneFragment;
	public TwoFragment mTwoFragment;
	public ThreeFragment mThreeFragment;
	public FourFragment mFourFragment;

	public SlidingMenu mMenu;
	public ImageView iv_portrait;
	public TextView tv_name;

	public Context mContext;
	/**
	 * Each logged-in check below compares username with a decoded value. A match sends the user to
	 * login or a prompt instead of the requested screen.
	 */
	public String username = StringDecoder.decode(1066);

	/**
	 * Static, so every instance shares it; within this class only initTask sets it.
	 */
	public static boolean isLogin = false;

	public PreferenceHelper preferenceHelper = null;

	/**
	 * Tab mapping: 0 shows mFourFragment, 1 mTwoFragment, 2 mThreeFragment, 3 mOneFragment, so the
	 * index does not follow the fragment names.
	 */
	public int controller = 0;// index of the selected tab, 0..3
	public String url = StringDecoder.decode(1069);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131755291:// toggle left
			mMenu.toggle();
			break;
		case 2131755292:
			if (mMenu.getIsOpen()) {
				mMenu.closeMenu();
			}
			break;
		case 2131755294:
			if (AndroidUtility.isFastDoubleClick(300L))
				return;
			// While the menu is open, a tab tap only closes the menu and the current tab stays
			// selected.
			if (mMenu.getIsOpen()) {
				mMenu.toggle();
				return;
			}
			// Hides the other three and shows this one, keeping exactly one fragment visible;
			// every tab case follows this pattern.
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
			controller = 0;
			iv_refresh.setVisibility(View.VISIBLE);
			iv_search.setVisibility(View.GONE);
			// Only this tab takes its title from setHeadTitle; the other tabs set a fixed string
			// resource.
			setHeadTitle();
			break;
		case 2131755297:
			if (AndroidUtility.isFastDoubleClick(300L))
				return;
			if (mMenu.getIsOpen()) {
				mMenu.toggle();
				return;
			}
			// Wi-Fi is checked before login, so a logged-out user who is offline gets the toast,
			// not the login screen.
			if (!NetWorkUtil.isWifiConnected()) {
				AndroidUtil.showToastMessage(mContext,
						2131296537);
				return;
			}
			// When not logged in, login opens with request code 11 and the visible tab, icons and
			// controller stay unchanged.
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
			
			controller = 1;
			iv_refresh.setVisibility(View.VISIBLE);
			iv_search.setVisibility(View.VISIBLE);
			tv_head.setText(2131296985);
			break;
		case 2131755300:
			if (AndroidUtility.isFastDoubleClick(500L))
				return;
			// When not logged in, a dialog offers login (request code 10) or continuing to the QR
			// activity without logging in.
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
			controller = 3;
			iv_refresh.setVisibility(View.VISIBLE);
			iv_search.setVisibility(View.GONE);
			tv_head.setText(2131296340);
			// New products are queried again every time this tab is selected, not just on first
			// show.
			getHasNewProductsTask();
			break;
		case 2131755311:
			mMenu.toggle();
			break;
		case 2131755313:
			mMenu.toggle();
			break;
		case 2131755314:
			if (AndroidUtility.isFastDoubleClick(500L))
				return;
			// This case checks login before Wi-Fi, the reverse of the tab cases, so a logged-out
			// user reaches login even when offline.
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
			Intent intent = new Intent(mContext, V2AddFriendActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(StringDecoder.decode(1246), StringDecoder.decode(1247));
			intent.putExtras(bundle);
			startActivityForResult(intent, 19);
			break;

		case 2131755322:
			if (StringDecoder.decode(1244).equals(username)) {
				Intent intent1 = new Intent(V2HomeActivity.this,
						V2LoginActivity.class);
				startActivityForResult(intent1, 3);
			}else{
				getDefaultPKAsynchTask();
			}
			break;
		case 2131755330:
			Intent intent2 = new Intent(V2HomeActivity.this,
					V2SettingsActivity.class);
			startActivityForResult(intent2, 22);
			break;
		case 2131755332:
			// Logout only runs when logged in; otherwise the tap does nothing.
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
								
								// Scan flags go back to false with the rest of the session data,
								// so the next user starts with them off.
								preferenceHelper.setDataSave(
										"BARCHODE_SCAN",
										false);
								preferenceHelper.setDataSave(
										"NAME_CARD_SCAN",
										false);
								
								SQLCipherHelper mDb = SQLCipherHelper
										.getInstance();
								// A null where clause deletes every row in the token table; result
								// is the number of rows removed.
								int result = mDb.delete(
										"tb_accessreal_token", null,
										null);

								Log.d("delect_token", result
										+ "");

								// Cached files are removed from both paths. A failure here is only
								// printed, and the logout still resets the UI below.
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
								
								// After logout the screen returns to tab 0 with the same icons and
								// colours as selecting that tab by hand.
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
								// Resetting the static first-time flags and emptying the lists
								// keeps the previous user's data out of those fragments.
								ThreeFragment.firstTime = true;
								TwoFragment.firstTime = true;
								mTwoFragment.setmData(new ArrayList<>());
								mThreeFragment.setListItem(new ArrayList<>());
					
								// Opens the menu so the logged-out state shows at once; the
								// message token is then sent again.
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
			// Same flow as the other QR entry: prompt when not logged in, otherwise go straight to
			// the QR activity.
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
			// Here Wi-Fi is checked first and login second; offline taps only show the toast.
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
			// The URL comes from preferences, and the second argument is used when nothing is
			// saved. It is passed on as is to the web view.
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
			Intent intent_ip=new Intent(V2HomeActivity.this,V2IPSettingsActivity.class);
			startActivity(intent_ip);
			break;
		}
	}
	
	/**
	 * Network tasks run only on Wi-Fi. Login state and profile display are updated either way, so
	 * they also work offline.
	 */
	public void initTask() {
		if (NetWorkUtil.isWifiConnected()) {
			updateTask();
			sendMessageToken();
			getDefaultPKAsynchTask();
			getPushMessagesTask(true);
			getHasNewProductsTask();
		}
		if (!StringDecoder.decode(1227).equals(username)) {
			isLogin = true;
			

			// Portrait URL is the API base built by apiBuild followed by the saved portrait path.
			String userPortrait = AndroidUtil.apiBuild(mContext, StringDecoder.decode(1228)) 
					+ preferenceHelper.getSavedData(StringDecoder.decode(1229), StringDecoder.decode(1230));
			
			// Both the header and the menu portrait load the same URL and show the placeholder
			// until it arrives.
			Glide.with(mContext).load(userPortrait)
					.placeholder(2130837759).into(iv_head);
			Glide.with(mContext).load(userPortrait)
					.placeholder(2130837759)
					.into(iv_portrait);
			
			String user = preferenceHelper.getSavedData(
					StringDecoder.decode(1231), StringDecoder.decode(1232));
			Log.d(StringDecoder.decode(1233), user);
			
			// The saved user is stored as JSON text. The nickname is shown unless it is missing or
			// matches the decoded value, and then the other name field is used.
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
	
}
