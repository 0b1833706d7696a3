/*
 * Builds the global item detail URL from a numeric item id and the URL-encoded extras, then shows
 * it through ItemDetailUtils. It runs as an AbsRunnable task queued by GlobalItemServiceImpl.
 */
package com.alibaba.sdk.android.globaltrade.itemdetail;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.globaltrade.config.GlobalTradeConfig;
import com.alibaba.sdk.android.task.AbsRunnable;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.item.ItemDetailUtils;
import com.alibaba.sdk.android.util.HttpHelper;

import java.util.Map;

final class ItemDetailByIdTask extends AbsRunnable {

    final Activity             activity;

    final TradeProcessCallback callback;

    final Map                  extras;

    final long                 itemId;

    final GlobalItemServiceImpl      service;

    final int                  mode;

    ItemDetailByIdTask(GlobalItemServiceImpl service, TradeProcessCallback callback, int mode, long itemId, Map extras, Activity activity){
        this.service = service;
        this.callback = callback;
        this.mode = mode;
        this.itemId = itemId;
        this.extras = extras;
        this.activity = activity;
    }

    @Override
    public void runWithoutException() {
        // Defaults to an empty string so the second format argument is never null. String.format
        // would print "null" for a null %s argument.
        String params = "";

        /**
         * check and encode the query param.
         */
        if (extras != null) {
            params = HttpHelper.encodeRequest(extras);
        }

        // Arguments are passed as item id, then params, and must match the placeholder order of
        // ITEM_DETAIL_URL_FORMAT.
        String targetUrl = String.format(GlobalTradeConfig.ITEM_DETAIL_URL_FORMAT, itemId, params);
        if (!TextUtils.isEmpty(targetUrl)) {
            ItemDetailUtils.getInstance().showItemDetail(activity, callback, targetUrl);
        }
    }
}
