package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.widget.Code;
import com.galtenex.scan.utils.PreferenceHelper;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Job 5, login: field checks, the captcha after a failed try, the request to the server in the settings. */
@RunWith(RobolectricTestRunner.class)
public class V2LoginActivityTest {

	/** Points the server setting at a port of this machine where nothing listens; tasks run in place. */
	static void serverNotAnswering() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		PreferenceHelper preferences = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
		preferences.setDataSave(AndroidUtil.BIND_IP_KEY, "127.0.0.1");
		preferences.setDataSave(AndroidUtil.BIND_PORT_KEY, String.valueOf(socket.getLocalPort()));
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	/** Runs a private request method of a screen, as its button's handler would after its checks. */
	static void send(Object screen, String method) throws Exception {
		Method m = screen.getClass().getDeclaredMethod(method);
		m.setAccessible(true);
		m.invoke(screen);
		ShadowLooper.idleMainLooper();
	}

	@Before
	public void setUp() throws Exception {
		serverNotAnswering();
	}

	@Test
	public void checksFieldsShowsCaptchaAfterAFailureAndTakesTheErrorPath() throws Exception {
		V2LoginActivity login = Robolectric.buildActivity(V2LoginActivity.class).setup().get();
		View captcha = login.findViewById(R.id.lay_code);
		assertEquals(View.GONE, captcha.getVisibility());

		assertEquals(login.getString(R.string.username_empty), login.checkInput("", "secret", ""));
		assertEquals(login.getString(R.string.password_empty), login.checkInput("alice", "", ""));

		// a failed try posts message 1: the captcha row shows with a new image and code
		login.myHandler.sendEmptyMessage(1);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, captcha.getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.tv_register_code).getVisibility());
		assertNotNull(((ImageView) login.findViewById(R.id.code_img)).getDrawable());
		assertEquals(Code.getInstance().getCode(), V2LoginActivity.getCode);

		// the login request goes to the server in the settings; nothing answers: the code's error path
		((EditText) login.findViewById(R.id.login_username_et)).setText("alice");
		((EditText) login.findViewById(R.id.login_password_et)).setText("secret");
		send(login, "loginAsynchTask");
		assertEquals(login.getString(R.string.load_data_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertEquals(login.getString(R.string.action_bar_login_title), ((TextView) login.findViewById(R.id.tv_title_name)).getText().toString());
	}
}
