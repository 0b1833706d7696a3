package com.velmefen.seeyou.util.http;

import android.os.Handler;
import android.os.Message;

/**
 * 接收 http 错误提示的全局 Handler（由 Application 设置）
 */
public class HttpHandler {

	private static Handler handler;

	public static void setHandler(Handler mHandler) {
		handler = mHandler;
	}

	/**
	 * 发送一条提示，没有设置 Handler 时忽略
	 */
	static void sendMessage(int what, Object obj) {
		if (handler != null) {
			Message message = handler.obtainMessage(what, obj);
			handler.sendMessage(message);
		}
	}
}
