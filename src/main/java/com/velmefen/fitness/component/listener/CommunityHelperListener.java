/*
 * Builds the bridge the community module calls to reach app screens and services: each method
 * launches a fitness activity, forwards to a controller, or does nothing. getInstance returns one
 * shared helper, but every getICommunityEventDispatchListener call creates a new stateless
 * implementation. Navigation uses the context passed in. Banner clicks are converted into a
 * GlobalJumpModel and resolved to an Intent by GlobalJumpManager. Unread message counts arrive
 * asynchronously from MsgController and are relayed to the caller's listener.
 */
package com.velmefen.fitness.component.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velmefen.fitness.component.controller.ApplicationController;
import com.velmefen.fitness.component.controller.GlobalJumpManager;
import com.velmefen.fitness.component.controller.MsgController;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.persistence.model.GlobalJumpModel;
import com.velmefen.fitness.ui.activity.BindingPhoneActivity;
import com.velmefen.fitness.ui.activity.FitnessHomeActivity;
import com.velmefen.fitness.ui.activity.LoginActivity;
import com.velmefen.fitness.ui.activity.MsgFragmentActivity;
import com.velmefen.fitness.ui.activity.NicknameActivity;
import com.velmefen.fitness.ui.activity.WebViewActivity;
import com.velmefen.seeyou.ui.activity.community.event.ICommunityEventDispatchListener;
import com.velmefen.seeyou.ui.activity.community.search_in_circle.SearchInCircleActivity;
import com.velmefen.seeyou.ui.activity.community.search_in_circle.search_circle.SearchCircleActivity;
import com.velmefen.seeyou.ui.listener.OnFollowListener;
import com.velmefen.seeyou.ui.listener.OnMsgCountListener;
import com.velmefen.seeyou.ui.listener.OnPhotoHDListener;
import com.velmefen.seeyou.ui.listener.OnWebViewListener;
import com.velmefen.seeyou.ui.model.BlockMarkModel;
import com.velmefen.seeyou.ui.model.CommunityBannerModel;
import com.velmefen.seeyou.ui.view.RoundedImageView;
import com.velmefen.seeyou.util.Helper;
import com.velmefen.seeyou.util.skin.OnNotifationListener;
import com.velmefen.seeyou.util.skin.SkinModel;

import java.util.List;

public class CommunityHelperListener {

    /**
     * Created lazily on the first getInstance call; the helper holds no other state.
     */
    private static CommunityHelperListener instance;

    public static CommunityHelperListener getInstance() {
        if (instance == null)
            instance = new CommunityHelperListener();
        return instance;
    }

