/*
 * Lets the user edit text and post it, optionally with an image, to Sina Weibo or QQ Zone through
 * the Umeng social SDK. doIntent packs the share data into extras, and getIntentData reads them
 * back. intLogic builds a Token from the share type: token type 2 selects Sina, any other type
 * selects QZone, and the type also sets the text limit. The send button runs startShare, which
 * prepares the platform content, sometimes after loading or resolving the image, and startShare_go
 * then posts it and reports the result.
 */
package com.velmefen.seeyou.ui.activity.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.listener.OnSaveBitmapListener;
import com.velmefen.seeyou.util.CacheDisc;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.ExtendOperationController;
import com.velmefen.seeyou.util.Helper;
import com.velmefen.seeyou.util.R;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.velmefen.seeyou.util_seeyou.openapi.Token;
import com.velmefen.seeyou.util_seeyou.qiniu.QiniuController;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * 分享-启动工具类
 *
 */
public class ShareActivity extends BaseActivity {

    /**
     * Only a starting value; intLogic resets it to 140 for Sina or 80 otherwise before any text
     * check.
     */
    int max_count = 140;

    EditText mContentEditView;

    TextView mCountTextView;

    /**
     * Created in intLogic; its type decides the platform, the text limit and the result codes
     * reported.
     */
    Token mToken;

    /**
     * Created once in onCreate, reused by onNewIntent and destroyed in onDestroy.
     */
    private ShareController shareController;

    private int mShareType;

    private String mTopTitle;

    private String mTitle;

    private String mContent;

    private String mImageUrl;

    /**
     * Read from the "fromType" extra; for a Sina share with an image, only -1001 and -1000 lead to
     * a post.
     */
    private int mFromType;

    private String mFromUrl;

    public static void doIntent(Context context, int shareType,
                                String topTitle, String title, String content,
                                String imageUrl, String fromurl, int type) {
        Intent intent = new Intent();
        intent.setClass(context, ShareActivity.class);
        // Required when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("shareType", shareType);
        intent.putExtra("topTitle", topTitle);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("fromType", type);
        intent.putExtra("fromurl", fromurl);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_share;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntentData reads the new extras rather than the launch
        // ones.
        setIntent(intent);
        getIntentData();
        intUI();
        // Reuses the existing shareController, and fillResource is not rerun here.
        intLogic();
        handleShowTextCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        shareController = new ShareController(this);
        // The views must be looked up before fillResource and intLogic, which both use
        // mContentEditView and mCountTextView.
        intUI();
        fillResource();
        intLogic();
        handleShowTextCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceUtil.hidePan(this);//隐藏键盘
        shareController.destory();
    }

    /**
     * 界面加载
     */
    public void intUI() {
        mContentEditView = ((EditText) findViewById(R.id.share_et_main));
        mCountTextView = ((TextView) findViewById(R.id.share_tv_count));
    }

