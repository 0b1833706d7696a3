// Stand-in for the Alibaba Baichuan (TAE) shop SDK: result codes reported to trade callbacks.
package com.alibaba.sdk.android;

public class ResultCode {
    public static final ResultCode ILLEGAL_PARAM = new ResultCode(10001, "illegal param");
    public static final ResultCode QUERY_ORDER_RESULT_EXCEPTION = new ResultCode(10005, "query order result exception");
    public static final ResultCode SERVICE_NOT_AVAILABLE = new ResultCode(10008, "shop service not available");

    public int code;
    public String message;

    public ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
