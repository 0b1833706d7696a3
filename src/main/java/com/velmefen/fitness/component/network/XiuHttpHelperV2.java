/*
 * Builds and sends the app's account, login, device, feedback and statistics requests. Each method
 * gathers parameters into a TreeMap, a query string or a JSONObject and passes them to a new
 * FitnessHttpHelper, which performs the GET, POST, PUT or HEAD. Login, phone login, registration
 * and third-party login compute a sign from the account and secret, add it to the endpoint as a
 * sign query parameter, and on success pass the response to UserController.saveUserInfo so the
 * session is stored. Several methods first call isNetOk and return a network-error HttpResult
 * without sending anything; several catch exceptions and return an empty HttpResult instead of
 * throwing.
 */
package com.velmefen.fitness.component.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velmefen.fitness.component.controller.NotifySettingController;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.HttpConfigures;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络协议加上参数sign校验
 * 
 *
 */
public class XiuHttpHelperV2{
	
	/**
	 * 直接登录
	 * @param bFirstLogin
	 * @param mContext
	 * @param strUserName
	 * @param strPassword
	 */
	public HttpResult loginCheck(boolean bFirstLogin, Activity mContext, String strUserName, String strPassword) {
		HttpResult httpResult;
		// When isNetOk reports no network, no request is built and the caller gets the
		// network-error result.
		if (!new FitnessHttpHelper().isNetOk(mContext)) {
			httpResult=HttpResult.getNerErrorHttpResult(null);
		} else {
			// TreeMap keeps its keys sorted, so getParamsJson sees account, mac_address, password
			// in that order whatever order they were put in.
			TreeMap<String, String> treeMap=new TreeMap<String, String>();
			treeMap.put("account", strUserName);
			treeMap.put("password", strPassword);
			treeMap.put("mac_address", DeviceUtil.getMac(mContext));
			// The sign covers only the concatenated name and password, not the MAC address. For
			// example, name "a" and password "b" give getVerifyKey("ab"). It travels in the URL,
			// not in the body.
			String sign=StringUtil.getVerifyKey(strUserName + strPassword);
			httpResult=getLoginMessageAndSave(mContext, bFirstLogin, treeMap,HttpConfigures.METHOD_LOGIN+"?sign="+sign);
		}
		return httpResult;
	}

	/**
	 * 手机登录
	 * @param bFirstLogin
	 * @param mContext
	 * @param strPhone
	 * @param strPw
	 * @param strCountryCode
	 */
	public HttpResult phoneLoginCheck(boolean bFirstLogin, Activity mContext, String strPhone,String strPw,String strCountryCode) {
		HttpResult httpResult;
		if (!new FitnessHttpHelper().isNetOk(mContext)) {
			httpResult=HttpResult.getNerErrorHttpResult(mContext);
		} else {
			TreeMap<String, String> treeMap=new TreeMap<String, String>();
			// nation_code is sent only when StringUtil.isNull rejects the code, so an absent
			// country code leaves the key out entirely.
			if(!StringUtil.isNull(strCountryCode)){
				treeMap.put("nation_code", strCountryCode);
			}
			treeMap.put("mac_address", DeviceUtil.getMac(mContext));
			treeMap.put("account", strPhone);
			treeMap.put("password", strPw);
			treeMap.put("platform", "phone");
			// changeid is "1" only when a user is already logged in.
			if(UserController.getInstance().isLogin(mContext.getApplicationContext())){
				treeMap.put("changeid", "1");
			}
			String sign=StringUtil.getVerifyKey(strPhone + strPw);
			// Posts to the same third-party login endpoint that bind3rdCount uses; the "phone"
			// platform value marks this as a phone login.
			httpResult=getLoginMessageAndSave(mContext, bFirstLogin, treeMap, HttpConfigures.METHOD_THIRDLY_LOGINS+"?sign="+sign);
		}
		return httpResult;
	}
	
