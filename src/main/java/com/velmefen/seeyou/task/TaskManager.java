/*
 * Routes SeeyouAsyncTask work to thread pools by task type. Types 0 and 1 go to a pool for the
 * task's group, which is created on first use and stored in serverMap. Types 2 and 3 go to the
 * single normalTaskServer built in the constructor, and any other type is dropped. Once serverMap
 * holds SERVER_MAX_SIZE entries, tasks for a new group go to a fallback pool stored under
 * FINAL_SERVER. Every group pool shares one thread factory, one work queue and one rejection
 * policy.
 */
package com.velmefen.seeyou.task;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台使用的任务管理器
 */
public class TaskManager {

	private static final String TAG = "TaskManager";
	
	/**
	 * Pool sizes scale with processor count, e.g. 4 processors give group pools a core of 5 and a
	 * maximum of 9 threads.
	 */
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

	private static final int KEEP_ALIVE = 1;
	
	private static final int SERVER_MAX_SIZE = 8;
	
	/**
	 * The fallback pool is kept in serverMap under this key, so once it exists it counts toward
	 * SERVER_MAX_SIZE.
	 */
	private static final String FINAL_SERVER = "too-many";

	/**
	 * Shared by every pool, so thread numbers run across all pools from 1.
	 */
	private final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "SeeyouAsyncTask #" + mCount.getAndIncrement());
		}
	};

	/**
	 * This single queue instance is passed to every pool that generateUITaskServer creates, so all
	 * group pools draw from the same 128-slot backlog.
	 */
	private final BlockingQueue<Runnable> uiPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);
	private final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<Runnable>(256);

	/**
	 * When a pool's queue is full and it is at its maximum thread count, the oldest queued task is
	 * dropped and the new one is retried.
	 */
	private final RejectedExecutionHandler rejectHandler = new ThreadPoolExecutor.DiscardOldestPolicy();

	private ConcurrentHashMap<String, TaskServer> serverMap = new ConcurrentHashMap<String, TaskServer>();

    private TaskServer normalTaskServer;

	private TaskManager() {
        // With 4 processors this pool has a core of 10 threads, a maximum of 16 and a 2-second
        // keep-alive.
        normalTaskServer = new TaskServer(CORE_POOL_SIZE * 2,
                CPU_COUNT * 4, 2,
                TimeUnit.SECONDS, poolWorkQueue,
                threadFactory, rejectHandler);
	}
	
	private TaskServer generateUITaskServer()
	{
		return new TaskServer(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                TimeUnit.SECONDS, uiPoolWorkQueue,
                threadFactory, rejectHandler);
	}

	/**
	 * The holder class is loaded on the first getInstance call, so the single instance is built
	 * lazily and exactly once.
	 */
	static class Holder {
		static TaskManager taskManager = new TaskManager();
	}

	public static TaskManager getInstance() {
		return Holder.taskManager;
	}
	
	private void submitUITask(String groupName, FutureTask conTemp)
	{
		TaskServer server = serverMap.get(groupName);
		if(server==null)
		{
			// 分组过多时统一交给兜底的执行器
			if(serverMap.keySet().size() >= SERVER_MAX_SIZE)
			{
				Log.e(TAG, "Too many group!!!!------");
				submitToFinalServer(conTemp);
				return;
			}
			server = generateUITaskServer();
			TaskServer tmp;
			// If another thread registered this group first, its pool is used and the one just
			// created here is never given work.
			if((tmp=serverMap.putIfAbsent(groupName,server))!=null)
			{
				server = tmp;
			}
		}
		server.submit(conTemp);
	}
	
	private void submitToFinalServer(FutureTask conTemp)
	{
		TaskServer server = serverMap.get(FINAL_SERVER);
		if(server==null)
		{
			server = generateUITaskServer();
			TaskServer tmp = serverMap.putIfAbsent(FINAL_SERVER, server);
			if(tmp!=null)
			{
				server = tmp;
			}
		}
		server.submit(conTemp);
	}
	
	public void sumbit(SeeyouAsyncTask task)
	{
		String groupName = task.getGroupName();
		FutureTask con = task.getmFuture();
		
		int taskType = task.getTaskType();
		switch(taskType)
		{
			case 0:
			case 1:
				submitUITask(groupName, con);
				Log.d(TAG, "UITask submit!"+task.getGroupName()+" "+task.getTaskName());
				break;
			case 2:
			case 3:
                normalTaskServer.submit(task.getmFuture());
                Log.d(TAG, "NormalTask submit!"+task.getGroupName()+" "+task.getTaskName());
				break;
			// Unknown task types are neither submitted nor logged.
			default:
				break;
		}
	}
}
