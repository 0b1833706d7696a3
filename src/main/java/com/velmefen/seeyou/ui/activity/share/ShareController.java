/*
 * Builds share menus and sends titles, text, links and images to WeChat (friends or timeline),
 * Sina Weibo and QZone through the social service held by ShareLoginController. A dialog method or
 * shareWithType stores the content in fields; an item click sets mShareType; then share() or
 * shareHome() routes by that code. WeChat and Sina posts go out from here, while QZone hands the
 * fields to ShareActivity. If no Sina token is stored, a login is started; its listener callback
 * binds the account in the background and then calls share() again. The getXxxShareModels helpers
 * build the icon and label lists the dialogs show.
 */
package com.velmefen.seeyou.ui.activity.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.velmefen.seeyou.ui.activity.event.UtilEventDispatcher;
import com.velmefen.seeyou.ui.dialog.bottom.ShareBaseDialog;
import com.velmefen.seeyou.ui.listener.OnSaveBitmapListener;
import com.velmefen.seeyou.util.CacheDisc;
import com.velmefen.seeyou.util.ExtendOperationController;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.R;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.velmefen.seeyou.util_seeyou.openapi.Token;
import com.velmefen.seeyou.util_seeyou.qiniu.QiniuController;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:公共分享实现类
 */
public class ShareController implements IShareLoginListener {

    // topictips 分享
    public final static int FROMTYPE_SHARE_HOME = -1000;     //分享来自分享首页
    /**
     * Origin markers stored in each ShareModel's from_share_type and copied into mFromType.
     * FROMTYPE_SHARE_HOME (-1000) sends dialog clicks through shareHome() and makes Sina images
     * resolve through QiniuController. FROMTYPE_SHARE_TOPIC_TIPS (-1001) makes Sina download the
     * image and save it to a cache file first.
     */
    public final static int FROMTYPE_SHARE_TOPIC_TIPS = -1001;     //分享来自分享topictips
    /**
     * Three parallel arrays that must stay index-aligned: entry i gives icon, share-type code and
     * label for the first menu row. For example, index 1 is the timeline with code -100, index 3
     * is Weibo with code 2 and index 4 is WeChat friend with code -111. The codes are the values
     * share() switches on.
     */
    public int[] share_pic = {R.drawable.apk_share_talk_up, R.drawable.apk_more_friend, R.drawable.apk_share_qzone, R.drawable.apk_share_sina, R.drawable.apk_share_weixin};
    public int[] share_type = {-158, -100, 1, 2, -111};
    public String[] share_title = {"悦享蜜友圈", "微信朋友圈", "QQ空间", "新浪微博", "微信好友"};

    /**
     * Parallel arrays for the second menu row: delete -159, collect -156, report -160, jump -157.
     * The model builders below pick entries from them by fixed index, so reordering them changes
     * every menu.
     */
    public int[] share_pic_two = {R.drawable.apk_share_delet, R.drawable.apk_more_collect, R.drawable.apk_share_resist, R.drawable.apk_more_lookup};
    public int[] share_type_two = {-159, -156, -160, -157};
    public String[] share_title_two = {"删除", "取消收藏", "举报", "跳转"};

    /**
     * Cleared by destory(); isDestory() and several share callbacks test it for null so they do
     * nothing once the owner is gone.
     */
    private Activity mActivity;
    /**
     * Used only by the home-share WeChat path in shareHomeWebChat. It is set only when a dialog
     * receives a non-null bitmap, so a later dialog shown without one reuses the previous image.
     */
    private Bitmap bitmap;
    private String mTopTitle;// 顶部标题
    private String mTitle;// 标题文字
    private String mContent;// 内容文字
    private String mImageUrl;// 内容图片地址
    /**
     * Copied from the first ShareModel of the menu, or forced to FROMTYPE_SHARE_TOPIC_TIPS by
     * shareWithType; startShareSina uses it to pick how the image becomes a local file.
     */
    private int mFromType;
    /**
     * Chooses between WeChat timeline (true, SHARE_MEDIA.WEIXIN_CIRCLE) and WeChat friend (false,
     * SHARE_MEDIA.WEIXIN) in both shareWX overloads. shareWebChat and shareHomeWebChat set it from
     * mShareType just before posting.
     */
    private boolean isWXSceneTimeline;

    public int getShareType() {
        return mShareType;
    }

    /**
     * The share-type code of the current target (-100, -111, 1 or 2 act in share(); other codes
     * fall through its switch doing nothing). It is set by dialog clicks, shareWithType and the
     * Sina and QZone login callbacks.
     */
    private int mShareType;
    private String mFromUrl;// 内容链接地址

    /**
     * Registers this instance with the login controller singleton, so completed third-party logins
     * come back through the IShareLoginListener methods below; destory() must be called to
     * unregister it.
     */
    public ShareController(Activity activity) {
        mActivity = activity;
        ShareLoginController.getInstance(mActivity).addLoginListener(this);
    }

    /**
     * All posting methods first call setShareMedia on this service and then postShare. The service
     * is shared through the singleton, so the content set last before postShare is what gets sent.
     */
    public UMSocialService getShareSocialService() {
        return ShareLoginController.getInstance(mActivity).mController;
    }

    /**
     * 摧毁分享
     */
    public void destory() {
        // The listener is removed before mActivity is nulled, because getInstance takes mActivity
        // as its argument.
        ShareLoginController.getInstance(mActivity).removeLoginListener(this);
        mActivity = null;
    }

    /**
     * 检测实例是否已销毁
     *
     * @return
     */
    public boolean isDestory() {
        // True after destory(). bindSinaAccount uses this to skip the resumed share when the owner
        // has gone away during binding.
        return mActivity == null ? true : false;
    }

