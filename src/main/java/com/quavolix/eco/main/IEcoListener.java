/*
 * Contract that the host side implements and registers with EcoController through regIEcoListener.
 * The controller forwards each call here, passing its stored Context to methods that take one and
 * the caller's Activity to those that open screens or touch UI.
 */
package com.quavolix.eco.main;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.ecoUtil.BaseLoginListener;
import com.velmefen.seeyou.ecoUtil.model.O2OUCoinModel;
import com.velmefen.seeyou.ui.view.RoundedImageView;
import com.quavolix.eco.view.CustomWebView;

import org.json.JSONObject;

public interface IEcoListener {
	
	public O2OUCoinModel getO2OUCoinModelFromCache(Context mContext);
	
	public O2OUCoinModel getO2OUCoinModelFromNetSaveInCache(Context mContext);
	
	/**
	 * Sign status codes are plain ints. EcoController substitutes 0 when no listener exists, and
	 * setUserSignStatusCode receives whatever code the controller's caller passed.
	 */
	public int getUserSignStatusCode(Context mContext);
	
	public int getPhoneSignStatusCode(Context mContext);
	
	public boolean checkLogin(Activity mActivity,String str);
	
	public void toUCoinDetailActivity(Activity context, int signCode);
	
	public Object getUCoinSignInInfo(Context mContext);
	
	public void setUserSignStatusCode(Context mContext,int signStatusCode);
	
	public boolean isUserChanged(Context mContext);

	void doLogin(Activity act, BaseLoginListener loginListener);

	/**
	 * 处理分享
	 * @param act
	 * @param code
	 * @param content
     * @return
     */
	public boolean doWebHandleShare(Activity act, int code, JSONObject content);

	/**
	 * 处理返回首页的弹窗
	 * @param act
	 * @param bReCount
     */
	public void handleShowWmMessageBox(Activity act, boolean bReCount);

	/**
	 * 额外的操作
	 * @param act
	 * @param mWebView
	 * @param bRefresh
	 * @param operationKey
     */
	public void WebExcuteExtendOperation(Activity act,CustomWebView mWebView,boolean bRefresh,int operationKey,Object object);

	/**
	 * 显示头像
	 * @param act
	 * @param ImageView
     */
	public void showUserPhoto(Activity act,RoundedImageView ImageView);

	/**跳转到U币页面*/
    public void toUCoinActivity(Activity context);

	/**
	 * Receives the link, redirect and shop fields unchanged from EcoController.jumpActivity.
	 */
	public void jumpActivity(Activity act, int linkType, String linkValue, String source, int redirectType,
			String redirectUrl, int shopType);

	public String getUserName(Context context);
}
