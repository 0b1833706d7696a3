package com.velmefen.seeyou.ecoUtil;

import android.app.Activity;

/**
 * Callbacks a lower layer fires back to its caller at each step of the login flow.
 */
public interface BaseLoginListener {

    public void onRegister();

    /**
     * 切换账号
     *
     * @param mContext activity的上下文
     * @param strLogin 登录url
     */
    public void onSwitchAccount(Activity mContext, String strLogin);

    /**
     * Called when the user backs out of login, without success or failure.
     */
    public void onCancle();

    /**
     * 底层提供onLoginSuccess方法给上层调用
     *
     * @param mContext 上层activity的上下文
     */
    public void onLoginSuccess(Activity mContext);

    /**
     * 登录失败处理方法
     *
     * @param mContext 上层调用方的上下文
     */
    public void onLoginFailed(Activity mContext);
}
