package com.velmefen.seeyou.ui.activity.event;

import android.app.Activity;
import android.content.Context;

/**
 * 辅助分发事件接口
 *
 */
public interface IUtilEventDispatchListener {

	/**
	 * 跳转到账号绑定页面
	 * @param bEnterMain 登录成功或取消是否进入首页
	 */
	public void jumpToLogin(Context context, boolean bEnterMain);

	/**
	 * 跳转到消息
	 */
	public void jumpToMessage(Context context);

	/**
	 * 绑定新浪微博成功后，设置用户名
	 */
	public void setBindingSinaUserName(Context context, String sinaScreenName);

	/**
	 * 绑定QQ成功后，设置用户名
	 */
	public void setBindingQQUserName(Context context, String qqScreenName);

	/**
	 * 返回到首页
	 */
	public void backToMainActivity(Context context);

	/**
	 * activity生命周期回调
	 * @param bRefresh 是否刷新界面
	 */
	public void activityOnResume(Activity context, boolean bRefresh);

	/**
	 * activity生命周期回调
	 */
	public void activityOnRestart(Activity context);

	/**
	 * Activity生命周期回调
	 */
	public void activityOnStop(Activity context);

	/**
	 * 移除消息中心通知
	 */
	public void hideWMMsg(Activity context);
}
