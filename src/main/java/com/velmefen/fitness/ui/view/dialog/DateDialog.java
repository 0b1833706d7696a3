/*
 * Bottom-sheet date picker with three wheels for year (1900 to 2099), month and day. The day list
 * is rebuilt whenever the year or month changes, so it fits that month's length. mYear, mMonth and
 * mDay hold the current selection: wheel listeners write them, and every wheel stop passes them to
 * onScrollFinish. The cancel button dismisses, and the dismiss listener then reports
 * onSelectedResult with bOk, while the confirm button reports true without dismissing. The label
 * and value arrays are static, so all instances share them, and each initDatas or initDays call
 * overwrites them.
 */
package com.velmefen.fitness.ui.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.view.WheelView;
import com.velmefen.seeyou.ui.dialog.bottom.BaseBottomDialog;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Calendar;

public abstract class DateDialog extends BaseBottomDialog {


    private String TAG = "DateDialog";
    private TextView tvTitle;
    /**
     * Parallel arrays: index i of a value array and of its label array stand for the same year,
     * month or day.
     */
    public static int mYears[], mMonths[], mDays[];
    public static String[] mYearStrs, mMonthStrs, mDayStrs;
    /**
     * Chooses which result the dismiss listener sends. The cancel button sets it to false before
     * dismissing.
     */
    private boolean bOk = false;

    /**
     * Selected year, month (1 to 12, not Calendar's zero-based month) and day. initDatas replaces
     * these defaults.
     */
    private int mYear = 1990;
    private int mMonth = 6;
    private int mDay = 15;


    public abstract void onSelectedResult(boolean bOk, int year, int month, int day);

    public abstract void onScrollFinish(int year, int month, int day);

    public DateDialog(Activity context, int year, int month, int day) {
        super(context, year, month, day);
        // Calls initDatas again after the base constructor, which resets the selection from the
        // arguments and rebuilds the year and month tables.
        initDatas(year, month, day);
    }

