package com.velmefen.seeyou.ui.activity.community.topicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityBlockController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityHomeController;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.model.CommunityHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.UtilSaver;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInBackend;
import standin.Store;

/** Community jobs against the stand-in backend: circles, circle page and its cache, topic replies. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
    private Context ctx;
    private Store store;

    @Before
    public void login() {
        ctx = RuntimeEnvironment.getApplication();
        store = StandInBackend.store();
        JsonObject u = store.newUser("tester");
        int id = u.get("id").getAsInt();
        UtilSaver.saveUserId(ctx, id);
        UtilSaver.saveUserToken(ctx, store.newToken(id));
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    private static boolean has(List<ForumSummaryModel> list, int id) {
        for (ForumSummaryModel f : list) if (f.id == id) return true;
        return false;
    }

    @Test
    public void joinAndLeaveUpdateMyCircles() {
        CommunityHomeController home = CommunityHomeController.getInstance(ctx);
        CommunityHomeModel before = home.loadCommunityHomeInfo(false);
        assertTrue(has(before.listRecommandForum, 102));
        assertTrue(new CommunityHttpHelper().addCircle(ctx, "102").isSuccess());
        CommunityHomeModel joined = home.loadCommunityHomeInfo(false);
        assertTrue(has(joined.listForum, 102));
        assertTrue(has(home.getFromCache(), 102));
        assertTrue(new CommunityHttpHelper().delCircle(ctx, "102").isSuccess());
        CommunityHomeModel left = home.loadCommunityHomeInfo(false);
        assertTrue(!has(left.listForum, 102) && has(left.listRecommandForum, 102));
    }

    @Test
    public void circlePageListsTopicsPinnedFirstAndCachesThem() throws Exception {
        final CommunityBlockActivity a = Robolectric.buildActivity(CommunityBlockActivity.class,
                CommunityBlockActivity.getNotifyIntent(ctx, 201)).setup().get();
        final ListView lv = (ListView) a.findViewById(R.id.lvTopic);
        waitFor(() -> lv.getAdapter().getCount() - 1 == 3);
        List<TopicModel> cached = new CommunityBlockController(ctx).getListFromCache("201", 0);
        assertEquals(3, cached.size());
        assertTrue(cached.get(0).bTop);
        assertEquals("减脂餐话题1", cached.get(0).strTopicTitle);
    }

    @Test
    public void repliesPageJumpToFloorAndReply() throws Exception {
        int topicId = 0;
        for (JsonObject t : store.topics.values())
            if (t.get("forum_id").getAsInt() == 101 && t.get("is_ontop").getAsBoolean()) topicId = t.get("id").getAsInt();
        if (topicId == 0) {
            new CommunityHttpHelper().getHome(ctx); // seeds the circles
            for (JsonObject t : store.topics.values())
                if (t.get("forum_id").getAsInt() == 101 && t.get("is_ontop").getAsBoolean()) topicId = t.get("id").getAsInt();
        }
        final TopicDetailActivity a = Robolectric.buildActivity(TopicDetailActivity.class,
                TopicDetailActivity.getNotifyIntent(ctx, topicId)).setup().get();
        waitFor(() -> a.listComment.size() == 20);
        assertEquals("跑步话题1", a.topicModel.strTopicTitle);
        a.loadMore();
        waitFor(() -> a.listComment.size() == 25);
        assertTrue(a.bReachEnd);
        a.jumpToFloor(10);
        waitFor(() -> a.firstFloor() == 10);
        assertEquals(16, a.listComment.size());
        a.loadPrevious();
        waitFor(() -> a.firstFloor() == 1);
        assertEquals(25, a.listComment.size());
        a.reply("第26楼");
        waitFor(() -> a.listComment.size() == 26);
        assertEquals("第26楼", a.listComment.get(25).strCommentContent);
        assertEquals(26, StringUtil.getInt(a.listComment.get(25).strCommentLay));
    }
}