    @Override
    public void onSinaLogin(Token token) {
        // Reached after bindThirdAccount(2) starts a login: it resets the target to the token's
        // type so that the share() resumed after binding routes to Sina again.
        mShareType = token.getType();
        bindSinaAccount(token);
    }

    @Override
    public void onQzoneLogin(Token token) {
        // Only records the target type. No binding or automatic share follows for QZone.
        mShareType = token.getType();
    }

    @Override
    public void onError(int type, String error) {

    }

    @Override
    public void onUserNameGet(int type, String userName) {
        // Type 1 stores the bound QQ user name and type 2 the Sina user name; other types are
        // ignored.
        switch (type) {
            case 1:
                UtilEventDispatcher.getInstance().setBindingQQUserName(UtilSaver.getContext(), userName);
                break;

            case 2:
                UtilEventDispatcher.getInstance().setBindingSinaUserName(UtilSaver.getContext(), userName);
                break;
        }
    }

    /**
     * 绑定新浪微博账号
     *
     * @param loginToken
     */
    private void bindSinaAccount(final Token loginToken) {
        // Runs the server bind off the main thread via ThreadUtil with a progress text. onExcute
        // does the HTTP call and onFinish receives its HttpResult.
        ThreadUtil.addTaskForOther(mActivity.getApplicationContext(), false, "正在绑定",
                new ThreadUtil.ITasker() {
                    private HttpResult mHttpResult;

                    @Override
                    public Object onExcute() {
                        ShareHttpHelper helper = new ShareHttpHelper();
                        // Sends the token's type, uid and access token with a fixed extra argument
                        // "11"; the returned HttpResult is passed on to onFinish as obj.
                        return helper.bindSinaAccount(mActivity, loginToken.getType(), loginToken.uid, loginToken.getToken(), String.valueOf(11));
                    }

                    @Override
                    public void onFinish(Object obj) {
                        mHttpResult = (HttpResult) obj;
                        // Only on success is the token saved. Because share() checks the stored
                        // token, the resumed share() then goes straight to startShareSina. On
                        // failure nothing is saved and no message is shown here.
                        if (mHttpResult.isSuccess()) {
                            loginToken.save();
                            ShareController.this.onUserNameGet(loginToken.getType(), loginToken.name);
                            // The binding may finish after the owner was destroyed; the check
                            // stops share() from running with a null mActivity.
                            if (!isDestory()) {
                                share();
                            }
                        }
                    }
                });
    }

