// Stand-in for the NetworkBench (Tingyun) APM agent's event trace: the app's click and touch
// handlers report to it; here nothing is traced.
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

public class NBSEventTrace {
    public static void onClickEvent(View view) {
    }

    public static void onTouchEvent(View view, MotionEvent event) {
    }
}
