/*
 * A singleton stack of live activities. Each push moves the activity to the top, and every read
 * first drops entries that are finishing or destroyed.
 */
package com.velmefen.seeyou.util;

import android.app.Activity;
import android.os.Build;

import java.util.Iterator;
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
		removeFinished();
		// Removing the activity first keeps each one in the stack at most once, so pushing it
		// again moves it to the top.
		activityStack.remove(activity);
		activityStack.push(activity);
	}


	/** 最后打开的界面，没有时为 null */
	public synchronized Activity currentActivity() {
		removeFinished();
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/** 最早打开的界面，没有时为 null */
	public synchronized Activity getFirstActivity() {
		removeFinished();
		return activityStack.isEmpty() ? null : activityStack.firstElement();
	}

	private void removeFinished() {
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity a = it.next();
			// isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
			if (a.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && a.isDestroyed())) {
				it.remove();
			}
		}
	}
}
