/*
 * Resolves an open item id to a numeric id through ItemDetailUtils.getNumIid. It then builds the
 * same item detail URL as the numeric-id task and shows it. It runs as an AbsRunnable queued by
 * GlobalItemServiceImpl.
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

final class ItemDetailByOpenIdTask extends AbsRunnable {

    final Activity activity;

    final TradeProcessCallback callback;

    final Map                  extras;

    final String               openItemId;

    final GlobalItemServiceImpl service;

    final int                  mode;

    ItemDetailByOpenIdTask(GlobalItemServiceImpl service, String openItemId, TradeProcessCallback callback, Map extras, int mode, Activity activity){
        this.service = service;
        this.openItemId = openItemId;
        this.callback = callback;
        this.extras = extras;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void runWithoutException() {
        ItemDetailUtils itemDetailUtils = ItemDetailUtils.getInstance();

        // getNumIid receives the callback. When it returns null this task stops silently, so any
        // report to the caller for a failed lookup comes from getNumIid.
        Long numIid = itemDetailUtils.getNumIid(openItemId, callback);

        if (numIid != null) {
            // The empty default keeps the format argument from becoming "null" when no extras are
            // given.
            String params = "";

            /**
             * check and encode the query param.
             */
            if (extras != null) {
                params = HttpHelper.encodeRequest(extras);
            }

            // The resolved numeric id takes the place of the item id in the shared URL format, so
            // the page matches the one the numeric-id task would open.
            String targetUrl = String.format(GlobalTradeConfig.ITEM_DETAIL_URL_FORMAT, numIid, params);
            if (!TextUtils.isEmpty(targetUrl)) {
                ItemDetailUtils.getInstance().showItemDetail(activity, callback, targetUrl);
            }
        }

    }
}
