/*
 * Declares the navigation callbacks search screens need, namely login, nickname setup and a user's
 * profile, which SearchEventDispatcher forwards to.
 */
package com.velmefen.seeyou.search.event;

import android.content.Context;

import com.velmefen.seeyou.ui.listener.OnFollowListener;

public abstract interface ISearchEventDispatchListener
{
  public abstract void jumpToLogin(Context context, boolean bEnterMain);

  public abstract void jumpToNickNameActivity(Context context);

  public abstract void jumpToPersonActivity(Context context, int friendId, int formID, OnFollowListener listener);
}
