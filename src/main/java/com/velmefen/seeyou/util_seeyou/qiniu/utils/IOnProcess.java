/*
 * Callback receiving progress as current and total long counts.
 */
package com.velmefen.seeyou.util_seeyou.qiniu.utils;

public interface IOnProcess {
    public void onProcess(long current, long total);
}
