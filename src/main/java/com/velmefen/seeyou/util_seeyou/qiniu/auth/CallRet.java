/*
 * Callback base for an upload. onInit, onProcess and onPause do nothing by default, while
 * subclasses must handle the success bytes and the failure.
 */
package com.velmefen.seeyou.util_seeyou.qiniu.auth;

import com.velmefen.seeyou.util_seeyou.qiniu.utils.IOnProcess;

public abstract class CallRet implements IOnProcess {

	public void onInit(int idx) {

	}

	@Override
	public void onProcess(long current, long total) {

	}

	public void onPause(Object tag) {

	}

	public abstract void onSuccess(byte[] obj);

	public abstract void onFailure(Exception ex);
}
