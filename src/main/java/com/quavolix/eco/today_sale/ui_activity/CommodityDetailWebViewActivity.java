/*
 * Shows a product page in the inherited web view with an overlay title bar that holds a back
 * button and a favorite button. The static factories store a listener and set ignoreNightMode
 * before launch. onCreate then wires the bar, reads or fetches the favorite state, and installs
 * click and scroll listeners. The favorite button posts is_like through the favorites controller,
 * asking for login first when needed. The back paths that close the screen directly report the
 * final is_like to the stored listener.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ecoUtil.BaseLoginListener;
import com.velmefen.seeyou.ui.listener.OnCallBackListener;
import com.velmefen.seeyou.util.HttpConfigures;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.quavolix.eco.R;
import com.quavolix.eco.favorites.MyFavoritesController;
import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.view.CustomWebView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class CommodityDetailWebViewActivity extends com.quavolix.eco.today_sale.ui_activity.EcoWebViewActivity {
	private RelativeLayout rl_custom_title_bar,rl_iv_left,rl_iv_right;
	private ImageView web_iv_left,web_iv_right;
	private TextView web_tv_title;

	/**
	 * True while a favorite post is in flight, so repeated taps send nothing until the callback
	 * resets it.
	 */
	private boolean isLoading = false;

	/**
	 * Keeps listener in the static field so it can receive is_like when the screen closes; the
	 * new-task flag lets a context that is not an activity start the screen.
	 */
	public static void doLoginIgnoreNightMode(Context context, String url,String title, OnCallBackListener listener) {
		CommodityDetailWebViewActivity.listener = listener;
		ignoreNightMode = true;
		Intent intent = new Intent(context,CommodityDetailWebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * Builds the same launch intent without starting it and clears any stored listener, so a
	 * screen opened from it reports to nobody.
	 */
	public static Intent getNotifyIntentIgnoreNightMode(Context context, String url,String title) {
		CommodityDetailWebViewActivity.listener = null;
		ignoreNightMode = true;
		Intent intent = new Intent(context,CommodityDetailWebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // handleUI must run before handleCollect and setListener, because both use views that
        // handleUI looks up.
        super.onCreate(savedInstanceState);
        handleUI();
        handleCollect();
        setListener();
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB) public void handleUI(){
    	getTitleBar().setCustomTitleBar(-1);
    	rl_custom_title_bar = (RelativeLayout)findViewById(R.id.rl_custom_title_bar);
    	rl_iv_left = (RelativeLayout)findViewById(R.id.rl_iv_left);
    	rl_iv_right = (RelativeLayout)findViewById(R.id.rl_iv_right);
		web_iv_left = (ImageView)findViewById(R.id.web_iv_left);
		web_iv_right = (ImageView)findViewById(R.id.web_iv_right);
		web_tv_title = (TextView)findViewById(R.id.web_tv_title);

		rl_custom_title_bar.setVisibility(View.VISIBLE);
		rl_iv_left.setVisibility(View.VISIBLE);
		rl_iv_right.setVisibility(View.VISIBLE);
		web_iv_left.setVisibility(View.VISIBLE);
		web_iv_right.setVisibility(View.VISIBLE);
		
		// The bar starts fully transparent and the scroll listener fades it in; setAlpha is only
		// called above SDK level 14.
		if (Build.VERSION.SDK_INT > 14) {
			rl_custom_title_bar.setAlpha(0);
		}
		
		if(StringUtil.isNull(title)){
			web_tv_title.setText("商品详情");
		}else{
	    	web_tv_title.setText(title);
		}
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				rl_custom_title_bar,
				R.drawable.apk_default_titlebar_bg);
    }
    
    private void handleCollect(){
		try {

			// Both values are read from strUrl by parameter name.
			prouctID = StringUtil.getParmValueFromUrl(strUrl, "product_id");
			String isLike = StringUtil.getParmValueFromUrl(strUrl, "is_liked");
			if(StringUtil.isNull(isLike)){
				// 链接中没有收藏状态，请求网络数据
				loadIsLike(prouctID);	
			}else{
				// An is_liked of "1" parses to 1 and shows the collected icon, and any other
				// number shows the plain icon; a value that is not numeric throws here, and the
				// catch leaves is_like as it was.
				is_like = Integer.parseInt(isLike);
				if (is_like == 1) {
					SkinEngine.getInstance().setViewImageDrawable(
							getApplicationContext(), web_iv_right,
							R.drawable.apk_top_collect_up);
				} else {
					SkinEngine.getInstance().setViewImageDrawable(
							getApplicationContext(), web_iv_right,
							R.drawable.apk_top_collect);
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * Queries the favorite state of item_id on a background task; on finish, the result is cast to
	 * Integer, stored in is_like and drawn, with 1 meaning collected.
	 */
	public void loadIsLike(final String item_id){
		ThreadUtil.addTaskForTodaySale(this.getApplicationContext(),false,"", new ThreadUtil.ITasker() {

			@Override
			public Object onExcute() {
				return MyFavoritesController.getInstance().loadMyFavoitesData(getApplicationContext(), item_id);
			}

			@Override
			public void onFinish(Object object) {
				is_like = (Integer)object;
    			if (is_like == 1) {
					SkinEngine.getInstance().setViewImageDrawable(
							getApplicationContext(), web_iv_right,
							R.drawable.apk_top_collect_up);
				} else {
					SkinEngine.getInstance().setViewImageDrawable(
							getApplicationContext(), web_iv_right,
							R.drawable.apk_top_collect);
				}
			}
		});
	}
	
	private void setListener(){		
		rl_iv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				// Clicks are ignored until is_like is not negative and a product id exists.
				if (is_like >=0 && !StringUtil.isNull(prouctID) ) {
					if(!isLoading){
						// A signed-out user is sent to login instead of posting; after a login,
						// register or account switch only the state is reloaded, so the user has
						// to tap again to change it.
						if(!EcoController.getInstance(getApplicationContext()).isLogin()){
							Use.showToast(getApplicationContext(), getResources().getString(R.string.login_if_youwant_something));
							EcoController.getInstance(getApplicationContext()).doLogin(CommodityDetailWebViewActivity.this, new BaseLoginListener(){

								@Override
								public void onSwitchAccount(Activity activity, String strOldToken) {
									loadIsLike(prouctID);
								}

								@Override
								public void onRegister() {
									loadIsLike(prouctID);
								}
								
								@Override
								public void onCancle() {
				
								}

								@Override
								public void onLoginSuccess(Activity activity) {
									loadIsLike(prouctID);
								}

								@Override
								public void onLoginFailed(Activity activity) {
									
								}
								
							});
						}else{
							// Set before the post so a second tap during the request is dropped;
							// the callback clears it whatever the result.
							isLoading = true;
							// The current is_like is sent, and the boolean in the callback sets
							// the new state: true stores 1 with the collected icon, false stores 0
							// with the plain icon.
							MyFavoritesController.getInstance().postFavorite(CommodityDetailWebViewActivity.this, prouctID, is_like, 0, new OnCallBackListener() {
								
								@Override
								public void OnCallBack(Object object) {
									boolean isSucess = (Boolean)object;
									isLoading = false;
									if(isSucess){
										is_like = 1;
										SkinEngine.getInstance().setViewImageDrawable(
												getApplicationContext(),
												web_iv_right,
												R.drawable.apk_top_collect_up);
									}else{
										is_like = 0;
										SkinEngine.getInstance().setViewImageDrawable(
												getApplicationContext(),
												web_iv_right,
												R.drawable.apk_top_collect);
									}
								}
							});
						}
					}	
				}
			}
		});
		
		rl_iv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				handleClickBack();
			}
		});
		
		loadingView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				initLogic();
			}
			
		});
		
		mWebView.setOnCustomScrollChangeListener(new CustomWebView.ScrollInterface() {
			
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onWebScrollChanged(int l, int t, int oldl, int oldt) {
				// Opacity grows linearly over 900 pixels of scroll and is clamped to 1: at scrollY
				// 450 the bar and both buttons are at 0.5, and from 900 on the bar is opaque and
				// the buttons are invisible.
				float alpha = mWebView.getScrollY()/(100f + 800f);
				if(alpha > 1) alpha = 1;
				if (Build.VERSION.SDK_INT > 14) {
					rl_custom_title_bar.setAlpha(alpha);
					rl_iv_left.setAlpha(1 - alpha);
					rl_iv_right.setAlpha(1 - alpha);
				}
			}
		});
		
	}

	@Override
	public void onBackPressed() {
		handleClickBack();
	}

	/**
	 * Picks an exit from the inherited flags: bBackFinish closes at once, bBackTwice steps the
	 * page history back by up to two entries, a page with history is handled after a delay, and a
	 * page with no history closes.
	 */
	public void handleClickBack() {
		try {
			Use.trace("WebViewActivity", "---->bBackFinish:"+bBackFinish+"--->bBackTwice:"+bBackTwice+"--->mWebView.canGoBack:"+mWebView.canGoBack()+"--->isClose:"+isClose+"--->mBackCount:"+mBackCount);
			if(bBackFinish){
				if(listener != null){
					listener.OnCallBack(is_like);
				}	
				finish();
			}else if(bBackTwice){
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}
			}else if(mWebView.canGoBack()){
				// Calls the page's androidGetInfo function, then reads bBackFinish and mBackCount
				// again 250 ms later.
				mWebView.loadUrl("javascript:androidGetInfo()");
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (bBackFinish) {
							finish();
						} else {
							if (mBackCount == 0) {
								if (mWebView.canGoBack()) {
									mWebView.goBack();
								} else {
									finish();
								}
							} else {
								// Steps back mBackCount entries; for example, with a count of 3
								// and only 2 entries of history, the third step finishes the
								// screen. The count is then reset to 0.
								for (int i = 0; i < mBackCount; i++) {
									if (mWebView.canGoBack()) {
										mWebView.goBack();
									} else {
										if(listener != null){
											listener.OnCallBack(is_like);
										}
										finish();
									}
								}
								mBackCount = 0;
							}
							handleShowToolTitle();
						}
					}
				}, 250);
			}else{
				if(listener != null){
					listener.OnCallBack(is_like);
				}
				finish();
			}
			// Runs at once for every path; the delayed path calls it again after its own steps.
			handleShowToolTitle();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void handleShowToolTitle(){
		try {
			if(!mWebView.canGoBack()){
				//如果webview不能back且当前webview连接为小工具，则需要将标题设置为“小工具”
				if(strUrl.contains(HttpConfigures.METHOD_TOOL)){
					tvTitle.setText("小工具");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Static, so it is shared by every instance of this screen; doLoginIgnoreNightMode sets it,
	 * and the notification factory and onDestroy clear it.
	 */
	private  static OnCallBackListener listener;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the caller's callback when the screen is destroyed, so a later launch does not
		// report to an earlier caller.
		CommodityDetailWebViewActivity.listener = null;
	}
	
}
