// Stand-in for the Alibaba cloud channel (CCP) SDK: its platform id.
package com.alibaba.cchannel;

public class CloudChannelConstants {
    private static final int PLATFORM_ANDROID = 1;

    public static int getPlatformId() {
        return PLATFORM_ANDROID;
    }
}
