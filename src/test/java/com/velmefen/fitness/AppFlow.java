/*
 * Drives the app inside Robolectric as a device would: start() clears the static singletons,
 * starts the StandInBackend, brings up the services the application asked for and runs the
 * launcher screen until it opens the main screen. Tests then move between screens with follow()
 * and jump(). These take the next start Robolectric recorded and build that activity. Meanwhile
 * settle() and await() advance the main looper so posted work and replies from background threads
 * arrive. login() and push() act on the backend's store and socket directly. All state is static
 * and shared by the test run, so freshInstall() must run before app code touches the singletons it
 * clears.
 */
package com.velmefen.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.velmefen.fitness.component.controller.LoginController;
import com.velmefen.fitness.component.controller.GlobalJumpManager;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.listener.CallListenerController;
import com.velmefen.fitness.component.network.XiuHttpHelperV2;
import com.velmefen.fitness.component.service.NotificationControler;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.persistence.model.GlobalJumpModel;
import com.velmefen.fitness.ui.activity.FitnessHomeActivity;
import com.velmefen.fitness.ui.activity.WelcomeActivity;
import com.velmefen.seeyou.ui.activity.community.controller.CircleController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityHomeController;
import com.velmefen.seeyou.util.HttpConfigures;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util_seeyou.qiniu.QiniuController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.StandInBackend;

/** Test helper: runs the app from its start and follows the screens it opens, against the stand-in. */
public final class AppFlow {

    /**
     * Only static helpers; never instantiated.
     */
    private AppFlow() {
    }

