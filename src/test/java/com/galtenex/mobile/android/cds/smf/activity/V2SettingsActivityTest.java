package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.task.LocalServer;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import decoder.StringDecoder;

/** Settings: the toggles, a new portrait and the update check. */
@RunWith(RobolectricTestRunner.class)
public class V2SettingsActivityTest {

	/** Tasks run in place. */
	private static void tasksInPlace() {
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	private static void writePng(Bitmap bitmap, File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void giftAndGestureTogglesAreStored() {
		V2SettingsActivity activity = Robolectric.buildActivity(V2SettingsActivity.class).setup().get();
		PreferenceHelper prefs = PreferenceHelper.getInstance(activity);

		activity.findViewById(R.id.rl_gift_controller).performClick();
		assertEquals(StringDecoder.decode(6885), prefs.getSavedData(StringDecoder.decode(6884), ""));
		activity.findViewById(R.id.rl_gesture_controller).performClick();
		assertEquals(StringDecoder.decode(6892), prefs.getSavedData(StringDecoder.decode(6891), ""));
		// the switches are drawn from the keys setGift and setGesture read, which hold neither
		// hidden "on" value, so both show their second state
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_gift_controller_2).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.iv_gift_controller_1).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_gesture_controller_2).getVisibility());
	}

	@Test
	public void pickedPortraitIsCroppedSavedAsPngAndItsUploadTakesTheErrorPath() throws Exception {
		tasksInPlace();
		V2SettingsActivity activity = Robolectric.buildActivity(V2SettingsActivity.class).setup().get();
		activity.findViewById(R.id.ll_personal).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_cancel).performClick();
		IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(V2SettingsActivity.ALBUM_PIC, gallery.requestCode);

		// the gallery hands back a picked image; the crop app is asked to cut it
		File picked = new File(activity.getCacheDir(), "picked.png");
		writePng(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), picked);
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2, crop.requestCode);
		assertEquals(Uri.fromFile(picked), crop.intent.getData());

		// the crop app writes its 250x250 cut where the screen asked (the output extra's key is hidden: its id)
		Uri output = crop.intent.getParcelableExtra(StringDecoder.decode(6974));
		writePng(Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888), new File(output.getPath()));
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		ShadowLooper.idleMainLooper();

		// the cut is kept as a PNG beside the app's files (its separators are hidden strings)
		File png = new File(FileUtils.SDPATH + StringDecoder.decode(6838) + activity.temporaryPath
				+ StringDecoder.decode(6839) + activity.username + StringDecoder.decode(6840));
		byte[] bytes = Files.readAllBytes(png.toPath());
		assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
		assertEquals(250, ByteBuffer.wrap(bytes, 16, 4).getInt());
		// the upload's method and address keys are hidden strings, so no request is made: the failure toast
		assertEquals(activity.getString(R.string.sm_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheckSendsItsRequestAndTakesTheErrorPathWhenNothingAnswers() throws Exception {
		tasksInPlace();
		LocalServer server = new LocalServer(request -> "{\"2232\":\"1\",\"2233\":\"1\",\"code\":\"1\",\"message\":\"No update\"}")
				.bind(RuntimeEnvironment.getApplication());
		V2SettingsActivity activity = Robolectric.buildActivity(V2SettingsActivity.class).setup().get();

		activity.findViewById(R.id.rl_update).performClick();
		ShadowLooper.idleMainLooper();
		// beside the portrait's image load, one request to the update path, its body and key encrypted
		assertEquals(server.requests.toString(), 1, server.requests.stream()
				.filter(r -> r.matches("GET /6864\\?2230=([0-9A-F]{32})+&aes=[0-9A-F]{512} ")).count());
		assertEquals("No update", ShadowToast.getTextOfLatestToast());

		server.stop();
		activity.findViewById(R.id.rl_update).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getString(R.string.load_data_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
