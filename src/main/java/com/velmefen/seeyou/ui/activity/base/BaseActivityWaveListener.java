/*
 * Implements the title bar's wave-hide callback for a BaseActivity with an empty body.
 */
package com.velmefen.seeyou.ui.activity.base;

class BaseActivityWaveListener implements TitleBarCommon.OnWaveSetListener {
	final BaseActivity activity;
	BaseActivityWaveListener(BaseActivity a){
		this.activity = a;
	}
	@Override
	public void onSetWaveHide() {
	}
}
