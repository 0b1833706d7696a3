/*
 * Lists Recent food entries as rows of jl_food_item_second, and each row has a button that logs
 * the food as eaten. A tap counts an analytics event chosen by flag and isSearch. If the user has
 * started fitness, the tap opens a RecentFoodDialog preset to an amount; otherwise it shows a
 * toast and opens ConfigActivity. A selection in the dialog adds its calories to today's total in
 * UserPrefs and queues a ThreadUtil task. That task builds an Achievement, passes it to
 * AchieveCtrl and returns the calorie total, and onFinish then notifies listeners and shows an
 * AddDialog that closes after two seconds.
 */
package com.velmefen.fitness.ui.fragment.record.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.listener.CallListenerController;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.ui.activity.ConfigActivity;
import com.velmefen.fitness.ui.fragment.record.activity.Achieve.controlloer.AchieveCtrl;
import com.velmefen.fitness.ui.fragment.record.bean.Achievement;
import com.velmefen.fitness.ui.fragment.record.bean.Recent;
import com.velmefen.fitness.ui.fragment.record.view.AddDialog;
import com.velmefen.fitness.ui.fragment.record.view.RecentFoodDialog;
import com.velmefen.fitness.util.ActivityUtil;
import com.velmefen.seeyou.util.DeviceUtil;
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

public class FoodResultAdapter extends BaseAdapter {

	private Activity mContext;
	private List<Recent> mRecentList;
	/**
	 * When true, rows get new margins, centered right-aligned placement and new button text when
	 * they are inflated, and clicks count "ysxq-jrcl" instead of the add events.
	 */
	private boolean flag;
	/**
	 * Only read when flag is false, to choose between the detail-page event names and the
	 * search-detail event names.
	 */
	private boolean isSearch;
	/**
	 * Starting amount for the dialog; one field shared by all rows and overwritten on each click.
	 */
	private int countLeft;
	/**
	 * Unix seconds of the last Achievement built; setAchievement writes it and afterAdd reads it.
	 */
	private long timeStr;

	/**
	 * The isSerch argument is stored as isSearch, and the list is kept by reference.
	 */
	public FoodResultAdapter(Activity activity,
			List<Recent> mRecentList, boolean flag,
			boolean isSerch) {
		mContext = activity;
		this.mRecentList = mRecentList;
		this.flag = flag;
		isSearch = isSerch;
	}

