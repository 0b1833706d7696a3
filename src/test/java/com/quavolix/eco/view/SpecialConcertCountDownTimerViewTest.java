/*
 * Checks SpecialConcertCountDownTimerView. setTime takes either a count of seconds or hours,
 * minutes and seconds, and fills six digit views. countDown takes off one second, borrowing from
 * the minutes and hours. shown reads the digits back as HH:MM:SS.
 */
package com.quavolix.eco.view;

import static org.junit.Assert.assertEquals;



import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The brand area's countdown: seconds split into digits, and a tick that borrows across them. */
@RunWith(RobolectricTestRunner.class)
public class SpecialConcertCountDownTimerViewTest {

    private static String shown(SpecialConcertCountDownTimerView view) {
        return "" + view.getTv_hour_decade().getText() + view.getTv_hour_unit().getText() + ":"
                + view.getTv_min_decade().getText() + view.getTv_min_unit().getText() + ":"
                + view.getTv_sec_decade().getText() + view.getTv_sec_unit().getText();
    }

    @Test
    public void countsDownAcrossMinutesAndHours() {
        SpecialConcertCountDownTimerView view = new SpecialConcertCountDownTimerView(RuntimeEnvironment.getApplication(), null);
        // 3725 seconds is one hour (3600), two minutes (120) and five seconds.
        view.setTime(3725);
        assertEquals("01:02:05", shown(view));
        view.countDown();
        assertEquals("01:02:04", shown(view));
        // From exactly one hour the tick borrows twice: seconds go 0 to 59, minutes 0 to 59, and
        // hours 1 to 0.
        view.setTime(3600);
        view.countDown();
        assertEquals("00:59:59", shown(view));
    }

    @Test
    public void stopsAtZeroHidesAtZeroAndIgnoresOutOfRangeTimes() {
        SpecialConcertCountDownTimerView view = new SpecialConcertCountDownTimerView(RuntimeEnvironment.getApplication(), null);
        view.setTime(0, 0, 1);
        // Sixty minutes is out of range, so this call is ignored and the one-second time stays.
        view.setTime(0, 60, 0);
        assertEquals("00:00:01", shown(view));
        view.countDown();
        // A second tick at zero does not wrap around; the view stays at 00:00:00.
        view.countDown();
        assertEquals("00:00:00", shown(view));
        view.setTime(0);
        // A total of zero seconds hides the view entirely.
        assertEquals(View.GONE, view.getVisibility());
    }
}
