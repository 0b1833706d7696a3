/*
 * Walks the app from its launch intent to FitnessHomeActivity twice in one test, without a script.
 * Each pass builds the screen the launcher names and waits for that screen to open another; when
 * none opens, it turns a pager or taps a button. show() prints and draws each new screen. Both
 * passes use the same application, so the second begins with whatever the first left in the app's
 * storage. A pass fails if it ends anywhere but the main screen, after at most 20 screens or
 * actions.
 */
package com.velmefen.fitness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInBackend;

/**
 * The README's start command: runs the app against the stand-in backend, from the launcher to the
 * main screen, once as a first run and once as a returning user. Each screen's class and visible
 * texts are printed and its picture saved under target/screens/. Where a screen starts nothing by
 * itself it acts as a user: turns the visible pager's page, else taps the first visible button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Compared by name, so the walk stops on the main screen without tapping anything there.
     */
    private static final String MAIN = "com.velmefen.fitness.ui.activity.FitnessHomeActivity";
    private final File dir = new File("target/screens");
    /**
     * Counts saved pictures across both passes and gives each file its order prefix.
     */
    private int shot;
    /**
     * Class name plus visible texts of the last screen drawn; the same pair again is neither
     * printed nor saved.
     */
    private String last;

    @Test
    public void start() throws Exception {
        StandInBackend.start();
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        for (String run : new String[]{"first-run", "returning"}) {
            System.out.println("== " + run);
            // Read from the manifest on each pass, so both passes begin on the same screen class.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = launch(intent);
            // Up to 20 steps; each either moves to a newly started screen or acts on the current
            // one.
            for (int step = 0; step < 20; step++) {
                // Ten rounds, about 1 s of looper time, so the screen's own loading shows before
                // it is recorded.
                settle(10);
                show(run, activity);
                Intent next = null;
                // Up to 50 rounds of 100 ms of looper time, long enough for a start such as a
                // splash timer.
                for (int wait = 0; wait < 50 && next == null; wait++) {
                    settle(1);
                    next = shadowOf(app).getNextStartedActivity();
                }
                if (next == null)
                    show(run, activity); // the screen may have changed while waiting
                if (next != null) {
                    // the last started is on top; the ones below it are left
                    while (shadowOf(app).getNextStartedActivity() != null) ;
                    // The previous screen is simply dropped; it is neither paused nor destroyed.
                    activity = launch(next);
                } else if (MAIN.equals(activity.getClass().getName()) || !act(activity.getWindow().getDecorView())) {
                    break;
                }
            }
            // Also reached when the 20 steps run out, so a walk that cycles between screens fails
            // here with the last class.
            if (!MAIN.equals(activity.getClass().getName()))
                throw new AssertionError(run + " ended on " + activity.getClass().getName());
        }
    }

    /**
     * Builds whatever class the intent names, unlike AppFlow.launch, which asserts an expected
     * one.
     */
    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper for steps of 100 ms (and their delayed posts) while background work finishes. */
    private static void settle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            // 40 ms of real time per round lets background threads post their results, while the
            // looper clock moves 100 ms.
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void show(String run, Activity activity) throws Exception {
        // Dialogs are separate windows, so their texts and pixels are not part of this view.
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        String name = activity.getClass().getSimpleName();
        // Checked before drawing, so a screen that did not change between the two show calls of a
        // step is saved once.
        if ((name + texts).equals(last))
            return;
        last = name + texts;
        System.out.println("screen " + name + ": " + texts);
        // NATIVE graphics mode makes draw produce real pixels, at the decor view's laid-out size
        // for the 360×640 dp xhdpi screen set in @Config.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // E.g. the third picture, WelcomeActivity in the returning pass, is
        // 03-returning-WelcomeActivity.png.
        File file = new File(dir, String.format("%02d-%s-%s.png", ++shot, run, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so the descent stops here.
        if (!view.isShown())
            return;
        // Keeps non-empty text whose view has some part on screen; texts come out in depth-first
        // tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect()))
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Turns the first visible pager that has a next page, else taps the first visible button. */
    private static boolean act(View view) {
        // Paging comes first, so a pager is turned to its last page before any button on it is
        // tapped.
        return pageOn(view) || tap(view);
    }

    private static boolean pageOn(View view) {
        if (!view.isShown())
            return false;
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            // E.g. with 3 pages, page 0 or 1 moves on and page 2 does not, so the search goes on
            // to the children and then to tap().
            if (pager.getAdapter() != null && pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
                // false skips the scroll animation, so the new page is current at once.
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                return true;
            }
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (pageOn(((ViewGroup) view).getChildAt(i)))
                    return true;
        return false;
    }

    private static boolean tap(View view) {
        if (!view.isShown())
            return false;
        // Only Button instances count, never a clickable image or text view; the first match in
        // depth-first order wins.
        if (view instanceof Button && view.isEnabled() && view.hasOnClickListeners()) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (tap(((ViewGroup) view).getChildAt(i)))
                    return true;
        return false;
    }
}
