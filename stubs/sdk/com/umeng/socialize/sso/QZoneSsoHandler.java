// Stand-in for the Umeng social (share and third-party sign-in) SDK: the QZone sign-on handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    /**
     * Ignores appId and appSecret in this stub, unlike Umeng, whose QZone handler signs on with
     * them.
     */
    public QZoneSsoHandler(Activity activity, String appId, String appSecret) {
    }

    @Override
    public int getRequestCode() {
        return 5653;
    }
}
