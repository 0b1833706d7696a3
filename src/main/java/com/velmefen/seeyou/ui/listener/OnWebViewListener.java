/*
 * Callback that reports a web view state as a single int code.
 */
package com.velmefen.seeyou.ui.listener;

public interface OnWebViewListener {
    public void onResult(int state);
}
