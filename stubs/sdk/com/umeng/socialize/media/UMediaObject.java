// Stand-in for the Umeng social (share and third-party sign-in) SDK: anything that can be shared.
package com.umeng.socialize.media;

public interface UMediaObject {
}
