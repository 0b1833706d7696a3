/*
 * Process-wide holder for one ISearchEventDispatchListener: the app registers an implementation,
 * and search code calls the jump methods, which forward to it. Until a listener is registered
 * every call does nothing.
 */
package com.velmefen.seeyou.search.event;

import android.content.Context;

import com.velmefen.seeyou.ui.listener.OnFollowListener;

/**
 * 抽取搜索页面点击事件
 * 
 */
public class SearchEventDispatcher
{
  private static SearchEventDispatcher instance;
  private ISearchEventDispatchListener mListener;

  /**
   * Lazily creates the single instance; synchronized so two threads cannot each create one.
   */
  public static synchronized SearchEventDispatcher getInstance()
  {
    if (instance == null)
      instance = new SearchEventDispatcher();
      return instance;
    }

  public void registerEventListener(ISearchEventDispatchListener listener)
  {
    // Replaces any earlier listener, so only the last one registered receives calls.
    this.mListener = listener;
  }

  public void jumptoLogin(Context context, boolean bEnterMain)
  {
    if (this.mListener != null)
      this.mListener.jumpToLogin(context, bEnterMain);
  }

  public void jumpToNickNameActivity(Context context)
  {
    if (this.mListener != null)
      this.mListener.jumpToNickNameActivity(context);
  }

  public void jumpToPersonActivity(Context context, int friendId, int formID, OnFollowListener listener)
  {
    if (this.mListener != null)
      this.mListener.jumpToPersonActivity(context, friendId, formID, listener);
  }
}
