// Stand-in for the Alibaba Baichuan (TAE) shop SDK: the Taobao sign-in service.
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.alibaba.sdk.android.session.SessionListener;
import com.alibaba.sdk.android.session.model.Session;

public interface LoginService {
    void setSessionListener(SessionListener listener);

    Session getSession();

    void logout(Activity activity, LogoutCallback callback);
}
