/*
 * Shows a day's fitness records together with calorie goals and body stats, with a horizontal date
 * wheel to pick the day. onCreate binds views, fills the goal panel from UserPrefs, then reads
 * cached records for the selected day on a task before fetching fresh ones from AchieveCtrl.
 * Whether the login cache and server or the local store is used always depends on whether
 * UserController reports a login. The wheel holds 1999 dates with position 999 as today, and
 * today() turns the selected item id into the yyyyMMdd key used by every load, save and delete.
 * mAchieveList is the shared list behind the adapter; deletions remove from it, rewrite the day
 * cache and adjust today's calorie counters.
 */
package com.velmefen.fitness.ui.fragment.record.activity.Achieve;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.listener.CallListenerController;
import com.velmefen.fitness.component.listener.CallListenerController.OnCallBackListener;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.ui.activity.RCharActivity;
import com.velmefen.fitness.ui.fragment.record.activity.Achieve.controlloer.AchieveCtrl;
import com.velmefen.fitness.ui.fragment.record.adapter.AchieveAdapter;
import com.velmefen.fitness.ui.fragment.record.adapter.NumberAdapter;
import com.velmefen.fitness.ui.fragment.record.bean.Achievement;
import com.velmefen.fitness.ui.fragment.record.bean.result.AchivenResult;
import com.velmefen.fitness.ui.fragment.record.view.LandscapeView;
import com.velmefen.fitness.ui.fragment.record.view.TosAdapterView;
import com.velmefen.fitness.ui.fragment.record.view.TosAdapterView.OnItemSelectedListener;
import com.velmefen.fitness.ui.fragment.record.view.TosGallery;
import com.velmefen.fitness.ui.fragment.record.view.TosGallery.OnEndFlingListener;
import com.velmefen.fitness.ui.fragment.record.view.WheelTextView;
import com.velmefen.fitness.ui.view.FancyButton;
import com.velmefen.fitness.util.ComputerUtil;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.ThreadUtil.ITasker;
import com.velmefen.seeyou.util.Use;
import com.quavolix.eco.util.EventsUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnCallBackListener so that CallListenerController can ask it to recompute the goal
 * panel through excuteCallBack.
 */
