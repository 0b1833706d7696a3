package com.velmefen.fitness.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.listener.BaseLoginListener;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.share.ShareController;
import com.velmefen.seeyou.ui.activity.share.ShareLoginController;
import com.velmefen.seeyou.ui.dialog.XiuAlertDialog;
import com.velmefen.seeyou.ui.listener.OnActivityListener;
import com.velmefen.seeyou.ui.listener.OnWebViewListener;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.util.ExtendOperationController;
import com.velmefen.seeyou.util.Helper;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * http页面加载公用类
 * <p/>
 * 本类提供了通用的web页逻辑处理，包含web容器（状态显示、进度条显示等）
 */
public class WebViewActivity extends BaseActivity {

	public static final String TAG = "WebViewActivity";
	public ShareController shareController;
	/* URL 参数 */
	public static final String URL = "url";
	public String strUrl;
	public String title;

	/**
	 * Parked by the doLogin overloads that take a listener and claimed by the next onCreate, so it
	 * must be set before startActivity.
	 */
	public static OnWebViewListener mListener;
	/**
	 * Parked by doLoginEx; the page that claims it calls OnActivityFinish on it from onDestroy.
	 */
	public static OnActivityListener mActivityListner;
	// This page's own listeners, taken from the static fields when it is created, so a later
	// page opened without a listener does not call or drop them.
	private OnWebViewListener webViewListener;
	private OnActivityListener activityListener;

	/* 返回按钮 */
	public RelativeLayout rlImageLeft;
	/* 标题 */
	public TextView tvTitle;
	/* 加载进度 */
	public ProgressBar pbLoadProgress;
	/* 右按钮 */
	public RelativeLayout rlImageRight;
	/* 右图 */
	public ImageView baselayout_iv_right;

	/* 标题栏展示 */
	public RelativeLayout baselayout_vg_general;
	public String prouctID;
	public boolean isClose = true;
	private WebView mWebView;
	/* 加载状态 */
	public LoadingView loadingView;

	public int is_like = -1;

	public WindowManager windowManager;
	/**
	 * Set by the error and SSL callbacks; while true, onPageFinished leaves the WebView hidden. A
	 * tap on the loading view clears it before reloading.
	 */
	public boolean isError = false;

	/**
	 * When true, back closes the page instead of walking history; set from a '#top' start url or
	 * by the page through getInfo.
	 */
	public boolean bBackFinish = false;
	/**
	 * Set when the start url or any later navigated url contains 'cid=7'; back then steps history
	 * up to twice and never closes the page.
	 */
	public boolean bBackTwice = false;
	public boolean bFromCoin = false;
	public boolean isActivityFinish = false;
	static boolean ignoreNightMode = false;
	// 是否使用网页标题
	public boolean bUseWebTitle = false;
	private JavaScriptInterface javaScriptInterface;
	private String jsName = "";
	private boolean bFillAddressBack = false; // 标记是否从填写地址返回
	/**
	 * Filled from data.b_count when the 1020 dialog is cancelled.
	 */
	private int mBCount;
	/**
	 * History steps requested by the page through getBackCount; 0 means a single step, and it is
	 * reset after use.
	 */
	public int mBackCount= 0; //  退出窗口操作后退键量
	public boolean showWavy;
	public RelativeLayout mWebContainer;
	public View tvMengban;

