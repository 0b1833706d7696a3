/*
 * Wraps the Alibaba SDK login, item, order and cart services for one Activity. The constructor
 * registers a session listener, so each session change saves the user id and posts it to the
 * server on a background task. The show methods open SDK pages (orders, item detail, URL, cart,
 * taoke order), most after a network check that shows a toast instead. A successful taoke payment
 * shows a dialog whose OK button opens the order page. Most methods catch and print exceptions
 * rather than passing them on.
 */
package com.quavolix.eco.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.alibaba.sdk.android.session.SessionListener;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.trade.CartService;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.OrderService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.OrderItem;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.velmefen.seeyou.ui.dialog.XiuAlertDialog;
import com.velmefen.seeyou.util.HttpConfigures;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpResult;
import com.quavolix.eco.R;
import com.quavolix.eco.http.EcoHttpHelper;
import com.quavolix.eco.today_sale.ui_activity.TaeClickStatsManager;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 专门的阿里百川登录，下单类
 */
public class AliBaichuanUtil {

	private LoginService loginService;
	private final String TAG = "AliBaichuanUtil";
	private final String DEFAULT_SUCCESS = "您的订单已支付成功~\n快去“我的订单”看看吧";
	private final String DEFAULT_ERROR = "您的订单正在处理哦~\n快去“我的订单”看看吧";
	Activity mAct;

