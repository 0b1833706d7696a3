// Stand-in for the Alibaba Baichuan (TAE) shop SDK: order service (the tree's OrderServiceImpl implements it).
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.OrderItem;
import com.alibaba.sdk.android.trade.model.TaokeParams;

import java.util.List;
import java.util.Map;

public interface OrderService {
    void showOrder(Activity activity, TradeProcessCallback callback, List<OrderItem> items);

    void showOrderWithSKU(Activity activity, TradeProcessCallback callback, String item, String sku, Map<String, String> extParams);

    void showTvOrderWithSKU(Activity activity, TradeProcessCallback callback, String item, String sku, Map<String, String> extParams);

    void showTaoKeOrderWithSKU(Activity activity, TradeProcessCallback callback, String item, String sku, Map<String, String> extParams,
            TaokeParams taokeParams);

    void showTaoKeTvOrderWithSKU(Activity activity, TradeProcessCallback callback, String item, String sku, Map<String, String> extParams,
            TaokeParams taokeParams);

    void showTaokeOrder(Activity activity, TradeProcessCallback callback, OrderItem item, TaokeParams taokeParams);
}
