/*
 * Drives the record features in Robolectric from the app's start against StandInBackend: adding a
 * meal or a sport found by search, saving the body weight, the achievements diary, and the timer.
 * setUp gives each test a fresh install, clears the local Achievement table, and takes the Store
 * whose per-user records the tests seed and check. Screens are reached through the home tools
 * strip, through jump links built from a type number, or through the record tab. Helpers find list
 * rows by their tx_breed text, drag wheels with synthetic touch events and confirm record dialogs.
 * Each flow awaits the asynchronous screen update or upload before asserting on UserPrefs day
 * totals and the Store's records.
 */
package com.velmefen.fitness.ui.fragment.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.j256.ormlite.table.TableUtils;
import com.velmefen.fitness.AppFlow;
import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.ApplicationController;
import com.velmefen.fitness.component.listener.CallListenerController;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.persistence.model.GlobalJumpModel;
import com.velmefen.fitness.ui.activity.FitnessHomeActivity;
import com.velmefen.fitness.ui.fragment.record.activity.Achieve.AchieveActivity;
import com.velmefen.fitness.ui.fragment.record.activity.Achieve.controlloer.AchieveCtrl;
import com.velmefen.fitness.ui.fragment.record.activity.bodyWeight.RecordBWActivity;
import com.velmefen.fitness.ui.fragment.record.activity.database.DatabaseHelper;
import com.velmefen.fitness.ui.fragment.record.activity.diet.DietResultActivity;
import com.velmefen.fitness.ui.fragment.record.activity.diet.DietSearchActivity;
import com.velmefen.fitness.ui.fragment.record.activity.diet.RecordEatActivity;
import com.velmefen.fitness.ui.fragment.record.activity.sport.RecordSportActivity;
import com.velmefen.fitness.ui.fragment.record.activity.sport.SportResultActivty;
import com.velmefen.fitness.ui.fragment.record.activity.sport.SportSearchActivity;
import com.velmefen.fitness.ui.fragment.record.activity.time.TimerActivity;
import com.velmefen.fitness.ui.fragment.record.bean.Achievement;
import com.velmefen.fitness.ui.fragment.record.bean.Recent;
import com.velmefen.fitness.ui.fragment.record.view.AddDialog;
import com.velmefen.fitness.ui.fragment.record.view.LandscapeView;
import com.velmefen.fitness.ui.view.WheelView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.RecordEndpoints;
import standin.StandInBackend;
import standin.Store;

