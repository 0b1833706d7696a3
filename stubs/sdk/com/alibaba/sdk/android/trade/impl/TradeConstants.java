// Stand-in for the Alibaba Baichuan (TAE) shop SDK: order page URL prefixes and the channel the SDK adds to them.
package com.alibaba.sdk.android.trade.impl;

public class TradeConstants {
    public static final String QUERY_CHANNEL_URL_PREFIX = "http://buy.shop.example/order/confirm";
    public static final String EX_PARAMS_URL_PREFIX = "http://buy.shop.example/order/build";
    public static final String ALT_EX_PARAMS_URL_PREFIX = "http://h5.shop.example/order/build";
    public static final String CHANNEL = "tae";
}
