/*
 * Backs a list of search results, showing each item's name and its default calories, amount and
 * unit. Each row's add button logs analytics events, then either asks the user to start fitness
 * first or opens an amount dialog: a calorie dialog for type 1 items and a sport dialog for any
 * other type. When the dialog returns a result, the calories are added to today's total in
 * UserPrefs at once. A ThreadUtil task then builds an Achievement with setAchievement, hands it to
 * AchieveCtrl and returns a running total. Its onFinish shows AddDialog with that total for two
 * seconds. setAchievement writes the shared timeStr field, which the task reads straight after to
 * pass to afterAdd.
 */
package com.velmefen.fitness.ui.fragment.record.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.listener.CallListenerController;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.ui.activity.ConfigActivity;
import com.velmefen.fitness.ui.fragment.record.activity.Achieve.controlloer.AchieveCtrl;
import com.velmefen.fitness.ui.fragment.record.bean.Achievement;
import com.velmefen.fitness.ui.fragment.record.bean.BusinessList;
import com.velmefen.fitness.ui.fragment.record.view.AddDialog;
import com.velmefen.fitness.ui.fragment.record.view.BussniessCalorieDialog;
import com.velmefen.fitness.ui.fragment.record.view.BussniessSportDialog;
import com.velmefen.seeyou.util.Helper;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.quavolix.eco.util.EventsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 查询结果数据
 * 
 */
public class ResultAdapter extends BaseAdapter {
	private Activity mContext;
	private List<BusinessList> mBusinessList;
	/**
	 * Unix time in seconds of the last record built by setAchievement; each task reads it right
	 * after that call, so the value matches that record.
	 */
	private long timeStr;
	/**
	 * Starting amount handed to the calorie dialog, recomputed on every add click before the
	 * dialog opens.
	 */
	private int countLeft;

	public ResultAdapter(Activity context, List<BusinessList> businessList) {
		mContext = context;
		mBusinessList = businessList;
	}

	@Override
	public int getCount() {
		return mBusinessList.size();
	}

