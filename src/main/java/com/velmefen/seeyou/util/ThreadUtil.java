/*
 * Runs caller-supplied work through TaskForAll, a SeeyouAsyncTask subclass, and can show a
 * progress dialog while it runs. Each addTask method builds a new task and executes it at once.
 * The task gets a group label, the dialog message (used as both task name and dialog text) and a
 * type code. TaskForAll calls ITasker.onExcute from doInBackground, dismisses the dialog, and then
 * hands the return value (or null if onExcute threw) to ITasker.onFinish. The dialog appears only
 * when the message is non-empty and the given context is an Activity.
 */
package com.velmefen.seeyou.util;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.task.SeeyouAsyncTask;

import java.util.concurrent.ExecutorService;

public class ThreadUtil {
	private final static int POOL_SIZE = 5;

	private static ExecutorService multiExecutorService = null;
	private static ExecutorService multiExecutorServiceTcp = null;


	/**
	 * Maps the two flags to a type code: IO with a message gives 2, IO without gives 3, non-IO
	 * with a message gives 0, non-IO without gives 1.
	 */
	private static int getTaskType(boolean isIO, String dialogMsg) {
		int type = 0;
		if (isIO) {
			if (!StringUtil.isNull(dialogMsg)) {
				type = 2;//IO dialog
			} else {
				type = 3;
			}
		} else {
			if (!StringUtil.isNull(dialogMsg)) {
				type = 0;//网络类型 弹出dialog
			} else {
				type = 1;//网络类型 不弹出dialog
			}
		}
		return type;
	}

	public static void addTaskForHome(Context mContext, boolean iO, String dialogMsg, ITasker iHttpTasker) {
		// dialogMsg is passed twice: once as the task name, once as the dialog text.
		TaskForAll task = new TaskForAll("home",
				dialogMsg, getTaskType(iO, dialogMsg), mContext, dialogMsg, iHttpTasker);
		task.execute(new Void[]{});
	}

	public static void addTaskForCalendar(Context mContext, boolean iO, String dialogMsg, ITasker iHttpTasker) {
		TaskForAll task = new TaskForAll("calendar",
				dialogMsg, getTaskType(iO, dialogMsg), mContext, dialogMsg, iHttpTasker);
		task.execute(new Void[]{});
	}

	public static void addTaskForCommunity(Context mContext, boolean iO, String dialogMsg, ITasker iHttpTasker) {
		TaskForAll task = new TaskForAll("community",
				dialogMsg, getTaskType(iO, dialogMsg), mContext, dialogMsg, iHttpTasker);
		task.execute(new Void[]{});
	}

	public static void addTaskForTodaySale(Context mContext, boolean iO, String dialogMsg, ITasker iHttpTasker) {
		TaskForAll task = new TaskForAll("sale",
				dialogMsg, getTaskType(iO, dialogMsg), mContext, dialogMsg, iHttpTasker);
		task.execute(new Void[]{});
	}
	public static void addTaskForDynamic(Context mContext, boolean iO, String dialogMsg, ITasker iHttpTasker) {
		TaskForAll task = new TaskForAll("dynamic",
				dialogMsg, getTaskType(iO, dialogMsg), mContext, dialogMsg, iHttpTasker);
		task.execute(new Void[]{});
	}

	public static void addTaskForOther(Context mContext, boolean iO, String dialogMsg, ITasker iHttpTasker) {
		TaskForAll task = new TaskForAll("other",
				dialogMsg, getTaskType(iO, dialogMsg), mContext, dialogMsg, iHttpTasker);
		task.execute(new Void[]{});
	}

	/**
	 * 例子 2在背景执行的网络任务 不需要dialog
	 *
	 * @param mContext
	 * @param iHttpTasker
	 */
	public static void addTaskForBacgroundNetwork(Context mContext, ITasker iHttpTasker) {
		// Fixed type 1 and an empty message, so no dialog is shown.
		TaskForAll task = new TaskForAll("task_bg_network",
				"", 1, mContext, "", iHttpTasker);
		task.execute(new Void[]{});
	}

	/**
	 * 例子 3在背景执行的IO任务
	 *
	 * @param mContext
	 * @param iHttpTasker
	 */
	public static void addTaskForIO(Context mContext, String dialogMsg, ITasker iHttpTasker) {
		// The type is fixed at 2 whatever dialogMsg holds; the dialog still depends only on
		// dialogMsg being non-empty and the context being an Activity.
		TaskForAll task = new TaskForAll("task_io",
				dialogMsg, 2, mContext, dialogMsg, iHttpTasker);
		task.execute(new Void[]{});
	}

	/**
	 * Unlike the static helpers, this one and addTask need a ThreadUtil instance.
	 */
	public void addTaskForActivity(Context mContext, String dialogMsg, ITasker iHttpTasker) {//例子1 在一个Activity执行多个任务
		TaskForAll task = new TaskForAll("task_test1",
				dialogMsg, 2, mContext, dialogMsg, iHttpTasker);

		task.execute(new Void[]{});
	}

	public void addTask(Context mContext, ITasker iHttpTasker) {//例子1 不同Activity执行同一个任务
		TaskForAll task = new TaskForAll("task_test2",
				"", 2, mContext, "", iHttpTasker);
		task.execute(new Void[]{});
	}

	/**
	 * onExcute is called from doInBackground; onFinish receives its return value, or null when
	 * onExcute threw.
	 */
	public interface ITasker {
		Object onExcute();

		void onFinish(Object object);
	}

	private static class TaskForAll extends SeeyouAsyncTask<Void, Void, Object> {
		public  ITasker itasker;
		public  String dialogMsg;
		public  Activity mActivity;
		public  Context mContext;

		public TaskForAll(String taskGroupName, String taskName, int taskType,
		                  Context context, String dialogMsg, ITasker iTasker) {
			super( taskGroupName,  taskName,  taskType);
			this.itasker = iTasker;
			this.dialogMsg = dialogMsg;

			// Only an Activity can host the dialog, so a non-Activity context leaves mActivity
			// null and no dialog is shown; mContext always holds the application context.
			if (context instanceof Activity) {
				mActivity = (Activity) context;
			}
			mContext = context.getApplicationContext();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Failures while showing the dialog are caught, so the task still runs.
				if (!StringUtil.isNull(dialogMsg) && mActivity != null) {
					PhoneProgressDialog.showRoundDialog(mActivity, dialogMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
				return itasker.onExcute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				super.onPostExecute(result);
				// The dialog is dismissed whether or not one was shown, before onFinish runs.
				PhoneProgressDialog.dismissDialog();
				itasker.onFinish(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onCancelled() {
			try {
				super.onCancelled();
				// On cancellation only the dialog is dismissed; onFinish is not called.
				PhoneProgressDialog.dismissDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
