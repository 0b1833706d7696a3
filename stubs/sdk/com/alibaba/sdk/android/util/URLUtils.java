// Stand-in for the Alibaba Baichuan (TAE) shop SDK: replaces the value of one query parameter in a URL.
package com.alibaba.sdk.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLUtils {
    public static String changeQueryValue(String url, String key, String value, String charset) {
        try {
            String encoded = URLEncoder.encode(value, charset);
            Matcher m = Pattern.compile("([?&]" + Pattern.quote(key) + "=)[^&#]*").matcher(url);
            return m.find() ? url.substring(0, m.end(1)) + encoded + url.substring(m.end()) : url;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
