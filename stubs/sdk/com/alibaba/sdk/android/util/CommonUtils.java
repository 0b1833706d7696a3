// Stand-in for the Alibaba Baichuan (TAE) shop SDK: runs a task once the SDK is ready (the stand-in is always
// ready) and reports failures to trade callbacks.
package com.alibaba.sdk.android.util;

import android.app.Activity;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;

public class CommonUtils {
    public static void startInitWaitTask(Activity activity, TradeProcessCallback callback, Runnable task, String api) {
        task.run();
    }

    /** Callers may open a page without a callback; then there is no one to tell. */
    public static void onFailure(TradeProcessCallback callback, ResultCode resultCode) {
        if (callback != null) {
            callback.onFailure(resultCode.code, resultCode.message);
        }
    }
}
