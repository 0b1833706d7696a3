/*
 * Routes requests to show an order page onto background work. List orders and single Taoke orders
 * each build their task and start it with an empty argument array, while the four SKU entry points
 * funnel into showOrderInternal, which wraps all arguments in an InitWaitTask and passes it to
 * CommonUtils.startInitWaitTask. The two Taoke SKU variants first require taokeParams with a
 * non-empty pid and report ILLEGAL_PARAM through the callback otherwise. TV and non-TV variants
 * differ only in the api label and the isTvTaoke flag.
 */
package com.alibaba.sdk.android.trade.order;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.OrderService;
import com.alibaba.sdk.android.trade.order.task.ShowOrderTask;
import com.alibaba.sdk.android.trade.order.task.ShowTaokeOrderTask;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.OrderItem;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.util.List;
import java.util.Map;

/**
 * 一个实际来做下单流程处理的实现.
 */
public final class OrderServiceImpl implements OrderService {

    /**
     * The InitWaitTask captures this service together with every order argument, and the api
     * string is given to startInitWaitTask separately; each public caller passes a label that
     * matches its own method name.
     */
    private void showOrderInternal(final Activity activity, final TradeProcessCallback callback, final String item, final String sku, final Map<String, String> extParams, final TaokeParams taokeParams, final String api, final boolean isTvTaoke) {
        CommonUtils.startInitWaitTask(activity, callback, new InitWaitTask(this, activity, callback, item, sku, extParams, taokeParams, isTvTaoke), api);
    }

    @Override
    public final void showOrder(Activity activity, TradeProcessCallback callback, List<OrderItem> items) {
        ShowOrderTask task = new ShowOrderTask(activity, callback, items);
        Void[] params = new Void[0];
        // The instanceof test chooses how the task is started: a plain execute call when it is not
        // an AsyncTask, otherwise the instrumentation wrapper's execute with the same empty
        // parameter array.
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

    @Override
    public final void showOrderWithSKU(Activity activity, TradeProcessCallback callback, String item, String sku, Map<String, String> extParams) {
        // Non-Taoke and non-TV, so taokeParams is null and isTvTaoke false; no pid check applies
        // on this path.
        showOrderInternal(activity, callback, item, sku, extParams, null, "api_showOrderWithSKU", false);
    }

    @Override
    public final void showTvOrderWithSKU(Activity activity, TradeProcessCallback callback, String item, String sku, Map<String, String> extParams) {
        // Same as showOrderWithSKU except the label and isTvTaoke set to true.
        showOrderInternal(activity, callback, item, sku, extParams, null, "api_showTvOrderWithSKU", true);
    }

    @Override
    public final void showTaoKeOrderWithSKU(Activity activity, TradeProcessCallback callback, String item, String sku, Map<String, String> extParams, TaokeParams taokeParams) {
        // A null taokeParams, a null pid or "" all fail here; the early return means no init task
        // is ever started and the callback receives only the failure.
        if (taokeParams == null || TextUtils.isEmpty(taokeParams.pid)) {
            CommonUtils.onFailure(callback, ResultCode.ILLEGAL_PARAM);
            return;
        }
        showOrderInternal(activity, callback, item, sku, extParams, taokeParams, "api_showTaokeOrderWithSKU", false);
    }

    @Override
    public final void showTaoKeTvOrderWithSKU(Activity activity, TradeProcessCallback callback, String item, String sku, Map<String, String> extParams, TaokeParams taokeParams) {
        if (taokeParams == null || TextUtils.isEmpty(taokeParams.pid)) {
            CommonUtils.onFailure(callback, ResultCode.ILLEGAL_PARAM);
            return;
        }
        // Passes the validated taokeParams with isTvTaoke true and the TV Taoke label.
        showOrderInternal(activity, callback, item, sku, extParams, taokeParams, "api_showTaokeTvOrderWithSKU", true);
    }

    @Override
    public final void showTaokeOrder(Activity activity, TradeProcessCallback callback, OrderItem item, TaokeParams taokeParams) {
        ShowTaokeOrderTask task = new ShowTaokeOrderTask(activity, callback, item, taokeParams);
        Void[] params = new Void[0];
        // Same start logic as showOrder, here with a single item and its Taoke parameters.
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }


}
