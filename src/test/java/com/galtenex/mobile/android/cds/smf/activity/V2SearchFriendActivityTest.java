package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.task.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import decoder.StringDecoder;

/** Searching my friends: pulling the list sends the search to the server and shows the friends it answers. */
@RunWith(RobolectricTestRunner.class)
public class V2SearchFriendActivityTest {

	/** A finger pulls the list down from its top and lets go. */
	static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 20 }, { MotionEvent.ACTION_MOVE, 900 }, { MotionEvent.ACTION_UP, 900 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
		}
	}

	@Test
	public void pullingSearchesMyFriendsAndShowsTheAnswer() throws Exception {
		V2SearchFriendActivity activity = Robolectric.buildActivity(V2SearchFriendActivity.class).setup().get();
		final ListView list = activity.findViewById(R.id.f_list);
		((EditText) activity.findViewById(R.id.s_name)).setText(" Ann ");

		// nothing answers: the request task's error toast
		new LocalServer(r -> "").bind(activity).stop();
		pull(list);
		LocalServer.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.load_data_fail), ShadowToast.getTextOfLatestToast());

		// one friend in the answer (keys: the hidden ids that the parsing reads, as the stand-in gives them)
		String friends = "{'7107':[{'10448':'Ann','10450':'Lee','10453':'7','10455':'ann.png','10456':'Ann','10458':'Lee','10460':'ann.png','10461':'7'}],'7108':1}";
		LocalServer server = new LocalServer(r -> LocalServer.answer(r, StringDecoder.decode(7106), friends.replace('\'', '"'))).bind(activity);
		try {
			pull(list);
			LocalServer.await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
			// the first request is the search (the pictures are fetched from the same server after it)
			assertTrue(server.requests.get(0).startsWith("POST /" + StringDecoder.decode(10462) + " "));
			JSONObject search = JSON.parseObject(LocalServer.open(server.requests.get(0))[1]);
			assertEquals(2, search.getIntValue("type"));
			assertEquals("Ann", search.getString("searchName"));
			assertEquals(0, search.getIntValue("startRow"));
		} finally {
			server.stop();
		}
	}
}
