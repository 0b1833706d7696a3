/*
 * Process-wide publish-subscribe hub: listeners register once, and doListener sends each integer
 * key with an untyped payload to all of them in registration order. Each listener must check the
 * key itself and cast the payload to the type agreed for that key.
 */
package com.velmefen.fitness.component.listener;

import java.util.LinkedList;
import java.util.List;

/**
 * 通用的监听控制器
 * 对于监听的key，需要在定义一个类来存储
 * 就是说，如果你的工程要使用如果类型的监听
 * 需要自定一下监听时使用的key
 * 
 */
public class CallListenerController {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	static CallListenerController mControll;
	List<OnCallBackListener> mListeners = new LinkedList<OnCallBackListener>();

	public static CallListenerController getInstance() {
		if (mControll == null) {
			mControll = new CallListenerController();
		}
		return mControll;
	}

	public interface CallBackKey {
		/** 刷新首页 */
		public final static int REFRESH_HOME = -250;
		/** 切换头像监听 */
		public final static int SWITCH_PHOTO_CHANGE = -254;
		/** 修改用户信息监听 */
		public final static int PROFILE_CHANGE = -253;
		/** 刷新日历页面 */
		public final static int REFRESH_DATE = -252;
		/** 记录日历页面 */
		public final static int RECORD_DATE = -251;
	}

	public interface OnCallBackListener {
		/**
		 * @param key CallBackKey.X
		 * @param object 回调对象，具体数据类型议定，灵活运用
		 * 你需要将这个对象进行转换之后才能够使用
		 * 比如 **data = (**)object;
		 */
		public void excuteCallBack(int key, Object object);
	}

	/**
	 * 注册监听
	 * @param listener
	 */
	public void registerCallBackListener(OnCallBackListener listener) {
		// A duplicate registration is ignored, judged by equals, so a listener is called at most
		// once per event.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	/**
	 * 取消监听
	 * @param listener
	 */
	public void unRegisterCallBackListener(OnCallBackListener listener) {
		if (mListeners.contains(listener)) {
			mListeners.remove(listener);
		}
	}

	/**
	 * 执行回调方法
	 * @param operationKey 监听的key
	 * @param object 额外的数据
	 */
	public void doListener(int operationKey, Object object) {
		if (mListeners != null) {
			// Iterating a copy lets a listener register or unregister during dispatch without
			// disturbing this round.
			List<OnCallBackListener> snapshot = new LinkedList<OnCallBackListener>(mListeners);
			for (int i = 0; i < snapshot.size(); i++) {
				OnCallBackListener listener = snapshot.get(i);
				if (listener != null) {
					// An exception from one listener is printed, and the remaining listeners still
					// run.
					try {
						listener.excuteCallBack(operationKey, object);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}
}
