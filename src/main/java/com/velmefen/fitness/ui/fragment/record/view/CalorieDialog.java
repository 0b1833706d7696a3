/*
 * Bottom-sheet picker for logging a food: four wheels choose the meal, a whole amount from 0 to
 * 999, a quarter fraction and a unit, and the title shows the calories for that choice. The
 * constructor must set the starting amount first, then initDatas builds the static wheel arrays
 * and the first title, then initUI binds those arrays to the wheels, because the adapters read
 * them. When any wheel stops scrolling, setCalorie runs and updates caloriesValue and the title.
 * Confirming a non-zero amount sets bOk and dismisses, and the dismiss listener then passes meal,
 * unit, amount and caloriesValue to the subclass through onSelectedResult.
 */
package com.velmefen.fitness.ui.fragment.record.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.bean.CommonFoodList;
import com.velmefen.fitness.ui.fragment.record.bean.Unit;
import com.velmefen.fitness.ui.view.WheelView;
import com.velmefen.fitness.util.ComputerUtil;
import com.velmefen.seeyou.ui.dialog.bottom.BaseBottomDialog;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.math.BigDecimal;
import java.util.List;

public abstract class CalorieDialog extends BaseBottomDialog {

    private String TAG = CalorieDialog.class.getSimpleName();
    /**
     * Static, so all instances share these four arrays; initData replaces them each time a dialog
     * is built, and the wheels and the dismiss listener read them by each wheel's current index.
     */
    public static String[] mSection;
    public static String[] mDealLeft;
    public static String[] mDealRight;
    public static String[] mUnit;
    private WheelView wv_section;
    private WheelView wv_deal_left;
    private WheelView wv_deal_right;
    private WheelView wv_unit;
    private TextView tvTitle;
    /**
     * Fraction values by row of the right wheel: row i of mDealRight ("0", "1/4", "1/2", "3/4")
     * maps to extra_unit[i], so row 2 adds 0.5.
     */
    public double extra_unit[] = {0, 0.25, 0.5, 0.75};
    /**
     * Only the confirm button sets this to true, and the dismiss listener reports a result only
     * when it is true, so cancelling reports nothing.
     */
    private boolean bOk = false;
    private int count_left;
    /**
     * Last calories computed, either by setCalories during construction or by setCalorie after a
     * scroll; onSelectedResult receives this value, so a dialog confirmed without scrolling
     * reports the starting title value.
     */
    private int caloriesValue = 0;
    private CommonFoodList food;

    /**
     * recordId is also used as the starting amount: it picks the left wheel row and multiplies the
     * first title calorie.
     */
    public CalorieDialog(Activity context, int recordId, CommonFoodList food) {
        super(context, recordId, food);
        this.food = food;
        // Must be set before initDatas runs, because setCalories multiplies by it.
        count_left = recordId;
        // Runs before initUI, since the adapters set there read the arrays this builds and
        // setCalories needs the title view it looks up.
        initDatas(recordId, food);
        initUI();
        // 滚动到对应的啊item
        wv_deal_left.setCurrentItem(count_left);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_calorie;
    }

    @Override
    public View getRootView() {
        return this.findViewById(R.id.bottomRootView);
    }

    @SuppressLint("ResourceAsColor")
    private void fillResource() {
        SkinEngine.getInstance().setViewBackground(getContext(), this.findViewById(R.id.ll_wheelview), R.drawable.apk_all_white);
        SkinEngine.getInstance().setViewBackground(getContext(), this.findViewById(R.id.rl_roll_top), R.drawable.roll_top);
        SkinEngine.getInstance().setViewTextColor(getContext(), (TextView) this.findViewById(R.id.dialog_title), R.color.xiyou_pink);
    }

