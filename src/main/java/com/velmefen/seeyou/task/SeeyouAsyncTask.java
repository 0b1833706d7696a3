/*
 * execute stores the parameters, runs onPreExecute on the caller's thread and passes the task to
 * TaskManager. The FutureTask built in the constructor then calls doInBackground with those
 * parameters. When the future completes, whether normally, by exception or by cancel, done() posts
 * one Runnable to the main-thread Handler. That Runnable picks onCancelled or onPostExecute from
 * the cancelled flag. mParams must be set before submission, since the background call reads it.
 */
package com.velmefen.seeyou.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 与 AsyncTask 用法相同的异步任务，但交给 TaskManager 按分组和类型执行：
 * onPreExecute 在调用 execute 的线程上，doInBackground 在线程池里，
 * onPostExecute / onCancelled 在主线程上。
 * 类型：0 网络带对话框，1 网络无对话框，2 IO 带对话框，3 IO 无对话框。
 */
public abstract class SeeyouAsyncTask<Params, Progress, Result> {

	/**
	 * Static and bound to the main looper, so every task's finishing callback runs on the main
	 * thread.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	private final String mGroupName;
	private final String mTaskName;
	private final int mTaskType;
	private final AtomicBoolean mCancelled = new AtomicBoolean(false);
	private Params[] mParams;
	private final FutureTask<Result> mFuture;

	public SeeyouAsyncTask(String groupName, String taskName, int taskType) {
		mGroupName = groupName;
		mTaskName = taskName;
		mTaskType = taskType;
		mFuture = new FutureTask<Result>(new Callable<Result>() {
			@Override
			public Result call() throws Exception {
				return doInBackground(mParams);
			}
		}) {
			@Override
			protected void done() {
				// If doInBackground threw, result stays null and onPostExecute still runs,
				// receiving null.
				Result result = null;
				try {
					result = get();
				} catch (CancellationException e) {
					mCancelled.set(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				postFinish(result);
			}
		};
	}

	public String getGroupName() {
		return mGroupName;
	}

	public String getTaskName() {
		return mTaskName;
	}

	public int getTaskType() {
		return mTaskType;
	}

	public FutureTask getmFuture() {
		return mFuture;
	}

	public final SeeyouAsyncTask<Params, Progress, Result> execute(Params... params) {
		mParams = params;
		onPreExecute();
		TaskManager.getInstance().sumbit(this);
		return this;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		// Set before cancelling the future so the posted check already sees it; done() also sets
		// it when get() reports cancellation.
		mCancelled.set(true);
		return mFuture.cancel(mayInterruptIfRunning);
	}

	public final boolean isCancelled() {
		return mCancelled.get();
	}

	private void postFinish(final Result result) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isCancelled()) {
					onCancelled();
				} else {
					onPostExecute(result);
				}
			}
		});
	}

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	protected void onCancelled() {
	}
}
