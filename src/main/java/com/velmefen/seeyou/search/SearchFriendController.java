/*
 * Fetches one page of users whose nickname matches a keyword and parses the JSON array reply into
 * models, returning an empty list when there is no network, the request fails or the body is null.
 */
package com.velmefen.seeyou.search;

import android.content.Context;

import com.velmefen.seeyou.search.model.SearchFriendModel;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.SearchHttpHelper;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索好友数据处理
 */
public class SearchFriendController {


    /**
     * 获取根据昵称搜索用户结果
     */
    List<SearchFriendModel> getFriendList(Context mContext, String keyword, int page, int pagesize) {
        List<SearchFriendModel> listDatas = new ArrayList<SearchFriendModel>();
        try {
            // Without network, nothing is requested and the empty list is returned.
            if (NetWorkUtil.queryNetWork(mContext)) {
                SearchHttpHelper helper = new SearchHttpHelper();
                HttpResult result = helper.getFriend(mContext, keyword, page, pagesize);
                if (result.isSuccess()) {
                    String response = result.response;
                    if (response != null) {
                        JSONArray array = NBSJSONArrayInstrumentation.init(response);
                        // Each array element becomes one model; if parsing fails partway, the
                        // models already added are still returned.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            SearchFriendModel model = new SearchFriendModel(obj);
                            listDatas.add(model);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDatas;
    }
}
