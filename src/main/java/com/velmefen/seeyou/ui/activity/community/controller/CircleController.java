/*
 * Loads the circles of a category, with a cache file per user and per category, and runs join or
 * quit requests for a circle in a list. intelligenceCicleOperation checks the join limit and a
 * per-position in-flight guard, then runs the HTTP call as a community task. Its onFinish clears
 * the guard, toggles the joined flag in mCircles, updates the home controller's local list and
 * notifies the registered ICircleChangeListener objects. The lazily created singleton holds the
 * application context. reset edits mCircles by position, so that list must line up with the list
 * passed to the operation.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.listener.ICircleChangeListener;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.dialog.XiuAlertDialog;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 圈子列表的加载、缓存以及加入和退出圈子
 */
public class CircleController {

    private static final String CIRCLE_FILE = "circle_file";

    private static String TAG = "CircleController";

    /**
     * Shared circle list that reset changes in place; its indices are read with the same position
     * that is passed to intelligenceCicleOperation.
     */
    public List<ForumSummaryModel> mCircles = new ArrayList<ForumSummaryModel>();

    private Context mContext;

    private static CircleController mCircleController;

    /**
     * Listeners told about the outcome of each join or quit; registration skips duplicates.
     */
    private List<ICircleChangeListener> mCircleChangeListener;

    /**
     * 用户已经点击操作的按钮，请求未返回前都不能继续点击
     */
    private HashMap<Integer, Boolean> mOperatingMap;

    /**
     * Keeps the application context rather than the given one, so the long-lived instance never
     * holds the caller's Activity. The annotation silences the lint hint to use SparseArray for
     * Integer keys.
     */
    @SuppressLint("UseSparseArrays")
    public CircleController(Context context){
        this.mContext = context.getApplicationContext();
        mCircleChangeListener = new ArrayList<ICircleChangeListener>();
        mOperatingMap = new HashMap<Integer, Boolean>();
    }

    public static CircleController getInstance(Context context){
        if(mCircleController == null){
            mCircleController = new CircleController(context.getApplicationContext());
        }
        return mCircleController;
    }



    /**
     *数据是否为空
     */
    public boolean isEmpty(){
        return mCircles == null || mCircles.size() == 0;
    }


