/*
 * Turns trade JSON responses into result models and adds channel parameters to order URLs. Both
 * parse methods rethrow a JSONException as an unchecked RuntimeException, so malformed text aborts
 * the caller, while missing keys only leave fields unset or at their fallback. appendChannelParams
 * changes only http URLs that have a host and match a known prefix. It writes
 * TradeConstants.CHANNEL under both u_channel and umpChannel, either straight into the query or
 * inside a JSON exParams value, and never overwrites a key that is already present.
 */
package com.alibaba.sdk.android.trade.parser;

import android.net.Uri;

import com.alibaba.sdk.android.trade.impl.TradeConstants;
import com.alibaba.sdk.android.trade.model.H5ConfirmPageUrlResp;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.util.JSONUtils;
import com.alibaba.sdk.android.util.TaeSdkLog;
import com.alibaba.sdk.android.util.URLUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供方法对返回的JSON数据进行解析.
 */
public class ResultParser {
    /**
     * Used only by the log call when exParams cannot be parsed.
     */
    private static final String TAG = ResultParser.class.getSimpleName();

    /**
     * 解析下单成功结果.
     */
    public static TradeResult parseTradeResult(String jsonResult) {
        TradeResult result = new TradeResult();
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonResult);
            // optJSONArray yields null when the key is missing or not an array, so the list is
            // then left as TradeResult created it.
            JSONArray paySuccessArray = jsonObject.optJSONArray("paySuccessOrders");
            if (paySuccessArray != null) {
                result.paySuccessOrders = new ArrayList<Long>(paySuccessArray.length());
                for (int i = 0; i < paySuccessArray.length(); i++) {
                    // optLong falls back to 0 for elements it cannot convert, so ["a", "12"]
                    // becomes [0, 12].
                    result.paySuccessOrders.add(paySuccessArray.optLong(i));
                }
            }
            JSONArray payFailedArray = jsonObject.optJSONArray("payFailedOrders");
            if (payFailedArray != null) {
                result.payFailedOrders = new ArrayList<Long>(payFailedArray.length());
                for (int i = 0; i < payFailedArray.length(); i++) {
                    result.payFailedOrders.add(payFailedArray.optLong(i));
                }
            }
            return result;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static H5ConfirmPageUrlResp parseH5ConfirmPageUrlResp(String json) {
        H5ConfirmPageUrlResp result = new H5ConfirmPageUrlResp();
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            result.confirmPageURL = JSONUtils.optString(jsonObject, "confirmPageURL");
            result.errorCode = JSONUtils.optString(jsonObject, "errorCode");
            result.errorMsg = JSONUtils.optString(jsonObject, "errorMsg");
            // Defaults to false when the key is absent.
            result.success = jsonObject.optBoolean("success", false);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * 给 URL 添加必要的参数.
     */
    public static String appendChannelParams(String originalUrl) {
        String newOrderUrl = originalUrl;
        // Null input returns null without parsing.
        if (originalUrl == null) {
            return null;
        }
        Uri uri = Uri.parse(originalUrl);
        String host = uri.getHost();
        String schema = uri.getScheme();
        // The scheme is compared case-sensitively against "http" only, so https or HTTP links come
        // back unchanged.
        if (host == null || !"http".equals(schema)) {
            // 只给 http 链接添加这些参数
            return newOrderUrl;
        }

        // The prefix test runs on the raw string, not the parsed Uri.
        if (originalUrl.startsWith(TradeConstants.QUERY_CHANNEL_URL_PREFIX)) {
            // 渠道参数直接加在 URL 的查询参数上
            boolean modified = false;
            Uri.Builder uriBuilder = uri.buildUpon();
            // getQueryParameter returns null only when the key is absent; an empty value such as
            // umpChannel= counts as present and is kept.
            if (uri.getQueryParameter("umpChannel") == null) {
                uriBuilder.appendQueryParameter("umpChannel", TradeConstants.CHANNEL);
                modified = true;
            }
            if (uri.getQueryParameter("u_channel") == null) {
                uriBuilder.appendQueryParameter("u_channel", TradeConstants.CHANNEL);
                modified = true;
            }
            // Rebuilding only on change means a URL that already has both keys is returned exactly
            // as given.
            if (modified) {
                newOrderUrl = uriBuilder.toString();
            }
            return newOrderUrl;
        } else if (originalUrl.startsWith(TradeConstants.EX_PARAMS_URL_PREFIX) || originalUrl.startsWith(TradeConstants.ALT_EX_PARAMS_URL_PREFIX)) {
            // 渠道参数放在 exParams 的 JSON 里
            String exParams = uri.getQueryParameter("exParams");
            try {
                JSONObject exJson;
                // A URL without exParams starts from an empty object, which then receives both
                // channel keys.
                if (exParams == null) {
                    exJson = new JSONObject();
                } else {
                    // Malformed exParams text throws here and is handled by the catch below.
                    exJson = NBSJSONObjectInstrumentation.init(exParams);
                }
                boolean modified = false;
                // has tests key presence only, so an existing u_channel of any value, even null,
                // is kept.
                if (!exJson.has("u_channel")) {
                    exJson.put("u_channel", TradeConstants.CHANNEL);
                    modified = true;
                }
                if (!exJson.has("umpChannel")) {
                    exJson.put("umpChannel", TradeConstants.CHANNEL);
                    modified = true;
                }
                if (modified) {
                    // 原来的 url 上已经有 exParams 了, 要重新设置
                    if (exParams != null) {
                        // An existing exParams value is replaced in place through
                        // URLUtils.changeQueryValue; for example exParams={"id":1} becomes that
                        // object with u_channel and umpChannel added, both set to CHANNEL.
                        newOrderUrl = URLUtils.changeQueryValue(originalUrl, "exParams",
                                !(exJson instanceof JSONObject) ? exJson.toString()
                                : NBSJSONObjectInstrumentation.toString(exJson), "utf-8");
                    } else {
                        // With no exParams on the URL, the serialized object is appended as a new
                        // query parameter.
                        Uri.Builder uriBuilder = uri.buildUpon();
                        uriBuilder.appendQueryParameter("exParams",
                                !(exJson instanceof JSONObject) ? exJson.toString()
                                : NBSJSONObjectInstrumentation.toString(exJson));
                        newOrderUrl = uriBuilder.toString();
                    }
                }
            } catch (JSONException e) {
                // Nothing has been assigned yet when parsing fails, so after logging, the original
                // URL is returned unmodified.
                TaeSdkLog.e(TAG, "Fail to parse order url " + originalUrl + ", the error is " + e.getMessage());
            }
            return newOrderUrl;
        } else {
            // 不需要追加参数
            return newOrderUrl;
        }
    }


}
