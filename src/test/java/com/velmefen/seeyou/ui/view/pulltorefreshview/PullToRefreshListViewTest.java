/*
 * Places a PullToRefreshListView in an activity at 480x800 and feeds it synthetic touch drags,
 * then checks the refresh count, the refreshing state and the scroll offset. A short drag changes
 * nothing. A long drag calls onRefresh once and leaves the view scrolled to a negative Y until
 * onRefreshComplete scrolls it back to 0.
 */
package com.velmefen.seeyou.ui.view.pulltorefreshview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pulling the list down past the header refreshes it once; onRefreshComplete ends the refresh. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
    /**
     * Counted by the listener set in laidOutList; each test gets a new instance, so it starts at
     * 0.
     */
    private int refreshes;

    private PullToRefreshListView laidOutList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(activity);
        activity.setContentView(list);
        // Measured and laid out by hand so the list has its 480x800 size before any touch is
        // dispatched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        return list;
    }

    /**
     * Sends DOWN at fromY, a MOVE every 20 px up to toY, then UP at toY, all at x 100 with one
     * timestamp; for example, 100 to 140 gives moves at 120 and 140.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // If toY is less than 20 px past fromY, no MOVE is sent at all.
        for (float y = fromY + 20; y <= toY; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullPastHeaderRefreshesUntilComplete() {
        PullToRefreshListView list = laidOutList();
        // A 40 px pull, which stays below the refresh threshold.
        drag(list, 100, 140);
        assertEquals("a short pull does not refresh", 0, refreshes);
        assertEquals(0, list.getScrollY());

        // A 500 px pull in 25 moves, far enough to trigger a refresh.
        drag(list, 100, 600);
        assertEquals(1, refreshes);
        assertTrue(list.isRefreshing());
        // A negative scroll means the header is shown above the list while it refreshes.
        assertTrue(list.getScrollY() < 0);

        list.onRefreshComplete();
        assertFalse(list.isRefreshing());
        assertEquals(0, list.getScrollY());
    }

    @Test
    public void disabledPullDoesNothingAndSetRefreshingDoesNotCallTheListener() {
        PullToRefreshListView list = laidOutList();
        list.setPullToRefreshEnabled(false);
        drag(list, 100, 600);
        assertEquals(0, refreshes);

        // This enters the refreshing state directly, so the listener is not called.
        list.setRefreshing();
        assertTrue(list.isRefreshing());
        assertEquals(0, refreshes);
    }
}
