/*
 * Forwards navigation, account-binding and activity lifecycle events to one registered
 * IUtilEventDispatchListener through a shared singleton, so callers need no reference to the
 * implementation. Every call is a silent no-op until registerEventListener has set a listener.
 */
package com.velmefen.seeyou.ui.activity.event;

import android.app.Activity;
import android.content.Context;

/**
 * 辅助工具---事件分发处理
 *
 */
public class UtilEventDispatcher {

	private static UtilEventDispatcher instance;

	/**
	 * Only one listener is held, and registering again replaces it.
	 */
	private IUtilEventDispatchListener mListener;

	/**
	 * 获取UtilEventDispatcher实例
	 * @return UtilEventDispatcher
	 */
	public synchronized static UtilEventDispatcher getInstance(){
		// Synchronized so that concurrent first calls create only one instance.
		if(instance == null){
			instance = new UtilEventDispatcher();
		}
		return instance;
	}

	/**
	 * 注册IUtilEventDispatchListener事件实例
	 */
	public void registerEventListener(IUtilEventDispatchListener listener){
		// Passing null unregisters the listener, and later calls become no-ops.
		mListener = listener;
	}

	/**
	 * 跳转到账号绑定页面
	 * @param bEnterMain 登录成功或取消是否进入首页
	 */
	public void jumptoLogin(Context context, boolean bEnterMain){
		if(mListener != null){
			mListener.jumpToLogin(context, bEnterMain);
		}
	}

	/**
	 * 跳转到消息
	 */
	public void jumptoMessage(Context context) {
		if(mListener != null){
			mListener.jumpToMessage(context);
		}
	}

	/**
	 * 绑定新浪微博成功后，设置用户名
	 */
	public void setBindingSinaUserName(Context context, String sinaScreenName) {
		if(mListener != null){
			mListener.setBindingSinaUserName(context, sinaScreenName);
		}
	}

	/**
	 * 绑定QQ成功后，设置用户名
	 */
	public void setBindingQQUserName(Context context, String qqScreenName) {
		if(mListener != null){
			mListener.setBindingQQUserName(context, qqScreenName);
		}
	}

	/**
	 * 返回到首页
	 */
	public void backToMainActivity(Context context) {
		if(mListener != null){
			mListener.backToMainActivity(context);
		}
	}

	/**
	 * activity生命周期回调
	 * @param bRefresh 是否刷新界面
	 */
	public void activityOnResume(Activity context, boolean bRefresh) {
		// Lifecycle and notification calls catch and print listener exceptions so they do not
		// reach the calling activity; the navigation and binding calls do not catch.
		try {
			if(mListener != null){
				mListener.activityOnResume(context, bRefresh);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * activity生命周期回调
	 */
	public void activityOnRestart(Activity context) {
		try {
			if(mListener != null){
				mListener.activityOnRestart(context);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Activity生命周期回调
	 */
	public void activityOnStop(Activity context) {
		try {
			if(mListener != null){
				mListener.activityOnStop(context);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 移除消息中心通知
	 */
	public void hideWMMsg(Activity context) {
		try {
			if(mListener != null){
				mListener.hideWMMsg(context);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
