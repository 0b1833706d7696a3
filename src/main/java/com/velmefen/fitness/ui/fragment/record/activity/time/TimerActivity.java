/*
 * Runs the timer screen: the base activity inflates layout_timer, onCreate sets the title and
 * makes the title bar's right button close the screen, and onStop sets a flag in the application
 * controller through setShowTimerAlertDialg.
 */
package com.velmefen.fitness.ui.fragment.record.activity.time;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.ApplicationController;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.UtilSaver;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

@SuppressLint("NewApi")
public class TimerActivity extends BaseActivity{
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.layout_timer;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The flag is false when the whole app has moved to the background and true when only this
		// screen has stopped while the app stays in front.
		if(UtilSaver.isIsAppInBackgroud()){//程序 处于后台   onStop
			ApplicationController.getInstance().setShowTimerAlertDialg(false);
		}else{											//程序间跳转  onStop
			ApplicationController.getInstance().setShowTimerAlertDialg(true);
		}
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTitle returns the title bar, so the right button listener is chained onto it, and
		// that listener only finishes this activity.
		getTitleBar().setTitle("计时器").setRightButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				finish();
			}
		});
	}

	
}
