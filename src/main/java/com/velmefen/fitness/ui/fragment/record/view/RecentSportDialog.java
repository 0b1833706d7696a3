/*
 * Shows a bottom dialog in which the user picks a time of day and a duration in hours and minutes
 * for a recently logged sport, with the calories for that duration shown in the title. initDatas
 * builds the shared static wheel arrays and derives a per-minute calorie rate from the sport's
 * default calories and default unit number. initUI wires the wheels and buttons. Finishing a
 * scroll on the hour or minute wheel recomputes calorieResult through computerCalories. Confirming
 * a non-zero duration sets bOk, and the dismiss listener reports the time slot, calories and total
 * minutes through onSelectedResult.
 */
package com.velmefen.fitness.ui.fragment.record.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.bean.Recent;
import com.velmefen.fitness.ui.view.WheelView;
import com.velmefen.seeyou.ui.dialog.bottom.BaseBottomDialog;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.math.BigDecimal;
import java.math.MathContext;

public abstract class RecentSportDialog extends BaseBottomDialog {

    private String TAG = "DateDialog";

    /**
     * These arrays are static, so building them for one dialog replaces them for every instance of
     * this class.
     */
    public static String[] mTimeStrs;
    public static int[] mTime;
    public static String[] mHourStrs;
    public static int[] mHour;
    public static String[] mMinuteStrs;
    public static int[] mMinute;

    private TextView tvTitle;

    private WheelView wheelHour;
    private WheelView wheelMinute;

    /**
     * Only the confirm button sets this to true; any other dismissal reports nothing.
     */
    private boolean bOk = false;
    private int mTimeDefault = 1;
    private int mHourDefault = 0;
    private int mMinuteDefault = 1;
    /**
     * The calories per minute are set once by setCalorie. If that division throws, the rate stays
     * 0 and every later total becomes 0.
     */
    private float oneMinuteCalorie;
    /**
     * Starts as the sport's default calories. Scrolling the hour or minute wheel replaces it with
     * the value for the chosen duration.
     */
    private int calorieResult;

