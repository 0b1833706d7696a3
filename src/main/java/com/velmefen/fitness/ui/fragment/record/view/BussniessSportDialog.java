/*
 * Bottom-sheet picker for logging exercise. One wheel chooses a time of day, two wheels choose
 * hours 0 to 23 and minutes 0 to 59, and the title shows the calories for that duration at a
 * per-minute rate derived from the BusinessList. The constructor calls initDatas, which fills the
 * shared static arrays, finds the title and computes the rate and the opening result. initUI binds
 * the wheels to those arrays, so the arrays must exist before it runs. Scrolling the hour or
 * minute wheel recomputes calorieResult, and a confirmed dismissal passes the 1-based time-of-day
 * index, calorieResult and total minutes to onSelectedResult.
 */
package com.velmefen.fitness.ui.fragment.record.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.bean.BusinessList;
import com.velmefen.fitness.ui.view.WheelView;
import com.velmefen.seeyou.ui.dialog.bottom.BaseBottomDialog;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.math.BigDecimal;
import java.math.MathContext;

public abstract class BussniessSportDialog extends BaseBottomDialog {

	private String TAG = "DateDialog";

	private WheelView wheelHour;
	private WheelView wheelMinute;
	private boolean bOk = false;
	private TextView tvTitle;
	/**
	 * Static, so a newly built dialog replaces the arrays an open one reads. mHour and mMinute
	 * hold i at index i, and the string arrays feed the adapters.
	 */
	static public int mHour[];
	static public int mMinute[];
	static public int mTime[];
	static public String mHourStrs[];
	static public String mMinuteStrs[];
	static public String mTimeStrs[];

	/**
	 * The duration used for the opening title is hour 0 and minute 1, matching the wheels'
	 * starting items. The change listeners keep these in step with the wheels.
	 */
	private int mTimeDefault = 1;
	private int mHourDefault = 0;
	private int mMinuteDefault = 1;
	/**
	 * Calories per minute. setCalorie sets it once, and every later recomputation reuses it.
	 */
	private float oneMinuteCalorie;
	/**
	 * Last calories shown. The dismiss listener reports this stored value.
	 */
	private int calorieResult;

	@Override
	public int getLayoutId() {
		return R.layout.dialog_sport;
	}

	public BussniessSportDialog(Activity context, BusinessList businessList) {
		super(context, businessList);
		initDatas(businessList);
	}

	@Override
	public View getRootView() {
		return findViewById(R.id.bottomRootView);
	}

	@SuppressLint("ResourceAsColor")
	private void fillResource() {
		SkinEngine
				.getInstance()
				.setViewBackground(getContext(),
						findViewById(R.id.ll_wheelview),
						R.drawable.apk_all_white);

		SkinEngine
				.getInstance()
				.setViewBackground(getContext(),
						findViewById(R.id.rl_roll_top), R.drawable.roll_top);
		SkinEngine
				.getInstance()
				.setViewTextColor(getContext(),
						(TextView) findViewById(R.id.dialog_title),
						R.color.xiyou_pink);
	}