    /**
     * Follows the same flow as category loading. It parses from the network and writes the cache
     * keyed by user id and category id, and reads that cache when there is no network or the
     * request fails. It returns null on any exception, and an empty list when a successful reply
     * has a null body.
     */
    public List<ForumSummaryModel> loadAllCircle(int categoryId) {
        List<ForumSummaryModel> list = new ArrayList<ForumSummaryModel>();
        try {
            if(NetWorkUtil.queryNetWork(mContext)){
                HttpResult result = new CommunityHttpHelper().getCircle(mContext,categoryId);
                if(result.isSuccess()) {
                    String response = result.response;
                    if (response != null) {
                        JSONArray json_results = NBSJSONArrayInstrumentation.init(response);
                        List<ForumSummaryModel> list_have_join = new ArrayList<ForumSummaryModel>();
                        for (int i = 0; i < json_results.length(); i++) {
                            JSONObject jsonObject = json_results.getJSONObject(i);
                            ForumSummaryModel summary = new ForumSummaryModel(jsonObject);
                            list.add(summary);
                            if (summary.bJoined) {
                                Use.trace(TAG, summary.name + "是已加入的");
                                list_have_join.add(summary);
                            }
                        }
                        // Cache key example: if getUserId gives 42 and categoryId is 3, the file
                        // name is circle_file42-3.
                        saveListToCache(list, categoryId);
                    }
                }else {
                    list = getListFromCache(categoryId);
                }
            }else {
                list = getListFromCache(categoryId);
            }
        }catch (Exception e){
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    public void saveListToCache(List<ForumSummaryModel> list, int categoryId) {
        try {
            FileUtil.saveObjectToLocal(mContext, list, CIRCLE_FILE + UtilSaver.getUserId(mContext) + "-"+ categoryId);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Read errors are not caught here; inside loadAllCircle they are caught and the result becomes
     * null.
     */
    public List<ForumSummaryModel> getListFromCache(int categoryId) {
        return (List<ForumSummaryModel>) FileUtil.getObjectFromLocal(mContext, CIRCLE_FILE + UtilSaver.getUserId(mContext) + "-"+ categoryId);
    }

    /**
     * Searches the list stored under the bare CIRCLE_FILE name, with no user or category suffix,
     * for a matching id. Returns that entry's name, or an empty string when the read gives null or
     * no id matches.
     */
    public String getBlockName(int blockId) {

        List<ForumSummaryModel> mCircleCategoryList = (List<ForumSummaryModel>)  FileUtil.getObjectFromLocal(mContext, CIRCLE_FILE);
        if(mCircleCategoryList != null){
            for(ForumSummaryModel summary : mCircleCategoryList){
                if(summary.id == blockId){
                    return summary.name;
                }
           }
        }

        return "";
    }


    /**
     * Returns true when the request was queued or the limit dialog was shown. Returns false when
     * the same position already has a pending request or an exception occurs. The mContext
     * parameter shadows the field, so the Activity is used for events, toasts and the task.
     */
    public boolean intelligenceCicleOperation(final Activity mContext, final int position, final List<ForumSummaryModel> listCircle){
        boolean bEnterFinish = false;
        try {
            final String strTitle;
            if(listCircle.get(position).bJoined){
                strTitle = "正在退出圈子";
                MobclickAgent.onEvent(mContext, "tjqz-tc");
                MobclickAgent.onEvent(mContext,"tcqz");
            }else {
                MobclickAgent.onEvent(mContext, "jrqz");
                strTitle = "正在加入圈子";
                final List<ForumSummaryModel> mCircleFromCacheList = CommunityHomeController.getInstance(mContext).getFromCache();
                // Joining is blocked once the home controller's cached list holds more than 20
                // circles. With 21 cached, the dialog is shown and true is returned without
                // sending any request.
                if(mCircleFromCacheList != null && mCircleFromCacheList.size() > 20){
                    XiuAlertDialog.setDialog(mContext);
                    return true;
                }
            }
            // Repeated taps on a position with a pending request only show the title as a toast.
            // The guard is keyed by position, not by circle id.
            if(mOperatingMap.containsKey(position)){
                Use.showToast(mContext, strTitle);
                return false;
            }
            mOperatingMap.put(position, true);

            // Captured before the task runs, so the home controller later gets this object even if
            // the entry at that position is replaced.
            final ForumSummaryModel model = listCircle.get(position);

            //处理加入退出圈子，点击以后直接更新到列表上去
            ThreadUtil.addTaskForCommunity(mContext, false, strTitle, new ThreadUtil.ITasker() {
                // Fixed message passed to onCircleErr whenever the request fails.
                String msgTile = "操作失败";
                public Object onExcute() {
                    // The joined flag is read again when the task runs, to choose between quit and
                    // join; true is returned only when code became 200.
                    int code = -1;
                    if (listCircle.get(position).bJoined) {
                        HttpResult result = new CommunityHttpHelper().delCircle(mContext, "" + listCircle.get(position).id);
                        if(result.isSuccess()) {
                            code = 200;
                        }else{
                            // A failure toast is shown only when the result reports it was not
                            // already shown.
                            if(!result.isShowed()){
                                Use.showToast(mContext, mContext.getResources().getString(R.string.quit_circle_fail));
                            }
                        }
                    } else {

                        HttpResult result = new CommunityHttpHelper().addCircle(mContext, "" + listCircle.get(position).id);
                        if(result.isSuccess()){
                            code = 200;
                        }else{

                            // Error code 17 from the join request is treated the same as success.
                            if(result.getErrorCode() == 17){
                                code = 200;
                            }else if(!result.isShowed()){
                                Use.showToast(mContext, "加入圈子失败");
                            }
                        }
                    }

                    if (code == 200) {
                        return true;
                    } else {
                        return false;
                    }
                }

                public void onFinish(Object result) {
                    // The guard is removed first, so the position can be tapped again after both
                    // success and failure.
                    mOperatingMap.remove(position);
                    if ((Boolean) result) {
                        // The flag is checked before reset toggles the matching mCircles entry, so
                        // a circle that was joined takes the removal path.
                        if (listCircle.get(position).bJoined) {
                            reset(position);

                            CommunityHomeController.getInstance(mContext).removeCircleFromLocal(mContext,model);

                            notifyCircleRemove(listCircle.get(position));
                        } else {

                            reset(position);

                            CommunityHomeController.getInstance(mContext).addCircleToLocal(model);

                            notifyCircleAdd(listCircle.get(position));
                        }
                    } else {
                        notifyCircleErr(msgTile);
                    }
                }
            });

            return true;

        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    /**
     *
     * 加入或退出圈子之后，直接刷新ListView
     */
    private void reset(int position){
        // Toggles bJoined on the entry at the same index in mCircles; an index outside mCircles is
        // caught and ignored. The set call stores the same object back.
        try {
            ForumSummaryModel model = mCircles.get(position);
            model.bJoined = !model.bJoined;
            mCircles.set(position, model);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * A listener already registered is ignored, so each one is notified once per event.
     */
    public void registerCircleChangeListener(ICircleChangeListener listener){
        if(!mCircleChangeListener.contains(listener)){
            mCircleChangeListener.add(listener);
        }
    }

    public void unRegisterCircleChangeListener(ICircleChangeListener listener){
        if(mCircleChangeListener.contains(listener)){
            mCircleChangeListener.remove(listener);
        }
    }

    public void notifyCircleRemove(ForumSummaryModel model){
        // Each listener's exception is caught, so one failing listener does not keep the rest from
        // being notified.
        for(ICircleChangeListener listener : mCircleChangeListener){
            try {
                listener.onCircleRemove(model);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }


    public void notifyCircleAdd(ForumSummaryModel model){
        for(ICircleChangeListener listener : mCircleChangeListener){
            try {
                listener.onCircleAdd(model);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    private void notifyCircleErr(String errMessage){
        // Here a listener's exception is not caught; it stops the loop and reaches the task's
        // onFinish.
        for(ICircleChangeListener listener : mCircleChangeListener){
            listener.onCircleErr(errMessage);
        }
    }

}
