/*
 * Declares the navigation and account operations the community module needs from its host
 * application. The host implements them and registers the implementation through
 * CommunityEventDispatcher.registerEventListener, which forwards a subset of these calls. Every
 * method returns void except getIsParseShuoshuoUrl, so any result comes back only through a
 * listener argument where one is passed.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.ui.listener.OnFollowListener;
import com.velmefen.seeyou.ui.listener.OnMsgCountListener;
import com.velmefen.seeyou.ui.listener.OnPhotoHDListener;
import com.velmefen.seeyou.ui.listener.OnWebViewListener;
import com.velmefen.seeyou.ui.model.BlockMarkModel;
import com.velmefen.seeyou.ui.model.CommunityBannerModel;
import com.velmefen.seeyou.ui.view.RoundedImageView;
import com.velmefen.seeyou.util.skin.OnNotifationListener;
import com.velmefen.seeyou.util.skin.SkinModel;

import java.util.List;

/**
 * 社区模块需要宿主应用完成的跳转和操作（由宿主实现并注册到 CommunityEventDispatcher）
 */
public interface ICommunityEventDispatchListener {

	void jumpToLogin(Context context, boolean bEnterMain);

	void jumpToNickNameActivity(Context context);

	void backToMainActivity(Context context);

	/**
	 * The only query in the interface; the dispatcher turns a missing listener into false.
	 */
	boolean getIsParseShuoshuoUrl(Context context);

	void jumpToWebview(Context context, String url, String title, boolean isShareTitle, OnWebViewListener listener);

	void jumpToWebviewOutside(Context context, String url);

	void jumpToDynamicDetailActivity(Context context, int circle_id, int activity_id, int is_recommend);

	/**
	 * followListener is passed through so the host can report follow changes made on the person
	 * page.
	 */
	void jumpToPersonActivity(Context context, int userid, int source, OnFollowListener followListener);

	void followSomeone(Context mContext, int followedId, int followId);

	void jumpToMessage(Context context, boolean hasMessage);

	void jumpToMsgFragmentActivity(Context context, boolean hasMessage);

	void jumpToBindPhone(Context context);

	void jumpToSearchInCircle(Context context, int blockId, List<BlockMarkModel> blockMarkModelList);

	void showMyPhoto(Activity mContext, RoundedImageView myPhoto, int photoSize, boolean diffPersonal, OnPhotoHDListener onPhotoHDPictureListener);

	void jumpToSkinActivity(Context context, int catalog_id, int activity_id, String title, OnNotifationListener onNotifationListener);

	void jumpToNewSkinFragmentActivity(Context context, int favorite);

	void jumpToSkinDetailActivity(Context context, SkinModel skinModel, boolean needBuy, int skinId, int activityId, int requestCode, OnNotifationListener listener);

	void jumpToSearchCircleActivity(Context context);

	/**
	 * The count comes back through OnMsgCountListener rather than as a return value.
	 */
	void getMsgCount(Context context, int mode, OnMsgCountListener listener);

	/**
	 * Same arguments as the dispatcher's forwarder, which passes them without change.
	 */
	void handleBannerItemClick(Activity activity, CommunityBannerModel model, String attribute_from, OnNotifationListener listener);
}
