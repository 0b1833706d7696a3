/*
 * Checks that TaokeParams carries a pid, then resolves the open item id to a numeric id. With that
 * id it builds the item detail URL, binds the taoke params and shows the page. It implements
 * Runnable directly and is queued by GlobalItemServiceImpl.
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

final class TaokeItemDetailByOpenIdTask implements Runnable {

    final Activity             activity;

    final TradeProcessCallback callback;

    final Map                  extras;

    final String               openItemId;

    final GlobalItemServiceImpl      service;

    final int                  mode;

    final TaokeParams          taokeParams;

    TaokeItemDetailByOpenIdTask(GlobalItemServiceImpl service, TaokeParams taokeParams, TradeProcessCallback callback, String openItemId, Map extras, int mode, Activity activity){
        this.service = service;
        this.taokeParams = taokeParams;
        this.callback = callback;
        this.openItemId = openItemId;
        this.extras = extras;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The pid check comes before the lookup, so invalid taoke params fail with ILLEGAL_PARAM
        // without resolving the open id at all.
        if (taokeParams == null || TextUtils.isEmpty(taokeParams.pid)) {
            CommonUtils.onFailure(callback, ResultCode.ILLEGAL_PARAM);
            return;
        }
        ItemDetailUtils itemDetailUtils = ItemDetailUtils.getInstance();

        // A null result ends the task. getNumIid is given the callback, so reporting a failed
        // lookup is left to it.
        Long numIid = itemDetailUtils.getNumIid(openItemId, callback);

        if (numIid != null) {
            // The empty default keeps the format argument non-null when no extras are supplied.
            String params = "";

            /**
             * check and encode the query param.
             */
            if (extras != null) {
                params = HttpHelper.encodeRequest(extras);
            }

            String targetUrl = String.format(GlobalTradeConfig.ITEM_DETAIL_URL_FORMAT, numIid, params);
            if (!TextUtils.isEmpty(targetUrl)) {
                // Binds with the resolved numeric id rather than the open id, so the key matches
                // what the numeric-id taoke task would bind for the same item.
                TaokeHelper.getInstance().bindTaokeParams(numIid, taokeParams);
                ItemDetailUtils.getInstance().showItemDetail(activity, callback, targetUrl);
            }
        }

    }
}
