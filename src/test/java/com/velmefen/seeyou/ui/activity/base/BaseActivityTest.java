/*
 * Uses NewExerciseRecordActivity as a concrete screen to check the shared base behaviour: the
 * screen's layout placed in baselayout_content under the title bar, the title bar's title, back
 * button and hiding, the message box, and lifecycle calls forwarded to UtilEventDispatcher. The
 * recorder listener turns each forwarded call into a string in events and keeps the last activity
 * reported. tearDown unregisters it so that the shared dispatcher carries no listener into the
 * next test.
 */
package com.velmefen.seeyou.ui.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmefen.fitness.ui.activity.NewExerciseRecordActivity;
import com.velmefen.seeyou.ui.activity.event.IUtilEventDispatchListener;
import com.velmefen.seeyou.ui.activity.event.UtilEventDispatcher;
import com.velmefen.seeyou.util.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A screen gets its layout under the common title bar, its message box, and reports its lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private final List<String> events = new ArrayList<String>();
    private Activity reported;

    /**
     * Records only message, resume, restart and stop; the other callbacks do nothing.
     */
    private final IUtilEventDispatchListener recorder = new IUtilEventDispatchListener() {
        public void jumpToLogin(Context c, boolean b) { }
        public void jumpToMessage(Context c) { events.add("message"); }
        public void setBindingSinaUserName(Context c, String s) { }
        public void setBindingQQUserName(Context c, String s) { }
        public void backToMainActivity(Context c) { }
        public void activityOnResume(Activity a, boolean refresh) { reported = a; events.add("resume " + refresh); }
        public void activityOnRestart(Activity a) { reported = a; events.add("restart"); }
        public void activityOnStop(Activity a) { reported = a; events.add("stop"); }
        public void hideWMMsg(Activity a) { }
    };

    @After
    public void tearDown() {
        // The dispatcher is one shared instance, so a listener left registered would keep writing
        // into a finished test's list.
        UtilEventDispatcher.getInstance().registerEventListener(null);
    }

    @Test
    public void screenLayoutSitsUnderTheTitleBarWhoseBackButtonFinishes() {
        NewExerciseRecordActivity activity = Robolectric.buildActivity(NewExerciseRecordActivity.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.baselayout_content);
        // setup runs through create and resume, and exactly one child shows that the screen's own
        // layout was added once.
        assertEquals(1, content.getChildCount());

        activity.getTitleBar().setTitle("运动");
        assertEquals("运动", ((TextView) activity.findViewById(R.id.baselayout_tv_title)).getText().toString());
        activity.findViewById(R.id.baselayout_iv_left).performClick();
        assertTrue(activity.isFinishing());

        // -1 hides the whole title container.
        activity.getTitleBar().setCustomTitleBar(-1);
        assertEquals(View.GONE, activity.findViewById(R.id.title_container).getVisibility());
    }

    @Test
    public void lifecycleIsReportedToTheDispatcher() {
        UtilEventDispatcher.getInstance().registerEventListener(recorder);
        ActivityController<NewExerciseRecordActivity> controller =
                Robolectric.buildActivity(NewExerciseRecordActivity.class).setup();
        // Starting from the resumed state that setup leaves, this runs a full pause, stop,
        // restart, start, resume cycle.
        controller.pause().stop().restart().start().resume();
        // The first resume comes from setup. Pause and start are not reported, restart comes
        // before the second resume, and each resume passes true.
        assertEquals("[resume true, stop, restart, resume true]", events.toString());
        assertSame(controller.get(), reported);
    }

    @Test
    public void messageBoxShowsTheCountAndOpensMessages() {
        UtilEventDispatcher.getInstance().registerEventListener(recorder);
        // Only created, never resumed, so no resume is reported and the box starts hidden.
        NewExerciseRecordActivity activity = Robolectric.buildActivity(NewExerciseRecordActivity.class).create().get();
        View box = activity.findViewById(R.id.rlBox_base);
        assertEquals(View.GONE, box.getVisibility());

        activity.showBox(3);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tvMsgCount_base)).getText().toString());

        // The click hides the box again and asks the listener to open messages.
        box.performClick();
        assertEquals(View.GONE, box.getVisibility());
        assertTrue(events.contains("message"));
    }
}
