/*
 * A singleton that keeps the application context from the last getInstance call and, in
 * phoneNumber, a number carried between screens. A third-party login takes two steps: loginType
 * starts the platform's authorisation through ShareLoginController, and the Token that comes back
 * goes to BindingLoginQQAndSina, which logs the account in on the server and saves the token only
 * then. handleLoginSuccess runs after a login to restart the socket session and choose which
 * listener callback fires.
 */
package com.velmefen.fitness.component.controller;

import android.app.Activity;
import android.content.Context;

import com.velmefen.fitness.component.listener.BaseLoginListener;
import com.velmefen.fitness.component.network.XiuHttpHelperV2;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.ui.activity.RegisterActivity;
import com.velmefen.p_socket.SocketController;
import com.velmefen.seeyou.ui.activity.share.ShareLoginController;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util_seeyou.openapi.Token;

/**
 * 登录流程：第三方授权登录、第三方账号登录到服务器、登录成功后的处理。
 */
public class LoginController {

    private static LoginController mInstance;
    private Context mContext;
    /** 注册时输入的手机号，406（已注册）时带到登录页 */
    public String phoneNumber;

    public static LoginController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LoginController();
        }
        mInstance.mContext = context.getApplicationContext();
        return mInstance;
    }

    /** 第三方授权，type 1 QQ，2 新浪；结果回到 IShareLoginListener */
    public void loginType(Activity activity, int type) {
        ShareLoginController.getInstance(activity).login(activity, type);
    }

    /** 用第三方授权的token登录（或注册）账号 */
    public void BindingLoginQQAndSina(final Token token, final Context context,
                                      final RegisterActivity.onRegisterListener listener) {
        new ThreadUtil().addTaskForActivity(context, "正在登录", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // Only name and gender come from the token; the two middle fields are sent empty.
                String[] userInfo = new String[]{token.name, "", "", token.gender};
                return new XiuHttpHelperV2().bind3rdCount(context, null, token.getType(),
                        UserController.getInstance().isLoginBefore(context), token.uid, token.getToken(), userInfo);
            }

            @Override
            public void onFinish(Object object) {
                HttpResult result = (HttpResult) object;
                if (result != null && result.isSuccess()) {
                    // Saved only after the server accepts it, so a rejected login does not store
                    // this token.
                    token.save();
                    if (listener != null)
                        listener.onSuccess();
                } else {
                    // An error already shown is not toasted again; a null result fails without any
                    // message.
                    if (result != null && !result.isShowed())
                        Use.showToast(context, result.getErrorMessage());
                    if (listener != null)
                        listener.onFail();
                }
            }
        });
    }

    /**
     * 登录成功后：重新登录socket，按情况回调注册、切换账号或登录成功。
     */
    public void handleLoginSuccess(Activity activity, int oldUserId, boolean bRegister, BaseLoginListener listener) {
        Context context = activity.getApplicationContext();
        // The id of the account now logged in, read before the socket restart.
        int userId = UserController.getInstance().getUserIdOnly(context);
        // Logout, then login, so the socket session belongs to the account now logged in.
        SocketController.getInstance(context).logout();
        SocketController.getInstance(context).login(context);
        if (listener == null)
            return;
        if (bRegister) {
            listener.onRegister();
        } else if (oldUserId > 0 && oldUserId != userId
                && oldUserId != UserPrefs.getInstance(context).getVirtualUserId()) {
            listener.onSwitchAccount(activity, String.valueOf(oldUserId));
        } else {
            listener.onLoginSuccess(activity);
        }
    }
}
