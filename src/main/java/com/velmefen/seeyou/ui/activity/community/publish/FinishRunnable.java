/*
 * Runnable that, when run, finishes the activity held by the send task it was built with.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

class FinishRunnable implements Runnable {
	final PublishActivity.SendTask sendTask;

	FinishRunnable(PublishActivity.SendTask sendTask) {
		this.sendTask = sendTask;
	}

	@Override
	public void run() {
		this.sendTask.activity.finish();
	}
}
