/*
 * Checks how the server's trend JSON becomes chart data. AnalysisController.getList parses one
 * field of each day, and FitnessController.getRCVDataModel turns that list into values, empty-day
 * flags, date labels, weekday names and the y axis. The same three-day sample feeds every case,
 * each reading a different field.
 */
package com.velmefen.fitness.component.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velmefen.fitness.persistence.model.RCVDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trend chart: the server's per-day trend mapped to chart points and axis. */
@RunWith(RobolectricTestRunner.class)
public class TrendChartTest {

    /**
     * Each field is zero on one day, so each field's chart has one empty day: consume_calories on
     * the first, weight on the second, get_calories on the third.
     */
    private static final String TREND = "{\"data\":["
            + "{\"date\":\"20240301\",\"weight\":60.5,\"get_calories\":1800,\"consume_calories\":0},"
            + "{\"date\":\"20240302\",\"weight\":0,\"get_calories\":2500,\"consume_calories\":300},"
            + "{\"date\":\"20240303\",\"weight\":59,\"get_calories\":0,\"consume_calories\":120}]}";

    private RCVDataModel chart(String json, String type) {
        // The type both picks the JSON field and chooses the axis rules.
        return FitnessController.getInstance().getRCVDataModel(new AnalysisController().getList(json, type), type);
    }

    @Test
    public void weightTrendGivesOnePointPerDayWithEmptyDaysMarked() {
        RCVDataModel model = chart(TREND, "weight");
        // Days stay in order, and an empty day keeps its place with the value 0.
        assertArrayEquals(new Float[]{60.5f, 0f, 59f}, model.values);
        assertFalse(model.booleansEmpty[0]);
        assertTrue(model.booleansEmpty[1]);
        assertEquals("3/1", model.labels[0]);
        assertEquals("五", model.week_day[0]);
        assertEquals("六", model.week_day[1]);
        // 1 kg rows from 5 kg under the lowest weight, rounded down to 5
        assertEquals(50f, model.unitStartFrom, 0);
        assertEquals(1f, model.unitIncremental, 0);
        // 60.5 is both the first day's and the highest weight.
        assertEquals(60.5f, model.defaultValue, 0);
        assertEquals("kg", model.unit);
    }

    @Test
    public void calorieTrendFitsTheHighestDayInTwentyRows() {
        RCVDataModel model = chart(TREND, "get_calories");
        assertArrayEquals(new Float[]{1800f, 2500f, 0f}, model.values);
        assertTrue(model.booleansEmpty[2]);
        assertEquals(0f, model.unitStartFrom, 0);
        // The highest day is 2500; 20 rows of 150 span 0 to 3000, which holds it.
        assertEquals(150f, model.unitIncremental, 0);
        assertTrue(model.unitRange >= 2500);
    }

    @Test
    public void noTrendDataGivesAModelWithoutValues() {
        // Both an empty list and text that is not JSON leave values null instead of throwing.
        assertNull(chart("{\"data\":[]}", "consume_calories").values);
        assertNull(chart("not json", "weight").values);
        // getSize gives 0 while values is null.
        assertEquals(0, chart("{\"data\":[]}", "weight").getSize());
    }
}
