package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.task.LocalServer;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.widget.Code;
import com.galtenex.scan.utils.PreferenceHelper;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Job 5, login: field checks, the request to the server in the settings, the captcha after a refusal, the error path. */
@RunWith(RobolectricTestRunner.class)
public class V2LoginActivityTest {

	/** Points the server setting at 127.0.0.1:port; tasks run in place. */
	static void serverAt(String port) {
		PreferenceHelper preferences = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
		preferences.setDataSave(AndroidUtil.BIND_IP_KEY, "127.0.0.1");
		preferences.setDataSave(AndroidUtil.BIND_PORT_KEY, port);
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	/** Points the server setting at a port of this machine where nothing listens. */
	static void serverNotAnswering() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		serverAt(String.valueOf(socket.getLocalPort()));
	}

	/** A server at 127.0.0.1 answering reply, with the setting pointed at it; stopped, nothing answers there. */
	static LocalServer serverAnswering(String reply) throws Exception {
		LocalServer server = new LocalServer(request -> reply);
		serverAt(server.port());
		return server;
	}

	/**
	 * A reply that the encrypted task hands on to the screen (its code key is hidden: ids 2232 and
	 * 2233 name it) with a code and message as the screens' reply bean reads them.
	 */
	static String reply(String code, String message) {
		return "{\"2232\":\"1\",\"2233\":\"1\",\"code\":\"" + code + "\",\"message\":\"" + message + "\"}";
	}

	/**
	 * The one POST the server got since the last look, to path, of the envelope (the body under the
	 * task's field, a hidden name: its id 2230, and its key in aes): the body as the server opens it.
	 */
	static JSONObject received(LocalServer server, String path) throws Exception {
		List<String> posts = new ArrayList<String>();
		for (String request : server.requests) {
			if (request.startsWith("POST ")) {
				posts.add(request);
			}
		}
		server.requests.clear();
		assertEquals(posts.toString(), 1, posts.size());
		assertTrue(posts.get(0), posts.get(0).startsWith("POST " + path + " 2230="));
		return JSON.parseObject(LocalServer.open(posts.get(0))[1]);
	}

	/** Runs a private request method of a screen, as its button's handler would after its checks. */
	static void send(Object screen, String method, String... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		Method m = screen.getClass().getDeclaredMethod(method, types);
		m.setAccessible(true);
		m.invoke(screen, (Object[]) args);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void checksFieldsSendsShowsCaptchaAfterARefusalAndTakesTheErrorPath() throws Exception {
		LocalServer server = serverAnswering(reply("1", "Wrong password"));
		V2LoginActivity login = Robolectric.buildActivity(V2LoginActivity.class).setup().get();
		View captcha = login.findViewById(R.id.lay_code);
		assertEquals(View.GONE, captcha.getVisibility());

		assertEquals(login.getString(R.string.username_empty), login.checkInput("", "secret", ""));
		assertEquals(login.getString(R.string.password_empty), login.checkInput("alice", "", ""));

		// the button's handler stops on the keyboard and network services (hidden names): the request is sent as it would
		((EditText) login.findViewById(R.id.login_username_et)).setText("alice");
		((EditText) login.findViewById(R.id.login_password_et)).setText("secret");
		send(login, "loginAsynchTask");
		JSONObject body = received(server, "/8119");
		assertEquals("alice", body.getString("username"));
		assertEquals("secret", body.getString("password"));
		// a refused try: the message, and the captcha row with a new image and code
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, captcha.getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.tv_register_code).getVisibility());
		assertNotNull(((ImageView) login.findViewById(R.id.code_img)).getDrawable());
		assertEquals(Code.getInstance().getCode(), V2LoginActivity.getCode);

		// nothing answers: the code's error path
		server.stop();
		send(login, "loginAsynchTask");
		assertEquals(login.getString(R.string.load_data_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}
}
