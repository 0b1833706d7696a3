// Stand-in for the Alibaba Baichuan (TAE) shop SDK: affiliate (taoke) parameters.
package com.alibaba.sdk.android.trade.model;

public class TaokeParams {
    public String pid;
    public String unionId;
}
