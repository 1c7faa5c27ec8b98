package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensSmokeTest {
	@Test
	public void open() throws Exception {
		String[] names = {"V2SearchFriendActivity","V2AddFriendActivity","V2GiftTypeActivity","V2DialogGiftTypeActivity","V2GiftAuthorizationActvity","V2GiftFriendActivity","V2DialogGiftTypeByFriendActivity","MyPurchaseActivity","V2PushListActivity","WebViewShowNewsByNotifyActivity","V2SettingsActivity","V2SettingSkinActivity","V2DialogSkinPwdActivity","V2SettingFeedbackActivity","V2SettingUpdateActivity","V4SettingsVersionActivity","V2SettingAboutActivity","V2NavigationActivity","V2AlbumActivity","V2ImageFileActivity","V2QueryProductInfoActivity","V2QueryProductInfoByAccreditCodeActivity","V2QueryProductInfoByAuthCodeActivity","V2QueryBigImageActivity","RegistrationLotteryActivity","V2UpkeepListActivity","V2QueryProductInfoByUpkeep","V2UpkeepRegisterActivity","V2InvoiceActivity","V2FeedbackActivity","V2MyProductActivity","V2SearchActivity","V2FakeDetailActivity"};
		StringBuilder report = new StringBuilder();
		for (String n : names) {
			Class<?> c;
			try { c = Class.forName("com.galtenex.mobile.android.cds.smf.activity." + n); } catch (Throwable t) { report.append("SKIP " + n + "\n"); continue; }
			try {
				Robolectric.buildActivity((Class<Activity>) c, new Intent(RuntimeEnvironment.getApplication(), c)).setup();
				report.append("OK   " + n + "\n");
			} catch (Throwable t) {
				Throwable r = t; while (r.getCause() != null) r = r.getCause();
				StackTraceElement at = null;
				for (StackTraceElement e : r.getStackTrace()) if (e.getClassName().startsWith("com.galtenex")) { at = e; break; }
				report.append("FAIL " + n + ": " + r + " at " + at + "\n");
			}
		}
		System.out.println("SMOKE\n" + report);
	}
}
