/*
 * Holds the single listener that the host app registers and forwards community navigation requests
 * to it. Every forwarder does nothing, or returns false, when no listener is registered, so
 * community code can call it at any time without its own null checks. Only some of the listener's
 * methods have a forwarder here; the others are reached only through the listener itself.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.ui.listener.OnFollowListener;
import com.velmefen.seeyou.ui.listener.OnPhotoHDListener;
import com.velmefen.seeyou.ui.listener.OnWebViewListener;
import com.velmefen.seeyou.ui.model.CommunityBannerModel;
import com.velmefen.seeyou.ui.view.RoundedImageView;
import com.velmefen.seeyou.util.skin.OnNotifationListener;

/**
 * 社区模块向宿主应用发出的跳转事件，转给注册的监听者
 */
public class CommunityEventDispatcher {

	/**
	 * Created lazily under the class lock in getInstance and kept for the life of the process.
	 */
	private static CommunityEventDispatcher instance;
	private ICommunityEventDispatchListener mListener;

	public static synchronized CommunityEventDispatcher getInstance() {
		if (instance == null)
			instance = new CommunityEventDispatcher();
		return instance;
	}

	/**
	 * 只保留一个监听者，后注册的替换先注册的
	 */
	public void registerEventListener(ICommunityEventDispatchListener listener) {
		// Passing null turns every forwarder back into a no-op.
		this.mListener = listener;
	}

	public void jumptoLogin(Context context, boolean bEnterMain) {
		if (mListener != null)
			mListener.jumpToLogin(context, bEnterMain);
	}

	public void jumpToNickNameActivity(Context context) {
		if (mListener != null)
			mListener.jumpToNickNameActivity(context);
	}

	public boolean getIsParseShuoshuoUrl(Context context) {
		// false when no listener is registered, otherwise whatever the listener answers.
		return mListener != null && mListener.getIsParseShuoshuoUrl(context);
	}

	/**
	 * All arguments, including the OnWebViewListener, are passed to the host unchanged.
	 */
	public void jumpToWebview(Context context, String url, String title, boolean isShareTitle, OnWebViewListener listener) {
		if (mListener != null)
			mListener.jumpToWebview(context, url, title, isShareTitle, listener);
	}

	public void jumpToWebviewOutside(Context context, String url) {
		if (mListener != null)
			mListener.jumpToWebviewOutside(context, url);
	}

	public void jumpToPersonActivity(Context context, int userid, int source, OnFollowListener followListener) {
		if (mListener != null)
			mListener.jumpToPersonActivity(context, userid, source, followListener);
	}

	public void jumpToSearchCircleActivity(Context context) {
		if (mListener != null)
			mListener.jumpToSearchCircleActivity(context);
	}

	public void showMyPhoto(Activity activity, RoundedImageView myPhoto, int photoSize, boolean diffPersonal, OnPhotoHDListener listener) {
		if (mListener != null)
			mListener.showMyPhoto(activity, myPhoto, photoSize, diffPersonal, listener);
	}

	/**
	 * The Activity and OnNotifationListener are handed to the host unchanged; the host decides
	 * what a banner click opens.
	 */
	public void handleBannerItemClick(Activity activity, CommunityBannerModel model, String attribute_from, OnNotifationListener listener) {
		if (mListener != null)
			mListener.handleBannerItemClick(activity, model, attribute_from, listener);
	}
}