	@Override
	public Object getItem(int position) {
		return mBusinessList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final   int position, View convertView, ViewGroup parent) {
		JLViewHolder viewHolder = null;
		// Inflates and tags a holder only for a fresh row; a recycled row reuses the JLViewHolder
		// stored in its tag.
		if (convertView == null) {
			viewHolder = new JLViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.jl_food_item_second, null);
			viewHolder.init(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (JLViewHolder) convertView.getTag();
		}

		final BusinessList business = mBusinessList.get(position);

		viewHolder.tx_breed.setText(business.getBusiness_name());
		// Concatenates calories, then amount and unit name in brackets; for example 52 calories,
		// 100 and a unit name of g give "52大卡[100g]".
		viewHolder.tx_description.setText(business.getDefault_unit_calories() + "大卡" + "["
				+ business.getDefault_unit_number() + business.getDefault_unit_name() + "]");

		// The listener is replaced on every bind so that it captures this row's position and
		// business; a recycled row drops the handler from its earlier item.
		viewHolder.fb_addjl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Types 1 and 2 each log two events; any other type logs none but still goes on to
				// a dialog.
				if (business.getBusiness_type() == 1) {
					EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "ysssxq-tj", -334, null);
					EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "ys-tj", -323,
							"饮食搜索详情-添加");
				} else if (business.getBusiness_type() == 2) {
					EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "ydssxq-tj", -334, null);
					EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "yd-tj", -323,
							"饮食搜索详情-添加");
				}
				if (UserPrefs.getInstance(mContext).isStartFitness()) {
					if (mBusinessList != null) {
						// An item with at least one extra unit starts at 1; a null or empty extra
						// unit list starts at the default unit number, for example 100.
						if (mBusinessList.get(position).getExtra_unit() != null) {
							if (mBusinessList.get(position).getExtra_unit().size() > 0) {
								countLeft = 1;
							} else {
								countLeft = business.getDefault_unit_number();
							}
						} else {
							countLeft = business.getDefault_unit_number();
						}
					}
					if (mBusinessList != null) {
						// Only type 1 gets the calorie dialog; every other type value gets the
						// sport dialog.
						if (mBusinessList.get(position).getBusiness_type() == 1) {
							BussniessCalorieDialog calirieDialog = new BussniessCalorieDialog(mContext, countLeft, business) {

								@Override
								public void onSelectedResult(int time, final String unit_name, final float unit_number,
										final int calories) {
									// Intake is saved before the task runs; for example a stored
									// 300 plus a selection of 120 stores 420.
									int use = UserPrefs.getInstance(mContext).getToday_get_calories();
									use = use + calories;
									UserPrefs.getInstance(mContext).setToday_get_calories(use);
									// The value onExcute returns is cast to Integer in onFinish,
									// so onExcute must always return an int.
									ThreadUtil.addTaskForOther(mContext, false, "", new ThreadUtil.ITasker() {
										public void onFinish(Object result) {
											CallListenerController.getInstance().doListener(-250, null);
											final AddDialog addDialog = new AddDialog(mContext, (Integer)result,1);
											addDialog.show();
											// After 2000 ms the timer thread posts the dismiss
											// back to the activity's UI thread; any exception from
											// dismiss is printed and ignored.
											Timer timer = new Timer();
											timer.schedule(new TimerTask() {
												@Override
												public void run() {
													mContext.runOnUiThread(new Runnable() {
														public void run() {
															try {
																addDialog.dismiss();
															}catch (Exception e1){
																e1.printStackTrace();
															}
														}
													});
												}
											}, 2000);
										}

										public Object onExcute() {
											// setAchievement also sets timeStr, so afterAdd below
											// receives this record's own timestamp.
											Achievement data = setAchievement(position, calories, unit_name, time,unit_number);
											AchieveCtrl.getInstance().addRecentData(data);
											List<Achievement> foodList=new ArrayList<>();
											foodList.add(data);
											AchieveCtrl.getInstance().afterAdd(mContext, timeStr,foodList);

											int use = 0;
											// 如果登录了就取所有的数据
											if (UserController.getInstance().isLogin(getContext())) {
												use = UserPrefs.getInstance(mContext).getToday_get_calories();
												List<Achievement> foodAchieveList = AchieveCtrl.getInstance()
														.getFoodAchievementList();
												if (foodAchieveList != null && foodAchieveList.size() > 0) {
													int allCalories = 0;
													for (Achievement achievement : foodAchieveList) {
														allCalories += achievement.getCalories();
													}
													use += allCalories;
												}
											}
											// 没登录单取本地的数据
											else {
												use = UserPrefs.getInstance(mContext).getToday_get_calories();
											}
											Use.trace("lalala", "use:" + use);
											return use;
										}
									});
								}

								@Override
								public void onScrollFinish(int time, int hour, int minute, int countLeft) {
								}

							};
							calirieDialog.show();
						} else {
							BussniessSportDialog sportDialog = new BussniessSportDialog(mContext, business) {

								@Override
								public void onSelectedResult(boolean bOk, int time, final int calories,
										final int unit_number) {
									// The same flow as the calorie branch, applied to today's
									// consumed calories instead of intake.
									int need = UserPrefs.getInstance(mContext).getToday_consume_calories();
									need = need + calories;
									UserPrefs.getInstance(mContext).setToday_consume_calories(need);
									ThreadUtil.addTaskForOther(mContext, false, "", new ThreadUtil.ITasker() {
										public void onFinish(Object result) {
											CallListenerController.getInstance().doListener(-250, null);
											final AddDialog addDialog = new AddDialog(mContext, (Integer)result, 2);
											addDialog.show();
											Timer timer = new Timer();
											// Dismisses the dialog after 2000 ms; any exception is
											// printed and ignored.
											timer.schedule(new TimerTask() {
												@Override
												public void run() {
													try {
														addDialog.dismiss();
													}catch (Exception e1){
														e1.printStackTrace();
													}
												}
											}, 2000);
										}

										public Object onExcute() {
											// The sport dialog gives no unit name, so the item's
											// default unit name is recorded, and the int amount is
											// widened to float.
											Achievement data = setAchievement(position, calories, business.getDefault_unit_name(), time,unit_number);
											AchieveCtrl.getInstance().addRecentData(data);
											List<Achievement> sportList=new ArrayList<>();
											sportList.add(data);
											AchieveCtrl.getInstance().afterAdd(mContext, timeStr,sportList);
											int use = 0;
											// 如果登录了就取所有的数据
											if (UserController.getInstance().isLogin(getContext())) {
												// When logged in, the stored consumption is added to
												// the sum of all sport achievements; otherwise only
												// the stored value is used.
												use = UserPrefs.getInstance(mContext).getToday_consume_calories();
												List<Achievement> sportAchieveList = AchieveCtrl.getInstance()
														.getSportAchievementList();
												if (sportAchieveList != null && sportAchieveList.size() > 0) {
													int allCalories = 0;
													for (Achievement achievement : sportAchieveList) {
														allCalories += achievement.getCalories();
													}
													use += allCalories;
												}
											}
											// 没登录单取本地的数据
											else {
												use = UserPrefs.getInstance(mContext).getToday_consume_calories();
											}
											return use;
										}
									});
								}

								@Override
								public void onScrollFinish(int time, int hour, int minute) {
								}
							};
							sportDialog.show();
						}
					}
				}else {
					// Fitness has not been started: log two events, show a toast and open
					// ConfigActivity through the application context.
					EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "tj-kqss", -334, null);
					EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "kqss", -323, "添加-开启瘦身");
					Use.showToast(mContext.getApplicationContext(), R.string.start_journey_first_please);
					Helper.doIntent(mContext.getApplicationContext(), ConfigActivity.class);
				}

			}
		});
		return convertView;
	}
	/**
	 * Builds a record from the item at this position, always with type 1. The date is set to the
	 * device's current local day as yyyyMMdd, and the user id comes from UserController. It also
	 * stores the current Unix seconds in timeStr.
	 */
	private Achievement setAchievement(int position, int calories, String unit_name, int time,float unit_number){
		Achievement data = new Achievement();
		data.setType(1);
		data.setName(mBusinessList.get(position).getBusiness_name());
		data.setBusiness_id(mBusinessList.get(position).getBusiness_id());
		data.setCalories(calories);
		data.setUnit_name(unit_name);
		data.setTime(time);

		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		data.setUser_id(UserController.getInstance().getUserId(mContext));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		data.setDate(formatter.format(calendar.getTime()));
		data.setUnit_number(unit_number);
		timeStr = System.currentTimeMillis() / 1000;
		data.setUnix_time(timeStr);

		return data;
	}
}
