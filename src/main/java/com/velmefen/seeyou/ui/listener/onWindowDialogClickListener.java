/*
 * Two-button dialog callback: onOk for confirming and onCancle for cancelling.
 */
package com.velmefen.seeyou.ui.listener;

public interface onWindowDialogClickListener {
    public void onOk();

    public void onCancle();
}
