// Stand-in for the Alibaba Baichuan (TAE) shop SDK: a task whose failure is logged instead of escaping.
package com.alibaba.sdk.android.task;

import android.util.Log;

public abstract class AbsRunnable implements Runnable {
    public abstract void runWithoutException();

    @Override
    public void run() {
        try {
            runWithoutException();
        } catch (Throwable t) {
            Log.e("AbsRunnable", "task failed", t);
        }
    }
}
