// Stand-in for the Alibaba cloud channel (CCP) SDK: the answer to an asynchronous RPC call.
package com.alibaba.cchannel.rpc;

public interface ServiceRequestCallback {
    void onSuccess(ServiceResponse response);

    void onFailed(ServiceInvokeException e);

    void networkException();
}
