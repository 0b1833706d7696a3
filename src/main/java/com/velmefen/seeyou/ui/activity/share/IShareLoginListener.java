/*
 * Callbacks that a third-party login flow reports to: the user name, a Sina or QQ token, or an
 * error.
 */
package com.velmefen.seeyou.ui.activity.share;

import com.velmefen.seeyou.util_seeyou.openapi.Token;

/**
 * 第三方平台认证回调
 *
 */
public interface IShareLoginListener {
	/**
	 * 授权成功后，获取用户名
	 * @param type 平台类型
	 */
	public void onUserNameGet(int type, String txt);

	/**
	 * 新浪认证成功
	 */
	public void onSinaLogin(Token mSina);
	
	/**
	 * QQ认证成功
	 */
	public void onQzoneLogin(Token mQzone);
	
	/**
	 * Reports a failure as a numeric code plus text.
	 */
	public void onError(int error, String errorInfo);

}
