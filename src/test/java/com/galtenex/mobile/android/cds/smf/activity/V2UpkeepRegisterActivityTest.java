package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import decoder.StringDecoder;

/** Registering a repair: the product named in the scan answer, and the invoice photo taken and kept as a PNG. */
@RunWith(RobolectricTestRunner.class)
public class V2UpkeepRegisterActivityTest {

	@Test
	public void invoicePhotoIsTakenAndKeptAsPng() throws Exception {
		// FileProvider keeps each authority's folders in a static cache: drop those of an earlier test's device
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		// as on a device, the public Pictures folder lies in the external storage the FileProvider shares
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2UpkeepRegisterActivity.class)
				.putExtra(StringDecoder.decode(1769), "U1").putExtra(StringDecoder.decode(1770), "{\"name\":\"Red wine\"}");
		V2UpkeepRegisterActivity page = Robolectric.buildActivity(V2UpkeepRegisterActivity.class, intent).setup().get();
		assertEquals("Red wine", ((TextView) page.findViewById(R.id.tv_sku_name)).getText().toString());

		page.findViewById(R.id.iv_add_maintain).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_camera).performClick();
		IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(4, camera.requestCode);
		// the camera app writes its photo into the file shared with it (the extra's key is hidden: its id)
		Uri shared = camera.intent.getParcelableExtra(StringDecoder.decode(1766));
		assertTrue(shared.toString(), shared.getPath().endsWith(page.mCurrentPhotoFile.getName()));
		OutputStream out = new FileOutputStream(page.mCurrentPhotoFile);
		Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

		// the photo is shown, the add button gives way to "retake", and the photo is kept as a PNG
		assertFalse(page.findViewById(R.id.iv_add_maintain).isClickable());
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_rephotograph).getVisibility());
		File png = new File(FileUtils.SDPATH + StringDecoder.decode(1753) + page.temporaryPath
				+ StringDecoder.decode(1754) + page.mCurrentPhotoFile.getName());
		byte[] bytes = Files.readAllBytes(png.toPath());
		assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
		assertEquals(640, ByteBuffer.wrap(bytes, 16, 4).getInt());
	}
}