	@Override
	public int getCount() {
		return mRecentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
  
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		JLViewHolder holder;
		if (convertView == null) {
			holder = new JLViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.jl_food_item_second, null);
			holder.init(convertView);
			// The layout change is made only on first inflation, so recycled views keep it; flag
			// is never reassigned here, so every row looks the same.
			if (flag) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(DeviceUtil.dip2px(mContext, 10),
						DeviceUtil.dip2px(mContext, 10),
						DeviceUtil.dip2px(mContext, 10),
						DeviceUtil.dip2px(mContext, 10));
				// -1 is the value of RelativeLayout.TRUE, which turns each rule on.
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				holder.fb_addjl.setLayoutParams(lp);
				holder.fb_addjl.setText("今日有摄取");

			}
			convertView.setTag(holder);
		} else {
			holder = (JLViewHolder) convertView.getTag();
		}
		final Recent data = mRecentList.get(position);
		holder.tx_breed.setText(data.getName());
		holder.tx_description.setText(data.getDefault_unit_calories() + "大卡[" + data.getDefault_unit_number()
				+ data.getDefault_unit_name() + "]");
		// A new listener is set on every bind, so a recycled button always acts on the current
		// position and data.
		holder.fb_addjl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (flag) {
					EventsUtils.getInstance().countEvent(
							mContext.getApplicationContext(), "ysxq-jrcl", -334,
							null);
				} else {
					if (!isSearch) {
						
						EventsUtils.getInstance().countEvent(
								mContext.getApplicationContext(), "ysxq-tj", -334,
								null);
						EventsUtils.getInstance().countEvent(
								mContext.getApplicationContext(), "ys-tj", -323,
								"饮食详情-添加");
					} else {
						
						EventsUtils.getInstance().countEvent(
								mContext.getApplicationContext(), "ysssxq-tj", -334,
								null);
						EventsUtils.getInstance().countEvent(
								mContext.getApplicationContext(), "ys-tj", -323,
								"饮食搜索详情-添加");
					}
				}
				if (UserPrefs.getInstance(mContext).isStartFitness()) {
					if (mRecentList != null) {
						// With extra units the dialog starts at 1, otherwise at the food's default
						// amount.
						if(mRecentList.get(position).getExtra_unit()!= null){
							// A null extra-unit list and an empty one both fall back to the
							// default number: a food with no extra units and a default of 100
							// opens the dialog at 100, while any extra unit makes it open at 1.
							int extra_unit_size = mRecentList.get(position)
									.getExtra_unit().size();
							if (extra_unit_size > 0) {
								countLeft =1;
							} else {
								countLeft = data.getDefault_unit_number();
							}
						} else{
							countLeft = data.getDefault_unit_number();
						}
					}
					RecentFoodDialog calirieDialog = new RecentFoodDialog(mContext,
							countLeft, data) {

						// Receives the meal time, unit name, amount and calories picked in the
						// dialog; onScrollFinish below is left empty.
						@Override
						public void onSelectedResult(int time, String unit_name,
								float unit_number, int calories) {

							// Today's total is updated right away, before the queued task runs: a
							// stored 1200 plus 300 chosen becomes 1500.
							final int use = UserPrefs.getInstance(mContext.getApplicationContext()).getToday_get_calories();

							int calorie = use + calories;
							UserPrefs.getInstance(mContext.getApplicationContext()).setToday_get_calories(calorie);
							Log.i("lalala", "calorie_food" + calorie);
							
							ThreadUtil.addTaskForOther(mContext.getApplicationContext(), false, "", new ThreadUtil.ITasker() {
								
								@Override
								public void onFinish(Object t) {
									CallListenerController.getInstance().doListener(-250, null);
									// t is cast to Integer, which matches the int that onExcute
									// returns as a boxed value.
									final AddDialog addDialog = new AddDialog(mContext, (Integer)t, 1);
									addDialog.show();
									// removeActivity runs whenever the dialog goes away, whether
									// the timer closes it or the user does.
									addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {						
										@Override
										public void onDismiss(DialogInterface dialog) {
											ActivityUtil.removeActivity();
										}
									});
									// A one-shot Timer closes the dialog after 2000 ms; TimerTask
									// runs on the timer's own thread, so the dismiss is posted to
									// the UI thread, and the catch absorbs any exception that
									// dismiss throws.
									Timer timer = new Timer();
									timer.schedule(new TimerTask() {
										@Override
										public void run() {
											mContext.runOnUiThread(new Runnable() {							
												@Override
												public void run() {
													try {
														addDialog.dismiss();
													} catch (Exception e){
														e.printStackTrace();
													}
												}
											});
										}
									}, 2000);
								}
								
								@Override
								public Object onExcute() {							
									// setAchievement also sets timeStr, which afterAdd reads next,
									// so these calls must stay in this order.
									Achievement achieve = setAchievement(position, calories, unit_name,
											time, unit_number);
									
									AchieveCtrl.getInstance().addRecentData(achieve);

									List<Achievement> foodList = new ArrayList<Achievement>();
									foodList.add(achieve);
									
									AchieveCtrl.getInstance().afterAdd(mContext.getApplicationContext(), 
											timeStr, foodList);
									
									int cal;
									// A logged-in user's total is the stored value plus the
									// calories in AchieveCtrl's food list, while a guest gets the
									// stored value only: a stored 1500 with listed entries of 200
									// and 100 returns 1800.
									if(UserController.getInstance().isLogin(getContext())){
										cal = UserPrefs.getInstance(mContext.getApplicationContext()).getToday_get_calories();
										List<Achievement> foodSkipList = AchieveCtrl.getInstance().getFoodAchievementList();
										if(foodSkipList !=null && foodSkipList.size()>0){
											int allCalories = 0;
											for(Achievement achievement : foodSkipList){
												allCalories = allCalories + achievement.getCalories();
											}
											cal = cal + allCalories;
										}
									}else{
										cal = UserPrefs.getInstance(mContext.getApplicationContext()).getToday_get_calories();
									}
									Log.i("lalala", "use"+cal);
									Use.trace("lalala", "use:"+cal);
									return cal;
								}
							});
						} 

						@Override
						public void onScrollFinish(int totalCalp, int time, int type,
								int curr_unit) {
						}
						
					};				
					calirieDialog.show();
				
			}else{
				EventsUtils.getInstance().countEvent(
						mContext.getApplicationContext(), "tj-kqss", -334,
						null);
				Use.showToast(mContext.getApplicationContext(),
						R.string.start_journey_first_please);
				Helper.doIntent(mContext.getApplicationContext(), ConfigActivity.class);
			}
			}
		});
		return convertView;
	}

	/**
	 * Builds a type 1 Achievement from the row's name and food id plus the chosen values, with
	 * today's date as yyyyMMdd and the user id from UserController.
	 */
	private Achievement setAchievement(int position, int calories,
			String unit_name, int time, float unit_number) {
		Achievement achievement = new Achievement();
		achievement.setType(1);
		achievement.setName(mRecentList.get(position).getName());
		achievement.setBusiness_id(mRecentList.get(position).getFood_id());
		achievement.setCalories(calories);
		achievement.setUnit_name(unit_name);
		achievement.setTime(time);
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		achievement.setDate(formatter.format(calendar.getTime()));
		achievement.setUnit_number(unit_number);
		achievement.setUser_id(UserController.getInstance().getUserId(mContext));
		// Integer division drops the milliseconds, so 12345678 ms becomes 12345 s; this also sets
		// the shared timeStr field.
		timeStr = System.currentTimeMillis() / 1000;
		achievement.setUnix_time(timeStr);
		return achievement;
	}

}
