/*
 * Builds the JSON bodies for phone registration and password recovery, posts them through
 * FitnessHttpHelper and returns the raw HttpResult. Sending a registration code and registering
 * share one endpoint. Sending a recovery code and resetting the password share another. In each
 * pair, the second call adds authnum and password to the fields of the first. After a successful
 * register or reset, the response is handed to UserController.saveUserInfo.
 */
package com.velmefen.fitness.component.network;

import com.velmefen.seeyou.util.http.HttpResult;
import android.app.Activity;

import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.HttpConfigures;
import com.velmefen.seeyou.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHttpHelper {
    /* 手机号注册 */
    public com.velmefen.seeyou.util.http.HttpResult getPostRegisterIdentifyingCode(
            Activity mContext, String httpToken,
            String strCellphone,
            String code,
            String password,
            int nation_code
    ) {

        com.velmefen.seeyou.util.http.HttpResult result;
        // Any exception, from JSON, the device lookup or the request, ends in an empty HttpResult
        // whose code of -1 makes isSuccess false.
        try {
            String macAddress = DeviceUtil.getMac(mContext);
            JSONObject json = new JSONObject();
            json.put("platform", "phone");
            json.put("account", strCellphone);
            json.put("mac_address", macAddress);
            json.put("authnum", code);
            json.put("password", password);
            json.put("nation_code", nation_code);
            // The sign query parameter is derived from phone plus password here, but from the
            // phone alone when requesting the code.
            String key = StringUtil.getVerifyKey(strCellphone + password);
            // json is never null at this point, so the body is always its string form.
            result = new FitnessHttpHelper().postXiuHttpDatasV2RegisPhone(HttpConfigures.METHOD_THIRDLY_REGISTER + "?sign=" + key, json == null ? "" : json.toString(), httpToken);

            //保存手机号码
            if (result.isSuccess()) {
                // The phone is stored both as the account phone and as the bound phone before user
                // info is saved.
                UserPrefs.getInstance(mContext).setUserPhone(strCellphone);
                UserPrefs.getInstance(mContext).setUserBindingPhone(strCellphone);

                UserController.getInstance().saveUserInfo(UserController.getInstance().isLoginBefore(mContext), true, mContext, result.response, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new com.velmefen.seeyou.util.http.HttpResult();
        }
        return result;
    }

    /* 获取注册验证码 */
    public com.velmefen.seeyou.util.http.HttpResult getRegisterPhoneIdentifyingCode(Activity mContext, String strCellphone, int strCountryCode) {
        String macAddress = DeviceUtil.getMac(mContext);
        // Stays null only if the constructor throws; after a JSONException from put, whatever
        // fields were already added are still sent.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("platform", "phone");
            json.put("account", strCellphone);
            json.put("mac_address", macAddress);
            json.put("nation_code", strCountryCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String key = StringUtil.getVerifyKey(strCellphone);
        // Sent with a null token, unlike the recovery requests, which send the stored one.
        return new FitnessHttpHelper().postXiuHttpDatasV2RegisPhone(HttpConfigures.METHOD_THIRDLY_REGISTER + "?sign=" + key, json == null ? "" : json.toString(), null);
    }

    /* 忘记密码-(发送验证码)*/
    public com.velmefen.seeyou.util.http.HttpResult getFindPasswordIdentifyingCode(Activity mContext, String strCellphone, int strCountryCode) {
        String macAddress = DeviceUtil.getMac(mContext);
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("account", strCellphone); //手机号
            json.put("mac_address", macAddress);
            json.put("nation_code", strCountryCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the token currently stored in UserPrefs.
        return new FitnessHttpHelper().postXiuHttpDatasV2(HttpConfigures.METHOD_THIRDLY_FIND_PASSWORD, json == null ? "" : json.toString(), UserPrefs.getInstance(mContext.getApplicationContext()).getToken());
    }

    /* 忘记密码-(修改密码)*/
    public com.velmefen.seeyou.util.http.HttpResult getPostFindPassWordIdentifyingCode(Activity mContext, String strCellphone, String code, String password, int nation_code) {
        // Same fields as the code request except mac_address, with authnum and password added.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("account", strCellphone);
            json.put("nation_code", nation_code);
            json.put("authnum", code);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        com.velmefen.seeyou.util.http.HttpResult result = null;
        // No try block here: an exception from the request propagates to the caller, unlike in
        // registration.
        result = new FitnessHttpHelper().postXiuHttpDatasV2(HttpConfigures.METHOD_THIRDLY_FIND_PASSWORD, json == null ? "" : json.toString(), UserPrefs.getInstance(mContext).getToken());
        // A successful reset is handled like a login: the returned user info is saved just as
        // after registration.
        if (result.isSuccess()) {
            UserController.getInstance().saveUserInfo(UserController.getInstance().isLoginBefore(mContext), true, mContext, result.response, -1);
        }
        return result;
    }

}
