/*
 * Shows the change-password web page in a WebView, with a LoadingView covering it until the page
 * finishes or fails. enterAcitivity stores the result listener in a static field and starts the
 * screen. initUI builds a URL that carries the URL-encoded token, platform and version as query
 * parameters, then adds StringUtil's parameters, and loads it. Navigations containing "xiyou::" go
 * to PswdController with mode 1 and the stored listener. A load error hides the WebView and keeps
 * a network-failure message on screen, even after onPageFinished fires.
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
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.util.HttpConfigures;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 修改密码界面的显示
 */
public class ModifyPswdActivity extends BaseActivity {
    private String TAG = "ForgetPswdActivity";

    //内部使用 ，外部不能调用
    private static IPasswordListener mListener ;//后台成功的操作
    private LoadingView loadingView;
    private WebView mWebView;
    private String strUrl = HttpConfigures.METHOD_MODIFY_PSWD;

    //浏览器中网页的加载
    private WebViewClient webClient = new WebViewClient() {
        // Once set by any error, this flag stays true for this client. From then on,
        // onPageFinished never hides the error message shown in the loading view.
        private boolean mLoadError = false;

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Use.trace(TAG,"onLoadResource url--------->"+url);
        }

        //浏览器加载过程中，网页的加载
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Starts as true, so a result URL is always reported as handled and the WebView never
            // tries to load it.
            boolean bLoad = true;
            Use.trace(TAG,"shouldOverrideUrlLoading url--------->"+url);
            if (url.indexOf("xiyou::")!=-1) {
                // The 1 is this screen's mode value; the forgot-password screen sends 0 for the
                // same handler.
                PswdController.getInstance().handleResult(ModifyPswdActivity.this ,url,1,mListener);
            } else {
                bLoad =  super.shouldOverrideUrlLoading(view, url);
            }
            return bLoad;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Use.trace(TAG,"onReceivedError url--------->"+errorCode+"-->"+description+"-->"+failingUrl);
            Use.trace(TAG,"onReceivedError errorCode-------->:"+errorCode +"------>description："+description);
            mLoadError = true;
            // The WebView is hidden so that only the loading view's state-4 message stays visible.
            mWebView.setVisibility(View.GONE);
            loadingView.setContent(ModifyPswdActivity.this,4,"咦？网络连接失败，请检查网络~");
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
            // On a successful load the loading view is removed. After an error it is kept, because
            // it now holds the failure text.
            if (!mLoadError) {
                loadingView.hide();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        fillResource();
    }

    private void fillResource() {
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.root_view_forget_pswd),R.drawable.bottom_bg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_forget_pswd;
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initUI(){
        getTitleBar().setTitle("修改密码");
        loadingView = (LoadingView)findViewById(R.id.loadingView);

        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 启用支持javascript
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        if(Build.VERSION.SDK_INT>=11){
            // setLayerType exists only from API 11 on, which is why initUI is annotated with
            // @TargetApi(HONEYCOMB).
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Transparent, so the skin background applied in fillResource shows behind the page.
        mWebView.setBackgroundColor(0); // 设置背景色
        mWebView.setWebViewClient(webClient);
        HashMap<String,String> header = new HashMap<String,String>();
        String strToken = UserPrefs.getInstance(this).getToken();
        header.put("Authorization", "XDS " + strToken);

        String strVersion = Use.getVersionNameForNetwork(this);
        // The page is loaded by URL alone, so the token reaches the server here through the query
        // string. URLEncoder escapes characters such as '+' or '&' that would otherwise break the
        // query.
        strUrl=strUrl+"?authentication-token="+ URLEncoder.encode(strToken)+"&platform=android&v="+strVersion;

        // The base URL already carries a query at this point, and the extra parameters are
        // appended after it.
        String strParams = StringUtil.getWebUrlParams(this, strUrl, IdentifyController.getIdentifyModelValue(getApplicationContext()));
        strUrl += strParams;

        // State 1 covers the page while it loads, until onPageFinished hides it or onReceivedError
        // replaces it with a message.
        loadingView.setStatus(this,1);
        mWebView.loadUrl(strUrl);
    }

    /**
     * 修改密码界面的显示
     * @param activity
     * @param iPasswordListener 修改密码成功后的操作
     */
    public static void enterAcitivity(Activity activity, IPasswordListener iPasswordListener){
        // Must be stored before startActivity, because the new instance reads the listener from
        // the static field.
        mListener = iPasswordListener;

        Intent it = new Intent();
        it.setClass(activity, ModifyPswdActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(it);
    }


}
