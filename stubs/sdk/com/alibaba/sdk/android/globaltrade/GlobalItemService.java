// Stand-in for the Alibaba Baichuan (TAE) shop SDK: the global item detail service (the tree's
// GlobalItemServiceImpl implements it).
package com.alibaba.sdk.android.globaltrade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.webview.UiSettings;

import java.util.Map;

public interface GlobalItemService {
    void showItemDetailByItemId(Activity activity, TradeProcessCallback callback, UiSettings uiSettings, long itemId, int mode,
            Map<String, String> extras);

    void showItemDetailByOpenItemId(Activity activity, TradeProcessCallback callback, UiSettings uiSettings, String openItemId,
            int mode, Map<String, String> extras);

    void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback, UiSettings uiSettings, long itemId, int mode,
            Map<String, String> extras, TaokeParams taokeParams);

    void showTaokeItemDetailByOpenItemId(Activity activity, TradeProcessCallback callback, UiSettings uiSettings, String openItemId,
            int mode, Map<String, String> extras, TaokeParams taokeParams);
}
