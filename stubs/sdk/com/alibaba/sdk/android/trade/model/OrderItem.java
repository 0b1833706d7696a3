// Stand-in for the Alibaba Baichuan (TAE) shop SDK: an item to order.
package com.alibaba.sdk.android.trade.model;

public class OrderItem {
    public String itemId;
    public int quantity;
    public String skuId;
}
