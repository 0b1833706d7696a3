// Stand-in for the Umeng social (share and third-party sign-in) SDK: a post's content for QZone.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
