/*
 * Reports an unread message count and whether a system notification is pending.
 */
package com.velmefen.seeyou.ui.listener;

public interface OnMsgCountListener {
    public void onMsgCount(int msgCount, boolean hasSysNotify);
}
