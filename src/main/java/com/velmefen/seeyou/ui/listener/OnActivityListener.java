/*
 * No-argument callback whose name ties it to an activity finishing.
 */
package com.velmefen.seeyou.ui.listener;

public interface OnActivityListener {
    public void OnActivityFinish();
}
