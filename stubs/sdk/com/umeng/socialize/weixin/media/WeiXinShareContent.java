// Stand-in for the Umeng social (share and third-party sign-in) SDK: a post's content for WeChat.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent extends BaseShareContent {
    public void setShareMedia(UMImage image) {
        setShareImage(image);
    }
}