	/**
	 * 启动接口入口,package_id为渠道id
	 * 
	 * @param mContext
	 */
	public HttpResult getSplashPic(Context mContext) {
		HttpResult httpResult;
		if (!new FitnessHttpHelper().isNetOk(mContext)) {
			httpResult=HttpResult.getNerErrorHttpResult(mContext);
		} else {
			TreeMap<String, String> treeMap=new TreeMap<String, String>();
			// Resolution is sent as "width,height", for example "1080,1920"; the density is turned
			// into a string by concatenation.
			treeMap.put("resolution", DeviceUtil.getScreenWidth(mContext) + "," + DeviceUtil.getScreenHeight(mContext));
			treeMap.put("scale", DeviceUtil.getDeviceDensity(mContext) + "");
			treeMap.put("package_id", Use.getUmengChannel(mContext));
			// getParams turns the sorted map into the GET parameters; no token is attached.
			httpResult=new FitnessHttpHelper().getXiuHttpDatasV2(HttpConfigures.METHOD_SPLASH, new FitnessHttpHelper().getParams(treeMap), null);
		}
		return httpResult;
	}
	
	/**
	 * 进入应用激活配置
	 * @param mContext
	 */
	public HttpResult getBindApp(Context mContext) {
		HttpResult httpResult;
		if (!new FitnessHttpHelper().isNetOk(mContext)) {
			httpResult=HttpResult.getNerErrorHttpResult(mContext);
		} else {
			httpResult=new FitnessHttpHelper().getXiuHttpDatasV2(HttpConfigures.METHOD_BIND_APP, null, null);
		}
		return httpResult;
	}

