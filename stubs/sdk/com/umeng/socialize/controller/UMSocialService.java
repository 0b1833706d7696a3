// Stand-in for the Umeng social (share and third-party sign-in) SDK: no platform app or account is reachable, so sign-in reports
// cancel, profile lookups report no data and posts report cancel (code 40000) to the listener.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
    public static final int STATUS_CANCEL = 40000;

    private final Config config = new Config();
    private UMediaObject shareMedia;

    public Config getConfig() {
        return config;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia = media;
    }

    /**
     * These listener calls all run on the caller's thread before the method returns, unlike Umeng,
     * which reports only after the platform app or its server answers.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        listener.onCancel(platform);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        listener.onComplete(STATUS_CANCEL, null);
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, STATUS_CANCEL, null);
    }

    public static class Config {
        private final Map<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();

        public void setSsoHandler(UMSsoHandler handler) {
            handlers.put(handler.getRequestCode(), handler);
        }

        public UMSsoHandler getSsoHandler(int requestCode) {
            return handlers.get(requestCode);
        }
    }
}
