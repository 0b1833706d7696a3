/*
 * Shows a bottom dialog in which the user picks a meal slot, a whole count (0 to 999), a quarter
 * fraction and a unit for a recently logged food, and keeps a calorie total in the title. The
 * constructor stores the count and the Recent item, then calls initDatas to build the shared
 * static wheel labels and the first total. It then calls initUI to wire the wheels and buttons.
 * Each finished wheel scroll recomputes caloriesValue in setCalorie. Confirming a non-zero amount
 * sets bOk, and the dismiss listener then hands the slot, unit, amount and last total to the
 * subclass through onSelectedResult.
 */
package com.velmefen.fitness.ui.fragment.record.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.bean.ExtraUnit;
import com.velmefen.fitness.ui.fragment.record.bean.Recent;
import com.velmefen.fitness.ui.view.WheelView;
import com.velmefen.fitness.util.ComputerUtil;
import com.velmefen.seeyou.ui.dialog.bottom.BaseBottomDialog;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.math.BigDecimal;
import java.util.List;

public abstract class RecentFoodDialog extends BaseBottomDialog {

    private String TAG = "CalorieDialog";

    /**
     * The wheel labels are static, so building them for one dialog replaces them for every
     * instance of this class.
     */
    public static String[] mSection;// 时间段
    public static String[] mDealLeft;// 整数份数
    public static String[] mDealRight;// 分数份数
    public static String[] mUnit;// 单位

    /**
     * These fractional amounts match mDealRight index for index. The right wheel's position
     * therefore picks both the label shown and the value added to the whole count.
     */
    public double[] extra_unit = {0, 0.25, 0.5, 0.75};

    private TextView tvTitle;

    private WheelView wv_section;
    private WheelView wv_deal_left;
    private WheelView wv_deal_right;
    private WheelView wv_unit;

    /**
     * Only the confirm button sets this to true. The dismiss listener reports a result only when
     * it is true, so cancelling, or dismissing any other way, reports nothing.
     */
    private boolean bOk = false;
    /**
     * Holds the last computed total, which is shown in the title and passed to onSelectedResult;
     * it is not recomputed on dismiss.
     */
    private int caloriesValue = 0;
    private Recent recentList;
    /**
     * Holds the whole count given to the constructor. Only the first total, in setCalories, reads
     * it; later totals read the left wheel instead.
     */
    private int count_left;

    @Override
    public void initDatas(Object... params) {
        // The title must be found before setCalories writes the first total into it.
        tvTitle = (TextView) findViewById(R.id.dialog_title);
        initData((Integer) params[0], (Recent) params[1]);
        setCalories((Recent) params[1]);
    }

    /**
     * 设置卡路里
     * @param recentList
     */
    private void setCalories(Recent recentList) {
        int number = recentList.getDefault_unit_number();
        int calorie = recentList.getDefault_unit_calories();
        // unit_cell comes from the first extra unit, because the unit wheel starts at index 0.
        // With no extra list it is the default unit number. With an empty list it stays 0, but
        // that branch below does not use it.
        float unit_cell = 0;
        if (null != recentList.getExtra_unit()) {
            if (recentList.getExtra_unit().size() > 0) {
                unit_cell = recentList.getExtra_unit().get(0).getUnit_cell();
            }
        } else {
            unit_cell = recentList.getDefault_unit_number();
        }
        BigDecimal b1 = new BigDecimal(number);
        BigDecimal b2 = new BigDecimal(calorie);
        BigDecimal b3 = new BigDecimal(unit_cell);
        if (null != recentList) {
            if (null != recentList.getExtra_unit() && recentList.getExtra_unit().size() > 0) {
                // With extra units, the numerator is default calories times unit_cell times the
                // whole count, and the divisor is default_unit_number. For example, 100 kcal per 2
                // units, unit_cell 1 and count 3 give 300 over 2 for ComputerUtil.floorDivide. The
                // fraction wheel is not counted in this first total.
                this.caloriesValue = ComputerUtil.floorDivide(b2.multiply(b3).multiply(new BigDecimal(count_left)), b1);
                tvTitle.setText(caloriesValue + "大卡");
            } else {
                // Without extra units the only unit is the default one, so unit_cell drops out:
                // 100 kcal per 2 units and count 3 give 300 over 2.
                this.caloriesValue = ComputerUtil.floorDivide(b2.multiply(new BigDecimal(count_left)), b1);
                tvTitle.setText(caloriesValue + "大卡");
            }
        } else {
            this.caloriesValue = ComputerUtil.floorDivide(b2.multiply(new BigDecimal(count_left)), b1);
            tvTitle.setText(caloriesValue + "大卡");
        }

    }