    /**
     * 填充皮肤
     */
    @SuppressLint("ResourceAsColor")
    private void fillResource() {
        try {
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.rl_base), R.drawable.bottom_bg);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), mContentEditView, R.drawable.apk_all_inputbg);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), mContentEditView, R.color.xiyou_black);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), mCountTextView, R.color.xiyou_black);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 逻辑处理
     */
    public void intLogic() {
        // Null content becomes empty so that appending the link and counting never touch null.
        mContent = mContent == null ? "" : mContent;
        mToken = new Token(this, mShareType);
        //新浪分享时正文附带链接
        if (mToken.getType() == 2) {
            // For Sina the link is appended after a space; with no link the text just gains a
            // trailing space, e.g. "hi" becomes "hi ".
            mContent = mContent + " " + (StringUtil.isNull(mFromUrl) ? "" : mFromUrl);
            max_count = 140;
        } else {
            max_count = 80;
        }
        //顶部TITLE的显示
        if (!StringUtil.isNull(mTopTitle)) {
            getTitleBar().setTitle(mTopTitle);
        } else {
            getTitleBar().setTitle("贴士分享");
        }
        getTitleBar().setRightButtonRes(R.drawable.selector_publish_send).setRightButtonListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Only Sina shares are blocked for overlong text; a QZone share is sent even past
                // its 80 limit.
                if (isEditError() && mToken.getType() == 2) {
                    //新浪分享时提示文字超过限制
                    Use.showToast(ShareActivity.this,"文字超出限制");
                } else {
                    startShare();
                }
            }
        });
        //分享过来的内容
        if (Helper.count(mContent) >= max_count) {
            mContent = mContent.substring(0, max_count);
        }
        // Added before setText so that the setText call below fires textSet and shows the initial
        // remaining count.
        mContentEditView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textSet();
            }
        });
        mContentEditView.setText(mContent);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mShareType = intent.getIntExtra("shareType", 0);  //分享类型
        mTopTitle = intent.getStringExtra("topTitle"); //分享界面title的显示
        mTitle = intent.getStringExtra("title"); // 分享图片的标题
        mContent = intent.getStringExtra("content"); // 分享的内容
        mImageUrl = intent.getStringExtra("imageUrl"); //分享的图片链接
        mFromType = intent.getIntExtra("fromType", 0); //图片来源类型：-1000或-1001
        mFromUrl = intent.getStringExtra("fromurl"); // 显示在正文里的分享链接
    }

    /**
     * 开始分享
     */
    private void startShare() {
        try {
            // This branch also runs for Sina when there is no image; startShare_go still picks the
            // platform from the token type, not from the content built here.
            if (StringUtil.isNull(mImageUrl) || mToken.getType() != 2) {//mImageUrl为空或者不是新浪分享就走这个方法
                //分享QQ空间
                UMImage qzoneImage = new UMImage(this, mImageUrl);
                qzoneImage.setTargetUrl(mImageUrl);
                QZoneShareContent qzone = new QZoneShareContent();
                qzone.setShareContent(mContentEditView.getText().toString());
                qzone.setTargetUrl(mFromUrl);
                qzone.setTitle(mTitle);
                qzone.setShareImage(qzoneImage);
                // Registers a bare image and then the QZone content object with the social service
                // before posting.
                shareController.getShareSocialService().setShareMedia(new UMImage(this, mImageUrl));
                shareController.getShareSocialService().setShareMedia(qzone);
                startShare_go();
            } else {//带图片分享到新浪
                //需要根据不同的类型转换地址，-1000是七牛的
                if (mFromType == -1001) {//不是七牛图片
                    // A non-Qiniu image is downloaded as a bitmap, saved into the cache directory
                    // and shared from that file's path.
                    ImageLoader.getInstance().loadImage(getApplicationContext(), mImageUrl, 0, 0, new ImageLoader.onCallBack() {
                        @Override
                        public void onSuccess(ImageView image, Bitmap Bitmap, String url, Object... obj) {
                            if (Bitmap != null) {
                                // The name is "temp-" plus the current millis, so each share
                                // writes a new file; the name reported back by the listener is not
                                // used, and the file is looked up again in the cache directory.
                                final String filename = "temp-" + System.currentTimeMillis();
                                BitmapUtil.saveBitmap2FileInThread(getApplicationContext(), Bitmap, filename, new OnSaveBitmapListener() {
                                    @Override
                                    public void OnSaveResult(boolean bResult, String strSaveFileName) {
                                        File saveFile = new File(CacheDisc.getCacheFile(getApplicationContext()), filename);
                                        // Sharing continues only if the file exists; otherwise, as
                                        // when loading fails and onFail runs, nothing is posted
                                        // and no message is shown.
                                        if (saveFile != null && saveFile.exists()) {
                                            // mImageUrl now holds the local path for the rest of
                                            // this screen's life.
                                            mImageUrl = saveFile.getAbsolutePath();
                                            SinaShareContent sina = new SinaShareContent();
                                            UMImage mUMImgBitmap = new UMImage(ShareActivity.this, mImageUrl);
                                            mUMImgBitmap.setTargetUrl(mImageUrl);
                                            sina.setShareContent(mContentEditView.getText().toString());
                                            sina.setTargetUrl(mFromUrl);
                                            sina.setTitle(mTitle);
                                            sina.setShareImage(mUMImgBitmap);
                                            shareController.getShareSocialService().setShareMedia(sina);
                                            startShare_go();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(String url, Object... obj) {
                        }

                        @Override
                        public void onProgress(int total, int progess) {

                        }

                        @Override
                        public void onExtend(Object... object) {

                        }
                    });
                } else if (mFromType == -1000) {
                    //七牛时候处理图片链接地址
                    mImageUrl = QiniuController.getInstance(getApplicationContext()).getPicLocalUrl(mImageUrl);
                    // Builds the same Sina content as the downloaded case, but the path comes from
                    // QiniuController; a fromType other than these two values posts nothing.
                    SinaShareContent sina = new SinaShareContent();
                    UMImage mUMImgBitmap = new UMImage(ShareActivity.this, mImageUrl);
                    mUMImgBitmap.setTargetUrl(mImageUrl);
                    sina.setShareContent(mContentEditView.getText().toString());
                    sina.setTargetUrl(mFromUrl);
                    sina.setTitle(mTitle);
                    sina.setShareImage(mUMImgBitmap);
                    shareController.getShareSocialService().setShareMedia(sina);
                    startShare_go();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startShare_go(){
        // The platform follows the token: type 2 posts to Sina, and anything else to QZone.
        shareController.getShareSocialService().postShare(this, mToken.getType() == 2 ? SHARE_MEDIA.SINA : SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Code 200 means success and closes the screen; 40000 is treated as a cancel;
                // anything else is a failure. Cancel and failure report the same extend-operation
                // code, and the screen stays open.
                if (eCode == 200) {
                    Use.showToast(ShareActivity.this,"分享成功");//分享成功
                    ExtendOperationController.getInstance().doNotificationExtendOperation(mToken.getType() == 2 ? 10002 : 10001,"");
                    finish();
                } else if (eCode == 40000) {
                    ExtendOperationController.getInstance().doNotificationExtendOperation(mToken.getType() == 2 ? 10002002 : 10001001,"");
                    Use.showToast(ShareActivity.this,"取消分享");//取消分享
                } else {
                    ExtendOperationController.getInstance().doNotificationExtendOperation(mToken.getType() == 2 ? 10002002 : 10001001,"");
                    Use.showToast(ShareActivity.this, "分享失败");// 分享失败
                }
            }
        });
    }

    /**
     * 输入文字是否超出限制
     */
    boolean isEditError() {
        String textContent = mContentEditView.getText().toString();
        int currentLength = Helper.count(textContent);
        // Text counts as over only when strictly greater, so text exactly at the limit is allowed.
        return currentLength > max_count;
    }

    /**
     * 根据分享类型，区分是否显示文字数量
     */
    private void handleShowTextCount() {
        if (mShareType == 1) {  //类型1不显示文字数量
            mCountTextView.setVisibility(View.GONE);
        } else {
            mCountTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 用户输入框变化时文字提示
     */
    private void textSet() {
        String textContent = mContentEditView.getText().toString();
        int currentLength = Helper.count(textContent);
        // The counter shows max_count minus the current count, e.g. with a 140 limit, 150 shows "
        // -10" in red and 120 shows "  20" in black.
        if (!isEditError()) {
            mCountTextView.setTextColor(Color.BLACK);
            mCountTextView.setText("  " + (max_count - Helper.count(textContent)));
        } else {
            mCountTextView.setTextColor(Color.RED);
            mCountTextView.setText("  " + String.valueOf(max_count - currentLength));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the ShareLoginController instance for this activity so it can handle the
        // returned results.
        ShareLoginController.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

}