	@Override
	public void initUI(Object... params) {
		findViewById(R.id.reminder_no).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						bOk = false;
						dismissDialogEx();
					}
				});
		findViewById(R.id.reminder_yes).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// Blocks a zero duration. Index 0 on both wheels is 0 h 0 min, so the
						// dialog stays open and shows a toast.
						if (wheelHour.getCurrentItem() == 0
								&& wheelMinute.getCurrentItem() == 0) {
							Use.showToast(mContext.getApplicationContext(),
									mContext.getResources().getString(
											R.string.reselected));
							return;
						}
						// Set before dismissing, because the dismiss listener reads it.
						bOk = true;
						dismissDialogEx();
					}
				});

		final WheelView wheelTime = (WheelView) findViewById(R.id.wv_section);
		wheelTime.setAdapter(mTimeStrs);

		// Starts on index 1. With hour 0 and minute 1 the default duration is one minute, and the
		// title starts with the calories for that duration.
		wheelTime.setCurrentItem(1);
		wheelTime.setCyclic(false);
		wheelTime.addChangingListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mTimeDefault = mTime[newValue];
			}
		});
		wheelTime.setOnScrollListener(new WheelView.OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

			}
		});

		wheelHour = (WheelView) findViewById(R.id.wv_hour);
		wheelHour.setAdapter(mHourStrs);

		wheelHour.setCurrentItem(0);
		wheelHour.setCyclic(false);
		wheelHour.addChangingListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mHourDefault = mHour[newValue];
			}
		});
		// Only hour and minute scrolls recompute. The time-of-day wheel does not change the
		// calories.
		wheelHour.setOnScrollListener(new WheelView.OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				computerCalories();
			}
		});

		initMinute();

		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				if (bOk) {
					BigDecimal hour = new BigDecimal(
							mHour[wheelHour.getCurrentItem()]);
					// Total minutes is hour*60 + minute, so 1 h 30 min gives 90.
					BigDecimal hourMinute = hour.multiply(new BigDecimal(60));
					hourMinute = hourMinute.add(new BigDecimal(
							mMinute[wheelMinute.getCurrentItem()]));
					int minute = hourMinute.intValue();

					// The time-of-day index is shifted to the range 1 to 4. The calories are the
					// last value computed and are not recomputed here.
					onSelectedResult(true, wheelTime.getCurrentItem() + 1,
							calorieResult, minute);
				}
			}
		});
		fillResource();
	}

	public void dismissDialogEx() {
		try {
			dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void initDatas(Object... params) {
		// initData must run before anything reads the arrays, and tvTitle must be found before
		// setCalorie writes it.
		initData();
		tvTitle = (TextView) findViewById(R.id.dialog_title);
		setCalorie((BusinessList) params[0]);
	}

	public abstract void onSelectedResult(boolean bOk, int iTime,
			int caloriesResult, int minute);

	public abstract void onScrollFinish(int iHour, int iMinute, int iTime);

	private void setCalorie(BusinessList businessList) {
		if (businessList != null) {
			try {
				BigDecimal unitDecimal = new BigDecimal(businessList
						.getDefault_unit_calories());
				// Rate = calories / default_unit_number, used as the per-minute rate, e.g. 300/30
				// = 10. If the division throws (unit number 0), the rate stays 0 and the
				// title and calorieResult are left unset.
				oneMinuteCalorie = unitDecimal.divide(
						new BigDecimal(businessList.getDefault_unit_number()),
						MathContext.DECIMAL64).floatValue();
				// The opening result covers the default one-minute duration: a rate of 7.5 gives
				// floor(7.5 * 1) = 7.
				calorieResult = (int) Math.floor(oneMinuteCalorie
						* (mHourDefault * 60 + mMinuteDefault));
				tvTitle.setText(calorieResult + "大卡");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Fills hours 0 to 23 and minutes 0 to 59 so that each index holds its own value, which makes
	 * wheel index and value the same.
	 */
	private void initData() {
		mTime = new int[4];
		mTimeStrs = new String[] { "早上", "中午", "下午", "晚上" };
		mHour = new int[24];
		mHourStrs = new String[24];
		for (int i = 0; i < 24; i++) {
			mHour[i] = i;
			mHourStrs[i] = i + "";
		}

		mMinute = new int[60];
		mMinuteStrs = new String[60];
		for (int i = 0; i < 60; i++) {
			mMinute[i] = i;
			mMinuteStrs[i] = i + "";
		}

	}

	private void initMinute() {
		wheelMinute = (WheelView) findViewById(R.id.wv_minute);
		wheelMinute.setAdapter(mMinuteStrs);

		// Starts at minute 1, so the confirm check passes without any scrolling.
		wheelMinute.setCurrentItem(1);
		wheelMinute.setCyclic(false);
		wheelMinute.addChangingListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mMinuteDefault = mMinute[newValue];
			}
		});
		wheelMinute.setOnScrollListener(new WheelView.OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				computerCalories();
			}
		});
	}

	/**
	 * Returns the index of value in array, or the middle index when value is absent; a length of
	 * 24 gives 12.
	 */
	private int getCurrentPosition(int value, int[] array) {
		for (int i = 0; i < array.length; i++) {
			if (value == array[i]) {
				return i;
			}
		}
		int length = array.length;
		return length / 2;
	}

	/**
	 * Recomputes from the wheel positions as minutes times the rate, floored at scale 0. For
	 * example, 0 h 45 min at a rate of 7.5 gives 337.5, which becomes 337.
	 */
	private void computerCalories() {
		BigDecimal hour = new BigDecimal(mHour[wheelHour.getCurrentItem()]);
		BigDecimal hourMinute = hour.multiply(new BigDecimal(60));
		hourMinute = hourMinute.add(new BigDecimal(mMinute[wheelMinute
				.getCurrentItem()]));
		BigDecimal totalCalories = hourMinute
				.multiply(new BigDecimal(oneMinuteCalorie));
		float calorie = totalCalories.floatValue();
		calorie = new BigDecimal(calorie).setScale(0, BigDecimal.ROUND_FLOOR)
				.intValue();
		calorieResult = (int) calorie;

		tvTitle.setText(String.valueOf(calorieResult) + "大卡");

	}
}
