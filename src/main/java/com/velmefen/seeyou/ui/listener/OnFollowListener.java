/*
 * Callback that receives an int user id for a follow action.
 */
package com.velmefen.seeyou.ui.listener;

public interface OnFollowListener {
    public void OnFollow(int userId);
}
