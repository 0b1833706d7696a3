// Stand-in for the Alibaba Baichuan (TAE) shop SDK: logout result callback.
package com.alibaba.sdk.android.login.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
