/*
 * Bottom-sheet picker for logging a food portion. Four wheels choose the meal, a whole count from
 * 0 to 999, a quarter fraction and a unit, and the title shows the calories for the current
 * choice. The constructor first fills the shared static arrays through initDatas, which also sets
 * the opening title from the passed count. initUI then binds the wheels to those arrays, and last
 * the whole-count wheel is moved to that count. The end of each wheel scroll recomputes
 * caloriesValue in setCalorie, and a confirmed dismissal passes meal, unit name, count and
 * caloriesValue to the subclass's onSelectedResult.
 */
package com.velmefen.fitness.ui.fragment.record.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.bean.BusinessList;
import com.velmefen.fitness.ui.fragment.record.bean.Unit;
import com.velmefen.fitness.ui.view.WheelView;
import com.velmefen.fitness.util.ComputerUtil;
import com.velmefen.seeyou.ui.dialog.bottom.BaseBottomDialog;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.math.BigDecimal;
import java.util.List;

public abstract class BussniessCalorieDialog extends BaseBottomDialog {

	private String TAG = "BussniessCalorieDialog";
	private WheelView wv_deal_left;
	private WheelView wv_deal_right;
	private WheelView wv_section;
	private WheelView wv_unit;
	private TextView tvTitle;

	/**
	 * Fraction values kept in step with the mDealRight labels: index 2 is labelled 1/2 and adds
	 * 0.5 to the count.
	 */
	public double[] extra_unit = { 0.00, 0.25, 0.5, 0.75 };
	/**
	 * Initial whole count passed to the constructor. It seeds the opening title and the
	 * whole-count wheel position.
	 */
	private int count_left;
	/**
	 * Only the confirm button sets this to true, after its zero check. The dismiss listener reads
	 * it to decide whether to report a result.
	 */
	private boolean bOk = false;
	/**
	 * Last computed calories, set by setCalories at construction and by setCalorie after each
	 * scroll. The dismiss listener reports this stored value and does not recompute it.
	 */
	private int caloriesValue = 0;
	private BusinessList businessList;
	/**
	 * Static, so building another dialog replaces the arrays that an open one reads. They must be
	 * filled before initUI hands them to the wheel adapters.
	 */
	static public String[] mSection;
	static public String[] mDealLeft;
	static public String[] mDealRight;
	static public String[] mUnit;

