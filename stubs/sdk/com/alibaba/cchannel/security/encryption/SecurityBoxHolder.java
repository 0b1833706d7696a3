// Stand-in for the Alibaba cloud channel (CCP) SDK: its key store; the SDK is never initialised here, so it holds
// no app key.
package com.alibaba.cchannel.security.encryption;

public class SecurityBoxHolder {
    private static final SecurityBox BOX = new SecurityBox();

    public static SecurityBox getSecurityBox() {
        return BOX;
    }

    public static class SecurityBox {
        public String getAppKey() {
            return null;
        }
    }
}
