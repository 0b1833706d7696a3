/*
 * Callback that reports a single boolean saying whether HD is chosen.
 */
package com.velmefen.seeyou.ui.listener;

public interface OnPhotoHDListener {
    public void onResult(boolean isHD);
}
