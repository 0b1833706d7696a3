/*
 * Receives a row position and a flag: true expands that row's text, false collapses it.
 */
package com.velmefen.seeyou.ui.listener;

// 点击评论列表内容，展开或收缩
public interface OnItemTextExpandListener {
    public void onResult(int position, boolean expand);
}
