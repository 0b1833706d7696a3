package com.quavolix.eco.today_sale.ui_activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ecoUtil.BaseLoginListener;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.share.ShareController;
import com.velmefen.seeyou.ui.activity.share.ShareLoginController;
import com.velmefen.seeyou.ui.listener.OnActivityListener;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.util.ExtendOperationController;
import com.velmefen.seeyou.util.HttpConfigures;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.TongjiUtil;
import com.velmefen.seeyou.util.Use;
import com.quavolix.eco.R;
import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.util.AliBaichuanUtil;
import com.quavolix.eco.view.CustomWebView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class EcoWebViewActivity extends BaseActivity implements ExtendOperationController.ExtendOperationListener {

    public final static String                  TAG                 = "WebViewActivity";
    /**
     * Prefix of result messages the page sends as navigations; handleResult cuts these 7
     * characters off and splits the rest on "::" into a status word and an encoded JSON body.
     */
    public final static String                  MARK_HEADER         = "xiyou::";
    /**@category 网址（如：http://www.baidu.com ） */
    public final static String                  URL                 = "url";
    /**
     * Assigned in getIntentData and used only by setNightMengban, which is why getIntentData must
     * run before initUI.
     */
    public WindowManager windowManager;
    private JavaScriptInterface javaScriptInterface;
    public String                               strUrl;                                         // 网址
    public String title;                                       // 标题
    public boolean showWavy;

    /**@category 加载偷偷过来webView获取数据 */
    public CustomWebView                        mWebView;
    public RelativeLayout                       mWebContainer;

    public LoadingView                          loadingView;
    /**
     * Static, so it applies to every instance; when true, the night overlay gets the lighter
     * background colour.
     */
    static boolean ignoreNightMode = false;
    public ShareController                      shareController;

    /**
     * Neither read nor written by any method in this class.
     */
    public int                                  is_like             = -1;                          //是否喜欢card
    /**
     * Set by a load or SSL error and cleared only by the retry tap; while it is true,
     * onPageFinished keeps the WebView hidden.
     */
    public boolean                              isError             = false;
    /**
     * When true, back closes the activity at once. It is set from "#top" in the launch URL and can
     * be changed later by the page through the bridge's getInfo.
     */
    public boolean                              bBackFinish         = false;
    /**
     * When true, back steps the history back up to two pages and never closes. It is set from
     * "cid=7" in the launch URL or in any later navigation.
     */
    public boolean                              bBackTwice          = false;
    public boolean                              bFromCoin           = false;                       //是否从金币商城进入webview
    public boolean                              isActivityFinish    = false;
    /**
     * When true, the page's own title replaces the native one in onReceivedTitle, and the native
     * title starts empty.
     */
    public boolean                              bUseWebTitle        = false;
    private String jsName = "";
    private boolean bFillAddressBack = false;
    private int mBCount;
    public String prouctID;//商品ID
    public RelativeLayout baselayout_vg_general;
    public TextView                             tvTitle;
    public RelativeLayout                       rlImageLeft;
    public ProgressBar                          pbLoadProgress;
    public RelativeLayout                       rlImageRight;
    public ImageView                            baselayout_iv_right;

    /**
     * Night-mode overlay view, added straight to the WindowManager above the activity's content;
     * it stays null when night mode is off.
     */
    public View                                 tvMengban;



    /**
     * Builds an Intent without starting it and forces the web title on. FLAG_ACTIVITY_NEW_TASK
     * lets a non-Activity context such as a notification or service start it.
     */
    public static Intent getNotifyIntent(Context context, String url, String title){
        Intent intent = new Intent(context, EcoWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("is_use_web_title", true);//跳到web页面，直接使用H5的标题
        intent.putExtra(URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//关键的一步，设置启动模式
        return intent;
    }

    /**
     * Returns a plain ACTION_VIEW intent so the system picks an outside app. Unlike doLoginOutside
     * it adds no NEW_TASK flag, so the caller must start it from an Activity or add the flag.
     */
    public static Intent getIntentOutside(Context context, String url) {
        Uri uri = Uri.parse(url);
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Static, so a listener set by one launch stays in place for later instances. Overloads
     * without a listener argument do not clear it, so an earlier caller can still get onResult
     * calls.
     */
    public static OnWebViewListener mListener;

    public static void doLogin(Context context, String strUrl, String title) {
        Intent intent = new Intent(context, EcoWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra(URL, strUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//关键的一步，设置启动模式
        context.startActivity(intent);
    }

    /**
     * Same as the plain overload, except it first stores the listener in the static mListener,
     * where handleResult later calls onResult(1) on backToApp and onResult(2) on failure code
     * 1009.
     */
    public static void doLogin(Context context, String strUrl, String title, OnWebViewListener listener) {
        mListener = listener;
        Intent intent = new Intent(context, EcoWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra(URL, strUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//关键的一步，设置启动模式
        context.startActivity(intent);

    }

    /**
     * Launches without a title extra; the native title stays empty unless bUseWebTitle lets the
     * page supply one.
     */
    public static void doLogin(Context context, String strUrl, boolean bUseWebTitle, boolean showWavy, OnWebViewListener listener) {
        mListener = listener;
        Intent intent = new Intent(context, EcoWebViewActivity.class);
        intent.putExtra("is_use_web_title", bUseWebTitle);//允许web title覆盖原生title
        intent.putExtra("showWavy", showWavy);
        intent.putExtra(URL, strUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//关键的一步，设置启动模式
        context.startActivity(intent);
    }

    public static void doLogin(Context context, String strUrl, String title, boolean showWavy) {
        Intent intent = new Intent(context, EcoWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("showWavy", showWavy);
        intent.putExtra(URL, strUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//关键的一步，设置启动模式
        context.startActivity(intent);
    }

    /**
     * Stores an OnActivityListener in the static mActivityListner instead of mListener; onDestroy
     * calls its OnActivityFinish.
     */
    public static void doLoginEx(Context context, String strUrl, boolean bUseWebTitle, boolean showWavy, OnActivityListener listener) {
        mActivityListner = listener;
        Intent intent = new Intent(context, EcoWebViewActivity.class);
        intent.putExtra("is_use_web_title", bUseWebTitle);//允许web title覆盖原生title
        intent.putExtra("showWavy", showWavy);
        intent.putExtra(URL, strUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//关键的一步，设置启动模式
        context.startActivity(intent);
    }

    /**
     * 用外部应用打开网址
     */
    public static void doLoginOutside(Context context, String strUrl) {
        // NEW_TASK is added so that a non-Activity context can start the outside viewer.
        Uri uri = Uri.parse(strUrl);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//关键的一步，设置启动模式
        context.startActivity(it);;
    }



    /**
     * All teardown sits in one try block, so an exception at any step skips the steps after it.
     * The finish callback to mActivityListner runs last, after the extend-operation listener is
     * unregistered.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        try {
            shareController.destory();
            ExtendOperationController.getInstance().unRegisterExtendOperationListener(this);
            isActivityFinish = true;
            if (mActivityListner != null) {
                mActivityListner.OnActivityFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**@category 获取传过来的参数 */
    public void getIntentData() {
        // Runs before initUI and initLogic, which read every field set here.
        try {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (getIntent().hasExtra(URL)) {
                strUrl = getIntent().getStringExtra(URL);
            }
            // finish() only schedules the close, so onCreate still goes on to initUI and initLogic
            // with strUrl null.
            if (strUrl == null) {
                this.finish();
            }
            if(getIntent().hasExtra("title")){
                title= getIntent().getStringExtra("title");
            }

            // bUseWebTitle keeps its false default unless the extra is present.
            if(getIntent().hasExtra("is_use_web_title")){
                bUseWebTitle = getIntent().getBooleanExtra("is_use_web_title", false);
            }

            // The wavy bottom view is shown by default; only an explicit false extra hides it, in
            // initUI.
            showWavy = getIntent().getBooleanExtra("showWavy", true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void handleFinishActivity() {
        finish();
    }

    /**
     * Order matters: the listener is registered before anything loads, the intent data fills the
     * fields that initUI and initLogic read, and setListener runs last because it needs
     * rlImageLeft and loadingView, which are assigned in initUI and initLogic.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExtendOperationController.getInstance().registerExtendOperationListener(this);
        getIntentData();
        StringUtil.initWebview(getApplicationContext());
        initUI();
        initLogic();
        fillResource();
        setListener();
    }

    /**
     * Looks up the title bar views and sets the first title. An empty title is shown when the web
     * title is in use or no title was passed; the page title may fill it in later.
     */
    public void initUI() {
        getTitleBar().setCustomTitleBar(R.layout.layout_webview_titlebar);
        baselayout_vg_general = (RelativeLayout) findViewById(R.id.baselayout_vg_general);
        tvTitle = (TextView) findViewById(R.id.baselayout_tv_title);
        rlImageLeft = (RelativeLayout) findViewById(R.id.rlImageLeft);
        pbLoadProgress = (ProgressBar) findViewById(R.id.pbLoadProgress);
        rlImageRight = (RelativeLayout) findViewById(R.id.rlImageRight);
        baselayout_iv_right = (ImageView) findViewById(R.id.baselayout_iv_right);
        rlImageRight.setVisibility(View.GONE);

        if (bUseWebTitle) {
            tvTitle.setText("");//使用H5的title
        } else {
            if (!StringUtil.isNull(title)) {
                tvTitle.setText(title);
            } else {
                tvTitle.setText("");
            }
        }
        // Must come after getIntentData, because it uses the windowManager assigned there.
        setNightMengban();

        if (!showWavy) {
            getTitleBar().setBottomViewRes(-1);
        }
    }

    public void fillResource() {

    }


    /**
     * 显示useTool工具title
     */
    private void handleShowToolTitle() {
        // Applies only at the bottom of the history: if the launch URL contains METHOD_TOOL, the
        // title becomes the fixed tool label. Deeper pages keep whatever title they set.
        try {
            if (!mWebView.canGoBack()) {
                if (strUrl.contains(HttpConfigures.METHOD_TOOL)) {
                    tvTitle.setText("小工具");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Runs again on every retry tap and after each login callback. Each run re-registers the
     * bridge, installs new clients and reloads the launch URL with the current tokens, so a page
     * reloaded after login carries the new auth value.
     */
    @TargetApi(Build.VERSION_CODES.FROYO) public void initLogic() {
        mWebContainer = (RelativeLayout) findViewById(R.id.webContainer);
        mWebView = (CustomWebView) mWebContainer.findViewById(R.id.eco_good_detail);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        javaScriptInterface = new JavaScriptInterface();
        // "tlsj" is the name under which page scripts reach getInfo and getBackCount; the page
        // must use the same name.
        jsName = "tlsj";
        mWebView.addJavascriptInterface(javaScriptInterface, jsName);
        if (!StringUtil.isNull(strUrl)) {


            if (!strUrl.contains("http://")) {
                String s = "http://" + strUrl;
            }
            // Coin-mall pages always load from the network: cache use is turned off and the
            // existing cache is cleared before the load.
            if (strUrl.contains(HttpConfigures.URL_UCOIN_MALL)) {
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                mWebView.clearCache(true);
                bFromCoin = true;
            }
            if (strUrl.contains("#top")) {
                bBackFinish = true;
            } else {
                bBackFinish = false;
            }
            if (strUrl.contains("cid=7")) {
                bBackTwice = true;
            } else {
                bBackTwice = false;
            }
            // Only an explicit "is_wave=0" hides the wavy bottom view here; "is_wave=1" or no
            // parameter leaves it as initUI set it.
            if (!strUrl.contains("is_wave=1")) {
                if (strUrl.contains("is_wave=0")) {
                    getTitleBar().setBottomViewRes(-1);
                }
            }

        }
        // Extra query parameters are built from the launch URL and the identify model value, then
        // added directly to the URL string.
        String strParams = StringUtil.getWebUrlParams(getApplicationContext(), strUrl, EcoController.getInstance(getApplicationContext()).getIdentifyModelValue());
        String strUrlEx = strUrl + strParams;
        try {
            String token = EcoController.getInstance(getApplicationContext()).getToken();
            String tokenVirtual = EcoController.getInstance(getApplicationContext()).getTokenVirtual();
            mWebView.setWebViewClient(new MyWebViewClient());

            if (!StringUtil.isNull(token) && StringUtil.isAppHost(strUrlEx)) {
                if (strUrlEx.contains("?")) {
                    strUrlEx += "&auth=" + URLEncoder.encode(token,"utf-8");
                } else if(!strUrlEx.contains("?")){
                    strUrlEx += "?auth=" + URLEncoder.encode(token,"utf-8");
                }
                Use.trace(TAG, "访问网址：" + strUrl + strParams);
            }


            // The virtual token follows the same rule after auth. Because auth, when present,
            // already added a "?", v_auth then joins with "&".
            if (!StringUtil.isNull(tokenVirtual) && StringUtil.isAppHost(strUrlEx)) {
                if (strUrlEx.contains("?")) {
                    strUrlEx += "&v_auth=" + URLEncoder.encode(tokenVirtual,"utf-8");
                } else if(!strUrlEx.contains("?")){
                    strUrlEx += "?v_auth=" + URLEncoder.encode(tokenVirtual,"utf-8");
                }
            }

            Use.trace(TAG, "访问网址：" + strUrl + strParams);
            // Statistics go in a "statinfo" request header instead of the URL, and only for
            // e-business server URLs on API levels above 8.
            if (Build.VERSION.SDK_INT > 8 && strUrlEx.contains(HttpConfigures.SERVER_E_BUSINESS)) {
                HashMap<String, String> mapHeader = new HashMap<String, String>();
                mapHeader.put("statinfo", TongjiUtil.getTongjinInfo(getApplicationContext()));
                mWebView.loadUrl(strUrlEx, mapHeader);
            } else {
                mWebView.loadUrl(strUrlEx);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Set after the load starts; the loading view is looked up here too, so it is null until
        // the first initLogic returns.
        mWebView.setWebChromeClient(new MyWebChromeClient());
        loadingView = (LoadingView) findViewById(R.id.loadingView);
    }

    /**
     * A tap on the loading view is the retry path: it clears isError so onPageFinished can show
     * the WebView again, then reruns the whole initLogic load.
     */
    private void setListener(){
        try {
            rlImageLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    handleClickBack();
                }
            });

            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    isError = false;
                    initLogic();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The system back key and the title bar's back button both use handleClickBack.
     */
    @Override public void onBackPressed() {
        handleClickBack();
    }


    private class MyWebViewClient extends WebViewClient {

        /**
         * Hides the WebView and turns the loading view into an error screen: status 3 when there
         * is no network, otherwise status 4 with a "load failed, tap to retry" message. The native
         * title comes back if one was passed.
         */
        @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            try {
                isError = true;
                Use.trace(TAG, "onReceivedError errorCode-------->:" + errorCode + "------>description：" + description);
                mWebView.setVisibility(View.GONE);
                if (!NetWorkUtil.queryNetWork(getApplicationContext())) {
                    loadingView.setStatus(EcoWebViewActivity.this, 3);
                } else {
                    loadingView.setContent(EcoWebViewActivity.this, 4, "加载失败，请点击重试~");
                }
                if(!StringUtil.isNull(title)) {
                    tvTitle.setText(title);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * The SSL error is only logged and marked in isError; whether the page goes on is left to
         * the base client. Because isError is set, onPageFinished then keeps the WebView hidden.
         */
        @TargetApi(8) @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (Build.VERSION.SDK_INT >= 8) {
                super.onReceivedSslError(view, handler, error);
            }
            Use.trace(TAG, "onReceivedSslError errorCode-------->");
            isError = true;
        }

        /**
         * Returning true stops the WebView from loading the URL. handleResult returns false once
         * it has acted on the URL itself, so a false from it becomes true here, and a true hands
         * the choice to the base client, whose default lets the load go on. If an exception is
         * thrown, bDeal stays true and the navigation is stopped.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean bDeal = true;
            try {
                Use.trace(TAG, "shouldOverrideUrlLoading url-------->:" + url);
                boolean flag = handleResult(EcoWebViewActivity.this, url);
                Use.trace(TAG, "符合处理结果为："+flag);
                if (flag) {
                    bDeal = super.shouldOverrideUrlLoading(view, url);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return bDeal;

        }

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The cache is cleared after every finished page, not only for coin-mall URLs.
            view.clearCache(true);
            // A page that finishes after an error leaves the error screen in place until the user
            // taps retry.
            if (!isError) {
                loadingView.hide();
                mWebView.setVisibility(View.VISIBLE);
            }

            Use.trace("fuck", "pageEnd");

            if (mWebView.canGoBack()) {
                Use.trace("fuck", "prev  enable");
            } else {
                Use.trace("fuck", "prev unable");
            }
            if (mWebView.canGoForward()) {
                Use.trace("fuck", "prev  enable");
            } else {
                Use.trace("fuck", "prev unable");
            }
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

    }

    private class MyWebChromeClient extends WebChromeClient {

        /**
         * At 100 the progress bar hides and the loading view is hidden whether or not an error
         * happened; below 100 the bar shows the percentage.
         */
        @Override public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Use.trace(TAG, "onProgressChanged:" + newProgress);
            if (newProgress == 100) {
                pbLoadProgress.setVisibility(View.INVISIBLE);
                loadingView.hide();
                mWebView.requestFocus();
                if (!isError) {
                    loadingView.hide();
                }
            } else {
                pbLoadProgress.setVisibility(View.VISIBLE);
                pbLoadProgress.setProgress(newProgress);
            }

        }

        /**
         * A page title replaces the native one only when bUseWebTitle was requested and the title
         * is not empty.
         */
        @Override public void onReceivedTitle(WebView view, String title_web) {
            super.onReceivedTitle(view, title_web);
            if (bUseWebTitle && !StringUtil.isNull(title_web)) {
                tvTitle.setText(title_web);
            }
        }
    }

    /**
     * Chooses one of three back modes, checked in this order: close at once (bBackFinish), step
     * back twice (bBackTwice), or ask the page first. The title check at the end runs right away,
     * before any delayed navigation.
     */
    public void handleClickBack() {
        try {
            Use.trace(TAG, "---->bBackFinish:" + bBackFinish + "--->bBackTwice:" + bBackTwice + "--->mWebView.canGoBack:" + mWebView.canGoBack()+ "--->isClose:" + isClose+"--->mBackCount:"+mBackCount);
            if(!isClose) {

            }
            if (bBackFinish) {
                finish();
            } else if (bBackTwice) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                if (mWebView.canGoBack()) {//连续返回两次
                    mWebView.goBack();
                }
            } else {
                // With history left, the page's androidGetInfo() is called so it can update
                // bBackFinish or mBackCount through the tlsj bridge. The 250 ms delay gives those
                // callbacks time to arrive before the decision is read.
                if (mWebView.canGoBack()) {
                    mWebView.loadUrl("javascript:androidGetInfo()");
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            if (bBackFinish) {
                                finish();
                            } else {
                                // With no count from the page, back moves one page or closes when
                                // there is no history. A count of 3 steps back up to three pages,
                                // calling finish on each step that finds no history, and then
                                // resets the count so the next press starts at one page again.
                                if (mBackCount == 0) {
                                    if (mWebView.canGoBack()) {
                                        mWebView.goBack();
                                    } else {
                                        finish();
                                    }
                                } else {
                                    for (int i = 0; i < mBackCount; i++) {
                                        if (mWebView.canGoBack()) {
                                            mWebView.goBack();
                                        } else {
                                            finish();
                                        }
                                    }
                                    mBackCount = 0;
                                }
                                handleShowToolTitle();
                            }
                        }
                    }, 250);

                } else {
                    finish();
                }
            }
            handleShowToolTitle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Number of pages to step back on the next delayed back press. The bridge sets it and it is
     * reset after use and by getInfo.
     */
    public int mBackCount = 0;

    /**
     * Bridge object exposed to page scripts as "tlsj"; its methods write the back-press fields
     * that the delayed runnable in handleClickBack reads.
     */
    final class JavaScriptInterface {

        /**
         * Replaces bBackFinish and clears any pending back count, so a later getBackCount call is
         * needed to set a count again.
         */
        public void getInfo(boolean bfinish) {
            Use.trace(TAG, "---->getInfo boolean-->" + bfinish);
            bBackFinish = bfinish;
            mBackCount = 0;
        }

        public void getBackCount(int count) {
            mBackCount = count;
            Use.trace(TAG, "---->getInfo int-->" + mBackCount);
        }
    }

    /**
     * Layout resource handed to BaseActivity; initUI and initLogic look up their views inside it.
     */
    @Override public int getLayoutId() {
        return R.layout.layout_ecolib_webview;
    }

    /**@category 强制刷新UI */
    private boolean bRefresh = false;

    /**
     * After the activity returns to the front, the page reloads if bFillAddressBack is set, and
     * the tool title is checked again in case the history changed.
     */
    @Override protected void onResume() {
        super.onResume();
        if (bFillAddressBack) {
            mWebView.reload();
        }
        handleShowToolTitle();
    }

    /**
     * Only logged in handleClickBack; no branch depends on it.
     */
    public boolean isClose = true;

    /**
     * Result callback for launchers: onResult gets 1 when the page asks to go back to the app and
     * 2 on failure code 1009.
     */
    public interface OnWebViewListener {

        void onResult(int wType);

    }


    public boolean handleResult(Activity activity, String url) {

        boolean bDeal = true;
        try {
            Use.trace(TAG, "-->handleResult url:" + url);
            if (!StringUtil.isNull(url)) {
                if (url.contains("cid=7")) {
                    Use.trace(TAG, "拦截到cid 为7了");
                    bBackTwice = true;
                }
                // Tells the listener and closes; false stops the WebView from loading the command
                // URL.
                if (url.contains("xiyou://backToApp")) {// app返回
                    if (mListener != null) {
                        mListener.onResult(1);
                    }
                    finish();
                    return false;
                }
                // Shows the empty-data status and returns true, so this command URL is still
                // handed on to the WebView.
                if (url.contains("xiyou://myTrial::nodata")) {
                    mWebView.setVisibility(View.GONE);
                    loadingView.setStatus(EcoWebViewActivity.this, 2);
                    return true;
                }

                if (url.contains("xiyou://noWave")) {
                    getTitleBar().setBottomViewRes(-1);
                    return false;
                } else if(url.contains("xiyou://starAnimation")){
                    loadingView.setStatus(EcoWebViewActivity.this, 1);

                    return false;
                } else if(url.contains("xiyou://stopAnimation")){
                    loadingView.hide();
                    return false;
                }

                String turl = URLDecoder.decode(url, "utf-8");
                if (turl.contains("xiyou://title:")) {
                    tvTitle.setText(turl.substring(14));
                    return false;
                }

                // A Taobao order link is swapped for the app's own order-detail page, and false
                // drops the original navigation.
                if(filterTaobaoOrderDetailUrl(url)){
                    return false;
                }

            }
            if (url.indexOf(MARK_HEADER) != -1) {
                if (url.indexOf(MARK_HEADER) == -1) {
                    return true;
                } else {
                    mWebView.setVisibility(View.VISIBLE);
                    Use.trace(TAG, "返回" + MARK_HEADER + "结果为：" + url);
                    // The first 7 characters are the "xiyou::" prefix. For example,
                    // "xiyou::success::%7B%22code%22%3A1012%7D" splits into "success" and an
                    // encoded body, which decodes to {"code":1012}.
                    String strResult = url.substring(7, url.length());
                    String[] subArray = strResult.split("::");
                    if (subArray == null) {
                        return true;
                    }
                    String strMsg;
                    JSONObject obj;
                    int code;
                    if (subArray[0].equals("success")) {
                        boolean flag;
                        strMsg = subArray[1];
                        strMsg = URLDecoder.decode(strMsg);
                        obj = NBSJSONObjectInstrumentation.init(strMsg);
                        code = StringUtil.getJsonInt(obj, "code");
                        String msg = StringUtil.getJsonString(obj, "message");
                        Use.trace(TAG, "返回成功code：" + code + "   message为：" + msg + ";obj:" + obj);
                        // Share handling runs for every success message before the code switch.
                        // handleShare returns true, so the switch below is then reached.
                        flag = handleShare(activity, code, obj);
                        if (!flag) {
                            return false;
                        }
                        switch (code) {
                            // 需要登录
                            case 1012:
                                if (!StringUtil.isNull(msg)) {
                                    Use.showToast(activity, msg);
                                }
                                EcoController.getInstance(activity).doLogin(activity, new BaseLoginListener() {

                                    public void onCancle() {


                                    }

                                    public void onLoginSuccess(Activity activity) {
                                        initLogic();
                                    }

                                    @Override  public void onLoginFailed(Activity activity) {

                                    }

                                    public void onSwitchAccount(Activity activity, String strOldToken) {
                                        initLogic();
                                    }

                                    public void onRegister() {

                                        initLogic();
                                    }
                                });
                                return false;

                            // 3001 opens an order page for the item. If it has a coin amount above
                            // 0, login is required first, and after that login the order is not
                            // opened again automatically.
                            case 3001:
                                String itemId = StringUtil.getJsonString(obj, "item_id");
                                int  amount = StringUtil.getJsonInt(obj,"quantity");
                                String skuId = StringUtil.getJsonString(obj,"sku_id");
                                int baichuanQuantity = StringUtil.getJsonInt(obj,"quantity");
                                int    undiscountFee = StringUtil.getJsonInt(obj,"coin_amount");
                                if(undiscountFee > 0){
                                    if(!EcoController.getInstance(getApplicationContext()).isLogin()){
                                        EcoController.getInstance(getApplicationContext()).doLogin(activity,null);
                                    } else{
                                        AliBaichuanUtil baichuanUtil = new AliBaichuanUtil(this);
                                        baichuanUtil.showTaokeOrder(itemId,baichuanQuantity,skuId);
                                    }
                                }else {
                                    AliBaichuanUtil baichuanUtil = new AliBaichuanUtil(this);
                                    baichuanUtil.showTaokeOrder(itemId,baichuanQuantity,skuId);
                                }
                                return false;//点商品详情，进行交易

                            default:
                                break;
                        }

                    } else if (subArray[0].equals("failure")) {
                        try {
                            strMsg = subArray[1];
                            strMsg = URLDecoder.decode(strMsg);
                            obj = NBSJSONObjectInstrumentation.init(strMsg);
                            code = StringUtil.getJsonInt(obj, "code");
                            String msg = StringUtil.getJsonString(obj, "message");
                            if (!StringUtil.isNull(msg)) {
                                Use.showToast(activity, msg);
                            }
                            switch (code) {
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 12:
                                case 13:
                                    EcoController.getInstance(activity).doLogin(activity,null);
                                    finish();
                                    break;
                                default:
                                    break;

                            }
                            if (code == 1009) {
                                if (mListener != null) {
                                    mListener.onResult(2);
                                }
                                return false;
                            }
                            return false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bDeal;
    }

    /**
     * 拦截taobao 订单url
     */
    private boolean filterTaobaoOrderDetailUrl(String url) {
        Use.trace("filterTaobaoOrderDetailUrl:"+url);
        boolean bDeal = false;
        int urlLen = url.length();
        if (url.contains("?ttid=") && url.contains("?orderId=")) {
            int beginPosition = url.indexOf("?orderId=");
            int endPosition = url.indexOf("&",beginPosition);
            if (endPosition == -1) {
                endPosition = urlLen;
            }
            if (endPosition > beginPosition) {
                String orderId = url.substring(beginPosition, endPosition);
                Use.trace("orderId:"+orderId);
                String newUrl = HttpConfigures.GetTaoBaoOrderDetailUrl(orderId);
                mWebView.loadUrl(newUrl);
            }
            bDeal = true;
        }
        return bDeal;
    }

    /**
     * Steps back b_count pages and calls finish on any step that finds no history left. A count of
     * zero or less does nothing.
     */
    private void handleShareBack(int b_count){
        if(b_count > 0){
            for(int i=0;  i< b_count;  i++){
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Passes the message code and body to EcoController for share handling. It returns true even
     * if that call throws, so handleResult always goes on to its code switch.
     */
    private boolean handleShare(Activity activity,int code, JSONObject obj) {
        try {
            EcoController.getInstance(getApplicationContext()).doWebHandleShare(activity,code, obj);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;

    }

    /**
     * Static like mListener. It is set only by doLoginEx and is not cleared, so later instances
     * call the same listener on destroy.
     */
    public static OnActivityListener mActivityListner;

    /**
     * Forwards results to ShareLoginController so login or share screens started from this page
     * can finish their flow.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareLoginController.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Extend operations from the global controller are handed to EcoController together with this
     * activity's WebView and the bRefresh flag.
     */
    @Override public void excuteExtendOperation(int operationKey, Object object) {
        try {
            EcoController.getInstance(getApplicationContext()).WebExcuteExtendOperation(this, mWebView, bRefresh, operationKey, object);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * When night mode is on, a full-screen translucent overlay is added above the activity. Its
     * FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE let touches and key focus pass through to the
     * page. When night mode is off, an existing overlay is removed.
     */
    public void setNightMengban(){
        try {
            if (EcoController.getInstance(getApplicationContext()).isNightMode()) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
                lp.gravity = Gravity.BOTTOM;
                lp.y = 10;
                // The overlay view is inflated once and reused. The ignoreNightMode branch differs
                // only in setting the lighter background colour.
                if (tvMengban == null) {
                    if (!ignoreNightMode) {
                        tvMengban = LayoutInflater.from(this).inflate(R.layout.layout_web_mengban, null);
                    } else {
                        tvMengban = LayoutInflater.from(this).inflate(R.layout.layout_web_mengban, null);
                        tvMengban.setBackgroundColor(this.getResources().getColor(R.color.light_web_mengban));
                    }
                }
                windowManager.addView(tvMengban, lp);
            } else {
                if (tvMengban != null) {
                    windowManager.removeView(tvMengban);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
