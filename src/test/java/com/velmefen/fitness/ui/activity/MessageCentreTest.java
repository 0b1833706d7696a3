package com.velmefen.fitness.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.GlobalJumpManager;
import com.velmefen.fitness.component.controller.MsgController;
import com.velmefen.fitness.component.service.FitnessSocketReceiver;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.persistence.model.GlobalJumpModel;
import com.velmefen.fitness.persistence.model.MsgModel;
import com.velmefen.fitness.persistence.model.NotifycationModel;
import com.velmefen.fitness.ui.fragment.record.RecordActivity;
import com.velmefen.fitness.ui.fragment.record.activity.Achieve.AchieveActivity;
import com.velmefen.fitness.ui.fragment.record.activity.bodyWeight.RecordBWActivity;
import com.velmefen.fitness.ui.fragment.record.activity.diet.RecordEatActivity;
import com.velmefen.fitness.ui.fragment.record.activity.sport.RecordSportActivity;
import com.velmefen.p_socket.model.PushModel;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.block_category.TabCategoryActivity;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicFragmentActivity;
import com.velmefen.seeyou.ui.activity.community.search_in_circle.search_circle.SearchCircleActivity;
import com.velmefen.seeyou.ui.activity.community.search_in_circle.search_circle.SearchOverAllActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.MessageEndpoints;
import standin.StandInBackend;

