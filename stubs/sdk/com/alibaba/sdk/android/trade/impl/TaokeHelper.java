// Stand-in for the Alibaba Baichuan (TAE) shop SDK: keeps the affiliate parameters bound to each item id.
package com.alibaba.sdk.android.trade.impl;

import com.alibaba.sdk.android.trade.model.TaokeParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TaokeHelper {
    private static final TaokeHelper INSTANCE = new TaokeHelper();

    private final Map<Long, TaokeParams> bound = new ConcurrentHashMap<Long, TaokeParams>();

    public static TaokeHelper getInstance() {
        return INSTANCE;
    }

    public void bindTaokeParams(long itemId, TaokeParams taokeParams) {
        bound.put(itemId, taokeParams);
    }
}