    private void initData(int count_left, Recent recentList) {
        mSection = new String[] { "早餐", "午餐", "晚餐", "宵夜" };
        // Each index equals its value, so the constructor can use count_left directly as the left
        // wheel position. A count above 999 has no entry.
        mDealLeft = new String[1000];
        for (int i = 0; i <= 999; i++) {
            mDealLeft[i] = i + "";
        }
        mDealRight = new String[] { "0", "1/4", "1/2", "3/4" };

        List<ExtraUnit> extra_unit = recentList.getExtra_unit();
        if (null != extra_unit) {
            if (extra_unit.size() > 0) {
                // Unit names keep the order of the extra unit list, so setCalorie can use the unit
                // wheel position as an index into that list.
                mUnit = new String[extra_unit.size()];
                for (int i = 0; i < extra_unit.size(); i++) {
                    ExtraUnit extraUnit = extra_unit.get(i);
                    mUnit[i] = extraUnit.getUnit_name();
                }
            } else {
                // An empty or null list falls back to the single default unit name, which leaves
                // the unit wheel one entry long.
                mUnit = new String[] { recentList.getDefault_unit_name() };
            }

        } else {
            mUnit = new String[] { recentList.getDefault_unit_name() };
        }
    }

    public RecentFoodDialog(Activity context, int count_left, Recent recentList) {
        super(context, count_left, recentList);
        // The fields are set before initDatas because setCalories reads count_left from the field,
        // not from its argument.
        this.recentList = recentList;
        this.count_left = count_left;
        initDatas(count_left, recentList);
        // The left wheel can only be positioned after initUI has built it.
        initUI(new Object());
        wv_deal_left.setCurrentItem(count_left);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_calorie;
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
                // An amount of 0 plus 0 is rejected with a toast and the dialog stays open; any
                // other pair confirms.
                if (wv_deal_left.getCurrentItem() == 0 && wv_deal_right.getCurrentItem() == 0) {
                    Use.showToast(mContext, mContext.getResources().getString(R.string.nozero));
                } else {
                    bOk = true;
                    dismissDialogEx();
                }
            }
        });

        // The adapters read the static arrays that initData built, so initDatas must have run
        // before this point.
        wv_section = (WheelView) findViewById(R.id.wv_section);
        wv_section.setAdapter(mSection);
        // Every wheel, the meal slot included, recomputes the total when scrolling stops.
        wv_section.setOnScrollListener(new WheelView.OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                setCalorie();
            }
        });

        wv_deal_left = (WheelView) findViewById(R.id.wv_deal_left);
        wv_deal_left.setAdapter(mDealLeft);
        wv_deal_left.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                setCalorie();
            }
        });
        wv_deal_right = (WheelView) findViewById(R.id.wv_deal_right);
        wv_deal_right.setAdapter(mDealRight);
        wv_deal_right.setOnScrollListener(new WheelView.OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                setCalorie();
            }
        });

        wv_unit = (WheelView) findViewById(R.id.wv_unit);
        wv_unit.setAdapter(mUnit);
        wv_unit.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                setCalorie();
            }
        });

        // None of the wheels wrap, so the ends of each label array are hard limits.
        wv_section.setCyclic(false);
        wv_deal_left.setCyclic(false);
        wv_deal_right.setCyclic(false);
        wv_unit.setCyclic(false);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This listener runs on every dismissal, but only a confirmed dialog with an item
                // reports a result.
                if (bOk && recentList != null) {

                    BigDecimal default_unit_number = new BigDecimal(recentList.getDefault_unit_number());
                    BigDecimal default_unit_calories = new BigDecimal(recentList.getDefault_unit_calories());
                    // The whole count is read back from its label, which equals the wheel index.
                    // For example, left index 2 and right index 3 give 2 plus 0.75, reported as
                    // 2.75.
                    int count_left = Integer.valueOf(mDealLeft[wv_deal_left.getCurrentItem()]);
                    double ex_count = extra_unit[wv_deal_right.getCurrentItem()];

                    if (null != recentList.getExtra_unit() && recentList.getExtra_unit().size() > 0) {

                        BigDecimal allCount = new BigDecimal(count_left).add(new BigDecimal(ex_count));
                        // The section is reported 1-based, so breakfast is 1 and late night is 4.
                        // The calorie value is the one last shown in the title.
                        onSelectedResult(wv_section.getCurrentItem() + 1, mUnit[wv_unit
                                .getCurrentItem()], allCount.floatValue(), caloriesValue);
                    } else {

                        BigDecimal allCount = new BigDecimal(count_left).add(new BigDecimal(ex_count));
                        onSelectedResult(wv_section.getCurrentItem() + 1, mUnit[wv_unit
                                .getCurrentItem()], allCount.floatValue(), caloriesValue);
                    }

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
     * unitCell receives the whole-plus-fraction amount, not the size of a unit.
     */
    public abstract void onSelectedResult(int section, String unit, float unitCell, int calorie);

    public abstract void onScrollFinish(int section, int deal_left, int deal_right, int unit);

    /**
     * Returns the index of the first element equal to i. With no match it falls back to the middle
     * index, for example 2 for a four-element array.
     */
    private int getCurrentPosition(int i, int[] array) {
        for (int j = 0; j < array.length; j++) {
            if (i == array[j]) {
                return j;
            }
        }
        return array.length / 2;
    }

    public void setCalorie() {
        // Unlike the first total, this one uses the wheel's whole count plus its fraction and the
        // currently selected unit.
        int count_left = Integer.valueOf(mDealLeft[wv_deal_left.getCurrentItem()]);
        double ex_count = extra_unit[wv_deal_right.getCurrentItem()];
        float unit_cell = 0;
        if (null != recentList.getExtra_unit()) {
            if (recentList.getExtra_unit().size() > 0) {
                // The unit wheel index is valid for this list because mUnit was built from the
                // same list in the same order.
                unit_cell = recentList.getExtra_unit().get(wv_unit.getCurrentItem()).getUnit_cell();
            }
        } else {
            unit_cell = recentList.getDefault_unit_number();
        }
        // The sum is formed as a double before conversion. Quarter values are exact in binary, so
        // 1 + 0.25 becomes exactly 1.25.
        BigDecimal allCount = new BigDecimal(count_left + ex_count);
        BigDecimal bUnit_cell = new BigDecimal(unit_cell);
        BigDecimal default_unit_calories = new BigDecimal(recentList.getDefault_unit_calories());
        BigDecimal default_unit_number = new BigDecimal(recentList.getDefault_unit_number());

        if (null != recentList.getExtra_unit() && recentList.getExtra_unit().size() > 0) {
            // For example, 100 kcal per 2 default units, a selected unit_cell of 0.5 and an amount
            // of 1.5 give 100 × 0.5 × 1.5 = 75 over 2 for ComputerUtil.floorDivide.
            this.caloriesValue = ComputerUtil.floorDivide(default_unit_calories.multiply(bUnit_cell).multiply(allCount), default_unit_number);
            tvTitle.setText(caloriesValue + "大卡");
        } else {
            this.caloriesValue = ComputerUtil.floorDivide(default_unit_calories.multiply(allCount), default_unit_number);
            tvTitle.setText(caloriesValue + "大卡");
        }
    }

}
