// Stand-in for the Alibaba Baichuan (TAE) shop SDK: the item detail page address (item id, then query string).
package com.alibaba.sdk.android.globaltrade.config;

public class GlobalTradeConfig {
    public static String ITEM_DETAIL_URL_FORMAT = "http://item.shop.example/item.htm?id=%d&%s";
}
