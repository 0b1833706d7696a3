/*
 * Save-result callback carrying a success flag, the item's list index and its file path.
 */
package com.velmefen.seeyou.ui.listener;

public interface OnSaveBitmapListListener {
    public void OnSaveResult(boolean isSaveSuccess, int index, String filePath);
}
