/*
 * Builds, signs and sends HTTP requests to the app's JSON backend through a freshly configured
 * Apache HttpClient, and turns each reply into an HttpResult. The get/post/put/delete/head helpers
 * assemble the URL, appending version, platform and device parameters through getAllParams. They
 * add signature and auth headers through fillHttpHead or fillHttpHeadRegisterPhone, then pass the
 * request to one of three response readers. Those readers execute it, inflate gzip bodies and pass
 * fitness or question-report replies through handleDecodeByNdk. They also route server errors as
 * Messages to the static handler and handlerLogin, which every instance shares; while either is
 * null, its messages are dropped. Higher-level methods build JSON bodies or key-sorted query
 * strings for account, feedback and trend calls and send them through a new instance.
 */
package com.velmefen.fitness.component.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.velmefen.fitness.component.controller.ApplicationController;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.core.FitnessApplication;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.HttpConfigures;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.TongjiUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util.http.sig.HexEncoder;
import com.velmefen.seeyou.util.http.sig.Hmac;
import com.velmefen.seeyou.util_seeyou.openapi.Token;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FitnessHttpHelper {

    private static final String TAG = "HttpHelper";
    /**
     * Raised from 0 to 1 on a connect timeout and reset to 0 in every response reader's finally
     * block, so it is back to 0 whenever a request method returns.
     */
    private int retryCount = 0;

    /**
     * Static and shared by all instances. Receives error Messages with what set to 11, 16, 401,
     * 405 or 500 from the response readers; while it is null those messages are silently skipped.
     */
    private static Handler handler;
    /**
     * Receives only the what=406 Message, and only from getResponse.
     */
    private static Handler handlerLogin;

    public static void setHandler(Handler mHandler) {
        handler = mHandler;
    }

    public static void setHandlerLogin(Handler mHandler) {
        handlerLogin = mHandler;
    }

    /**
     * Formats the current instant with Date.toGMTString. The same string is signed together with
     * the body and sent as the timestamp in Content-Signature, so one call must feed both.
     */
    private static String getCurrentGTMTime() {
        Calendar calendar = (Calendar) Calendar.getInstance().clone();
        return calendar.getTime().toGMTString();
    }

    /**
     * Signs the current time plus the body, then adds auth, client, encoding and stats headers.
     * When the user is logged in both normally and virtually, both Authorization and
     * Authorization-Virtual are sent.
     */
    private static HttpUriRequest fillHttpHead(HttpUriRequest httpPost,
                                               String content,
                                               String token) {
        final String time = getCurrentGTMTime();
        // For GET, HEAD and other body-less requests content is "", so only the timestamp string
        // is signed.
        byte[] b = Hmac.getHmacSHA1(time + content, "HMAC_KEY_PLACEHOLDER");
        String sig = HexEncoder.getHexString(b);

        // A failure while reading login state or tokens is only printed; the request still gets
        // the signature and the remaining headers below.
        try {
            if (UserController.getInstance().isLogin(FitnessApplication.getContext())) {
                httpPost.addHeader("Authorization", "XDS " + UserPrefs.getInstance(FitnessApplication.getContext()).getToken());
            }
            if (UserController.getInstance().isLoginVirtual(FitnessApplication.getContext())) {
                httpPost.addHeader("Authorization-Virtual", "VDS " + UserPrefs.getInstance(FitnessApplication.getContext()).getVirtualToken());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        httpPost.addHeader("myclient", UtilSaver.getMyClient());
        // The header value has the form signature=<hex HMAC>;signer=2;timestamp=<time>, where
        // <time> must be exactly the string that was signed.
        httpPost.addHeader("Content-Signature", "signature=" + sig + ";signer=2;timestamp=" + time);
        httpPost.addHeader("Accept", "Accept: */*");
        httpPost.addHeader("Accept-Encoding", "gzip, deflate");
        httpPost.addHeader("Connection", "keep-alive");
        httpPost.addHeader("statinfo", TongjiUtil.getTongjinInfo(FitnessApplication.getContext()));
        return httpPost;
    }

    /**
     * 填充头，包括签名信息和token信息
     *
     * @param httpPost
     * @param content
     * @param token
     * @return
     */
    private static HttpUriRequest fillHttpHeadRegisterPhone(HttpUriRequest httpPost,
                                                            String content,
                                                            String token) {
        // Same signing and common headers as fillHttpHead, but it never sends the normal
        // Authorization header. It adds only the virtual token, when virtually logged in, and a
        // regsign header carrying the token argument when that is non-empty.
        final String time = getCurrentGTMTime();
        byte[] b = Hmac.getHmacSHA1(time + content, "HMAC_KEY_PLACEHOLDER");
        String sig = HexEncoder.getHexString(b);

        try {
            if (UserController.getInstance().isLoginVirtual(FitnessApplication.getContext())) {
                httpPost.addHeader("Authorization-Virtual", "VDS " + UserPrefs.getInstance(FitnessApplication.getContext()).getVirtualToken());
            }
            if (!StringUtil.isNull(token))
                httpPost.addHeader("regsign", token);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        httpPost.addHeader("myclient", UtilSaver.getMyClient());
        httpPost.addHeader("Content-Signature", "signature=" + sig + ";signer=2;timestamp=" + time);
        httpPost.addHeader("Accept", "Accept: */*");
        httpPost.addHeader("Accept-Encoding", "gzip, deflate");
        httpPost.addHeader("Connection", "keep-alive");
        httpPost.addHeader("statinfo", TongjiUtil.getTongjinInfo(FitnessApplication.getContext()));
        return httpPost;
    }


    /**
     * Sends a HEAD request. A non-empty etag becomes If-None-Match, so the caller can read the
     * status and headers without a body. Unlike the GET helper, it does not append getAllParams.
     */
    public HttpResult headXiuUserImageHttpDatasV2(String method, String paramString, String token, String etag) {
        Use.trace("METHOD:" + method + " GET:" + paramString);
        // An empty or null paramString adds no '?'. Spaces are then turned into %20, because
        // HttpGet and HttpHead reject raw spaces in a URI.
        String url = method + (TextUtils.isEmpty(paramString) ? "" : ("?" + paramString));
        url = url.replaceAll(" ", "%20");
        HttpHead get = new HttpHead(url);
        if (!StringUtil.isNull(etag))
            get.setHeader("If-None-Match", etag);
        return getResponse(fillHttpHead(get, "", token));
    }

    /**
     * Builds the common query suffix v=...&platform=android&device_id=.... Only for URLs
     * containing one of the two listed host names does it get a separator: '?' if the URL has no
     * query yet, otherwise '&'. For any other URL the bare string is returned.
     */
    private String getAllParams(String url) {
        String ret = "";
        try {
            ret = "v=" + Use.getVersionNameForNetwork(FitnessApplication.getContext())
                    + "&platform=android"
                    + "&device_id=" + DeviceUtil.getDeviceId(FitnessApplication.getContext());

            if (url.contains("seeyouyima.com") || url.contains("xixiaoyou.com")) {
                if (!url.contains("?"))
                    ret = "?" + ret;
                else
                    ret = "&" + ret;
            }
        } catch (Exception ex) {
            // On any failure the suffix is "", so callers send the URL unchanged.
            ex.printStackTrace();
            ret = "";
        }
        return ret;
    }

    /**
     * paramString null adds no '?', but an empty string still adds one. For example, getFeedBack
     * with no arguments passes "", giving "method?". For a listed host getAllParams then sees the
     * '?' and appends "&v=...", producing "method?&v=...".
     */
    public HttpResult getXiuHttpDatasV2(String method, String paramString, String token) {
        String url = null;
        try {
            url = method + (paramString == null ? "" : ("?" + paramString));
            url += getAllParams(url);
            url = url.replaceAll(" ", "%20");
            Use.trace("HttpHelper", "-->" + url);
            HttpGet get = new HttpGet(url);
            return getResponse(fillHttpHead(get, "", token));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when building the request throws, for example on a malformed URL; the caller
        // gets a fresh HttpResult with its default code and response.
        return new HttpResult();
    }

    /**
     * POST used for login. It takes the register-phone header set (no Authorization header) and
     * getLoginResponse, which shows error toasts on the given context instead of only messaging
     * the static handlers.
     */
    public HttpResult postXiuHttpDatasV2Login(String method, String content, String token, Context context) {
        HttpResult ret = new HttpResult();
        String s = method + getAllParams(method);
        Use.trace("postXiuHttpDatasV2 " + s + " >> " + content);
        HttpPost post;
        try {
            post = new HttpPost(s);
            post.setHeader("Content-Type", "application/json");
            // The entity is content.getBytes() in the platform default charset, while the
            // signature was computed over the same content string. A null content throws here and
            // the empty ret is returned.
            post.setEntity(new ByteArrayEntity(content.getBytes()));
            return getLoginResponse(fillHttpHeadRegisterPhone(post, content, token), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * General signed JSON POST. Errors are dispatched through getResponse, which may also show a
     * generic what=500 message.
     */
    public HttpResult postXiuHttpDatasV2(String method, String content, String token) {
        HttpResult ret = new HttpResult();
        String s = method + getAllParams(method);
        // the body may carry a password, so it is not logged
        Use.trace("postXiuHttpDatasV2 " + s);
        HttpPost post;
        try {
            post = new HttpPost(s);
            post.setHeader("Content-Type", "application/json");
            post.setEntity(new ByteArrayEntity(content.getBytes()));
            return getResponse(fillHttpHead(post, content, token));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * POST for phone registration steps, with the register-phone headers and ordinary getResponse
     * error dispatch.
     */
    public HttpResult postXiuHttpDatasV2RegisPhone(String method, String content, String token) {
        HttpResult ret = new HttpResult();
        String s = method + getAllParams(method);
        Use.trace("postXiuHttpDatasV2 " + s + " >> " + content);
        HttpPost post;
        try {
            post = new HttpPost(s);
            post.setHeader("Content-Type", "application/json");
            post.setEntity(new ByteArrayEntity(content.getBytes()));
            if (!StringUtil.isNull(token))
                post.addHeader("regsign", token);
            return getResponse(fillHttpHeadRegisterPhone(post, content, token));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * POST whose errors are handled by getResponseForPostException, which sends no 405, 406 or
     * generic 500 messages.
     */
    public HttpResult postXiuHttpDatasV2ForException(String method, String content, String token) {
        HttpResult ret = new HttpResult();
        String s = method + getAllParams(method);
        Use.trace("postXiuHttpDatasV2 " + s + " >> " + content);
        HttpPost post;
        try {
            post = new HttpPost(s);
            post.setHeader("Content-Type", "application/json");
            post.setEntity(new ByteArrayEntity(content.getBytes()));
            return getResponseForPostException(fillHttpHead(post, content, token));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Signed JSON PUT, otherwise identical to postXiuHttpDatasV2.
     */
    public HttpResult putXiuHttpDatasV2(String method, String content, String token) {
        HttpResult ret = new HttpResult();
        String s = method + getAllParams(method);
        Use.trace("ssss:" + s + " PUT:" + content);
        HttpPut post;
        try {
            post = new HttpPut(s);
            post.setHeader("Content-Type", "application/json");
            post.setEntity(new ByteArrayEntity(content.getBytes()));
            return getResponse(fillHttpHead(post, content, token));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * DELETE with a JSON body. It sets Authorization straight from the token argument (a null
     * token gives "XDS ") and adds no signature or stats headers. Failures while building the
     * request are not caught here.
     */
    public HttpResult delXiuHttpDatasV2Json(String method, String content,
                                            String token) {
        String url = method;
        url += getAllParams(url);
        MyHttpDelete delete = new MyHttpDelete(url);
        delete.setHeader("Authorization", "XDS " + (token == null ? "" : token));
        delete.setHeader("Accept", "application/json");
        delete.setEntity(new ByteArrayEntity(content.getBytes()));
        return getResponse(delete);
    }

    /**
     * GET that returns only the response text. baseUrl always gets '?', so getAllParams adds '&'
     * for the listed hosts. An empty params list makes getQueryString throw before any request is
     * built.
     */
    public String get(String baseUrl, List<BasicNameValuePair> params, Token token) {
        String url = baseUrl + "?" + getQueryString(params);
        url += getAllParams(url);
        HttpGet request = new HttpGet(url);
        if (token != null) {
            setHeader(request, token);
        }
        return getResponse(request).response;
    }

    /**
     * Rewrites a reply only when the URL contains FitnessHttpConfigures.SEEYOU_FITNESS or
     * "question_report" and the JSON has mode == 1. In that case "data" is replaced by the result
     * of ApplicationController.decodeByNdk, parsed back into JSON. Any failure returns the
     * original text, because respone is reassigned only on the last step.
     */
    private String handleDecodeByNdk(Context context, String url, String respone) {
        try {
            if (url != null && (url.contains(FitnessHttpConfigures.SEEYOU_FITNESS) || url.contains("question_report"))) {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(respone);
                if (jsonObject != null && jsonObject.has("mode")) {
                    int mode = jsonObject.getInt("mode");
                    if (mode == 1) {
                        String data = StringUtil.getJsonString(jsonObject, "data");
                        jsonObject.remove("data");
                        String dataDecode = ApplicationController.getInstance().decodeByNdk(context, data);
                        // The decoded text is tried as a JSON object first and then as an array.
                        // If both parses fail, the outer catch leaves the reply untouched.
                        try {
                            JSONObject jsonObjectSub = NBSJSONObjectInstrumentation.init(dataDecode);
                            Log.v("NDK_DECODE", "ndk decode data:" + dataDecode);
                            jsonObject.put("data", jsonObjectSub);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            JSONArray jsonObjectSub = NBSJSONArrayInstrumentation.init(dataDecode);
                            Log.v("NDK_DECODE", "ndk decode data:" + dataDecode);
                            jsonObject.put("data", jsonObjectSub);
                        }
                        Log.v("NDK_DECODE_JSON", "json string:" + (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)));
                        respone = (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return respone;
    }

    /**
     * 响应的有状态码的请求
     */
    private HttpResult getResponse(HttpUriRequest httpPost) {
        // Main response reader. It runs the request, records status and headers, reads the body,
        // then in finally decodes the body and reports server errors to the static handlers.
        String strUrl = httpPost.getURI().toString();
        HttpResult ret;
        // When UserController reports this login/URL combination, no request is sent at all; the
        // caller gets an empty HttpResult and no error message is dispatched.
        if (UserController.getInstance().isLoginAndIsUrl(FitnessApplication.getContext(), strUrl)) {
            ret = new HttpResult();
        }else{
            ret = new HttpResult();
            // Each call builds its own client and connection manager and shuts it down in finally,
            // so no connection is reused between requests.
            DefaultHttpClient client = getNewHttpClient(httpPost.getURI().toString());
            try {
                HttpResponse response;
                // DefaultHttpClient always implements HttpClient, so the instrumented execute
                // branch is the one taken.
                if (!(client instanceof org.apache.http.client.HttpClient)) {
                    response = client.execute(httpPost);
                } else {
                    response = NBSInstrumentation.execute((org.apache.http.client.HttpClient) client, httpPost);
                }
                ret.code = response.getStatusLine().getStatusCode();
                ret.headers = response.getAllHeaders();
                HttpEntity httpEntity = response.getEntity();
                if (httpEntity != null) {
                    try {
                        // The request advertises gzip, so a gzip Content-Encoding reported by
                        // hasGzipEncode means the stream must be inflated before it is decoded as
                        // UTF-8.
                        if (ret.hasGzipEncode()) {
                            Use.trace(TAG, "解压gzip");
                            GZIPInputStream gis = new GZIPInputStream(httpEntity.getContent());
                            ret.response = convertInputstreamToString(gis);
                        } else {
                            Use.trace(TAG, "没有解压gzip:" + strUrl);
                            InputStream gis = httpEntity.getContent();
                            ret.response = convertInputstreamToString(gis);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                if (retryCount == 0) {
                    retryCount++;
                }
                ret.code = -168;
            } catch (Exception e) {
                e.printStackTrace();
                ret.code = -3;
            } finally {
                retryCount = 0;
                httpPost.abort();
                client.getConnectionManager().shutdown();
                ret.response = handleDecodeByNdk(FitnessApplication.getContext(), strUrl, ret.response);
                try {
                    // Dispatch needs a non-success result and a non-empty body. Body error codes
                    // 11 and 16 are checked before the HTTP status, so a 401 whose body code is 11
                    // is sent as what=11.
                    if (!ret.isSuccess() && !TextUtils.isEmpty(ret.response)) {
                        Use.trace(TAG + ":", "错误信息：" + ret.getErrorMessage() + "对应url:" + strUrl);
                        if (ret.getErrorCode() == 11) {
                            Message message = new Message();
                            message.what = 11;
                            message.obj = ret.getErrorMessage();
                            if (handler != null)
                                handler.sendMessage(message);
                            ret.setShowed(true);
                        } else if (ret.getErrorCode() == 16) {
                            Message message = new Message();
                            message.what = 16;
                            message.obj = ret.getErrorMessage();
                            if (handler != null)
                                handler.sendMessage(message);
                            ret.setShowed(true);
                        } else if ((ret.code == 401) && (ret.getErrorCode() == 3 || ret.getErrorCode() == 4 || ret.getErrorCode() == 5 || ret.getErrorCode() == 6)) {
                            Message message = new Message();
                            message.what = 401;
                            message.obj = ret.getErrorMessage();
                            if (handler != null)
                                handler.sendMessage(message);
                            ret.setShowed(true);
                        } else if (ret.code == 405) {
                            Message message = new Message();
                            message.what = 405;
                            message.obj = ret.getErrorMessage();
                            if (handler != null)
                                handler.sendMessage(message);
                            ret.setShowed(true);
                        } else if (ret.code == 406) {
                            Message message = new Message();
                            message.what = 406;
                            message.obj = ret.getErrorMessage();
                            // 406 is the only case sent to handlerLogin instead of handler.
                            if (handlerLogin != null)
                                handlerLogin.sendMessage(message);
                            ret.setShowed(true);
                        } else {
                            Use.trace(TAG, "-->strUrl:" + strUrl);
                            // Fallback: a 404 status or body code 412 sends nothing, and other
                            // errors are sent as what=500 only for URLs that UserController
                            // allows, whatever the real status. setShowed is set only when that
                            // message is sent.
                            if (ret.code != 404 && ret.getErrorCode() != 412) {
                                if (UserController.getInstance().isUrlShowErrorToast(strUrl)) {
                                    Message message = new Message();
                                    message.what = 500;
                                    message.obj = ret.getErrorMessage();
                                    if (handler != null) {
                                        handler.sendMessage(message);
                                    }
                                    ret.setShowed(true);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            Use.trace("sys: RESPONSE:" + ret.code + " >>" + ret.response);
        }
        return ret;
    }

    /**
     * 响应的有状态码的请求
     */
    private HttpResult getLoginResponse(HttpUriRequest httpPost, Context mContext) {
        // Same request, decoding and early error branches as getResponse, without the
        // isLoginAndIsUrl short-circuit and without the 405 and 406 branches. Any other error is
        // shown as a toast on mContext unless the status is 404, and is marked shown even for a
        // 404.
        String strUrl = httpPost.getURI().toString();
        HttpResult ret = new HttpResult();
        DefaultHttpClient client = getNewHttpClient(httpPost.getURI().toString());
        try {
            HttpResponse response;

            if (!(client instanceof org.apache.http.client.HttpClient)) {
                response = client.execute(httpPost);
            } else {
                response = NBSInstrumentation.execute((org.apache.http.client.HttpClient) client, httpPost);
            }

            ret.code = response.getStatusLine().getStatusCode();
            ret.headers = response.getAllHeaders();
            HttpEntity httpEntity = response.getEntity();
            if (httpEntity != null) {
                try {
                    if (ret.hasGzipEncode()) {
                        Use.trace(TAG, "解压gzip");
                        GZIPInputStream gis = new GZIPInputStream(httpEntity.getContent());
                        ret.response = convertInputstreamToString(gis);
                    } else {
                        Use.trace(TAG, "没有解压gzip:" + strUrl);
                        InputStream gis = httpEntity.getContent();
                        ret.response = convertInputstreamToString(gis);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (ConnectTimeoutException e) {
            // Unlike getResponse, the timeout trace is not printed here; the result is still -168.
            if (retryCount == 0) {
                retryCount++;
            }
            ret.code = -168;
        } catch (Exception e) {
            e.printStackTrace();
            ret.code = -3;
        } finally {
            retryCount = 0;
            httpPost.abort();
            client.getConnectionManager().shutdown();
            ret.response = handleDecodeByNdk(FitnessApplication.getContext(), strUrl, ret.response);
            try {
                if (!ret.isSuccess() && !TextUtils.isEmpty(ret.response)) {
                    Use.trace(TAG + ":", "错误信息：" + ret.getErrorMessage());
                    if (ret.getErrorCode() == 11) {
                        Message message = new Message();
                        message.what = 11;
                        message.obj = ret.getErrorMessage();
                        if (handler != null)
                            handler.sendMessage(message);
                        ret.setShowed(true);
                    } else if (ret.getErrorCode() == 16) {
                        Message message = new Message();
                        message.what = 16;
                        message.obj = ret.getErrorMessage();
                        if (handler != null)
                            handler.sendMessage(message);
                        ret.setShowed(true);
                    } else if ((ret.code == 401) && (ret.getErrorCode() == 3 || ret.getErrorCode() == 4 || ret.getErrorCode() == 5 || ret.getErrorCode() == 6)) {
                        Message message = new Message();
                        message.what = 401;
                        message.obj = ret.getErrorMessage();
                        if (handler != null)
                            handler.sendMessage(message);
                        ret.setShowed(true);
                    } else {
                        try {
                            Use.trace("ssss: 提示");
                            if (ret.code != 404) {
                                Use.trace("ssss: 显示: " + ret.getErrorMessage());
                                Use.showToast(mContext, ret.getErrorMessage());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        ret.setShowed(true);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        Use.trace("sys: RESPONSE:" + ret.code + " >>" + ret.response);
        return ret;
    }

    /**
     * 解析服务器返回的数据
     */
    private String convertInputstreamToString(InputStream iStream) {
        // Copies the stream in 1 KB chunks into a buffer sized 50 KB at first, then decodes the
        // whole buffer as UTF-8. An exception before decoding returns "" and leaves the streams
        // open.
        String result = "";
        try {
            ByteArrayOutputStream s = new ByteArrayOutputStream(50 * 1024);
            byte sBuffer[] = new byte[1024];
            int readBytes;
            while ((readBytes = iStream.read(sBuffer)) != -1) {
                s.write(sBuffer, 0, readBytes);
            }
            result = s.toString("utf-8");
            iStream.close();
            s.close();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 响应的有状态码的请求
     */
    private HttpResult getResponseForPostException(HttpUriRequest httpPost) {
        // Variant for postXiuHttpDatasV2ForException: same request and decoding as getResponse,
        // without the isLoginAndIsUrl check. Only body codes 11 and 16 and the 401 codes 3 to 6
        // raise a handler message; every other error is marked shown with nothing sent.
        HttpResult ret = new HttpResult();
        String strUrl = httpPost.getURI().toString();
        DefaultHttpClient client = getNewHttpClient(httpPost.getURI().toString());
        try {
            HttpResponse response;
            if (!(client instanceof org.apache.http.client.HttpClient)) {
                response = client.execute(httpPost);
            } else {
                response = NBSInstrumentation.execute((org.apache.http.client.HttpClient) client, httpPost);
            }
            ret.code = response.getStatusLine().getStatusCode();
            ret.headers = response.getAllHeaders();
            HttpEntity httpEntity = response.getEntity();
            if (httpEntity != null) {
                try {
                    if (ret.hasGzipEncode()) {
                        Use.trace(TAG, "解压gzip");
                        GZIPInputStream gis = new GZIPInputStream(httpEntity.getContent());
                        ret.response = convertInputstreamToString(gis);
                    } else {
                        Use.trace(TAG, "没有解压gzip:");
                        InputStream gis = httpEntity.getContent();
                        ret.response = convertInputstreamToString(gis);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            if (retryCount == 0) {
                retryCount++;
            }
            ret.code = -168;
        } catch (Exception e) {
            e.printStackTrace();
            ret.code = -3;
        } finally {
            retryCount = 0;
            httpPost.abort();
            client.getConnectionManager().shutdown();
            ret.response = handleDecodeByNdk(FitnessApplication.getContext(), strUrl, ret.response);
            try {
                if (!ret.isSuccess() && !TextUtils.isEmpty(ret.response)) {
                    Use.trace(TAG + ":", "错误信息：" + ret.getErrorMessage());
                    if (ret.getErrorCode() == 11) {
                        Message message = new Message();
                        message.what = 11;
                        message.obj = ret.getErrorMessage();
                        if (handler != null)
                            handler.sendMessage(message);
                        ret.setShowed(true);
                    } else if (ret.getErrorCode() == 16) {
                        Message message = new Message();
                        message.what = 16;
                        message.obj = ret.getErrorMessage();
                        if (handler != null)
                            handler.sendMessage(message);
                        ret.setShowed(true);
                    } else if ((ret.code == 401) && (ret.getErrorCode() == 3 || ret.getErrorCode() == 4 || ret.getErrorCode() == 5 || ret.getErrorCode() == 6)) {
                        Message message = new Message();
                        message.what = 401;
                        message.obj = ret.getErrorMessage();
                        if (handler != null)
                            handler.sendMessage(message);
                        ret.setShowed(true);
                    } else {
                        ret.setShowed(true);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        Use.trace("sys: RESPONSE:" + ret.code + " >>" + ret.response);
        return ret;
    }

    /**
     * Adds an OAuth2 Authorization header from the token, then a User-Agent built from the system
     * http.agent property plus a fixed suffix. If that property is unset, string concatenation
     * puts the text "null" in front.
     */
    private static void setHeader(HttpUriRequest request, Token token) {
        if (token != null) {
            String authHeader = "OAuth2 " + token.getToken();
            if (authHeader != null) {
                request.setHeader("Authorization", authHeader);
            }
        }

        request.setHeader("User-Agent", System.getProperties().getProperty("http.agent") + " WeiboAndroidSDK");
    }

    /**
     * Creates a client whose https scheme uses SSLSocketFactoryEx with browser-compatible hostname
     * checks, over a thread-safe connection manager. If any step throws, it falls back to a plain
     * DefaultHttpClient with library defaults, which lacks the 15-second timeouts set here.
     */
    private static DefaultHttpClient getNewHttpClient(String url) {
        try {
            Use.trace(TAG, "请求的URI为：" + url);
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A KeyStore must be loaded before use; load(null, null) creates it empty.
            trustStore.load(null, null);

            SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            // The content charset is set twice; the second call wins, so UTF-8 is used.
            HttpProtocolParams.setContentCharset(params, HTTP.DEFAULT_CONTENT_CHARSET);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            // 15000 ms for both socket read and connect. An expired connect raises
            // ConnectTimeoutException, which the readers turn into code -168.
            params.setIntParameter(HttpConnectionParams.SO_TIMEOUT, 15000);
            params.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 15000);
            params.setBooleanParameter("http.tcp.nodelay", true);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new DefaultHttpClient();
    }

    /**
     * Parses the argument as JSON, not as a URL query. It copies uid, name, expires_in,
     * access_token and gender, in that fixed order and only when present. Invalid JSON leaves an
     * empty list, and a failure midway leaves the pairs already added.
     */
    public static List<BasicNameValuePair> getQueryParamsList(String queryString) {
        List<BasicNameValuePair> result = new ArrayList<BasicNameValuePair>();
        try {
            // the query string holds the access token, so it is not logged
            Use.trace("ssss: 授权的解析queryString");
            JSONObject obj = NBSJSONObjectInstrumentation.init(queryString);
            if (obj.has("uid")) {
                result.add(new BasicNameValuePair("uid", obj.getString("uid")));
            }
            if (obj.has("name")) {
                result.add(new BasicNameValuePair("name", obj.getString("name")));
            }
            if (obj.has("expires_in")) {
                result.add(new BasicNameValuePair("expires_in", obj.getString("expires_in")));
            }
            if (obj.has("access_token")) {
                result.add(new BasicNameValuePair("access_token", obj.getString("access_token")));
            }
            if (obj.has("gender")) {
                result.add(new BasicNameValuePair("gender", obj.getString("gender")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Prefixes each pair with '&' and drops the first character. For example, [("a","1"),("b","x
     * y")] gives "&a=1&b=x%20y" and then "a=1&b=x%20y". An empty list makes substring(1) on ""
     * throw StringIndexOutOfBoundsException.
     */
    public static String getQueryString(List<BasicNameValuePair> QueryParamsList) {
        StringBuilder queryString = new StringBuilder();

        for (NameValuePair param : QueryParamsList) {
            queryString.append('&').append(param.getName()).append('=').append(paramEncode(param.getValue()));
        }
        return queryString.toString().substring(1);
    }


    /**
     * Null or empty values become "". Otherwise form encoding is adjusted to percent style: "a
     * b*~" is encoded by URLEncoder as "a+b*%7E" and becomes "a%20b%2A~".
     */
    private static String paramEncode(String paramDecString) {
        String result = "";
        if (!hasValue(paramDecString)) {
            result = "";
            return result;
        }

        try {
            result = URLEncoder.encode(paramDecString, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~").replace("#",
                    "%23");

        } catch (UnsupportedEncodingException uee) {

            // UTF-8 is always supported by the JVM, so this wraps a checked exception that cannot
            // occur in practice.
            throw new RuntimeException(uee.getMessage(), uee);
        }
        return result;
    }

    private static boolean hasValue(String str) {
        return (str != null && !"".equals(str));
    }

    /**
     * SSL Socket Factory 重载
     */
    private static class SSLSocketFactoryEx extends SSLSocketFactory {

        /**
         * Initialised before the constructor body runs, so the init call in the constructor sees a
         * ready TLS context.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
                UnrecoverableKeyException {
            // The superclass receives the empty trust store, but both createSocket overrides below
            // build sockets from sslContext instead.
            super(truststore);

            // system default trust managers
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            // Layers TLS over an existing socket, as in proxy tunnelling. It then checks the host
            // name with the verifier set in getNewHttpClient, which throws on a mismatch and
            // aborts the request.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected TLS socket from the same context for the direct-connect path.
            return sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * 检测网络是否可以，true 可以,false 不可以
     *
     * @param mContext
     * @return
     */
    public static boolean isNetOk(Context mContext) {
        // Returns false when there is no active network, and also when one exists but reports
        // itself unavailable.
        ConnectivityManager connec = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connec.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * Copies entries in the TreeMap's ascending key order. With org.json, a null value removes the
     * key instead of storing it.
     */
    public static JSONObject getParamsJson(TreeMap<String, String> map) {
        JSONObject obj = new JSONObject();
        Iterator<Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            try {
                obj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Joins key=value pairs with '&' in ascending key order, without URL-encoding. For example,
     * {timestamp=t, load_direction=up} gives "load_direction=up&timestamp=t"; an empty map gives
     * "".
     */
    public static String getParams(TreeMap<String, String> map) {
        String params = "";
        boolean isFirst = true;
        // 所有参数按key做升序构造参数串
        Set<Entry<String, String>> entries = map.entrySet();
        for (Entry<String, String> en : entries) {
            if (isFirst) {
                isFirst = false;
            } else {
                params += "&";
            }
            params += en.getKey() + '=' + en.getValue();
        }
        return params;
    }

    /**
     * For id 7 this returns "/7/schedule".
     */
    static String getAllCycleTaskParams(int id) {
        String params = "/" + id + "/schedule";
        return params;
    }

    /**
     * Requests a verification code by posting phone, MAC, nation code and phonebind=true to
     * METHOD_THIRDLY_LOGIN. A JSONException midway leaves obj partly filled, and that partial body
     * is still sent.
     */
    public HttpResult getIdentifyingCode(Activity mContext, String strCellphone, int countryCode) {
        String strdeviceMac = DeviceUtil.getMac(mContext);
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("platform", "phone");
            obj.put("account", strCellphone);
            obj.put("mac_address", strdeviceMac);
            obj.put("nation_code", countryCode);
            obj.put("phonebind", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new FitnessHttpHelper().postXiuHttpDatasV2(HttpConfigures.METHOD_THIRDLY_LOGIN, obj == null ? "" : (!(obj instanceof JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString(obj)), UserPrefs.getInstance(mContext).getToken());
    }

    /**
     * Same body as getIdentifyingCode minus platform and phonebind, posted to the find-password
     * endpoint.
     */
    public HttpResult getFindPasswordIdentifyingCode(Activity mContext, String strCellphone, int strCountryCode) {
        String strdeviceMac = DeviceUtil.getMac(mContext);
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("account", strCellphone);
            obj.put("mac_address", strdeviceMac);
            obj.put("nation_code", strCountryCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new FitnessHttpHelper().postXiuHttpDatasV2(HttpConfigures.METHOD_THIRDLY_FIND_PASSWORD, obj == null ? "" : (!(obj instanceof JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString(obj)), UserPrefs.getInstance(mContext).getToken());
    }

    /**
     * Completes phone binding with the received code. Password is included only when non-empty,
     * and needpass is sent as given.
     */
    public HttpResult getPostBindingIdentifyingCode(Activity mContext, String strCellphone, String code, String password, int needpass, int countryCode) {
        String strdeviceMac = DeviceUtil.getMac(mContext);
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("platform", "phone");
            obj.put("account", strCellphone);
            obj.put("mac_address", strdeviceMac);
            obj.put("authnum", code);
            obj.put("nation_code", countryCode);
            if (!StringUtil.isNull(password))
                obj.put("password", password);
            obj.put("needpass", needpass);
            obj.put("phonebind", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new FitnessHttpHelper().postXiuHttpDatasV2(HttpConfigures.METHOD_THIRDLY_LOGIN, obj == null ? "" : (!(obj instanceof JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString(obj)), UserPrefs.getInstance(mContext).getToken());
    }

    /**
     * A null obj sends an empty body.
     */
    public HttpResult putUserSet(JSONObject obj, Context context) {
        return new FitnessHttpHelper().putXiuHttpDatasV2(HttpConfigures.METHOD_UPLOAD_USER_INFO, obj == null ? "" : (!(obj instanceof JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString(obj)), UserPrefs.getInstance(context).getToken());
    }

    /**
     * load_direction is sent even when empty, while timestamp is sent only when non-empty.
     * getParams orders the keys alphabetically.
     */
    public HttpResult getFeedBack(Context mContext, String load_direction, String timestamp) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        if (load_direction != null) {
            map.put("load_direction", load_direction);
        }
        if (timestamp != null && !timestamp.equals("")) {
            map.put("timestamp", timestamp);
        }
        return new FitnessHttpHelper().getXiuHttpDatasV2(FitnessHttpConfigures.METHOD_FEEDBACK, getParams(map),
                UserPrefs.getInstance(mContext).getToken());
    }

    /**
     * Only non-empty fields are included, so all-empty arguments post "{}". Any exception yields a
     * fresh HttpResult.
     */
    public HttpResult postFeedBack(Context mContext, String content, String qq, String tel) {
        HttpResult result;
        try {
            JSONObject map = new JSONObject();
            if (!TextUtils.isEmpty(qq))
                map.put("qq", qq);
            if (!TextUtils.isEmpty(tel))
                map.put("telephone", tel);
            if (!TextUtils.isEmpty(content)) {
                map.put("content", content);
            }
            result = new FitnessHttpHelper().postXiuHttpDatasV2(FitnessHttpConfigures.METHOD_FEEDBACK,
                    !(map instanceof JSONObject) ? map.toString() : NBSJSONObjectInstrumentation.toString(map),
                    UserPrefs.getInstance(mContext).getToken());
        } catch (Exception ex) {
            ex.printStackTrace();
            result = new HttpResult();
        }
        return result;
    }

    /**
     * 获取用户账号绑定信息
     */
    public HttpResult getUserBindingInfo(Context context) {
        // A null paramString means no '?' is added before getAllParams runs.
        return new FitnessHttpHelper().getXiuHttpDatasV2(HttpConfigures.METHOD_THIRDLY_GET, null, UserPrefs.getInstance(context).getToken());
    }

    /**
     * 清空用户手机绑定
     *
     * @param mContext
     * @return
     */
    public HttpResult clearBindingPhone(Context mContext, String userBindingPhone) {
        // Unbinds the phone by posting phonebind=false to the same endpoint used for binding.
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("platform", "phone");
            obj.put("account", userBindingPhone);
            obj.put("phonebind", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new FitnessHttpHelper().postXiuHttpDatasV2(HttpConfigures.METHOD_THIRDLY_LOGIN, obj == null ? "" : (!(obj instanceof JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString(obj)), UserPrefs.getInstance(mContext).getToken());
    }

    /**
     * 清空用户qq和微博的绑定
     *
     * @param mContext
     * @param type
     * @param uid
     * @return
     */
    public HttpResult clearBindingQQAndSina(Context mContext, int type, String uid) {
        // type 1 selects the first platform name; every other value selects the second.
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("account", uid);
            obj.put("platform", type == 1 ? "QQ" : "SinaWeibo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new FitnessHttpHelper().postXiuHttpDatasV2(HttpConfigures.METHOD_THIRDLY_LOGIN, obj == null ? "" : (!(obj instanceof JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString(obj)), UserPrefs.getInstance(mContext).getToken());
    }

    /**
     * Keys are sent in ascending order end_day, fileds, str_day. A null starTime is skipped but an
     * empty one is sent, while endTime and type are skipped when empty.
     */
    public HttpResult getTrend(Context mContext, String starTime, String endTime, String type) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        if (starTime != null) {
            map.put("str_day", starTime);
        }
        if (endTime != null && !endTime.equals("")) {
            map.put("end_day", endTime);
        }
        if (type != null && !type.equals("")) {
            map.put("fileds", type);
        }
        return new FitnessHttpHelper().getXiuHttpDatasV2(FitnessHttpConfigures.METHOD_TREND, getParams(map), UserPrefs.getInstance(mContext).getToken());
    }

}
