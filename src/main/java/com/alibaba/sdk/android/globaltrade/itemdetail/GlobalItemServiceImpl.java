/*
 * Opens item detail pages in the global trade flow. Each request is wrapped in a task and handed
 * to CommonUtils.startInitWaitTask together with the activity, the callback and a tag naming the
 * API. Two methods address an item by numeric id and two by open item id, which their tasks
 * resolve to a numeric id first. The taoke variants also carry TaokeParams, which their tasks
 * validate and bind before the page is shown. uiSettings is accepted by every method but is passed
 * to no task.
 */
package com.alibaba.sdk.android.globaltrade.itemdetail;

import android.app.Activity;

import com.alibaba.sdk.android.globaltrade.GlobalItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.util.CommonUtils;
import com.alibaba.sdk.android.webview.UiSettings;

import java.util.Map;

public final class GlobalItemServiceImpl implements GlobalItemService {

    @Override
    public final void showItemDetailByItemId(final Activity activity, final TradeProcessCallback callback, final UiSettings uiSettings, final long itemId, final int mode,
                                             final Map<String, String> extras) {
        // Each task constructor takes its arguments in a different order; this one is (service,
        // callback, mode, itemId, extras, activity). Check the order against the constructor when
        // editing these calls.
        CommonUtils.startInitWaitTask(activity, callback, new ItemDetailByIdTask(this, callback, mode, itemId, extras, activity), "api_global_showItemDetail");
    }

    @Override
    public final void showItemDetailByOpenItemId(final Activity activity, final TradeProcessCallback callback, final UiSettings uiSettings, final String openItemId,
                                                 final int mode, final Map<String, String> extras) {
        CommonUtils.startInitWaitTask(activity, callback, new ItemDetailByOpenIdTask(this, openItemId, callback, extras, mode, activity), "api_global_showItemDetail");
    }

    @Override
    public final void showTaokeItemDetailByItemId(final Activity activity, final TradeProcessCallback callback, final UiSettings uiSettings, final long itemId,
                                                  final int mode, final Map<String, String> extras, final TaokeParams taokeParams) {
        // Both taoke entry points share the tag "api_global_showTaokeItemDetail", and both plain
        // ones share "api_global_showItemDetail", so the tag does not tell id lookups from open-id
        // lookups.
        CommonUtils.startInitWaitTask(activity, callback, new TaokeItemDetailByIdTask(this, taokeParams, callback, mode, itemId, extras, activity), "api_global_showTaokeItemDetail");
    }

    @Override
    public final void showTaokeItemDetailByOpenItemId(final Activity activity, final TradeProcessCallback callback, final UiSettings uiSettings, final String openItemId,
                                                      final int mode, final Map<String, String> extras, final TaokeParams taokeParams) {
        CommonUtils.startInitWaitTask(activity, callback, new TaokeItemDetailByOpenIdTask(this, taokeParams, callback, openItemId, extras, mode, activity), "api_global_showTaokeItemDetail");
    }

}
