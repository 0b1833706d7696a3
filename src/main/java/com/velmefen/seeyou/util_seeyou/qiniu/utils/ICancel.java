/*
 * Contract for cancelling work, with a flag choosing whether callbacks fire.
 */
package com.velmefen.seeyou.util_seeyou.qiniu.utils;

public interface ICancel {
    public boolean cancel(boolean notifyCallback);
}