    public DateDialog(Activity context, int year, int month, int day, int title) {
        super(context, year, month, day);
        initDatas(year, month, day);
        // title is a string resource id passed to setText(int), and -1 keeps the default title.
        // tvTitle is assigned in initUI(Object...), so that method must have run before this line,
        // or tvTitle is null.
        if (title != -1) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public DateDialog(Activity context, int year, int month, int day, String title) {
        super(context, year, month, day);
        initDatas(year, month, day);
        // When StringUtil.isNull reports true for the title, the default title stays.
        if (!StringUtil.isNull(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_reminder_new;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.bottomRootView);
    }

    @SuppressLint("ResourceAsColor")
    private void fillResource() {
        SkinEngine.getInstance().setViewBackground(getContext(), findViewById(R.id.ll_wheelview), R.drawable.apk_all_white);
        SkinEngine.getInstance().setViewBackground(getContext(), findViewById(R.id.rl_roll_top), R.drawable.roll_top);
        SkinEngine.getInstance().setViewTextColor(getContext(), ((TextView) findViewById(R.id.dialog_title)), R.color.xiyou_pink);
    }

    @Override
    public void initUI(Object... params) {
        tvTitle = (TextView) findViewById(R.id.dialog_title);
        tvTitle.setText("年龄");
        tvTitle.setVisibility(View.VISIBLE);
        findViewById(R.id.reminder_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Resetting bOk makes the dismiss listener report false for this dismissal.
                bOk = false;
                dismissDialogEx();
            }
        });
        findViewById(R.id.reminder_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Confirming reports the result right away and does not dismiss, so the caller
                // can keep the dialog open for another pick. bOk stays false, so a later
                // dismissal does not report it as confirmed a second time.
                onSelectedResult(true, mYear, mMonth, mDay);
            }
        });
        final WheelView wheelday = (WheelView) findViewById(R.id.pop_wv_day);
        WheelView wheelhour = (WheelView) findViewById(R.id.pop_wv_hour);

        // wheelday shows the year labels, wheelhour the month labels and wheelminute the day
        // labels.
        wheelday.setAdapter(mYearStrs);
        // Year 1990 maps to index 90. A year outside 1900..2099 maps to the middle index 100,
        // which shows 2000.
        int mCurrentDay = this.getCurrentPosition(mYear, mYears);
        wheelday.setCurrentItem(mCurrentDay);
        wheelday.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mYear = mYears[newValue];
                // Rebuilding the days here keeps the day wheel matched to the new year. For
                // example, switching from 2000 to 2001 in February shrinks it from 29 to 28 days.
                initDays(mYear, mMonth);
            }
        });
        wheelday.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onScrollFinish(mYear, mMonth, mDay);
            }
        });

        wheelhour.setAdapter(mMonthStrs);
        // Month 6 maps to index 5. An unmatched month maps to index 6, which shows month 7.
        int mCurrentHour = this.getCurrentPosition(mMonth, mMonths);
        wheelhour.setCurrentItem(mCurrentHour);
        wheelhour.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mMonth = mMonths[newValue];
                initDays(mYear, mMonth);
            }
        });
        wheelhour.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onScrollFinish(mYear, mMonth, mDay);
            }
        });
        // Builds the first day wheel from the starting mYear and mMonth.
        initDays(mYear, mMonth);
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, whether it comes from the cancel button or elsewhere,
                // so onSelectedResult is called once per dismissal with the current values.
                if (bOk) {
                    Use.trace(TAG, "返回结果:" + mYear + "年" + mMonth + "月" + mDay);
                    onSelectedResult(true, mYear, mMonth, mDay);
                } else {
                    onSelectedResult(false, mYear, mMonth, mDay);
                }
            }
        });
        fillResource();
    }

    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void initDatas(Object... params) {
        // Expects year, month and day as Integers in that order. Each is unboxed, so a null or
        // non-Integer value throws.
        mYear = (int) params[0];
        mMonth = (int) params[1];
        mDay = (int) params[2];
        Use.trace(TAG, "设置:" + mYear + "年" + mMonth + "月" + mDay);
        initData();
    }

    private void initData() {
        // 200 years starting at 1900, so the last entry is 2099. Each label carries the year
        // suffix used on screen.
        mYears = new int[200];
        mYearStrs = new String[200];
        for (int i = 0; i < 200; i++) {
            mYears[i] = 1900 + i;
            mYearStrs[i] = (1900 + i) + "年";
        }
        mMonths = new int[12];
        mMonthStrs = new String[12];
        for (int i = 0; i < 12; i++) {
            mMonths[i] = i + 1;
            int month = i + 1;
            // Months below 10 get a leading zero, so 3 becomes "03" followed by the month suffix.
            mMonthStrs[i] = (month < 10) ? ("0" + month + "月") : (month + "月");
        }
    }


    private void initDays(int year, int month) {
        Calendar calendar = (Calendar) Calendar.getInstance().clone();
        // start from the first day so a short month does not roll over into the next one
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        // Calendar.MONTH is zero-based, hence month - 1. Month 2 sets February.
        calendar.set(Calendar.MONTH, month - 1);
        Use.trace(TAG, "根据时间：" + calendar.getTime().toLocaleString() + "就是月份");
        // getActualMaximum gives the real length of that month, for example 29 for February 2000
        // and 31 for January.
        int day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Use.trace(TAG, "获取当月日期大小为：" + day);
        mDays = new int[day];
        mDayStrs = new String[day];

        for (int i = 0; i < day; i++) {
            mDays[i] = i + 1;
            int mday = i + 1;
            mDayStrs[i] = (mday < 10) ? ("0" + mday + "日") : (mday + "日");
        }
        WheelView wheelminute = (WheelView) findViewById(R.id.pop_wv_minute);
        wheelminute.setAdapter(mDayStrs);
        // If the current day does not exist in the new month, the middle index is chosen. For
        // example, day 31 in a 30-day month gives index 15, which shows day 16.
        int mCurrentMinute = this.getCurrentPosition(mDay, mDays);
        wheelminute.setCurrentItem(mCurrentMinute);
        wheelminute.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mDay = mDays[newValue];
            }
        });
        wheelminute.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onScrollFinish(mYear, mMonth, mDay);
            }
        });
    }

    /**
     * Linear search for des. An unmatched value returns the middle index, length / 2, rather than
     * -1, so any nonempty array gets a valid position.
     */
    private int getCurrentPosition(int des, int desInt[]) {
        int mCurrentHour = desInt.length / 2;
        for (int i = 0; i < desInt.length; i++) {
            if (des == desInt[i]) {
                mCurrentHour = i;
                break;
            }
        }
        return mCurrentHour;
    }

}
