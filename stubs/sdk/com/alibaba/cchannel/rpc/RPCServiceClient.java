// Stand-in for the Alibaba cloud channel (CCP) SDK: an RPC transport.
package com.alibaba.cchannel.rpc;

public interface RPCServiceClient {
    ServiceResponse call(ServiceRequest request) throws ServiceInvokeException;

    void call(ServiceRequest request, ServiceRequestCallback callback);
}
