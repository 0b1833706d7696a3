/*
 * Callback that delivers a single untyped Object to whoever registered it.
 */
package com.velmefen.seeyou.ui.listener;

public interface OnCallBackListener {
    public void OnCallBack(Object obj);
}
