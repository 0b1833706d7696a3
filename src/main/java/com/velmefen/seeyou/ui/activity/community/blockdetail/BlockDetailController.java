/*
 * Fetches one forum block's detail over the network and turns the JSON reply into a
 * BlockDetailModel, through a lazily created shared controller. Callers get null when there is no
 * network, when the request fails or when parsing throws.
 */
package com.velmefen.seeyou.ui.activity.community.blockdetail;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.model.BlockDetailModel;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class BlockDetailController {


    private static BlockDetailController mInstance;

    static BlockDetailController getInstance(){

        if(mInstance == null){
            mInstance = new BlockDetailController();
        }
        return mInstance;
    }


    /**
     * Null is the one signal for every failure path, so callers must null-check the result.
     * Exceptions are printed, not rethrown.
     */
    BlockDetailModel getBlockDetailInfo(Context context, int forum_id){

        BlockDetailModel mDetailModel = null;
        try {
            if(NetWorkUtil.queryNetWork(context)) {

                HttpResult result = new CommunityHttpHelper().getBlockDetail(context, forum_id);
                if(result.isSuccess()){
                    JSONObject json = NBSJSONObjectInstrumentation.init(result.response);
                    mDetailModel = new BlockDetailModel(json);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mDetailModel;

    }


}
