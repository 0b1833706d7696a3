// Stand-in for the Umeng social (share and third-party sign-in) SDK: the UMQQ sign-on handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    /**
     * Ignores appId and appSecret in this stub, unlike Umeng, whose QQ handler signs on with them.
     */
    public UMQQSsoHandler(Activity activity, String appId, String appSecret) {
    }

    @Override
    public int getRequestCode() {
        return 5652;
    }
}
