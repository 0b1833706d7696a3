/*
 * Sends service requests over TCP when the push service reports it is ready for communication, and
 * over a lazily created HTTP client otherwise. It records request metadata, payload sizes,
 * connection type, cost time and outcome on an action trace logger. Both the blocking and the
 * callback form first fill in the session id and log the request. On an INVALID_SID failure they
 * call assembleSid again with true and send the request once more. startTime is a single field
 * shared by all calls made on the instance.
 */
package com.alibaba.cchannel.rpc;

import android.util.Log;

import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.plugin.CloudPushService;
import com.alibaba.cchannel.rpc.impl.HttpRPCSerivceClient;
import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trace.ActionTraceLogger;
import com.alibaba.sdk.android.trace.TraceLoggerManager;

public class DefaultRPCServiceClient extends AbstractRPCServiceClient {

    private final static String TAG = "CCP-DefaultRPCServiceClient";

    private ActionTraceLogger cloudRPCLogger;
    private RPCServiceClient  httpBasedRPCServiceClient;
    /**
     * Set at the start of each call and read when cost_time is recorded, including inside the
     * async callbacks.
     */
    private long              startTime;

    public DefaultRPCServiceClient(){
        cloudRPCLogger = TraceLoggerManager.INSTANCE.action("CloudRPC", "RPC");
    }

    @Override
    public ServiceResponse call(ServiceRequest request) throws ServiceInvokeException {
        // Taken before assembleSid and channel selection, so in this blocking form cost_time
        // includes those steps. The async form sets it after log().
        startTime = System.currentTimeMillis();

        ServiceResponse response;
        // The retry at 113–114 sits outside this try. If it throws, the exception reaches the
        // caller with neither success() nor failed() recorded on the trace logger.
        try {
            assembleSid(request, false);
            log(request);
            response = getRpcServiceClient().call(request);
            cloudRPCLogger.info("req_size", request.payload.length);
            cloudRPCLogger.info("res_size", response.payload.length);
            cloudRPCLogger.info("cost_time", System.currentTimeMillis() - startTime);
            cloudRPCLogger.success();
        } catch (ServiceInvokeException e) {
            // Only INVALID_SID gets one retry with a rebuilt session id. Every other exception
            // type is marked failed on the trace and rethrown unchanged.
            if (ServiceInvokeException.ServiceInvokeExceptionType.INVALID_SID.equals(e.getExceptionType())) {
                assembleSid(request, true);
                response = getRpcServiceClient().call(request);
            } else {
                cloudRPCLogger.failed();
                throw e;
            }
        }

        return response;
    }

    /**
     * Writes client-wide values (platform id, app key, current time) and the request's domain,
     * resource and version to the trace logger. The app key is read from the security box on every
     * call.
     */
    private void log(final ServiceRequest request) {
        cloudRPCLogger.info("v", (byte)18);
        cloudRPCLogger.info("platformId", CloudChannelConstants.getPlatformId());
        cloudRPCLogger.info("appKey", SecurityBoxHolder.getSecurityBox().getAppKey());
        cloudRPCLogger.info("time", System.currentTimeMillis());

        cloudRPCLogger.info("domain", request.getDomain());
        cloudRPCLogger.info("resource", request.getResource());
        cloudRPCLogger.info("version", request.getVersion());
    }

    @Override
    public void call(final ServiceRequest request, final ServiceRequestCallback callback) {
        try {
            assembleSid(request, false);
            log(request);
            startTime = System.currentTimeMillis();
            // The wrapper callback adds trace entries before forwarding to the caller's callback.
            // The codes used are "0" for success, "1" for an INVALID_SID failure before its retry,
            // and "2" for any other failure.
            getRpcServiceClient().call(request, new ServiceRequestCallback() {
                @Override
                public void onSuccess(ServiceResponse response) {
                    DefaultRPCServiceClient.this.cloudRPCLogger.info("req_size", request.payload.length);
                    DefaultRPCServiceClient.this.cloudRPCLogger.info("res_size", response.payload.length);
                    DefaultRPCServiceClient.this.cloudRPCLogger.info("code", "0");
                    DefaultRPCServiceClient.this.cloudRPCLogger.info("cost_time", System.currentTimeMillis() - startTime);
                    DefaultRPCServiceClient.this.cloudRPCLogger.success();
                    callback.onSuccess(response);
                }

                @Override
                public void onFailed(ServiceInvokeException e) {
                    if (ServiceInvokeException.ServiceInvokeExceptionType.INVALID_SID.equals(e.getExceptionType())) {
                        try {
                            DefaultRPCServiceClient.this.cloudRPCLogger.info("code", "1");
                            DefaultRPCServiceClient.this.cloudRPCLogger.info("cost_time", System.currentTimeMillis() - startTime);
                            DefaultRPCServiceClient.this.cloudRPCLogger.failed();
                            // The retry is sent with the caller's own callback rather than this
                            // wrapper. Its result is therefore not traced, and a second
                            // INVALID_SID is passed straight to the caller without another retry.
                            assembleSid(request, true);
                            getRpcServiceClient().call(request, callback);
                        } catch (Exception e1) {
                            DefaultRPCServiceClient.this.cloudRPCLogger.info("code", "2");
                            DefaultRPCServiceClient.this.cloudRPCLogger.info("cost_time", System.currentTimeMillis() - startTime);
                            DefaultRPCServiceClient.this.cloudRPCLogger.failed();
                            callback.onFailed(new ServiceInvokeException(e1));
                        }
                    } else {
                        DefaultRPCServiceClient.this.cloudRPCLogger.info("code", "2");
                        DefaultRPCServiceClient.this.cloudRPCLogger.info("cost_time", System.currentTimeMillis() - startTime);
                        DefaultRPCServiceClient.this.cloudRPCLogger.failed();
                        callback.onFailed(e);
                    }
                }

                @Override
                public void networkException() {
                    // Network exceptions are forwarded without any trace entry.
                    callback.networkException();
                }

            });
        } catch (Exception e) {
            callback.onFailed(new ServiceInvokeException(e));
        }
    }

    /**
     * Picks the channel for one call. TCP (conn_type "1") is used only when the SDK returns a push
     * service that is ready. A missing or not-ready service, or any exception from the lookup,
     * falls back to HTTP (conn_type "2").
     */
    private RPCServiceClient getRpcServiceClient() {
        RPCServiceClient client;
        try {
            CloudPushService cloudPushService = AlibabaSDK.getService(CloudPushService.class);
            if (null != cloudPushService && cloudPushService.isReadyForCommunicate()) {
                cloudRPCLogger.info("did", cloudPushService.getDeviceID());
                cloudRPCLogger.info("conn_type", "1");
                Log.d(TAG, "call with TCP ...");
                client = cloudPushService.getTcpServiceClient();
            } else {
                cloudRPCLogger.info("conn_type", "2");
                client = getHttpRpcServiceClient();
            }
        } catch (Exception e) {
            cloudRPCLogger.info("conn_type", "2");
            client = getHttpRpcServiceClient();
        }

        return client;
    }

    /**
     * Creates the HTTP client on first use and returns that same instance for every later HTTP
     * call from this object.
     */
    private RPCServiceClient getHttpRpcServiceClient() {
        if (null == httpBasedRPCServiceClient) {
            httpBasedRPCServiceClient = new HttpRPCSerivceClient();
        }
        Log.d(TAG, "call with HTTP ...");

        return httpBasedRPCServiceClient;
    }
}
