/*
 * Item-click callback that takes the clicked row's position.
 */
package com.velmefen.seeyou.ui.listener;

public interface onItemClick {
    /**
     * 列表项第position项被点击
     */
    public void onItemClickListener(int position);
}
