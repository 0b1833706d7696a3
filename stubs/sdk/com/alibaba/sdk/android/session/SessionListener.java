// Stand-in for the Alibaba Baichuan (TAE) shop SDK: login-state listener.
package com.alibaba.sdk.android.session;

import com.alibaba.sdk.android.session.model.Session;

public interface SessionListener {
    void onStateChanged(Session session);
}
