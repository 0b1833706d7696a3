/*
 * Callback giving either a boolean result or a bare failure signal, with no detail.
 */
package com.velmefen.seeyou.ui.activity.community.listener;

public interface ICircleListener {
	public void onResult(boolean bResult);
	public void onFail();
}
