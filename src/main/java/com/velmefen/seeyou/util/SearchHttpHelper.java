/*
 * Builds request parameters for search phrases, friend lookup, friend follow, overall search and
 * circle joining, passes them to the httpGet and httpPost inherited from HttpBase, and returns the
 * resulting HttpResult. GET calls collect parameters in a TreeMap and hand it to getParams. POST
 * calls send either a signed plain string, a JSON body or a name-value list. searchOverall and
 * addCircle return a fresh, empty HttpResult when any exception occurs, instead of throwing. A
 * static helper reports whether the device currently has an available network.
 */
package com.velmefen.seeyou.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.velmefen.seeyou.util.http.HttpBase;
import com.velmefen.seeyou.util.http.HttpResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取搜索关键词 http通信类
 */
public class SearchHttpHelper extends HttpBase {

    /**
     * 获取搜索关键词
     *
     * @param context
     * @param mode        ：1潮属性 2垂直搜索 3搜索答案
     * @param lastVersion
     * @return
     */
    public com.velmefen.seeyou.util.http.HttpResult getSearchPhrase(Context context, int mode, String lastVersion) {
        // A TreeMap keeps its keys sorted, so getParams receives them in key order ("date" before
        // "mode"), whatever order they were put in.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("mode", String.valueOf(mode));
        // The date parameter is sent only when lastVersion is non-null and non-empty; otherwise
        // only mode goes to the server.
        if (!(lastVersion == null || lastVersion.equals(""))) {
            params.put("date", lastVersion);
        }
        return httpGet(context, HttpConfigures.SERVER_SEARCH_PHRASE, getParams(params));
    }

    /**
     * 社区 圈子里 搜索好友
     *
     * @param context
     * @param q
     * @param page
     * @param pagesize
     * @return
     */
    public com.velmefen.seeyou.util.http.HttpResult getFriend(Context context, String q, int page, int pagesize) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        // page and size are sent as decimal strings; q is put even when it is null.
        params.put("page", page + "");
        params.put("size", pagesize + "");
        params.put("q", q);
        return httpGet(context, HttpConfigures.METHOD_SEARCH_FRIEND, getParams(params));
    }

    /**
     * 加好友
     *
     * @param mContext
     * @param fuid
     * @param note
     * @return HttpResult
     */
    public com.velmefen.seeyou.util.http.HttpResult getAddFriendFollow(Context mContext, int fuid, int note) {
        // The payload is fuid and note joined by a colon, e.g. fuid 12 and note 3 give "12:3". The
        // same string is signed and posted as the body, with the sign in the query string.
        String data = fuid + ":" + note;
        String key = StringUtil.getVerifyKey(data);

        return httpPost(mContext, HttpConfigures.METHOD_ADD_FRIEND + "?sign=" + key, data);
    }

    public static boolean isNetOk(Context mContext) {
        ConnectivityManager connec = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connec.getActiveNetworkInfo();

        // Returns false when there is no active network at all or when the active one reports it
        // is not available.
        if (null == info || !info.isAvailable()) {
            return false;
        }
        return true;
    }


    /**
     * 搜索接口
     *
     * @param mContext
     * @param content  关键词
     * @param last     页面最后一条数据的id
     * @param size     返回数量
     * @param status
     * @return
     */
    public HttpResult searchOverall(Context mContext, String content, int last, int size, int status) {
        try {
            JSONObject obj = new JSONObject();
            try {
                // keyword is added only for non-empty content, so an empty search posts the body
                // "{}".
                if (!TextUtils.isEmpty(content)) {
                    obj.put("keyword", content);//内容
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // Paging goes in the query string, e.g. last 0 and size 20 give "?last=0&size=20".
            String parms = "?last=" + last + "&size=" + size;
            HttpResult result = httpPost(mContext, HttpConfigures.METHOD_COMMUNITY_TOPICS_SEARCH + parms, obj.toString());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HttpResult();
    }

    /**
     * 添加圈子
     *
     * @param context
     * @param circleid
     * @return
     */
    public HttpResult addCircle(Context context, String... circleid) {
        try {
            String ids = "";
            // Joins the ids with commas and no trailing comma, e.g. ("3", "7") gives "3,7"; with
            // no arguments ids stays "".
            for (int i = 0; i < circleid.length; i++) {
                ids = ids + circleid[i];
                if (i < circleid.length - 1) ids = ids + ",";
            }
            List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
            list.add(new BasicNameValuePair("ids", ids));
            HttpResult result = httpPost(context, HttpConfigures.METHOD_COMMUNITY_ADD_CIRCLE_NEW, list);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new HttpResult();
    }
}
