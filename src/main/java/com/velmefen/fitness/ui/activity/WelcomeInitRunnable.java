/*
 * Calls the welcome activity's initLogic when run, unless that activity's destroyed flag has been
 * set by then.
 */
package com.velmefen.fitness.ui.activity;

class WelcomeInitRunnable implements Runnable {
	final WelcomeActivity welcomeActivity;
	
	WelcomeInitRunnable(WelcomeActivity weActivity) {
		this.welcomeActivity = weActivity;
	}

	@Override
	public void run() {
		if(!welcomeActivity.bActivityDestory)
			welcomeActivity.initLogic();
	}
	
}
