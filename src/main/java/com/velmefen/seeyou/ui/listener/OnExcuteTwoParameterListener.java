/*
 * Callback that returns a result object together with a tag for its view.
 */
package com.velmefen.seeyou.ui.listener;

public interface OnExcuteTwoParameterListener {
    public void onResult(Object viewTag, Object obj);
}