/** The message centre, its notifications and the jump types, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private Application app;
    private int userId;

    @Before
    public void setUp() {
        StandInBackend.start();
        app = RuntimeEnvironment.getApplication();
        userId = 700 + (int) (Math.random() * 200);
        UserPrefs.getInstance(app).setUserId(userId);
        UserPrefs.getInstance(app).setToken("token" + userId);
    }

    /** Frees 127.0.0.2:80 and the socket port for tests that bind them themselves. */
    @After
    public void stopBackend() {
        for (String key : new String[] {"standin.socket.stop", "standin.backend.stop"}) {
            Object stop = System.getProperties().get(key);
            if (stop instanceof Runnable) ((Runnable) stop).run();
        }
    }

    @Test
    public void messageCentreListsMarksReadAndDeletes() throws Exception {
        receivePush(payload(402, 31, "a reply"));
        receivePush(payload(403, 0, "a notice"));
        waitFor(() -> MsgController.getInstance(app).getListFromMsgCache(userId).size() == 2);

        ActivityController<MsgFragmentActivity> controller = Robolectric.buildActivity(MsgFragmentActivity.class,
                MsgFragmentActivity.getNotifyIntent(app)).setup();
        MsgFragmentActivity activity = controller.get();
        ListView shown = findList(activity.findViewById(R.id.pulllistview));
        waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 3); // header + 2 rows
        layout(shown);
        assertEquals("1", rowText(shown, 1, R.id.tvMsgCount));

        // a tap marks the reply read and opens its topic
        int reply = positionOf(shown, 402);
        shown.performItemClick(shown.getChildAt(reply), reply, 0);
        assertEquals(TopicDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, stored(402).updates);

        // a long press asks, then deletes the row from the cache
        int notice = positionOf(shown, 403);
        shown.getOnItemLongClickListener().onItemLongClick(shown, shown.getChildAt(notice), notice, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shown.getAdapter().getCount());
        assertEquals(1, MsgController.getInstance(app).getListFromMsgCache(userId).size());
        controller.pause().stop().destroy();
    }

    @Test
    public void pushShowsANotificationThatOpensTheMessageCentre() throws Exception {
        receivePush(payload(401, 32, "someone liked it"));
        waitFor(() -> stored(401) != null);
        assertEquals(32, stored(401).topic_id);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationTranslucentActivity.class.getName(), tap.getComponent().getClassName());

        NotificationTranslucentActivity translucent = Robolectric.buildActivity(NotificationTranslucentActivity.class, tap)
                .setup().get();
        assertEquals(MsgFragmentActivity.class.getName(),
                shadowOf(translucent).getNextStartedActivity().getComponent().getClassName());
        assertTrue(translucent.isFinishing());
        // the tap is counted on the backend
        waitFor(() -> MessageEndpoints.counts.stream().anyMatch(c -> "click".equals(c.get("kind").getAsString())
                && c.get("push_type").getAsInt() == 4000 && c.get("topic_id").getAsInt() == 32));
    }

    @Test
    public void noNotificationWhileTheMessageCentreIsOpen() throws Exception {
        ActivityController<MsgFragmentActivity> controller = Robolectric.buildActivity(MsgFragmentActivity.class,
                MsgFragmentActivity.getNotifyIntent(app)).setup();
        receivePush(payload(402, 33, "seen in place"));
        waitFor(() -> stored(402) != null);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        controller.pause().stop().destroy();
    }

    @Test
    public void loggedOutMessageCentreAsksForLoginAndClosesOnCancel() {
        UserPrefs.getInstance(app).setToken("");
        ActivityController<MsgFragmentActivity> controller = Robolectric.buildActivity(MsgFragmentActivity.class,
                MsgFragmentActivity.getNotifyIntent(app)).setup();
        MsgFragmentActivity centre = controller.get();
        Intent login = shadowOf(centre).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup();
        loginScreen.get().onBackPressed();
        loginScreen.pause().stop().destroy();
        assertTrue(centre.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void jumpTypesOpenTheirScreens() {
        Object[][] expected = {
                {4000, MsgFragmentActivity.class}, {4001, TopicDetailActivity.class},
                {4002, CommunityBlockActivity.class}, {4004, WebViewActivity.class},
                {4005, FitnessHomeActivity.class}, {4006, PersonalInfoActivity.class},
                {4007, MyTopicFragmentActivity.class}, {4008, FeedBackActivity.class},
                {4009, BindingActivity.class}, {4010, TabCategoryActivity.class},
                {4011, SearchCircleActivity.class}, {4012, SettingsActivity.class},
                {4013, NotifycationSettingsActivity.class}, {4014, FitnessHomeActivity.class},
                {4015, FitnessHomeActivity.class}, {4016, FitnessHomeActivity.class},
                {4017, FitnessHomeActivity.class}, {4018, FitnessHomeActivity.class},
                {4019, AchieveActivity.class}, {4020, RecordActivity.class},
                {4021, RecordSportActivity.class}, {4022, RecordEatActivity.class},
                {4023, RecordBWActivity.class}};
        for (Object[] e : expected) {
            GlobalJumpModel m = new GlobalJumpModel();
            m.type = (Integer) e[0];
            m.topic_id = 5;
            m.forum_id = 6;
            m.url = "circle.api.example/page";
            Intent i = GlobalJumpManager.getInstance().getJumpIntent(app, m, null);
            assertEquals("type " + e[0], ((Class<?>) e[1]).getName(), i.getComponent().getClassName());
        }
        // 4003 leaves the app for the browser; 4011 with a keyword searches it
        GlobalJumpModel web = new GlobalJumpModel("fit://x?push_type=4003&url=shop.api.example/p");
        assertEquals("http://shop.api.example/p",
                GlobalJumpManager.getInstance().getJumpIntent(app, web, null).getDataString());
        GlobalJumpModel search = new GlobalJumpModel();
        search.type = 4011;
        search.attr_text = "run";
        assertEquals(SearchOverAllActivity.class.getName(),
                GlobalJumpManager.getInstance().getJumpIntent(app, search, null).getComponent().getClassName());
    }

    // ---- helpers ----

    private static String payload(int type, int topicId, String content) throws Exception {
        return new JSONObject().put("type", type).put("push_type", 4000)
                .put("message", new JSONObject().put("id", topicId + type).put("topic_id", topicId)
                        .put("content", content).put("push_title", content).put("msg1", "title " + type))
                .toString();
    }

    private void receivePush(String notification) throws Exception {
        Intent intent = new Intent(FitnessSocketReceiver.ACTION_SOCKET);
        intent.putExtra(FitnessSocketReceiver.SOCKET_KEY, 1);
        intent.putExtra(FitnessSocketReceiver.SOCKET_DATA,
                new PushModel(new JSONObject().put("sn", "1").put("data", notification).toString()));
        new FitnessSocketReceiver(app).onReceive(app, intent);
    }

    private MsgModel stored(int type) {
        for (MsgModel m : MsgController.getInstance(app).getListFromMsgCache(userId)) {
            if (m.type == type) return m;
        }
        return null;
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private static int positionOf(ListView list, int type) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof MsgModel && ((MsgModel) item).type == type) return i;
        }
        throw new AssertionError("no row of type " + type);
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
