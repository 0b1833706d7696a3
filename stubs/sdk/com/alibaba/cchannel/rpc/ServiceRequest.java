// Stand-in for the Alibaba cloud channel (CCP) SDK: an RPC request.
package com.alibaba.cchannel.rpc;

import com.alibaba.cchannel.registry.metainfo.Domain;

public class ServiceRequest {
    public byte[] payload;
    private final Domain domain;
    private final String resource;
    private final String version;

    public ServiceRequest(Domain domain, String resource, String version, byte[] payload) {
        this.domain = domain;
        this.resource = resource;
        this.version = version;
        this.payload = payload;
    }

    public Domain getDomain() {
        return domain;
    }

    public String getResource() {
        return resource;
    }

    public String getVersion() {
        return version;
    }
}
