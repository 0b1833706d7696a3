/*
 * Robolectric tests of the calorie query reached from the record tab. They cover the food
 * categories, a category list, the food dialog, the search hot tags, the dishes tab, and the
 * sports tab with its order filter and sport dialog. The list, row, drag, title and confirm
 * helpers come from RecordJobsTest. Results are read from each list's names, the dialog title's
 * kcal figure, and the day's totals in UserPrefs.
 */
package com.velmefen.fitness.ui.fragment.record;

import static com.velmefen.fitness.ui.fragment.record.RecordJobsTest.confirm;
import static com.velmefen.fitness.ui.fragment.record.RecordJobsTest.drag;
import static com.velmefen.fitness.ui.fragment.record.RecordJobsTest.jump;
import static com.velmefen.fitness.ui.fragment.record.RecordJobsTest.list;
import static com.velmefen.fitness.ui.fragment.record.RecordJobsTest.names;
import static com.velmefen.fitness.ui.fragment.record.RecordJobsTest.row;
import static com.velmefen.fitness.ui.fragment.record.RecordJobsTest.title;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmefen.fitness.AppFlow;
import com.velmefen.fitness.R;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.ui.activity.FitnessHomeActivity;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.CaloreisSearchResultActivity;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.SeachSecondActivity;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.SearchBusniessActivity;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.SportSecondActivity;
import com.velmefen.fitness.ui.view.WheelView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The calorie query, from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CalorieQueryTest {

    @Test
    public void recordTabShowsCategoriesAndACategoryOrASearchListsItsCalories() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        home.findViewById(R.id.rbRecord).performClick();
        home.findViewById(R.id.tvRecordCalorie).performClick();
        RecordActivity record = AppFlow.follow(RecordActivity.class);
        AdapterView<?> foods = record.findViewById(R.id.jl_foodlist);
        // The categories arrive from the server after the screen opens, so the test waits for all
        // four.
        AppFlow.await(() -> foods.getCount() == 4);
        assertEquals(List.of("主食", "蛋奶", "水果", "蔬菜"), names(foods));

        // a category opens its list
        foods.performItemClick(null, 1, 1);
        SeachSecondActivity eggAndMilk = AppFlow.follow(SeachSecondActivity.class);
        assertEquals("蛋奶", eggAndMilk.getTitleBar().getTitle().getText().toString());
        ListView eggs = list(eggAndMilk, R.id.jl_foodlist_second);
        AppFlow.await(() -> names(eggs).equals(List.of("鸡蛋", "牛奶", "酸奶")));

        // CalorieDialog opens on 1 个 (the table: 72 kcal); 100 克 by the table's 144 kcal per 100 g
        UserPrefs.getInstance(home).setStartFitness(true);
        // Zeroing today's intake makes the total asserted below equal to this dialog's value
        // alone.
        UserPrefs.getInstance(home).setToday_get_calories(0);
        row(eggs, "鸡蛋").findViewById(R.id.fb_addjl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("72大卡", title(dialog));
        // One item on the unit wheel moves from 个 to 克.
        drag((WheelView) dialog.findViewById(R.id.wv_unit), 1);
        // 99 items up from the starting 1 gives 100, and 100 g × 144 / 100 g is 144 kcal.
        drag((WheelView) dialog.findViewById(R.id.wv_deal_left), 99);
        assertEquals("144大卡", title(dialog));
        confirm(dialog);
        assertEquals(144, UserPrefs.getInstance(home).getToday_get_calories());

        // search: a hot tag opens the results for its name
        record.findViewById(R.id.tv_search_bar).performClick();
        SearchBusniessActivity search = AppFlow.follow(SearchBusniessActivity.class);
        AdapterView<?> tags = search.findViewById(R.id.gvCategory);
        AppFlow.await(() -> tags.getCount() == 6);
        // Row 3 of the six hot tags is the one whose search returns only 番茄炒蛋.
        row(tags, 3).findViewById(R.id.tvItem).performClick();
        ListView hits = list(AppFlow.follow(CaloreisSearchResultActivity.class), R.id.search_reuslt);
        AppFlow.await(() -> names(hits).equals(List.of("番茄炒蛋")));

        // the dishes tab
        record.findViewById(R.id.capsulebutton_two).performClick();
        AppFlow.settle();
        // The record screen's fragment list holds the tab fragment added after the first one at
        // index 1, and that is the tab just opened.
        AdapterView<?> dishGrid = record.getFragmentManager().getFragments().get(1).getView().findViewById(R.id.jl_foodlist);
        AppFlow.await(() -> dishGrid.getCount() == 2);
        assertEquals(List.of("家常菜", "汤羹"), names(dishGrid));
    }

    @Test
    public void sportListOrderFilterSortsByCaloriesAndASportAddsItsMinutes() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        UserPrefs.getInstance(home).setStartFitness(true);
        UserPrefs.getInstance(home).setToday_consume_calories(0);
        // The jump of type 4020 is expected to open RecordActivity.
        RecordActivity record = jump(home, 4020, RecordActivity.class);
        record.findViewById(R.id.capsulebutton_three).performClick();
        AppFlow.settle();
        AdapterView<?> sportGrid = record.getFragmentManager().getFragments().get(1).getView().findViewById(R.id.jl_foodlist);
        AppFlow.await(() -> sportGrid.getCount() == 2);
        sportGrid.performItemClick(null, 0, 0);
        SportSecondActivity sports = AppFlow.follow(SportSecondActivity.class);
        ListView list = list(sports, R.id.jl_foodlist_second);
        AppFlow.await(() -> names(list).equals(List.of("跑步", "快走", "游泳", "跳绳")));

        // the title bar opens OrderFilterFragment; a picked order reloads the list and closes it
        List<List<String>> sorted = List.of(List.of("跳绳", "跑步", "游泳", "快走"), List.of("快走", "游泳", "跑步", "跳绳"),
                List.of("跑步", "快走", "游泳", "跳绳"));
        // 跳绳 burns 11 kcal a minute (330 / 30) and 跑步 10 (300 / 30), so row 1 sorts high to low,
        // row 2 gives the reverse, and row 0 restores the first order.
        int[] rows = {1, 2, 0};
        for (int i = 0; i < rows.length; i++) {
            sports.getTitleBar().getRightTextView().performClick();
            AppFlow.settle();
            ViewGroup filter = (ViewGroup) sports.findViewById(R.id.flFilterContainer);
            // the support library wraps the fragment's list in a frame
            ((ListView) ((ViewGroup) filter.getChildAt(0)).getChildAt(0)).performItemClick(null, rows[i], 0);
            List<String> expected = sorted.get(i);
            AppFlow.await(() -> names(list).equals(expected));
            // Picking an order also removes the filter fragment from its container.
            assertEquals(0, filter.getChildCount());
        }

        // SportDialog: 跳绳 330 kcal / 30 min, 10 minutes
        row(list, "跳绳").findViewById(R.id.fb_addjl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The minute wheel opens on 1, so 9 steps give 10 minutes, and 330 / 30 × 10 = 110 kcal.
        drag((WheelView) dialog.findViewById(R.id.wv_minute), 9);
        assertEquals("110大卡", title(dialog));
        confirm(dialog);
        assertEquals(110, UserPrefs.getInstance(home).getToday_consume_calories());
    }
}
