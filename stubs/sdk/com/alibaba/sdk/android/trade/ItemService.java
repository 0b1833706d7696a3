// Stand-in for the Alibaba Baichuan (TAE) shop SDK: item and page display service.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.Map;

public interface ItemService {
    void showPage(Activity activity, TradeProcessCallback callback, TaeWebViewUiSettings settings, String url);

    void showTaokeItemDetailByOpenItemId(Activity activity, TradeProcessCallback callback, TaeWebViewUiSettings settings,
            String openItemId, int itemType, Map<String, String> extras, TaokeParams taokeParams);
}
