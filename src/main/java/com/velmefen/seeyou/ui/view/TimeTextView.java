/*
 * Counts down the seconds between two times and redraws once a second through a Runnable posted to
 * the view. setTimes computes the remaining seconds and starts the chain. Each tick subtracts one
 * and redraws, and each redraw posts the next tick until the count reaches 0. Attaching to a
 * window restarts the chain and detaching stops it.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Counts down to an end time, once a second. The times are seconds since 1970 or
 * "yyyy-MM-dd HH:mm:ss" text. Timer type 2 shows the days too.
 */
public class TimeTextView extends TextView {
	private int mTimerType;
	/**
	 * Seconds still to go. A value of 0 or less shows the ended text and ends the chain.
	 */
	private long mLeftSeconds;
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mLeftSeconds--;
			showLeft();
		}
	};

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimerType(int type) {
		mTimerType = type;
	}

	/**
	 * A time that is null or cannot be parsed counts as 0. For example, a parseable end time with
	 * a null current time gives the end time's whole value in seconds.
	 */
	public void setTimes(String endTime, String currTime) {
		mLeftSeconds = toSeconds(endTime) - toSeconds(currTime);
		// Removes any tick already pending before showLeft posts a new one, so repeated calls
		// never run two chains at once.
		removeCallbacks(mTick);
		showLeft();
	}

	private static long toSeconds(String time) {
		if (time == null) {
			return 0;
		}
		try {
			// A plain number is taken as seconds and used as is.
			return Long.parseLong(time.trim());
		} catch (NumberFormatException e) {
			try {
				// Text in the date pattern is read in the device's default time zone. Because both
				// times go through the same path, the zone cancels out of their difference.
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime() / 1000;
			} catch (ParseException pe) {
				return 0;
			}
		}
	}

	private void showLeft() {
		if (mLeftSeconds <= 0) {
			setText("已结束");
			return;
		}
		long s = mLeftSeconds;
		// Type 2 keeps the hours within a day and shows the days separately. For 90061 seconds,
		// type 2 gives 1 day and 01:01:01, while the other types give 25:01:01.
		String hms = String.format(Locale.CHINA, "%02d:%02d:%02d", mTimerType == 2 ? s / 3600 % 24 : s / 3600,
				s / 60 % 60, s % 60);
		setText(mTimerType == 2 ? "剩余" + s / 86400 + "天" + hms : "剩余" + hms);
		// Every displayed value posts the next tick, which is what keeps the countdown running.
		postDelayed(mTick, 1000);
	}

	/** A list re-laying out its header detaches and attaches it again: the count goes on. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Clears any pending tick before posting, so attaching again does not add a second chain.
		removeCallbacks(mTick);
		if (mLeftSeconds > 0) {
			postDelayed(mTick, 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the chain while the view is off screen. The remaining count stays as it was, and
		// onAttachedToWindow resumes from it.
		removeCallbacks(mTick);
		super.onDetachedFromWindow();
	}
}
