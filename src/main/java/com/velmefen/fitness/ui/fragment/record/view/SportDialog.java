package com.velmefen.fitness.ui.fragment.record.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.bean.CommonSportList;
import com.velmefen.fitness.ui.view.WheelView;
import com.velmefen.seeyou.ui.dialog.bottom.BaseBottomDialog;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.math.BigDecimal;

/**
 * Bottom dialog for logging a sport from the category list: a time of day and a duration in hours
 * and minutes; calories are the sport's default-unit calories per minute times the minutes.
 */
public abstract class SportDialog extends BaseBottomDialog {

    private static final String[] TIME_STRS = { "早上", "中午", "下午", "晚上" };

    private TextView tvTitle;
    private WheelView wheelTime;
    private WheelView wheelHour;
    private WheelView wheelMinute;

    private boolean bOk = false;
    private float oneMinuteCalorie;
    private int calorieResult;

    public SportDialog(Activity context, CommonSportList sport) {
        super(context, sport);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sport;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.bottomRootView);
    }

    @Override
    public void initDatas(Object... params) {
        CommonSportList sport = (CommonSportList) params[0];
        if (sport != null && sport.getDefault_unit_number() != 0) {
            oneMinuteCalorie = (float) sport.getDefault_unit_calories() / sport.getDefault_unit_number();
            calorieResult = sport.getDefault_unit_calories();
        }
    }

    @Override
    public void initUI(Object... params) {
        tvTitle = (TextView) findViewById(R.id.dialog_title);
        tvTitle.setText(calorieResult + "大卡");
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
                if (wheelHour.getCurrentItem() == 0 && wheelMinute.getCurrentItem() == 0) {
                    Use.showToast(mContext.getApplicationContext(), mContext.getResources()
                            .getString(R.string.reselected));
                } else {
                    bOk = true;
                    dismissDialogEx();
                }
            }
        });
        wheelTime = (WheelView) findViewById(R.id.wv_section);
        wheelTime.setAdapter(TIME_STRS);
        wheelTime.setCurrentItem(1);
        wheelHour = initWheel(R.id.wv_hour, 24, 0);
        wheelMinute = initWheel(R.id.wv_minute, 60, 1);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bOk) {
                    onSelectedResult(true, wheelTime.getCurrentItem() + 1, calorieResult, minutes());
                }
            }
        });
        SkinEngine.getInstance().setViewBackground(getContext(), findViewById(R.id.ll_wheelview), R.drawable.apk_all_white);
        SkinEngine.getInstance().setViewBackground(getContext(), findViewById(R.id.rl_roll_top), R.drawable.roll_top);
        SkinEngine.getInstance().setViewTextColor(getContext(), tvTitle, R.color.xiyou_pink);
    }

    private WheelView initWheel(int id, int count, int current) {
        String[] strs = new String[count];
        for (int i = 0; i < count; i++) {
            strs[i] = String.valueOf(i);
        }
        WheelView wheel = (WheelView) findViewById(id);
        wheel.setAdapter(strs);
        wheel.setCurrentItem(current);
        wheel.setCyclic(false);
        wheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                computerCalories();
                onScrollFinish(wheelTime.getCurrentItem() + 1, wheelHour.getCurrentItem(), wheelMinute.getCurrentItem());
            }
        });
        return wheel;
    }

    private int minutes() {
        return wheelHour.getCurrentItem() * 60 + wheelMinute.getCurrentItem();
    }

    private void computerCalories() {
        calorieResult = new BigDecimal(minutes() * oneMinuteCalorie).setScale(0, BigDecimal.ROUND_FLOOR).intValue();
        tvTitle.setText(calorieResult + "大卡");
    }

    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onSelectedResult(boolean bOk, int time, int calories, int unit_number);

    public abstract void onScrollFinish(int time, int hour, int minute);
}
