// Stand-in for the Alibaba Baichuan (TAE) shop SDK: the answer to an order confirm-page request.
package com.alibaba.sdk.android.trade.model;

public class H5ConfirmPageUrlResp {
    public String confirmPageURL;
    public String errorCode;
    public String errorMsg;
    public boolean success;
}
