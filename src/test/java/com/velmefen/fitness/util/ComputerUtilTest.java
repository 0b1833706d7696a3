/*
 * Checks ComputerUtil's profile-based figures against hand-computed values. setUp resets the app
 * with AppFlow.freshInstall and stores a 30-year-old, 160 cm, 50 kg profile in UserPrefs. Each
 * test reads these values back through the Context and changes single preferences where a case
 * needs other inputs.
 */
package com.velmefen.fitness.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.velmefen.fitness.persistence.UserPrefs;

import java.time.LocalDate;

import com.velmefen.fitness.AppFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dashboard's rules: age, calorie targets and their percentages, BMI and its range, from the profile. */
@RunWith(RobolectricTestRunner.class)
public class ComputerUtilTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private UserPrefs prefs;

    @Before
    public void setUp() {
        AppFlow.freshInstall();
        prefs = UserPrefs.getInstance(app);
        LocalDate born = LocalDate.now().minusYears(30);
        // Month and day are written without zero padding, so getAge and getBMR must accept
        // single-digit parts.
        prefs.setBirthday(born.getYear() + "-" + born.getMonthValue() + "-" + born.getDayOfMonth());
        prefs.setHeight(160);
        prefs.setCurrentWeight("50");
    }

    @Test
    public void ageCountsOnlyBirthdaysPassed() {
        LocalDate today = LocalDate.now();
        assertEquals(30, ComputerUtil.getAge(today.minusYears(30).toString()));
        // A birthday one day short of the 30th anniversary still gives 29. A birth today gives 1
        // rather than 0, and an unparseable string gives 0.
        assertEquals(29, ComputerUtil.getAge(today.minusYears(30).plusDays(1).toString()));
        assertEquals(1, ComputerUtil.getAge(today.toString()));
        assertEquals(0, ComputerUtil.getAge("unknown"));
    }

    @Test
    public void calorieTargetsFollowTheMetabolismAndTheDifficulty() {
        // 9.6 * 50 + 1.8 * 160 - 4.7 * 30 + 655
        assertEquals(1282f, ComputerUtil.getBMR(app), 0.01f);
        // Difficulty 2 multiplies the BMR by 1.2 and difficulty 4 by 1.3; 1282 × 1.2 = 1538.4 is
        // the divisor behind the 32 below.
        assertEquals(1.2f * 1282, ComputerUtil.todayNeedNum(app, 2), 0.1f);
        assertEquals(1.3f * 1282, ComputerUtil.todayNeedNum(app, 4), 0.1f);
        prefs.setIdentity(1);
        assertEquals(32, ComputerUtil.getNeedPercentum(app, 500)); // 500 / 1538.4, rounded down

        // kg calories (7700) times the level's factor: easy, normal, hard, rough; others -1
        assertEquals(308, ComputerUtil.todayUseNum(app, 1));
        // These are 7700 × 0.04, 7700 × 0.08 and 7700 × 0.15.
        assertEquals(616, ComputerUtil.todayUseNum(app, 2));
        assertEquals(1155, ComputerUtil.todayUseNum(app, 4));
        assertEquals(-1, ComputerUtil.todayUseNum(app, 0));
        prefs.setDifficultyType(2);
        // With difficulty 2 the target is 616, and 305 / 616 ≈ 0.495, so the percentage is
        // truncated to 49 rather than rounded to 50.
        assertEquals(49, ComputerUtil.getUsePercentum(app, 305));
    }

    @Test
    public void bmiIsRoundedAndPlacedInItsRange() {
        assertEquals(19.5f, ComputerUtil.getBMI(app), 0); // 50 / 1.6²
        prefs.setCurrentWeight("72.5");
        prefs.setHeight(170);
        // 72.5 / 1.7² = 25.09, rounded to one decimal as 25.1; an empty weight gives -1.
        assertEquals(25.1f, ComputerUtil.getBMI(app), 0);
        prefs.setCurrentWeight("");
        assertEquals(-1f, ComputerUtil.getBMI(app), 0);

        assertEquals("过轻", ComputerUtil.getRange(app, 18.4f));
        // Each range includes its lower bound, so 18.5, 24, 27 and 30 each start a new label.
        assertEquals("正常", ComputerUtil.getRange(app, 18.5f));
        assertEquals("正常", ComputerUtil.getRange(app, 23.9f));
        assertEquals("偏胖", ComputerUtil.getRange(app, 24f));
        assertEquals("肥胖", ComputerUtil.getRange(app, 27f));
        assertEquals("重度肥胖", ComputerUtil.getRange(app, 30f));

        prefs.setHeight(160);
        // At 160 cm these are 18.5 × 2.56 = 47.36 and 23.9 × 2.56 = 61.18, the normal BMI bounds
        // turned into weights.
        assertEquals("47.4kg~61.2kg", ComputerUtil.getStandardWeight(app));
    }
}
