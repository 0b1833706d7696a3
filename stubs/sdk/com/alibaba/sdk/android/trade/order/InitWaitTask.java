// Stand-in for the Alibaba Baichuan (TAE) shop SDK: opens the order page for an item and SKU once the SDK is ready;
// no shop is reachable, so it reports "not available" and nothing is paid.
package com.alibaba.sdk.android.trade.order;

import android.app.Activity;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.util.CommonUtils;

import java.util.Map;

class InitWaitTask implements Runnable {
    private final TradeProcessCallback callback;

    InitWaitTask(OrderServiceImpl service, Activity activity, TradeProcessCallback callback, String item, String sku,
            Map<String, String> extParams, TaokeParams taokeParams, boolean isTv) {
        this.callback = callback;
    }

    @Override
    public void run() {
        CommonUtils.onFailure(callback, ResultCode.SERVICE_NOT_AVAILABLE);
    }
}
