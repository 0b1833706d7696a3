// Stand-in for the Umeng social (share and third-party sign-in) SDK: a post's content for WeChat Moments.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
