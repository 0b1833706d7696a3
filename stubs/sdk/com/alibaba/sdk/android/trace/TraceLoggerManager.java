// Stand-in for the Alibaba Baichuan (TAE) shop SDK: hands out action trace loggers.
package com.alibaba.sdk.android.trace;

public enum TraceLoggerManager {
    INSTANCE;

    public ActionTraceLogger action(String module, String action) {
        return new ActionTraceLogger(module + "." + action);
    }
}
