// Stand-in for the Umeng social (share and third-party sign-in) SDK: a platform's single sign-on handler. No platform app is
// installed, so there is never a sign-on result to finish.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    protected String targetUrl;

    public abstract int getRequestCode();

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * Empty in this stub, unlike Umeng, which registers the platform with the SDK.
     */
    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
