package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.task.LocalServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The version page: the app's version, and its update check offering, downloading and installing a new one. */
@RunWith(RobolectricTestRunner.class)
public class V4SettingsVersionActivityTest {

	/** Presses the page's update button and returns the offer that comes up. */
	private static AlertDialog checkForUpdate(V4SettingsVersionActivity page) {
		ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		root.getChildAt(root.getChildCount() - 1).performClick();
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void showsTheAppVersionAndOffersDownloadsAndInstallsAnUpdate() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		// FileProvider keeps each authority's folders in a static cache: drop those of an earlier test's device
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		// the update's fields are hidden strings: their ids name them
		final String update = "{\"4391\":{\"en\":\"Version 2\"},\"4392\":{\"en\":\"Faster scans\"},\"4393\":0,\"4394\":\"v2\"}";
		LocalServer server = new LocalServer(request -> request.startsWith("GET /4828?")
				? LocalServer.answer(request, "4387", update) : "new package").bind(RuntimeEnvironment.getApplication());
		V4SettingsVersionActivity page = Robolectric.buildActivity(V4SettingsVersionActivity.class).setup().get();
		String shown = ((TextView) page.findViewById(R.id.tv_version)).getText().toString();
		assertTrue(shown, shown.endsWith("1.0"));

		AlertDialog offer = checkForUpdate(page);
		assertEquals("Faster scans", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		LocalServer.await(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent install = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("new package", new String(Files.readAllBytes(new File(page.getFilesDir(), "update.apk").toPath()), "UTF-8"));
		assertTrue(server.requests.toString(), server.requests.get(server.requests.size() - 1).startsWith("GET /439543964397439843994400v2 "));

		// nothing answers the download: the update fails with its message
		offer = checkForUpdate(page);
		server.stop();
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		LocalServer.await(() -> page.getString(R.string.update_failed).equals(ShadowToast.getTextOfLatestToast()));
	}
}