/** Record a meal, a sport, the body weight, the achievements diary and the timer, from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    /**
     * Set in setUp after freshInstall, so it is the application of the current test.
     */
    private Context app;
    private Store store;
    /**
     * Formatted as yyyyMMdd when the test instance is built, which is the same form as the record
     * dates compared in todays.
     */
    private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

    @Before
    public void setUp() throws Exception {
        AppFlow.freshInstall();
        // AchieveCtrl keeps the DAO it first got, and the shared database may hold earlier tests' rows.
        AchieveCtrl.getInstance().switchAccount();
        // Empties the local Achievement table, so the logged-out diary test sees only the row it
        // adds.
        TableUtils.clearTable(DatabaseHelper.getHelper().getConnectionSource(), Achievement.class);
        // The backend's Store: tests add records to it and read uploads back from it by user id.
        store = StandInBackend.store();
        app = RuntimeEnvironment.getApplication();
    }

    /** A logged-in user who has started a plan (the add buttons need one). */
    private int login(Activity screen) {
        int id = AppFlow.login(screen, "记录者").get("id").getAsInt();
        // A height and the started flag are set directly, because the add buttons need a started
        // plan.
        UserPrefs.getInstance(app).setHeight(165);
        UserPrefs.getInstance(app).setStartFitness(true);
        return id;
    }

    /** The home tab's tools grid: meal, sport, weight, achievements, timer. */
    static void tool(FitnessHomeActivity home, int i) throws InterruptedException {
        // The tools strip may not be inflated yet right after the start, so the test waits for it
        // before clicking child i.
        AppFlow.await(() -> home.findViewById(R.id.llTools) != null);
        ((ViewGroup) home.findViewById(R.id.llTools)).getChildAt(i).performClick();
    }

    /** The screen a push or jump link of the type opens. */
    static <T extends Activity> T jump(Activity from, int type, Class<T> screen) throws InterruptedException {
        // Only the type is set. The tests use 4021 for the sport screen, 4023 for body weight and
        // 4019 for the diary.
        GlobalJumpModel model = new GlobalJumpModel();
        model.type = type;
        return AppFlow.jump(from, model, screen);
    }

    static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        // A pull-to-refresh wrapper is unwrapped to its inner ListView; any other view is cast to
        // ListView directly.
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** The rows' names (R.id.tx_breed), or the items where they are strings. */
    static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        // A missing adapter gives an empty list. String items are taken as they are, null items
        // are skipped, and other items have their row inflated to read tx_breed.
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof String) names.add((String) item);
            else if (item != null) names.add(((TextView) row(list, i).findViewById(R.id.tx_breed)).getText().toString());
        }
        return names;
    }

    static View row(AdapterView<?> list, int i) {
        // Inflates row i afresh with a null convertView, so the views it returns are new each
        // call.
        return list.getAdapter().getView(i, null, list);
    }

    /** The row of the list showing the name. */
    static View row(AdapterView<?> list, String name) {
        int i = 0;
        // Walks positions from 0, skipping null and String items, until a row's tx_breed text
        // equals the name.
        while (list.getItemAtPosition(i) == null || list.getItemAtPosition(i) instanceof String
                || !name.equals(((TextView) row(list, i).findViewById(R.id.tx_breed)).getText().toString())) i++;
        return row(list, i);
    }

    /** Searches the keyword on a diet or sport search screen. */
    private static void search(Activity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.editSearch)).setText(keyword);
        screen.findViewById(R.id.btnSearch).performClick();
    }

    /** Drags a wheel by whole items: positive steps move to later items. */
    static void drag(WheelView wheel, int steps) {
        // One wheel item is taken as 2 × 18 sp in pixels; at a scaledDensity of 1.0 that is 36 px,
        // so 19 steps move the finger up 684 px.
        float item = 2 * 18 * wheel.getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        // Down, move and up at the same x. The finger goes up, to a smaller y, for positive steps,
        // which scrolls the wheel to later items.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 500 - steps * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 500 - steps * item, 0));
    }

    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    /** Confirms a record dialog and waits for the AddDialog that follows. */
    static void confirm(Dialog dialog) throws InterruptedException {
        dialog.findViewById(R.id.reminder_yes).performClick();
        // Confirming records the item and then shows an AddDialog; waiting for it means the save
        // has gone through.
        AppFlow.await(() -> ShadowDialog.getLatestDialog() instanceof AddDialog);
    }

    private static JsonObject record(int type, String name, int businessId, int calories, String unit, float number, String date) {
        // The id is 0 here; tests that need a real one replace it with store.nextId().
        return Store.obj("id", 0, "type", type, "name", name, "business_id", businessId, "calories", calories,
                "unit_name", unit, "unit_number", number, "time", 1, "date", date);
    }

    private List<JsonObject> todays(int userId, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.records(userId))
            if (!r.has("weight") && today.equals(Store.str(r, "date")) && Store.num(r, "type") == type) out.add(r);
        return out;
    }

    @Test
    public void mealSearchedFromTheToolsGridAddsItsCaloriesToTheDayAndIsUploaded() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        int id = login(home);
        // Today's intake starts at 0, so the totals below come from these meals alone.
        UserPrefs.getInstance(app).setToday_get_calories(0);
        tool(home, 0);
        RecordEatActivity eat = AppFlow.follow(RecordEatActivity.class);
        eat.findViewById(R.id.tv_search).performClick();
        search(AppFlow.follow(DietSearchActivity.class), "米");
        ListView found = list(AppFlow.follow(DietResultActivity.class), R.id.search_reuslt);
        AppFlow.await(() -> names(found).equals(List.of("米饭")));

        row(found, "米饭").findViewById(R.id.fb_addjl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title shows the meal's calories before confirming.
        assertEquals("232大卡", title(dialog));
        confirm(dialog);
        assertEquals(232, UserPrefs.getInstance(app).getToday_get_calories());
        assertEquals(1, todays(id, 1).size());
        assertEquals(232, (int) Store.num(todays(id, 1).get(0), "calories"));
        // the record screen's recent foods now hold it
        ListView recent = list(eat, R.id.lv_recent);
        // The record screen's recent list picks up the added food, waited for because it refreshes
        // asynchronously.
        AppFlow.await(() -> names(recent).equals(List.of("米饭")));

        // a food whose extra-unit list comes empty ("extra_unit":[]) counts in its default unit: 1 碗 燕麦
        eat.findViewById(R.id.tv_search).performClick();
        search(AppFlow.follow(DietSearchActivity.class), "燕麦");
        ListView oats = list(AppFlow.follow(DietResultActivity.class), R.id.search_reuslt);
        AppFlow.await(() -> names(oats).equals(List.of("燕麦")));
        ((Recent) oats.getAdapter().getItem(0)).setExtra_unit(new ArrayList<>());
        row(oats, "燕麦").findViewById(R.id.fb_addjl).performClick();
        assertEquals("150大卡", title(ShadowDialog.getLatestDialog()));
        confirm(ShadowDialog.getLatestDialog());
        // 232 for the rice plus 150 for the oats gives 382.
        assertEquals(382, UserPrefs.getInstance(app).getToday_get_calories());
    }

    @Test
    public void sportSearchedFromItsJumpAddsTheMinutesCaloriesToTheDay() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        int id = login(home);
        // Today's burn starts at 0, so the totals below come from these entries alone.
        UserPrefs.getInstance(app).setToday_consume_calories(0);
        RecordSportActivity sport = jump(home, 4021, RecordSportActivity.class);
        sport.findViewById(R.id.tv_search).performClick();
        search(AppFlow.follow(SportSearchActivity.class), "跑");
        ListView found = list(AppFlow.follow(SportResultActivty.class), R.id.search_reuslt);
        AppFlow.await(() -> names(found).equals(List.of("跑步")));

        row(found, "跑步").findViewById(R.id.fb_addjl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView minute = (WheelView) dialog.findViewById(R.id.wv_minute);
        // The minute wheel opens at item 1, so 19 steps land on 20; at 10 kcal a minute that is
        // 200.
        drag(minute, 19);
        assertEquals(20, minute.getCurrentItem());
        assertEquals("200大卡", title(dialog));
        confirm(dialog);
        assertEquals(200, UserPrefs.getInstance(app).getToday_consume_calories());
        // One sport record for today, uploaded with its 20 minutes as unit_number.
        assertEquals(1, todays(id, 2).size());
        assertEquals(20f, (float) Store.num(todays(id, 2).get(0), "unit_number"), 0);

        // confirmed at once, the dialog's first 1 minute counts: 300 kcal / 30 min
        row(found, "跑步").findViewById(R.id.fb_addjl).performClick();
        confirm(ShadowDialog.getLatestDialog());
        // 200 from before plus 10 for the single minute gives 210.
        assertEquals(210, UserPrefs.getInstance(app).getToday_consume_calories());
    }

    @Test
    public void bodyWeightIsSavedAsTheDaysOneRowAndUploaded() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        int id = login(home);
        // The wheel opens at the current weight, so each drag moves by the difference from it.
        UserPrefs.getInstance(app).setCurrentWeight("60.0");
        for (int kg : new int[]{65, 64}) {
            RecordBWActivity a = jump(home, 4023, RecordBWActivity.class);
            WheelView wv1 = (WheelView) a.findViewById(R.id.wv1);
            // The first pass drags +5 (60 to 65); the second drags −1, because the current weight
            // is then 65.0.
            drag(wv1, kg - (int) Float.parseFloat(UserPrefs.getInstance(app).getCurrentWeight()));
            assertEquals(kg + ".0kg", ((TextView) a.findViewById(R.id.mtx_bw)).getText().toString());
            // The title bar's right text saves the weight and closes the screen.
            a.getTitleBar().getRightTextView().performClick();
            assertTrue(a.isFinishing());
            // Waits until both the local current weight and an uploaded weight row show the new
            // kg.
            AppFlow.await(() -> UserPrefs.getInstance(app).getCurrentWeight().equals(kg + ".0")
                    && store.records(id).stream().anyMatch(r -> Store.num(r, "weight") == kg));
        }
        // After two saves on the same day, only one weight row remains for the user.
        assertEquals(1, store.records(id).stream().filter(r -> r.has("weight")).count());
    }

    @Test
    public void bodyWeightWheelShowsTheChangeOnADeviceWithACommaDecimalSeparator() throws Exception {
        Locale before = Locale.getDefault();
        // The GERMANY locale writes decimals with a comma; the expected text still uses a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            FitnessHomeActivity home = AppFlow.start();
            login(home);
            UserPrefs.getInstance(app).setCurrentWeight("60.0");
            RecordBWActivity a = jump(home, 4023, RecordBWActivity.class);
            drag((WheelView) a.findViewById(R.id.wv1), 1);
            assertEquals("比上次体重增加了1.0kg", ((TextView) a.findViewById(R.id.tv_weight_change)).getText().toString());
        } finally {
            // The default locale is JVM-wide, so it is restored even if an assertion fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void diaryListsTheDayAndADeleteLeavesTheListAndTheDaysTotals() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        int id = login(home);
        // A 300 kcal food and a 100 kcal sport are seeded for today, each with its own id from the
        // Store.
        JsonObject food = record(1, "面包", 3, 300, "个", 1, today);
        food.addProperty("id", store.nextId());
        JsonObject sport = record(2, "跳绳", 9, 100, "分钟", 10, today);
        sport.addProperty("id", store.nextId());
        store.records(id).add(food);
        store.records(id).add(sport);
        // Intake target 1800 with 300 already eaten today, matching the seeded food.
        UserPrefs.getInstance(app).setGet_calories(1800);
        UserPrefs.getInstance(app).setToday_get_calories(300);
        tool(home, 3);
        AchieveActivity a = AppFlow.follow(AchieveActivity.class);
        ListView list = (ListView) a.findViewById(R.id.achieve_list);
        // The diary waits until it lists the two seeded records.
        AppFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        deleteFirstRow(list);
        AppFlow.await(() -> list.getAdapter().getCount() == 1);
        // Deleting the food takes today's intake from 300 to 0 locally, on the need line, in the
        // server totals, and in the Store, where only the sport remains.
        assertEquals(0, UserPrefs.getInstance(app).getToday_get_calories());
        assertEquals("还需摄入:  1800大卡", ((TextView) a.findViewById(R.id.tx_need)).getText().toString());
        assertEquals(0, (int) Store.num(RecordEndpoints.totals(store.records(id), today), "get_calories"));
        assertEquals(1, store.records(id).size());
    }

    /** The first row's swipe menu "删除". */
    private static void deleteFirstRow(ListView list) {
        // Measuring and laying out at 480×800 makes the list create its child rows, so the first
        // row can be reached.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
    }

    @Test
    public void diaryDateWheelShowsAnotherDayAndGoesBackToToday() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        login(home);
        // 4019 is the jump that opens the diary screen.
        AchieveActivity a = jump(home, 4019, AchieveActivity.class);
        LandscapeView wheel = (LandscapeView) a.findViewById(R.id.wv_date);
        // Id 999 is the selected day once the wheel has loaded; the test takes it as today.
        AppFlow.await(() -> wheel.getSelectedItemId() == 999);
        // The selected view's tag holds its child index, so index minus 1 is the day to its left.
        View yesterday = wheel.getChildAt(Integer.parseInt(wheel.getSelectedView().getTag().toString()) - 1);
        long t = SystemClock.uptimeMillis();
        float x = yesterday.getLeft() + 10;
        // A down and up at the same point is a tap that selects that day.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 30, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 30, 0));
        View back = a.findViewById(R.id.btn_backToday);
        // Choosing yesterday selects id 998 and shows the back-to-today button.
        AppFlow.await(() -> wheel.getSelectedItemId() == 998 && back.getVisibility() == View.VISIBLE);

        back.performClick();
        // The back button selects today again and hides itself at once.
        assertEquals(999, wheel.getSelectedItemId());
        assertEquals(View.GONE, back.getVisibility());

        // closed, the screen no longer hears the app's refresh calls
        new Instrumentation().callActivityOnDestroy(a);
        Field listeners = CallListenerController.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        assertFalse(((List<?>) listeners.get(CallListenerController.getInstance())).contains(a));
    }

    @Test
    public void localDiaryDeleteRemovesTheRowWhenLoggedOut() throws Exception {
        // No login here, so the diary uses the local database rather than the server.
        FitnessHomeActivity home = AppFlow.start();
        Achievement food = new Achievement();
        food.setType(1);
        food.setName("苹果");
        food.setCalories(50);
        food.setDate(today);
        food.setUnix_time(System.currentTimeMillis() / 1000);
        // Saves the food to the local diary for today.
        AchieveCtrl.getInstance().addRecentData(food);
        // The record tab's achievements entry opens the diary, as an alternative to the tools
        // strip.
        home.findViewById(R.id.rbRecord).performClick();
        home.findViewById(R.id.tvRecordAchieve).performClick();
        ListView list = (ListView) AppFlow.follow(AchieveActivity.class).findViewById(R.id.achieve_list);
        AppFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        deleteFirstRow(list);
        AppFlow.await(() -> list.getAdapter().getCount() == 0);
        // After the delete, the local query for today returns no rows.
        assertEquals(0, AchieveCtrl.getInstance().getLocalTodayAchiven(app, today).size());
    }

    @Test
    public void timerFromTheToolsGridCountsPausesAndResets() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        // The fifth tool, at index 4, opens the timer.
        tool(home, 4);
        TimerActivity timer = AppFlow.follow(TimerActivity.class);
        TextView time = (TextView) timer.findViewById(R.id.tv_timer);
        TextView start = (TextView) timer.findViewById(R.id.btn_timer_start);
        assertEquals("计时器", timer.getTitleBar().getTitle().getText().toString());
        assertEquals("00:00:00", time.getText().toString());

        // ApplicationController keeps the timer's start time and its counted seconds.
        ApplicationController timers = ApplicationController.getInstance();
        start.performClick();
        assertEquals("暂停", start.getText().toString());
        // While running, the start time is above 0.
        assertTrue(timers.getTimerTime(app) > 0);
        // a running count goes on from its start time
        timers.setTimerTime(app, System.currentTimeMillis() - 65_000, 0);
        // Waits for the display to count on from the moved start time, reaching one minute and a
        // few seconds.
        AppFlow.await(() -> time.getText().toString().startsWith("00:01:0"));
        // Pausing clears the start time and keeps the elapsed seconds, at least the 65 set above.
        start.performClick();
        assertEquals("开始", start.getText().toString());
        assertEquals(0, timers.getTimerTime(app));
        assertTrue(timers.getTimerSecond(app) >= 65);

        // Reset brings the display back to zero.
        timer.findViewById(R.id.btn_timer_reset).performClick();
        assertEquals("00:00:00", time.getText().toString());
        // The title bar's right button closes the timer screen.
        timer.getTitleBar().getRightButtonView().performClick();
        assertTrue(timer.isFinishing());
    }
}
