/*
 * Backs a list of common foods: each row shows the food's name, its calories per default portion
 * and an add button, and a click records a chosen portion as a type 1 Achievement. If the user has
 * not started a fitness plan, the click shows a toast and opens ConfigActivity. Otherwise a
 * CalorieDialog collects the portion, its calories are added to today's stored intake, and a
 * ThreadUtil task builds the record, passes it to AchieveCtrl and returns a total that an
 * AddDialog shows for two seconds. The fields timeStr and countLeft are shared by all rows and are
 * rewritten on every click.
 */
package com.velmefen.fitness.ui.fragment.record.adapter;

import android.app.Activity;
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
import com.velmefen.fitness.ui.fragment.record.bean.CommonFoodList;
import com.velmefen.fitness.ui.fragment.record.view.AddDialog;
import com.velmefen.fitness.ui.fragment.record.view.CalorieDialog;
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

public class JLFoodSecondAdapter extends BaseAdapter {
	private Activity mContext;
	/**
	 * Unix seconds of the most recent record built by setAchievement; onExcute reads it for
	 * afterAdd right after building, so setAchievement must run first.
	 */
	private long timeStr;
	private List<CommonFoodList> foodList;
	/**
	 * Fixed at construction: when true, the add button is moved and relabelled as each row is
	 * inflated, and clicks count one analytics event instead of two.
	 */
	private boolean flag;
	public JLFoodSecondAdapter(Activity context, List<CommonFoodList> foodList,boolean isChange){
		this.mContext=context;
		this.foodList=foodList;
		this.flag=isChange;
	}

	@Override
	public int getCount() {
		return foodList.size();
	}