    @Override
    public void initUI(Object... params) {
        findViewById(R.id.reminder_no).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Clearing the flag before dismissing makes the dismiss listener skip the result.
                bOk = false;
                dismissDialogEx();
            }
        });
        findViewById(R.id.reminder_yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Rejects only a zero whole part combined with a zero fraction, so 0 and "1/4"
                // passes as an amount of 0.25.
                if (wv_deal_left.getCurrentItem() == 0 && wv_deal_right.getCurrentItem() == 0) {
                    Use.showToast(mContext, mContext.getResources().getString(R.string.nozero));
                    return;
                }
                bOk = true;
                dismissDialogEx();
            }
        });

        wv_section = (WheelView) findViewById(R.id.wv_section);
        wv_section.setAdapter(mSection);

        // Every wheel recalculates the title when scrolling stops, including the meal wheel, whose
        // index does not enter the formula.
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

        wv_section.setCyclic(false);
        wv_deal_left.setCyclic(false);
        wv_deal_right.setCyclic(false);
        wv_unit.setCyclic(false);

        setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal; a result is sent only for a confirmed dialog
                        // that has a food.
                        if (bOk) {
                            if (food != null) {
                                BigDecimal bigDefCount = new BigDecimal(food.getDefault_unit_number());
                                BigDecimal bigDefUnitCount = new BigDecimal(food.getDefault_unit_calories());

                                // mDealLeft[i] is the decimal string of i, so count equals the
                                // left wheel's index.
                                int count = Integer.valueOf(mDealLeft[wv_deal_left.getCurrentItem()]);
                                double ex_count = extra_unit[wv_deal_right.getCurrentItem()];
                                // When getExtra_unit() returns null, the amount is sent as in the
                                // empty-list case.
                                if (food.getExtra_unit() != null) {
                                    if (food.getExtra_unit().size() > 0) {
                                        BigDecimal bigCount = new BigDecimal(count);
                                        BigDecimal bigExCount = new BigDecimal(ex_count);
                                        BigDecimal allCount = bigCount.add(bigExCount);
                                        // The meal goes out as 1 to 4 in mSection order
                                        // (breakfast, lunch, dinner, late-night snack), and the
                                        // amount is the whole part plus the fraction, so row 2
                                        // with "1/2" gives 2.5.
                                        onSelectedResult(wv_section.getCurrentItem() + 1, mUnit[wv_unit.getCurrentItem()],
                                                allCount.floatValue(), caloriesValue);
                                    } else {
                                        // Same result as the branch above, built from the double
                                        // sum; quarters are exact in binary, so the sum is not
                                        // distorted.
                                        BigDecimal allCount = new BigDecimal(count + ex_count);
                                        onSelectedResult(wv_section.getCurrentItem() + 1, mUnit[wv_unit.getCurrentItem()],
                                                allCount.floatValue(), caloriesValue);
                                    }
                                } else {
                                    BigDecimal allCount = new BigDecimal(count + ex_count);
                                    onSelectedResult(wv_section.getCurrentItem() + 1, mUnit[wv_unit.getCurrentItem()],
                                            allCount.floatValue(), caloriesValue);
                                }
                            }
                        }
                    }
                }

        );
        fillResource();
    }

    /**
     * dismiss fires the dismiss listener; any exception thrown is printed and swallowed instead of
     * reaching the click handler.
     */
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initDatas(Object... paramVarArgs) {
        tvTitle = (TextView) this.findViewById(R.id.dialog_title);
        initData((Integer) paramVarArgs[0], (CommonFoodList) paramVarArgs[1]);
        setCalories((CommonFoodList) paramVarArgs[1]);
    }

    /**
     * Computes the starting title from count_left with no fraction. With extra units it uses the
     * first unit's cell; without them it is calories times amount over default_unit_number, so 200
     * kcal per 100 with a starting amount of 150 gives 300.
     */
    private void setCalories(CommonFoodList food) {
        int number = food.getDefault_unit_number();
        int calorie = food.getDefault_unit_calories();
        float unit_cell;
        if (food.getExtra_unit() != null && food.getExtra_unit().size() > 0) {
            unit_cell = food.getExtra_unit().get(0).getUnit_cell();
        } else {
            unit_cell = food.getDefault_unit_number();
        }

        BigDecimal b_number = new BigDecimal(number);
        BigDecimal b_calorie = new BigDecimal(calorie);
        BigDecimal b_unit_cell = new BigDecimal(unit_cell);
        if (food != null) {
            if (food.getExtra_unit() != null) {
                if (food.getExtra_unit().size() > 0) {
                    // Calories times the cell and the starting amount, divided by default_unit_number
                    // and rounded down; a zero default_unit_number gives 0. For example, 200 kcal per
                    // 100 with a cell of 50 and an amount of 1 gives 2 * 50 = 100.
                    int titleCalorie = ComputerUtil.floorDivide(b_calorie.multiply(b_unit_cell).multiply(new BigDecimal(count_left)), b_number);
                    caloriesValue = titleCalorie;
                    tvTitle.setText(titleCalorie + "大卡");
                } else {
                    int titleCalorie = ComputerUtil.floorDivide(b_calorie.multiply(new BigDecimal(count_left)), b_number);
                    caloriesValue = titleCalorie;
                    tvTitle.setText(titleCalorie + "大卡");
                }
            } else {
                int titleCalorie = ComputerUtil.floorDivide(b_calorie.multiply(new BigDecimal(count_left)), b_number);
                caloriesValue = titleCalorie;
                tvTitle.setText(titleCalorie + "大卡");
            }
        } else {
            int titleCalorie = ComputerUtil.floorDivide(b_calorie.multiply(new BigDecimal(count_left)), b_number);
            caloriesValue = titleCalorie;
            tvTitle.setText(titleCalorie + "大卡");
        }
    }

    private void initData(int recordId, CommonFoodList food) {

        mSection = new String[]{"早餐", "午餐", "晚餐", "宵夜"};
        mDealLeft = new String[1000];
        // 1000 rows, "0" to "999", so each row's index equals its value.
        for (int i = 0; i <= 999; i++) {
            mDealLeft[i] = i + "";
        }
        mDealRight = new String[]{"0", "1/4", "1/2", "3/4"};
        List<Unit> extra_unit = food.getExtra_unit();
        // The unit wheel lists extra unit names in list order, so wv_unit's index also indexes
        // getExtra_unit() in setCalorie; without extra units it holds only the default unit name.
        if (extra_unit != null) {
            if (extra_unit.size() > 0) {
                mUnit = new String[extra_unit.size()];
                for (int i = 0; i < extra_unit.size(); i++) {
                    mUnit[i] = extra_unit.get(i).getUnit_name();
                }
            } else {
                mUnit = new String[]{food.getDefault_unit_name()};
            }
        } else {
            mUnit = new String[]{food.getDefault_unit_name()};
        }
    }

    /**
     * Returns the index of the first entry equal to currentValue, or the middle index if none
     * matches: for {10, 20, 30, 40} and 25 it returns 2, and an empty array gives 0.
     */
    private int getCurrentPosition(int currentValue, int[] values) {
        for (int i = 0; i < values.length; i++) {
            if (currentValue == values[i]) {
                return i;
            }
        }
        return (values.length / 2);
    }

    /**
     * Receives the meal as 1 to 4, the selected unit name, the whole-plus-fraction amount and
     * caloriesValue, and is called only from the dismiss listener after confirmation.
     */
    public abstract void onSelectedResult(int which, String unit, float dealUnit, int calories);

    /**
     * Reads all three amount wheels at call time, so the title follows the current selection. With
     * extra units, the cell comes from the unit now selected rather than the first one used by
     * setCalories.
     */
    public void setCalorie() {
        int count = Integer.valueOf(mDealLeft[wv_deal_left.getCurrentItem()]);
        double ex_count = extra_unit[wv_deal_right.getCurrentItem()];
        boolean hasExtraUnit = food.getExtra_unit() != null && food.getExtra_unit().size() > 0;
        float unit_cell;
        if (hasExtraUnit) {
            unit_cell = food.getExtra_unit().get(wv_unit.getCurrentItem()).getUnit_cell();
        } else {
            unit_cell = food.getDefault_unit_number();
        }
        // Quarters are exact in binary, so this BigDecimal holds the exact sum, for example 2 +
        // 0.75 = 2.75.
        BigDecimal allCount = new BigDecimal(count + ex_count);
        BigDecimal bUnit_cell = new BigDecimal(unit_cell);
        BigDecimal default_unit_calories = new BigDecimal(food.getDefault_unit_calories());
        BigDecimal default_unit_number = new BigDecimal(food.getDefault_unit_number());
        if (hasExtraUnit) {
            // For example, 200 kcal per 100, a cell of 50 and 2.5 units gives 2 * 50 * 2.5 = 250.
            // The same rounding and zero handling applies here.
            int value = ComputerUtil.floorDivide(default_unit_calories.multiply(bUnit_cell).multiply(allCount), default_unit_number);
            caloriesValue = value;
            tvTitle.setText(caloriesValue + "大卡");

        } else {
            // Without extra units the amount is counted in the same measure as
            // default_unit_number: 200 kcal per 100 with 150 chosen gives 200 * 150 / 100 = 300.
            int value = ComputerUtil.floorDivide(default_unit_calories.multiply(allCount), default_unit_number);
            caloriesValue = value;
            tvTitle.setText(caloriesValue + "大卡");
        }
    }


    public abstract void onScrollFinish(int left, int right, int deallLeft, int dealRight);

}