    /**
     * 弹出分享
     *
     * @param mShareModels     分享obj list
     * @param mShareModels_two 分享obj list
     * @param topTitle         顶部标题
     * @param title            标题
     * @param conten           内容文字
     * @param imageUrl         内容图片
     * @param fromUrl          内容地址
     * @param bitmap           分享的图片
     */
    public ShareBaseDialog shareDialog(final List<ShareModel> mShareModels,
                                       List<ShareModel> mShareModels_two, String topTitle, String title,
                                       String conten, String imageUrl, String fromUrl, Bitmap bitmap,
                                       final DialogInterface.OnClickListener listener) {
        // Stores all content in fields, builds and shows the dialog, and returns it. Any
        // exception, such as an empty mShareModels list failing at get(0), is caught, and then
        // null or a dialog that was never shown is returned. The caller's listener gets every item
        // click before the share runs, and it also handles favourite clicks.
        ShareBaseDialog dialog = null;
        try {
            mTopTitle = topTitle;
            mTitle = title;
            mContent = conten;
            mImageUrl = imageUrl;
            mFromType = mShareModels.get(0).from_share_type;
            mFromUrl = fromUrl;
            // A null bitmap leaves the previous field value in place instead of clearing it.
            if (bitmap != null) {
                this.bitmap = bitmap;
            }
            // An empty link is replaced by the default home address, so every platform always
            // receives a target URL.
            if (StringUtil.isNull(fromUrl)) {
                mFromUrl = "http://share-home.example/";
            }

            dialog = new ShareBaseDialog(mActivity, mShareModels, mShareModels_two);
            dialog.setOnItemClickListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int which) {
                    // The click value is stored as the share-type code and later matched against
                    // -100, -111, 1 and 2, so it must be the model's share_type and not a list
                    // position.
                    mShareType = which;
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    // The origin of the whole menu, taken from the first model, decides the route:
                    // home menus use shareHome(), all others use share().
                    if (mShareModels.get(0).from_share_type == FROMTYPE_SHARE_HOME) {
                        shareHome();
                    } else {
                        share();
                    }
                }
            });
            if (listener != null) {
                dialog.setOnFavClickListener(listener);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public ShareBaseDialog shareWebviewInviteFriendDialog(final List<ShareModel> mShareModels,
                                                          List<ShareModel> mShareModels_two, String topTitle, String title,
                                                          String conten, String imageUrl, String fromUrl, Bitmap bitmap,
                                                          final DialogInterface.OnClickListener listener) {
        // Same setup as shareDialog, with two differences: the caller's listener is attached only
        // to favourite clicks and is not told about item clicks, and sharing to the WeChat
        // timeline replaces the titles with the content text.
        ShareBaseDialog dialog = null;
        try {
            mTopTitle = topTitle;
            mTitle = title;
            mContent = conten;
            mImageUrl = imageUrl;
            mFromType = mShareModels.get(0).from_share_type;
            mFromUrl = fromUrl;
            if (bitmap != null) {
                this.bitmap = bitmap;
            }
            if (TextUtils.isEmpty(fromUrl)) {
                mFromUrl = "http://share-home.example/";
            }

            dialog = new ShareBaseDialog(mActivity, mShareModels, mShareModels_two);
            dialog.setOnItemClickListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int which) {
                    mShareType = which;
                    if (mShareModels.get(0).from_share_type == FROMTYPE_SHARE_HOME) {
                        shareHome();
                    } else {
                        // 分享到微信朋友圈的时候，分享的文字为mContent
                        if (mShareType == -100) {
                            mTopTitle = mContent;
                            mTitle = mContent;
                        }
                        share();
                    }
                }
            });
            if (listener != null) {
                dialog.setOnFavClickListener(listener);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * topic 分享弹出
     *
     * @param mShareModels     分享obj list
     * @param mShareModels_two 分享obj list
     * @param shareUrl         h5 分享地址
     * @param shareTitle       分享标题
     * @param shareImage       分享上传的图片
     * @param listener         额外点击处理事件
     */
    public ShareBaseDialog shareTopicDialog(Activity activity,
                                            final List<ShareModel> mShareModels,
                                            List<ShareModel> mShareModels_two,
                                            final String shareUrl, final String shareTitle, final String shareImage,
                                            final DialogInterface.OnClickListener listener) {
        ShareBaseDialog dialog = null;
        try {
            // Replaces the stored activity with the one passed in. Title, content, link and image
            // are not set here but chosen per target when an item is clicked.
            mActivity = activity;
            mTopTitle = "帖子分享";
            mFromType = mShareModels.get(0).from_share_type;
            dialog = new ShareBaseDialog(mActivity, mShareModels, mShareModels_two);
            dialog.setOnItemClickListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int which) {
                    try {
                        mShareType = which;
                        // Each case logs an analytics event and fills the fields for its target.
                        // An empty shareUrl falls back to the default home address, and a null
                        // shareImage falls back to an app-specific or fixed image URL. Other codes
                        // fill nothing, but share() is still called.
                        switch (mShareType) {
                            case -100:
                                MobclickAgent.onEvent(mActivity, "qzxq-wxpyq");
                                mFromUrl = shareUrl;
                                if (StringUtil.isNull(mFromUrl)) {
                                    mFromUrl = "http://share-home.example/";
                                }
                                mTitle = shareTitle;
                                mContent = shareTitle;
                                if (shareImage != null) {
                                    mImageUrl = shareImage;
                                } else {
                                    mImageUrl = getImageUrl();
                                }
                                break;
                            case 2:
                                MobclickAgent.onEvent(mActivity, "qzxq-xlwb");
                                mFromUrl = shareUrl;
                                if (StringUtil.isNull(mFromUrl)) {
                                    mFromUrl = "http://share-home.example/";
                                }
                                mTitle = getSharTitle();
                                // For Weibo the post text holds the topic title and the link, plus
                                // an @ mention chosen by platform app id: "4" gets the
                                // slimming-app name, and "0" or any other id gets the base name.
                                if (UtilSaver.getPlatFormAppId().equals("0")) {
                                    mContent = "发现一个非常有意思的话题“" + shareTitle + "”" + mFromUrl + " @悦享";
                                } else if (UtilSaver.getPlatFormAppId().equals("4")) {
                                    mContent = "发现一个非常有意思的话题“" + shareTitle + "”" + mFromUrl + " @悦享瘦身";
                                } else {
                                    mContent = "发现一个非常有意思的话题“" + shareTitle + "”" + mFromUrl + " @悦享";
                                }
                                if (shareImage != null) {
                                    mImageUrl = shareImage;
                                } else {
                                    // Weibo without a topic image uses this fixed picture instead
                                    // of the app icon URL that the other targets fall back to.
                                    mImageUrl = "http://static.media-host.example/img/weibo_5.0_b.jpg";
                                }
                                break;
                            case -111:
                                MobclickAgent.onEvent(mActivity, "qzxq-wxhy");
                                mFromUrl = shareUrl;
                                if (StringUtil.isNull(mFromUrl)) {
                                    mFromUrl = "http://share-home.example/";
                                }
                                mTitle = getSharTitle();
                                mContent = shareTitle;
                                if (shareImage != null) {
                                    mImageUrl = shareImage;
                                } else {
                                    mImageUrl = getImageUrl();
                                }
                                break;
                            case 1:
                                MobclickAgent.onEvent(mActivity, "qzxq-qqkj");
                                mFromUrl = shareUrl;
                                if (StringUtil.isNull(mFromUrl)) {
                                    mFromUrl = "http://share-home.example/";
                                }
                                mTitle = getSharTitle();
                                mContent = shareTitle;
                                if (shareImage != null) {
                                    mImageUrl = shareImage;
                                } else {
                                    mImageUrl = getImageUrl();
                                }
                                break;
                        }
                        // Called for every click. For codes that none of share()'s cases match,
                        // nothing happens.
                        share();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            if (listener != null) {
                dialog.setOnFavClickListener(listener);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Maps the platform app id to the product name used as share title: "1" and "4" have their own
     * names, and "0" or any unknown id gets the default name.
     */
    public static String getSharTitle() {
        if (UtilSaver.getPlatFormAppId().equals("0")) {
            return "悦享女生助手";
        } else if (UtilSaver.getPlatFormAppId().equals("1")) {
            return "悦享孕期";
        } else if (UtilSaver.getPlatFormAppId().equals("4")) {
            return "悦享瘦身";
        }
        return "悦享女生助手";
    }

    /**
     * Same app-id mapping for the fallback share image: only "4" gets a different picture, and all
     * other ids share one URL.
     */
    public static String getImageUrl() {
        if (UtilSaver.getPlatFormAppId().equals("0")) {
            return "http://sc.media-host.example/my.png";
        } else if (UtilSaver.getPlatFormAppId().equals("1")) {
            return "http://sc.media-host.example/my.png";
        } else if (UtilSaver.getPlatFormAppId().equals("4")) {
            return "http://sc.media-host.example/slim.png";
        }
        return "http://sc.media-host.example/my.png";
    }

    /**
     * Drawable that shareWebChat decodes as the WeChat thumbnail when no image URL is set; only
     * app id "4" uses a different icon.
     */
    public static int getSharDrawable() {
        if (UtilSaver.getPlatFormAppId().equals("0")) {
            return R.drawable.icon_share;
        } else if (UtilSaver.getPlatFormAppId().equals("1")) {
            return R.drawable.icon_share;
        } else if (UtilSaver.getPlatFormAppId().equals("4")) {
            return R.drawable.icon_share_fitness;
        }
        return R.drawable.icon_share;
    }

    /**
     * 按指定类型直接分享
     *
     * @param activity
     * @param type
     * @param topTitle
     * @param title
     * @param conten
     * @param imageUrl
     * @param fromUrl
     */
    public void shareWithType(Activity activity, int type, String topTitle, String title,
                              String conten, String imageUrl, String fromUrl) {
        // Shares straight to one target without a dialog. mFromType is forced to topic-tips, so a
        // Sina share downloads the image to a cache file, and the default home link replaces an
        // empty fromUrl.
        mTopTitle = topTitle;
        mTitle = title;
        mContent = conten;
        mImageUrl = imageUrl;
        mFromUrl = fromUrl;
        if (TextUtils.isEmpty(fromUrl)) {
            mFromUrl = "http://share-home.example/";
        }
        mFromType = FROMTYPE_SHARE_TOPIC_TIPS;
        mShareType = type;
        share();
    }

    /**
     * 绑定第三方
     *
     * @param type
     */
    public void bindThirdAccount(int type) {
        // Starts a third-party login only when the network is available; otherwise a toast is
        // shown. Completion comes back through onSinaLogin or onQzoneLogin on this listener.
        try {
            if (NetWorkUtil.queryNetWork(UtilSaver.getContext())) {
                ShareLoginController.getInstance(mActivity).login(mActivity, type);
            } else {
                Use.showToast(UtilSaver.getContext(), "网络连接失败，请检查网络连接");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 分享操作
     */
    private void share() {
        // Central router on mShareType. Both WeChat codes go to shareWebChat, Sina needs a stored
        // token, and QZone is handed to ShareActivity. Each handled case first logs an analytics
        // event.
        switch (mShareType) {
            case -100:
                MobclickAgent.onEvent(mActivity.getApplicationContext(), "fx-wxpyq");
                shareWebChat();
                break;
            case 2:
                MobclickAgent.onEvent(mActivity.getApplicationContext(), "fx-xlwb");
                // A Token built from the activity and type 2 reads the stored Sina credentials.
                // With a token the post goes out at once. Without one, a logged-in user (id > 0)
                // is sent into the bind flow and anyone else to the login page. In both of those
                // cases this call shares nothing.
                Token token = new Token(mActivity, mShareType);
                if (!StringUtil.isNull(token.getToken())) {
                    startShareSina();
                } else {
                    if (UtilSaver.getUserId(mActivity.getApplicationContext()) > 0) {
                        bindThirdAccount(2);
                    } else {
                        UtilEventDispatcher.getInstance().jumptoLogin(mActivity.getApplicationContext(), true);
                    }
                }
                break;
            case 1:
                MobclickAgent.onEvent(mActivity.getApplicationContext(), "fx-qqkj");
                // QZone posting is done by ShareActivity, which gets every content field plus the
                // origin type.
                ShareActivity.doIntent(mActivity, mShareType, mTopTitle, mTitle, mContent, mImageUrl, mFromUrl, mFromType);
                break;

            case -111:
                MobclickAgent.onEvent(mActivity.getApplicationContext(), "fx-wxhy");
                shareWebChat();
                break;
        }
    }

    /**
     * Home-menu routing: WeChat targets share the dialog's bitmap with only title and link, while
     * Sina and QZone use the normal share() path. Other codes do nothing.
     */
    private void shareHome() {
        switch (mShareType) {
            case -100:
            case -111:
                shareHomeWebChat();
                break;
            case 2:
            case 1:
                share();
                break;
        }
    }

    private void shareHomeWebChat() {
        switch (mShareType) {
            case -111:
                setShareType(false);
                break;
            case -100:
                setShareType(true);
                break;
        }
        // No content text and no image download: the bitmap given to the dialog is sent as is, and
        // a null bitmap is passed through unchanged.
        shareWX(mTitle, mFromUrl, bitmap);
    }

    /**
     * Sets the timeline flag from mShareType. With an image URL, the image is loaded at the WeChat
     * thumbnail size and posted from the load callback. Without one, the app's icon drawable is
     * decoded and posted at once.
     */
    private void shareWebChat() {
        switch (mShareType) {
            case -111:
                setShareType(false);
                break;
            case -100:
                setShareType(true);

                break;
        }
        if (StringUtil.isNull(mImageUrl)) {
            shareWX(mFromUrl, mTitle, mContent, NBSBitmapFactoryInstrumentation.decodeResource(mActivity.getResources(), getSharDrawable()));
        } else if (null != mActivity) {
            // The post happens only if the image load succeeds. A failed load reaches onFail,
            // which does nothing, so no share and no message follow.
            ImageLoader.getInstance().loadImage(mActivity.getApplicationContext(), mImageUrl, ImageLoader.getShareWXImageWH(mActivity.getApplicationContext()), ImageLoader.getShareWXImageWH(mActivity.getApplicationContext()), new ImageLoader.onCallBack() {
                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String imageUrl, Object... object) {
                    // The load is asynchronous, so the owner may have been destroyed by the time
                    // it finishes; the null check then drops the share.
                    if (null != bitmap && null != mActivity) {
                        shareWX(mFromUrl, mTitle, mContent, bitmap);
                    }
                }

                @Override
                public void onProgress(int progress, int max) {
                }

                @Override
                public void onFail(String imageUrl, Object... object) {
                }

                @Override
                public void onExtend(Object... object) {
                }
            });
        }
    }

    /**
     * 开始分享新浪微博
     */
    private void startShareSina() {
        // Sina needs a local image file. With no image URL nothing is posted, and origins other
        // than the two FROMTYPE constants are not handled either. Exceptions are caught and
        // printed.
        try {
            if (!StringUtil.isNull(mImageUrl)) {
                // Topic-tips path: download the full-size image (0, 0 width and height), save it
                // in a background thread to the cache directory, then build the Weibo content from
                // the saved file's path.
                if (mFromType == FROMTYPE_SHARE_TOPIC_TIPS) {
                    ImageLoader.getInstance().loadImage(mActivity.getApplicationContext(), mImageUrl, 0, 0, new ImageLoader.onCallBack() {
                        @Override
                        public void onSuccess(ImageView imageView, final Bitmap bitmap, String imageUrl, Object... object) {
                            if (null != bitmap) {
                                // The time-stamped name lets each share write a new file without
                                // overwriting an earlier one; the same name is used to find the
                                // file again in the save callback.
                                final String filename = "temp-" + System.currentTimeMillis();
                                BitmapUtil.saveBitmap2FileInThread(mActivity.getApplicationContext(), bitmap, filename, new OnSaveBitmapListener() {
                                    @Override
                                    public void OnSaveResult(boolean isSucess, String filePath) {
                                        // The file is looked up by name instead of by the
                                        // callback's filePath. If it does not exist, for example
                                        // after a failed save, nothing is posted.
                                        File file = new File(CacheDisc.getCacheFile(mActivity.getApplicationContext()), filename);
                                        if (null != file && file.exists()) {
                                            mImageUrl = file.getAbsolutePath();
                                            SinaShareContent sinaContent = new SinaShareContent();
                                            UMImage sinaImage = new UMImage(mActivity, mImageUrl);
                                            sinaImage.setTargetUrl(mImageUrl);
                                            sinaContent.setShareContent(mContent);
                                            sinaContent.setTargetUrl(mFromUrl);
                                            sinaContent.setTitle(mTitle);
                                            sinaContent.setShareImage(sinaImage);
                                            getShareSocialService().setShareMedia(sinaContent);
                                            startShare_go();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onProgress(int progress, int max) {
                        }

                        @Override
                        public void onFail(String imageUrl, Object... object) {
                        }

                        @Override
                        public void onExtend(Object... object) {
                        }
                    });
                } else if (mFromType == FROMTYPE_SHARE_HOME) {
                    // Home path: the image is already known to QiniuController, which maps the URL
                    // to a local path, so the post goes out at once with no download.
                    mImageUrl = QiniuController.getInstance(mActivity.getApplicationContext()).getPicLocalUrl(mImageUrl);
                    SinaShareContent sinaContent = new SinaShareContent();
                    UMImage sinaImage = new UMImage(mActivity, mImageUrl);
                    sinaImage.setTargetUrl(mImageUrl);
                    sinaContent.setShareContent(mContent);
                    sinaContent.setTargetUrl(mFromUrl);
                    sinaContent.setTitle(mTitle);
                    sinaContent.setShareImage(sinaImage);
                    getShareSocialService().setShareMedia(sinaContent);
                    startShare_go();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 开始分享
     */
    private void startShare_go() {
        // Posts whatever Sina content was last set on the shared service; callers must set it
        // first. The completion code picks the toast and the extended-operation notification: 200
        // means success, 40000 means the user cancelled, anything else is a failure, and cancel
        // and failure send the same notification code.
        getShareSocialService().postShare(mActivity, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                if (stCode == 200) {
                    Use.showToast(mActivity.getApplicationContext(), "分享成功");
                    ExtendOperationController.getInstance().doNotificationExtendOperation(10002, "");
                } else if (stCode == 40000) {
                    ExtendOperationController.getInstance().doNotificationExtendOperation(10002002, "");
                    Use.showToast(mActivity.getApplicationContext(), "取消分享");
                } else {
                    ExtendOperationController.getInstance().doNotificationExtendOperation(10002002, "");
                    Use.showToast(mActivity.getApplicationContext(), "分享失败");
                }
            }
        });
    }

    /**
     * Public accessor pair for the WeChat scene flag. setShareType overwrites it, so a caller
     * setting it before shareWX takes effect only if no later route resets it.
     */
    public boolean isWXSceneTimeline() {
        return isWXSceneTimeline;
    }

    public void setShareType(boolean isWXSceneTimeline) {
        this.isWXSceneTimeline = isWXSceneTimeline;
    }

    /**
     * 分享微信
     *
     * @param mTitle
     * @param mFromUrl
     * @param bmp
     */
    public void shareWX(String mTitle, String mFromUrl, Bitmap bmp) {
        // Title-and-link WeChat share used by the home menu; the parameters shadow the fields of
        // the same name. A friend share sets title and link only when they are non-empty. A
        // timeline share sets only the image and link, so no title is sent. Nothing happens after
        // destory().
        try {
            if (mActivity != null) {
                UtilEventDispatcher.getInstance().hideWMMsg(mActivity);
                UMImage localImage = new UMImage(UtilSaver.getContext(), bmp);
                // The content object is built before postShare, so the scene chosen here and the
                // SHARE_MEDIA constant below both come from the same flag value.
                if (!isWXSceneTimeline) {
                    WeiXinShareContent weixinContent = new WeiXinShareContent();
                    if (!StringUtil.isNull(mTitle)) {
                        weixinContent.setTitle(mTitle);
                    }
                    if (!StringUtil.isNull(mFromUrl)) {
                        weixinContent.setTargetUrl(mFromUrl);
                    }
                    weixinContent.setShareImage(localImage);
                    getShareSocialService().setShareMedia(weixinContent);
                } else {
                    CircleShareContent circleMedia = new CircleShareContent();
                    circleMedia.setShareImage(localImage);
                    if (!StringUtil.isNull(mFromUrl)) {
                        circleMedia.setTargetUrl(mFromUrl);
                    }
                    getShareSocialService().setShareMedia(circleMedia);
                }
                if (mActivity != null) {
                    getShareSocialService().postShare(

                            UtilSaver.getContext(),
                            isWXSceneTimeline ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN,
                            new SocializeListeners.SnsPostListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onComplete(SHARE_MEDIA platform, int stCode,
                                                       SocializeEntity entity) {
                                    try {
                                        if (mActivity != null) {
                                            if (stCode == 200) {
                                                Use.showToast(UtilSaver.getContext(), "分享成功");
                                            } else if (stCode == 40000) {
                                                Use.showToast(UtilSaver.getContext(), "取消分享");
                                            } else {
                                                Use.showToast(UtilSaver.getContext(), "分享失败");
                                            }

                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }


                                }
                            });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 分享微信（带内容文字）
     *
     * @param mFromUrl
     * @param mTitle
     * @param mContent
     * @param bitmap
     */
    public void shareWX(String mFromUrl, String mTitle, String mContent, Bitmap bitmap) {
        // Full WeChat share with content text. Unlike the three-argument overload, it sets title,
        // text and link without empty checks, and it attaches the image to friend shares through
        // setShareMedia rather than setShareImage.
        try {
            if (mActivity != null) {
                UMImage localImage = new UMImage(UtilSaver.getContext(), bitmap);
                if (!isWXSceneTimeline) {
                    WeiXinShareContent weixinContent = new WeiXinShareContent();
                    weixinContent.setShareContent(mContent);
                    weixinContent.setTitle(mTitle);
                    weixinContent.setTargetUrl(mFromUrl);
                    weixinContent.setShareMedia(localImage);
                    getShareSocialService().setShareMedia(weixinContent);
                } else {
                    CircleShareContent circleMedia = new CircleShareContent();
                    circleMedia.setShareContent(mContent);
                    circleMedia.setTitle(mTitle);
                    circleMedia.setShareImage(localImage);
                    circleMedia.setTargetUrl(mFromUrl);
                    getShareSocialService().setShareMedia(circleMedia);
                }
                getShareSocialService().postShare(UtilSaver.getContext(), isWXSceneTimeline ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                        try {
                            if (mActivity != null) {
                                if (stCode == 200) {
                                    // Only a successful timeline post sends the extended-operation
                                    // notification; friend shares just show the toast.
                                    if (isWXSceneTimeline) {
                                        ExtendOperationController.getInstance().doNotificationExtendOperation(10003, "");
                                    }
                                    Use.showToast(UtilSaver.getContext(), "分享成功");
                                } else if (stCode == 40000) {
                                    Use.showToast(UtilSaver.getContext(), "取消分享");
                                } else {
                                    Use.showToast(UtilSaver.getContext(), "分享失败");
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // **********************************主要 职能 分割 线****************************************

    /**
     * @Desc 得到 分享的图标和文案
     */
    public List<ShareModel> getAllShareModels(int num) {
        // Builds first-row models from index num to the end of the arrays, all marked topic-tips.
        // For example, num = 1 gives timeline, QZone, Weibo and friend (four items). A num of 5 or
        // more gives an empty list, and a negative num throws, which the catch turns into an empty
        // list.
        List<ShareModel> models = new ArrayList<ShareModel>();
        try {
            ShareModel model;
            int len = share_title.length;
            for (int i = num; i < len; i++) {
                model = new ShareModel();
                model.from_share_type = FROMTYPE_SHARE_TOPIC_TIPS;
                model.pic_position = share_pic[i];
                model.share_type = share_type[i];
                model.title = share_title[i];
                models.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
            models = new ArrayList<ShareModel>();
        }
        return models;
    }

    /**
     * @Desc: 得到 分享的图标和文案 第二行
     */
    public List<ShareModel> getAllShareModelsTwo(boolean collect) {
        // One-item second row: the collect toggle with code -156. When collect is true it shows
        // the cancel label and the filled icon, otherwise the collect label and the plain icon.
        List<ShareModel> models = new ArrayList<ShareModel>();
        try {
            ShareModel model;
            // 收藏
            model = new ShareModel();
            model.from_share_type = FROMTYPE_SHARE_TOPIC_TIPS;
            model.share_type = share_type_two[1];
            model.isColect = collect;
            if (collect) {
                model.title = "取消收藏";
                model.pic_position = R.drawable.apk_more_collect_up;
            } else {
                model.title = "收藏";
                model.pic_position = share_pic_two[1];
            }
            models.add(model);
        } catch (Exception e) {
            e.printStackTrace();
            models = new ArrayList<ShareModel>();
        }
        return models;
    }

    /**
     * @Desc 得到 分享的图标和文案
     */
    public List<ShareModel> getTopicShareModels() {
        // Same as getAllShareModels(0) for app id "0". Every other app id starts at index 1,
        // dropping the first entry (code -158), so it gets four items instead of five.
        List<ShareModel> models = new ArrayList<ShareModel>();
        try {
            ShareModel model;
            int len = share_title.length;
            int i = 0;
            //除女生助手版本外去掉第一项
            if (!UtilSaver.getPlatFormAppId().equals("0")) {
                i = 1;
            }
            for (; i < len; i++) {
                model = new ShareModel();
                model.from_share_type = FROMTYPE_SHARE_TOPIC_TIPS;
                model.pic_position = share_pic[i];
                model.share_type = share_type[i];
                model.title = share_title[i];
                models.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
            models = new ArrayList<ShareModel>();
        }
        return models;
    }

    /**
     * @Desc: 得到 分享的图标和文案 第二行
     */
    public List<ShareModel> getTopicShareModelsTwo(boolean jump, boolean collect) {
        // The collect toggle always comes first, and the jump entry (-157) is added only when jump
        // is true. The title read from share_title_two is immediately replaced by one of the two
        // collect labels.
        List<ShareModel> models = new ArrayList<ShareModel>();
        try {
            ShareModel model;
            // 收藏
            model = new ShareModel();
            model.from_share_type = FROMTYPE_SHARE_TOPIC_TIPS;
            model.share_type = share_type_two[1];
            model.title = share_title_two[1];
            model.isColect = collect;
            if (collect) {
                model.title = "取消收藏";
                model.pic_position = R.drawable.apk_more_collect_up;
            } else {
                model.title = "收藏";
                model.pic_position = share_pic_two[1];
            }
            models.add(model);

            if (jump) {
                //如果有跳转字段的话，加跳转
                ShareModel modelJump = new ShareModel();
                modelJump.from_share_type = FROMTYPE_SHARE_TOPIC_TIPS;
                modelJump.pic_position = share_pic_two[3];
                modelJump.share_type = share_type_two[3];
                modelJump.title = share_title_two[3];
                models.add(modelJump);
            }
        } catch (Exception e) {
            e.printStackTrace();
            models = new ArrayList<ShareModel>();
        }
        return models;
    }

    /**
     * 得到Homeshare的图标和文案
     *
     * @param dialogTitle
     * @return
     */
    public List<ShareModel> getHomeShareModels(String dialogTitle) {
        // Three home-origin models that skip QZone. i = 1 reads index 1 (timeline -100), while i =
        // 2 and i = 3 are shifted by one to indexes 3 (Weibo 2) and 4 (friend -111). Each model
        // carries the dialog title.
        List<ShareModel> models = new ArrayList<ShareModel>();
        try {
            ShareModel model;
            for (int i = 1; i < 4; i++) {
                model = new ShareModel();
                model.dialog_title = dialogTitle;
                model.from_share_type = FROMTYPE_SHARE_HOME;
                // The +1 shift jumps over index 2 (QZone). Changing the order of the arrays
                // silently changes which targets appear.
                if (i == 2 || i == 3) {
                    model.pic_position = share_pic[i + 1];
                    model.share_type = share_type[i + 1];
                    model.title = share_title[i + 1];
                } else {
                    model.pic_position = share_pic[i];
                    model.share_type = share_type[i];
                    model.title = share_title[i];
                }
                models.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * 得到我的订阅页share的图标和文案
     *
     * @param dialogTitle
     * @return
     */
    public List<ShareModel> getSubscribeShareModels(String dialogTitle) {
        // Same three targets and index shift as getHomeShareModels, but marked topic-tips. That
        // makes clicks use share() instead of shareHome(), and makes Sina download and save the
        // image.
        List<ShareModel> models = new ArrayList<ShareModel>();
        try {
            ShareModel model;
            for (int i = 1; i < 4; i++) {
                model = new ShareModel();
                model.dialog_title = dialogTitle;
                model.from_share_type = FROMTYPE_SHARE_TOPIC_TIPS;
                if (i == 2 || i == 3) {
                    model.pic_position = share_pic[i + 1];
                    model.share_type = share_type[i + 1];
                    model.title = share_title[i + 1];
                } else {
                    model.pic_position = share_pic[i];
                    model.share_type = share_type[i];
                    model.title = share_title[i];
                }
                models.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * 得到UB非认证用户分享的图标和文案
     *
     * @return
     */
    public List<ShareModel> getUBShareModels() {
        // Only the two WeChat targets: i = 1 reads index 1 (timeline -100) and i = 2 is shifted by
        // two to index 4 (friend -111).
        List<ShareModel> models = new ArrayList<ShareModel>();
        try {
            ShareModel model;
            for (int i = 1; i < 3; i++) {
                model = new ShareModel();
                model.from_share_type = FROMTYPE_SHARE_TOPIC_TIPS;
                if (i == 2) {
                    model.pic_position = share_pic[i + 2];
                    model.share_type = share_type[i + 2];
                    model.title = share_title[i + 2];
                } else {
                    model.pic_position = share_pic[i];
                    model.share_type = share_type[i];
                    model.title = share_title[i];
                }
                models.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * 动态详情 分享第二行的图标和文案
     *
     * @param isCollect
     * @param showDelete
     * @return
     */
    public List<ShareModel> getDynamicDetailShareModelsTwo(boolean isCollect, boolean showDelete) {
        // Two second-row items in either mode. With showDelete they are delete (-159) then collect
        // (-156); without it they are collect (-156) then report (-160). The collect item's label
        // and icon follow isCollect.
        List<ShareModel> models = new ArrayList<ShareModel>();
        try {
            ShareModel model;
            // Both loops use i as the direct index into the share_*_two arrays, so the loop bounds
            // alone decide which entries are taken.
            if (showDelete) {
                for (int i = 0; i < 2; i++) {
                    model = new ShareModel();
                    model.from_share_type = FROMTYPE_SHARE_TOPIC_TIPS;
                    if (i == 1) {
                        //第二个位置是收藏和取消收藏
                        if (isCollect) {
                            model.title = "取消收藏";
                            model.pic_position = R.drawable.apk_more_collect_up;
                        } else {
                            model.title = "收藏";
                            model.pic_position = share_pic_two[i];
                        }
                    } else {
                        // 删除
                        model.title = share_title_two[i];
                        model.pic_position = share_pic_two[i];
                    }
                    model.share_type = share_type_two[i];
                    models.add(model);
                }
            } else {
                // The loop starts at 1 to skip delete, and i = 2 is the report entry.
                for (int i = 1; i < 3; i++) {
                    model = new ShareModel();
                    model.from_share_type = FROMTYPE_SHARE_TOPIC_TIPS;
                    if (i == 1) {
                        //第一个位置是收藏和取消收藏
                        if (isCollect) {
                            model.title = "取消收藏";
                            model.pic_position = R.drawable.apk_more_collect_up;
                        } else {
                            model.title = "收藏";
                            model.pic_position = share_pic_two[i];
                        }
                    } else {
                        // 举报
                        model.title = share_title_two[i];
                        model.pic_position = share_pic_two[i];
                    }
                    model.share_type = share_type_two[i];
                    models.add(model);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            models = new ArrayList<ShareModel>();
        }
        return models;
    }

    // **********************************主要 职能 分割 线****************************************
    /**
     * 弹出动态分享
     *
     * @param mShareModels     分享obj list
     * @param mShareModels_two 分享obj list
     * @param topicId          动态id，用于拼接分享地址
     * @param content          内容
     * @param title            标题，为空时使用内容
     * @param screenName       发布者昵称
     * @param isSelf           是否自己发布的动态
     * @param share_pic        分享图片地址
     * @param listener         额外点击处理事件
     */
    public ShareBaseDialog shareDynamicDialog(final List<ShareModel> mShareModels,
                                              List<ShareModel> mShareModels_two,
                                              int topicId,
                                              final String content,
                                              final String title,
                                              final String screenName,
                                              final boolean isSelf,
                                              String share_pic,
                                              final DialogInterface.OnClickListener listener) {
        // Dynamic-post share: the link and image are fixed when the dialog opens, and the title
        // and text are built per target when an item is clicked. The caller's listener handles
        // only favourite clicks.
        ShareBaseDialog dialog = null;
        try {
            mTopTitle = "帖子分享";
            mImageUrl = share_pic;
            // The post id is appended as a bare query string; topicId 42 gives the ss.html address
            // followed by "?42".
            mFromUrl = "http://m.share-home.example/ss.html?" + topicId;
            if (StringUtil.isNull(mFromUrl)) {
                mFromUrl = "http://share-home.example/";
            }
            mFromType = mShareModels.get(0).from_share_type;
            dialog = new ShareBaseDialog(mActivity, mShareModels, mShareModels_two);
            dialog.setOnItemClickListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int which) {
                    try {
                        mShareType = which;
                        switch (mShareType) {
                            case -100://分享微信朋友圈
                                MobclickAgent.onEvent(mActivity, "ss-pyqfx");
                                // When the title is empty the content is used as the title; the
                                // Weibo and QZone cases do the same.
                                mTitle = StringUtil.isNull(title) ? content : title;
                                mContent = content;
                                break;
                            case 2:// 分享到新浪微博
                                MobclickAgent.onEvent(mActivity, "ss-wbfx");
                                mTitle = StringUtil.isNull(title) ? content : title;

                                // Weibo text quotes the content with the app name: the
                                // first-person form when isSelf is true, otherwise the form naming
                                // the poster's screenName.
                                mContent = isSelf ? "分享了我在" + mActivity.getResources().getString(R.string.app_name) + "发布的动态：“" + content + "”" : "分享了“" + screenName + "”在" + mActivity.getResources().getString(R.string.app_name) + "发布的动态: “" + content + "”";
                                break;
                            case 1: // QQ空间
                                MobclickAgent.onEvent(mActivity, "ss-kjfx");

                                mTitle = StringUtil.isNull(title) ? content : title;
                                mContent = content;
                                break;
                            case -111://分享微信好友
                                MobclickAgent.onEvent(mActivity, "ss-wxfx");
                                // A WeChat friend share gets a title naming the poster and the app
                                // instead of the caller's title.
                                mTitle = "分享“" + screenName + "”的" + mActivity.getResources().getString(R.string.app_name) + "动态";
                                mContent = content;
                                break;
                            default:
                                break;
                        }
                        // The final fallbacks run for every code, including unmatched ones, so
                        // title and text are never empty when share() runs; empty title and
                        // content both end up as the image-share label.
                        if (StringUtil.isNull(mTitle)) {
                            mTitle = "分享图片";
                        }
                        if (StringUtil.isNull(mContent)) {
                            mContent = "分享图片";
                        }
                        share();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            if (listener != null) {
                dialog.setOnFavClickListener(listener);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }
}
