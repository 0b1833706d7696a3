// Stand-in for the Alibaba Baichuan (TAE) shop SDK: its log.
package com.alibaba.sdk.android.util;

import android.util.Log;

public class TaeSdkLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