	public BussniessCalorieDialog(Activity context, int calories,
			BusinessList bean) {
		super(context, calories, bean);
		businessList = bean;
		this.count_left = calories;
		initDatas(calories, bean);
		initUI(new Object());
		// Runs after initUI, because wv_deal_left is only assigned there. mDealLeft[i] is the
		// string of i, so the item index equals the count: a count of 3 selects 3.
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
						// Refuses a zero portion. Whole index 0 is 0 and fraction index 0 adds
						// 0.00, so the dialog stays open and shows a toast instead.
						if (wv_deal_left.getCurrentItem() == 0
								&& wv_deal_right.getCurrentItem() == 0) {
							Use.showToast(
									mContext,
									mContext.getResources().getString(
											R.string.nozero));
							return;
						}
						// Set before dismissing, because the dismiss listener reads it.
						bOk = true;
						dismissDialogEx();
					}
				});

		wv_section = (WheelView) findViewById(R.id.wv_section);
		wv_section.setAdapter(mSection);
		wv_section
				.setOnScrollListener(new WheelView.OnWheelScrollListener() {
					@Override
					public void onScrollingStarted(WheelView wheel) {
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						// setCalorie does not read the section wheel, so this only refreshes the
						// title with unchanged calories.
						setCalorie();
					}
				});

		wv_deal_left = (WheelView) findViewById(R.id.wv_deal_left);
		wv_deal_left.setAdapter(mDealLeft);
		wv_deal_left
				.setOnScrollListener(new WheelView.OnWheelScrollListener() {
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
		wv_deal_right
				.setOnScrollListener(new WheelView.OnWheelScrollListener() {
					@Override
					public void onScrollingStarted(WheelView wheel) {
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						setCalorie();
					}
				});

		wv_unit = (WheelView) findViewById(R.id.wv_unit);
		// mUnit has one entry per extra unit, or only the default unit name. Its index also
		// selects the unit cell in setCalorie.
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

		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// A result is delivered only when confirmed with a non-null businessList.
				// The two branches below report the same thing.
				if (bOk) {
					int count = 0;
					if (businessList != null) {
						BigDecimal bigNumber = new BigDecimal(
								businessList.getDefault_unit_number());
						BigDecimal bigCalories = new BigDecimal(
								businessList.getDefault_unit_calories());
						// Parses the selected label. Since each label is its own index, this
						// equals the whole-count index.
						count = Integer.valueOf(mDealLeft[wv_deal_left
								.getCurrentItem()]);
						double ex_count = extra_unit[wv_deal_right
								.getCurrentItem()];
						if (businessList.getExtra_unit() != null
								&& businessList.getExtra_unit().size() > 0) {
							// 有单位
							BigDecimal allCount = new BigDecimal(count)
									.add(new BigDecimal(ex_count));
							// The count keeps the quarter fraction, so 2 + 0.75 reports 2.75,
							// matching caloriesValue. Section is 1-based (1..4).
							onSelectedResult(
									wv_section.getCurrentItem() + 1,
									mUnit[wv_unit.getCurrentItem()],
									allCount.floatValue(), caloriesValue);
						} else {
							// 没有单位
							BigDecimal allCount = new BigDecimal(count)
									.add(new BigDecimal(ex_count));
							onSelectedResult(
									wv_section.getCurrentItem() + 1,
									mUnit[wv_unit.getCurrentItem()],
									allCount.floatValue(), caloriesValue);
						}
					}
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
		// tvTitle must be found before setCalories writes it. The params must be an Integer count
		// and then a BusinessList, or the casts throw.
		tvTitle = (TextView) findViewById(R.id.dialog_title);
		initData((Integer) params[0], (BusinessList) params[1]);
		setCalories((BusinessList) params[1]);
	}

	/**
	 * Computes the opening title for count_left whole units with no fraction. With extra units it
	 * uses the first unit's cell, which matches unit wheel index 0. For example, calories 90,
	 * number 100, cell 150 and count 3 give 90*150*3/100 = 405. Without units the same numbers
	 * give 90*3/100 = 2.7, floored to 2.
	 */
	private void setCalories(BusinessList food) {
		int number = food.getDefault_unit_number();
		int calorie = food.getDefault_unit_calories();
		float unit_cell = 0;
		// A non-null but empty extra-unit list leaves unit_cell at 0. That case then takes the
		// no-unit formula below, which does not use b3.
		if (food.getExtra_unit() != null) {
			if (food.getExtra_unit().size() > 0) {
				unit_cell = food.getExtra_unit().get(0).getUnit_cell();
			}
		} else {
			unit_cell = (float) food.getDefault_unit_number();
		}
		BigDecimal b1 = new BigDecimal(number);
		BigDecimal b2 = new BigDecimal(calorie);
		BigDecimal b3 = new BigDecimal(unit_cell);
		if (food != null) {
			if (food.getExtra_unit() != null
					&& food.getExtra_unit().size() > 0) {
				// Multiplying first and dividing last with a floor keeps calories/number exact
				// (e.g. 100/3); number 0 gives 0. Example: 200 * cell 50 * count 1 / 100
				// gives 100.
				int titleCalorie = ComputerUtil.floorDivide(b2.multiply(b3).multiply(new BigDecimal(count_left)), b1);
				caloriesValue = titleCalorie;
				tvTitle.setText(titleCalorie + "大卡");
			} else {
				int titleCalorie = ComputerUtil.floorDivide(b2.multiply(new BigDecimal(count_left)), b1);
				caloriesValue = titleCalorie;
				tvTitle.setText(titleCalorie + "大卡");
			}
		}else {
				int titleCalorie = ComputerUtil.floorDivide(b2.multiply(new BigDecimal(count_left)), b1);
				caloriesValue = titleCalorie;
				tvTitle.setText(titleCalorie + "大卡");
		}
	}

	private void initData(int iCount, BusinessList foodList) {
		// Rebuilds all four static arrays for each dialog. mDealLeft holds the strings 0 to 999,
		// so each index equals its value.
		mSection = new String[] { "早餐", "午餐", "晚餐", "宵夜" };

		mDealLeft = new String[1000];
		for (int i = 0; i <= 999; i++) {
			mDealLeft[i] = i + "";
		}

		mDealRight = new String[] { "0", "1/4", "1/2", "3/4" };

		List<Unit> unitList = foodList.getExtra_unit();

		// A null or empty extra-unit list falls back to one default unit name, so the unit wheel
		// always gets at least one entry.
		if (unitList != null) {
			if (unitList.size() > 0) {
				mUnit = new String[unitList.size()];
				for (int i = 0; i < unitList.size(); i++) {
					mUnit[i] = unitList.get(i).getUnit_name();
				}
			} else {
				mUnit = new String[] { foodList.getDefault_unit_name() };
			}
		} else {
			mUnit = new String[] { foodList.getDefault_unit_name() };
		}
	}

	/**
	 * Returns the index of value in array, or the middle index when value is absent; a length of 4
	 * gives 2.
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

	public abstract void onSelectedResult(int iSection, String iUnit,
			float iCount, int iCalorie);

	public abstract void onScrollFinish(int section, int count_l, int count_r,
			int unitIndex);

	/**
	 * Recomputes caloriesValue from the wheels. The count is the whole number plus the fraction,
	 * and with extra units the selected unit's cell scales it. Whole 2 with fraction index 1 gives
	 * 2.25; with cell 150, calories 90 and number 100 that is 90*150*2.25/100 = 303.75, floored to
	 * 303. Without units it is 90*2.25/100 = 2.025, giving 2.
	 */
	public void setCalorie() {
		double count_right = 0;
		int count_left = 0;
		float unitCalorie = 0;

		count_left = Integer.valueOf(mDealLeft[wv_deal_left.getCurrentItem()]);
		count_right = extra_unit[wv_deal_right.getCurrentItem()];
		boolean hasUnits = businessList.getExtra_unit() != null
				&& businessList.getExtra_unit().size() > 0;
		if (hasUnits) {
			// The unit wheel index addresses the same position in the extra-unit list, because
			// mUnit was built in list order.
			unitCalorie = (businessList.getExtra_unit()
					.get(wv_unit.getCurrentItem())).getUnit_cell();
		} else {
			unitCalorie = (float) (businessList.getDefault_unit_number());
		}

		// The sum is a double. Quarters are exact in binary, so new BigDecimal(double) carries
		// 0.25, 0.5 and 0.75 without error.
		BigDecimal allCount = new BigDecimal(count_left + count_right);
		BigDecimal bUnit_cell = new BigDecimal(unitCalorie);
		BigDecimal default_unit_calories = new BigDecimal(businessList.getDefault_unit_calories());
		BigDecimal default_unit_number = new BigDecimal(businessList.getDefault_unit_number());
		
		
		if (hasUnits) {
			int value = ComputerUtil.floorDivide(default_unit_calories.multiply(bUnit_cell).multiply(allCount),
					default_unit_number);
			caloriesValue = value;
					
			tvTitle.setText(caloriesValue + "大卡");
		} else {
			int value =  ComputerUtil.floorDivide(default_unit_calories.multiply( allCount),
					default_unit_number);
			caloriesValue = value;
			tvTitle.setText(caloriesValue + "大卡");
		}

	}
}
