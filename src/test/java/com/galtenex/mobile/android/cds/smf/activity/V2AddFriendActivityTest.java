package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import decoder.StringDecoder;

/** Adding a friend starts with a search of the users: pulling the list sends it and shows the users answered. */
@RunWith(RobolectricTestRunner.class)
public class V2AddFriendActivityTest {

	@Test
	public void pullingSearchesTheUsersAndShowsTheAnswer() throws Exception {
		V2AddFriendActivity activity = Robolectric.buildActivity(V2AddFriendActivity.class).setup().get();
		final ListView list = activity.findViewById(R.id.gv_friends);
		((EditText) activity.findViewById(R.id.s_name)).setText("Bob");
		// one user in the answer (keys: the hidden ids that the parsing reads, as the stand-in gives them)
		String users = "{'8878':1,'8879':[{'9164':'Bob','9166':'Ray','9169':'9','9171':'bob.png'}]}";
		LocalServer server = new LocalServer(r -> LocalServer.answer(r, StringDecoder.decode(8877), users.replace('\'', '"'))).bind(activity);
		try {
			V2SearchFriendActivityTest.pull(list);
			LocalServer.await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
			assertTrue(server.requests.get(0).startsWith("POST /" + StringDecoder.decode(9172) + " "));
			JSONObject search = JSON.parseObject(LocalServer.open(server.requests.get(0))[1]);
			assertEquals(1, search.getIntValue("type"));
			assertEquals("Bob", search.getString("searchName"));
		} finally {
			server.stop();
		}
	}
}
