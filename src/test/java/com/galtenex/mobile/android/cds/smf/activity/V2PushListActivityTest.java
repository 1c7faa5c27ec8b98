package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.task.LocalServer;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import decoder.StringDecoder;

/** The push messages: the list asks the server for its first page, and a long press deletes a message. */
@RunWith(RobolectricTestRunner.class)
public class V2PushListActivityTest {

	@Test
	public void showsTheMessagesAndDeletingOneAsksTheServerAndReloads() throws Exception {
		final String list = "POST /" + StringDecoder.decode(7468) + " ";
		final String delete = "POST /" + StringDecoder.decode(7446) + " ";
		// one message in the answer (keys: the hidden ids that the parsing reads, as the stand-in gives them)
		String messages = "{'2411':[{'7452':{'en':'Sale'},'7454':'x','7457':'a','7459':'b','7461':'c','7463':'d','7465':1,'7467':1}]}";
		LocalServer server = new LocalServer(r -> r.startsWith(delete) ? LocalServer.answer(r, StringDecoder.decode(2559), "{}")
				: LocalServer.answer(r, StringDecoder.decode(2410), messages.replace('\'', '"'))).bind(RuntimeEnvironment.getApplication());
		try {
			V2PushListActivity activity = Robolectric.buildActivity(V2PushListActivity.class).setup().get();
			final ListView view = activity.findViewById(R.id.content_view);
			LocalServer.await(() -> ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getCount() == 1);
			assertTrue(server.requests.get(0).startsWith(list));
			JSONObject page = JSON.parseObject(LocalServer.open(server.requests.get(0))[1]);
			assertEquals(1, page.getIntValue("pageNo"));
			assertEquals(10, page.getIntValue("pageSize"));

			// the user scrolls to the message (the divider below the list's header is as tall as its
			// hidden dp value), rests a finger on it and confirms the delete
			view.setSelection(1);
			LocalServer.await(() -> view.getChildCount() == 1 && view.getFirstVisiblePosition() == 1);
			View row = view.getChildAt(0);
			long t = SystemClock.uptimeMillis();
			float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
			// a tap on it whose finger drifts by a pixel opens the message, marking it read first
			View pull = activity.findViewById(R.id.refresh_view);
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - 1, 0));
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 1, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 100));
			assertEquals(2, ((Map<?, ?>) view.getAdapter().getItem(1)).get("whetherRead"));
			t = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100));
			view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
			((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			LocalServer.await(() -> server.requests.stream().filter(q -> q.startsWith(list)).count() == 2);
			assertEquals(1, server.requests.stream().filter(q -> q.startsWith(delete)).count());
		} finally {
			server.stop();
		}
	}
}
