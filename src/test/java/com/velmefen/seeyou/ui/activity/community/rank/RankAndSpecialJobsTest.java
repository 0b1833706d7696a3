/*
 * Opens a circle page from the app's start and checks its expert ranking, an expert's profile page
 * and its special topics against the StandInBackend store. shown binds every adapter row fresh and
 * collects which of the given names each row's views contain, so a test can check both presence
 * and order. openRank logs a user in, opens the running circle's ranking and waits until both
 * known experts are listed. The profile test starts ExpertDetailActivity itself with the extras a
 * ranking row carries.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.fitness.AppFlow;
import com.velmefen.fitness.ui.activity.FitnessHomeActivity;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.CircleFlow;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.rank.expertdetail.ExpertDetailActivity;
import com.velmefen.seeyou.ui.activity.community.special_topic.SpecialTopicActivity;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshRankListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInBackend;

/** A circle page's expert ranking and its special topics, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RankAndSpecialJobsTest {

    /** The rows' texts that hold one of the given names, in list order. */
    private static List<String> shown(ListView lv, String... names) {
        // Each row is bound with no convertView, and each requested name found in it is added. For
        // rows showing me, the fan and the owner, with names (fan, owner), the result is [fan,
        // owner]. A null adapter gives an empty list.
        List<String> out = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View v = a.getView(i, null, lv);
            for (String n : names) if (v != null && CircleFlow.hasText(v, n)) out.add(n);
        }
        return out;
    }

    /** The circle "跑步"'s ranking, opened from its page once the given user logged in and its rows came. */
    private static RankActivity openRank(String user) throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        AppFlow.login(home, user);
        CommunityBlockActivity circle = CircleFlow.openCircle(home, "跑步");
        // The rank button appears only once the circle page's header is built, so this waits for
        // it before clicking.
        AppFlow.await(() -> circle.findViewById(R.id.tvRank) != null);
        circle.findViewById(R.id.tvRank).performClick();
        RankActivity rank = AppFlow.follow(RankActivity.class);
        // Returns only after both expert rows have loaded, so callers can check order without
        // waiting again.
        AppFlow.await(() -> shown(list(rank), "跑友阿青", "圈主小白").size() == 2);
        return rank;
    }

    private static ListView list(RankActivity rank) {
        // The ranking list is the pull-to-refresh view's inner ListView.
        return ((PullToRefreshRankListView) rank.findViewById(R.id.rank_plv)).getRefreshableView();
    }

    @Test
    public void rankListsTheCircleExpertsBestFirst() throws Exception {
        ListView lv = list(openRank("看榜人"));
        // the fan has two topics and thirteen replies in the circle, the owner one topic and twelve
        assertEquals(List.of("跑友阿青", "圈主小白"), shown(lv, "跑友阿青", "圈主小白"));
        // the user's own row (no score yet) heads the list
        assertEquals(List.of("看榜人", "跑友阿青", "圈主小白"), shown(lv, "看榜人", "跑友阿青", "圈主小白"));
    }

    /** Nothing in the app opens an expert's profile (a ranking row goes to the host's person page, left empty): it gets the row's model. */
    @Test
    public void expertProfileShowsTheExpertAndTheirTopicsInTheCircle() throws Exception {
        RankActivity rank = openRank("看达人");
        ListView lv = list(rank);
        RankModel fan = null;
        // Takes the adapter item whose displayName matches the fan, and the last match wins. Items
        // that are not RankModel, such as the user's own row, are skipped by the instanceof check.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i) instanceof RankModel && "跑友阿青".equals(((RankModel) lv.getAdapter().getItem(i)).displayName))
                fan = (RankModel) lv.getAdapter().getItem(i);
        // The running circle's forum id is looked up by name in the store's forums, so the test
        // does not hard-code it.
        int forum = StandInBackend.store().forums.entrySet().stream()
                .filter(f -> "跑步".equals(f.getValue().get("name").getAsString())).findFirst().get().getKey();
        // Carries the forum id, the user id and the row's RankModel as extras for the profile
        // page.
        rank.startActivity(new Intent(rank, ExpertDetailActivity.class)
                .putExtra("forumId", forum).putExtra("user_id", fan.usrId).putExtra("rank_model", fan));
        ExpertDetailActivity expert = AppFlow.follow(ExpertDetailActivity.class);
        ListView topics = ((PullToRefreshRankListView) expert.findViewById(R.id.pulllistview)).getRefreshableView();
        // Position 0 is the header. A header view is returned as the same instance, so later reads
        // of this reference see its updates.
        View header = topics.getAdapter().getView(0, null, topics);
        assertEquals("跑友阿青", ((TextView) header.findViewById(R.id.tvUserName)).getText().toString());
        // Topic 1 belongs to someone else, so only the fan's topics 3 and 2 may appear, newest
        // first.
        AppFlow.await(() -> shown(topics, "跑步话题1", "跑步话题2", "跑步话题3").equals(List.of("跑步话题3", "跑步话题2"))); // the fan's, newest first
        // The header's topic count matches the two topics listed.
        assertEquals("2", ((TextView) header.findViewById(R.id.tvTopicValue)).getText().toString());
    }

    @Test
    public void specialTopicListsAllTopicsAndItsCategoryFiltersThem() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        AppFlow.login(home, "专题读者");
        CommunityBlockActivity circle = CircleFlow.openCircle(home, "跑步");
        ViewGroup entries = (ViewGroup) circle.findViewById(R.id.linearSpecialList);
        // The special-topic entries on the circle page load asynchronously, and the first entry is
        // expected to be the running special.
        AppFlow.await(() -> entries.getChildCount() > 0);
        assertTrue(CircleFlow.hasText(entries.getChildAt(0), "跑步专题"));
        entries.getChildAt(0).performClick();
        SpecialTopicActivity special = AppFlow.follow(SpecialTopicActivity.class);
        ListView lv = ((PullToRefreshListView) special.findViewById(R.id.pulllistview)).getRefreshableView();
        // Before any category is picked, topics from both the yoga and the running circle are
        // listed, but not the diet circle's.
        AppFlow.await(() -> shown(lv, "瑜伽话题1").size() == 1);
        assertEquals(1, shown(lv, "跑步话题1").size());
        assertEquals("跑步专题", special.getTitleBar().getTitle().getText().toString());
        assertTrue(shown(lv, "减脂餐话题1").isEmpty()); // the special topic of the running circle: its category's circles
        ViewGroup cats = (ViewGroup) special.findViewById(R.id.linearSpecialList);
        View yoga = null;
        // Picks the category row showing the yoga name. If more than one row matches, the last one
        // wins.
        for (int i = 0; i < cats.getChildCount(); i++) if (CircleFlow.hasText(cats.getChildAt(i), "瑜伽")) yoga = cats.getChildAt(i);
        yoga.performClick();
        AppFlow.await(() -> shown(lv, "瑜伽话题1", "瑜伽话题2", "瑜伽话题3").size() == 3);
        // The yoga category lists exactly its three topics, newest first, and the running topic
        // drops out.
        assertEquals(List.of("瑜伽话题3", "瑜伽话题2", "瑜伽话题1"), shown(lv, "瑜伽话题1", "瑜伽话题2", "瑜伽话题3"));
        assertTrue(shown(lv, "跑步话题1").isEmpty());
        // The store holds exactly three topics in forum 102, so the three listed rows are all of
        // them.
        assertEquals(3, StandInBackend.store().topics.values().stream().filter(t -> t.get("forum_id").getAsInt() == 102).count());
    }
}
