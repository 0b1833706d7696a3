/*
 * A ThreadPoolExecutor that adds nothing of its own: every argument goes straight to the
 * superclass, so queueing, growth past the core size and rejection follow the queue and handler
 * passed in.
 */
package com.velmefen.seeyou.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * TaskServer 使用的线程池
 */
public class SeeyouThreadPoolExecutor extends ThreadPoolExecutor {

	public SeeyouThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
			TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
			RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
	}
}
