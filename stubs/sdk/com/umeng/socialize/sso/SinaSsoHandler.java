// Stand-in for the Umeng social (share and third-party sign-in) SDK: the Sina sign-on handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler() {
    }

    @Override
    public int getRequestCode() {
        return 5651;
    }
}
