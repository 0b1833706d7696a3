// Stand-in for the Alibaba Baichuan (TAE) shop SDK: reads a JSON string field, null when absent or null.
package com.alibaba.sdk.android.util;

import org.json.JSONObject;

public class JSONUtils {
    public static String optString(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? null : jsonObject.optString(key);
    }
}
