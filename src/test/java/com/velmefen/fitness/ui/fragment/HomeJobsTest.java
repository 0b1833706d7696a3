/*
 * Drives the fitness app in Robolectric from its start screens against StandInBackend, covering
 * four flows: the first-run profile, a profile set from the home entry by a logged-in user, the
 * home dashboard with its topics and tools, and the weight trend chart. Each test begins from
 * AppFlow.freshInstall, picks up each newly started screen with AppFlow.follow, and polls with
 * AppFlow.await before asserting on UserPrefs, the backend Store and view text. The pick and
 * pickFirstTag helpers fill in the profile dialogs and tag grids. The text, inside and position
 * helpers read views and the chart's private fields.
 */
package com.velmefen.fitness.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmefen.fitness.AppFlow;
import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.ConfigCtrl;
import com.velmefen.fitness.component.controller.HomeCtrl;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.persistence.model.RCVDataModel;
import com.velmefen.fitness.persistence.model.TopicModel;
import com.velmefen.fitness.ui.activity.ConfigActivity;
import com.velmefen.fitness.ui.activity.FitnessHomeActivity;
import com.velmefen.fitness.ui.activity.OftenFoodActivity;
import com.velmefen.fitness.ui.activity.OftenSportActivity;
import com.velmefen.fitness.ui.activity.RCharActivity;
import com.velmefen.fitness.ui.activity.WelcomeActivity;
import com.velmefen.fitness.ui.fragment.record.activity.bodyWeight.RecordBWActivity;
import com.velmefen.fitness.ui.view.RChartView;
import com.velmefen.fitness.ui.view.WheelView;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.util.Use;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInBackend;
import standin.Store;

