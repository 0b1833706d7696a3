package com.velmefen.seeyou.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈：记录打开的界面
 */
public class ScreenManager {

	private static ScreenManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	public synchronized void pushActivity(Activity activity) {
		activityStack.remove(activity);
		activityStack.push(activity);
	}


	/** 最后打开的界面，没有时为 null */
	public synchronized Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/** 最早打开的界面，没有时为 null */
	public synchronized Activity getFirstActivity() {
		return activityStack.isEmpty() ? null : activityStack.firstElement();
	}
}