    public RecentSportDialog(Activity context, Recent sport) {
        super(context, sport);
        // initDatas needs the layout's title view and fills the static arrays that the wheel
        // adapters in initUI read.
        initDatas(sport);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sport;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.bottomRootView);
    }

    @SuppressLint("ResourceAsColor") private void fillResource() {
        SkinEngine.getInstance().setViewBackground(getContext(), findViewById(R.id.ll_wheelview), R.drawable.apk_all_white);
        SkinEngine.getInstance().setViewBackground(getContext(), findViewById(R.id.rl_roll_top), R.drawable.roll_top);
        SkinEngine.getInstance().setViewTextColor(getContext(), (TextView) findViewById(R.id.dialog_title), R.color.xiyou_pink);
    }

    @Override
    public void initUI(Object... obj) {

        findViewById(R.id.reminder_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                bOk = false;
                dismissDialogEx();
            }
        });
        findViewById(R.id.reminder_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // Index 0 on both wheels means a duration of 0 minutes. That is refused with a
                // toast and the dialog stays open.
                if (wheelHour.getCurrentItem() == 0 && wheelMinute.getCurrentItem() == 0) {
                    Use.showToast(mContext.getApplicationContext(), mContext.getResources()
                            .getString(R.string.reselected));
                } else {
                    bOk = true;
                    dismissDialogEx();
                }
            }
        });

        final WheelView wheelTime = (WheelView) findViewById(R.id.wv_section);
        wheelTime.setAdapter(mTimeStrs);
        // The time wheel starts on the second slot, so an untouched wheel reports 2.
        wheelTime.setCurrentItem(1);
        wheelTime.setCyclic(false);
        wheelTime.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mTimeDefault = mTime[newValue];
            }
        });
        // Changing the time of day does not change the calorie total.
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
        // The hour starts at 0 and the minute starts at 1 in initMinute, so the default duration
        // is one minute. The title still shows the default calories until a wheel is scrolled.
        wheelHour.setCurrentItem(0);
        wheelHour.setCyclic(false);
        wheelHour.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mHourDefault = mHour[newValue];
            }
        });
        wheelHour.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                computerCalories();
            }
        });

        // This must run before any scroll callback or the dismiss listener reads wheelMinute,
        // because it assigns that field.
        initMinute();

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bOk) {
                    BigDecimal h = new BigDecimal(mHour[wheelHour.getCurrentItem()]);
                    // Total minutes: the int arrays hold their index as the value, so hour 1 and
                    // minute 30 give 90.
                    int time = h.multiply(new BigDecimal(60)).add(new BigDecimal(mMinute[wheelMinute.getCurrentItem()])).intValue();
                    // calorieResult is recomputed from the selected duration before reporting.
                    computerCalories();
                    // The time slot is reported 1-based, and calorieResult now holds the floored
                    // total for the chosen minutes.
                    onSelectedResult(true, wheelTime.getCurrentItem() + 1, calorieResult,
                            time);
                }
            }
        });

        fillResource();
    }

    public void dismissDialogEx() {
        try {
            // Exceptions from dismiss are printed and swallowed, so callers never see them.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * minuteResult is the duration in whole minutes, from 1 up to 23 × 60 + 59 = 1439.
     */
    public abstract void onSelectedResult(boolean selected, int scrollResult, int calorieResult, int minuteResult);

    public abstract void onScrollFinish(int time, int hour, int minute);

    @Override
    public void initDatas(Object... params) {
        initData();
        tvTitle = (TextView) findViewById(R.id.dialog_title);
        setCalorie((Recent) params[0]);
    }

    /**
     * 设置卡路里
     * @param sport
     */
    private void setCalorie(Recent sport) {

        if (sport != null) {
            try {
                BigDecimal calories = new BigDecimal(sport.getDefault_unit_calories());
                BigDecimal unitTime = new BigDecimal(sport.getDefault_unit_number());
                // DECIMAL64 limits the quotient to 16 significant digits, so a non-terminating
                // rate such as 200 over 60 does not throw. For example, 300 kcal per 120 minutes
                // gives 2.5. A default unit number of 0 throws and is caught below.
                this.oneMinuteCalorie = calories.divide(unitTime, MathContext.DECIMAL64).floatValue();
                // The title first shows the sport's default calories unchanged, not a value for
                // the wheels' starting duration.
                this.calorieResult = sport.getDefault_unit_calories();
                tvTitle.setText(sport.getDefault_unit_calories() + "大卡");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void initData() {
        mTime = new int[4];
        mTimeStrs = new String[] { "早上", "中午", "下午", "晚上" };
        // Hours 0 to 23 and minutes 0 to 59 are stored with each index equal to its value, so a
        // wheel position maps straight to a number.
        mHour = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23 };
        mHourStrs = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
                "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23" };
        mMinute = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54,
                55, 56, 57, 58, 59 };
        mMinuteStrs = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33",
                "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48", "49", "50", "51", "52", "53", "54", "55", "56", "57", "58", "59",

        };
    }

    private void initMinute() {
        WheelView wheelminute = (WheelView) findViewById(R.id.wv_minute);
        wheelMinute = wheelminute;
        wheelminute.setAdapter(mMinuteStrs);
        wheelminute.setCurrentItem(1);
        wheelminute.setCyclic(false);
        wheelminute.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mMinuteDefault = mMinute[newValue];
            }
        });
        wheelminute.setOnScrollListener(new WheelView.OnWheelScrollListener() {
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
     * Returns the index of the first element equal to i. With no match it falls back to the middle
     * index, for example 12 for the hour array.
     */
    private int getCurrentPosition(int i, int[] array) {
        for (int j = 0; j < array.length; j++) {
            if (i == array[j]) {
                return j;
            }
        }
        return array.length / 2;
    }

    private void computerCalories() {
        BigDecimal h = new BigDecimal(mHour[wheelHour.getCurrentItem()]);
        BigDecimal m = h.multiply(new BigDecimal(60)).add(new BigDecimal(mMinute[wheelMinute.getCurrentItem()]));
        // Total minutes are multiplied by the rate. The float rate enters BigDecimal with its
        // exact binary value, and the product is cut back to a float.
        float result = m.multiply(new BigDecimal(oneMinuteCalorie)).floatValue();
        // ROUND_FLOOR drops the fraction: at 300 kcal per 120 minutes, 67 minutes give 167.5,
        // which is shown as 167.
        this.calorieResult = new BigDecimal(result).setScale(0, BigDecimal.ROUND_FLOOR).intValue();
        tvTitle.setText(String.valueOf(calorieResult) + "大卡");
    }

}
