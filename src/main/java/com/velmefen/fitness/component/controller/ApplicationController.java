/*
 * A process-wide controller, reached through a lazily created singleton, that keeps some UI state
 * flags in memory and many feature switches in Pref storage. Most of those switches are keyed by
 * the current user id from UserController, so each account keeps its own values and defaults.
 * Server switch data parsed by getSettingRespone flows into the setters, and UI code reads the
 * values back through the matching getters. startQuavoLixService starts and binds FitnessService;
 * once the binder arrives the service reference is stored and a login runs, and until then every
 * proxy method logs and returns a default. It also tracks uploading chat images and seen session
 * ids in lazily built maps, and caches an unread count that decides whether a BaseActivity shows
 * or hides its message box.
 */
package com.velmefen.fitness.component.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velmefen.fitness.component.service.FitnessService;
import com.velmefen.fitness.persistence.DataSaveHelper;
import com.velmefen.p_socket.SocketController;
import com.velmefen.p_socket.model.ChatModel;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.blockdetail.BlockDetailActivity;
import com.velmefen.seeyou.ui.activity.community.elitereview.EliteReviewActivity;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicFragmentActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.util.Pref;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplicationController {
    /**
     * These values are matched against data.type of an image_upload entry in getSettingRespone;
     * see that branch for which stored flag each one produces.
     */
    public final static int IMG_UPLOAD_QINIU = 1;
    public final static int IMG_UPLOAD_QUAVOLIX = 2;
    /**
     * 1000 * 60 * 4 = 240,000 ms, four minutes; public and non-final, so any caller can change it
     * for every later reader.
     */
    public static long POLL_DURATION = 1000 * 60 * 4;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day; the product is computed in int and stays well
     * below 2,147,483,647, so it widens to long unchanged.
     */
    public static long CONTACT_POLL_DURATION = 1000 * 60 * 60 * 24;

    private String TAG = "ApplicationController";
    /**
     * Held only in memory and starts true, so after a process restart isShowTimerAlertDialog
     * reports true again whatever was set before.
     */
    private boolean bShowed = true;
    public static int PICTURE_QULITY = 40;// 网络压缩图片的质量

    /**
     * 1000 * 3600 * 72 = 259,200,000 ms, 72 hours; like the poll durations it fits in int before
     * being widened to long.
     */
    public static long TASK_TIPS_TIME = 1000 * 3600 * 72;  // 默认提示周期

    /**
     * These three flags and mSessionId live only on the singleton, not in Pref, so they return to
     * their initial values whenever the process restarts and must be set again as pages open and
     * close.
     */
    private boolean isInMain = false;
    private boolean isAppUIVisible = false;
    private boolean isInMsgPage = false;
    /**
     * Starts empty; isInChatPage rejects a null-or-empty session, so this initial value never
     * matches.
     */
    private String mSessionId = "";

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; every proxy method below
     * checks it for null and falls back to a default with a trace log while the service is not
     * bound.
     */
    private FitnessService quavoLixService;
    /**
     * Both maps are created only on their first write, so each reader below handles the null map
     * case itself.
     */
    private HashMap<String, ChatModel> uploadingImageMap;
    private HashMap<String, String> chatSessionIdMap;

    /**
     * The single shared instance; all instance fields of this class therefore hold state shared by
     * every caller of getInstance.
     */
    private static ApplicationController mInstance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ApplicationController getInstance() {
        if (mInstance == null) {
            mInstance = new ApplicationController();
        }
        return mInstance;
    }

    //是否安装孕期(科普)
    public boolean isBindYunqi(Context mContext) {
        // App-wide key, not scoped by user id, so all accounts on the device share this flag;
        // false until setBindYunqi stores a value.
        return Pref.getBoolean(mContext, "is_install_yunqi", false);
    }

    public void setBindYunqi(Context mContext, boolean flag) {
        Pref.saveBoolean(mContext, "is_install_yunqi", flag);
    }

    public String getBindYunqiUrl(Context mContext) {
        // Pref takes the key first for getString and saveString but the context first for the
        // boolean methods; keep each call's argument order when editing.
        return Pref.getString("yunqi_download_url", mContext);
    }

    public void setBindYunqiUrl(Context mContext, String url) {
        Pref.saveString("yunqi_download_url", url, mContext);
    }



    /**
     * Fixed key shared by all users; getSyncFlag returns false until this has been called once.
     */
    public void saveSyncFlag(Context mContext, boolean flag) {
        Pref.saveBoolean(mContext, "syncflag", flag);
    }

    public boolean getSyncFlag(Context mContext) {
        return Pref.getBoolean(mContext, "syncflag", false);
    }

    /*****************************timer method*********************************************/
    public boolean isShowTimerAlertDialog() {
        return bShowed;
    }

    public void setShowTimerAlertDialg(boolean bShowed) {
        this.bShowed = bShowed;
    }

    /**
     * Stores the time and the seconds value as two separate Pref entries; getTimerTime and
     * getTimerSecond read them back and return 0 when nothing has been stored.
     */
    public void setTimerTime(Context mContext, long timerTime, int timerSecond) {
        Pref.saveLong("timer_time", mContext, timerTime);
        Pref.saveInt("timer_time_second", timerSecond, mContext);
    }

    public long getTimerTime(Context mContext) {
        return Pref.getLong("timer_time", mContext, 0);
    }

    public int getTimerSecond(Context mContext) {
        return Pref.getInt("timer_time_second", mContext, 0);
    }

    public boolean isEnteredMain(Context mContext) {
        return isInMain;
    }

    public void setEnteredMain(Context mContext, boolean enteredMain) {
        this.isInMain = enteredMain;
    }

    public boolean isAppUIVisible(Context mContext) {
        return isAppUIVisible;
    }

    public void setAppUIVisible(Context mContext, boolean bShow) {
        this.isAppUIVisible = bShow;
    }

    /*****************************ndk method********************************************/
    public String decodeByNdk(Context context, String info) {
        // Delegates to the SocketController instance for the given context and returns whatever
        // that decoder returns for info.
        return SocketController.getInstance(context).decodeByNdk(info);
    }
    /**
     * Returns 0 when nothing is stored; getSettingRespone only writes tips_show values above 0
     * here.
     */
    public int getTodayTips(Context mContext){
        return Pref.getInt("today_tips", mContext, 0);
    }

    public void setTodayTips(Context mContext,int show){
        Pref.saveInt("today_tips",show,mContext);
    }


    /*********************************Identify at public lob*******************************/
    public boolean isShowedIdentifyLastVersion(Context context){
        // Checks first-run flags for every version from 28 up to but not including the local
        // version code. Example: version 30 reads first_time_app28 and first_time_app29; if either
        // is stored false the method returns true at once. An absent key reads as true, so
        // versions never run do not count.
        int versionCode = Use.getVersionCodeForLocal(context.getApplicationContext());
        if(versionCode > 28){
            for(int i = 28;i< versionCode;i++){
                String FIRST_TIME = "first_time_app"+i;
                boolean bIsFirst = Pref.getBoolean(context.getApplicationContext(), FIRST_TIME, true);
                if(!bIsFirst)
                    return true;
            }
        }

        // Reached when the version code is 28 or less, or when no key in the loop was false. In
        // the second case first_time_app28 was already read as true in the loop, so this check
        // always delegates.
        String FIRST_TIME = "first_time_app"+28;
        boolean bIsFirst = Pref.getBoolean(context.getApplicationContext(), FIRST_TIME, true);
        // Still marked as first run for version 28, so the answer falls to the per-user
        // show_identify_ flag, which defaults to false.
        if(bIsFirst)
            return isShowedIdentify(context.getApplicationContext());
        return true;
    }

    /*********************************App in background******************************/
    public boolean isAppInbackground(Context context){
        // App-wide key, not per user; false until setAppInbackground stores a value.
        return Pref.getBoolean(context.getApplicationContext(),"app_in_bg",false);
    }

    public void setAppInbackground(Context context,boolean isAppInbackground){
        Pref.saveBoolean(context.getApplicationContext(),"app_in_bg",isAppInbackground);
    }

    public boolean isInMsgPage() {
        return isInMsgPage;
    }

    public boolean isInChatPage(String session){
        // Example: with mSessionId "s1", isInChatPage("s1") is true and isInChatPage("s2") is
        // false; with mSessionId "" and an empty argument the strings are equal, but the isNull
        // check still gives false.
        if(StringUtil.isEqual(mSessionId,session) && !StringUtil.isNull(session)){
            return true;
        }else{
            return false;
        }
    }
    public void setInChatPage(String sessionId){
        // The value stays until replaced; setting null or empty makes isInChatPage false for every
        // session.
        this.mSessionId = sessionId;
    }

    public void setInMsgPage(Context mContext, boolean isInMsgPage) {
        this.isInMsgPage = isInMsgPage;
    }

    public void setBgPicLoad(Context mContext,String id,boolean files){
        // One entry per id, formed as id plus "_fifle", shared across users; getBgPicLoad returns
        // false for an id never stored.
        Pref.saveBoolean(mContext.getApplicationContext(),id + "_fifle",files);
    }

    public boolean getBgPicLoad(Context mContext,String id){
        return Pref.getBoolean(mContext.getApplicationContext(),id + "_fifle",false);
    }

    public void handleGetSystemSetting(final Context context,
                                       final OnSystemSettingResultListener listener) {
    }

    /**
     * Walks a JSON array of switch entries, each with a type, a status and an optional data
     * object, and stores each known type through its setter. Unknown or blank types are skipped.
     */
    private void getSettingRespone(Context mContext, String response) {
        Use.trace(TAG, "服务器返回开关数据为:" + response);
        try {
            // Everything runs inside one try, so a parse failure stores nothing, and an exception
            // midway ends the loop while entries handled before it keep their stored values.
            JSONArray jsonArray = NBSJSONArrayInstrumentation.init(response);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // status is read for every entry, even for types whose branch ignores it and uses
                // data instead.
                String type = StringUtil.getJsonString(jsonObject,
                        "type");
                boolean statusbool = StringUtil.getJsonBoolean(
                        jsonObject, "status");
                // Entries with no type are skipped without touching any stored value.
                if (StringUtil.isNull(type)) {
                    continue;
                }
                if (type.equals("download")) {

                } else if (type.equals("push")) {
                    // 是否使用tcp推送
                    setUseTcpPush(mContext.getApplicationContext(), statusbool);
                } else if (type.equals("email_register")) {
                    // 是否使用邮箱注册
                    setShowEmailRegister(mContext.getApplicationContext(), statusbool);
                } else if (type.equals("cycle_day")) {
                    // 经期周期跨天时间提示时间间隔
                    if (jsonObject.has("data")) {
                        // The day value from data goes to DataSaveHelper unchanged; an entry
                        // without data is ignored.
                        JSONObject datajson = jsonObject
                                .getJSONObject("data");
                        int show = StringUtil.getJsonInt(
                                datajson, "day");
                        DataSaveHelper.getInstance(mContext).setTaskAndTipsBtTime(
                                show);
                    }

                } else if (type.equals("image_upload")) {

                    if (jsonObject.has("data")) {
                        JSONObject arr = jsonObject
                                .getJSONObject("data");
                        if (arr != null) {
                            int type2 = StringUtil.getJsonInt(arr,
                                    "type");
                            // Only the values IMG_UPLOAD_QINIU and IMG_UPLOAD_QUAVOLIX change the
                            // stored flag. Any other number keeps the previous value.
                            if (type2 == IMG_UPLOAD_QINIU) {
                                setUseQuavolixImageUpload(mContext, true);
                            } else if (type2 == IMG_UPLOAD_QUAVOLIX)
                                setUseQuavolixImageUpload(mContext, false);
                        }
                    }
                } else if (type.equals("treasure_box")) {
                    // 是否显示宝箱功能
                    setUseBox(mContext, statusbool);
                } else if (type.equals("friends_notice")) {
                    // 是否显示关系通知
                    setShowRelationNotify(mContext, statusbool);
                } else if (type.equals("dynamic")) {
                    // 说说发布与回复的限制
                    if (jsonObject.has("data")) {
                        // All three limits come from one data object; the publish text setter
                        // ignores 0 while the image and reply setters store it.
                        JSONObject arr = jsonObject
                                .getJSONObject("data");
                        if (arr != null) {
                            // 默认限制传图张数
                            int imgNum = StringUtil.getJsonInt(
                                    arr, "img_num");
                            int wordMaxNum = StringUtil.getJsonInt(
                                    arr, "words_num");
                            int wordReplyNum = StringUtil
                                    .getJsonInt(arr,
                                            "comment_wnum");
                            setPublishShuoshuoLimitImageCount(
                                    mContext, imgNum);
                            setPublishShuoshuoLimitTextCount(
                                    mContext, wordMaxNum);
                            setReplyShuoshuoLimitTextCount(
                                    mContext, wordReplyNum);
                        }
                    }

                } else if (type.equals("dynamic_show")) {
                    setShowShuoshuoMsgNotify(mContext,
                            statusbool);
                } else if (type.equals("parse_url")) {
                    // 是否解析说说中url
                    setShuoshuoParseUrl(mContext, statusbool);
                } else if (type.equals("inchat_parse_url")) {
                    // 是否解析私聊中url
                    setChatParseUrl(mContext, statusbool);
                } else if (type.equals("in_notice_board")) {
                    // 是否在通知栏显示关系
                    setRelationOpenInNotify(mContext, statusbool);
                }else if (type.equals("bind_pregnancy")) {
                    // The flag is saved before data is read, so it is kept even when data is
                    // missing. Unlike the has-checked branches, org.json's getJSONObject throws
                    // when data is absent, and the outer catch then ends the loop, so later
                    // entries are not applied.
                    setBindYunqi(mContext, statusbool);
                    JSONObject arr = jsonObject
                            .getJSONObject("data");
                    if(arr != null){
                        String url = StringUtil.getJsonString(arr,"download_url");
                        // Only a non-null url replaces the stored download url; otherwise the
                        // previous url stays.
                        if(url!=null){
                            setBindYunqiUrl(mContext,url);
                        }
                    }
                }else if (type.equals("today_tips")) {
                    // 今日资讯值
                    JSONObject arr = jsonObject
                            .getJSONObject("data");
                    if(arr != null){
                        int show = StringUtil.getJsonInt(arr,"tips_show");
                        if(show >0){
                            setTodayTips(mContext,show);
                        }
                    }
                }  else if (type.equals("taobao_ad_pos")) {
                    if (jsonObject.has("data")) {
                        JSONObject datajson = jsonObject
                                .getJSONObject("data");
                        // pos goes to the per-user taobao_position key, read back by getTaobaoPos.
                        int pos = StringUtil
                                .getJsonInt(datajson, "pos");
                        setTaobaoPos(mContext, pos);
                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTaobaoPos(Context context, int pos) {
        Pref.saveInt("taobao_position"
                + UserController.getInstance().getUserId(context.getApplicationContext()), pos,
                context);
    }

    public int getTaobaoPos(Context mContext) {
        // Defaults to 5 for a user with no stored value.
        return Pref.getInt(
                "taobao_position"
                        + UserController.getInstance().getUserId(mContext.getApplicationContext()),
                mContext, 5);
    }

    /**
     * 获取系统开关配置
     */
    public void handleGetSwitchSetting(final Context context,
                                       final OnSystemSwitchResultListener listener) {
        // onFinish casts the task result to HttpResult; a result of another type, or null, throws
        // inside the try and is reported to the listener as failure.
        new ThreadUtil().addTask(context, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return null;
            }

            @Override
            public void onFinish(Object result) {
                try {
                    HttpResult httpResult = (HttpResult) result;
                    // Listener outcomes: success with a non-empty response gives (true, ""),
                    // success with an empty response gives (true, false), and a failed request or
                    // any exception gives (false, ""). A null listener is allowed.
                    if (httpResult.isSuccess()) {
                        if (!StringUtil.isNull(httpResult.response)) {
                            if (listener != null) {
                                listener.onResult(true, "");
                            }
                        } else {
                            if (listener != null) {
                                listener.onResult(true, false);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onResult(false, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onResult(false, "");
                    }
                }
            }
        });
    }

    public void handleGetMyNotice(final Context context) {
        new ThreadUtil().addTask(context, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return null;
            }

            @Override
            public void onFinish(Object result) {
                try {
                    HttpResult httpResult = (HttpResult) result;
                    if (httpResult.isSuccess()) {
                        Use.trace(TAG,"服务器返回开关数据为:" + httpResult.response);
                        // The response must be a JSON object. followopen and dynamicopen store
                        // true only when equal to 1, so any other number stores false. A failed
                        // request stores nothing.
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(httpResult.response);
                        int followOpen = StringUtil.getJsonInt(jsonObject, "followopen");
                        int dynamicopen = StringUtil.getJsonInt(jsonObject, "dynamicopen");
                        setRelationNotifyShow(context, followOpen == 1);
                        setShuoshuoDynamicOpen(context, dynamicopen == 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /****************** boolean logic in pref to control UI ***************************/
    public boolean isUseTcpPush(Context mContext) {
        // Switches from here on share one pattern: a key prefix plus UserController's current user
        // id, with the getter's default used until that user has a stored value. Logging in as
        // another user therefore changes what every such getter returns.
        return Pref.getBoolean(mContext, "is_use_tcp_" + UserController.getInstance().getUserId(mContext.getApplicationContext()), false);
    }

    public void setUseTcpPush(Context mContext, boolean flag) {
        Pref.saveBoolean(mContext, "is_use_tcp_" + UserController.getInstance().getUserId(mContext.getApplicationContext()), flag);
    }

    public boolean isUseBox(Context mContext) {
        // Defaults to true, unlike the tcp push flag above, which defaults to false.
        return Pref.getBoolean(mContext, "is_use_box_" + UserController.getInstance().getUserId(mContext.getApplicationContext()), true);
    }

    public void setUseBox(Context mContext, boolean flag) {
        Pref.saveBoolean(mContext, "is_use_box_" + UserController.getInstance().getUserId(mContext.getApplicationContext()), flag);
    }

    public void setShowRelationNotify(Context mContext, boolean flag) {
        Pref.saveBoolean(mContext, "is_show_relation_notify_" + UserController.getInstance().getUserId(mContext.getApplicationContext()), flag);
    }

    /**************** count limitation for uploading image ********************************/
    public void setPublishShuoshuoLimitImageCount(Context mContext, int size) {
        Pref.saveInt("publish_shuoshuo_limit_img_count_" + UserController.getInstance().getUserId(mContext.getApplicationContext()), size,
                mContext);
    }

    /**
     * Defaults to 9 when the current user has no stored value.
     */
    public int getPublishShuoshuoLimitImageCount(Context mContext) {
        return Pref.getInt(
                "publish_shuoshuo_limit_img_count_"
                        + UserController.getInstance().getUserId(mContext.getApplicationContext()),
                mContext, 9);
    }

    public int getPublishShuoshuoLimitTextCount(Context mContext) {
        // Defaults to 200 when the current user has no stored value.
        return Pref.getInt(
                "publish_shuoshuo_limit_text_count_"
                        + UserController.getInstance().getUserId(mContext.getApplicationContext()),
                mContext, 200);
    }

    public void setPublishShuoshuoLimitTextCount(Context mContext, int size) {
        // 0 is ignored, so a zero from the server keeps the last stored limit or the default of
        // 200; any other value, negatives included, is stored.
        if (size != 0) {
            Pref.saveInt("publish_shuoshuo_limit_text_count_"
                            + UserController.getInstance().getUserId(mContext.getApplicationContext()),
                    size, mContext);
        }
    }

    public void setReplyShuoshuoLimitTextCount(Context mContext, int size) {
        // Stores any value, including 0, unlike the publish text limit;
        // getReplyShuoshuoLimitTextCount returns 450 until one is stored.
        Pref.saveInt("publish_reply_limit_text_count_"
                + UserController.getInstance().getUserId(mContext.getApplicationContext()), size, mContext);
    }

    public int getReplyShuoshuoLimitTextCount(Context mContext) {
        return Pref.getInt("publish_reply_limit_text_count_"
                + UserController.getInstance().getUserId(mContext.getApplicationContext()), mContext, 450);
    }


    public void setShowShuoshuoMsgNotify(Context mContext, boolean flag) {
        Pref.saveBoolean(mContext,
                "is_show_shuoshuo_msg_notify_"
                        + UserController.getInstance().getUserId(mContext.getApplicationContext()),
                flag);
    }

    public boolean getShowShuoshuoMsgNotify(Context mContext) {
        // Defaults to false, while the two url-parsing getters below default to true.
        return Pref.getBoolean(mContext,
                "is_show_shuoshuo_msg_notify_"
                        + UserController.getInstance().getUserId(mContext.getApplicationContext()),
                false);
    }

    public void setShuoshuoParseUrl(Context mContext, boolean flag) {
        Pref.saveBoolean(mContext, "is_parse_shuoshuo_url_"
                + UserController.getInstance().getUserId(mContext.getApplicationContext()), flag);
    }

    public boolean getIsParseShuoshuoUrl(Context mContext) {
        return Pref.getBoolean(
                mContext,
                "is_parse_shuoshuo_url_"
                        + UserController.getInstance().getUserId(mContext.getApplicationContext()),
                true);
    }

    public void setChatParseUrl(Context mContext, boolean flag) {
        Pref.saveBoolean(mContext, "is_parse_chat_url_"
                + UserController.getInstance().getUserId(mContext.getApplicationContext()), flag);
    }

    public boolean getIsChatShuoshuoUrl(Context mContext) {
        return Pref.getBoolean(mContext, "is_parse_chat_url_"
                + UserController.getInstance().getUserId(mContext.getApplicationContext()), true);
    }

    public void setRelationOpenInNotify(Context mContext, boolean flag) {
        // This prefix has no trailing underscore, so the user id follows it directly; the setter
        // and getter must build the same key or stored values will not be found.
        Pref.saveBoolean(mContext, "is_relation_open_notify"
                + UserController.getInstance().getUserId(mContext.getApplicationContext()), flag);
    }

    public boolean isRelationOpenInNotify(Context mContext) {
        return Pref.getBoolean(mContext, "is_relation_open_notify"
                + UserController.getInstance().getUserId(mContext.getApplicationContext()), false);
    }

    public boolean isShowEmailRegister(Context context) {
        // Same no-underscore key form as the relation notify switch; false for a user with no
        // stored value.
        return Pref.getBoolean(context, "is_show_email_register"
                + UserController.getInstance().getUserId(context.getApplicationContext()), false);
    }

    public void setShowEmailRegister(Context context, boolean flag) {
        Pref.saveBoolean(context, "is_show_email_register"
                + UserController.getInstance().getUserId(context.getApplicationContext()), flag);
    }

    public void setRelationNotifyShow(Context mContext, boolean flag) {
        // Written by handleGetMyNotice from followopen; getRelationNotifyShow returns true until a
        // value is stored.
        Pref.saveBoolean(mContext, "shuoshuo_follow_open_"
                + UserController.getInstance().getUserId(mContext.getApplicationContext()), flag);
    }

    public boolean getRelationNotifyShow(Context mContext) {
        return Pref.getBoolean(mContext, "shuoshuo_follow_open_"
                + UserController.getInstance().getUserId(mContext.getApplicationContext()), true);
    }


    public void setShuoshuoDynamicOpen(Context mContext, boolean flag) {
        // Written by handleGetMyNotice from dynamicopen; getShuoshuoDynamicOpen returns true until
        // a value is stored.
        Pref.saveBoolean(mContext, "shuoshuo_dynamic_open_"
                + UserController.getInstance().getUserId(mContext.getApplicationContext()), flag);
    }

    public boolean getShuoshuoDynamicOpen(Context mContext) {
        return Pref.getBoolean(mContext, "shuoshuo_dynamic_open_"
                + UserController.getInstance().getUserId(mContext.getApplicationContext()), true);
    }

    public void setShowedIdentify(Context context, boolean show) {
        Pref.saveBoolean(
                context.getApplicationContext(),
                "show_identify_"
                        + UserController.getInstance().getUserId(context.getApplicationContext()),
                show);
    }

    /**
     * Per-user flag read by isShowedIdentifyLastVersion; false until setShowedIdentify stores a
     * value.
     */
    private boolean isShowedIdentify(Context context) {
        return Pref.getBoolean(
                context.getApplicationContext(),
                "show_identify_"
                        + UserController.getInstance().getUserId(context.getApplicationContext()),
                false);
    }

    public boolean isBindApp(Context context) {
        // Per-user flag that reads false until setBindApp stores a value.
        return Pref.getBoolean(context.getApplicationContext(),
                "show_bind_app_" + UserController.getInstance().getUserId(context.getApplicationContext()),
                false);
    }

    public void setBindApp(Context context, boolean isBinded) {
        Pref.saveBoolean(context.getApplicationContext(),
                "show_bind_app_" + UserController.getInstance().getUserId(context.getApplicationContext()),
                isBinded);
    }


    public boolean isUseQuavolixImageUpload(Context context) {
        // True for a user with no stored value; within this class only the image_upload branch of
        // getSettingRespone changes it, through the private setter below.
        return Pref.getBoolean(context.getApplicationContext(),
                "is_use_quavolix_image_upload_" + UserController.getInstance().getUserId(context.getApplicationContext()),
                true);
    }

    private void setUseQuavolixImageUpload(Context context, boolean flag) {
        Pref.saveBoolean(context.getApplicationContext(),
                "is_use_quavolix_image_upload_" + UserController.getInstance().getUserId(context.getApplicationContext()),
                flag);
    }

    /*************************** start the service ********************************************/
    public void startQuavoLixService(Context context) {
        // Starts the service so it can outlive the binding, then binds with BIND_AUTO_CREATE. Each
        // call builds a new connection object, and its onServiceConnected logs in once the binder
        // arrives.
        Intent it = new Intent(context, FitnessService.class);
        context.startService(it);
        context.bindService(it, new QuavoLixServiceConnection(context), Context.BIND_AUTO_CREATE);
    }

    public void logoutServer() {
        // Does nothing but log while the service is not bound.
        if (quavoLixService != null) {
            quavoLixService.logoutServer();
        } else {
            Use.trace(TAG,"quavoLixService null");
        }
    }

    public int getLoginStatus() {
        // -1 is returned while the service is not bound; otherwise the service's own status value.
        int status = -1;
        if (quavoLixService != null) {
            status = quavoLixService.getLoginStatus();
        } else {
            Use.trace(TAG,"quavoLixService null");
        }
        return status;
    }


    public String getSN() {
        // Empty string while the service is not bound.
        String sn = "";
        if (quavoLixService != null) {
            sn = quavoLixService.getSN();
        } else {
            Use.trace(TAG,"quavoLixService null");
        }
        return sn;
    }

    public String getVirtualToken(long expiredTime) {
        // expiredTime is passed through unchanged; an empty string comes back while the service is
        // not bound.
        String vToken = "";
        if (quavoLixService != null) {
            vToken = quavoLixService.getVirtualToken(expiredTime);
        } else {
            Use.trace(TAG,"quavoLixService null");
        }
        return vToken;
    }

    public int loginServer(Context mContext) {
        // Also called by the connection right after binding; returns -1 while the service is not
        // bound.
        int status = -1;
        if (quavoLixService != null) {
            status = quavoLixService.loginServer(mContext);
        } else {
            Use.trace(TAG,"quavoLixService null");
        }
        return status;
    }


    public void saveUpLoadImageModel(String imageId, ChatModel model) {
        // A second save for the same imageId replaces the earlier model.
        if (uploadingImageMap == null)
            uploadingImageMap = new HashMap<String, ChatModel>();
        uploadingImageMap.put(imageId, model);
    }

    public void removeUpLoadImageModel(String imageId) {
        if (uploadingImageMap != null) {
            uploadingImageMap.remove(imageId);
        }
    }

    public boolean isImageUploading(String imageId) {
        // True only once the map exists and holds the id; removeUpLoadImageModel makes this false
        // again.
        if (uploadingImageMap != null && uploadingImageMap.containsKey(imageId)) {
            return true;
        } else
            return false;

    }

    public ChatModel getUploadingImageMode(String imageId) {
        // Before any save this returns a new empty ChatModel, but once the map exists an unknown
        // id returns null from HashMap.get, so callers must handle both results.
        if (uploadingImageMap == null)
            return new ChatModel();
        return uploadingImageMap.get(imageId);
    }

    public ChatModel removeFromSendingQueue(ChatModel model) {
        // null while the service is not bound, otherwise whatever the service returns for the
        // model.
        ChatModel result = null;
        if (quavoLixService != null) {
            result = quavoLixService.removeFromSendingQueue(model);
        } else {
            Use.trace(TAG,"quavoLixService null");
        }
        return result;
    }

    public void handleSendingQueue() {
        if (quavoLixService != null) {
            // Logs only while the service is not bound; the queue work itself happens in
            // FitnessService.
            quavoLixService.handleSendingQueue();
        } else {
            Use.trace(TAG,"quavoLixService null");
        }
    }

    public void saveSessionId(String id) {
        // The map works as a set: key and value are the same id, and saving a duplicate just
        // overwrites it.
        if (chatSessionIdMap == null) {
            chatSessionIdMap = new HashMap<String, String>();
        }
        chatSessionIdMap.put(id, id);
    }

    public boolean isSessionExist(String id) {
        if (chatSessionIdMap != null) {
            // false before any id has been saved, since the map does not exist yet.
            return chatSessionIdMap.containsKey(id);
        }
        return false;
    }

    /**
     * Filled by initShowMessageBoxActivity with five community activity class names;
     * canShowMessageBox returns true only for activities in this list.
     */
    private List<String> listActivityNotShowMessageBox = new ArrayList<String>();

    private void initShowMessageBoxActivity() {
        // Adds entries only while the list is empty, so repeated calls add no duplicates.
        if (listActivityNotShowMessageBox.size() <= 0) {
            listActivityNotShowMessageBox.add(CommunityBlockActivity.class.getName());
            listActivityNotShowMessageBox.add(TopicDetailActivity.class.getName());
            listActivityNotShowMessageBox.add(BlockDetailActivity.class.getName());
            listActivityNotShowMessageBox.add(EliteReviewActivity.class.getName());
            listActivityNotShowMessageBox.add(MyTopicFragmentActivity.class.getName());
        }
    }

    /**
     * 判断是否需要显示messagebox
     */
    private boolean canShowMessageBox(Activity context) {
        // An empty list gives false for every activity, so the box stays hidden until
        // initShowMessageBoxActivity has run.
        if (listActivityNotShowMessageBox == null || listActivityNotShowMessageBox.size() == 0)
            return false;

        boolean result = false;
        String nowClassName = context.getClass().getName();
        Use.trace(TAG,"topActivity：" + nowClassName);

        for (String className : listActivityNotShowMessageBox) {
            Use.trace(TAG,"className：" + className);
            // Compares full class names ignoring case; a subclass of a listed activity has its own
            // name and does not match.
            if (className.equalsIgnoreCase(nowClassName)) {
                result = true;
                break;
            }
        }

        return result;
    }


    /**
     * Written by initWMMessageBox and by the recount path of handleShowWmMessageBox, each of which
     * also saves it through UtilSaver; the no-recount path reads this cached value.
     */
    private int mUnReadCount = 0;

    public int getUnreadMsgCount() {
        return mUnReadCount;
    }

    /**
     * 初始化存储的消息盒子的未读数
     */
    public void initWMMessageBox(final Context context) {
        try {
            // The callback only stores and saves the count and does not switch to the UI thread,
            // since it touches no views.
            MsgController.getInstance(context.getApplicationContext()).queryUnreadMsgCount(1003,
                    new MsgController.OnCountListener() {
                        @Override
                        public void OnResult(int count, boolean hasUnread) {
                            mUnReadCount = count;
                            UtilSaver.setUnreadCount(context.getApplicationContext(), mUnReadCount);
                            Use.trace(TAG,"-->initWMMessageBox mUnReadCount" + mUnReadCount);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据bReCount刷新或者直接显示消息盒子
     *
     * @param bReCount     true 刷新后再显示，false 不刷新直接显示
     */
    public void handleShowWmMessageBox(final BaseActivity baseActivity, boolean bReCount) {
        try {
            Use.trace(TAG,"-->handleShowWmMessageBox mUnReadCount" + mUnReadCount + "-->bReCount:" + bReCount);
            // Fills the activity list first so canShowMessageBox can match anything.
            initShowMessageBoxActivity();
            // true queries a fresh count before deciding; false decides at once from the cached
            // mUnReadCount.
            if (bReCount) {
                MsgController.getInstance(baseActivity.getApplicationContext()).queryUnreadMsgCount(1003,
                        new MsgController.OnCountListener() {
                            @Override
                            public void OnResult(final int count, boolean hasUnread) {
                                // showBox and hideBox change views, so the decision is posted to
                                // the activity's UI thread.
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mUnReadCount = count;
                                            UtilSaver.setUnreadCount(baseActivity.getApplicationContext(), mUnReadCount);
                                            // Example: count 3 on TopicDetailActivity calls
                                            // showBox(3); count 3 on an activity not in the list
                                            // calls hideBox; count 0 calls hideBox anywhere.
                                            if (!canShowMessageBox(baseActivity)) {
                                                baseActivity.hideBox();
                                            } else if (count > 0) {
                                                baseActivity.showBox(count);
                                            } else {
                                                baseActivity.hideBox();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }
                        });
            } else {
                // Same decision as the recount path but with the cached count and without posting,
                // so this path runs on the caller's thread.
                if (mUnReadCount > 0) {
                    if (!canShowMessageBox(baseActivity)) {
                        baseActivity.hideBox();
                    } else {
                        baseActivity.showBox(mUnReadCount);
                    }
                } else {
                    baseActivity.hideBox();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏消息盒子
     */
    public void hideWmMessageBox(BaseActivity baseActivity) {
        try {
            // Hides unconditionally and leaves mUnReadCount unchanged, so a later call without
            // recount can show the box again.
            baseActivity.hideBox();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface OnSystemSettingResultListener {
        public void onResult(boolean success, long notifyShow, long notifyOpen, int notifyInNoticeBoard);
    }

    public interface OnSystemSwitchResultListener {
        /**
         * handleGetSwitchSetting passes either an empty string or Boolean false as object, so
         * implementations must not assume one type.
         */
        public void onResult(boolean success, Object object);
    }


    /**
     * Receives the bind result for FitnessService and writes the outer class's service field, so
     * every proxy method's behavior changes when it connects or disconnects.
     */
    private final class QuavoLixServiceConnection implements ServiceConnection {
        private Context mContext;

        /**
         * Keeps the context passed to startQuavoLixService, so the login after connecting uses the
         * caller's context.
         */
        public QuavoLixServiceConnection(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other type is ignored, leaving the field null and skipping the
            // login.
            if (service instanceof FitnessService.QuavoLixServiceBinder) {
                quavoLixService = ((FitnessService.QuavoLixServiceBinder) service).getService();
                Use.trace(TAG,"-->QuavoLixServiceConnection onServiceConnected");
                // Logs in through the shared singleton using the context kept from
                // startQuavoLixService.
                ApplicationController.getInstance().loginServer(mContext);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Use.trace(TAG,"-->MyServiceConnection onServiceDisconnected");
            // After this every proxy method falls back to its default until a new connection
            // arrives.
            quavoLixService = null;
        }

    }

}