/** Home dashboard, first-run profile and trend chart, from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The application context the UserPrefs, controllers and view text lookups below are tied to.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Each test is a fresh install: UserPrefs would keep an earlier test's context (and its prefs). */
    @Before
    public void freshPrefs() {
        AppFlow.freshInstall();
    }

    /** Taps a row of ConfigActivity, optionally moves the dialog's left wheel, and confirms. */
    private static void pick(Activity a, int row, int wheelSteps, int okId) {
        a.findViewById(row).performClick();
        // The row click has just shown this dialog, so the latest dialog is the one to act on.
        Dialog d = ShadowDialog.getLatestDialog();
        // Zero steps confirms the value the dialog opens with; other values shift the left wheel
        // relative to its current item, forward when positive and back when negative.
        if (wheelSteps != 0) {
            WheelView wheel = (WheelView) d.findViewById(R.id.pop_wv_left);
            wheel.setCurrentItem(wheel.getCurrentItem() + wheelSteps);
        }
        d.findViewById(okId).performClick();
    }

    /** Ticks the first tag of an Often* screen once the stand-in's list is shown, then goes on. */
    private static void pickFirstTag(Activity a) throws InterruptedException {
        GridView grid = (GridView) a.findViewById(R.id.gvCategory);
        // The adapter fills only after the backend's tag list arrives, so clicking before then
        // would hit no row.
        AppFlow.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // A fresh row view is inflated with a null convertView, and its own click listener is
        // fired; the list's item-click path is not used.
        grid.getAdapter().getView(0, null, grid).performClick();
        a.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void firstRunProfileIsSavedWithItsTargetsAndPicks() throws Exception {
        // This test builds WelcomeActivity directly instead of going through AppFlow.start, so the
        // backend is started by hand.
        StandInBackend.start();
        UserController.getInstance().setAppLogout(app, false);
        UserPrefs prefs = UserPrefs.getInstance(app);
        // Marks a first start, so the welcome screen takes the guide path that the rlGuide await
        // below waits for.
        Use.setFristStart(app, true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppFlow.await(() -> welcome.findViewById(R.id.rlGuide).getVisibility() == View.VISIBLE);
        welcome.findViewById(R.id.btn_start).performClick();
        AppFlow.settle();
        welcome.findViewById(R.id.fbStart).performClick();
        // the profile setup opens over the main screen (the last started comes first)
        ConfigActivity config = AppFlow.follow(ConfigActivity.class);
        // The profile prompt is visible only while no profile exists; it turns GONE at the end
        // once the setup is saved.
        FitnessHomeActivity home = AppFlow.follow(FitnessHomeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvSetProfile).getVisibility());

        // The first row's dialog is confirmed with reminder_yes and the other rows with
        // dialog_btnOk, so each row passes its own confirm id.
        pick(config, R.id.layout_config_item1, 0, R.id.reminder_yes);
        pick(config, R.id.layout_config_item2, 0, R.id.dialog_btnOk);
        pick(config, R.id.layout_config_item3, 14, R.id.dialog_btnOk);
        pick(config, R.id.layout_config_item4, 5, R.id.dialog_btnOk);
        pick(config, R.id.layout_config_item5, 0, R.id.dialog_btnOk);
        pick(config, R.id.layout_config_item6, 0, R.id.dialog_btnOk);
        // btn_next leaves the six picks and opens the often-sport screen, whose next button opens
        // the often-food screen.
        config.findViewById(R.id.btn_next).performClick();
        OftenSportActivity sport = AppFlow.follow(OftenSportActivity.class);
        pickFirstTag(sport);
        OftenFoodActivity food = AppFlow.follow(OftenFoodActivity.class);
        pickFirstTag(food);

        assertTrue(prefs.isStartFitness());
        assertEquals(160, prefs.getHeight());
        assertEquals("64.0", prefs.getCurrentWeight());
        assertEquals("55.0", prefs.getTargetWeight());
        // 64 kg at 1.60 m gives 64 / 2.56 = 25.0.
        assertEquals(25.0f, prefs.getBMI(), 0.001f);
        // difficulty 2 (一般): 0.08 of 7700 kcal per kg a day
        assertEquals(2, prefs.getDifficultyType());
        assertEquals(616, prefs.getConsume_calories());
        // The picks leave the birthday at 1990-06-15, and age is counted from today so the
        // expectation holds in any year.
        int age = Period.between(LocalDate.of(1990, 6, 15), LocalDate.now()).getYears();
        // The intake target is the formula truncated by the int cast. For example, at age 34:
        // 614.4 + 288 − 159.8 + 655 = 1397.6, times 1.2 = 1677.12, giving 1677.
        assertEquals((int) (1.2f * (9.6f * 64 + 1.8f * 160 - 4.7f * age + 655)), prefs.getGet_calories());
        assertEquals("跑步", ConfigCtrl.getInstance().getOfftenSportCache(app).get(0).getName());
        assertTrue(ConfigCtrl.getInstance().getOfftenFoodCache(app).get(0).isCheck());
        // All three setup screens close once the last next is tapped.
        assertTrue(food.isFinishing() && sport.isFinishing() && config.isFinishing());
        // the main screen behind shows the new profile
        AppFlow.await(() -> home.findViewById(R.id.tvSetProfile).getVisibility() == View.GONE);
        assertEquals("当前体重\n64.0kg", text(home, R.id.tvCurrentWeight));
        assertEquals("BMI\n25.0 偏胖", text(home, R.id.tvBMI));
    }

    @Test
    public void profileSetUpFromTheHomeEntryIsSyncedForALoggedInUser() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        int id = AppFlow.login(home, "profile").get("id").getAsInt();
        UserPrefs prefs = UserPrefs.getInstance(app);
        // Clearing the started flag brings back the set-profile prompt, which is the entry point
        // this test uses.
        prefs.setStartFitness(false);
        home.findViewById(R.id.tvSetProfile).performClick();
        ConfigActivity config = AppFlow.follow(ConfigActivity.class);
        pick(config, R.id.layout_config_item1, 0, R.id.reminder_yes);
        pick(config, R.id.layout_config_item2, 0, R.id.dialog_btnOk);
        // These wheel offsets differ from the first test's, so the checks compare prefs with the
        // server's profile rather than fixed figures.
        pick(config, R.id.layout_config_item3, 3, R.id.dialog_btnOk);
        pick(config, R.id.layout_config_item4, -3, R.id.dialog_btnOk);
        pick(config, R.id.layout_config_item5, 0, R.id.dialog_btnOk);
        pick(config, R.id.layout_config_item6, 0, R.id.dialog_btnOk);
        config.findViewById(R.id.btn_next).performClick();
        pickFirstTag(AppFlow.follow(OftenSportActivity.class));
        pickFirstTag(AppFlow.follow(OftenFoodActivity.class));

        // The upload is asynchronous, so the test waits for the started flag before reading the
        // Store.
        AppFlow.await(prefs::isStartFitness);
        JsonObject profile = StandInBackend.store().profile(id);
        assertEquals(prefs.getHeight(), profile.get("height").getAsInt());
        assertEquals(Float.parseFloat(prefs.getCurrentWeight()), profile.get("current_weight").getAsFloat(), 0);
        assertEquals(Float.parseFloat(prefs.getTargetWeight()), profile.get("target_weight").getAsFloat(), 0);
        assertEquals(prefs.getDifficultyType(), profile.get("difficulty").getAsInt());
        // 101 and 1 are the ids the backend gives the first sport tag and the first food tag.
        assertEquals(101, profile.getAsJsonArray("sport").get(0).getAsInt());
        assertEquals(1, profile.getAsJsonArray("food").get(0).getAsInt());
        // the main screen takes the server's figures for the new profile
        AppFlow.await(() -> home.findViewById(R.id.tvSetProfile).getVisibility() == View.GONE);
        // Float.parseFloat followed by concatenation turns the stored weight string back into
        // Java's float text, for example "64.0".
        AppFlow.await(() -> text(home, R.id.tvCurrentWeight).equals("当前体重\n" + Float.parseFloat(prefs.getCurrentWeight()) + "kg"));
    }

    @Test
    public void dashboardShowsTodayAgainstTheProfileTargetsAndTheHomeTopics() throws Exception {
        // a guest's profile is kept under the virtual user id its first start fetched; this is the next start
        AppFlow.start();
        // Waits until the first start has fetched its virtual user id, because the profile below
        // is kept under that id.
        AppFlow.await(() -> UserController.getInstance().isLoginVirtual(app));
        UserPrefs prefs = UserPrefs.getInstance(app);
        // The prefs are written directly, skipping the setup flow, so each dashboard figure has a
        // known source.
        prefs.setBirthday("1990-6-15");
        prefs.setHeight(170);
        prefs.setCurrentWeight("72.5");
        prefs.setTargetWeight("60.0");
        prefs.setIdentity(2);
        prefs.setDifficultyType(1);
        prefs.setGet_calories(1800);
        prefs.setConsume_calories(308);
        prefs.setToday_get_calories(900);
        prefs.setToday_consume_calories(154);
        prefs.setStartFitness(true);
        // The topic is put in the Store before the next start, so the home request returns it.
        StandInBackend.store().topics.put(990001, Store.obj("id", 990001, "title", "三个月瘦十斤的食谱"));

        FitnessHomeActivity home = AppFlow.start();
        assertEquals(FitnessHomeActivity.TAB_HOME, home.getCurrentTab());
        // Each today figure is shown against its target: 900 of the 1800 intake, and 154 of the
        // 308 burn.
        assertEquals("今日摄入 900/1800", text(home, R.id.tvTodayGet));
        assertEquals("今日消耗 154/308", text(home, R.id.tvTodayConsume));
        assertEquals("当前体重\n72.5kg", text(home, R.id.tvCurrentWeight));
        assertEquals("目标体重\n60.0kg", text(home, R.id.tvTargetWeight));
        // 72.5 / 1.7² = 25.1, above the normal 18.5–23.9
        assertEquals("BMI\n25.1 偏胖", text(home, R.id.tvBMI));
        assertEquals(View.GONE, home.findViewById(R.id.tvSetProfile).getVisibility());

        ListView list = (ListView) home.findViewById(R.id.lvHome);
        // Waits for more than one item because the first topic sits at position 1, not 0.
        AppFlow.await(() -> list.getAdapter().getCount() > 1);
        TopicModel first = (TopicModel) list.getAdapter().getItem(1);
        assertEquals("三个月瘦十斤的食谱", first.topic_title);
        // today's home data is cached for the next start
        assertEquals(990001, HomeCtrl.getInstance().getHomeCache(app).getData().getTopics().get(0).id);

        // Position 1 is the topic row; the click must start the topic detail screen.
        list.performItemClick(null, 1, 0);
        assertEquals(TopicDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        LinearLayout tools = (LinearLayout) home.findViewById(R.id.llTools);
        // The tools strip has five entries, and the third (index 2) starts the body-weight record
        // screen.
        assertEquals(5, tools.getChildCount());
        tools.getChildAt(2).performClick();
        assertEquals(RecordBWActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trendChartPlotsTheServersDaysForTheLoggedInUser() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        // Only a logged-in user's days come from the server, which is why the records below are
        // added under this user's id.
        JsonObject user = AppFlow.login(home, "trend");
        int id = user.get("id").getAsInt();
        // BASIC_ISO_DATE writes yyyyMMdd, the date form the records are keyed by.
        DateTimeFormatter day = DateTimeFormatter.BASIC_ISO_DATE;
        Store store = StandInBackend.store();
        store.records(id).add(Store.obj("date", LocalDate.now().minusDays(2).format(day), "weight", 64.0));
        store.records(id).add(Store.obj("date", LocalDate.now().format(day), "weight", 63.5));
        UserPrefs.getInstance(app).setHeight(160);

        // The weight panel opens the trend chart screen.
        home.findViewById(R.id.llWeight).performClick();
        RCharActivity chart = AppFlow.follow(RCharActivity.class);
        RChartView view = (RChartView) chart.findViewById(R.id.rcv);
        AppFlow.await(() -> view.getVisibility() == View.VISIBLE);
        // The chart's data model is private, so it is read by reflection.
        Field lines = RChartView.class.getDeclaredField("lines");
        lines.setAccessible(true);
        RCVDataModel model = (RCVDataModel) lines.get(view);
        // The model holds 30 days with today last. Today's 63.5 is at index 29, the day two days
        // back at 27, and the day between is flagged empty.
        assertEquals(30, model.values.length);
        assertEquals(63.5f, model.values[29], 0);
        assertEquals(64.0f, model.values[27], 0);
        assertTrue(model.booleansEmpty[28]);
        assertEquals(160f, model.bodyHeight, 0);
        Field subTitle = RChartView.class.getDeclaredField("mBallonSubTitle");
        subTitle.setAccessible(true);
        assertEquals("偏胖", subTitle.get(view)); // 63.5 kg at 1.60 m: BMI 24.8, before any drag
        // and drawn: a frame of the screen shows the two days' points inside the view, the heavier day higher
        View screen = chart.getWindow().getDecorView();
        // Drawing the whole window into a bitmap-backed canvas runs the chart's onDraw, which
        // fills the circle position arrays read next.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(inside(view, 27) && inside(view, 29));
        // A smaller y is higher on screen, so the heavier 64.0 day at index 27 must have the
        // smaller y.
        assertTrue(position(view, "mCirclePositionY", 27) < position(view, "mCirclePositionY", 29));
        // the left axis: every fifth row a whole number 5 kg above the one below it, the top one too
        List<String> labels = new ArrayList<>();
        // The axis method is called with a Canvas subclass that records the text drawn, rather
        // than painting it.
        Method axis = RChartView.class.getDeclaredMethod("drawUnitLables", Canvas.class);
        axis.setAccessible(true);
        axis.invoke(view, new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.matches("\\d[\\d.]*")) labels.add(text); // not the dots or the unit
            }
        });
        // Four numeric labels are expected, each exactly 5 above the previous; parseInt also fails
        // the test if a label is not a whole number.
        assertEquals(4, labels.size());
        for (int i = 1; i < labels.size(); i++)
            assertEquals(Integer.parseInt(labels.get(i - 1)) + 5, Integer.parseInt(labels.get(i)));
    }

    /** Point i of the chart's weights, as the chart places it, is within the view on screen. */
    private static boolean inside(RChartView view, int i) throws ReflectiveOperationException {
        // x is shifted by the view's horizontal scroll to give its place on screen; y is taken as
        // the array holds it.
        float x = position(view, "mCirclePositionX", i) - view.getScrollX(), y = position(view, "mCirclePositionY", i);
        return x > 0 && x < view.getWidth() && y > 0 && y < view.getHeight();
    }

    /**
     * Reads entry i of one of the chart's private float arrays, named by axis.
     */
    private static float position(RChartView view, String axis, int i) throws ReflectiveOperationException {
        Field f = RChartView.class.getDeclaredField(axis);
        f.setAccessible(true);
        return ((float[]) f.get(view))[i];
    }

    /**
     * The text shown by the TextView with that id, as a String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
