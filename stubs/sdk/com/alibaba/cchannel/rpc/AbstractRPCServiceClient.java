// Stand-in for the Alibaba cloud channel (CCP) SDK: base of its RPC clients. The session id comes from a signed-in
// session; no one is signed in here, so a request goes without one.
package com.alibaba.cchannel.rpc;

public abstract class AbstractRPCServiceClient implements RPCServiceClient {
    protected void assembleSid(ServiceRequest request, boolean forceRefresh) throws ServiceInvokeException {
    }
}
