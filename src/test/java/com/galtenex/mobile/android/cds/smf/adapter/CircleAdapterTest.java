package com.galtenex.mobile.android.cds.smf.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import decoder.StringDecoder;

/** The friends list row: swiping it shows delete, and delete reports the row to the screen. */
@RunWith(RobolectricTestRunner.class)
public class CircleAdapterTest {

	@Test
	public void swipingAFriendShowsDeleteAndDeleteReportsTheRow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Map<String, Object> friend = new HashMap<String, Object>();
		friend.put(StringDecoder.decode(3155), "Ann");
		friend.put(StringDecoder.decode(3157), "ann.png");
		rows.add(friend);
		CircleAdapter adapter = new CircleAdapter(activity, rows);
		adapter.setShowDel(true);
		final List<Integer> deleted = new ArrayList<Integer>();
		adapter.setOnDelListener(new CircleAdapter.onSwipeListener() {
			@Override
			public void onDel(int pos) {
				deleted.add(pos);
			}

			@Override
			public void onClick(int pos) {
			}
		});
		FrameLayout parent = new FrameLayout(activity);
		View row = adapter.getView(0, null, parent);
		parent.addView(row);
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, 480, row.getMeasuredHeight());
		assertEquals("Ann", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals(0, row.getScrollX());

		// a finger drags the row to the left
		long t = SystemClock.uptimeMillis();
		float y = row.getMeasuredHeight() / 2f;
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 400 }, { MotionEvent.ACTION_MOVE, 350 }, { MotionEvent.ACTION_MOVE, 250 }, { MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_UP, 150 } }) {
			row.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], y, 0));
		}
		View delete = row.findViewById(R.id.btn_delete);
		assertTrue(row.getScrollX() > 0);
		assertEquals(delete.getWidth(), row.getScrollX());

		delete.performClick();
		assertEquals(1, deleted.size());
		assertEquals(0, deleted.get(0).intValue());
		assertEquals(0, row.getScrollX());
	}
}
