// Stand-in for the Alibaba cloud channel (CCP) SDK: an RPC response.
package com.alibaba.cchannel.rpc;

public class ServiceResponse {
    public byte[] payload;
}
