/*
 * Wraps one SeeyouThreadPoolExecutor, built from the given pool settings, and hands each submitted
 * FutureTask to it.
 */
package com.velmefen.seeyou.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TaskServer
{
    /**
     * Created once in the constructor, so each TaskServer, and thus each task group, has its own
     * executor.
     */
    private SeeyouThreadPoolExecutor executor;

    public TaskServer(int corePoolSize, int maximumPoolSize,long keepAliveTime,
            TimeUnit unit, BlockingQueue<Runnable> workQueue,
            ThreadFactory threadFactory,
            RejectedExecutionHandler handler)
    {
        executor = new SeeyouThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);

    }
    public void submit(FutureTask task)
    {
        executor.submit(task);
    }
}
