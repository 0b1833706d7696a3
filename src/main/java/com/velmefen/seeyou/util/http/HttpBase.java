/*
 * Sends HTTP requests over HttpURLConnection and packs the status, headers and body text into an
 * HttpResult. Each public method only shapes the URL or body and then calls request. request
 * checks connectivity, adds either this app's headers or a third-party OAuth2 header, and writes
 * any body. It then reads the reply, unwrapping gzip, and passes errors to handleError, which
 * posts a message through HttpHandler. Failures never throw; they become negative result codes.
 */
package com.velmefen.seeyou.util.http;

import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.TongjiUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.sig.HexEncoder;
import com.velmefen.seeyou.util.http.sig.Hmac;
import com.velmefen.seeyou.util_seeyou.openapi.Token;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * util 层的 http 请求：GET/POST/PUT/DELETE，带用户 token、客户端、统计信息和内容签名头，
 * 结果放在 HttpResult 里（状态码、头、响应文本）。错误码的提示交给 HttpHandler。
 */
public class HttpBase {

	private static final String TAG = "HttpBase";
	private static final String HMAC_KEY = "HMAC_KEY_PLACEHOLDER";
	/**
	 * Used for both the connect and read timeouts, in milliseconds.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 参数按 key 升序拼成 a=1&b=2（值做 URL 编码），末尾加上 sign=（对未编码的参数串签名）
	 */
	public String getParams(TreeMap<String, String> map) {
		StringBuilder raw = new StringBuilder();
		StringBuilder encoded = new StringBuilder();
		// TreeMap iterates in key order, so the signed text is stable. For example, {b=2, a=x y}
		// signs "a=x y&b=2" and returns "a=x%20y&b=2&sign=" followed by that key.
		for (Map.Entry<String, String> en : map.entrySet()) {
			if (raw.length() > 0) {
				raw.append('&');
				encoded.append('&');
			}
			raw.append(en.getKey()).append('=').append(en.getValue());
			encoded.append(en.getKey()).append('=').append(encode(en.getValue()));
		}
		if (encoded.length() > 0) {
			encoded.append('&');
		}
		encoded.append("sign=").append(StringUtil.getVerifyKey(raw.toString()));
		return encoded.toString();
	}

	public JSONArray getJsonArray(List<String> list) {
		if (list == null) {
			return null;
		}
		JSONArray array = new JSONArray();
		for (String s : list) {
			array.put(s);
		}
		return array;
	}

	public HttpResult httpGet(Context context, String url, String params) {
		// GET and DELETE pass a null content type, and that is what keeps request from writing a
		// body.
		return request(context, "GET", joinUrl(url, params), "", null);
	}

	public HttpResult httpPost(Context context, String url, String content) {
		return request(context, "POST", url, content == null ? "" : content, "application/json");
	}

