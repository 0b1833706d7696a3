// Stand-in for the Alibaba Baichuan (TAE) shop SDK: the signed-in Taobao user.
package com.alibaba.sdk.android.session.model;

public interface Session {
    String getUserId();

    Boolean isLogin();
}