    public ICommunityEventDispatchListener getICommunityEventDispatchListener() {
        // The anonymous implementation captures nothing from the helper, so a fresh one per call
        // behaves the same as any other.
        ICommunityEventDispatchListener eventDispatchListener = new ICommunityEventDispatchListener() {
            @Override
            public void jumpToLogin(Context context, boolean bEnterMain) {
                // The null third argument is passed through to LoginActivity as is.
                LoginActivity.enterAcitivity(context, bEnterMain, null);
            }

            @Override
            public void jumpToNickNameActivity(Context context) {
                Helper.doIntent(context, NicknameActivity.class);
            }

            @Override
            public void backToMainActivity(Context context) {
                Intent intent = new Intent(context, FitnessHomeActivity.class);
                // CLEAR_TOP finishes any activities above an existing home screen instead of
                // stacking a second one on top of it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK lets this start from a non-Activity context, such as the application
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public boolean getIsParseShuoshuoUrl(Context context) {
                // Reads the setting with the application context rather than the caller's.
                return ApplicationController.getInstance().getIsParseShuoshuoUrl(context.getApplicationContext());
            }

            @Override
            public void jumpToWebview(Context context, String url, String title, boolean isShareTitle, OnWebViewListener listener) {
                WebViewActivity.doLogin(context, url, title, isShareTitle, listener);
            }

            @Override
            public void jumpToWebviewOutside(Context context, String url) {
                WebViewActivity.doLoginOutside(context, url);
            }

            // Empty body: requests to open a dynamic detail or a person page, or to follow
            // someone, have no effect here.
            @Override
            public void jumpToDynamicDetailActivity(Context context, int circle_id, int activity_id, int is_recommend) {
            }

            @Override
            public void jumpToPersonActivity(Context context, int userid, int source, OnFollowListener followListener) {
            }

            @Override
            public void followSomeone(Context mContext, int followedId, int followId) {
            }

            @Override
            public void jumpToMessage(Context context, boolean hasMessage) {
                // Both message entries open the same screen, started from the application context
                // rather than the caller.
                MsgFragmentActivity.enterActivity(context.getApplicationContext(), hasMessage);
            }

            @Override
            public void jumpToMsgFragmentActivity(Context context, boolean hasMessage) {
                MsgFragmentActivity.enterActivity(context.getApplicationContext(), hasMessage);
            }

            @Override
            public void jumpToBindPhone(Context context) {
                Helper.doIntent(context, BindingPhoneActivity.class);
            }

            @Override
            public void jumpToSearchInCircle(Context context, int blockId, List<BlockMarkModel> blockMarkModelList) {
                SearchInCircleActivity.enter(context, blockId, blockMarkModelList);
            }

            @Override
            public void showMyPhoto(Activity mContext, RoundedImageView myPhoto, int photoSize, boolean diffPersonal, OnPhotoHDListener onPhotoHDPictureListener) {
                // Delegates to UserController with all arguments unchanged.
                UserController.getInstance().showMyPhoto(mContext, myPhoto, photoSize, diffPersonal, onPhotoHDPictureListener);
            }

            // The three skin entry points are empty, so skin navigation requested by the community
            // module does nothing.
            @Override
            public void jumpToSkinActivity(Context context, int catalog_id, int activity_id, String title, OnNotifationListener onNotifationListener) {
            }

            @Override
            public void jumpToNewSkinFragmentActivity(Context context, int favorite) {
            }

            @Override
            public void jumpToSkinDetailActivity(Context context, SkinModel skinModel, boolean needBuy, int skinId, int activityId, int requestCode, OnNotifationListener listener) {
            }

            @Override
            public void jumpToSearchCircleActivity(Context context) {
                Helper.doIntent(context, SearchCircleActivity.class);
            }

            @Override
            public void getMsgCount(Context context, int mode, final OnMsgCountListener listener) {
                // The count is delivered through MsgController's callback; mode is passed through
                // unchanged.
                MsgController.getInstance(context).queryUnreadMsgCount(mode, new MsgController.OnCountListener() {

                    @Override
                    public void OnResult(int total, boolean isVibrate) {
                        // A null caller listener means the result is simply dropped.
                        if (listener == null) return;
                        listener.onMsgCount(total, isVibrate);
                    }
                });
            }

            @Override
            public void handleBannerItemClick(Activity activity, CommunityBannerModel model, String attribute_from, OnNotifationListener listener) {
                // Copies the banner's routing fields into a jump model so the global jump logic
                // can decide the destination.
                GlobalJumpModel jumpModel = new GlobalJumpModel();
                jumpModel.type = model.type;
                jumpModel.forum_id = model.forum_id;
                jumpModel.topic_id = model.topic_id;
                // Overwritten below by the banner's own value.
                jumpModel.bInAddCircle = false;
                jumpModel.user_id = model.user_id;
                jumpModel.skin_id = model.skin_id;
                jumpModel.id = model.id;
                if (jumpModel.type == 37) // 搜索词为keyword
                    jumpModel.attr_text = model.keyword;
                else
                    jumpModel.attr_text = model.attr_text;
                jumpModel.attr_id = model.attr_id;
                jumpModel.bFromNotify = false;
                jumpModel.bInAddCircle = model.bInAddCircle;
                // Marks the click to be counted on the server, using the banner id as the counted
                // item.
                jumpModel.bSendCountToServer = true;
                jumpModel.send_count_to_server_id = model.id;
                // Fixed source label, sent regardless of which screen raised the click.
                jumpModel.source = "skin_boutique_fragment";
                jumpModel.url = model.url;
                // 修正属性ID和属性文本
                jumpModel.handleFixAttrIdAndAttrText();
                Intent intent = null;
                // The intent is built with the application object and then started from the
                // calling activity.
                intent = GlobalJumpManager.getInstance().getJumpIntent(activity.getApplication(), jumpModel, null);
                activity.startActivity(intent);
            }
        };
        return eventDispatchListener;
    }

}