	/**
	 * Builds but does not start the Intent; FLAG_ACTIVITY_NEW_TASK lets a non-activity context
	 * start it.
	 */
	public static Intent getNotifyIntent(Context context, String url,
			String title) {
		Intent intent = new Intent(context, WebViewActivity.class);

		intent.putExtra("title", title);
		intent.putExtra("is_use_web_title", true);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Resolved by the system to whichever app handles the url's scheme, so this activity is not
	 * opened.
	 */
	public static Intent getIntentOutside(Context context, String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		return it;
	}

	/**
	 * 启动对应的网页
	 * 
	 * @param context
	 * @param url
	 * @param title
	 */
	public static void doLogin(Context context, String url, String title) {
		// Leaves mListener as it is, so the new page claims whatever listener is parked there.
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 启动对应的网页
	 * 
	 * @param context
	 * @param url
	 * @param title
	 */
	public static void doLogin(Context context, String url, String title,
			boolean bUseWebTitle, OnWebViewListener listener) {
		// onResult then receives 1 on backToApp or success 1009, 2 on failure 1009, and 3 on
		// success 1013 when logged in.
		mListener = listener;
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("is_use_web_title", bUseWebTitle);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 启动对应的网页
	 * 
	 * @param context
	 * @param url
	 */
	public static void doLogin(Context context, String url,
			boolean bUseWebTitle, boolean showWavy, OnWebViewListener listener) {
		mListener = listener;
		Intent intent = new Intent(context, WebViewActivity.class);
		// No title extra is set, so the bar stays blank unless bUseWebTitle brings in the page
		// title.
		intent.putExtra("is_use_web_title", bUseWebTitle);
		intent.putExtra("showWavy", showWavy);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 启动对应的网页是否需要波浪线
	 * 
	 * @param context
	 * @param url
	 * @param title
	 */
	public static void doLogin(Context context, String url, String title,
			boolean showWavy) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("showWavy", showWavy);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 启动对应的网页
	 * 
	 * @param context
	 * @param url
	 */
	public static void doLoginEx(Context context, String url,
			boolean bUseWebTitle, boolean showWavy,
			OnActivityListener listener) {
		// Unlike doLogin, this listener is told only when the page is destroyed.
		mActivityListner = listener;
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("is_use_web_title", bUseWebTitle);
		intent.putExtra("showWavy", showWavy);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void doLoginOutside(Context context, String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Exceptions from the share controller or the listener are logged, so teardown still
		// completes.
		try {
			if (shareController != null) {
				shareController.destory();
			}
			isActivityFinish = true;
			if (activityListener != null) {
				activityListener.OnActivityFinish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取上层传递参数 **/
	public void getIntentData() {
		try {
			windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			if (getIntent().hasExtra(URL)) {
				strUrl = getIntent().getStringExtra(URL);
			}

			// finish() only schedules the close, so the rest of onCreate still runs after it.
			if (strUrl == null) {
				finish();
			}

			if (getIntent().hasExtra("title")) {
				title = getIntent().getStringExtra("title");
			}

			// is_use_web_title defaults to false; showWavy defaults to true, so only an explicit
			// false hides the wave under the title.
			if (getIntent().hasExtra("is_use_web_title")) {
				bUseWebTitle = getIntent()
						.getBooleanExtra("is_use_web_title", false);
			}
			showWavy = getIntent().getBooleanExtra("showWavy", true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void handleFinishActivity() {

		finish();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Claim the parked listeners and clear the statics, so each listener belongs to exactly
		// one page.
		webViewListener = mListener;
		activityListener = mActivityListner;
		mListener = null;
		mActivityListner = null;
		// The extras must be read before initUI picks the title, and setListener must run last
		// because loadingView is assigned only at the end of initLogic.
		getIntentData();
		initUI();
		initLogic();
		fillResource();
		setListener();
	}

	public void initUI() {
		// Installs the custom title bar before its views are looked up below.
		getTitleBar().setCustomTitleBar(R.layout.layout_webview_titlebar);
		baselayout_vg_general = (RelativeLayout) findViewById(R.id.baselayout_vg_general);
		tvTitle = (TextView) findViewById(R.id.baselayout_tv_title);
		rlImageLeft = (RelativeLayout) findViewById(R.id.rlImageLeft);
		pbLoadProgress = (ProgressBar) findViewById(R.id.pbLoadProgress);
		rlImageRight = (RelativeLayout) findViewById(R.id.rlImageRight);
		baselayout_iv_right = (ImageView) findViewById(R.id.baselayout_iv_right);
		rlImageRight.setVisibility(View.GONE);
		// With bUseWebTitle the text stays empty until onReceivedTitle supplies one; otherwise the
		// passed title is shown, or nothing when it is null or empty.
		if (bUseWebTitle) {
			tvTitle.setText("");
		} else if (!StringUtil.isNull(title)) {
			tvTitle.setText(title);
		} else {
			tvTitle.setText("");
		}
		if (showWavy==false) {
			// -1 as the bottom view resource is the same call the is_wave=0 check uses to hide the
			// wave.
			getTitleBar().setBottomViewRes(-1);
		}
	}

	public void fillResource() {

	}

	private void handleShowToolTitle() {
	}

	@TargetApi(8)
	public void initLogic() {

		mWebView = (WebView) findViewById(R.id.good_detail);
		mWebContainer=(RelativeLayout) findViewById(R.id.webContainer);


		WebSettings webSettings = mWebView.getSettings();
		// Needed both for page scripts calling the tlsj bridge and for the back key's
		// javascript:androidGetInfo() call.
		webSettings.setJavaScriptEnabled(true);

		// 滚动条覆盖在内容外侧
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		javaScriptInterface = new JavaScriptInterface();
		jsName = "tlsj";
		// Page scripts reach getInfo and getBackCount as window.tlsj; only methods marked
		// @JavascriptInterface are exposed.
		mWebView.addJavascriptInterface(javaScriptInterface, jsName);

		if (!StringUtil.isNull(strUrl)) {
			if (!strUrl.contains("http://")) {
				String s = "http://" + strUrl;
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
			if (strUrl.contains("is_wave=1")) {
			} else if (strUrl.contains("is_wave=0")) {
				// 隐藏标题下面的波浪
				getTitleBar().setBottomViewRes(-1);
			}
		}

		// The parameter suffix is appended directly to strUrl; the tokens below then join with '?'
		// or '&' depending on whether urlTemp already holds a query.
		String strParams = StringUtil.getWebUrlParams(
				getApplicationContext(), strUrl, 0);
		String urlTemp = strUrl + strParams;

		try {

			String token = UserPrefs.getInstance(getApplicationContext())
					.getToken();
			String tokenVirtual = UserPrefs.getInstance(getApplicationContext())
					.getVirtualToken();

			// Set before loadUrl so the error and finish callbacks already cover the first load.
			mWebView.setWebViewClient(new MyWebViewClient());
			if (!StringUtil.isNull(token) && StringUtil.isAppHost(urlTemp)) {
				if (urlTemp.contains("?")) {
					urlTemp = urlTemp + "&auth="
							+ URLEncoder.encode(token, "utf-8");
				} else {
					urlTemp = urlTemp + "?auth="
							+ URLEncoder.encode(token, "utf-8");
				}
				Use.trace(TAG, "访问网址：" + strUrl + strParams);
			}

			if (!StringUtil.isNull(tokenVirtual) && StringUtil.isAppHost(urlTemp)) {
				if (urlTemp.contains("?")) {
					urlTemp = urlTemp + "&v_auth="
							+ URLEncoder.encode(tokenVirtual, "utf-8");
				} else {
					urlTemp = urlTemp + "?v_auth="
							+ URLEncoder.encode(tokenVirtual, "utf-8");
				}
			}

			Use.trace(TAG, "访问网址：" + strUrl + strParams);
			mWebView.loadUrl(urlTemp);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		mWebView.setWebChromeClient(new MyWebChromeClient());
		// loadingView is assigned only here, so setListener and the client callbacks depend on
		// initLogic having run.
		loadingView = (LoadingView) findViewById(R.id.loadingView);
	}

	private void setListener() {
		try {
			rlImageLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleClickBack();
				}
			});

			// Retry after an error: clear the flag, then rebuild and reload the page.
			loadingView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isError = false;
					initLogic();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware back key follows the same rules as the title-bar back button.
		handleClickBack();
	}

	/** 处理点击返回键 **/
	public void handleClickBack() {
		try {

			Use.trace(TAG, "---->bBackFinish:" + bBackFinish + "--->bBackTwice:"
					+ bBackTwice + "--->mWebView.canGoBack:"
					+ mWebView.canGoBack() + "--->isClose:" + isClose
					+ "--->mBackCount:" + mBackCount);
			if (!isClose) {
			}
			// Checks run in order: bBackFinish closes, bBackTwice steps back up to twice,
			// otherwise the page is asked first, and an empty history closes.
			if (bBackFinish) {

				finish();

			} else if (bBackTwice) {
				// 当按下返回键的时候 需要返回两次
				if (mWebView.canGoBack()) {

					mWebView.goBack();
				}
				if (mWebView.canGoBack()) {

					mWebView.goBack();
				}

			} else if (mWebView.canGoBack()) {
				// 先向网页查询退出方式，稍后再处理返回
				mWebView.loadUrl("javascript:androidGetInfo()");

				// The 250 ms delay gives androidGetInfo time to call getInfo or getBackCount
				// before the flags are read; a page that does not answer leaves the earlier values
				// in force.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {

					@Override
					public void run() {

						if (bBackFinish) {
							finish();
						} else {
							// Zero means one step; e.g. a count of 3 with two history entries goes
							// back twice, then calls finish on the third pass.
							if (mBackCount == 0) {
								if (mWebView.canGoBack()) {

									mWebView.goBack();
								} else {
									// 如果 已经没有路可退 直接关闭这个界面
									finish();
								}

							} else {
								// 如果指定 几次退出则做相应次数的退出
								for (int i = 0; i < mBackCount; i++) {
									if (mWebView.canGoBack()) {

										mWebView.goBack();
									} else {
										// 如果 已经没有路可退 直接关闭这个界面
										finish();
									}
								}
								// Reset so the next back press falls back to a single step unless
								// the page answers again.
								mBackCount = 0;
							}
							handleShowToolTitle();
						}
					}
				}, 250L);

			} else {
				// 如果 已经没有路可退 直接关闭这个界面
				finish();
			}
			handleShowToolTitle();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 设置Activity布局文件ID
	 * 
	 * @return LayoutId
	 */
	@Override
	public int getLayoutId() {
		// This layout must hold the good_detail, webContainer and loadingView ids that initLogic
		// looks up.
		return R.layout.rank_webview;
	}

	/**
	 * javascript中调用Android函数会调用到此函数
	 */
	final class JavaScriptInterface {
		@JavascriptInterface
		public void getInfo(boolean bfinish) {
			Use.trace(TAG, "---->getInfo boolean-->" + bfinish);
			// Resetting the count makes the answer mean one history step unless getBackCount is
			// called after it.
			bBackFinish = bfinish;
			mBackCount = 0;
		}

		/** 获取回退个数 **/
		@JavascriptInterface
		public void getBackCount(int count) {
			mBackCount = count;
			Use.trace(TAG, "---->getInfo int-->" + mBackCount);
		}
	}

	/**
	 * Web视图
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Hides the WebView and shows status 3 when queryNetWork reports no network, else
			// content state 4 with a retry message; the passed title is restored in case a web
			// title replaced it.
			try {
				isError = true;
				Use.trace(TAG, "onReceivedError errorCode-------->:" + errorCode
						+ "------>description：" + description);
				mWebView.setVisibility(View.GONE);
				if (!NetWorkUtil
						.queryNetWork(getApplicationContext())) {
					loadingView.setStatus(WebViewActivity.this, 3);
				} else {
					loadingView.setContent(WebViewActivity.this, 4, "加载失败，请点击重试~");
				}

				if (!StringUtil.isNull(title)) {
					tvTitle.setText(title);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		@TargetApi(8)
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError error) {

			// The default handler cancels the load, and isError keeps the WebView hidden after
			// onPageFinished.
			if (Build.VERSION.SDK_INT >=8) {
				super.onReceivedSslError(view, handler, error);
			}
			Use.trace(TAG, "onReceivedSslError errorCode-------->");
			isError = true;
		}

		/**
		 * When handleResult returns true, the default answer lets the WebView load the url; a
		 * false result or an exception returns true, which stops the load.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				Use.trace(TAG, "shouldOverrideUrlLoading url-------->:" + url);
				boolean flag = handleResult(WebViewActivity.this, url);
				Use.trace(TAG, "符合处理结果为："+flag);
				if (flag) {
					return super.shouldOverrideUrlLoading(view, url);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Clearing the cache after each page makes the next load fetch its resources again.
			view.clearCache(true);
			if (!isError) {
				loadingView.hide();
				mWebView.setVisibility(View.VISIBLE);
			}

			Use.trace("fuck", "pageEnd");

			if (mWebView.canGoBack())
				Use.trace("fuck", "prev  enable");
			else
				Use.trace("fuck", "prev unable");

			if (mWebView.canGoForward())
				Use.trace("fuck", "prev  enable");
			else
				Use.trace("fuck", "prev unable");

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}

	/**
	 * 加载进度与网页标题
	 */
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			super.onProgressChanged(view, newProgress);
			Use.trace(TAG, "onProgressChanged:" + newProgress);
			// At 100 the bar hides and focus goes to the page; below 100 the bar shows the
			// percentage.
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

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			// A web title replaces the bar text only with bUseWebTitle set, and empty titles are
			// ignored.
			if (bUseWebTitle) {
				if (!StringUtil.isNull(title)) {
					tvTitle.setText(title);
				}
			}
		}

	}

	/**
	 * @param str
	 *            网页请求的地址，xiyou:: 开头时为网页返回的操作结果
	 * @return true 继续加载地址 false 不再加载
	 */
	public boolean handleResult(Activity activity, String str) {
		try {

			Use.trace(TAG, "-->handleResult url:" + str);
			if (!StringUtil.isNull(str)) {
				// Any navigation to a url with 'cid=7' turns on double-step back for the rest of
				// this page.
				if (str.contains("cid=7")) {
					Use.trace(TAG, "\u00c0\u00b9\u00bd\u00d8\u00b5\u00bdcid \u00ce\u00aa7\u00c1\u00cb");
					bBackTwice = true;
				}
				if (str.contains("xiyou://backToApp")) {
					if (webViewListener != null) {
						// The listener hears 1 before the page closes.
						webViewListener.onResult(1);
					}
					finish();
					return false;
				} else if (str.contains("xiyou://myTrial::nodata")) {
					// 无数据
					mWebView.setVisibility(View.GONE);
					// Status 2 is shown, but true is returned, so the WebView still loads the url.
					loadingView.setStatus(this, 2);

					return true;
				}
				else if (str.contains("xiyou://noWave")) {
					getTitleBar().setBottomViewRes(-1);
					return false;
				}
				else if (str.contains("xiyou://starAnimation")) {
					loadingView.setStatus(this, 1);
					return false;
				}
				else if (str.contains("xiyou://stopAnimation")) {
					loadingView.hide();
					return false;
				}
				String turl = URLDecoder.decode(str, "utf-8");

				if(turl.contains("xiyou://title:")){
					tvTitle.setText(turl.substring(14));
					return false;
				}

			}

			if (str.indexOf("xiyou::") != -1) {
				if (str.indexOf("xiyou::") == -1) {
					return true;
				}

				mWebView.setVisibility(View.VISIBLE);
				// Drops the 7-character 'xiyou::' prefix, e.g.
				// 'xiyou::success::%7B%22code%22%3A1008%7D' splits into 'success' and
				// '%7B%22code%22%3A1008%7D', which decodes to {"code":1008}.
				str = str.substring(7, str.length());

				String[] subArray = str.split("::");
				if (subArray == null) {
					return true;
				}

				// subArray[1] is read next; a url without a second part throws, which the outer
				// catch logs before true is returned.
				if (subArray[0].equals("success")) {

					String strMsg = subArray[1];

					strMsg = URLDecoder.decode(strMsg);

					final JSONObject obj = new JSONObject(strMsg);

					int code = StringUtil.getJsonInt(obj, "code");
					String msg = StringUtil.getJsonString(obj, "message");

					Use.trace(TAG, "\u00b7\u00b5\u00bb\u00d8\u00b3\u00c9\u00b9\u00a6code\u00a3\u00ba" + code
							+ "   message\u00ce\u00aa\u00a3\u00ba" + msg + ";obj:" + obj);
					// Each listed code returns false, so the command url is never loaded; an
					// unlisted code falls through to the final return true.
					switch (code) {

						case 1000:
							if (!StringUtil.isNull(msg)) {
								Use.showToast(activity, msg);
							}

							finish();

							return false;
						case 1004:

							if (!StringUtil.isNull(msg)) {
								Use.showToast(activity, msg);
							}
							// 1004 finishes the activity passed in, while 1000 finishes this page;
							// from shouldOverrideUrlLoading both are this page.
							activity.finish();
							return false;

						case 1003: // 未登录时去登录，已登录时打开个人信息
						{
							if (!StringUtil.isNull(msg)) {
								Use.showToast(activity, msg);
							}

							if (!UserController.getInstance().isLogin(this)) {
								LoginActivity.enterAcitivity(activity, false,
										null);
							} else {
								Helper.doIntent(activity,
										PersonalInfoActivity.class);
							}
							finish();
						}
						return false;
						case 1009:
						{
							if (!StringUtil.isNull(msg)) {
								Use.showToast(activity, msg);
							}

							if (webViewListener != null) {
								webViewListener.onResult(1);
							}
							finish();
						}
						return false;

						case 1008: // 弹出信息

							if (!StringUtil.isNull(msg)) {
								Use.showToast(activity, msg);
							}
							return false;

						case 1012: // 触发登录
							if (!StringUtil.isNull(msg)) {
								Use.showToast(activity, msg);
							}
							// The page stays open during login; success or an account switch then
							// closes it, and a registration reloads it through initLogic.
							LoginActivity.enterAcitivity(activity, false,
									new BaseLoginListener() {
										@Override
										public void onLoginSuccess(Activity loginActivity) {
											finish();
										}

										@Override
										public void onLoginFailed(Activity loginActivity) {
										}

										@Override
										public void onSwitchAccount(Activity loginActivity,
												String strOldToken) {
											finish();
										}

										@Override
										public void onRegister() {
											initLogic();
										}

										@Override
										public void onCancle() {
										}
									});
							return false;

						case 1013: // 跳转到首页
						{
							if (!StringUtil.isNull(msg)) {
								Use.showToast(activity, msg);
							}

							if (!UserController.getInstance().isLogin(this)) { // 未登录需要登录
								LoginActivity.enterAcitivity(activity, false,
										null);
							} else {
								if (webViewListener != null) {
									webViewListener.onResult(3);
								}
								// The extend operation runs 150 ms later, after this page's finish
								// below has been called.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										ExtendOperationController
												.getInstance()
												.doNotificationExtendOperation(
														-105, "");
									}
								}, 150L);

							}
							finish();
						}
						return false;

						case 1015:
							// 弹出信息
							if (!StringUtil.isNull(msg)) {
								Use.showToast(activity, msg);
							}
							return false;

						case 1020:
						{
							// 弹出提示框
							XiuAlertDialog alertDialog = new XiuAlertDialog(
									this, "提示", msg);
							alertDialog.setButtonOkText("确认并分享");
							alertDialog.setButtonCancleText("    取消     ");
							alertDialog.show();

							alertDialog
									.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

										@Override
										public void onOk() {
											try {
												if (obj.has("data")) {
													JSONObject jsonObject = obj
															.getJSONObject("data");
													int mFinalB = StringUtil
															.getJsonInt(
																	jsonObject,
																	"code");
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onCancle() {
											try {
												if (obj.has("data")) {
													JSONObject jsonObject = obj
															.getJSONObject("data");
													mBCount = StringUtil
															.getJsonInt(
																	jsonObject,
																	"b_count");
												}

											} catch (Exception e) {
												e.printStackTrace();
											}


										}
									});
						}
						return false;
						case 1021:
						{
							// 跳转手机绑定
							String type = StringUtil.getJsonString(obj, "type");
							// The binding screen is chosen by whether 'type' contains 'phone'.
							if (!StringUtil.isNull(type)
									&& type.contains("phone")) {
								Helper.doIntent(getApplicationContext(),
										BindingPhoneActivity.class);
							} else {
								Helper.doIntent(getApplicationContext(),
										BindingActivity.class);
							}
						}
						return false;

						case 1050: // 跳转到话题详情
						{
							// The topic id and category come from the payload, and the id is
							// passed on as a string.
							int topicId = StringUtil.getJsonInt(obj, "id");
							int blockId = StringUtil
									.getJsonInt(obj, "category");
							TopicDetailActivity.enterActivity(
									getApplicationContext(), topicId + "",
									blockId, false, null);

						}
						return false;
						case 4000: // 打开新网页
						{
							String newUrl = StringUtil.getJsonString(obj, "url");
							// Opens the payload's url in a new instance of this activity with an
							// empty title.
							WebViewActivity.doLogin(this, newUrl, "");
						}
						return false;

					}

				} else if (subArray[0].equals("failure")) {
					try {
						String strMsg = subArray[1];
						strMsg = URLDecoder.decode(strMsg);

						JSONObject obj = new JSONObject(strMsg);

						int code = StringUtil.getJsonInt(obj, "code");
						String msg = StringUtil.getJsonString(obj, "message");
						if (!StringUtil.isNull(msg)) {
							// A failure message is toasted first; codes 3–7, 12 and 13 then send
							// the user to login and close this page, and 1009 reports onResult(2)
							// to the listener.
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

								LoginActivity.enterAcitivity(activity, false, null);


								finish();
								break;
						}

						if (code == 1009) {
							if (webViewListener != null) {
								webViewListener.onResult(2);
							}
							return false;

						}
						return false;

					} catch (Exception e) {
						// A malformed failure payload is logged, and the method ends by returning
						// true.
						e.printStackTrace();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		/* 填写地址返回刷新 */
		if (bFillAddressBack) {
			mWebView.reload();
		}

		handleShowToolTitle();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to ShareLoginController after the base handling.
		ShareLoginController.getInstance(this).onActivityResult(requestCode,
				resultCode, data);
	}

}
