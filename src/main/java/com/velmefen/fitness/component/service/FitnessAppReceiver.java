package com.velmefen.fitness.component.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velmefen.fitness.component.controller.ApplicationController;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;

/**
 * 该类仅用于记录app是否在前台、后台
 */
public class FitnessAppReceiver extends BroadcastReceiver {
	private String TAG = FitnessAppReceiver.class.getSimpleName();
	private Context mContext;

	public FitnessAppReceiver(Context context) {
		this.mContext = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			Use.trace(TAG, " --action：" + action);
			// Screen on falls through with no effect. Screen off marks the app as in background,
			// unlock marks it as back in foreground.
			if (StringUtil.isEqual(action, Intent.ACTION_SCREEN_OFF)) // 接收屏幕灭屏广播
			{
				ApplicationController.getInstance().setAppInbackground(context, true);
			} else if (StringUtil.isEqual(action, Intent.ACTION_USER_PRESENT)) // 接收用户解锁广播
			{
				ApplicationController.getInstance().setAppInbackground(context, false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