	/**
	 * 表单提交
	 */
	public HttpResult httpPost(Context context, String url, List<BasicNameValuePair> list) {
		StringBuilder sb = new StringBuilder();
		for (BasicNameValuePair pair : list) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Both names and values are encoded here, unlike httpGetForThird, which encodes only
			// the values.
			sb.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
		}
		return request(context, "POST", url, sb.toString(), "application/x-www-form-urlencoded");
	}

	/**
	 * 带用户头信息提交 json（发布说说、统计）
	 */
	public HttpResult httpPostHeader(Context context, String url, String content) {
		return httpPost(context, url, content);
	}

	public HttpResult httpPut(Context context, String url, String content) {
		return request(context, "PUT", url, content == null ? "" : content, "application/json");
	}

	/**
	 * DELETE，参数拼在 url 后面
	 */
	public HttpResult httpDelete(Context context, String url, String params) {
		return request(context, "DELETE", joinUrl(url, params), "", null);
	}

	/**
	 * 批量退出圈子：ids 以逗号拼接
	 */
	public HttpResult httpDeleteCircle(Context context, String url, String ids) {
		// The whole id list goes into one ids parameter, so "1,2" is sent as ids=1%2C2.
		return request(context, "DELETE", joinUrl(url, "ids=" + encode(ids)), "", null);
	}

	/**
	 * 第三方开放平台的 GET（新浪、QQ）：参数拼在 url 后，带 OAuth2 token，不带本应用的头信息
	 */
	public HttpResult httpGetForThird(Context context, String url, List<BasicNameValuePair> list, Token token) {
		StringBuilder sb = new StringBuilder();
		for (BasicNameValuePair pair : list) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(pair.getName()).append('=').append(encode(pair.getValue()));
		}
		return request(context, "GET", joinUrl(url, sb.toString()), "", null, token);
	}

	private static String joinUrl(String url, String params) {
		if (TextUtils.isEmpty(params)) {
			return url;
		}
		// Joins with & when the url already has a query, so "a?x=1" plus "y=2" gives "a?x=1&y=2".
		return url + (url.contains("?") ? "&" : "?") + params;
	}

	private static String encode(String value) {
		try {
			// URLEncoder writes spaces as +, which is then swapped for %20. A literal + was
			// already turned into %2B, so only spaces change, and null gives an empty string.
			return value == null ? "" : URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 用户 token、客户端、签名、统计信息
	 */
	private static void fillHttpHead(Context context, HttpURLConnection conn, String content) {
		String time = Calendar.getInstance().getTime().toGMTString();
		// The HMAC covers the timestamp text followed by the body, and the same timestamp is sent
		// in the header. GET and DELETE have an empty body, so they sign only the timestamp.
		String sig = HexEncoder.getHexString(Hmac.getHmacSHA1(time + content, HMAC_KEY));
		String token = UtilSaver.getUserToken(context);
		if (!StringUtil.isNull(token)) {
			conn.setRequestProperty("Authorization", "XDS " + token);
		}
		String virtualToken = UtilSaver.getUserVirtualToken(context);
		if (!StringUtil.isNull(virtualToken)) {
			conn.setRequestProperty("Authorization-Virtual", "VDS " + virtualToken);
		}
		conn.setRequestProperty("myclient", UtilSaver.getMyClient());
		conn.setRequestProperty("Content-Signature", "signature=" + sig + ";signer=2;timestamp=" + time);
		conn.setRequestProperty("Accept", "*/*");
		conn.setRequestProperty("Accept-Encoding", "gzip");
		conn.setRequestProperty("statinfo", TongjiUtil.getTongjinInfo(context));
	}

	/**
	 * 发出请求：无网络时直接返回网络错误结果；超时 code 为 -168，其它异常为 -3
	 */
	private HttpResult request(Context context, String method, String url, String content, String contentType) {
		return request(context, method, url, content, contentType, null);
	}

	private HttpResult request(Context context, String method, String url, String content, String contentType, Token thirdToken) {
		if (!NetWorkUtil.queryNetWork(context)) {
			// With no active network, the ready-made error result is returned without opening a
			// connection or calling handleError.
			return HttpResult.getNerErrorHttpResult(context);
		}
		HttpResult ret = new HttpResult();
		HttpURLConnection conn = null;
		try {
			Use.trace(TAG, method + " " + url);
			conn = (HttpURLConnection) new URL(url.replaceAll(" ", "%20")).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			// Third-party calls get only the OAuth2 header, so the app's tokens, signature and
			// stats are never sent to them.
			if (thirdToken != null) {
				conn.setRequestProperty("Authorization", "OAuth2 " + thirdToken.getToken());
			} else {
				fillHttpHead(context, conn, content);
			}
			if (contentType != null) {
				conn.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
				byte[] body = content.getBytes("UTF-8");
				conn.setDoOutput(true);
				// Fixed-length streaming declares the exact byte count up front, so the connection
				// need not buffer the body again.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			ret.code = conn.getResponseCode();
			List<Header> headers = new ArrayList<Header>();
			// The null key in HttpURLConnection's header map is the status line, so it is skipped,
			// and a repeated header becomes separate entries.
			for (Map.Entry<String, List<String>> en : conn.getHeaderFields().entrySet()) {
				if (en.getKey() != null) {
					for (String v : en.getValue()) {
						headers.add(new BasicHeader(en.getKey(), v));
					}
				}
			}
			ret.headers = headers.toArray(new Header[0]);
			// getInputStream throws for 4xx and 5xx statuses, so error bodies are read from
			// getErrorStream, which may be null.
			InputStream is = ret.code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (is != null) {
				// fillHttpHead asks for gzip, so a compressed body is unwrapped here before it is
				// decoded.
				if (ret.hasGzipEncode()) {
					is = new GZIPInputStream(is);
				}
				ret.response = readString(is);
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			// Timeouts get -168, and every other failure, such as a malformed URL or a broken
			// stream, gets -3.
			ret.code = -168;
		} catch (Exception e) {
			e.printStackTrace();
			ret.code = -3;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		handleError(ret, url);
		Use.trace(TAG, "RESPONSE:" + ret.code + " >>" + ret.response);
		return ret;
	}

	/**
	 * 服务器错误提示：业务码 11、16，401（业务码 3~6）、405，其余非 404、非 412 的错误统一为 500
	 */
	private static void handleError(HttpResult ret, String url) {
		try {
			// Nothing is reported for success or an empty body. Business code 11 or 16 is passed
			// on as is, and status 401 with a code from 3 to 6 becomes 401. Status 405 becomes 405
			// and status 404 stays silent; anything else becomes 500 unless the business code is
			// 412.
			if (ret.isSuccess() || TextUtils.isEmpty(ret.response)) {
				return;
			}
			int errorCode = ret.getErrorCode();
			int what;
			if (errorCode == 11 || errorCode == 16) {
				what = errorCode;
			} else if (ret.code == 401 && errorCode >= 3 && errorCode <= 6) {
				what = 401;
			} else if (ret.code == 405) {
				what = 405;
			} else if (ret.code != 404 && errorCode != 412) {
				what = 500;
			} else {
				return;
			}
			HttpHandler.sendMessage(what, ret.getErrorMessage());
			// Records on the result that the error was already reported through HttpHandler.
			ret.setShowed(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String readString(InputStream is) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = is.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Closing here also closes the stream under a gzip wrapper. All bytes are collected before
		// the UTF-8 decode, so multi-byte characters are never split across reads.
		is.close();
		return out.toString("UTF-8");
	}
}
