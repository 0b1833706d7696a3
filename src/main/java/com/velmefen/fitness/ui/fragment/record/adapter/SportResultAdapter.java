/*
 * Backs a list view of sport entries, where each row shows the sport's name, its default calories
 * and unit, and an add button. Tapping the button counts analytics events, chosen by the two
 * constructor flags. If the user has started fitness, it then opens RecentSportDialog. When the
 * user confirms, the dialog's calories go into today's stored total. A background task builds an
 * Achievement, hands it to AchieveCtrl and computes a total that AddDialog shows for two seconds.
 * setAchievement writes timeStr and afterAdd reads it straight after, so that shared field ties
 * the order of those two calls.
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
import com.velmefen.fitness.ui.fragment.record.view.RecentSportDialog;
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

public class SportResultAdapter extends BaseAdapter {
    private Activity mContext;
    private List<Recent> sportList;
    /**
     * Set from the constructor's isChange for the adapter's whole life. When true, each inflated
     * row's button gets new layout and text, and a click counts a single event instead of the add
     * events.
     */
    private boolean flag;
    /**
     * Read only when flag is false, to choose between the search and non-search event keys.
     */
    private boolean isSearch;
    /**
     * Unix time in seconds of the last Achievement built by setAchievement. It is read by afterAdd
     * right after being set.
     */
    private long timeStr;


    public SportResultAdapter(Activity mContext, List<Recent> sportList, boolean isChange, boolean isSearch){

        this.mContext = mContext;
        this.sportList = sportList;
        this.flag = isChange;
        this.isSearch = isSearch;
    }

    @Override
    public int getCount() {
        // Reads the list's size on every call, so the list must not be null.
        return sportList.size();
    }

    @Override
    public Object getItem(int position) {
        return sportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        JLViewHolder viewHolder;
        // A new row is inflated and its holder built once, then stored as the tag. Recycled rows
        // reuse the holder so the child views are not looked up again.
        if(convertView==null){
            viewHolder = new JLViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jl_food_item_second,null);
            viewHolder.init(convertView);
            // Styling is applied only when a row is inflated. This still covers every row because
            // flag never changes after construction.
            if(flag){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                // 10 dp margins on all sides are converted to pixels for the current screen
                // density.
                layoutParams.setMargins(DeviceUtil.dip2px(mContext, 10), DeviceUtil.dip2px(mContext, 10), DeviceUtil.dip2px(mContext, 10), DeviceUtil.dip2px(mContext, 10));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                viewHolder.fb_addjl.setLayoutParams(layoutParams);
                viewHolder.fb_addjl.setText("今日有做");
            }
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (JLViewHolder) convertView.getTag();
        }

        // Binding runs for both new and recycled rows. For example, calories 120, number 30 and
        // unit name "min" give the text 120大卡[30min].
        final Recent sport = sportList.get(position);
        viewHolder.tx_breed.setText(sport.getName());
        viewHolder.tx_description.setText(sport.getDefault_unit_calories() + "大卡" + "[" + sport.getDefault_unit_number() + sport.getDefault_unit_name() + "]");
        // A new listener is set on every bind, replacing the one a recycled row had. It captures
        // this row's position and sport.
        viewHolder.fb_addjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if(flag){
                    EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "ydxq-jrzl", -334, null);
                }else {
                    if (!isSearch) {
                        EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "ydxq-tj", -334, null);
                        EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "yd-tj", -323, "运动详情-添加");
                    } else {
                        EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "ydssxq-tj", -334, null);
                        EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "yd-tj", -323, "运动搜索详情-添加");
                    }
                }
                // Logging is only allowed after fitness has been started. Otherwise the user is
                // sent to ConfigActivity.
                if (UserPrefs.getInstance(mContext).isStartFitness()) {
                    RecentSportDialog sportDialog = new RecentSportDialog(mContext, sport) {
                        @Override
                        public void onScrollFinish(final int number,int hour,int minute) {

                        }

                        // Adds the chosen calories to the stored daily total at once, on the
                        // calling thread. For example, stored 300 plus 150 saves 450. The
                        // remaining work runs in the background task.
                        @Override
                        public void onSelectedResult(boolean bOk, final int time, final int calories, final int unit_number) {
                            int need = UserPrefs.getInstance(mContext).getToday_consume_calories();
                            int calorie = need + calories;
                            UserPrefs.getInstance(mContext).setToday_consume_calories(calorie);
                            Log.i("lalala", "calorie_sport" + calorie);

                            // onFinish casts its argument to Integer, matching the int total that
                            // onExcute returns.
                            ThreadUtil.addTaskForOther(mContext, false, "", new ThreadUtil.ITasker() {
                                @Override
                                public Object onExcute() {
                                    // This must come before afterAdd, because setAchievement is
                                    // what updates timeStr.
                                    Achievement data = setAchievement(position,calories,sport.getDefault_unit_name(),time,unit_number);
                                    AchieveCtrl.getInstance().addRecentData(data);
                                    // Wraps the single new record in a list for afterAdd. This
                                    // local list hides the adapter's sportList field within this
                                    // method.
                                    List<Achievement> sportList = new ArrayList<Achievement>();
                                    sportList.add(data);
                                    AchieveCtrl.getInstance().afterAdd(mContext,timeStr,sportList);
                                    int use = 0;

                                    // When logged in, the result is the stored daily total plus
                                    // the calories of every entry in AchieveCtrl's sport list. For
                                    // example, stored 450 with entries of 100 and 200 gives 750. A
                                    // null or empty list adds nothing. When logged out, only the
                                    // stored total is used.
                                    if (UserController.getInstance().isLogin(getContext())) {
                                        use = UserPrefs.getInstance(mContext).getToday_consume_calories();
                                        List<Achievement> sportAchieveList = AchieveCtrl.getInstance().getSportAchievementList();
                                        if (sportAchieveList != null && sportAchieveList.size() > 0) {
                                            int allCalories = 0;
                                            for (Achievement achievement : sportAchieveList) {
                                                allCalories += achievement.getCalories();
                                            }
                                            use += allCalories;
                                        }
                                    } else {
                                        use = UserPrefs.getInstance(mContext).getToday_consume_calories();
                                    }
                                    Log.i("lalala", "use_sport" + use);
                                    return use;
                                }

                                @Override
                                public void onFinish(Object result) {
                                    // Listeners are notified with code -250 before the result
                                    // dialog is shown.
                                    CallListenerController.getInstance().doListener(-250, null);
                                    final AddDialog addDialog = new AddDialog(mContext, (Integer) result, 2);
                                    addDialog.show();
                                    // Dismissing the dialog, whether by the user or by the timer,
                                    // calls ActivityUtil.removeActivity.
                                    addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            ActivityUtil.removeActivity();
                                        }
                                    });
                                    // Dismisses the dialog 2000 ms later on the Timer's own
                                    // thread. Any exception from dismiss is caught and printed.
                                    Timer timer = new Timer();
                                    TimerTask task = new TimerTask() {
                                        @Override
                                        public void run() {
                                            try {
                                                addDialog.dismiss();
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    // 启动计时器
                                    timer.schedule(task, 2000);

                                }
                            });
                        }
                    };
                    sportDialog.show();
                }else{
                    // Uses the application context for the event, the toast and the navigation to
                    // ConfigActivity.
                    EventsUtils.getInstance().countEvent(mContext.getApplicationContext(), "tj-kqss", -334, null);
                    Use.showToast(mContext.getApplicationContext(), R.string.start_journey_first_please);
                    Helper.doIntent(mContext.getApplicationContext(), ConfigActivity.class);
                }
            }
        });
        return convertView;
    }

    /**
     * Builds a type 2 record from the row at position and the dialog's values. It stamps the
     * record with today's date and the current time in seconds, and stores that time in timeStr as
     * a side effect.
     */
    private Achievement setAchievement(int position, int calories, String unit_name, int time, int unit_number) {
        Achievement data = new Achievement();
        data.setType(2);
        // The name and id are read again by position, so the list must still hold this row when
        // the dialog callback fires.
        data.setName(sportList.get(position).getName());
        data.setBusiness_id(sportList.get(position).getSport_id());
        data.setCalories(calories);
        data.setUnit_name(unit_name);
        data.setTime(time);
        Date date = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        data.setUser_id(UserController.getInstance().getUserId(mContext));
        // Formats in the default time zone as eight digits, year then month then day. A new
        // formatter is made on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        data.setDate(format.format(cal.getTime()));
        data.setUnit_number(unit_number);
        // Integer division drops the milliseconds; for example, 12,345 ms becomes 12 s.
        timeStr = System.currentTimeMillis() /1000;
        data.setUnix_time(timeStr);
        return data;
    }

}
