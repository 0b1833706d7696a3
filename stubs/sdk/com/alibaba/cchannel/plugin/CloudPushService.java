// Stand-in for the Alibaba cloud channel (CCP) SDK: the push channel service; AlibabaSDK hands none out, so RPC
// goes over HTTP.
package com.alibaba.cchannel.plugin;

import com.alibaba.cchannel.rpc.RPCServiceClient;

public interface CloudPushService {
    boolean isReadyForCommunicate();

    String getDeviceID();

    RPCServiceClient getTcpServiceClient();
}
