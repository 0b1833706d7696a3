/*
 * Drives the "me" tab's my-topics screen from the app's start, with data placed in
 * StandInBackend's store. One test adds a topic to the logged-in user's favourites, opens the
 * collect tab and checks the first row's title. It then selects all, deletes, and waits until the
 * favourites set and the list are both empty. The other test publishes a topic and a reply through
 * CommunityHttpHelper, then on the published and replied tabs expects one data row and checks that
 * tapping the footer starts no activity. shownTab finds the visible tab, because the tabs share
 * one container.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmefen.fitness.AppFlow;
import com.velmefen.fitness.ui.activity.FitnessHomeActivity;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.util.UtilSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Set;

import standin.StandInBackend;

/** My topics from the "me" tab: published, replied and collected, deleting collections in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class MyTopicJobsTest {

    @Test
    public void myTopicsListsCollectionsAndDeletesThem() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        AppFlow.login(home, "收藏者");
        // the user the app's requests carry (in one sandbox a later test's login may not reach them)
        JsonObject me = StandInBackend.store().userByToken(UtilSaver.getUserToken(home));
        new CommunityHttpHelper().getHome(home); // the circles and their topics
        // Any topic will do: its title is later looked up by this same id.
        int topicId = StandInBackend.store().topics.keySet().iterator().next();
        // The set is added to here and later polled until empty, so the test depends on it being
        // the set the delete in the tab changes.
        Set<Integer> fav = StandInBackend.store().favourites(me.get("id").getAsInt());
        fav.add(topicId);
        home.findViewById(R.id.rbMe).performClick();
        home.findViewById(R.id.llMyTopic).performClick();
        MyTopicFragmentActivity my = AppFlow.follow(MyTopicFragmentActivity.class);
        my.findViewById(R.id.rbCollectTopic).performClick();
        // Lets the tab switch finish before shownTab looks for the visible view.
        AppFlow.settle();
        View tab = shownTab(my);
        ListView lv = ((PullToRefreshListView) tab.findViewById(R.id.pulllistview)).getRefreshableView();
        // The adapter counts header and footer views too, so a data row exists only when the count
        // exceeds their sum.
        AppFlow.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        // Position getHeaderViewsCount is the first data row, below any headers.
        TextView title = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.tvTopicTitle);
        // Only the end of the shown text is compared with the stored title.
        assertTrue(title.getText().toString().endsWith(StandInBackend.store().topics.get(topicId).get("title").getAsString()));
        // Edit mode is switched on the activity, while select-all and delete live in the tab's
        // view.
        my.findViewById(R.id.tvEditCollect).performClick();
        tab.findViewById(R.id.tvSelectAll).performClick();
        tab.findViewById(R.id.tvDelete).performClick();
        // The store's set empties first, then the list falls back to headers and footers only.
        AppFlow.await(fav::isEmpty);
        AppFlow.await(() -> lv.getAdapter().getCount() == lv.getHeaderViewsCount() + lv.getFooterViewsCount());
    }

    @Test
    public void tappingTheFooterRowBelowMyTopicsOrRepliesOpensNothing() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        AppFlow.login(home, "发帖者");
        CommunityHttpHelper http = new CommunityHttpHelper();
        http.getHome(home); // the circles and their topics
        // in the running circle, where the publish test posts too, replying to the topic itself
        assertTrue(http.uploadTopic(home, "", 101, 0, "我的第一帖", "大家好", false, new ArrayList<String>(), 0).isSuccess());
        // The store assigns the id, so it is found by the title just published.
        int topicId = StandInBackend.store().topics.values().stream()
                .filter(t -> "我的第一帖".equals(t.get("title").getAsString())).findFirst().get().get("id").getAsInt();
        assertTrue(http.replay2TopicId(home, "", topicId, "我也来说两句", 0, "", 0).isSuccess());
        home.findViewById(R.id.rbMe).performClick();
        home.findViewById(R.id.llMyTopic).performClick();
        MyTopicFragmentActivity my = AppFlow.follow(MyTopicFragmentActivity.class);
        for (int tab : new int[]{R.id.rbPublishTopic, R.id.rbReplyTopic}) {
            my.findViewById(tab).performClick();
            AppFlow.settle();
            ListView lv = ((PullToRefreshListView) shownTab(my).findViewById(R.id.pulllistview)).getRefreshableView();
            // Exactly one data row per tab, the topic on published and the reply on replied; the
            // check assumes no header views.
            AppFlow.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1 + lv.getFooterViewsCount());
            // a tap reaches the listener only on an enabled row, as the list's touch handling does
            int footer = lv.getAdapter().getCount() - 1;
            if (lv.getAdapter().isEnabled(footer))
                lv.performItemClick(lv.getAdapter().getView(footer, null, lv), footer, lv.getAdapter().getItemId(footer));
            // Null means no activity was recorded as started, checked again for each tab.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    /** The view of the tab shown (the other tabs' fragments stay hidden in fl_content). */
    private static View shownTab(MyTopicFragmentActivity my) {
        // Each tab's view is a child of fl_content, and the shown one is the first child that is
        // VISIBLE.
        ViewGroup content = (ViewGroup) my.findViewById(R.id.fl_content);
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i).getVisibility() == View.VISIBLE)
                return content.getChildAt(i);
        // Reached only when every child of fl_content is hidden.
        throw new AssertionError("no tab shown");
    }
}
