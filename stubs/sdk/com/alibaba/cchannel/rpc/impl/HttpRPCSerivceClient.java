// Stand-in for the Alibaba cloud channel (CCP) SDK: its HTTP transport. The cloud channel is not reachable, so
// every call fails as a network error.
package com.alibaba.cchannel.rpc.impl;

import com.alibaba.cchannel.rpc.AbstractRPCServiceClient;
import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cchannel.rpc.ServiceRequestCallback;
import com.alibaba.cchannel.rpc.ServiceResponse;

import java.io.IOException;

public class HttpRPCSerivceClient extends AbstractRPCServiceClient {
    @Override
    public ServiceResponse call(ServiceRequest request) throws ServiceInvokeException {
        throw new ServiceInvokeException(new IOException("cloud channel not available"));
    }

    @Override
    public void call(ServiceRequest request, ServiceRequestCallback callback) {
        callback.networkException();
    }
}
