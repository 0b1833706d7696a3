/*
 * Runs each search flow by clicking from FitnessHomeActivity. Inside a circle, a keyword search
 * must find only that circle's topics and keep the word in history, and a tag search can hand a
 * new keyword to the keyword results. From the circle categories, circles are searched by name and
 * topics overall, and the keyword results are opened for circles only. A friend search finds a new
 * user, follows them and keeps the word. Rows are looked up by text with CircleFlow.row, where
 * null means absent, and screens are reached through AppFlow.follow after each click.
 */
package com.velmefen.seeyou.ui.activity.community.search_in_circle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.fitness.AppFlow;
import com.velmefen.fitness.ui.activity.FitnessHomeActivity;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.CircleFlow;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.SearchStickHeader.HeaderListView;
import com.velmefen.seeyou.ui.activity.community.block_category.TabCategoryActivity;
import com.velmefen.seeyou.ui.activity.community.search_in_circle.main.CircleSearchActivity;
import com.velmefen.seeyou.ui.activity.community.search_in_circle.main.CircleSearchResultActivity;
import com.velmefen.seeyou.ui.activity.community.search_in_circle.search_circle.SearchCircleActivity;
import com.velmefen.seeyou.ui.activity.community.search_in_circle.search_circle.SearchOverAllActivity;
import com.velmefen.seeyou.search.SearchActivity;
import com.velmefen.seeyou.search.SearchFriendResultActivity;
import com.google.gson.JsonObject;
import standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The searches, each from the app's start: inside a circle, circles and topics overall, friends. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Test
    public void searchInCircleByKeywordKeepsHistoryAndByTag() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        CommunityBlockActivity circle = CircleFlow.openCircle(home, "跑步");
        // Waiting for a tag to show means the circle's data has loaded before the search bar is
        // used.
        AppFlow.await(() -> CircleFlow.hasText(circle.findViewById(R.id.llTags), "经验"));
        circle.findViewById(R.id.linearSearche).performClick();
        SearchInCircleActivity search = AppFlow.follow(SearchInCircleActivity.class);
        ((EditText) search.findViewById(R.id.editSearch)).setText("话题2");
        search.findViewById(R.id.btnSearch).performClick();
        SearchInCircleByKeywordResultActivity byKey = AppFlow.follow(SearchInCircleByKeywordResultActivity.class);
        ListView found = ((HeaderListView) byKey.findViewById(R.id.hlv_result)).getListView();
        // The keyword must match this circle's second topic only; the first topic lacks it, and
        // the other circle's topic with the same number is excluded.
        AppFlow.await(() -> CircleFlow.row(found, "跑步话题2") != null);
        assertTrue(CircleFlow.row(found, "跑步话题1") == null);
        assertTrue(CircleFlow.row(found, "瑜伽话题2") == null); // another circle's
        // The history list belongs to the search screen, which stays behind the results screen.
        ListView history = (ListView) search.findViewById(R.id.search_lv_history);
        AppFlow.await(() -> CircleFlow.row(history, "话题2") != null);

        GridView tags = (GridView) search.findViewById(R.id.gridview_tags);
        // The first tag cell's results are expected to contain the circle's third topic.
        tags.getAdapter().getView(0, null, tags).performClick();
        SearchInCircleByTagResultActivity byTag = AppFlow.follow(SearchInCircleByTagResultActivity.class);
        ListView tagged = (ListView) byTag.findViewById(android.R.id.list);
        AppFlow.await(() -> CircleFlow.row(tagged, "跑步话题3") != null);
        ((EditText) byTag.findViewById(R.id.edit_search)).setText("话题1"); // a keyword search from the tag results
        byTag.findViewById(R.id.btn_search).performClick();
        AppFlow.follow(SearchInCircleByKeywordResultActivity.class);
        assertFalse(byTag.isFinishing()); // it waits for the search word back

        ((EditText) byKey.findViewById(R.id.edit_search)).setText("马拉松"); // nothing has it
        byKey.findViewById(R.id.btn_search).performClick();
        // The empty message is read from LoadingView's tvResultContent; the wait needs both the
        // text and the view being shown.
        TextView empty = ((LoadingView) byKey.findViewById(R.id.loadingView)).tvResultContent;
        AppFlow.await(() -> "抱歉，暂时没有符合该关键字的圈子".equals(empty.getText().toString()) && empty.isShown());
    }

    @Test
    public void circleSearchAndOverallSearchFromTheCircleCategories() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        home.findViewById(R.id.rbCommunity).performClick();
        // lvCommunity is looked up only once the community tab has put it in place.
        AppFlow.await(() -> home.findViewById(R.id.lvCommunity) != null);
        ListView lv = (ListView) home.findViewById(R.id.lvCommunity);
        // The more-circles button sits in the adapter's last row.
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.tvMoreCircle).performClick();
        TabCategoryActivity categories = AppFlow.follow(TabCategoryActivity.class);
        categories.getTitleBar().getRightButtonView().performClick();
        CircleSearchActivity circles = AppFlow.follow(CircleSearchActivity.class);
        ((EditText) circles.findViewById(R.id.editSearch)).setText("瑜");
        circles.findViewById(R.id.btnSearch).performClick();
        CircleSearchResultActivity found = AppFlow.follow(CircleSearchResultActivity.class);
        AppFlow.await(() -> CircleFlow.row((ListView) found.findViewById(R.id.lv), "瑜伽") != null);

        // The categories screen is still open, and its search bar leads to the overall search.
        categories.findViewById(R.id.linearSearche).performClick();
        SearchCircleActivity overall = AppFlow.follow(SearchCircleActivity.class);
        // The overall search screen lists categories before anything is typed.
        AppFlow.await(() -> CircleFlow.row((ListView) overall.findViewById(R.id.lvCategory), "热门圈子") != null);
        ((EditText) overall.findViewById(R.id.editSearch)).setText("瑜伽话题");
        overall.findViewById(R.id.btnSearch).performClick();
        SearchOverAllActivity topics = AppFlow.follow(SearchOverAllActivity.class);
        ListView hits = ((HeaderListView) topics.findViewById(R.id.hlv_result)).getListView();
        AppFlow.await(() -> CircleFlow.row(hits, "瑜伽话题3") != null);

        // keyword results of circles only
        SearchInCircleByKeywordResultActivity.enterActivity(topics, "瑜伽", 0, true);
        ListView forums = ((HeaderListView) AppFlow.follow(SearchInCircleByKeywordResultActivity.class).findViewById(R.id.hlv_result)).getListView();
        AppFlow.await(() -> CircleFlow.row(forums, "瑜伽") != null);
        // Circle rows only: the topic found by the overall search must not appear.
        assertTrue(CircleFlow.row(forums, "瑜伽话题3") == null);
    }

    /** Nothing in the app opens the friend search: it is entered through its own enterActivity, as a user search. */
    @Test
    public void friendSearchKeepsHistoryAndFollows() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        // login returns the user's JsonObject, which is read again below for its follows.
        JsonObject me = AppFlow.login(home, "搜索者");
        // A new user for the search to find by part of the name.
        JsonObject friend = StandInBackend.store().newUser("跑友小林");
        SearchActivity.enterActivity(home, SearchActivity.TYPE_RESULT_USER);
        SearchActivity search = AppFlow.follow(SearchActivity.class);
        ((EditText) search.findViewById(R.id.editSearch)).setText("小林");
        search.findViewById(R.id.btnSearch).performClick();
        SearchFriendResultActivity result = AppFlow.follow(SearchFriendResultActivity.class);
        ListView lv = (ListView) result.findViewById(R.id.lv_result);
        AppFlow.await(() -> CircleFlow.row(lv, "跑友小林") != null);
        // The follow button is in the row found for the friend.
        CircleFlow.row(lv, "跑友小林").findViewById(R.id.llFollow).performClick();
        // has is checked first because the _follows array exists only once the user follows
        // someone.
        AppFlow.await(() -> me.has("_follows") && me.getAsJsonArray("_follows").contains(friend.get("id")));
        ListView history = (ListView) search.findViewById(R.id.search_lv_history);
        // As with the circle search, the word is kept in the search screen's history.
        AppFlow.await(() -> CircleFlow.row(history, "小林") != null);
    }
}
