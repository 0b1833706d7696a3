package com.velmefen.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.network.XiuHttpHelperV2;
import com.velmefen.fitness.component.service.NotificationControler;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.ui.activity.FitnessHomeActivity;
import com.velmefen.fitness.ui.activity.WelcomeActivity;
import com.velmefen.seeyou.util.Use;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInBackend;

/** Test helper: runs the app from its start and follows the screens it opens, against the stand-in. */
public final class AppFlow {

    private AppFlow() {
    }

    /** Starts the stand-in, logs out, and runs the launcher's splash to the main screen (a returning user). */
    public static FitnessHomeActivity start() throws InterruptedException {
        StandInBackend.start();
        freshInstall();
        Application app = RuntimeEnvironment.getApplication();
        // each start is a guest's
        UserController.getInstance().setAppLogout(app, false);
        Use.setFristStart(app, false);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent main = null;
        for (int i = 0; i < 100 && main == null; i++) {
            settle();
            main = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash opened nothing", main);
        return launch(main, FitnessHomeActivity.class);
    }

    /**
     * Each test is a fresh install: the singletons that keep the first context they are given (a
     * device runs one app, a test run one per test) forget the earlier test's.
     */
    public static void freshInstall() {
        try {
            for (Field single : new Field[]{UserPrefs.class.getDeclaredField("mInstance"),
                    NotificationControler.class.getDeclaredField("mNotificationControler")}) {
                single.setAccessible(true);
                single.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and its delayed posts) for a short while. */
    public static void settle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits, running the main looper, until the condition holds (asserted). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
            settle();
        assertTrue(done.getAsBoolean());
    }

    /** The screen last opened (from any screen), of the given class, created as the system would. */
    public static <T extends Activity> T follow(Class<T> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        for (int i = 0; i < 100 && next == null; i++) {
            settle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("nothing opened " + type.getSimpleName(), next);
        return launch(next, type);
    }

    private static <T extends Activity> T launch(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A user in the stand-in's store with a phone and password, logged in through the app's phone login. */
    public static JsonObject login(Activity screen, String name) {
        JsonObject user = StandInBackend.store().newUser(name);
        String phone = "1390000" + user.get("id").getAsInt();
        user.addProperty("phone", phone);
        user.addProperty("nation_code", "86");
        user.addProperty("password", "secret1");
        user.addProperty("main_account", "phone");
        assertTrue(new XiuHttpHelperV2().phoneLoginCheck(false, screen, phone, "secret1", "86").isSuccess());
        return user;
    }
}
