/*
 * Shows one of several placeholder states in a vertical, centered column. The loading state shows
 * a two-frame image animation and a text. The empty and error states show an image and a hint, and
 * TYPE__BUTTON_HINT adds a button. Callers pass a state code to setStatus, or to setContent, which
 * stores a custom text for that state, applies it through setStatus and then clears most of those
 * texts. A java.util.Timer ticks every 150 ms and swaps the frame on the UI thread of the given
 * Activity. Every non-loading state, hide() and detaching from the window cancel that timer.
 */
package com.velmefen.seeyou.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingView extends LinearLayout {

    /**
     * State codes read by setStatus and setContent. Any other value only records the code and
     * makes this view visible, leaving the children as they were.
     */
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_NODATA = 2;
    public static final int TYPE_NONETWORK = 3;
    public static final int TYPE_PROMOTION = 4;
    public static final int TYPE_DELETE = 5;
    public static final int TYPE_lOGIN = 6;
    // show button and text
    public static final int TYPE__BUTTON_HINT = 7;
    /**
     * Holds the most recently started timer. setStatus and onAttachedToWindow cancel it before
     * startLoadingAnimation replaces it with a new one.
     */
    private Timer mTimer;//定时播放帧动画
    /**
     * Counts ticks while loading: even values show apk_loadingone and odd values show
     * apk_loadingtwo. It is never reset, so a restarted animation continues from the last parity.
     */
    private int animationFrame = 0;//播放动画的次数

    public ImageView mImageView;
    public TextView mTextView;
    public TextView tvResultContent;
    /**
     * Custom texts per state, read by setStatus. A null or empty text falls back to a resource
     * string or a fixed placeholder. setContent clears all of them except strLogin once setStatus
     * has read them, so strLogin stays in effect for later TYPE_lOGIN calls.
     */
    private String strLoading = null;
    private String strNodata = null;
    private String strNodataButton = null;
    private String strNoNetwork = null;
    private String strPromotion = null;
    private String strDelete = null;
    private String strLogin = null;

    /**
     * Holds the last state passed to setStatus. The timer callback and onAttachedToWindow check it
     * so frames are only swapped in the loading state.
     */
    private int mCurrentType = TYPE_LOADING;//当前的状态

    public Button mButton;

    public Button getmButton() {
        return mButton;
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Children stack top to bottom in the order they are added: image, result hint, loading
        // text, button.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        //人像
        mImageView = new ImageView(context);
        mImageView.setImageResource(R.drawable.apk_loadingone);
        // Stays hidden until a state is applied through setStatus.
        mImageView.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mImageView, params);

        //提示类文字: 请求数据为空或网络为空时的提示信息
        tvResultContent = new TextView(context);
        // Hint used by every state except loading. It stays visible with no text until a state is
        // chosen.
        tvResultContent.setTextColor(getResources().getColor(
                R.color.xiyou_black));
        tvResultContent.setPadding(10, 10, 10, 10);
        tvResultContent.setTextSize(14);
        tvResultContent.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params0.gravity = Gravity.CENTER_HORIZONTAL;
        addView(tvResultContent, params0);

        //loading
        mTextView = new TextView(context);
        mTextView.setText(getResources().getString(R.string.loading));
        mTextView.setTextColor(getResources().getColor(
                R.color.xiyou_gray));
        mTextView.setTextSize(14);
        mTextView.setGravity(Gravity.CENTER);
        // INVISIBLE rather than GONE keeps the text's space in the column before any state is set.
        mTextView.setVisibility(View.INVISIBLE);
        // params is the same LayoutParams instance already given to mImageView, so this top margin
        // applies to the image as well.
        params.topMargin = 3;
        addView(mTextView, params);

        // button
        mButton = new Button(context);
        mButton.setText(getResources().getString(R.string.favorites_shop_no_data));
        mButton.setBackgroundResource(R.drawable.btn_red_selector);
        mButton.setPadding(DeviceUtil.dip2px(context, 20),
                DeviceUtil.dip2px(context, 10), DeviceUtil.dip2px(context, 20),
                DeviceUtil.dip2px(context, 10));
        mButton.setTextSize(16);
        mButton.setTextColor(getResources().getColor(R.color.xiyou_white));
        mButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params_button = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_button.topMargin = DeviceUtil.dip2px(context, 20);
        addView(mButton, params_button);

        // Only TYPE__BUTTON_HINT makes the button visible.
        mButton.setVisibility(View.GONE);
    }

    /**
     * Clears only a view Animation attached to the image. The Timer-driven frame swap is separate
     * and keeps running until the timer is cancelled.
     */
    public void stopAnimation() {
        mImageView.clearAnimation();

    }

    private RotateAnimation getRotateAnimation() {
        // Turns 0 to 360 degrees around the image's own center (0.5, 0.5 relative to itself). Each
        // turn takes 1000 ms at constant speed and restarts endlessly.
        RotateAnimation mRotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(1000);
        mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        LinearInterpolator li = new LinearInterpolator();
        mRotateAnimation.setInterpolator(li);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        return mRotateAnimation;
    }

    /**
     * 开始一个线程,进行动画
     *
     * @param activity
     */
    private void startLoadingAnimation(final Activity activity) {
        // Schedules a repeating task with no first delay and a 150 ms period. Ticks run on the
        // Timer's own thread, so each one posts the image change to the Activity's UI thread,
        // because views may only be changed there. The two frames alternate every 150 ms, a full
        // cycle every 300 ms.
        try {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    try {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Checked when the posted work runs, so a tick queued just before
                                // a switch to another state cannot overwrite that state's image.
                                if (mCurrentType == TYPE_LOADING) {
                                    // Example: ticks with animationFrame 0, 1, 2 show loadingone,
                                    // loadingtwo, loadingone.
                                    if (animationFrame % 2 == 0) {
                                        mImageView
                                                .setImageResource(R.drawable.apk_loadingone);
                                    } else {
                                        mImageView
                                                .setImageResource(R.drawable.apk_loadingtwo);
                                    }
                                    animationFrame++;
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 0, 150);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param activity
     * @param type     : 当前的状态
     * @param content  : 当前状态的提示
     */
    public void setContent(final Activity activity, int type, String content) {
        // Stores content only in the field for this type, then applies the state. This overload
        // has no TYPE__BUTTON_HINT case, so that state shows its default hint and button text
        // here.
        switch (type) {
            case TYPE_LOADING:
                strLoading = content;
                break;
            case TYPE_NODATA:
                strNodata = content;
                break;
            case TYPE_NONETWORK:
                strNoNetwork = content;
                break;

            case TYPE_PROMOTION:
                strPromotion = content;
                break;

            case TYPE_DELETE:
                strDelete = content;
                break;

            case TYPE_lOGIN:
                strLogin = content;
                break;
            default:
                break;
        }
        setStatus(activity, type);

        // Cleared after setStatus has read them, so a later bare setStatus call shows the default
        // texts again.
        strNodata = null;
        strLoading = null;
        strNoNetwork = null;
        strPromotion = null;
        strDelete = null;
    }

    /************* add for button ***************/
    public void setContent(final Activity activity, int type, String content,
                           String buttonString) {
        // Like the three-argument form, but TYPE__BUTTON_HINT stores content as its hint and
        // buttonString as the button label. buttonString is ignored for every other type.
        switch (type) {
            case TYPE_LOADING:
                strLoading = content;
                break;
            case TYPE_NODATA:
                strNodata = content;
                break;
            case TYPE_NONETWORK:
                strNoNetwork = content;
                break;

            case TYPE_PROMOTION:
                strPromotion = content;
                break;

            case TYPE_DELETE:
                strDelete = content;
                break;
            case TYPE_lOGIN:
                strLogin = content;
                break;
            case TYPE__BUTTON_HINT:
                strNodata = content;
                strNodataButton = buttonString;
                break;

            default:
                break;
        }
        setStatus(activity, type);

        // The button label is cleared too, so the next TYPE__BUTTON_HINT without a label shows
        // R.string.favorites_shop_no_data.
        strNodata = null;
        strNodataButton = null;
        strLoading = null;

        strNoNetwork = null;
        strPromotion = null;
        strDelete = null;
    }

    /*
     * 设置不同状态下的界面 1:加载中 2:无数据或者数据访问错误 3:无网络
     */
    public void setStatus(final Activity activity, int type) {
        mCurrentType = type;
        show();
        switch (type) {
            case TYPE_LOADING:
                mImageView.setVisibility(View.VISIBLE);
                // Any existing timer is cancelled before a new one starts, so repeated loading
                // calls leave only one timer swapping frames. The first tick, with no delay, sets
                // the first frame.
                if (mTimer == null) {
                    startLoadingAnimation(activity);
                } else {
                    mTimer.cancel();
                    startLoadingAnimation(activity);
                }
                mTextView.setVisibility(View.VISIBLE);
                // TextUtils.isEmpty treats null and "" alike, so both show R.string.loading.
                if (TextUtils.isEmpty(strLoading)) {
                    mTextView.setText(getResources().getString(R.string.loading));
                } else {
                    mTextView.setText(strLoading);
                }
                tvResultContent.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);

                break;
            case TYPE_NODATA:
                // Cancelling stops further ticks. A tick already posted to the UI thread is
                // skipped by the mCurrentType check, so this state's image stays.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageResource(R.drawable.apk_girltwo);
                mTextView.setVisibility(View.GONE);
                tvResultContent.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(strNodata)) {

                    tvResultContent.setText(getResources().getString(
                            R.string.no_record));
                } else {
                    tvResultContent.setText(strNodata);
                }
                mButton.setVisibility(View.GONE);
                break;
            case TYPE_NONETWORK:
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageResource(R.drawable.apk_girlone);
                mTextView.setVisibility(View.GONE);
                tvResultContent.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(strNoNetwork)) {

                    tvResultContent.setText(getResources().getString(
                            R.string.no_internet_for_loading));
                } else {
                    tvResultContent.setText(strNoNetwork);
                }
                mButton.setVisibility(View.GONE);

                break;

            case TYPE_PROMOTION:
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageResource(R.drawable.apk_girltwo);
                mTextView.setVisibility(View.GONE);

                tvResultContent.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(strPromotion)) {

                    // This state has no resource fallback, so a missing text shows a fixed
                    // placeholder string.
                    tvResultContent.setText("你忘记设置提示文案了哦");
                } else {
                    tvResultContent.setText(strPromotion);
                }
                mButton.setVisibility(View.GONE);
                break;
            case TYPE_DELETE:
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageResource(R.drawable.apk_girlfour);
                mTextView.setVisibility(View.GONE);

                tvResultContent.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(strDelete)) {

                    tvResultContent.setText("你忘记设置删除文案了哦");
                } else {
                    tvResultContent.setText(strDelete);
                }
                mButton.setVisibility(View.GONE);
                break;

            case TYPE_lOGIN:
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageResource(R.drawable.apk_girlthree_two);
                mTextView.setVisibility(View.GONE);

                tvResultContent.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(strLogin)) {

                    tvResultContent.setText("你忘记设置文案了哦");
                } else {
                    tvResultContent.setText(strLogin);
                }
                mButton.setVisibility(View.GONE);
                break;

            /*************
             * show button and text
             ******************/
            case TYPE__BUTTON_HINT:
                // Same image and hint fallback as TYPE_NODATA, plus the visible button.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageResource(R.drawable.apk_girltwo);
                mTextView.setVisibility(View.GONE);
                tvResultContent.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(strNodata)) {

                    tvResultContent.setText(getResources().getString(
                            R.string.no_record));
                } else {
                    tvResultContent.setText(strNodata);
                }

                mButton.setVisibility(View.VISIBLE);
                // Without a label the button keeps the same default text the constructor gave it.
                if (TextUtils.isEmpty(strNodataButton)) {
                    mButton.setText(getResources().getString(
                            R.string.favorites_shop_no_data));
                } else {
                    mButton.setText(strNodataButton);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Outside setContent strNodata is always null, so this shows the R.string.no_record hint.
     */
    public void setNoComment(final Activity activity) {
        setStatus(activity, TYPE_NODATA);
    }

    /**
     * Only changes visibility. It does not restart the animation, even when the current state is
     * loading.
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * mCurrentType is kept, but a GONE view fails the visibility check in onAttachedToWindow, so
     * re-attaching does not restart the animation.
     */
    public void hide() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is cancelled on detach, so re-attaching in a visible loading state restarts
        // it. The Context must be an Activity because the ticks post through runOnUiThread.
        if (mCurrentType == TYPE_LOADING && mImageView.getVisibility() == View.VISIBLE
                && getVisibility() == View.VISIBLE && getContext() instanceof Activity) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            startLoadingAnimation((Activity) getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops background ticks once the view leaves the window.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
