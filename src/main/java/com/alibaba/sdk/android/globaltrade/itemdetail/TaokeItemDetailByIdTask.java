/*
 * Checks that TaokeParams carries a pid, then builds the item detail URL from the numeric id,
 * binds the taoke params to that id and shows the page. Unlike the plain tasks it implements
 * Runnable directly, so its logic lives in run().
 */
package com.alibaba.sdk.android.globaltrade.itemdetail;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.globaltrade.config.GlobalTradeConfig;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.impl.TaokeHelper;
import com.alibaba.sdk.android.trade.item.ItemDetailUtils;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.util.CommonUtils;
import com.alibaba.sdk.android.util.HttpHelper;

import java.util.Map;

final class TaokeItemDetailByIdTask implements Runnable {

    final Activity             activity;

    final TradeProcessCallback callback;

    final Map                  extras;

    final long                 itemId;

    final TaokeParams          taokeParams;

    final GlobalItemServiceImpl      service;

    final int                  mode;

    TaokeItemDetailByIdTask(GlobalItemServiceImpl service, TaokeParams taokeParams, TradeProcessCallback callback, int mode, long itemId, Map extras,
                            Activity activity){
        this.service = service;
        this.taokeParams = taokeParams;
        this.callback = callback;
        this.mode = mode;
        this.itemId = itemId;
        this.extras = extras;
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null TaokeParams or an empty pid ends the task with ILLEGAL_PARAM before any URL work.
        // For example, pid "" reports the failure and shows nothing.
        if (taokeParams == null || TextUtils.isEmpty(taokeParams.pid)) {
            CommonUtils.onFailure(callback, ResultCode.ILLEGAL_PARAM);
            return;
        }

        // The empty default keeps the second format argument non-null when extras is absent.
        String params = "";

        /**
         * check and encode the query param.
         */
        if (extras != null) {
            params = HttpHelper.encodeRequest(extras);
        }

        String targetUrl = String.format(GlobalTradeConfig.ITEM_DETAIL_URL_FORMAT, itemId, params);
        if (targetUrl != null) {
            // Binding comes before showItemDetail and is keyed by the same itemId that went into
            // the URL.
            TaokeHelper.getInstance().bindTaokeParams(itemId, taokeParams);
            ItemDetailUtils.getInstance().showItemDetail(activity, callback, targetUrl);
        }
    }

}
