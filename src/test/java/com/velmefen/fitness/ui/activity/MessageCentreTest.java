package com.velmefen.fitness.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmefen.fitness.AppFlow;
import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.ApplicationController;
import com.velmefen.fitness.component.controller.GlobalJumpManager;
import com.velmefen.fitness.component.controller.MsgController;
import com.velmefen.fitness.component.controller.NotifySettingController;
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
import com.velmefen.p_socket.SocketController;
import com.velmefen.p_socket.SocketOperationController;
import com.velmefen.p_socket.model.PushModel;
import com.velmefen.p_socket.model.PushOfflineModel;
import com.velmefen.p_socket.model.StatusModel;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.block_category.TabCategoryActivity;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicFragmentActivity;
import com.velmefen.seeyou.ui.activity.community.search_in_circle.search_circle.SearchCircleActivity;
import com.velmefen.seeyou.ui.activity.community.search_in_circle.search_circle.SearchOverAllActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.MessageEndpoints;
import standin.StandInBackend;

/** The message centre, socket push and jump links, each from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The user leaves the message centre; the app remembers that across tests. */
    @After
    public void leaveMessageCentre() {
        ApplicationController.getInstance().setInMsgPage(app, false);
    }

    @Test
    public void messagesTabListsMarksReadDeletesAndRefreshes() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        int me = loggedIn(home);
        JsonObject topic = topic(0);
        AppFlow.push(me, notice(401, topic.get("id").getAsInt(), "写得真好"));
        AppFlow.push(me, notice(403, 0, "打卡活动开始了"));

        home.findViewById(R.id.rbMsg).performClick();
        AppFlow.settle();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.pulllistview)).getRefreshableView();
        AppFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3); // header + 2 rows
        layout(list);
        int reply = positionOf(list, 401);
        assertEquals("阿青回复了你:写得真好", rowText(list, reply, R.id.tvContent));
        assertEquals("1", rowText(list, reply, R.id.tvMsgCount));

        // a tap marks the reply read and opens its topic
        list.performItemClick(list.getChildAt(reply), reply, 0);
        TextView title = (TextView) AppFlow.follow(TopicDetailActivity.class).findViewById(R.id.tvTopicTitle);
        AppFlow.await(() -> topic.get("title").getAsString().equals(title.getText().toString()));
        assertEquals(0, stored(me, 401).updates);

        // a long press asks, then deletes the notice
        layout(list);
        int notice = positionOf(list, 403);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(notice), notice, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(1, MsgController.getInstance(app).getListFromMsgCache(me).size());

        // a like arriving while the list is shown refreshes it
        AppFlow.push(me, notice(402, topic(1).get("id").getAsInt(), "又赞了你"));
        AppFlow.await(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void pushShowsANotificationThatOpensTheMessageCentre() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        List<Object> statuses = new ArrayList<>();
        SocketOperationController.OnSocketUIListener status = (key, data) -> statuses.add(data);
        SocketOperationController.getInstance().registerSocketUIListener(status);
        int me = loggedIn(home);
        SocketOperationController.getInstance().unregisterSocketUIListener(status);
        assertEquals(2, ((StatusModel) statuses.get(statuses.size() - 1)).status);

        int topicId = topic(0).get("id").getAsInt();
        AppFlow.push(me, notice(402, topicId, "赞了你的话题"));
        Notification shown = awaitNotification("赞了你的话题");
        shown.contentIntent.send();
        AppFlow.follow(NotificationTranslucentActivity.class);
        MsgFragmentActivity centre = AppFlow.follow(MsgFragmentActivity.class);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty()); // opening the centre clears them
        AppFlow.await(() -> MessageEndpoints.counts.stream().anyMatch(c -> "click".equals(c.get("kind").getAsString())
                && c.get("push_type").getAsInt() == 4000 && c.get("topic_id").getAsInt() == topicId));

        ListView list = ((PullToRefreshListView) centre.findViewById(R.id.pulllistview)).getRefreshableView();
        AppFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // while the centre is open a reply shows in the list, not as a notification
        AppFlow.push(me, notice(401, topic(1).get("id").getAsInt(), "在消息中心收到的回复"));
        AppFlow.await(() -> list.getAdapter().getCount() == 3);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // "all read" clears every unread count
        centre.getTitleBar().getRightTextView().performClick();
        AppFlow.await(() -> {
            layout(list);
            return list.getChildAt(1).findViewById(R.id.tvMsgCount).getVisibility() == View.GONE
                    && list.getChildAt(2).findViewById(R.id.tvMsgCount).getVisibility() == View.GONE;
        });
        assertTrue(MsgController.getInstance(app).getListFromMsgCache(me).stream().allMatch(m -> m.updates == 0));
    }

    @Test
    public void pushWithAJumpLinkOpensItsScreen() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        int me = loggedIn(home);
        JsonObject topic = topic(2);
        AppFlow.push(me, new JSONObject().put("push_type", 4001).put("message", new JSONObject()
                .put("push_title", "精选话题推荐").put("url", "fit://jump?push_type=4001&topic_id=" + topic.get("id"))).toString());
        awaitNotification("精选话题推荐").contentIntent.send();
        AppFlow.follow(NotificationTranslucentActivity.class);
        TextView title = (TextView) AppFlow.follow(TopicDetailActivity.class).findViewById(R.id.tvTopicTitle);
        AppFlow.await(() -> topic.get("title").getAsString().equals(title.getText().toString()));
    }

    @Test
    public void loggedOutMessageCentreAsksForLoginAndClosesOnCancel() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        GlobalJumpModel jump = new GlobalJumpModel("fit://jump?push_type=4000");
        MsgFragmentActivity centre = AppFlow.jump(home, jump, MsgFragmentActivity.class);
        LoginActivity login = AppFlow.follow(LoginActivity.class);
        login.onBackPressed();
        new Instrumentation().callActivityOnDestroy(login); // as the system does once it finished
        assertTrue(centre.isFinishing());
    }

    /** Rules: a payload's fields, replies to one topic merged into one row, unread counts by kind. */
    @Test
    public void pushPayloadsBecomeStoredMessagesWithUnreadCounts() throws Exception {
        AppFlow.freshInstall();
        int me = StandInBackend.store().newUser("rules").get("id").getAsInt();
        UserPrefs.getInstance(app).setUserId(me);
        UserPrefs.getInstance(app).setToken("token" + me);

        NotifycationModel parsed = new NotifycationModel(new JSONObject().put("type", 401).put("push_type", 4000)
                .put("message", new JSONObject().put("topic_id", 31).put("title", "t").put("content", "c")).toString());
        assertEquals("t", parsed.push_title); // falls back to the title
        assertEquals(31, parsed.msgModel.topic_id);
        assertEquals(1, parsed.msgModel.updates);
        // a follow push (27) goes whole into its notification's intent, which the system parcels
        NotifycationModel follow = new NotifycationModel(new JSONObject().put("type", 27).put("push_type", 4000)
                .put("relation", new JSONObject().put("title", "新粉丝").put("fans", new JSONObject().put("user_id", 7))).toString());
        NotificationTranslucentActivity.getNotifyIntent(app, follow).writeToParcel(Parcel.obtain(), 0);

        receive(1, new PushModel(wire(notice(401, 31, "回复一"))));
        AppFlow.await(() -> stored(me, 401) != null);
        receive(1, new PushModel(wire(notice(401, 31, "回复二"))));
        ArrayList<PushOfflineModel> offline = new ArrayList<>();
        offline.add(new PushModel(wire(notice(403, 0, "离线通知"))));
        receive(2, offline);
        AppFlow.await(() -> { // a merged reply is deleted and inserted again: read the row once
            MsgModel merged = stored(me, 401);
            return stored(me, 403) != null && merged != null && merged.updates == 2;
        });
        assertEquals("阿青回复了你:回复二", stored(me, 401).content);
        assertEquals(2, MsgController.getInstance(app).getListFromMsgCache(me).size());

        int[][] counts = {{1003, 3}, {1000, 2}, {1001, 1}};
        for (int[] c : counts) {
            int[] got = {-1};
            MsgController.getInstance(app).queryUnreadMsgCount(c[0], (count, unread) -> got[0] = count);
            AppFlow.await(() -> got[0] == c[1]);
        }
    }

    @Test
    public void jumpTypesOpenTheirScreens() {
        AppFlow.freshInstall();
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
        UserPrefs.getInstance(app).setUserId(5);
        UserPrefs.getInstance(app).setToken("token5");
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

    /**
     * Logs a user in and waits until the socket is logged in as that user. The user has turned
     * do-not-disturb off, as its default silences notifications from 23:00 to 08:00.
     */
    private int loggedIn(FitnessHomeActivity home) throws InterruptedException {
        NotifySettingController.getInstance().setQuavolixNoDisturbOpen(app, false);
        int me = AppFlow.login(home, "收件人").get("id").getAsInt();
        AppFlow.await(() -> SocketController.getInstance(app).getLoginStatus() == 2);
        return me;
    }

    /** The n-th of the stand-in's topics (circle 101), seeded by the community's first call. */
    private JsonObject topic(int n) {
        new CommunityHttpHelper().getHome(app);
        return StandInBackend.store().topics.values().stream().filter(t -> t.get("forum_id").getAsInt() == 101)
                .sorted((a, b) -> a.get("id").getAsInt() - b.get("id").getAsInt()).skip(n).findFirst().get();
    }

    private static String notice(int type, int topicId, String content) throws Exception {
        return new JSONObject().put("type", type).put("push_type", 4000)
                .put("message", new JSONObject().put("id", topicId + type).put("topic_id", topicId)
                        .put("content", content).put("push_title", content).put("msg1", "title " + type)
                        .put("publisher", new JSONObject().put("screen_name", "阿青")))
                .toString();
    }

    private Notification awaitNotification(String text) throws InterruptedException {
        Notification[] found = {null};
        AppFlow.await(() -> {
            for (Notification n : shadowOf(nm).getAllNotifications())
                if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) found[0] = n;
            return found[0] != null;
        });
        return found[0];
    }

    private static String wire(String notification) throws Exception {
        return new JSONObject().put("sn", "1").put("data", notification).toString();
    }

    private void receive(int key, java.io.Serializable data) {
        Intent intent = new Intent(FitnessSocketReceiver.ACTION_SOCKET);
        intent.putExtra(FitnessSocketReceiver.SOCKET_KEY, key);
        intent.putExtra(FitnessSocketReceiver.SOCKET_DATA, data);
        new FitnessSocketReceiver(app).onReceive(app, intent);
    }

    private MsgModel stored(int userId, int type) {
        for (MsgModel m : MsgController.getInstance(app).getListFromMsgCache(userId)) {
            if (m.type == type) return m;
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
}
