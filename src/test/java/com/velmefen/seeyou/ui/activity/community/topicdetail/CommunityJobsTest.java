/*
 * Runs the community screens from the app's start against the StandInBackend store. This covers
 * the community tab's circle list (joining, pinning and leaving circles), the category browser, a
 * circle page with its topic cache, join, check-in and tag filter, and the waterfall circle. It
 * also covers circle info, the topic detail actions, reply paging and floor jumping, a blocked
 * reply, and elite review. communityTab sets home and uid, which jump and the store checks need,
 * so each test calls it first. In the community list the banner header sits at position 0, so
 * circle index i is list position i+1: circle() and inner() count circles, while row() and
 * getChildAt count list positions.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmefen.fitness.AppFlow;
import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.activity.WebViewActivity;
import com.velmefen.fitness.persistence.model.GlobalJumpModel;
import com.velmefen.fitness.ui.activity.FitnessHomeActivity;
import com.velmefen.seeyou.ui.activity.community.CircleFlow;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.block.pulltorefreshview.waterfall.PullToRefreshWaterFall;
import com.velmefen.seeyou.ui.activity.community.block_category.TabCategoryActivity;
import com.velmefen.seeyou.ui.activity.community.blockdetail.BlockDetailActivity;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityBlockController;
import com.velmefen.seeyou.ui.activity.community.elitereview.EliteReviewActivity;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;
import standin.Store;

/** Community jobs from the app's start: home tab, categories, circle page and info, topic detail, elite review. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
    /**
     * The store that every test here reads and changes, so a test that alters seeded data puts it
     * back afterwards.
     */
    private final Store store = StandInBackend.store();
    private FitnessHomeActivity home;
    private int uid;

    /** Starts the app, logs a new user in and opens the community tab (its list loaded). */
    private ListView communityTab(String name) throws Exception {
        // Each call starts the app again and logs in a fresh user, so uid only ever holds that
        // user's joined circles and favourites.
        home = AppFlow.start();
        uid = AppFlow.login(home, name).get("id").getAsInt();
        home.findViewById(R.id.rbCommunity).performClick();
        AppFlow.settle();
        ListView lv = (ListView) home.findViewById(R.id.lvCommunity);
        // Five circles in the wrapped adapter means the tab's first load is done.
        AppFlow.await(() -> inner(lv).getCount() == 5);
        return lv;
    }

    /**
     * One id fills both forum_id and topic_id, and AppFlow.jump routes by type. These tests use
     * 4002 to reach a circle page and 4001 to reach a topic detail.
     */
    private <T extends Activity> T jump(int type, int id, Class<T> screen) throws Exception {
        GlobalJumpModel m = new GlobalJumpModel();
        m.type = type;
        m.forum_id = id;
        m.topic_id = id;
        return AppFlow.jump(home, m, screen);
    }

    private static ListAdapter inner(ListView lv) {
        // Strips the header and footer wrapper, so positions count only the list's own items; it
        // throws ClassCastException on a list without that wrapper.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    /** A row of the list as the list binds it (headers and footers count). */
    private static View row(ListView lv, int position) {
        // Other rows are rebuilt from scratch each call, but header and footer positions hand back
        // the list's own header and footer views.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static ForumSummaryModel circle(ListView lv, int index) {
        return (ForumSummaryModel) inner(lv).getItem(index);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int topicOf(int forumId) {
        // Returns the first pinned topic of the forum in the map's iteration order, or 0 when the
        // forum has no pinned topic.
        for (JsonObject t : store.topics.values())
            if (t.get("forum_id").getAsInt() == forumId && t.get("is_ontop").getAsBoolean()) return t.get("id").getAsInt();
        return 0;
    }

    @Test
    public void homeTabJoinsARecommendedCircleAndLeavesByLongPress() throws Exception {
        ListView lv = communityTab("圈友甲");
        // Position 0 is the banner header, which names the running circle.
        assertEquals("跑步圈", text(row(lv, 0), R.id.tvBanner));
        // Circle index 1 is recommended circle 102, shown at list position 2, whose add button
        // joins it.
        assertEquals(102, circle(lv, 1).id);
        row(lv, 2).findViewById(R.id.imgAdd).performClick();
        // Once joined, 102 moves to the top marked as the user's own, and the list still holds
        // five circles.
        AppFlow.await(() -> circle(lv, 0).id == 102 && circle(lv, 0).isForMe && inner(lv).getCount() == 5);
        assertEquals(List.of(102), store.joinedForums(uid));
        // A long press has to reach a view the list has actually laid out, not a freshly bound
        // one. The child index is the list position minus the first visible position.
        AppFlow.await(() -> lv.getChildAt(1 - lv.getFirstVisiblePosition()) != null);
        lv.getChildAt(1 - lv.getFirstVisiblePosition()).performLongClick(); // the row as the list shows it
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) menu.findViewById(R.id.ll_content);
        // The long-press menu's first item is the leave action.
        assertEquals("退出", ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();
        // After leaving, the store has no joined circles and the top circle is no longer marked as
        // the user's.
        AppFlow.await(() -> store.joinedForums(uid).isEmpty() && inner(lv).getCount() == 5 && !circle(lv, 0).isForMe);
        row(lv, 0).findViewById(R.id.tvBanner).performClick();
        // The banner opens the circle page for forum 101, passed as block_id.
        assertEquals(101, AppFlow.follow(CommunityBlockActivity.class).getIntent().getIntExtra("block_id", 0));
    }

    private static int indexOf(ListView lv, int id) {
        // Returns the circle index, not the list position, or -1 when the id is not listed.
        for (int i = 0; i < inner(lv).getCount(); i++) if (circle(lv, i).id == id) return i;
        return -1;
    }

    /** Long-presses my circle's row (as the list shows it) and taps the menu's item. */
    private static void menu(ListView lv, int index, int item, String title) throws Exception {
        // Scrolls so that list position index+1 has a laid-out child, then waits for that layout
        // before long-pressing.
        lv.setSelection(index + 1);
        AppFlow.await(() -> lv.getChildAt(index + 1 - lv.getFirstVisiblePosition()) != null);
        lv.getChildAt(index + 1 - lv.getFirstVisiblePosition()).performLongClick();
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_content);
        // Checks the item's title before clicking, so a menu whose items have moved fails instead
        // of tapping the wrong action.
        assertEquals(title, ((TextView) items.getChildAt(item)).getText().toString());
        items.getChildAt(item).performClick();
    }

    @Test
    public void aPinnedCircleKeepsItsPlaceAfterAReload() throws Exception {
        ListView lv = communityTab("圈友辛");
        // Each circle's row is looked up again, because joining moves rows around.
        for (int id : new int[]{101, 102, 201}) {
            row(lv, indexOf(lv, id) + 1).findViewById(R.id.imgAdd).performClick();
            AppFlow.await(() -> store.joinedForums(uid).contains(id) && circle(lv, indexOf(lv, id)).isForMe);
        }
        // Joined circles show in join order, 101, 102 and 201, so index 2 is 201, and pinning
        // moves it to the front both in the list and in the store.
        menu(lv, 2, 0, "置顶");
        AppFlow.await(() -> circle(lv, 0).id == 201 && store.joinedForums(uid).equals(List.of(201, 101, 102)));
        // After pinning, 101 is at index 1, and its menu's second item leaves the circle.
        menu(lv, 1, 1, "退出"); // 101 leaves, and the tab loads again
        // reloaded: the recommended circles come in the stand-in's order (the left one first)
        AppFlow.await(() -> circle(lv, 2).id == 101 && circle(lv, 3).id == 202);
        assertEquals(List.of(201, 102), List.of(circle(lv, 0).id, circle(lv, 1).id));
        assertEquals(List.of(201, 102), store.joinedForums(uid));
    }

    @Test
    public void categoriesJoinAndLeaveACircleAndMyCirclesFollow() throws Exception {
        ListView lv = communityTab("圈友乙");
        // The footer row holds the link to the category browser.
        View footer = row(lv, lv.getAdapter().getCount() - 1);
        footer.findViewById(R.id.tvMoreCircle).performClick();
        TabCategoryActivity tab = AppFlow.follow(TabCategoryActivity.class);
        ListView circles = (ListView) tab.findViewById(R.id.listTwo);
        // The first category is preselected, and its first circle is 101.
        AppFlow.await(() -> circles.getAdapter() != null && ((ForumSummaryModel) circles.getAdapter().getItem(0)).id == 101);
        ListView cats = (ListView) tab.findViewById(R.id.listOne);
        // Picking category 1 swaps the right-hand list so that 201 heads it.
        cats.performItemClick(row(cats, 1), 1, 1);
        AppFlow.await(() -> ((ForumSummaryModel) circles.getAdapter().getItem(0)).id == 201);
        row(circles, 0).findViewById(R.id.item_circle_add).performClick();
        AppFlow.await(() -> store.joinedForums(uid).contains(201));
        // Joining from the category browser also updates the community tab behind it, which puts
        // 201 at the top as the user's own.
        AppFlow.await(() -> circle(lv, 0).id == 201 && circle(lv, 0).isForMe);
        // The same add control leaves the circle on a second tap, and the tab follows again.
        row(circles, 0).findViewById(R.id.item_circle_add).performClick();
        AppFlow.await(() -> store.joinedForums(uid).isEmpty() && !circle(lv, 0).isForMe);
    }

    @Test
    public void circlePageListsTopicsPinnedFirstCachesThemAndJoinsAndChecksIn() throws Exception {
        communityTab("圈友丙");
        CommunityBlockActivity a = jump(4002, 201, CommunityBlockActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.lvTopic);
        View header = row(lv, 0);
        // The header is the list's own header view, so polling its name works until the circle
        // loads. inner() counts only the three topics.
        AppFlow.await(() -> inner(lv).getCount() == 3 && "减脂餐".equals(text(header, R.id.tvBlockName)));
        CommunityBlockController cache = new CommunityBlockController(a);
        // Reads page 0 of forum "201" from the controller's cache and closes the controller right
        // after, before asserting.
        List<TopicModel> cached = cache.getListFromCache("201", 0);
        cache.close();
        assertEquals(3, cached.size());
        // The pinned topic is cached first, ahead of the others.
        assertTrue(cached.get(0).bTop);
        assertEquals("减脂餐话题1", cached.get(0).strTopicTitle);
        header.findViewById(R.id.tvJoin).performClick();
        // The join button's text turns into the leave text once the join has landed.
        AppFlow.await(() -> "退出圈子".equals(text(header, R.id.tvJoin)));
        assertEquals(List.of(201), store.joinedForums(uid));
        header.findViewById(R.id.tvCheckin).performClick();
        AppFlow.await(() -> "已签到".equals(text(header, R.id.tvCheckin)));
        // The check-in is stored on the forum as a property keyed by the user's id.
        assertTrue(store.forums.get(201).has("_checkin_" + uid));
        ((ViewGroup) header.findViewById(R.id.llTags)).getChildAt(1).performClick(); // 求助: no topic has it
        AppFlow.await(() -> inner(lv).getCount() == 0);
    }

    /** The topic titles the waterfall's cards show, in order. */
    private static List<String> cardTitles(AbsListView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) titles.add(text(grid.getAdapter().getView(i, null, grid), R.id.tvTopicTitle));
        return titles;
    }

    @Test
    public void waterfallCircleShowsTopicsByNewestReplyAndAnITaoProductTapIsCounted() throws Exception {
        communityTab("圈友辛");
        CommunityBlockActivity circle = CircleFlow.openCircle(home, "瘦身好物");
        AbsListView grid = ((PullToRefreshWaterFall) circle.findViewById(R.id.pullToWaterFall)).getRefreshableView();
        // The grid's adapter appears only after the circle page picks the waterfall layout, so
        // both null and count are polled.
        AppFlow.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertEquals(List.of("跳绳怎么选", "瑜伽垫对比", "代餐奶昔试喝"), cardTitles(grid)); // the circle's order_by: newest reply first
        View card = grid.getAdapter().getView(0, null, grid);
        // The first card carries the product mark.
        assertEquals(View.VISIBLE, card.findViewById(R.id.ivITaoMark).getVisibility());
        grid.performItemClick(card, 0, 0);
        TopicDetailActivity topic = AppFlow.follow(TopicDetailActivity.class);
        View header = row((ListView) topic.findViewById(R.id.lvComment), 0);
        // The product strip appears in the topic header only once the topic detail has loaded.
        AppFlow.await(() -> header.findViewById(R.id.lveProduct) != null);
        AbsListView products = (AbsListView) header.findViewById(R.id.lveProduct);
        // Position 1 is the topic's second product.
        View product = products.getAdapter().getView(1, null, products);
        assertEquals("跳绳怎么选好物2", text(product, R.id.tvProductTitle));
        product.findViewById(R.id.rlProductItem).performClick();
        // The topic id is held as a string on the model and converted to look the topic up in the
        // store.
        int topicId = StringUtil.getInt(topic.topicModel.strTopicId);
        AppFlow.await(() -> store.topics.get(topicId).has("_aitao_clicks"));
        // One tap adds exactly one click to the stored topic, and the tap also opens a web page at
        // the product's item URL.
        assertEquals(1, store.topics.get(topicId).get("_aitao_clicks").getAsInt());
        assertTrue(AppFlow.follow(WebViewActivity.class).getIntent().getStringExtra("url").contains("/aitao/item/"));
    }

    @Test
    public void circleInfoShowsRuleOwnerAndManager() throws Exception {
        communityTab("圈友丁");
        CommunityBlockActivity a = jump(4002, 102, CommunityBlockActivity.class);
        // The title bar's right text opens the circle info screen.
        a.getTitleBar().getRightTextView().performClick();
        BlockDetailActivity info = AppFlow.follow(BlockDetailActivity.class);
        // Ids are looked up from the window's decor view, which covers the whole screen.
        AppFlow.await(() -> "瑜伽".equals(text(info.getWindow().getDecorView(), R.id.tvBlockName)));
        assertEquals("友善交流，禁止广告", text(info.getWindow().getDecorView(), R.id.tvBlockRule));
        // Owner and manager each have their own tvUserName, so the lookup is scoped to each
        // section.
        assertEquals("圈主小白", text(info.findViewById(R.id.llOwner), R.id.tvUserName));
        assertEquals("跑友阿青", text(info.findViewById(R.id.llManager), R.id.tvUserName));
    }

    @Test
    public void topicDetailLikeFavouritePushReportAndReply() throws Exception {
        communityTab("圈友戊");
        int topicId = topicOf(102);
        TopicDetailActivity a = jump(4001, topicId, TopicDetailActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.lvComment);
        View header = row(lv, 0);
        AppFlow.await(() -> "瑜伽话题1".equals(text(header, R.id.tvTopicTitle)));
        a.findViewById(R.id.tvZan).performClick();
        // The like button's text changes to the liked state with a count of 1.
        AppFlow.await(() -> "已赞 1".equals(text(a.getWindow().getDecorView(), R.id.tvZan)));
        a.findViewById(R.id.tvFav).performClick();
        AppFlow.await(() -> "已收藏".equals(text(a.getWindow().getDecorView(), R.id.tvFav)));
        assertTrue(store.favourites(uid).contains(topicId));
        a.findViewById(R.id.tvPush).performClick();
        // Turning push off makes the button offer to turn it back on, and puts the topic first in
        // the user's push blacklist.
        AppFlow.await(() -> "开启推送".equals(text(a.getWindow().getDecorView(), R.id.tvPush)));
        assertEquals(topicId, store.users.get(uid).getAsJsonArray("_push_blacklist").get(0).getAsInt());
        a.findViewById(R.id.tvReport).performClick();
        AppFlow.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // One report leaves a report count of 1 on the stored topic.
        assertEquals(1, store.topics.get(topicId).get("_reports").getAsInt());
        ((EditText) a.findViewById(R.id.etReply)).setText("加油");
        a.findViewById(R.id.tvSend).performClick();
        // The new reply is the only comment, and it is stored as the topic's first reply.
        AppFlow.await(() -> inner(lv).getCount() == 1);
        assertEquals("加油", a.listComment.get(0).strCommentContent);
        assertEquals("加油", store.replies(topicId).get(0).get("content").getAsString());
    }

    @Test
    public void repliesPageOnAndJumpToAFloor() throws Exception {
        communityTab("圈友己");
        TopicDetailActivity a = jump(4001, topicOf(101), TopicDetailActivity.class);
        // The first page holds 20 replies.
        AppFlow.await(() -> a.listComment.size() == 20);
        assertEquals("跑步话题1", a.topicModel.strTopicTitle);
        a.loadMore();
        // Loading more brings the total to 25 and marks the end as reached.
        AppFlow.await(() -> a.listComment.size() == 25);
        assertTrue(a.bReachEnd);
        a.findViewById(R.id.tvTotalFloor).performClick(); // 共 25 楼  跳楼
        AlertDialog jump = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) jump.findViewById(R.id.tvJumpFloor)).setText("10");
        jump.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Jumping to floor 10 reloads from that floor, so the list holds floors 10 through 25,
        // which is 16 comments.
        AppFlow.await(() -> a.firstFloor() == 10);
        assertEquals(16, a.listComment.size());
        ListView lv = (ListView) a.findViewById(R.id.lvComment);
        lv.setSelection(0); // scrolled up to the top: the earlier floors load
        // The earlier floors 1 to 9 load in front, bringing back all 25 comments with floor 25
        // last.
        AppFlow.await(() -> a.firstFloor() == 1);
        assertEquals(25, a.listComment.size());
        assertEquals(25, StringUtil.getInt(a.listComment.get(24).strCommentLay));
    }

    @Test
    public void aBlockedReplyShowsNoQuote() throws Exception {
        communityTab("圈友辛");
        int topicId = topicOf(101);
        // Reply 1 is marked deleted and given a quote of reply 0, the case where a blocked reply
        // still carries a reference.
        JsonObject quoted = store.replies(topicId).get(0), blocked = store.replies(topicId).get(1);
        blocked.addProperty("is_deleted", true);
        blocked.add("references", Store.obj("id", quoted.get("id"), "topic_id", topicId, "floor_no", quoted.get("floor_no"),
                "content", quoted.get("content"), "publisher", quoted.get("publisher"), "updated_date", quoted.get("updated_date")));
        try {
            TopicDetailActivity a = jump(4001, topicId, TopicDetailActivity.class);
            AppFlow.await(() -> a.listComment.size() == 20);
            ListView lv = (ListView) a.findViewById(R.id.lvComment);
            // Finds the first deleted comment, then adds the header count to reach its position in
            // the list.
            int i = 0;
            while (!a.listComment.get(i).bDeleted) i++;
            View r = row(lv, lv.getHeaderViewsCount() + i);
            assertEquals("该帖已被屏蔽", text(r, R.id.tvTopicContent));
            // The blocked reply shows the blocked text and hides its quote.
            assertEquals(View.GONE, r.findViewById(R.id.relativeRef).getVisibility());
        } finally {
            // Restores both fields, because the store is shared and later tests read this topic's
            // replies.
            blocked.addProperty("is_deleted", false);
            blocked.remove("references");
        }
    }

    @Test
    public void eliteReviewMakesTheQueuedTopicElite() throws Exception {
        communityTab("圈友庚");
        CommunityBlockActivity block = jump(4002, 202, CommunityBlockActivity.class);
        // The elite-review entry sits in the circle page's header at position 0.
        row((ListView) block.findViewById(R.id.lvTopic), 0).findViewById(R.id.tvEliteReview).performClick();
        EliteReviewActivity a = AppFlow.follow(EliteReviewActivity.class);
        View header = row((ListView) a.findViewById(R.id.lvReview), 0);
        AppFlow.await(() -> "每日打卡话题3".equals(text(header, R.id.tvTopicTitle)));
        // Exactly one topic is waiting for review.
        assertEquals("待审核 1", text(a.getWindow().getDecorView(), R.id.tvRemain));
        a.findViewById(R.id.tvElite).performClick();
        // After the topic is made elite, the header reports that no topic is waiting.
        AppFlow.await(() -> "没有待审核的话题".equals(text(header, R.id.tvTopicTitle)));
        // The reviewed topic is now marked elite in the store.
        for (JsonObject t : store.topics.values())
            if ("每日打卡话题3".equals(t.get("title").getAsString())) assertTrue(t.get("is_elite").getAsBoolean());
    }
}
