/*
 * Process-wide publish–subscribe for operation codes. Listeners register on the single instance,
 * and doNotificationExtendOperation calls each one synchronously on the calling thread with the
 * code and its payload.
 */
package com.velmefen.seeyou.util;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 模块间的扩展操作通知：发送一个操作码和数据，所有注册的监听者在发送线程上收到
 */
public class ExtendOperationController {

	private static ExtendOperationController instance;

	/**
	 * Copy-on-write, so dispatch walks a snapshot and listeners may register or unregister during
	 * a callback.
	 */
	private final CopyOnWriteArrayList<ExtendOperationListener> listeners = new CopyOnWriteArrayList<ExtendOperationListener>();

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ExtendOperationController getInstance() {
		if (instance == null) {
			instance = new ExtendOperationController();
		}
		return instance;
	}

	public void registerExtendOperationListener(ExtendOperationListener listener) {
		// Null and already-registered listeners are ignored, so each listener is called once per
		// notification.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterExtendOperationListener(ExtendOperationListener listener) {
		listeners.remove(listener);
	}

	public void doNotificationExtendOperation(int operationKey, Object object) {
		for (ExtendOperationListener listener : listeners) {
			// Each call is guarded separately, so one listener throwing does not stop delivery to
			// the others.
			try {
				listener.excuteExtendOperation(operationKey, object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public interface ExtendOperationListener {
		void excuteExtendOperation(int operationKey, Object object);
	}
}
