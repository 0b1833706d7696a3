/*
 * Save-result callback carrying a success flag and the saved file's path.
 */
package com.velmefen.seeyou.ui.listener;

public interface OnSaveBitmapListener {
    public void OnSaveResult(boolean isSaveSuccess, String filePath);
}