	@Override
	public Object getItem(int position) {
		return foodList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so the same food gets a new id whenever the list shifts.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final JLViewHolder viewHolder;
		// Only a freshly inflated row gets a new holder and the flag layout; a recycled row brings
		// both back from its tag, and only its texts and listener are rebound below.
		if(convertView==null){
			viewHolder=new JLViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.jl_food_item_second,null);
			viewHolder.init(convertView);
			if(flag){
				// Replaces the button's params from the layout file with 10 dp margins on every
				// side, vertical centring and alignment to the parent's right edge.
				RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(DeviceUtil.dip2px(mContext,10),DeviceUtil.dip2px(mContext,10),DeviceUtil.dip2px(mContext,10),DeviceUtil.dip2px(mContext,10));
				params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				viewHolder.fb_addjl.setLayoutParams(params);
				viewHolder.fb_addjl.setText("今日有摄取");
			}
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(JLViewHolder) convertView.getTag();
		}
		final CommonFoodList data=foodList.get(position);
		viewHolder.tx_breed.setText(data.getName());
		// Example: 52 calories for 100 g gives the text 52大卡[100g].
		viewHolder.tx_description.setText(data.getDefault_unit_calories()+"大卡["+data.getDefault_unit_number()+data.getDefault_unit_name()+"]");
		// The listener is set again on every bind, so a recycled button acts on the row it now
		// shows.
		viewHolder.fb_addjl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if(flag){
					EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "ysxq-jrcl", -334,null);
				}else{
					EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "ysxq-tj", -334,null);
					EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "ys-tj", -323,"饮食详情-添加");
				}
				if(UserPrefs.getInstance(mContext).isStartFitness()){
					// Foods with extra units start the picker at 1, otherwise at the default unit number
					if(foodList!=null&&foodList.get(position).getExtra_unit()!=null){

						if(foodList.get(position).getExtra_unit().size()>0){
							// countLeft is a field shared by all rows and is set again on every
							// click.
							countLeft=1;
						}else{
							countLeft=data.getDefault_unit_number();
						}
					}else{
						countLeft=data.getDefault_unit_number();
					}
					CalorieDialog calirieDialog=new CalorieDialog(mContext,countLeft,data) {

						@Override
						public void onSelectedResult(final int time, final String unit_name,
								final float unit_number, final int calories) {
							// The stored intake is updated before the task is queued, so onExcute
							// reads the new value; for example, 500 stored plus 200 picked stores
							// 700.
							int use=UserPrefs.getInstance(mContext).getToday_get_calories();
							final int calorie=use+calories;
							UserPrefs.getInstance(mContext).setToday_get_calories(calorie);
							ThreadUtil.addTaskForOther(mContext, false, "", new ThreadUtil.ITasker() {

								@Override
								public void onFinish(Object result) {
									CallListenerController.getInstance().doListener(-250,null);
									// Mode 1 marks food; the Timer posts the dismiss back to the
									// UI thread after 2000 ms and only prints any exception it
									// raises.
									final AddDialog addDialog=new AddDialog(mContext,(Integer) result,1);
									addDialog.show();
									Timer timer=new Timer();
									timer.schedule(new TimerTask() {

										@Override
										public void run() {
											mContext.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													try {
														addDialog.dismiss();
													} catch (Exception e) {
														e.printStackTrace();

													}
												}
											});
										}
									}, 2000);
								}

								@Override
								public Object onExcute() {
									// The record goes to AchieveCtrl's recent data and then, as a
									// one-item list, to afterAdd together with the timeStr that
									// this call just set.
									Achievement data=setAchievement(position, calories, unit_name, time, unit_number);
									AchieveCtrl.getInstance().addRecentData(data);
									List<Achievement> foodList=new ArrayList<Achievement>();
									foodList.add(data);
									AchieveCtrl.getInstance().afterAdd(mContext, timeStr, foodList);
									int use=0;
									// When logged in, the total is the stored intake plus the
									// calories of every entry in AchieveCtrl's food list, so 700
									// stored with entries of 150 and 200 returns 1050; a null or
									// empty list returns the stored value alone.
									if(UserController.getInstance().isLogin(getContext())){
										use=UserPrefs.getInstance(mContext).getToday_get_calories();
										List<Achievement> foodAchieveList=AchieveCtrl.getInstance().getFoodAchievementList();
										int allCalories=0;
										if(foodAchieveList!=null&&foodAchieveList.size()>0){
											for(Achievement food:foodAchieveList){
												allCalories+=food.getCalories();
											}
											use+=allCalories;
										}

									}else{
										use=UserPrefs.getInstance(mContext).getToday_get_calories();
									}
									Log.i("lalala","use_food"+use);
									Use.trace("lalala", "use:"+use);
									return use;
								}
							});
						}

						@Override
						public void onScrollFinish(int section, int dealLeft,
								int dealRight, int unit) {

						}
					};
					calirieDialog.show();
				}else{
					EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "tj-kqss", -334,null);
					EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "kqss", -323,"添加-开启瘦身");
					Use.showToast(mContext.getApplicationContext(),R.string.start_journey_first_please);
					Helper.doIntent(mContext.getApplicationContext(), ConfigActivity.class);
				}
			}
		});
		return convertView;
	}
	/**
	 * Starting amount passed to CalorieDialog, chosen by the click handler just before the dialog
	 * is built.
	 */
	private int countLeft;
	/**
	 * Builds a type 1 record from the food at position and the dialog's choices, dated today as
	 * yyyyMMdd in the default time zone.
	 */
	private Achievement setAchievement(final int position, final int calories,
			final String unit_name, final int time, final float unit_number) {
		Achievement data=new Achievement();
		data.setType(1);
		data.setName(foodList.get(position).getName());
		data.setBusiness_id(foodList.get(position).getId());
		data.setCalories(calories);
		data.setUnit_name(unit_name);
		data.setTime(time);
		Date date=new Date();  
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String dateString = formatter.format(calendar.getTime()); 
		data.setDate(dateString);
		data.setUnit_number(unit_number);
		data.setUser_id(UserController.getInstance().getUserId(mContext));
		// Integer division drops the milliseconds, so 12345678 ms becomes 12345.
		timeStr=System.currentTimeMillis()/1000;
		data.setUnix_time(timeStr);
		return data;
	}
}
