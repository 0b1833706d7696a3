/*
 * Three per-row callbacks, for click, long click and delete, each given the row's position.
 */
package com.velmefen.seeyou.ui.listener;

public interface OnListViewItemListener {
    public void onItemClick(int position);

    public void onItemLongClick(int position);

    public void onItemDelete(int position);

}
