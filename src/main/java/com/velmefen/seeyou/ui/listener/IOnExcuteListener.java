/*
 * Callback that hands one untyped result object back to its caller.
 */
package com.velmefen.seeyou.ui.listener;

public interface IOnExcuteListener {
    public void onResult(Object obj);
}
