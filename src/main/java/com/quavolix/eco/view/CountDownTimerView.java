/*
 * Keeps an end time on the elapsed-realtime clock and a Runnable on a main-thread Handler that
 * redraws the six digits and posts itself again each second while time is left. setTime removes
 * any pending tick before starting, so only one chain ever runs; stop and detaching from the
 * window remove it. Subclasses pass their own layout, which must hold the same six digit ids.
 */
package com.quavolix.eco.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.eco.R;

/**
 * Countdown shown as hh:mm:ss, one digit per text field (layout_countdowntimer). setTime fixes the
 * end time; each second the digits are worked out again from what is left until then, so a late
 * tick never lets the display drift. It stops at 00:00:00.
 */
public class CountDownTimerView extends LinearLayout {
	private static final int HOUR = 60 * 60;
	private static final int MIN = 60;

	private final TextView tv_hour_decade, tv_hour_unit, tv_min_decade, tv_min_unit, tv_sec_decade, tv_sec_unit;
	private long mEndTime;
	/**
	 * Bound to the main looper, so every tick and every TextView update runs on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			int left = showTimeLeft();
			if (left > 0) {
				// The chain ends once left reaches 0, after 00:00:00 has been drawn.
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	public CountDownTimerView(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.layout_countdowntimer);
	}

	protected CountDownTimerView(Context context, AttributeSet attrs, int layoutId) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(layoutId, this);
		tv_hour_decade = (TextView) findViewById(R.id.tv_hour_decade);
		tv_hour_unit = (TextView) findViewById(R.id.tv_hour_unit);
		tv_min_decade = (TextView) findViewById(R.id.tv_min_decade);
		tv_min_unit = (TextView) findViewById(R.id.tv_min_unit);
		tv_sec_decade = (TextView) findViewById(R.id.tv_sec_decade);
		tv_sec_unit = (TextView) findViewById(R.id.tv_sec_unit);
	}

	/**
	 * 根据秒设置倒计时时间：从现在起 countDownSec 秒后结束
	 */
	public void setTime(int countDownSec) {
		mHandler.removeCallbacks(mTick);
		// elapsedRealtime keeps wall-clock changes from moving the end; 1000L keeps the product in
		// long. A zero or negative value shows 00:00:00 at once and posts no tick.
		mEndTime = SystemClock.elapsedRealtime() + countDownSec * 1000L;
		// Runs the first tick now so the digits are right at once instead of after a second.
		mTick.run();
	}

	/**
	 * 关闭倒计时
	 */
	public void stop() {
		mHandler.removeCallbacks(mTick);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stop();
	}

	/** Shows what is left until the end time, in whole seconds rounded up; returns those seconds. */
	private int showTimeLeft() {
		long millis = mEndTime - SystemClock.elapsedRealtime();
		// Rounds up: 1500 ms left shows 2 seconds, so 00:00:00 appears only when the end is
		// reached.
		int left = millis <= 0 ? 0 : (int) ((millis + 999) / 1000);
		// Two hour digits: longer countdowns show 99 hours until they come under it.
		int hour = Math.min(left / HOUR, 99);
		// Example: 3725 s gives hour 1, min 62 % 60 = 2, sec 5, shown as 01:02:05.
		int min = left / MIN % MIN;
		int sec = left % MIN;
		tv_hour_decade.setText("" + hour / 10);
		tv_hour_unit.setText("" + hour % 10);
		tv_min_decade.setText("" + min / 10);
		tv_min_unit.setText("" + min % 10);
		tv_sec_decade.setText("" + sec / 10);
		tv_sec_unit.setText("" + sec % 10);
		return left;
	}
}
