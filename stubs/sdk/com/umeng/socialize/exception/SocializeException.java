// Stand-in for the Umeng social (share and third-party sign-in) SDK: a failed sign-in.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
    public SocializeException(String message) {
        super(message);
    }
}
