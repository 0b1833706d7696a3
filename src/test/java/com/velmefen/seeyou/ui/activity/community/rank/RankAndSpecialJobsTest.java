package com.velmefen.seeyou.ui.activity.community.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velmefen.fitness.AppFlow;
import com.velmefen.fitness.ui.activity.FitnessHomeActivity;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.CircleFlow;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.special_topic.SpecialTopicActivity;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;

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
        List<String> out = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View v = a.getView(i, null, lv);
            for (String n : names) if (v != null && CircleFlow.hasText(v, n)) out.add(n);
        }
        return out;
    }

    @Test
    public void rankListsTheCircleExpertsBestFirst() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        AppFlow.login(home, "看榜人");
        CommunityBlockActivity circle = CircleFlow.openCircle(home, "跑步");
        AppFlow.await(() -> circle.findViewById(R.id.tvRank) != null);
        circle.findViewById(R.id.tvRank).performClick();
        RankActivity rank = AppFlow.follow(RankActivity.class);
        ListView lv = ((com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshRankListView) rank.findViewById(R.id.rank_plv)).getRefreshableView();
        AppFlow.await(() -> shown(lv, "跑友阿青", "圈主小白").size() == 2);
        // the fan has two topics and thirteen replies in the circle, the owner one topic and twelve
        assertEquals(List.of("跑友阿青", "圈主小白"), shown(lv, "跑友阿青", "圈主小白"));
        // the user's own row (no score yet) heads the list
        assertEquals(List.of("看榜人", "跑友阿青", "圈主小白"), shown(lv, "看榜人", "跑友阿青", "圈主小白"));
    }

    @Test
    public void specialTopicListsAllTopicsAndItsCategoryFiltersThem() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        AppFlow.login(home, "专题读者");
        CommunityBlockActivity circle = CircleFlow.openCircle(home, "跑步");
        ViewGroup entries = (ViewGroup) circle.findViewById(R.id.linearSpecialList);
        AppFlow.await(() -> entries.getChildCount() > 0);
        assertTrue(CircleFlow.hasText(entries.getChildAt(0), "跑步专题"));
        entries.getChildAt(0).performClick();
        SpecialTopicActivity special = AppFlow.follow(SpecialTopicActivity.class);
        ListView lv = ((PullToRefreshListView) special.findViewById(R.id.pulllistview)).getRefreshableView();
        AppFlow.await(() -> shown(lv, "瑜伽话题1").size() == 1);
        assertEquals(1, shown(lv, "跑步话题1").size());
        ViewGroup cats = (ViewGroup) special.findViewById(R.id.linearSpecialList);
        View yoga = null;
        for (int i = 0; i < cats.getChildCount(); i++) if (CircleFlow.hasText(cats.getChildAt(i), "瑜伽")) yoga = cats.getChildAt(i);
        yoga.performClick();
        AppFlow.await(() -> shown(lv, "瑜伽话题1", "瑜伽话题2", "瑜伽话题3").size() == 3);
        assertEquals(List.of("瑜伽话题3", "瑜伽话题2", "瑜伽话题1"), shown(lv, "瑜伽话题1", "瑜伽话题2", "瑜伽话题3"));
        assertTrue(shown(lv, "跑步话题1").isEmpty());
        assertEquals(3, StandInBackend.store().topics.values().stream().filter(t -> t.get("forum_id").getAsInt() == 102).count());
    }
}