	/**
	 * 根据用户昵称查找账户
	 * 
	 * @param mContext
	 * @param strNickName
	 */
	public HttpResult searchAccountForNickname(Context mContext, String strNickName) {
		// A null nickname leaves out the account key; any exception while filling the object is
		// printed and the request is still sent. No network check is made here.
		JSONObject map=new JSONObject();
		try {
			if (strNickName != null) {
				map.put("account", strNickName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpResult result2;
		result2=new FitnessHttpHelper().postXiuHttpDatasV2(HttpConfigures.METHOD_FORGET_ACCOUNT, NBSJSONObjectInstrumentation.toString(map),UserPrefs.getInstance(mContext).getToken());
		return result2;
	}

	public HttpResult getLocalAccount(Context mContext) {
		HttpResult result2;
		// The device id is put directly into a hand-built query string.
		result2=new FitnessHttpHelper().getXiuHttpDatasV2(HttpConfigures.METHOD_LOCAL_ACCOUNT, "device_id="+DeviceUtil.getDeviceId(mContext),UserPrefs.getInstance(mContext).getToken());
		return result2;
	}
	
	/**
	 * 获取用户头像信息
	 */
	public HttpResult getUserImageInfo(Context mContext, String user_image, String strLastModify) {
		HttpResult result2;
		try {
			if (!new FitnessHttpHelper().isNetOk(mContext)) {
				result2=HttpResult.getNerErrorHttpResult(mContext);
			} else {
				// Issues a HEAD for the image with the stored token and the given last-modified
				// value. Any exception, including one from the network check, yields an empty
				// HttpResult.
				result2=new FitnessHttpHelper().headXiuUserImageHttpDatasV2(user_image, null,UserPrefs.getInstance(mContext).getToken(), strLastModify);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result2=new HttpResult();
		}
		return result2;
	}

	/**
	 * 获取线上版本号
	 */
	public HttpResult checkNewVersion(){
		HttpResult result2;
		// Sent with no parameters, no token and no network check.
		result2=new FitnessHttpHelper().getXiuHttpDatasV2(HttpConfigures.METHOD_CHECK_NEW_VERSION, null, null);
		return result2;
	}

	/**
	 * 获取用户头像上传token
	 */
	public HttpResult getUserPhotoToken() {
		HttpResult result2;
		result2=new FitnessHttpHelper().getXiuHttpDatasV2(HttpConfigures.METHOD_GET_USER_PHOTO_TOKEN, null,null);
		return result2;
	}
	
	/**
	 *  第三方绑定实现
	 *  
	 */
	public HttpResult bind3rdCount(Context mContext,String strHttpToken,int type,boolean bFirstLogin,String strOpenId,String strAccessToken,String[] lyUserInfo) {
		HttpResult httpResult;
		if (!new FitnessHttpHelper().isNetOk(mContext)) {
			httpResult=HttpResult.getNerErrorHttpResult(mContext);
		} else {
			JSONObject jsonObject=null;
			try {
				jsonObject=new JSONObject();
				// Type 1 selects "QQ"; every other value selects "SinaWeibo".
				jsonObject.put("platform", type == 1 ? "QQ" : "SinaWeibo");
				jsonObject.put("mac_address", DeviceUtil.getMac(mContext));
				jsonObject.put("account", strOpenId);
				jsonObject.put("password", strAccessToken);
				//暂时设置为1
				jsonObject.put("expires", "1");
				if(UserController.getInstance().isLogin(mContext.getApplicationContext())){
					jsonObject.put("changeid", "1");
				}
				// lyUserInfo must hold at least four entries: screen name, province id, city id
				// and gender. Entries 1 to 3 are converted with StringUtil.getInt, and empty
				// entries are left out.
				if(!StringUtil.isNull(lyUserInfo[0])){
					jsonObject.put("screen_name", lyUserInfo[0]);
				}
				if(!StringUtil.isNull(lyUserInfo[1])){
					jsonObject.put("provinceid", StringUtil.getInt(lyUserInfo[1]));
				}
				if(!StringUtil.isNull(lyUserInfo[2])){
					jsonObject.put("cityid", StringUtil.getInt(lyUserInfo[2]));
				}
				if(!StringUtil.isNull(lyUserInfo[3])){
					jsonObject.put("gender", StringUtil.getInt(lyUserInfo[3]));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Signed the same way as password login, with open id and access token standing in for
			// name and password.
			String sign=StringUtil.getVerifyKey(strOpenId + strAccessToken);
			// Uses the caller's token, not the one stored in UserPrefs.
			httpResult=new FitnessHttpHelper().postXiuHttpDatasV2Login(HttpConfigures.METHOD_THIRDLY_LOGINS+"?sign="+sign, jsonObject == null ? "" : NBSJSONObjectInstrumentation.toString(jsonObject),strHttpToken,mContext);
			// The platform type is passed on to saveUserInfo; the password and phone login paths
			// pass -1 instead.
			if(httpResult.isSuccess()){
				//保存用户信息
				UserController.getInstance().saveUserInfo(bFirstLogin,false,mContext, httpResult.response, type);
			}
		}
		return httpResult;
	}
	
	/**
	 * 绑定QQ、微博方法
	 * @param mContext
	 * @param type 1为QQ,其他为新浪微博
	 * @param strOpenId openid
	 * @param strAccessToken token
	 * @param expries 到期时间
	 */
	public HttpResult bindQQAndSinaCount(Activity mContext,int type,String strOpenId,String strAccessToken,String expries) {
		JSONObject jsonObject=null;
		try {
			Use.trace("aaaa: openId： "+strOpenId);
			// Only a placeholder is logged, never the access token itself.
			Use.trace("aaaa: accessToken： "+(TextUtils.isEmpty(strAccessToken) ? "" : "***"));
			jsonObject=new JSONObject();
			jsonObject.put("platform", type == 1 ? "QQ" : "SinaWeibo");
			jsonObject.put("account", strOpenId);
			jsonObject.put("password", strAccessToken);
			jsonObject.put("expires", expries);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Use.trace("aaaa: context： "+(mContext==null));
		HttpResult result2;
		// Posts to the singular third-party endpoint with the stored token, without a sign or a
		// network check. Nothing is saved on success, so the caller must handle the response.
		result2=new FitnessHttpHelper().postXiuHttpDatasV2(HttpConfigures.METHOD_THIRDLY_LOGIN, jsonObject == null ? "" : NBSJSONObjectInstrumentation.toString(jsonObject),
				UserPrefs.getInstance(mContext).getToken());
		Use.trace("aaaa: result.isSuccess()： "+result2.code+"  response: "+result2.response+"  授权: "+(TextUtils.isEmpty(UserPrefs.getInstance(mContext).getToken()) ? "" : "***"));

		return result2;
	}
	
	/**
	 * 提交登录请求,成功后保存用户信息
	 * @param mContext
	 * @param bFirstLogin
	 * @param treeMap
	 * @param strUrl
	 */
	private HttpResult getLoginMessageAndSave(Activity mContext, boolean bFirstLogin, TreeMap<String, String> treeMap, String strUrl) {
		// A null from getParamsJson is sent as an empty body.
		JSONObject objNet=new FitnessHttpHelper().getParamsJson(treeMap);
		HttpResult httpResult=new FitnessHttpHelper().postXiuHttpDatasV2RegisPhone(strUrl
				, objNet == null ? "" : NBSJSONObjectInstrumentation.toString(objNet), null);
		// The false flag marks a login, while registration passes true. A failure while saving is
		// only printed, so the successful HttpResult is still returned.
		if (httpResult.isSuccess()) {
			try {
				//保存用户信息
				UserController.getInstance().saveUserInfo(bFirstLogin, false,mContext, httpResult.response, -1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return httpResult;
	}
	
	public HttpResult postFeedback(Context mContext,String strQQ, String strPhone, String strContent) {
		HttpResult result;
		try {
			JSONObject map=new JSONObject();
			// The MAC address serves as client_id.
			map.put("client_id", DeviceUtil.getMac(mContext));
			map.put("client", DeviceUtil.getPhoneModel(mContext));
			map.put("os", "android");
			map.put("version", Use.getVersionNameForNetwork(mContext));
			map.put("user_id", UserController.getInstance().getUserId(mContext)+"");
			map.put("user_name", UserController.getInstance().getXiuAccountName(mContext));
			// Empty QQ, phone or content values are left out of the body.
			if (!TextUtils.isEmpty(strQQ))
				map.put("qq", strQQ);
			if (!TextUtils.isEmpty(strPhone))
				map.put("mobile", strPhone);
			if (!TextUtils.isEmpty(strContent))
				map.put("content", strContent);
			result=new FitnessHttpHelper().postXiuHttpDatasV2(HttpConfigures.METHOD_FEEDBACK, NBSJSONObjectInstrumentation.toString(map),
					UserPrefs.getInstance(mContext).getToken());
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building or sending gives an empty HttpResult.
			result=new HttpResult();
		}
		return result;
	}
	
	public HttpResult postShareSuccess(Context mContext, int type,int product_id,int currency_task_id) {
		HttpResult result;
		try {
			JSONObject map=new JSONObject();
			map.put("type", "user-share-to-sns");
			// Type 0 maps to qzone, 1 to weibo and 2 to wxTimeLine; any other type sends no
			// sns_name.
			if(type==0){
				map.put("sns_name","qzone");
			}else if(type==1){
				map.put("sns_name","weibo");
			}else if(type==2){
				map.put("sns_name","wxTimeLine");
			}
			map.put("device_id", DeviceUtil.getDeviceId(mContext));
			map.put("product_id", product_id);
			map.put("currency_task_id", currency_task_id);
			result=new FitnessHttpHelper().postXiuHttpDatasV2(HttpConfigures.METHOD_SHARE_SUCCESS, NBSJSONObjectInstrumentation.toString(map),
					UserPrefs.getInstance(mContext).getToken());
		} catch (Exception e) {
			e.printStackTrace();
			result=new HttpResult();
		}
		return result;
	}

	public HttpResult postVirtualToken(Context mContext, String strToken) {
		HttpResult result;
		try {
			// strToken is sent as the raw body, not wrapped in JSON.
			result=new FitnessHttpHelper().postXiuHttpDatasV2ForException(HttpConfigures.METHOD_USER_LOGIN_VIRTUAL, strToken,
					UserPrefs.getInstance(mContext).getToken());
		} catch (Exception e) {
			e.printStackTrace();
			result=new HttpResult();
		}
		return result;
	}

	/**
	 * 注册时候接口
	 */
	public HttpResult registerCheck(Context mContext, String strUserName, boolean bFirstLogin, String strPassword) {
		HttpResult httpResult;
		if (!new FitnessHttpHelper().isNetOk(mContext)) {
			httpResult=HttpResult.getNerErrorHttpResult(mContext);
		} else {
			TreeMap<String, String> treeMap=new TreeMap<String, String>();
			treeMap.put("account", strUserName);
			treeMap.put("password", strPassword);
			treeMap.put("mac_address", DeviceUtil.getMac(mContext));
			String sign=StringUtil.getVerifyKey(strUserName + strPassword);
			String strUrl=HttpConfigures.METHOD_REGISTER+"?sign="+sign;
			httpResult=getRegisterMessageAndSave(mContext, bFirstLogin, treeMap, strUrl);
		}
		return httpResult;
	}
	
	/**
	 * 提交注册请求,成功后保存用户信息
	 * @param mContext
	 * @param bFirstLogin
	 * @param treeMap
	 * @param strUrl
	 */
	private HttpResult getRegisterMessageAndSave(Context mContext, boolean bFirstLogin, TreeMap<String, String> treeMap, String strUrl) {
		JSONObject objNet=FitnessHttpHelper.getParamsJson(treeMap);
		HttpResult httpResult=new FitnessHttpHelper().postXiuHttpDatasV2RegisPhone(strUrl
				, objNet == null ? "" : NBSJSONObjectInstrumentation.toString(objNet), null);
		// Unlike the login path, saveUserInfo is not wrapped in a try here, so an exception while
		// saving reaches the caller.
		if (httpResult.isSuccess()) {
			//保存用户信息
			UserController.getInstance().saveUserInfo(bFirstLogin, true,mContext, httpResult.response, -1);
		}
		return httpResult;
	}
	
	public HttpResult synchroUserConfigure2Server(JSONObject jsonObject,String token) {
		HttpResult result2;
		// A null object is sent as an empty PUT body; the token is supplied by the caller.
		result2=new FitnessHttpHelper().putXiuHttpDatasV2(HttpConfigures.METHOD_SYNC_USER, jsonObject == null ? "" : NBSJSONObjectInstrumentation.toString(jsonObject), token);
		return result2;
	}
	
	public HttpResult getUserInfo(String token) {
		HttpResult result2;
		// Reads from the same endpoint that synchroUserConfigure2Server writes to, with an empty
		// parameter string.
		result2=new FitnessHttpHelper().getXiuHttpDatasV2(HttpConfigures.METHOD_SYNC_USER, "", token);
		return result2;
	}
	
	/**
	 *开启推送,上传当前推送客户端信息
	 * @param mContext
	 * @param userId
	 * @param token
	 */
	public HttpResult postClientInfo(Context mContext,int userId,String token,boolean bOpenNotify,boolean bOpenNoDisturb,boolean isOnline) {
		HttpResult result;
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("userID", userId);
			jsonObject.put("clientID", NotifySettingController.getInstance().getGeTuiClientID(mContext));
			jsonObject.put("devicetoken", token);
			// Push and do-not-disturb flags go as 1 or 0, while is_online goes as a JSON boolean.
			jsonObject.put("isPush", bOpenNotify?1:0);
			jsonObject.put("notDisturb", bOpenNoDisturb?1:0);
			jsonObject.put("timeZone", StringUtil.getTimeZoneName());
			jsonObject.put("is_online", isOnline);
			jsonObject.put("mac", DeviceUtil.getPhoneOnlyKey(mContext));
			// The endpoint comes from FitnessHttpConfigures, not HttpConfigures.
			result=new FitnessHttpHelper().postXiuHttpDatasV2ForException(FitnessHttpConfigures.CID_COLLECT, NBSJSONObjectInstrumentation.toString(jsonObject),
					UserPrefs.getInstance(mContext).getToken());
		} catch (Exception e) {
			e.printStackTrace();
			result=new HttpResult();
		}
		return result;
	}
	
	public String clickStatistics(int type,int position,int id) {
		TreeMap<String, String> treeMap=new TreeMap<String, String>();
        treeMap.put("type", String.valueOf(type));
        treeMap.put("position", String.valueOf(position));
        treeMap.put("dy_id", String.valueOf(id));
		// Only the response text is returned; the result code is discarded, and no network check
		// is made.
		HttpResult result2=new FitnessHttpHelper().getXiuHttpDatasV2(HttpConfigures.METHOD_CLICK_STATISTICS, FitnessHttpHelper.getParams(treeMap), null);
		return result2.response;
	}
	public HttpResult getConfig(Context mContext) {
		// Both config and home data are fetched with the token stored in UserPrefs and no network
		// check.
		HttpResult result2=new FitnessHttpHelper().getXiuHttpDatasV2(FitnessHttpConfigures.GET_SLIM_CONFIG, null,
                UserPrefs.getInstance(mContext).getToken());
		return result2;
	}
	public HttpResult getHome(Context mContext) {
		HttpResult result2=new FitnessHttpHelper().getXiuHttpDatasV2(FitnessHttpConfigures.METHOD_GET_FITNESS_HOME_DATA, null,
                UserPrefs.getInstance(mContext).getToken());
		return result2;
	}
}
