/*
 * Robolectric tests of the launch path. WelcomeActivity either shows the guide on a first run or
 * moves straight on to FitnessHomeActivity for a returning user, and FitnessHomeActivity switches
 * tabs from intent extras and from its radio buttons. setUp starts StandInBackend and resets the
 * install before every test, so first-start flags and prefs begin empty. Started screens are not
 * launched: the tests read the application's queue of started intents and compare component class
 * names, and settle gives the splash's background work time to post its results back.
 */
package com.velmefen.fitness.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velmefen.fitness.R;
import com.velmefen.fitness.core.FitnessApplication;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.ui.fragment.CircleFragment;
import com.velmefen.seeyou.util.Use;

import com.velmefen.fitness.AppFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.StandInBackend;

/** The start job: launcher to main screen, for a first run and for a returning user; the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() {
        StandInBackend.start();
        AppFlow.freshInstall();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs 30 rounds of 100 ms of main-looper time plus 20 ms of real sleep. That lets about 3 s
     * of posted delays fire, and gives background threads roughly 0.6 s of wall time to hand their
     * results to the main thread.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Each call takes the next intent off the shadow application's queue, so successive calls see
     * successive starts, and null means nothing more was started.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreenWithTheProfileSetup() throws Exception {
        // Robolectric builds the application class named in the manifest, so this checks that the
        // app's own Application subclass is the one running.
        assertTrue(app instanceof FitnessApplication);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.rlGuide).getVisibility());
        assertNull(nextStarted());
        // the slim config fetched during the splash is kept
        assertTrue(UserPrefs.getInstance(app).getKGCalories() > 0);

        welcome.findViewById(R.id.btn_start).performClick();
        settle();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.vp_contains).getVisibility());
        welcome.findViewById(R.id.fbStart).performClick();
        // the profile setup opens over the main screen (the last started comes first)
        Intent config = nextStarted();
        assertEquals(ConfigActivity.class.getName(), config.getComponent().getClassName());
        // The default is true, so the assertion fails if the extra is absent; it proves the
        // welcome flow explicitly passes false.
        assertFalse(config.getBooleanExtra("showToast", true));
        assertEquals(FitnessHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Leaving the guide must also clear the first-start flag, otherwise the next launch would
        // show the guide again.
        assertFalse(Use.isFirstStart(app));
    }

    @Test
    public void returningUserGoesFromTheSplashToTheMainScreen() throws Exception {
        Use.setFristStart(app, false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Checked before settle, so the move to the main screen has to come from delayed or
        // background work, not from setup itself.
        assertNull(nextStarted());
        settle();
        Intent main = nextStarted();
        assertEquals(FitnessHomeActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertEquals(View.GONE, welcome.findViewById(R.id.rlGuide).getVisibility());
    }

    @Test
    public void mainScreenOpensTheTabTheJumpExtrasName() throws Exception {
        ActivityController<FitnessHomeActivity> controller = Robolectric.buildActivity(FitnessHomeActivity.class).setup();
        FitnessHomeActivity home = controller.get();
        assertEquals(FitnessHomeActivity.TAB_HOME, home.getCurrentTab());

        // newIntent hands the extras to the already running activity, so the tab must switch in
        // place, not only when the activity is created.
        controller.newIntent(new Intent().putExtra("bJumpCalendar", true));
        assertEquals(FitnessHomeActivity.TAB_RECORD, home.getCurrentTab());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llRecordTab).getVisibility());

        controller.newIntent(new Intent().putExtra("bJumpCommunity", true));
        assertEquals(FitnessHomeActivity.TAB_COMMUNITY, home.getCurrentTab());
        assertEquals(View.GONE, home.findViewById(R.id.llRecordTab).getVisibility());
        // The fragment transaction is posted, so the looper is run before flContent is searched
        // for the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof CircleFragment);

        // An intent with no jump extra leaves the current tab alone, which here is still
        // community.
        controller.newIntent(new Intent());
        assertEquals(FitnessHomeActivity.TAB_COMMUNITY, home.getCurrentTab());
        controller.newIntent(new Intent().putExtra("bJumpHome", true));
        assertEquals(FitnessHomeActivity.TAB_HOME, home.getCurrentTab());

        home.findViewById(R.id.rbMsg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FitnessHomeActivity.TAB_MSG, home.getCurrentTab());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof MsgFragment);
    }
}
