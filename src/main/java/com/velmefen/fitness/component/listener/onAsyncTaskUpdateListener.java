/*
 * Callback delivering an async task's result, tagged by an event string.
 */
package com.velmefen.fitness.component.listener;

/**
 * @ClassName: onAsyncTaskUpdateListener
 * @Description: 返回主线程刷新数据
 */
public interface onAsyncTaskUpdateListener {

	public void getData(Object result, String event);

}