    /** Starts the stand-in, logs out, and runs the launcher's splash to the main screen (a returning user). */
    public static FitnessHomeActivity start() throws InterruptedException {
        // Started first, so it is already listening when the screens below send their first
        // requests.
        StandInBackend.start();
        freshInstall();
        Application app = RuntimeEnvironment.getApplication();
        // each start is a guest's
        UserController.getInstance().setAppLogout(app, false);
        // Passing false here sends the splash down the returning-user path the javadoc names, not
        // the first-run one.
        Use.setFristStart(app, false);
        // The application has already asked for its services, and Robolectric only records such
        // requests, so they are built here before any screen exists.
        startServices(app);
        // setup() takes the splash through create, start and resume; whatever it then opens is
        // only recorded, not built.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent main = null;
        // Up to 100 rounds of settle(), about 10 s of looper time, for the splash's delayed jump;
        // the loop stops as soon as a start is recorded.
        for (int i = 0; i < 100 && main == null; i++) {
            settle();
            main = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash opened nothing", main);
        // launch fails the test if the splash opened any class other than FitnessHomeActivity.
        return launch(main, FitnessHomeActivity.class);
    }

    /**
     * The host's part that Robolectric only records: creates each service the app started (as the
     * application's start does FitnessService) and hands its binder to the app's bound connections.
     */
    private static void startServices(Application app) {
        // Components already built in this call; a service that is both bound and started appears
        // twice in the records and must be built only once.
        Set<ComponentName> created = new HashSet<>();
        // Robolectric records a bound service as started too: each is created once
        for (Intent it; (it = shadowOf(app).getNextStartedService()) != null; ) {
            if (!created.add(it.getComponent()))
                continue;
            Service service;
            try {
                // The class comes from the intent's component; startCommand(0, 1) passes flags 0
                // and start id 1, as a first start would.
                service = Robolectric.buildService(Class.forName(it.getComponent().getClassName())
                        .asSubclass(Service.class), it).create().startCommand(0, 1).get();
            } catch (ClassNotFoundException e) {
                // A component naming a class that cannot be loaded fails the test instead of being
                // skipped.
                throw new AssertionError(e);
            }
            IBinder binder = service.onBind(it);
            // Every connection recorded as bound receives this service's component and binder, so
            // with several services each connection is called once per service.
            for (ServiceConnection c : shadowOf(app).getBoundServiceConnections())
                c.onServiceConnected(it.getComponent(), binder);
        }
    }

    /**
     * Each test is a fresh install: the singletons that keep the first context they are given, or
     * the screens that listen (a device runs one app, a test run one per test), forget the earlier
     * test's. UserPrefs is bound to this test's app at once, so that a late thread of the earlier
     * test cannot bind it to its own.
     */
    public static void freshInstall() {
        try {
            // Fields are looked up by name, so a renamed field throws here and the test fails with
            // AssertionError instead of keeping an old instance.
            for (Field single : new Field[]{UserPrefs.class.getDeclaredField("mInstance"),
                    NotificationControler.class.getDeclaredField("mNotificationControler"),
                    QiniuController.class.getDeclaredField("mInstance"),
                    CallListenerController.class.getDeclaredField("mControll"),
                    CommunityHomeController.class.getDeclaredField("mCommunityController"),
                    CircleController.class.getDeclaredField("mCircleController")}) {
                single.setAccessible(true);
                // Static fields take null as the target; UserPrefs alone gets a new instance on
                // this test's application, and the other fields are cleared to null.
                single.set(null, single.getType() == UserPrefs.class ? new UserPrefs(RuntimeEnvironment.getApplication()) : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and its delayed posts) for a short while. */
    public static void settle() throws InterruptedException {
        // The real sleep gives background threads time to post to the main looper; idleFor then
        // moves the paused looper's clock 100 ms and runs what is due in that window.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits, running the main looper, until the condition holds (asserted). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds, about 20 s of looper time and 4 s of real sleep; the condition is
        // tested before each round, so one already true costs nothing.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
            settle();
        // Tested once more so a timeout fails here, not later in the caller.
        assertTrue(done.getAsBoolean());
    }

    /** The screen last opened (from any screen), of the given class, created as the system would. */
    public static <T extends Activity> T follow(Class<T> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Each call consumes one recorded start, so a start that no test follows stays queued and
        // can be returned to a later follow.
        Intent next = shadowOf(app).getNextStartedActivity();
        // Same 100-round budget as the splash wait in start().
        for (int i = 0; i < 100 && next == null; i++) {
            settle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("nothing opened " + type.getSimpleName(), next);
        return launch(next, type);
    }

    /** The screen that a push, banner or link of the model opens through GlobalJumpManager, from the given screen. */
    public static <T extends Activity> T jump(Activity from, GlobalJumpModel model, Class<T> type) throws InterruptedException {
        // The third argument is passed as null; starting from the given screen makes Robolectric
        // record the intent like any other start.
        from.startActivity(GlobalJumpManager.getInstance().getJumpIntent(from, model, null));
        return follow(type);
    }

    private static <T extends Activity> T launch(Intent intent, Class<T> type) {
        // Compares class names, so a screen that forwards somewhere else fails here with both
        // names shown.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent is handed over so the new screen reads the extras its caller put in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A user in the stand-in's store with a phone and password, logged in through the app's phone
     * login and then, as the login screen does, its socket login as that user.
     */
    public static JsonObject login(Activity screen, String name) {
        // newUser gives the record its id; the fields added after it let a phone login match that
        // record.
        JsonObject user = StandInBackend.store().newUser(name);
        // The id is appended as written, e.g. id 42 gives 139000042.
        String phone = "1390000" + user.get("id").getAsInt();
        user.addProperty("phone", phone);
        user.addProperty("nation_code", "86");
        user.addProperty("password", "secret1");
        user.addProperty("main_account", "phone");
        // The call returns its result directly; the test stops here if the backend refused the
        // pair.
        assertTrue(new XiuHttpHelperV2().phoneLoginCheck(false, screen, phone, "secret1", "86").isSuccess());
        // Runs the socket login as the login screen would; without it the user is not online at
        // the socket, and push() only queues messages for them.
        LoginController.getInstance(screen).handleLoginSuccess(screen, 0, false, null);
        return user;
    }

    /** Queues a message for the user at the stand-in's socket (delivered at once when online), as another user's reply would. */
    public static void push(int userId, String body) throws Exception {
        // TCP_SERVER_ONE supplies host and port, the user id goes in the query, and the body is
        // sent as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + HttpConfigures.TCP_SERVER_ONE
                + "/socket/push?user_id=" + userId).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request and waits for the reply; anything but 200
        // fails the test.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
