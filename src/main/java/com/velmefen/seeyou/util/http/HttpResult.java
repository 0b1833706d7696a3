/*
 * Holds one HTTP response: status code, headers and body text, plus a flag marking whether its
 * error was already shown. Callers test isSuccess on the status, then read the message or code
 * fields from the JSON body. These fall back to an empty string or 0 when absent or unparseable.
 */
package com.velmefen.seeyou.util.http;

import android.content.Context;

import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;

import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: HttpResult
 * @Description: Http 请求返回的结果
 */
public class HttpResult {

    public Header[] headers;

    /**
     * Stays -1 until set, so a fresh or offline result never counts as success.
     */
    public int code = -1;

    /**
     * true：错误代码已经显示 false：错误代码没有显示
     */
    private boolean bShowed = false;
    /**
     * http 请求返回的数据json字符串
     */
    public String response = null;


    public static HttpResult getNerErrorHttpResult() {

        HttpResult result = new HttpResult();

        String message = "咦？网络连接失败，请检查网络~";
        // The body has the same shape as a server error, so getErrorMessage returns this text;
        // code stays -1.
        result.response = "{\"message\":\"" + message + "\"}";

        return result;

    }

    /**
     * 网络不可用时的结果；context 可为 null
     */
    public static HttpResult getNerErrorHttpResult(Context context) {
        return getNerErrorHttpResult();
    }


    public boolean hasGzipEncode() {
        try {
            String head = (String) getHeadValue("Content-Encoding");
            // Substring check, so any encoding value containing gzip counts.
            if (!StringUtil.isNull(head) && head.contains("gzip"))
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isSuccess() {
        // 2xx and 3xx count as success: 304 passes, while 404 and the default -1 fail.
        return code >= 200 && code < 400;
    }

    public boolean isShowed() {
        return bShowed;
    }

    public void setShowed(boolean mShowed) {
        this.bShowed = mShowed;
    }

    public String getErrorMessage() {
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("message")) {
                    return json.getString("message");
                }

            } catch (JSONException e) {
            }
        }
        return "";
    }


    /**
     * 获取业务code
     */
    public int getErrorCode() {
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("code")) {
                    // Invalid JSON, a missing key or a non-numeric code cannot be told apart from
                    // a real 0.
                    return json.getInt("code");
                }

            } catch (JSONException e) {
            }
        }
        return 0;
    }

    /**
     * 获取某一条 head 数据
     *
     * @return
     */
    public Object getHeadValue(String key) {
        // Returns the first header whose name equals key exactly; the match is case-sensitive, so
        // "content-encoding" would not find "Content-Encoding".
        if (headers != null && headers.length > 0) {
            for (int i = 0; i < headers.length; i++) {
                Header head = headers[i];
                // Every header examined is traced, up to and including the match.
                Use.trace("HttpResult","head name:"+head.getName()+"---> value:"+head.getValue());
                if (head.getName().equals(key)) {
                    return head.getValue();
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "HttpResult{" +
                "headers=" + Arrays.toString(headers) +
                ", code=" + code +
                ", response='" + response + '\'' +
                ", bShowed=" + bShowed +
                '}';
    }
}
