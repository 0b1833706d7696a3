// Stand-in for the Umeng social (share and third-party sign-in) SDK: the text, title, link and image of a post.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
    protected String shareContent;
    protected String title;
    protected String targetUrl;
    protected UMImage shareImage;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }
}
