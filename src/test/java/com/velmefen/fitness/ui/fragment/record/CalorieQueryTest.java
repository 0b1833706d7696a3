package com.velmefen.fitness.ui.fragment.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.CaloreisSearchResultActivity;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.SeachSecondActivity;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.SearchBusniessActivity;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.SportSecondActivity;
import com.velmefen.fitness.ui.fragment.record.bean.FilterModel;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInBackend;

/** Issue 10 job 1, the calorie query, through RecordActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CalorieQueryTest {

    @Before
    public void setUp() {
        StandInBackend.start();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof String) {
                names.add((String) item);
            } else if (item != null) {
                TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tx_breed);
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    @Test
    public void tabsShowCategoriesAndACategoryOrASearchListsItsCalories() throws Exception {
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        AdapterView<?> foods = record.findViewById(R.id.jl_foodlist);
        await(() -> foods.getCount() == 4);
        assertEquals(List.of("主食", "蛋奶", "水果", "蔬菜"), names(foods));

        // the dishes tab
        record.findViewById(R.id.capsulebutton_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dishes = record.getFragmentManager().getFragments().get(1);
        AdapterView<?> dishGrid = dishes.getView().findViewById(R.id.jl_foodlist);
        await(() -> dishGrid.getCount() == 2);
        assertEquals(List.of("家常菜", "汤羹"), names(dishGrid));

        // a category opens its list
        foods.performItemClick(null, 2, 2);
        Intent open = shadowOf(record).getNextStartedActivity();
        assertEquals(SeachSecondActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("水果", open.getStringExtra("breed"));
        SeachSecondActivity fruit = Robolectric.buildActivity(SeachSecondActivity.class, open).setup().get();
        ListView fruits = list(fruit, R.id.jl_foodlist_second);
        await(() -> names(fruits).size() == 3);
        assertEquals(List.of("苹果", "香蕉", "西瓜"), names(fruits));

        // search: a hot tag opens the results for its name
        SearchBusniessActivity search = Robolectric.buildActivity(SearchBusniessActivity.class).setup().get();
        AdapterView<?> tags = search.findViewById(R.id.gvCategory);
        await(() -> tags.getCount() == 6);
        tags.getAdapter().getView(1, null, tags).findViewById(R.id.tvItem).performClick();
        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(CaloreisSearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("鸡蛋", result.getStringExtra("keyword"));
        result.putExtra("keyword", "蛋");
        CaloreisSearchResultActivity found = Robolectric.buildActivity(CaloreisSearchResultActivity.class, result).setup().get();
        ListView hits = list(found, R.id.search_reuslt);
        await(() -> names(hits).size() == 3);
        assertEquals(List.of("鸡蛋", "番茄炒蛋", "紫菜蛋花汤"), names(hits));
    }

    @Test
    public void orderFilterSortsTheListByCalories() throws Exception {
        Intent intent = new Intent().putExtra("category_id", 7).putExtra("breed", "有氧运动");
        SportSecondActivity sports = Robolectric.buildActivity(SportSecondActivity.class, intent).setup().get();
        ListView list = list(sports, R.id.jl_foodlist_second);
        await(() -> names(list).size() == 4);
        assertEquals(List.of("跑步", "快走", "游泳", "跳绳"), names(list));

        FilterModel high = new FilterModel();
        high.setName(sports.getString(R.string.calories_hight));
        sports.onOrderSelected(high);
        await(() -> names(list).get(0).equals("跳绳"));
        assertEquals(List.of("跳绳", "跑步", "游泳", "快走"), names(list));

        FilterModel low = new FilterModel();
        low.setName(sports.getString(R.string.calories_low));
        sports.onOrderSelected(low);
        await(() -> names(list).get(0).equals("快走"));
        assertEquals(List.of("快走", "游泳", "跑步", "跳绳"), names(list));

        FilterModel standard = new FilterModel();
        standard.setName(sports.getString(R.string.default_order));
        sports.onOrderSelected(standard);
        await(() -> names(list).get(0).equals("跑步"));
        assertEquals(List.of("跑步", "快走", "游泳", "跳绳"), names(list));
    }
}
