/*
 * Backs a list of common sports with the same row layout as the food list, and records a chosen
 * duration as a type 2 Achievement. A click sends a user who has not started a fitness plan to
 * ConfigActivity. Otherwise a SportDialog collects the activity's time, calories and units, and
 * its calories are added to today's stored consumption. A ThreadUtil task then builds the record,
 * hands it to AchieveCtrl and returns a total that an AddDialog shows for two seconds. The timeStr
 * field is shared by all rows and is overwritten each time a record is built.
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
import com.velmefen.fitness.ui.fragment.record.bean.CommonSportList;
import com.velmefen.fitness.ui.fragment.record.view.AddDialog;
import com.velmefen.fitness.ui.fragment.record.view.SportDialog;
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

public class JLSportSecondAdapter extends BaseAdapter {
	private Activity mContext;
	/**
	 * Unix seconds of the most recent record; it is set by setAchievement and read right
	 * afterwards by onExcute for afterAdd.
	 */
	private long timeStr;
	private List<CommonSportList> sportList;
	private boolean flag;
	public JLSportSecondAdapter(Activity context, List<CommonSportList> sportList,boolean isChange){
		this.mContext=context;
		this.sportList=sportList;
		this.flag=isChange;
	}

	@Override
	public int getCount() {
		return sportList.size();
	}

	@Override
	public Object getItem(int position) {
		return sportList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		JLViewHolder viewHolder;
		// The flag layout and label are applied only when a row is inflated; recycled rows keep
		// them through the holder in their tag.
		if(convertView==null){
			viewHolder=new JLViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.jl_food_item_second,null);
			viewHolder.init(convertView);
			if(flag){
				// Gives the button 10 dp margins, vertical centring and alignment to the parent's
				// right edge, replacing its params from the layout file.
				RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(DeviceUtil.dip2px(mContext,10),DeviceUtil.dip2px(mContext,10),DeviceUtil.dip2px(mContext,10),DeviceUtil.dip2px(mContext,10));
				params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				viewHolder.fb_addjl.setLayoutParams(params);
				viewHolder.fb_addjl.setText("今日有做");
			}
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(JLViewHolder) convertView.getTag();
		}
		final CommonSportList sport=sportList.get(position);
		viewHolder.tx_breed.setText(sport.getName());
		// Example: 300 calories for 30 minutes gives 300大卡[30min], assuming a unit name of min.
		viewHolder.tx_description.setText(sport.getDefault_unit_calories()+"大卡["+sport.getDefault_unit_number()+sport.getDefault_unit_name()+"]");
		// Rebinding the listener on every bind ties a recycled button to the sport it now shows.
		viewHolder.fb_addjl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if(flag){
					EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "ydxq-jrzl", -334,null);
				}else{
					EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "ydxq-tj", -334,null);
					EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "yd-tj", -323,"运动详情-添加");
				}
				if(UserPrefs.getInstance(mContext).isStartFitness()){

					SportDialog sportDialog=new SportDialog(mContext,sport) {

						@Override
						public void onScrollFinish(int time, int hour, int minute) {
						}

						@Override
						public void onSelectedResult(boolean bOk, final int time, final int calories,
								final int unit_number) {
							// Consumption is stored before the task is queued, so 400 stored plus
							// 150 burned stores 550 and onExcute reads it.
							int need=UserPrefs.getInstance(mContext).getToday_consume_calories();
							final int use=need+calories;
							UserPrefs.getInstance(mContext).setToday_consume_calories(use);
							ThreadUtil.addTaskForOther(mContext, false, "", new ThreadUtil.ITasker() {

								@Override
								public void onFinish(Object result) {

									CallListenerController.getInstance().doListener(-250,null);
									// Mode 2 marks sport; after 2000 ms the Timer's task dismisses
									// the dialog, printing any exception instead of throwing it.
									final AddDialog addDialog=new AddDialog(mContext,(Integer)result,2);
									addDialog.show();
									Timer timer=new Timer();
									timer.schedule(new TimerTask() {

										@Override
										public void run() {
											try {
												addDialog.dismiss();
											} catch (Exception e) {
												e.printStackTrace();

											}
										}
									}, 2000);

								}

								@Override
								public Object onExcute() {
									// The unit name comes from the sport's default unit, not from
									// the dialog, and setAchievement must run before afterAdd
									// because it sets timeStr.
									Achievement data=setAchievement(position, calories, sport.getDefault_unit_name(), time, unit_number);
									AchieveCtrl.getInstance().addRecentData(data);
									List<Achievement> sportList=new ArrayList<Achievement>();
									sportList.add(data);
									AchieveCtrl.getInstance().afterAdd(mContext, timeStr, sportList);
									int useTemp=0;
									
									// When logged in, the total adds every calorie in
									// AchieveCtrl's sport list to the stored value, so 550 plus
									// entries of 100 and 80 returns 730; a null or empty list, or
									// a logged-out user, returns the stored value alone.
									if(UserController.getInstance().isLogin(getContext())){
										useTemp=UserPrefs.getInstance(mContext).getToday_consume_calories();
										List<Achievement> sportAchieveList=AchieveCtrl.getInstance().getSportAchievementList();
										int allCalories=0;
										if(sportAchieveList!=null&&sportAchieveList.size()>0){
											for(Achievement sport:sportAchieveList){
												allCalories+=sport.getCalories();
											}
											useTemp+=allCalories;
										}
									}else{
										useTemp=UserPrefs.getInstance(mContext).getToday_consume_calories();
									}
									
									Log.i("lalala","use_sport"+useTemp);
									
									return useTemp;
								}
							});
						}
					};
					sportDialog.show();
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
	 * Builds a type 2 record from the sport at position, dated today as yyyyMMdd in the default
	 * time zone and stamped with the current Unix seconds.
	 */
	private Achievement setAchievement(final int position,
			final int calories, String default_unit_name, final int time,
			final int unit_number) {
		Achievement data=new Achievement();
		data.setType(2);
		data.setName(sportList.get(position).getName());
		data.setBusiness_id(sportList.get(position).getId());
		data.setCalories(calories);
		data.setUnit_name(default_unit_name);
		data.setTime(time);
		Date date=new Date();  
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String dateString = formatter.format(calendar.getTime()); 
		data.setDate(dateString);
		data.setUnit_number(unit_number);
		data.setUser_id(UserController.getInstance().getUserId(mContext));
		timeStr=System.currentTimeMillis()/1000;
		data.setUnix_time(timeStr);
		return data;
	}

}
