package com.velmefen.fitness.ui.fragment.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.j256.ormlite.table.TableUtils;
import com.velmefen.fitness.R;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.ui.activity.NewExerciseRecordActivity;
import com.velmefen.fitness.ui.fragment.record.activity.Achieve.AchieveActivity;
import com.velmefen.fitness.ui.fragment.record.activity.Achieve.controlloer.AchieveCtrl;
import com.velmefen.fitness.ui.fragment.record.activity.bodyWeight.RecordBWActivity;
import com.velmefen.fitness.ui.fragment.record.activity.diet.RecordEatActivity;
import com.velmefen.fitness.ui.fragment.record.activity.sport.RecordSportActivity;
import com.velmefen.fitness.ui.fragment.record.activity.time.TimerActivity;
import com.velmefen.fitness.ui.fragment.record.activity.database.DatabaseHelper;
import com.velmefen.fitness.ui.fragment.record.bean.Achievement;
import com.velmefen.fitness.ui.fragment.record.view.AddDialog;
import com.velmefen.fitness.ui.fragment.record.view.LandscapeView;
import com.velmefen.fitness.ui.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.RecordEndpoints;
import standin.StandInBackend;
import standin.Store;

/** Record a meal, a sport, the body weight, the achievements diary and the timer, through the screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    private Context app;
    private Store store;
    private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

    @Before
    public void setUp() throws Exception {
        // UserPrefs keeps the first context it was given; each test has its own application.
        java.lang.reflect.Field prefs = UserPrefs.class.getDeclaredField("mInstance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // AchieveCtrl keeps the DAO it first got, and the shared database may hold earlier tests' rows.
        AchieveCtrl.getInstance().switchAccount();
        TableUtils.clearTable(DatabaseHelper.getHelper().getConnectionSource(), Achievement.class);
        store = StandInBackend.store();
        app = RuntimeEnvironment.getApplication();
        UserPrefs.getInstance(app).setHeight(165);
    }

    private int login() {
        int id = store.newUser("记录者").get("id").getAsInt();
        UserPrefs.getInstance(app).setUserId(id);
        UserPrefs.getInstance(app).setToken(store.newToken(id));
        UserPrefs.getInstance(app).setStartFitness(true);
        return id;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static JsonObject record(int type, String name, int businessId, int calories, String unit, float number, String date) {
        return Store.obj("id", 0, "type", type, "name", name, "business_id", businessId, "calories", calories,
                "unit_name", unit, "unit_number", number, "time", 1, "date", date);
    }

    private static View row(ListView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(i);
    }

    /** Drags a wheel by whole items: positive steps move to later items. */
    private static void drag(WheelView wheel, int steps, float itemHeight) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 500 - steps * itemHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 500 - steps * itemHeight, 0));
    }

    private static float itemHeight(View wheel) {
        return 2 * 18 * wheel.getResources().getDisplayMetrics().scaledDensity;
    }

    private List<JsonObject> todays(int userId, int type) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject r : store.records(userId))
            if (!r.has("weight") && today.equals(Store.str(r, "date")) && Store.num(r, "type") == type) out.add(r);
        return out;
    }

    @Test
    public void mealFromRecentFoodsAddsItsCaloriesToTheDayAndIsUploaded() throws Exception {
        int id = login();
        store.records(id).add(record(1, "米饭", 5, 116, "碗", 1, "20200101"));
        UserPrefs.getInstance(app).setToday_get_calories(0);
        RecordEatActivity a = Robolectric.buildActivity(RecordEatActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_recent);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("米饭", ((TextView) row(list, 0).findViewById(R.id.tx_breed)).getText().toString());

        row(list, 0).findViewById(R.id.fb_addjl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("116大卡", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.reminder_yes).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AddDialog);

        assertEquals(116, UserPrefs.getInstance(app).getToday_get_calories());
        assertEquals(1, todays(id, 1).size());
        assertEquals(116, (int) Store.num(todays(id, 1).get(0), "calories"));
    }

    @Test
    public void sportFromRecentSportsAddsTheMinutesCaloriesToTheDay() throws Exception {
        int id = login();
        store.records(id).add(record(2, "慢跑", 7, 300, "分钟", 30, "20200101"));
        UserPrefs.getInstance(app).setToday_consume_calories(0);
        RecordSportActivity a = Robolectric.buildActivity(RecordSportActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_recent);
        await(() -> list.getAdapter().getCount() == 1);

        row(list, 0).findViewById(R.id.fb_addjl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView minute = (WheelView) dialog.findViewById(R.id.wv_minute);
        drag(minute, 19, itemHeight(minute));
        assertEquals(20, minute.getCurrentItem());
        assertEquals("200大卡", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.reminder_yes).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AddDialog);

        assertEquals(200, UserPrefs.getInstance(app).getToday_consume_calories());
        assertEquals(1, todays(id, 2).size());
        assertEquals(20f, (float) Store.num(todays(id, 2).get(0), "unit_number"), 0);
    }

    @Test
    public void bodyWeightIsSavedAsTheDaysOneRowAndUploaded() throws Exception {
        int id = login();
        UserPrefs.getInstance(app).setCurrentWeight("60.0");
        for (int kg : new int[]{65, 64}) {
            RecordBWActivity a = Robolectric.buildActivity(RecordBWActivity.class).setup().get();
            WheelView wv1 = (WheelView) a.findViewById(R.id.wv1);
            drag(wv1, kg - (int) Float.parseFloat(UserPrefs.getInstance(app).getCurrentWeight()), itemHeight(wv1));
            assertEquals(kg + ".0kg", ((TextView) a.findViewById(R.id.mtx_bw)).getText().toString());
            a.getTitleBar().getRightTextView().performClick();
            assertTrue(a.isFinishing());
            await(() -> UserPrefs.getInstance(app).getCurrentWeight().equals(kg + ".0")
                    && store.records(id).stream().anyMatch(r -> Store.num(r, "weight") == kg));
        }
        assertEquals(1, store.records(id).stream().filter(r -> r.has("weight")).count());
    }

    @Test
    public void diaryListsTheDayAndADeleteLeavesTheListAndTheDaysTotals() throws Exception {
        int id = login();
        JsonObject food = record(1, "面包", 3, 300, "个", 1, today);
        food.addProperty("id", store.nextId());
        JsonObject sport = record(2, "跳绳", 9, 100, "分钟", 10, today);
        sport.addProperty("id", store.nextId());
        store.records(id).add(food);
        store.records(id).add(sport);
        UserPrefs.getInstance(app).setGet_calories(1800);
        UserPrefs.getInstance(app).setToday_get_calories(300);
        AchieveActivity a = Robolectric.buildActivity(AchieveActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.achieve_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        ViewGroup menu = (ViewGroup) ((ViewGroup) row(list, 0)).getChildAt(1);
        menu.getChildAt(0).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(0, UserPrefs.getInstance(app).getToday_get_calories());
        assertEquals("还需摄入:  1800大卡", ((TextView) a.findViewById(R.id.tx_need)).getText().toString());
        assertEquals(0, (int) Store.num(RecordEndpoints.totals(store.records(id), today), "get_calories"));
        assertEquals(1, store.records(id).size());
    }

    @Test

    public void diaryDateWheelShowsAnotherDayAndGoesBackToToday() throws Exception {
        login();
        AchieveActivity a = Robolectric.buildActivity(AchieveActivity.class).setup().get();
        LandscapeView wheel = (LandscapeView) a.findViewById(R.id.wv_date);
        await(() -> wheel.getSelectedItemId() == 999);
        View yesterday = wheel.getChildAt(Integer.parseInt(wheel.getSelectedView().getTag().toString()) - 1);
        long t = SystemClock.uptimeMillis();
        float x = yesterday.getLeft() + 10;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 30, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 30, 0));
        View back = a.findViewById(R.id.btn_backToday);
        await(() -> wheel.getSelectedItemId() == 998 && back.getVisibility() == View.VISIBLE);

        back.performClick();
        assertEquals(999, wheel.getSelectedItemId());
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test

    public void localDiaryDeleteRemovesTheRowWhenLoggedOut() throws Exception {
        UserPrefs.getInstance(app).setUserId(0);
        UserPrefs.getInstance(app).setToken("");
        Achievement food = new Achievement();
        food.setType(1);
        food.setName("苹果");
        food.setCalories(50);
        food.setDate(today);
        food.setUnix_time(System.currentTimeMillis() / 1000);
        AchieveCtrl.getInstance().addRecentData(food);
        AchieveActivity a = Robolectric.buildActivity(AchieveActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.achieve_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        ((ViewGroup) ((ViewGroup) row(list, 0)).getChildAt(1)).getChildAt(0).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, AchieveCtrl.getInstance().getLocalTodayAchiven(app, today).size());
    }

    @Test
    public void timerClosesFromItsTitleBarAndTheExerciseRecordScreenOpens() {
        TimerActivity timer = Robolectric.buildActivity(TimerActivity.class).setup().get();
        assertEquals("计时器", timer.getTitleBar().getTitle().getText().toString());
        timer.getTitleBar().getRightButtonView().performClick();
        assertTrue(timer.isFinishing());
        Activity record = Robolectric.buildActivity(NewExerciseRecordActivity.class).setup().get();
        assertTrue(record.getWindow().getDecorView().isShown());
    }
}
