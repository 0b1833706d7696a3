/*
 * Callback that hands over a Bitmap for a notification to its listener.
 */
package com.velmefen.seeyou.ui.listener;

import android.graphics.Bitmap;

public interface OnNotifyListener {
    public void OnNotify(Bitmap bitmap);
}
