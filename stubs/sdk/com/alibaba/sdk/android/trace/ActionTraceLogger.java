// Stand-in for the Alibaba Baichuan (TAE) shop SDK: collects an action's fields and logs them when it ends.
package com.alibaba.sdk.android.trace;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionTraceLogger {
    private final String name;
    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    ActionTraceLogger(String name) {
        this.name = name;
    }

    public synchronized void info(String key, Object value) {
        fields.put(key, value);
    }

    public synchronized void success() {
        Log.d("TraceLogger", name + " success " + fields);
    }

    public synchronized void failed() {
        Log.d("TraceLogger", name + " failed " + fields);
    }
}
