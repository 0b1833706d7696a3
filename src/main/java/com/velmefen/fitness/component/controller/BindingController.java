/*
 * A process-wide singleton that keeps the application context from the latest getInstance call.
 * getUserBindingInfo fetches the account's bindings in the background; when that finishes,
 * saveBindingInfo writes the bound phone to UserPrefs and one Token per third-party platform, and
 * a still-open UserSafeActivity is told to refresh. Each fetch rewrites all three: a platform
 * missing from the answer has its token cleared and the phone becomes empty.
 */
package com.velmefen.fitness.component.controller;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.velmefen.fitness.component.network.FitnessHttpHelper;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.ui.activity.UserSafeActivity;
import com.velmefen.seeyou.util.Pref;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util_seeyou.openapi.Token;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账号绑定：读取服务器上的手机/QQ/微博绑定并存到本地（UserPrefs 与 Token）。
 */
public class BindingController {

    private static BindingController mInstance;
    private Context mContext;

    public static BindingController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BindingController();
        }
        // Always stores the application context, so the singleton never holds on to an Activity
        // even when one is passed.
        mInstance.mContext = context.getApplicationContext();
        return mInstance;
    }

    /** 弹出软键盘 */
    public void openKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when the input service is unavailable.
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /** 通讯录是否已上传（随绑定手机） */
    public void setUploadedContact(boolean bUploaded) {
        // Keyed by the current user id, so each account on the device keeps its own flag.
        Pref.saveBoolean(mContext, "uploaded_contact_" + UserController.getInstance().getUserId(mContext), bUploaded);
    }

    /**
     * 获取绑定信息 [{"platform":"phone|QQ|SinaWeibo","account","screen_name","token","expires"}]，
     * 保存后刷新账号安全页。
     */
    public void getUserBindingInfo(final Activity activity) {
        // The background work uses the application context; the activity itself is used only at
        // the end, after checking that it is not finishing.
        final Context context = activity.getApplicationContext();
        // A logged-out user gets no request and no change to local data.
        if (!UserController.getInstance().isLogin(context))
            return;
        ThreadUtil.addTaskForBacgroundNetwork(context, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return new FitnessHttpHelper().getUserBindingInfo(context);
            }

            @Override
            public void onFinish(Object object) {
                HttpResult result = (HttpResult) object;
                // A failed request leaves the stored bindings untouched; a parse error below is
                // printed and also skips the refresh.
                if (result == null || !result.isSuccess())
                    return;
                try {
                    saveBindingInfo(context, new JSONArray(result.response));
                    // Only UserSafeActivity is refreshed; for any other caller only the local data
                    // changes.
                    if (activity instanceof UserSafeActivity && !activity.isFinishing())
                        ((UserSafeActivity) activity).seeyouAndThreeLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void saveBindingInfo(Context context, JSONArray array) throws Exception {
        // Starts empty so an answer without a phone entry clears the saved phone; when a platform
        // appears twice, its last entry wins.
        String phone = "";
        JSONObject qq = null, sina = null;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            String platform = StringUtil.getJsonString(item, "platform");
            if ("phone".equals(platform)) {
                phone = StringUtil.getJsonString(item, "account");
            } else if ("QQ".equals(platform)) {
                qq = item;
            } else if ("SinaWeibo".equals(platform)) {
                sina = item;
            }
        }
        UserPrefs.getInstance(context).setUserBindingPhone(phone);
        // Type 1 goes with QQ and 2 with SinaWeibo, the same numbers saveToken uses to choose
        // which bound user name to store.
        saveToken(context, 1, qq);
        saveToken(context, 2, sina);
    }

    private void saveToken(Context context, int type, JSONObject item) throws Exception {
        Token token = new Token(context, type);
        if (item == null) {
            // No binding for this platform: its token is cleared and the stored bound user name is
            // left as it was.
            token.clear();
            return;
        }
        String name = StringUtil.getJsonString(item, "screen_name");
        // The verifier is a JSON string of uid, access_token and name, taken from the account,
        // token and screen_name fields.
        JSONObject verifier = new JSONObject();
        verifier.put("uid", StringUtil.getJsonString(item, "account"));
        verifier.put("access_token", StringUtil.getJsonString(item, "token"));
        verifier.put("name", name);
        token.setOauth_verifier(verifier.toString());
        token.save();
        if (type == 1) {
            UserPrefs.getInstance(context).setBindingQQUserName(name);
        } else {
            UserPrefs.getInstance(context).setBindingSinaUserName(name);
        }
    }
}
