/*
 * Callbacks an app supplies for login outcomes (success, failure, cancel, registration and account
 * switch), extending the shared base login listener.
 */
package com.velmefen.fitness.component.listener;

import android.app.Activity;

public interface BaseLoginListener extends com.velmefen.seeyou.ecoUtil.BaseLoginListener {
	public void onLoginSuccess(Activity mContext);
	public void onLoginFailed(Activity activity);
	public void onCancle();
	public void onRegister();  //注册
	/**
	 * 切换账号回调
	 * @param context 
	 * @param oldAccount 切换前账号名
	 */
	public void onSwitchAccount(Activity context, String oldAccount);
}