	/**
	 * Any exception here is only printed, so loginService can stay null and no session listener
	 * gets registered.
	 */
	public AliBaichuanUtil(Activity act) {
		try {
			this.mAct = act;

			loginService = AlibabaSDK.getService(LoginService.class);
			loginService.setSessionListener(new MySessionListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询订单
	 */
	public void showOrder() {
		try {
			if (!NetWorkUtil.queryNetWork(mAct.getApplicationContext())) {
				Use.showToast(mAct.getApplicationContext(),mAct.getResources().getString(R.string.network_broken));
			}else{
				EventsUtils.getInstance().countEvent(mAct.getApplicationContext(), "wddd-gwdd", -334, null);
				showOrder(mAct, HttpConfigures.TAOBAO_SETTING_URL);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 查询订单
	 */
	private void showOrder(Activity mAct,String url) {
		try {

			if (!NetWorkUtil.queryNetWork(mAct.getApplicationContext())) {
				Use.showToast(mAct.getApplicationContext(), mAct.getResources().getString(R.string.network_broken));
			} else {
				TaeWebViewUiSettings settings = new TaeWebViewUiSettings();
				settings.title = "我的订单";

				ItemService itemService = AlibabaSDK.getService(ItemService.class);
				itemService.showPage(mAct, new TradeProcessCallback() {
					@Override
					public void onFailure(int code, String msg) {
						if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
							Use.showToast(mAct, "确认交易订单失败");
						} else {
							if (!NetWorkUtil.queryNetWork(mAct)) {
								Use.showToast(mAct, mAct.getResources().getString(R.string.not_network));
							}
						}
					}

					@Override
					public void onPaySuccess(TradeResult tradeResult) {
						Use.showToast(mAct, "支付成功" + tradeResult.paySuccessOrders + "   " + tradeResult.payFailedOrders);
					}
				}, settings, url);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Logs every public method of AlibabaSDK, inherited ones included, as modifiers, return type,
	 * name and comma-separated parameter type names.
	 */
	public void tryReflection(){
		Log.e(TAG, "tryReflection");
		try {
			// 反射一个类
			Class<?> classType = AlibabaSDK.class;
			Method[] methods = classType.getMethods();
			Log.e(TAG, "methods.length:" + methods.length);
			for (int i = 0; i < methods.length; i++) {
				StringBuffer mBuffer = new StringBuffer();

				int mod = methods[i].getModifiers();
				mBuffer.append(Modifier.toString(mod)).append(" ");
				mBuffer.append(methods[i].getReturnType().getName());
				mBuffer.append(" ").append(methods[i].getName()).append("(");
				Class[] parameterTypes = methods[i].getParameterTypes();
				for (int j = 0; j < parameterTypes.length; j++) {
					mBuffer.append(parameterTypes[j].getName());
					// Adds a separator only between parameters, not after the last one.
					if (parameterTypes.length>j+1) {
						mBuffer.append(", ");
					}
				}
				mBuffer.append(")");
				Log.e(TAG,mBuffer.toString());
			}
		}catch (Exception e){
			e.printStackTrace();
		}


	}

	/**
	 * 登陆状态下保存并绑定淘宝用户ID
	 */
	public void checkSessionAndBindUserId(){
		try {
			Session session = getCurrentUser();

			checkSessionAndBindUserId(session);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Nothing is saved or sent unless a session exists with a non-empty user id; the id is stored
	 * locally before the server bind starts.
	 */
	private void checkSessionAndBindUserId(Session session) {
		try {

			if(session!=null && !StringUtil.isNull(session.getUserId())) {
				UtilSaver.saveTbUserId(mAct.getApplicationContext(), session.getUserId());
				bindTaoBaoID(mAct,session.getUserId());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs on a background task: without network it shows a toast instead of calling the server,
	 * and the task result is always null.
	 */
	public void bindTaoBaoID(final Context mContext,final String userId){
		ThreadUtil.addTaskForTodaySale(mContext.getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				try {
					if (NetWorkUtil.queryNetWork(mContext)) {
						EcoHttpHelper mHttpHelper = new EcoHttpHelper();
						final HttpResult result = mHttpHelper.bindTaoBaoUID(mContext, userId);
						if (result.isSuccess()) {
							final String response = result.response;
							if(!StringUtil.isNull(response)) {
							}
						}
					} else {
						Use.showToast(mContext, mContext.getResources().getString(R.string.network_broken));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void onFinish(Object o) {

			}
		});
	}

	/**
	 * The SDK calls this on every session state change, so each new login re-saves and re-binds
	 * the user id.
	 */
	class MySessionListener implements SessionListener {
		@Override
		public void onStateChanged(Session session) {
			checkSessionAndBindUserId(session);
		}
	}





	/**
	 * 判断是否登陆
	 */
	public boolean isLogin() {
		Session session = getCurrentUser();
		return session != null && session.isLogin();
	}

	public Session getCurrentUser() {
		Session session = null;
		try {
			// Looks up the service on each call instead of using the field, so it does not depend
			// on the constructor having succeeded.
			LoginService loginService = AlibabaSDK.getService(LoginService.class);
			session = loginService.getSession();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return session;
	}

	/**
	 * 取当前用户ID
	 */
	public static String getCurrentUserID() {
		LoginService loginService = AlibabaSDK.getService(LoginService.class);
		String id = "";
		if(loginService!=null && loginService.getSession()!=null) {
			id = loginService.getSession().getUserId();
			id = StringUtil.isNull(id) ? "" : id;
		}
		return id;
	}

	public void afterLoginSuccess(Session session) {

	}

	public void afterLoginFailure(int code, String message) {

	}

	/**
	 * Both logout callbacks are empty, so the result is not reported to the caller.
	 */
	public static void  logout(Activity act) {

		LoginService loginService = AlibabaSDK.getService(LoginService.class);
		loginService.logout(act, new LogoutCallback() {
			@Override
			public void onFailure(int code, String msg) {

			}

			@Override
			public void onSuccess() {

			}
		});

	}


	/**
	 * 订单详情
	 * @param itemId    原item_id 也就是商品id
	 * @param quantity 购买数量
	 * @param skuId     传null代表没有sku类型的商品
	 */
	public void showTaokeOrder(String itemId, int quantity, String skuId) {
		// The SKU is set only when one is given; a null or empty skuId leaves the order item
		// without one.
		OrderItem orderItem = new OrderItem();
		orderItem.itemId = itemId;
		orderItem.quantity = quantity;//数量
		if(!StringUtil.isNull(skuId)) {
			orderItem.skuId = skuId;
		}

		TaokeParams taokeParams = new TaokeParams();
		taokeParams.pid = UtilSaver.getTaobaoId();
		// unionId is the literal text "null", not a null reference.
		taokeParams.unionId = "null";

		OrderService orderService = AlibabaSDK.getService(OrderService.class);
		orderService.showTaokeOrder(mAct, new TradeProcessCallback() {
			@Override
			public void onFailure(int code, String msg) {
				if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
					Use.showToast(mAct, "确认交易订单失败");
				} else if (code == 10003) {
				} else {
					Use.showToast(mAct, "交易异常");
				}
			}

			@Override
			public void onPaySuccess(TradeResult tradeResult) {
				showOrderDialog(DEFAULT_SUCCESS);
			}


		}, orderItem, taokeParams);
	}

	/**
	 * "知道了" just closes the dialog; "我的订单" calls showOrder, which checks the network again before
	 * opening the order page.
	 */
	private void showOrderDialog(String contentString) {
		XiuAlertDialog mDialog = new XiuAlertDialog(mAct,"提示",contentString);
		mDialog.setButtonCancleText("知道了")
				.setButtonOkText("我的订单")
				.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
					@Override
					public void onOk() {
						showOrder();
					}

					@Override
					public void onCancle() {

					}
				});
		mDialog.show();
	}


	/**
	 * @param productId    商品id
	 * @param productType  商品类型
	 * @param source       来源
	 */
	public void showItemDetailByItemId(String productId, int productType, String source) {
		// The click stat is posted before the try block, so an exception from it reaches the
		// caller and the page does not open.
		TaeClickStatsManager.getInstance().postBaichuanDetailPageClick(mAct.getApplicationContext(),productId,source);
		ItemService itemService;
		TaeWebViewUiSettings taeWebViewUiSettings;
		try {
			itemService = AlibabaSDK.getService(ItemService.class);
			taeWebViewUiSettings = new TaeWebViewUiSettings();
			// 打开详情页，taokeParams设置为null
			itemService.showTaokeItemDetailByOpenItemId(mAct, new TradeProcessCallback() {
				@Override
				public void onPaySuccess(TradeResult tradeResult) {
					Use.showToast(mAct, "支付成功");
				}

				@Override
				public void onFailure(int code, String msg) {
				}

			},taeWebViewUiSettings, productId, productType, null, null);
		}catch (Exception ex) {
			ex.printStackTrace();
		}


	}

	/**
	 * 根据Url打开  商品或店铺页面
	 * @param url    页面地址
	 */
	public void showItemDetailByUrl(String url ) {
		ItemService itemService;
		TaeWebViewUiSettings taeWebViewUiSettings;
		try{
			itemService = AlibabaSDK.getService(ItemService.class);
			taeWebViewUiSettings = new TaeWebViewUiSettings();
			// 打开页面，不设置回调
			itemService.showPage(mAct,  null, taeWebViewUiSettings, url);
		}catch (Exception ex) {
			ex.printStackTrace();
		}


	}

	/**
	 * 显示购物车
	 */
	public void showCart(){
		try {
			if (!NetWorkUtil.queryNetWork(mAct.getApplicationContext())) {
				Use.showToast(mAct.getApplicationContext(),mAct.getResources().getString(R.string.network_broken));
			}else{
				CartService cartService = AlibabaSDK.getService(CartService.class);
				cartService.showCart(mAct, null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
