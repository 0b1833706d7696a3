/*
 * Shows one of three data series on a chart, chosen by radio tabs. Each series is loaded through
 * AnalysisController: from the network when the user is logged in, from the cache otherwise.
 * Results arrive in the shared listener, which stores each series in its own field and draws it
 * only if its type still matches CURR_TAB. Switching back to a tab reuses the stored series
 * without loading again. fillUI attaches the model to RChartView and sets the balloon subtitle,
 * which on the weight tab is a BMI band worked out from the height saved in UserPrefs and follows
 * drags on the chart.
 */
package com.velmefen.fitness.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.AnalysisController;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.listener.onAsyncTaskUpdateListener;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.persistence.model.RCVDataModel;
import com.velmefen.fitness.ui.view.RChartView;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.util.Use;
import com.quavolix.eco.util.EventsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class RCharActivity extends BaseActivity {
	private final String TAG = "RCharActivity";
	/**
	 * These three strings are also the type keys passed to AnalysisController and matched in the
	 * listener's getData, so a series whose type matches none of them is dropped.
	 */
	private final String TAB_CONSUMPTION = "consume_calories";
	private final String TAB_WEIGHT = "weight";
	private final String TAB_AMMOUNT = "get_calories";
	/**
	 * Each stays null until its first load arrives. A null field is what makes a tab switch start
	 * a load, while a loaded model with null values shows the empty state instead.
	 */
	private RCVDataModel consumeModel;
	private RCVDataModel weightDataModel;
	private RCVDataModel getModel;
	private RChartView rChartView;
	/**
	 * Starts on the weight tab, so the load in onCreate fetches the weight series first.
	 */
	private String CURR_TAB = TAB_WEIGHT;
	private RadioGroup rgTopTab;
	private LoadingView loadingView;
	private AnalysisController analysisController;
	/**
	 * Set true by a press on the chart and cleared by a reset posted 300 ms after that press.
	 */
	private boolean validClick = false;
	/**
	 * Weight behind the current BMI subtitle: the chosen slot's value after fillUI, or the last
	 * dragged value after that.
	 */
	private float weightVaule;
	/**
	 * False until the listener receives its first model, then true for every later load call.
	 */
	private boolean isFirst = false;

	public RadioButton rbConsumption;
	private RadioButton rbWeight;
	private RadioButton rbAmmount;

	@Override
	protected int getLayoutId() {
		return R.layout.rchar_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initTitle must run before setLisenter because it finds rgTopTab. init must run before
		// the load because it creates analysisController and finds loadingView, which the load
		// receives.
		initTitle();
		init();
		setLisenter();
		// Only the current tab is loaded here; the other series load when their tab is first
		// checked.
		if (UserController.getInstance().isLogin(this)) {
			analysisController.getAnalysisListForNet(this, CURR_TAB, isFirst, loadingView, listener);
		} else {
			analysisController.getAnalysisListForCache(this, CURR_TAB, isFirst, loadingView, listener);
		}

	}

	private void initTitle() {
		// The radio tabs are looked up only after setCustomTitleBar has set this layout.
		getTitleBar().setCustomTitleBar(R.layout.layout_rchar_title);
		rgTopTab = (RadioGroup) findViewById(R.id.rg_topbar_tab);
		rbConsumption = (RadioButton) findViewById(R.id.rbConsumption);
		rbWeight = (RadioButton) findViewById(R.id.rbWeight);
		rbAmmount = (RadioButton) findViewById(R.id.rbAmmount);

	}

	private void init() {
		analysisController = new AnalysisController();
		rChartView = (RChartView) findViewById(R.id.rcv);
		loadingView = (LoadingView) findViewById(R.id.loadingView);

	}

	private void setLisenter() {
		findViewById(R.id.ivLeft).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				RCharActivity.this.finish();
			}
		});
		// Each branch follows one pattern: count the event, set CURR_TAB, then either load the
		// series if its field is null, show the empty state if its values are null, or redraw it
		// with fillUI. CURR_TAB is set before the load so the listener draws the result when it
		// arrives.
		rgTopTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any exception thrown by a branch is printed and dropped rather than ending the
				// activity.
				try {
					if (checkedId == R.id.rbConsumption) {
						EventsUtils.getInstance().countEvent(getApplicationContext(), "qs-ydxh", -334, null);
						Log.i(TAG, "rbConsumption");
						CURR_TAB = TAB_CONSUMPTION;
						if (consumeModel == null) {
							if (UserController.getInstance().isLogin(RCharActivity.this)) {
								analysisController.getAnalysisListForNet(RCharActivity.this, CURR_TAB, isFirst, loadingView, listener);
							} else {
								analysisController.getAnalysisListForCache(RCharActivity.this, CURR_TAB, isFirst, loadingView, listener);
							}
						} else {
							if (consumeModel.values == null) {
								// Empty state used wherever a loaded model has null values: status
								// 2 with the no-data message, and the chart hidden.
								loadingView.setContent(RCharActivity.this, 2, "暂时没有数据哦~");
								rChartView.setVisibility(View.GONE);
							} else {
								fillUI(consumeModel);
							}

						}

					} else if (checkedId == R.id.rbWeight) {
						EventsUtils.getInstance().countEvent(getApplicationContext(), "qs-tz", -334, null);
						Log.i(TAG, "rbWeight");
						CURR_TAB = TAB_WEIGHT;
						if (weightDataModel == null) {
							if (UserController.getInstance().isLogin(RCharActivity.this)) {
								analysisController.getAnalysisListForNet(RCharActivity.this, CURR_TAB, isFirst, loadingView, listener);
							} else {
								analysisController.getAnalysisListForCache(RCharActivity.this, CURR_TAB, isFirst, loadingView, listener);
							}
						} else {
							if (weightDataModel.values == null) {
								loadingView.setContent(RCharActivity.this, 2, "暂时没有数据哦~");
								rChartView.setVisibility(View.GONE);
							} else {
								fillUI(weightDataModel);
							}

						}

					} else if (checkedId == R.id.rbAmmount) {
						EventsUtils.getInstance().countEvent(getApplicationContext(), "qs-swsq", -334, null);
						Log.i(TAG, "rbAmmount");
						CURR_TAB = TAB_AMMOUNT;
						if (getModel == null) {
							if (UserController.getInstance().isLogin(RCharActivity.this)) {
								analysisController.getAnalysisListForNet(RCharActivity.this, CURR_TAB, isFirst, loadingView, listener);
							} else {
								analysisController.getAnalysisListForCache(RCharActivity.this, CURR_TAB, isFirst, loadingView, listener);
							}
						} else {
							if (getModel.values == null) {
								loadingView.setContent(RCharActivity.this, 2, "暂时没有数据哦~");
								rChartView.setVisibility(View.GONE);
							} else {
								fillUI(getModel);
							}

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Callers pass a model with non-null values. The chart is shown and the loader hidden first,
	 * even when the slot check below fails and the model is not attached.
	 */
	private void fillUI(final RCVDataModel model) {
		rChartView.setVisibility(View.VISIBLE);
		loadingView.hide();
		if (model != null && model.booleansEmpty != null) {
			// index ends as the last slot whose booleansEmpty entry is false. With {false, true,
			// false, true} it becomes 2; if every entry is true it stays 0.
			int index = 0;
			for (int i = 0; i < model.booleansEmpty.length; i++) {
				if (!model.booleansEmpty[i])
					index = i;
			}
			// The slot must exist in values and hold a value. Otherwise no subtitle, model or
			// value listener is set, though the press listener below still is.
			if (model.values.length > index && model.values[index] != null) {
				model.hightLightPtn = "*";// 突出字体
				model.defaultText = "未记录";// 默认字
				model.dataType = 2;
				// Height is read from UserPrefs on every fillUI, so a changed height applies at
				// the next redraw.
				model.bodyHeight = Float.valueOf(UserPrefs.getInstance(
						getApplicationContext()).getHeight());
				rChartView.invalidate();
				if (CURR_TAB.equals(TAB_CONSUMPTION)) {
					Use.trace(TAG, "tab:" + CURR_TAB);
					rChartView.setBalloonSubTitle("消耗");
				} else if (CURR_TAB.equals(TAB_WEIGHT)) {
					// BMI is weight divided by height in metres squared, with bodyHeight in
					// centimetres. For example, 65 / (1.7 * 1.7) ≈ 22.5 falls in the 18.5–24 band.
					// The bands are half-open, so exactly 24.0 goes to the next band. The weight is
					// the chosen slot's until a drag on the chart moves it.
					weightVaule = model.values[index];
					float bmi = weightVaule / ((model.bodyHeight / 100) * (model.bodyHeight / 100));
					Use.trace(TAG, "bmi:" + bmi);
					Use.trace(TAG, "tab:" + CURR_TAB);
					if (bmi < 18.5F) {
						rChartView.setBalloonSubTitle("偏瘦");

					} else if (bmi >= 18.5 && bmi < 24F) {
						rChartView.setBalloonSubTitle("正常");

					} else if (bmi >= 24F && bmi < 27F) {
						rChartView.setBalloonSubTitle("偏胖");

					} else if (bmi >= 27F) {
						rChartView.setBalloonSubTitle("肥胖");

					}
				} else if (CURR_TAB.equals(TAB_AMMOUNT)) {
					Use.trace(TAG, "tab:" + CURR_TAB);
					rChartView.setBalloonSubTitle("摄取");
				}
				// The model is attached after its fields are filled in. The value listener is
				// replaced on each fillUI, so drags work on the model of the latest call while
				// reading CURR_TAB live.
				rChartView.reattachModel(model);
				rChartView.setOnValueChangedListener(new RChartView.OnValueChangedListener() {

					@Override
					public void OnValueChanged(float v) {
						Use.trace(TAG, "-->value:" + v);
						// Negative values are ignored and leave the subtitle unchanged.
						if (v >= 0 && CURR_TAB != null) {
							if (CURR_TAB.equals(TAB_CONSUMPTION)) {
								Use.trace(TAG, "tab:" + CURR_TAB);
								rChartView.setBalloonSubTitle("消耗");
							} else if (CURR_TAB.equals(TAB_WEIGHT)) {
								weightVaule = v;
								// Dragging on the chart updates weightVaule. A later fillUI on the
								// weight tab reads the chosen slot's value again.
								float bmi = weightVaule / ((model.bodyHeight / 100) * (model.bodyHeight / 100));
								Use.trace(TAG, "bmi:" + bmi);
								Use.trace(TAG, "tab:" + CURR_TAB);
								if (bmi < 18.5F) {
									rChartView.setBalloonSubTitle("偏瘦");

								} else if (bmi >= 18.5 && bmi < 24F) {
									rChartView.setBalloonSubTitle("正常");

								} else if (bmi >= 24F && bmi < 27F) {
									rChartView.setBalloonSubTitle("偏胖");

								} else if (bmi >= 27F) {
									rChartView.setBalloonSubTitle("肥胖");

								}
							} else if (CURR_TAB.equals(TAB_AMMOUNT)) {
								Use.trace(TAG, "tab:" + CURR_TAB);
								rChartView.setBalloonSubTitle("摄取");
							}
						}
					}
				});
			}
			// Each press sets validClick and posts its own reset. A second press within 300 ms of
			// an earlier one can therefore be cleared by the earlier reset.
			rChartView.setOnPrssedListener(new RChartView.OnPressedListener() {

				@Override
				public void OnPressed() {
					if (!validClick) {
						validClick = true;
					}
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							validClick = false;
						}
					}, 300);

				}
			});
		}

	}

	/**
	 * Receives loaded series for all tabs. A model that is null or not an RCVDataModel is ignored,
	 * and isFirst is set before the type is checked.
	 */
	onAsyncTaskUpdateListener listener = new onAsyncTaskUpdateListener() {

		@Override
		public void getData(Object model, String type) {
			if (model != null && model instanceof RCVDataModel) {
				RCharActivity.this.isFirst = true;
				if (type != null) {
					if (type.equals(TAB_CONSUMPTION)) {
						consumeModel = (RCVDataModel) model;
						// A series that arrives after the user has switched tabs is kept for later
						// but not drawn over the tab now shown.
						if (!TAB_CONSUMPTION.equals(CURR_TAB))
							return;
						if (consumeModel.values == null) {
							loadingView.setContent(RCharActivity.this, 2, "暂时没有数据哦~");
							rChartView.setVisibility(View.GONE);
						} else {
							fillUI(consumeModel);
						}
					} else if (type.equals(TAB_WEIGHT)) {
						weightDataModel = (RCVDataModel) model;
						if (!TAB_WEIGHT.equals(CURR_TAB))
							return;
						if (weightDataModel.values == null) {
							loadingView.setContent(RCharActivity.this, 2, "暂时没有数据哦~");
							rChartView.setVisibility(View.GONE);
						} else {
							fillUI(weightDataModel);
						}

					} else if (type.equals(TAB_AMMOUNT)) {
						getModel = (RCVDataModel) model;
						if (!TAB_AMMOUNT.equals(CURR_TAB))
							return;
						if (getModel.values == null) {
							loadingView.setContent(RCharActivity.this, 2, "暂时没有数据哦~");
							rChartView.setVisibility(View.GONE);
						} else {
							fillUI(getModel);
						}
					}
				}
			}

		}
	};

	/**
	 * Maps a model to the loading view's state: status 2 when values is null, the chart when
	 * values has entries, and status 2 with the chart hidden when values is empty.
	 */
	private void showUI(final RCVDataModel model) {
		if (model != null && model.values == null) {
			loadingView.setStatus(this, 2);
		} else {
			if (model.values.length > 0) {
				loadingView.hide();
				rChartView.setVisibility(View.VISIBLE);
			} else {
				loadingView.setStatus(this, 2);
				rChartView.setVisibility(View.GONE);
			}

		}
	}

}