@SuppressLint("NewApi")
public class AchieveActivity extends BaseActivity implements
		OnCallBackListener {

	private FancyButton fb_fit;
	private TextView tx_current_weight;
	private TextView tx_bmi;
	private TextView consumption_kg;
	private TextView consumption_calories;
	private TextView tx_user;
	private TextView tx_need;
	private SwipeMenuListView achieve_list;

	/**
	 * Records for the day selected on the wheel. The same instance is handed to AchieveAdapter, so
	 * loads clear and refill it rather than replacing it, which keeps the adapter bound to it.
	 */
	private List<Achievement> mAchieveList;
	private AchieveAdapter achieveAdapter;
	/**
	 * Filled by initSameDate with 1999 labels, oldest first, and shown on the wheel through
	 * hourAdapter; index 999 is today.
	 */
	private LinkedList<String> dateArray = new LinkedList<String>();
	private NumberAdapter hourAdapter;
	private boolean flag;
	private LandscapeView wv_date;
	private LoadingView loadingView;
	private LinearLayout jl_bottom;
	private LinearLayout ll_today;
	private FancyButton btn_backToday;

	private LinearLayout ll_back;
	/**
	 * Row index of the swipe-delete in progress, kept so the async delete tasks refer to the same
	 * row.
	 */
	private int select;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as a notification, start
	 * this screen.
	 */
	public static Intent getNotifyIntent(Context context) {

		Intent intent = new Intent(context, AchieveActivity.class);
		intent.putExtra("is_from_notify", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static Intent getHomeIntent(Context context) {

		Intent intent = new Intent(context, AchieveActivity.class);
		intent.putExtra("fromHome", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.jl_achieve;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flag = getIntent().getBooleanExtra("fromHome", false);
		getTitleBar().setTitle(R.string.achieve).setRightTextViewString(
				R.string.trend);
		initUI();
		initData();
		// Login state picks the cache to prefill from; both paths also build the date wheel and
		// then fetch fresh data.
		if (UserController.getInstance().isLogin(getApplicationContext())) {
			iniLoginDate();
		} else {
			iniLocalDate();
		}
		initLineter();
	}

	private void initLineter() {
		getTitleBar().setRightTextViewListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventsUtils.getInstance().countEvent(
						getApplicationContext(), "cj-qs", -334, null);
				Intent intent = new Intent(AchieveActivity.this,
						RCharActivity.class);
				startActivity(intent);
			}
		});

		// This registration is paired with unRegisterCallBackListener in onDestroy.
		CallListenerController.getInstance().registerCallBackListener(this);
		wv_date.setOnEndFlingListener(new OnEndFlingListener() {

			@Override
			public void onEndFling(TosGallery view) {
				// A future day cannot hold records, so instead of loading, the list is hidden and
				// a message plus the back-to-today button are shown.
				if (isGreaterThanToday()) {
					ll_today.setVisibility(View.GONE);
					ll_back.setVisibility(View.VISIBLE);
					loadingView.setContent(AchieveActivity.this,
							2, "无法记录未来的日子");
					btn_backToday.setVisibility(View.VISIBLE);
				} else {
					if (UserController.getInstance().isLogin(
							getApplicationContext())) {
						loadLoginData(true);
					} else {
						loadLocalData(true);
					}
				}
			}
		});

		btn_backToday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventsUtils.getInstance().countEvent(
						getApplicationContext(), "cj-hjt", -334, null);
				setBackToday(AchieveActivity.this);
			}
		});

		achieve_list.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				EventsUtils.getInstance().countEvent(
						getApplicationContext(), "cj-sc", -334, null);
				select = position;
				if (UserController.getInstance().isLogin(
						AchieveActivity.this)) {
					setLoginDelete(select);
				} else {
					setLocalDelete(select);
				}
				return false;
			}
		});

		// Tapping the loading or empty view retries the load for the selected day.
		loadingView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UserController.getInstance().isLogin(
						getApplicationContext())) {
					loadLoginData(true);
				} else {
					loadLocalData(true);
				}

			}
		});
	}

	/**
	 * Deletes the row at select from the local store on a task. onExcute returns the count from
	 * deleteLocalAchivenById; only a positive count removes the row. Counters are adjusted before
	 * the removal because todayRefreshData reads the row at select.
	 */
	private void setLocalDelete(final int select) {
		ThreadUtil.addTaskForOther(AchieveActivity.this, false, "正在删除中, 请稍后..",
				new ITasker() {
					@Override
					public Object onExcute() {
						int id = mAchieveList.get(select)
								.get_id();
						int i = AchieveCtrl.getInstance()
								.deleteLocalAchivenById(AchieveActivity.this, id);
						return i;
					}

					@Override
					public void onFinish(Object result) {
						if (result != null) {
							int i = ((Integer) result).intValue();
							if (i > 0) {
								todayRefreshData(select,
										mAchieveList.get(select)
												.getCalories());

								mAchieveList.remove(select);
								// Rewrites the day's local cache from the trimmed list, so
								// reopening the day shows the deletion.
								AchieveCtrl.getInstance().saveLacalTocahe(
										AchieveActivity.this,
										mAchieveList, today());
								updateAdapter();
							}
							// Runs even when nothing was deleted, so an emptied list switches to
							// the empty-state view.
							handleNoResult(true);
						}
					}
				});
	}

	/**
	 * Gives the calories of a deleted record back to today's counters, and does nothing unless the
	 * wheel is on today. The remaining amount (target minus today's total, floored at 0) plus the
	 * record's calories becomes the new remaining amount, and today's total is rewritten as target
	 * minus that. Example: target 2000, eaten 1500, deleting a 300 kcal intake gives remaining
	 * 500, new eaten 2000 - 800 = 1200, and the label shows 800.
	 */
	private void todayRefreshData(final int select, int calories) {
		
		if (isToday()) {
			Achievement achievement = mAchieveList.get(select);
			if (achievement != null) {
				int today_get_calories = UserPrefs.getInstance(
						getApplicationContext()).getToday_get_calories();
				int today_consume_calories = UserPrefs.getInstance(
						getApplicationContext()).getToday_consume_calories();
				int consume_calories = UserPrefs.getInstance(
						getApplicationContext()).getConsume_calories();
				int get_calories = UserPrefs.getInstance(
						getApplicationContext()).getGet_calories();
				int also_get_calories = get_calories - today_get_calories;
				int also_consume_calories = consume_calories
						- today_consume_calories;
				if (also_get_calories < 0) {
					also_get_calories = 0;
				}
				if (also_consume_calories < 0) {
					also_consume_calories = 0;
				}
				// Type 1 records adjust the intake counter and label; every other type adjusts the
				// consumption counter and label.
				if (achievement.getType() == 1) {
					UserPrefs
							.getInstance(getApplicationContext())
							.setToday_get_calories(
									get_calories
											- (also_get_calories + calories));
					// The label is capped at the full target and floored at 0, matching the clamp
					// in initData.
					if (also_get_calories + calories >= get_calories) {
						tx_need.setText("还需摄入:  "
								+ String.valueOf(get_calories) + "大卡");
					} else if (also_get_calories + calories <= 0) {
						tx_need.setText("还需摄入:  0大卡");

					} else {
						tx_need.setText("还需摄入:  "
								+ String.valueOf(also_get_calories
										+ calories) + "大卡");
					}
				} else {
					UserPrefs
							.getInstance(getApplicationContext())
							.setToday_consume_calories(
									consume_calories
											- (also_consume_calories + calories));
					if (also_consume_calories + calories >= consume_calories) {
						tx_user.setText("还需消耗:  "
								+ String.valueOf(consume_calories) + "大卡");
					} else if (also_consume_calories + calories <= 0) {
						tx_user.setText("还需消耗:  0大卡");
					} else {
						tx_user.setText("还需消耗:  "
								+ String.valueOf(also_consume_calories
										+ calories) + "大卡");
					}

				}
			}
			// Notifies registered listeners after today's counters change.
			CallListenerController.getInstance().doListener(
					-252, null);
		}
	}

	/**
	 * Server delete: onExcute returns the response text from deleteAchivenById, parsed as JSON
	 * with the success flag at data.status. On success it follows the same order as the local
	 * delete: counters, removal, cache rewrite, refresh. An emptied list then shows the empty
	 * message with the back-to-today button hidden.
	 */
	private void setLoginDelete(final int select) {
		ThreadUtil.addTaskForOther(AchieveActivity.this, false, "正在删除中, 请稍后..",
				new ITasker() {

					@Override
					public void onFinish(Object result) {
						if (result != null) {
							try {
								JSONObject reslutAll = new JSONObject(
										result + "");
								JSONObject object = reslutAll
										.optJSONObject("data");
								if (object.optBoolean("status")) {
									todayRefreshData(select,
											mAchieveList
													.get(select)
													.getCalories());
									mAchieveList
											.remove(select);
									AchieveCtrl.getInstance()
											.saveTocahe(
													AchieveActivity.this,
													mAchieveList,
													today());
									updateAdapter();
									if (mAchieveList.size() == 0) {
										ll_today.setVisibility(View.GONE);
										ll_back.setVisibility(View.VISIBLE);
										loadingView
												.setContent(
														AchieveActivity.this,
														2,
														"当前没有数据哦~");
										btn_backToday
												.setVisibility(View.GONE);
									}
								} else {
									Use.showToast(getApplicationContext(), "删除失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public Object onExcute() {
						Use.trace("lalala", "shanchu执行");
						// Login records are deleted by getId(), while local ones use get_id().
						int id = mAchieveList.get(select).getId();
						String str = AchieveCtrl.getInstance()
								.deleteAchivenById(AchieveActivity.this,
										id);
						return str;
					}
				});
	}

	/**
	 * Fills the goal panel. Logged-in users get the targets stored in UserPrefs; otherwise both
	 * are recomputed from identity and difficulty, with the intake target floored to a whole
	 * number. Remaining amounts are target minus today's total, clamped to 0..target: with a
	 * target of 1800, 2000 eaten gives 0.
	 */
	private void initData() {
		int consume_calories = UserPrefs.getInstance(getApplicationContext())
				.getConsume_calories();
		int get_calories = UserPrefs.getInstance(getApplicationContext())
				.getGet_calories();
		if (!UserController.getInstance().isLogin(getApplicationContext())) {// 若没有登录就实时获取
			float get_value = ComputerUtil.todayNeedNum(getApplicationContext(),
					UserPrefs.getInstance(getApplicationContext())
							.getIdentity());
			BigDecimal b1 = new BigDecimal(get_value);
			get_calories = b1.setScale(0, BigDecimal.ROUND_FLOOR).intValue();
			consume_calories = ComputerUtil.todayUseNum(getApplicationContext(),
					UserPrefs.getInstance(getApplicationContext())
							.getDifficultyType());
		}
		int today_get_calories = UserPrefs.getInstance(getApplicationContext())
				.getToday_get_calories();
		int today_consume_calories = UserPrefs
				.getInstance(getApplicationContext())
				.getToday_consume_calories();
		int also_get_calories = get_calories - today_get_calories;
		int also_consume_calories = consume_calories - today_consume_calories;
		if (also_get_calories < 0) {
			also_get_calories = 0;
		}
		if (also_consume_calories < 0) {
			also_consume_calories = 0;
		}
		if (also_consume_calories >= consume_calories) {
			also_consume_calories = consume_calories;
		}
		if (also_get_calories >= get_calories) {
			also_get_calories = get_calories;
		}
		tx_user.setText("还需消耗:  " + String.valueOf(also_consume_calories)
				+ "大卡");
		tx_need.setText("还需摄入:  " + String.valueOf(also_get_calories) + "大卡");
		// This figure is computed from the difficulty type whether or not the user is logged in.
		consumption_calories.setText(String.valueOf(ComputerUtil.todayUseNum(
				getApplicationContext(), UserPrefs.getInstance(
						getApplicationContext()).getDifficultyType())));
		consumption_kg.setText(String.valueOf(UserPrefs.getInstance(this)
				.getTargetWeight()));
		tx_current_weight.setText("当前体重:  "
				+ UserPrefs.getInstance(this).getCurrentWeight() + "公斤");
		tx_bmi.setText("体脂指数:  " + String.valueOf(ComputerUtil.getBMI(this)));
		float bmi = ComputerUtil.getBMI(getApplicationContext());
		String range = ComputerUtil.getRange(getApplicationContext(), bmi);
		fb_fit.setText(range);
	}

	private void initUI() {
		fb_fit = (FancyButton) findViewById(R.id.fb_fit);
		tx_current_weight = (TextView) findViewById(R.id.tx_current_weight);
		tx_bmi = (TextView) findViewById(R.id.tx_bmi);
		consumption_kg = (TextView) findViewById(R.id.consumption_kg);
		consumption_calories = (TextView) findViewById(R.id.consumption_calories);
		tx_user = (TextView) findViewById(R.id.tx_use);
		tx_need = (TextView) findViewById(R.id.tx_need);
		achieve_list = (SwipeMenuListView) findViewById(R.id.achieve_list);
		wv_date = (LandscapeView) findViewById(R.id.wv_date);

		// The adapter wraps dateArray itself, so the labels added later by initSameDate appear
		// once the handler attaches it.
		hourAdapter = new NumberAdapter(this, dateArray);
		loadingView = (LoadingView) findViewById(R.id.loading);
		loadingView.setStatus(this, 1);

		jl_bottom = (LinearLayout) findViewById(R.id.jl_bottom);
		// Created before any load so that every callback clears and refills this same instance.
		mAchieveList = new ArrayList<Achievement>();
		ll_today = (LinearLayout) findViewById(R.id.ll_today);
		btn_backToday = (FancyButton) findViewById(R.id.btn_backToday);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);

		// Each row gets a single 80dp delete item, whose click is handled by the menu listener set
		// in initLineter.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(R.color.fitness_pink);
				openItem.setWidth(DeviceUtil.dip2px(AchieveActivity.this, 80));
				openItem.setTitle("删除");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};
		achieve_list.setMenuCreator(creator);
	}

	/**
	 * Logged-in start: builds the date labels and reads today's server-record cache in onExcute,
	 * fills mAchieveList from it, then calls loadLoginData(false), which fetches fresh records
	 * without first switching to the loading state.
	 */
	private void iniLoginDate() {
		new ThreadUtil().addTask(AchieveActivity.this, new ITasker() {

			@Override
			public void onFinish(Object result) {
				if (result != null) {
					mAchieveList.clear();
					mAchieveList.addAll((List<Achievement>) result);
				}
				handleNoResult(false);
				loadLoginData(false);

			}

			@Override
			public Object onExcute() {
				initSameDate();
				List<Achievement> result = AchieveCtrl.getInstance()
						.getAchiVenLoginCache(AchieveActivity.this,
								today());
				return result;
			}
		});
	}

	/**
	 * Logged-out start: same sequence as iniLoginDate, but reads the local cache and refreshes
	 * with loadLocalData(false).
	 */
	private void iniLocalDate() {
		ThreadUtil.addTaskForHome(AchieveActivity.this, false, "",
				new ITasker() {
					@Override
					public Object onExcute() {
						initSameDate();
						List<Achievement> result = AchieveCtrl.getInstance()
								.getLacalcahe(AchieveActivity.this,
										today());
						return result;
					}

					@Override
					public void onFinish(Object result) {
						if (result != null) {
							mAchieveList.clear();
							mAchieveList.addAll((List<Achievement>) result);
						}
						handleNoResult(false);
						loadLocalData(false);
					}
				});
	}

	/**
	 * Reads local records for the selected day. With bShowLoading the list area is first replaced
	 * by the loading state. A non-null result refills mAchieveList; a null one keeps the old rows.
	 * handleNoResult(true) then chooses between the list and the empty or offline view.
	 */
	private void loadLocalData(boolean bShowLoading) {
		if (bShowLoading) {
			ll_back.setVisibility(View.VISIBLE);
			ll_today.setVisibility(View.GONE);
			btn_backToday.setVisibility(View.GONE);
			loadingView.setStatus(this, 1);
		}
		new ThreadUtil().addTaskForActivity(AchieveActivity.this, "",
				new ITasker() {
					@Override
					public void onFinish(Object result) {
						if (result != null) {
							List<Achievement> resultList = (List<Achievement>) result;
							mAchieveList.clear();
							mAchieveList.addAll(resultList);
							updatePage();
						}

						jl_bottom.setVisibility(View.VISIBLE);
						handleNoResult(true);
					}

					@Override
					public Object onExcute() {
						List<Achievement> result = AchieveCtrl.getInstance()
								.getLocalTodayAchiven(AchieveActivity.this,
										today());
						return result;
					}
				});
	}

	/**
	 * Server counterpart of loadLocalData: getTodayAchiven gets the selected day both as a
	 * one-item list and as a key, and the rows come from AchivenResult.getData().
	 */
	private void loadLoginData(boolean bShowLoading) {
		if (bShowLoading) {
			ll_back.setVisibility(View.VISIBLE);
			ll_today.setVisibility(View.GONE);
			btn_backToday.setVisibility(View.GONE);
			loadingView.setStatus(this, 1);
		}
		new ThreadUtil().addTaskForActivity(AchieveActivity.this, "",
				new ITasker() {

					@Override
					public void onFinish(Object result) {
						if (result != null) {
							AchivenResult r = (AchivenResult) result;
							mAchieveList.clear();
							mAchieveList.addAll(r.getData());
							updatePage();
						}
						jl_bottom.setVisibility(View.VISIBLE);
						handleNoResult(true);
					}

					@Override
					public Object onExcute() {
						AchivenResult result = AchieveCtrl.getInstance()
								.getTodayAchiven(AchieveActivity.this,
										getTimeNow(), today());
						return result;
					}
				});
	}

	private void updatePage() {
		ll_today.setVisibility(View.VISIBLE);
		btn_backToday.setVisibility(View.GONE);
		loadingView.hide();
		updateAdapter();
	}

	/**
	 * Creates the adapter on first use; after that the shared list has already been changed in
	 * place, so a change notification is enough.
	 */
	private void updateAdapter() {
		if (achieveAdapter == null) {
			achieveAdapter = new AchieveAdapter(this, mAchieveList);
			achieve_list.setAdapter(achieveAdapter);
		} else {
			achieveAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Chooses what the list area shows, and only when bHideLoading is true. An empty list shows an
	 * offline state when logged in without network, otherwise the empty message, with the
	 * back-to-today button shown only when the wheel is off today (the range test holds only for
	 * id 999). A non-empty list shows the rows.
	 */
	private void handleNoResult(boolean bHideLoading) {

		if (mAchieveList.size() == 0 && bHideLoading) {
			ll_today.setVisibility(View.GONE);
			if (UserController.getInstance().isLogin(this)) {
				if(!NetWorkUtil.queryNetWork(this)){
					loadingView.setStatus(this, 3);
				}else{
					ll_back.setVisibility(View.VISIBLE);
					loadingView.setContent(this, 2, "当前没有数据哦~");
					if(wv_date.getSelectedItemId() >= 999 && wv_date.getSelectedItemId() <= 999){
						btn_backToday.setVisibility(View.GONE);
					}else{
						btn_backToday.setVisibility(View.VISIBLE);
					}
				}
			} else {
				ll_back.setVisibility(View.VISIBLE);
				loadingView.setContent(this, 2, "当前没有数据哦~");
				if(wv_date.getSelectedItemId() >= 999 && wv_date.getSelectedItemId() <= 999){
					btn_backToday.setVisibility(View.GONE);
				}else{
					btn_backToday.setVisibility(View.VISIBLE);
				}
			}
		} else{
			if(bHideLoading){
				ll_today.setVisibility(View.VISIBLE);
				loadingView.hide();
				btn_backToday.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Jumps the wheel to today and reloads the rows from the cache on the main thread, with no
	 * network fetch.
	 */
	private void setBackToday(Context context) {
		wv_date.setSelection(999, true);
		if (UserController.getInstance().isLogin(context)) {
			List<Achievement> result = AchieveCtrl.getInstance()
					.getAchiVenLoginCache(context, today());
			if (result != null) {
				mAchieveList.clear();
				mAchieveList.addAll(result);
			}
		} else {
			List<Achievement> result = AchieveCtrl.getInstance()
					.getLacalcahe(context, today());
			if (result != null) {
				mAchieveList.clear();
				mAchieveList.addAll(result);
			}
		}
		updateAdapter();
		handleNoResult(true);
	}

	@SuppressLint("SimpleDateFormat")
	private List<String> getTimeNow() {
		String dateString = today();
		List<String> dateStr = new ArrayList<String>();
		dateStr.add(dateString);
		return dateStr;
	}

	/**
	 * Any id above 999 is a day after today.
	 */
	private boolean isGreaterThanToday() {
		boolean flag = false;
		if (wv_date.getSelectedItemId() > 999) {
			flag = true;
		}
		return flag;
	}

	private boolean isToday() {
		boolean flag = false;
		if (wv_date.getSelectedItemId() == 999) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Builds 1999 labels: iteration i is offset i - 1000 days, so index 0 is 999 days back, index
	 * 999 is today and index 1998 is 999 days ahead. It is called from the loaders' onExcute, and
	 * the wheel itself is set up through handler.
	 */
	private void initSameDate() {
		for (int i = 1; i < 2000; i++) {
			Date date = new Date();
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			calendar.add(calendar.DATE, i - 1000);
			date = calendar.getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("M月dd日");
			String dateString = formatter.format(date);
			dateArray.add(dateString);
		}
		handler.sendEmptyMessage(0);
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there. It attaches the
	 * filled adapter, selects today (999), highlights that entry and only then installs mListener.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			wv_date.setScrollCycle(false);
			wv_date.setAdapter(hourAdapter);
			wv_date.setSelection(999, true);
			((WheelTextView) wv_date.getSelectedView()).setTextSize(16);
			((WheelTextView) wv_date.getSelectedView())
					.setTextColor(getResources().getColor(
							R.color.fitness_pink));
			wv_date.setOnItemSelectedListener(mListener);
			wv_date.setUnselectedAlpha(0.5f);
			wv_date.setOrientation(1);
		}
	};

	/**
	 * Restyles the wheel on selection. The view's tag is taken as its child index; neighbours at
	 * +1, +2, -1 and -2 are reset to gray 14sp only when they fall inside 0..childCount-1, and the
	 * selected view becomes red 16sp.
	 */
	private OnItemSelectedListener mListener = new OnItemSelectedListener() {

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {

		}

		/**
		 * 至少设置3个选项的不同颜色，至多设置5个选项不同颜色
		 */
		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long oid) {

			EventsUtils.getInstance().countEvent(
					getApplicationContext(), "cj-dbsj", -334, null);

			int positionTmp = Integer.parseInt(view.getTag().toString());
			int countTmp = parent.getChildCount();
			if (positionTmp + 1 < countTmp - 1) {
				((WheelTextView) parent.getChildAt(positionTmp + 2))
						.setTextColor(Color.GRAY);
				((WheelTextView) parent.getChildAt(positionTmp + 2))
						.setTextSize(14);
			}
			if (positionTmp < countTmp - 1) {
				((WheelTextView) parent.getChildAt(positionTmp + 1))
						.setTextColor(Color.GRAY);
				((WheelTextView) parent.getChildAt(positionTmp + 1))
						.setTextSize(14);
			}
			if (positionTmp - 1 >= 0) {
				((WheelTextView) parent.getChildAt(positionTmp - 1))
						.setTextColor(Color.GRAY);
				((WheelTextView) parent.getChildAt(positionTmp - 1))
						.setTextSize(14);
			}
			if (positionTmp - 2 >= 0) {
				((WheelTextView) parent.getChildAt(positionTmp - 2))
						.setTextColor(Color.GRAY);
				((WheelTextView) parent.getChildAt(positionTmp - 2))
						.setTextSize(14);
			}
			((WheelTextView) view).setTextSize(16);
			((WheelTextView) view).setTextColor(Color.RED);

		}
	};

	/**
	 * Key of the selected day as yyyyMMdd: the wheel id minus 999 is added in days to the current
	 * date, so id 997 gives the date two days ago.
	 */
	private String today() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(calendar.DATE, (int) (wv_date.getSelectedItemId() - 999));
		date = calendar.getTime();
		String dateString = formatter.format(date);
		return dateString;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CallListenerController.getInstance().unRegisterCallBackListener(this);
	}

	/**
	 * Key -250 recomputes the goal panel; other keys are ignored.
	 */
	@Override
	public void excuteCallBack(int operationKey, Object data) {
		switch (operationKey) {
		case -250:
			initData();
			break;
		}
	}
}
