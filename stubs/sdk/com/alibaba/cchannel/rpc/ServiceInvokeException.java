// Stand-in for the Alibaba cloud channel (CCP) SDK: a failed RPC call.
package com.alibaba.cchannel.rpc;

public class ServiceInvokeException extends Exception {
    public enum ServiceInvokeExceptionType {
        INVALID_SID, UNKNOWN
    }

    public ServiceInvokeException(Throwable cause) {
        super(cause);
    }

    public ServiceInvokeExceptionType getExceptionType() {
        return ServiceInvokeExceptionType.UNKNOWN;
    }
}
