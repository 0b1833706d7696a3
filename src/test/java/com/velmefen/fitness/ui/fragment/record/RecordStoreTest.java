/*
 * Exercises the weight and achievement controllers against a database that is opened before each
 * test and released after it. The record helper stamps each achievement with today's date so that
 * the date-keyed queries find it. The weight test checks that two saves on one day leave a single
 * row holding the last value. The achievement test checks listing by type, today's listing and
 * deletion by id.
 */
package com.velmefen.fitness.ui.fragment.record;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.velmefen.fitness.ui.fragment.record.activity.Achieve.controlloer.AchieveCtrl;
import com.velmefen.fitness.ui.fragment.record.activity.bodyWeight.WeightCtrl;
import com.velmefen.fitness.ui.fragment.record.activity.database.DatabaseHelper;
import com.velmefen.fitness.ui.fragment.record.bean.Achievement;
import com.velmefen.fitness.ui.fragment.record.bean.result.Weight;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Weights and achievements stored through ORMLite's DatabaseHelper by the record controllers. */
@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Uses the yyyyMMdd form, both as the stored date of built achievements and as the expected
     * date of the saved weight.
     */
    private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

    @Before
    public void openDatabase() {
        DatabaseHelper.init(context);
    }

    @After
    public void closeDatabase() {
        DatabaseHelper.releaseHelper();
    }

    private Achievement record(int type, int calories) {
        Achievement achievement = new Achievement();
        achievement.setType(type);
        achievement.setCalories(calories);
        achievement.setDate(today);
        // Unix time in seconds, converted from the milliseconds that currentTimeMillis returns.
        achievement.setUnix_time(System.currentTimeMillis() / 1000);
        return achievement;
    }

    @Test
    public void weightKeepsOneRowPerDay() {
        WeightCtrl.getInstance().createOrUpdate(60f);
        WeightCtrl.getInstance().createOrUpdate(61.5f);
        List<Weight> weights = WeightCtrl.getInstance().qureyList();
        assertEquals(1, weights.size());
        assertEquals(today, weights.get(0).getDate());
        assertEquals(61.5f, weights.get(0).getWeight(), 0);
    }

    @Test
    public void todaysFoodAndSportRecordsAreListedByTypeAndDeletedById() {
        // Called before the instance is taken; the exact sizes asserted below assume the lists
        // hold only the three records added here.
        AchieveCtrl.getInstance().switchAccount();
        AchieveCtrl ctrl = AchieveCtrl.getInstance();
        ctrl.addRecentData(record(1, 200));
        ctrl.addRecentData(record(1, 150));
        ctrl.addRecentData(record(2, 90));
        List<Achievement> food = ctrl.getFoodAchievementList();
        assertEquals(2, food.size());
        assertEquals(1, ctrl.getSportAchievementList().size());
        assertEquals(3, ctrl.getLocalTodayAchiven(context, today).size());

        // Removes the first food entry returned; the 150 expected afterwards shows that this was
        // the 200-calorie record.
        ctrl.deleteLocalAchivenById(context, food.get(0).get_id());
        assertEquals(1, ctrl.getFoodAchievementList().size());
        assertEquals(150, ctrl.getFoodAchievementList().get(0).getCalories());
    }
}
