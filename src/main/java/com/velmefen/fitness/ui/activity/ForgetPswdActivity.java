/*
 * Shows a password-recovery web page in a WebView and hands the page's result back to native code.
 * A caller opens the screen through the static enterActivity, which stores the listener in a
 * static field before launching. The WebViewClient intercepts any navigation whose URL contains
 * "xiyou::" and passes it to PswdController together with that listener. The page is requested
 * with the user token, platform and version as headers, plus query parameters built by StringUtil.
 * Leaving with the back button marks the screen as cancelled, so onDestroy can report onCancle to
 * the same listener.
 */
package com.velmefen.fitness.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.IdentifyController;
import com.velmefen.fitness.component.controller.PswdController;
import com.velmefen.fitness.component.listener.IPasswordListener;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.HttpConfigures;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;

import java.util.HashMap;

/**
 * 忘记密码界面的显示
 */
public class ForgetPswdActivity extends BaseActivity {
    private String TAG = "ForgetPswdActivity";

    //找回密码结果的回调
    private static IPasswordListener mListener ;
    private WebView mWebView;
    /**
     * Starts as the base endpoint; initUI appends the query parameters to it once for each
     * instance.
     */
    private String strUrl = HttpConfigures.METHOD_FORGET_PSWD;

    //浏览器中网页的加载
    private WebViewClient webClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Use.trace(TAG,"onLoadResource url--------->"+url);
        }

        //浏览器加载过程中，网页的加载
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean bLoad = false;
            Use.trace(TAG,"shouldOverrideUrlLoading url--------->"+url);
            // A URL carrying the "xiyou::" marker is a result message from the page, not a
            // navigation. Returning true stops the WebView from trying to load it. Any other URL
            // falls back to WebViewClient's default decision.
            if (url.indexOf("xiyou::")!=-1) {
                // The 0 is the mode value this screen sends; the modify-password screen sends 1
                // for the same callback.
                PswdController.getInstance().handleResult(ForgetPswdActivity.this,url, 0,mListener);
                bLoad = true;
            } else {
                bLoad =  super.shouldOverrideUrlLoading(view, url);
            }
            return bLoad;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Use.trace(TAG,"onReceivedError url--------->"+errorCode+"-->"+description+"-->"+failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Use.trace(TAG,"onPageStarted url--------->"+url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Use.trace(TAG, "onPageFinished url--------->" + url);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_forgotten_pwd;
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initUI(){
        getTitleBar().setTitle(R.string.recover_password);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 启用支持javascript
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // setLayerType exists only from API 11 (Honeycomb) on, so the call is guarded here, and
        // initUI carries @TargetApi for it.
        if(Build.VERSION.SDK_INT>=11){
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // A colour of 0 is fully transparent ARGB, so the skin background set on the root view
        // shows through the page.
        mWebView.setBackgroundColor(0); // 设置背景色
        mWebView.setWebViewClient(webClient);
        String strVersion = Use.getVersionNameForNetwork(this);
        HashMap<String,String> header = new HashMap<String,String>();
        // The server receives the stored token in the form "XDS <token>", next to the platform
        // name and the network version string.
        header.put("Authorization","XDS "+ UserPrefs.getInstance(this).getToken());
        header.put("platform","android");
        header.put("v",strVersion);

        // The parameters are built from the base URL and the identify model value, then appended
        // to strUrl.
        String strParams = StringUtil.getWebUrlParams(this, strUrl, IdentifyController.getIdentifyModelValue(getApplicationContext()));
        strUrl += strParams;
        // From API 11 on, the page is requested with the header map. Below that, it loads by URL
        // alone and the extra headers are not sent.
        if(Build.VERSION.SDK_INT>=11){
            mWebView.loadUrl(strUrl,header);
        } else {
            mWebView.loadUrl(strUrl);
        }

        SkinEngine.getInstance().setViewBackground(getApplicationContext(),findViewById(R.id.root_view_forget_pswd), R.drawable.bottom_bg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only a back press sets this flag. A screen that closes after a page result therefore
        // does not report a cancel.
        bCancle = true;
    }
    //取消接口
    private  boolean bCancle = false;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //cancle 接口
        if(bCancle && mListener!=null){
            mListener.onCancle();
        }
    }

    /**
     * 忘记密码界面的显示
     * @param activity
     * @param iPasswordListener 找回密码结果的回调
     */
    public static void enterActivity(Activity activity, IPasswordListener iPasswordListener){
        // The listener has to be stored before startActivity, because the new instance reads it
        // from the static field and not from the Intent.
        mListener = iPasswordListener;

        Intent it = new Intent();
        it.setClass(activity,ForgetPswdActivity.class);
        // NEW_TASK lets the start succeed whatever kind of Activity calls this.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(it);
    }

}
