/*
 * Shows a countdown as separate single-digit TextViews inflated from a layout, and keeps the
 * remaining time only in those texts. setTime splits a seconds count or an hour/minute/second
 * triple into digits; countDown subtracts one second from the displayed digits with borrow between
 * them. Before start does anything, callers must supply both a Timer and a Handler; start then
 * sends message 0 to the handler once a second. stop cancels and drops the timer, so another one
 * must be set before starting again.
 */
package com.quavolix.eco.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.listener.OnCallBackListener;
import com.quavolix.eco.R;

import java.util.Timer;
import java.util.TimerTask;

public class SpecialConcertCountDownTimerView extends LinearLayout{
	private static final int HOUR = 60 * 60;
	private static final int MIN = 60;
	
	/**每个字体控件显示一位数字，冒号在xml布局写死*/
	private TextView tv_hour_hundred;
	private TextView tv_hour_decade;
	private TextView tv_hour_unit;
	private TextView tv_min_decade;
	private TextView tv_min_unit;
	private TextView tv_sec_decade;
	private TextView tv_sec_unit;
	
	/**hour百位，hour十位，hour个位，min十位，min个位，sec十位，sec个位*/
	private int hour_hundred,hour_decade, hour_unit, min_decade, min_unit, sec_decade, sec_unit;
	
	private Timer mTimer;
	private View view;
	private Context context;
	
	private OnCallBackListener listener;
	/**
	 * Receives a message every second from the timer thread, letting the view update run on the
	 * handler's thread instead.
	 */
	private Handler mHandler;

	public SpecialConcertCountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the digit views to this layout; the returned view
		// is this layout itself.
		view = inflater.inflate(R.layout.layout_countdowntimer, this);
		
