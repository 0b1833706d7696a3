/*
 * Login type codes; ShareLoginController also uses them as the state that picks the listener
 * callback.
 */
package com.velmefen.seeyou.ui.activity.share;

public class ShareLoginType {

	/**
	 * qq登陆
	 */
	public static final int QZONE_LOGIN = 1;
	/**
	 * 新浪登陆
	 */
	public static final int SINA_LOGIN = 2;

	public static final int XIU_LOGIN = 3;

	/**
	 * 登陆错误
	 */
	public static final int LOGIN_ERROR = -1;
}
