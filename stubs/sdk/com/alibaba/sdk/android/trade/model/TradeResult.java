// Stand-in for the Alibaba Baichuan (TAE) shop SDK: the orders a payment settled or failed.
package com.alibaba.sdk.android.trade.model;

import java.util.List;

public class TradeResult {
    public List<Long> paySuccessOrders;
    public List<Long> payFailedOrders;
}