		 tv_hour_decade = (TextView)view.findViewById(R.id.tv_hour_decade);
		 tv_hour_unit = (TextView)view.findViewById(R.id.tv_hour_unit);
		 tv_min_decade = (TextView)view.findViewById(R.id.tv_min_decade);
		 tv_min_unit = (TextView)view.findViewById(R.id.tv_min_unit);
		 tv_sec_decade = (TextView)view.findViewById(R.id.tv_sec_decade);
		 tv_sec_unit = (TextView)view.findViewById(R.id.tv_sec_unit);		
	}

	/**
	 * 开启定时器每秒执行任务更新倒计时
	 */
	public void start() {
		// Without a timer or handler the call is silently ignored.
		if(mTimer != null && mHandler != null){
			mTimer.schedule(new TimerTask(){
				@Override
				public void run(){
					mHandler.sendEmptyMessage(0);
				}
			}, 0, 1000);
		}
	}
	
	/**
	 * 关闭定时器
	 */
	public void stop(){
		if(mTimer != null){
			// A cancelled java.util.Timer cannot schedule again, hence the reference is cleared.
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	/**
	 * True only when all six displayed digits read 0; a non-numeric text throws
	 * NumberFormatException.
	 */
	public boolean isOver(){
		return Integer.parseInt(tv_hour_decade.getText().toString()) == 0 && Integer.parseInt(tv_hour_unit.getText().toString()) == 0
				&& Integer.parseInt(tv_min_decade.getText().toString()) == 0 && Integer.parseInt(tv_min_unit.getText().toString()) == 0
				&& Integer.parseInt(tv_sec_decade.getText().toString()) == 0 && Integer.parseInt(tv_sec_unit.getText().toString()) == 0;
	}
	
	/**
	 * 根据秒设置倒计时时间
	 * @param countDownSec
	 */
	public void setTime(int countDownSec){
		// E.g. 3725 seconds gives hour 1, min (3725-3600)/60 = 2, sec 3725 % 60 = 5.
		int hour = countDownSec / HOUR;
		int min = (countDownSec - hour * HOUR) / MIN;
		int sec = countDownSec % MIN;
		setTime(hour, min, sec);
	}

	/**
	 * 设置时间
	 * @param hour 小时
	 * @param min 分钟
	 * @param sec 秒
	 */
	public void setTime(int hour, int min, int sec){
		// Out-of-range values are ignored and leave the display unchanged.
		if(hour <= 999 && min < 60 && sec < 60 && hour >= 0 && min >= 0 && sec >= 0){
			try {
				if(hour == 0 && min == 0 && sec == 0){
					// Zero time hides the whole countdown instead of showing 00:00:00.
					view.setVisibility(View.GONE);
				}else{
					// Splits each value into tens and units, e.g. 45 minutes gives 4 and 5.
					hour_decade = hour / 10;
					hour_unit = hour - hour_decade * 10;
					min_decade = min / 10;
					min_unit = min - min_decade * 10;
					sec_decade = sec / 10;
					sec_unit = sec - sec_decade * 10;			
					
					tv_hour_decade.setText("" + hour_decade);
					tv_hour_unit.setText("" + hour_unit);
					tv_min_decade.setText("" + min_decade);
					tv_min_unit.setText("" + min_unit);
					tv_sec_decade.setText("" + sec_decade);
					tv_sec_unit.setText("" + sec_unit);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}	 
	
	/**
	 * 文本框的值做递减处理
	 * 	
	 */
	public void countDown(){
		//秒减一
		if(isCarry4Unit(tv_sec_unit)){ //秒个位减1后是否需要进位
			if(isCarry4Decade(tv_sec_decade)){ //秒十位减1后是否需要进位
				//分钟
				if(isCarry4Unit(tv_min_unit)){
					if(isCarry4Decade(tv_min_decade)){
						//小时
						if(isCarry4Unit(tv_hour_unit)){
							if(isCarry4Decade(tv_hour_decade)){			
								//全部进位说明已越过零，归零
								tv_hour_unit.setText("0");
								tv_hour_decade.setText("0");
								tv_min_unit.setText("0");
								tv_min_decade.setText("0");
								tv_sec_unit.setText("0");
								tv_sec_decade.setText("0");
							}			
						}				
					}					
				}				
			}			
		}
	}
	
	/**
	 * view的时间做减法后判断进位
	 * @return
	 */
	private boolean isCarry4Hundred(TextView tv){
		// Decrements the digit shown in the view; below zero it wraps to 5 and reports a borrow.
		boolean isCarry = false;
		int time = Integer.valueOf(tv.getText().toString());
		time--;
		if (time < 0) { //进位
			isCarry = true;
			time = 5;
			tv.setText("" + time);
		} else {
			tv.setText("" + time);
		}
		return isCarry;
	}
	
	/**
	 * view的时间做减法后判断进位
	 * @return
	 */
	private boolean isCarry4Decade(TextView tv){
		// Wraps to 5 because the tens of seconds and minutes range over 0 to 5; returns true when
		// the next digit left must be decremented.
		boolean isCarry = false;
		int time = Integer.valueOf(tv.getText().toString());
		time--;
		if (time < 0) { //进位
			isCarry = true;
			time = 5;
			tv.setText("" + time);
		} else {
			tv.setText("" + time);
		}
		return isCarry;
	}
	
	/**
	 * Units wrap to 9 on underflow and report a borrow, e.g. 0 becomes 9 and returns true, 3
	 * becomes 2 and returns false.
	 */
	private boolean isCarry4Unit(TextView tv){
		boolean isCarry = false;
		int time = Integer.valueOf(tv.getText().toString());
		time--;
		if (time < 0) { //进位
			isCarry = true;
			time = 9;
			tv.setText("" + time);
		} else {
			tv.setText("" + time);
		}
		return isCarry;
	}

	public void setTimer(Timer mTimer) {
		this.mTimer = mTimer;
	}
	
	public Timer getTimer(){
		return mTimer;
	}

	public void setHandler(Handler handler){
		mHandler = handler;
	}
	
	public TextView getTv_hour_hundred() {
		return tv_hour_hundred;
	}

	public TextView getTv_hour_decade() {
		return tv_hour_decade;
	}

	public TextView getTv_hour_unit() {
		return tv_hour_unit;
	}

	public TextView getTv_min_decade() {
		return tv_min_decade;
	}

	public TextView getTv_min_unit() {
		return tv_min_unit;
	}

	public TextView getTv_sec_decade() {
		return tv_sec_decade;
	}

	public TextView getTv_sec_unit() {
		return tv_sec_unit;
	}	

	
}
