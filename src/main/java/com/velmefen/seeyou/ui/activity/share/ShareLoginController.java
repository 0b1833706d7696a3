/*
 * Signs a user in through Sina Weibo or QQ using the UMeng social SDK and broadcasts the result to
 * registered listeners. The constructor registers the platform SSO handlers, and login starts
 * OAuth. After that, a QQ sign-in fetches the profile over HTTP in getQQInfo, while Sina uses the
 * SDK's getPlatformInfo. Both paths build a JSON object of uid, access_token, name and gender,
 * wrap it in a Token in setTokenAndNotify, and dispatch it by login type through
 * notifyAllShareLoginListener. The host Activity must forward onActivityResult here so SSO
 * authorization can finish.
 */
package com.velmefen.seeyou.ui.activity.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpBase;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util_seeyou.openapi.Token;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareLoginController {
	/**
	 * Shared instance returned by getInstance; the constructor is public, so separate instances
	 * can still exist, each with its own listener list.
	 */
	private static ShareLoginController mInstance;
	public UMSocialService mController;
	private final String QQ_API_URL = "https://graph.qq.com/user/get_user_info";
	/**
	 * Listeners told of every login result; addLoginListener keeps duplicates out.
	 */
	private List<IShareLoginListener> loginListeners;

	/**
	 * Builds the SDK controller and registers the Sina, QQ, QZone and both WeChat handlers, so
	 * onActivityResult can later find a handler for an SSO result.
	 */
	public ShareLoginController(Activity activity) {
		if (mController == null) {
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
			mController.getConfig().setSsoHandler(new SinaSsoHandler());
			addQZoneQQPlatform(activity);
			addWXPlatform(activity);
		}
		if (loginListeners == null) {
			loginListeners = new ArrayList<IShareLoginListener>();
		}
	}

	/**
	 * Lazily creates the shared instance; the Activity matters only on the first call, and later
	 * calls ignore it.
	 */
	public static ShareLoginController getInstance(Activity activity) {
		if (mInstance == null)
			mInstance = new ShareLoginController(activity);
		return mInstance;
	}

	// 添加QQ/QQ空间平台
	private void addQZoneQQPlatform(Activity activity) {
		// 添加qq支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, UtilSaver.getQZONE_CLIENT_ID(), UtilSaver.getQZONE_SECRET());
		qqSsoHandler.setTargetUrl("http://www.umeng.com");
		qqSsoHandler.addToSocialSDK();

		// 添加qq空间支持
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, UtilSaver.getQZONE_CLIENT_ID(), UtilSaver.getQZONE_SECRET());
		qZoneSsoHandler.addToSocialSDK();
	}

	// 添加微信支持
	private void addWXPlatform(Context mContext) {
		// 微信会话支持
		UMWXHandler wxHandler = new UMWXHandler(mContext, UtilSaver.getWX_APP_ID(), UtilSaver.getWX_APP_SECRET());
		wxHandler.addToSocialSDK();

		// 微信朋友圈支持
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext, UtilSaver.getWX_APP_ID(), UtilSaver.getWX_APP_SECRET());
		// Unlike the first WeChat handler, this one targets the moments feed rather than a chat
		// session.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

	}

	/**
	 * 登陆
	 * 
	 * @param activity
	 * @param type
	 *            QZONE_LOGIN：QQ登陆 ，SINA_LOGIN：新浪登陆
	 */
	public void login(final Activity activity, final int type) {
		// 默认qq登陆
		SHARE_MEDIA platform = SHARE_MEDIA.QQ;

		// 设置授权方式
		if (type == ShareLoginType.SINA_LOGIN) {
			// Any type other than SINA_LOGIN, XIU_LOGIN included, keeps the QQ default.
			platform = SHARE_MEDIA.SINA;
		} else if (type == ShareLoginType.QZONE_LOGIN) {
			platform = SHARE_MEDIA.QQ;
		}

		// 进行授权
		mController.doOauthVerify(activity, platform, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Use.showToast(activity.getApplicationContext(), "授权错误...");
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// The OAuth bundle must carry a non-empty uid. access_token may be missing; on the
				// Sina path it is then taken from the profile map.
				String uid = value.getString("uid");
				String access_token = value.getString("access_token");
				if (!StringUtil.isNull(uid)) {
					getUserInfo(activity, platform, type, access_token, uid);

				} else {
					Use.showToast(activity.getApplicationContext(), "授权失败...");
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Use.showToast(activity.getApplicationContext(), "取消登录");

			}
		});
	}

	/**
	 * 获取用户信息
	 * 
	 * @param activity
	 * @param platform
	 * @param type
	 * @param access_token
	 * @param uid
	 */
	private void getUserInfo(final Activity activity, final SHARE_MEDIA platform, final int type, final String access_token,
			final String uid) {
		// QQ profiles come from the QQ graph API over HTTP; the only other platform login can
		// pick, Sina, goes through the SDK's getPlatformInfo.
		if (platform == SHARE_MEDIA.QQ) {
			getQQInfo(activity, UtilSaver.getQZONE_CLIENT_ID(), access_token, uid);

		} else {

			mController.getPlatformInfo(activity, platform, new SocializeListeners.UMDataListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onComplete(int status, Map<String, Object> info) {

					try {
						// A status from 200 to 399 with a non-null map counts as success. For
						// example, 200 with screen_name "abc" yields
						// {"uid":…,"access_token":…,"name":"abc"}.
						if (status >= 200 && status < 400 && info != null) {
							JSONObject obj = new JSONObject();
							if (!StringUtil.isNull(uid)) {
								obj.put("uid", uid);
							}
							// The token from the auth bundle wins over one in the profile map.
							if (!StringUtil.isNull(access_token)) {
								obj.put("access_token", access_token);
							} else {
								if (info.containsKey("access_token"))
									obj.put("access_token", info.get("access_token").toString());
							}
							if (info.containsKey("screen_name")) {
								obj.put("name", info.get("screen_name").toString());
							}
							if (info.containsKey("gender")) {
								if (platform == SHARE_MEDIA.QQ) {
									String genderString = info.get("gender").toString();
									// 男 becomes "1" and 女 becomes "0"; any other value puts no
									// gender key.
									if (genderString.equals("男")) {
										obj.put("gender", "1");
									} else if (genderString.equals("女")) {
										obj.put("gender", "0");
									}
								} else {
									obj.put("gender", info.get("gender").toString());
								}
							}
							setTokenAndNotify(activity, obj.toString(), type);
						} else {
							Use.showToast(activity.getApplicationContext(), "授权获取信息失败1...");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Use.showToast(activity.getApplicationContext(), "授权获取信息失败2..." + e.getMessage());
					}

				}
			});
		}

	}

	/**
	 * 获取QQ用户信息
	 * 
	 * @param activity
	 * @param oauth_consumer_key
	 * @param access_token
	 * @param openid
	 */
	private void getQQInfo(final Activity activity, final String oauth_consumer_key, final String access_token, final String openid) {

		// The HTTP request runs inside the ThreadUtil task; onFinish casts its argument back to
		// the HttpResult that onExcute returns.
		ThreadUtil.addTaskForOther(activity.getApplicationContext(), false, "", new ThreadUtil.ITasker() {

			@Override
			public Object onExcute() {

				// 组建url参数
				StringBuffer mbuffer = new StringBuffer();
				// Values are appended as given, in the order access_token, oauth_consumer_key,
				// openid.
				mbuffer.append(QQ_API_URL).append("?access_token=").append(access_token).append("&oauth_consumer_key=")
						.append(oauth_consumer_key).append("&openid=").append(openid);

				HttpResult result = new HttpBase().httpGet(activity.getApplicationContext(), mbuffer.toString(), null);

				return result;
			}

			@Override
			public void onFinish(Object result) {
				HttpResult httpResult = (HttpResult) result;
				// A null result ends the flow with no toast and no notification.
				if (httpResult != null) {
					try {
						JSONObject obj = new JSONObject(httpResult.response);
						int resultCode = StringUtil.getJsonInt(obj, "ret");
						String msg = StringUtil.getJsonString(obj, "msg");

						// A ret of 0 means success; any other code shows the API's msg in a toast.
						if (resultCode == 0) {
							String nickname = StringUtil.getJsonString(obj, "nickname");
							String gender = StringUtil.getJsonString(obj, "gender");

							// 男 maps to "1" and 女 to "0"; other values pass through unchanged.
							if (gender.equals("男")) {
								gender = "1";
							} else if (gender.equals("女")) {
								gender = "0";
							}

							// Always reported as QZONE_LOGIN, since only QQ logins reach this
							// path.
							createInfoModel(activity, ShareLoginType.QZONE_LOGIN, openid, access_token, nickname, gender);

						} else {
							Use.showToast(activity.getApplicationContext(), "授权获取信息失败" + msg);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Use.showToast(activity.getApplicationContext(), "授权获取信息失败" + e.getMessage());
					}

				}
			}

		});

	}

	/**
	 * 生成用户信息并通知
	 * 
	 * @param activity
	 * @param type
	 * @param uid
	 * @param access_token
	 * @param name
	 * @param gender
	 * @throws JSONException
	 */
	protected void createInfoModel(Activity activity, int type, String uid, String access_token, String name, String gender)
			throws JSONException {
		// Only non-empty fields are put, so listeners may get a JSON object missing any of the
		// four keys.
		JSONObject obj = new JSONObject();
		if (!StringUtil.isNull(uid)) {
			obj.put("uid", uid);
		}
		if (!StringUtil.isNull(access_token)) {
			obj.put("access_token", access_token);
		}
		if (!StringUtil.isNull(name)) {
			obj.put("name", name);
		}
		if (!StringUtil.isNull(gender)) {
			obj.put("gender", gender);
		}
		setTokenAndNotify(activity.getApplicationContext(), obj.toString(), type);

	}

	/**
	 * 设置Token
	 * 
	 * @param verifier
	 * @param type
	 */
	public void setTokenAndNotify(Context mContext, String verifier, int type) {
		// The JSON text travels as the token's oauth verifier, and type picks which listener
		// callback fires.
		Token token = new Token(mContext, type);
		token.setOauth_verifier(verifier);
		notifyAllShareLoginListener(type, token, null);
	}

	public void addLoginListener(IShareLoginListener listener) {
		try {
			// A listener already present is not added a second time.
			if (!loginListeners.contains(listener)) {
				loginListeners.add(listener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeLoginListener(IShareLoginListener listener) {
		try {
			loginListeners.remove(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void notifyAllShareLoginListener(int state, Object obj, String errorMessage) {
		try {
			// Each callback has its own try, so one failing listener does not stop the rest. A
			// change to the list during the loop lands in the outer catch and ends the loop.
			for (IShareLoginListener listener : loginListeners) {
				switch (state) {
				case ShareLoginType.QZONE_LOGIN:
					try {
						listener.onQzoneLogin((Token) obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case ShareLoginType.SINA_LOGIN:
					try {
						listener.onSinaLogin((Token) obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// For LOGIN_ERROR, obj must be an Integer code, while the login states expect a
				// Token. States with no case here, such as XIU_LOGIN, notify nobody.
				case ShareLoginType.LOGIN_ERROR:
					try {
						listener.onError((Integer) obj, errorMessage);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Looks up the SSO handler registered for this request code; a result with no matching
		// handler is ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
