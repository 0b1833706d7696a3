package com.velmefen.fitness.component.controller;

import android.content.Context;

import com.velmefen.fitness.component.database.MyMsgDatabase;
import com.velmefen.fitness.persistence.model.MsgModel;
import com.velmefen.seeyou.util.ExtendOperationController;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.Pref;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class MsgController {

    private String TAG = "MyMsgController";
    private List<MsgModel> listMsg;//消息数据
    private List<MsgModel> listNotify;//通知数据
    private int mCode = 0;
    private Context mContext;
    private MyMsgDatabase msgDatabase;
    private static MsgController mInstance;
    private Timer timerLocalReminder;
    private static final String LOCAL_REMINDER_FILE="local_reminder_file_";// 本地任务提醒本地缓存的文件
    private static final String Tips_REMINDER_FILE="tips_reminder_file_";// 本地贴士提醒本地缓存的文件
    private boolean bFirstRegisterIn = false;

    public MsgController(Context context) {
        mContext = context.getApplicationContext();
        if (msgDatabase == null) {
            msgDatabase = new MyMsgDatabase(mContext);
        }
        if (listMsg == null) {
            listMsg = new ArrayList<>();
        }

        if (listNotify == null) {
            listNotify = new ArrayList<>();
        }
    }

    public static MsgController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MsgController(context.getApplicationContext());
        }
        return mInstance;
    }
    public boolean isShowDisturbPromotionOpen() {
        return Pref.getBoolean(mContext, "is_show_msg_disturb_status_open", false);
    }
    public void setShowDisturbPromotionOpen(boolean b) {
        Pref.saveBoolean(mContext, "is_show_msg_disturb_status_open", b);
    }
    public boolean isShowDisturbPromotionClose() {
        return Pref.getBoolean(mContext, "is_show_msg_disturb_status_close", false);
    }
    public void setShowDisturbPromotionClose(boolean b) {
        Pref.saveBoolean(mContext, "is_show_msg_disturb_status_close", b);
    }

    /**
     * 排序消息
     *
     * @param list
     * @return
     */
    private List<MsgModel> sortList(List<MsgModel> list, final boolean bAsc) {
        Collections.sort(list, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return bAsc ? ((MsgModel) lhs).getCalendar().getTime().compareTo(((MsgModel) rhs).getCalendar().getTime()) : ((MsgModel) rhs).getCalendar().getTime().compareTo(
                        ((MsgModel) lhs).getCalendar().getTime());
            }
        });
        return list;
    }

    public boolean updateMsgModelByType(Context context, MsgModel model) {

        boolean flag = false;
        try {
            flag = msgDatabase.updateMsgModelByType(model, null, UserController.getInstance().getUserId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean updateRelation(Context m, boolean isFollow, int id) {

        boolean flag = false;
        try {
            flag = msgDatabase.updateRelationStatus(isFollow, id, UserController.getInstance().getUserId(m));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    public boolean updateMsgDone(MsgModel msgModel, int userId) {
        return msgDatabase.updateMsgModel(msgModel, userId);

    }

    public boolean deleteMsgModel(Context m, MsgModel model) {

        boolean flag = false;
        try {
            flag = msgDatabase.deleteMsgModel(UserController.getInstance().getUserId(m), model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获取缓存的消息列表
     *
     * @param userId
     * @return
     */
    public List<MsgModel> getListFromMsgCache(int userId) {

        List<MsgModel> list = msgDatabase.queryMsgModelListByUserId(userId);


        return filterMsgModel(list);
    }

    /**
     * @param my_userId
     * @return 将相关的通知消息置为已读
     */
    public boolean updateAllMsgRead(int my_userId) {

        return msgDatabase.updateAllMsgRead(my_userId);
    }

    /**
     * 获取缓存的通知列表
     *
     * @param userId
     * @return
     */
    public List<MsgModel> getListNotifyFromCache(int userId) {

        List<MsgModel> list = msgDatabase.queryMsgModelListByUserId(userId, 403);
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list = sortList(list, true);
        }
        return list;
    }

    private boolean isRepeatTopicOrReply(MsgModel msgModel, List<MsgModel> listTopicAndReply) {

        try {

            for (MsgModel m : listTopicAndReply) {
                if (m.topic_id == msgModel.topic_id) {
                    if (m.type == 402 || m.type == 401) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 过滤选出相应的消息
     *
     * @param list
     * @return
     */
    private List<MsgModel> filterMsgModel(List<MsgModel> list) {

        try {
            if (list == null) {
                list = new ArrayList<>();
            } else {
                Use.trace(TAG, "得到本地数据大小为:" + list.size());
                Iterator<MsgModel> iter = list.iterator();
                List<MsgModel> listNotify = new ArrayList<>();
                List<MsgModel> listTopicAndReply = new ArrayList<>();
                int notifyUpdates = 0;

                while (iter.hasNext()) {

                    MsgModel model = iter.next();

                    if (model.type == 403) {
                        notifyUpdates = notifyUpdates + model.updates;
                        listNotify.add(model);
                        iter.remove();
                    }

                    if (model.type == 402 || model.type == 401) {

                        if (isRepeatTopicOrReply(model, listTopicAndReply)) {
                            iter.remove();
                        } else {
                            listTopicAndReply.add(model);
                        }

                    }
                }
                Use.trace(TAG, "等到通知列表大小为:" + listNotify.size() + "未读数目为：" + notifyUpdates);
                if (listNotify.size() > 0) {

                    MsgModel newestNotifyMsgModel = sortList(listNotify, false).get(0);
                    newestNotifyMsgModel.updates = notifyUpdates;
                    list.add(newestNotifyMsgModel);
                }
                if (list != null) {
                    list = sortList(list, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            list = new ArrayList<>();
        }
        return list;

    }

    /**
     * 过滤选择通知消息
     *
     * @param list
     * @return
     */
    private List<MsgModel> filterNotifyModel(List<MsgModel> list) {

        try {
            if (list == null) {
                list = new ArrayList<>();
            } else {
                Use.trace(TAG, "得到本地数据大小为:" + list.size());
                Iterator<MsgModel> iter = list.iterator();

                List<MsgModel> listNotify = new ArrayList<>();
                int notifyUpdates = 0;

                while (iter.hasNext()) {

                    MsgModel model = iter.next();
                    Use.trace(TAG, "updates:" + model.updates + "类型是：" + model.type + "--->内容：" + model.content + "-->forum_name:" + model.forum_name + "-->头像地址：" + model.userModel
                            .avatarModel.small + "-->时间：" + model.update_date + "-->msg1："
                            + model.msg1);
                    if (model.type == 403) {
                        notifyUpdates = notifyUpdates + model.updates;
                        listNotify.add(model);
                        iter.remove();
                    }

                    if (model.type == 401 || model.type == 402) {

                        iter.remove();
                    }
                }
                Use.trace(TAG, "等到通知列表大小为:" + listNotify.size() + "未读数目为：" + notifyUpdates);
                if (listNotify.size() > 0) {

                    MsgModel newestNotifyMsgModel = sortList(listNotify, false).get(0);
                    newestNotifyMsgModel.updates = notifyUpdates;
                    Use.trace(TAG, "+-->newestNotifyMsgModel forum_name:" + newestNotifyMsgModel.forum_name);
                    list.add(newestNotifyMsgModel);
                }
                if (list != null) {
                    list = sortList(list, false);
                }
            }
        } catch (

                Exception e

                )

        {
            e.printStackTrace();

            list = new ArrayList<>();
        }
        return list;

    }

    public List<MsgModel> getMsgList() {
        return listMsg;
    }

    public List<MsgModel> getNotifyList() {
        return listNotify;
    }


    public int getCode() {
        return mCode;
    }

    /**
     * 将消息添加或更新到数据库缓存
     *
     * @param context
     * @param model
     * @param bUpdateNotify
     */
    public void addMsgToCache(final Context context, final MsgModel model, boolean bUpdateNotify) {
        ThreadUtil threadUtil = new ThreadUtil();

        threadUtil.addTask(context, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                int userId = UserController.getInstance().getUserId(context);
                MsgModel resultModel = msgDatabase.hasMsgModel(model, userId);
                if (resultModel == null) {
                    // 没有该消息
                    Use.trace(TAG, "该消息不存在，添加到数据库");
                    if (msgDatabase.addMsgModel(model, userId) > 0) {
                        Use.trace(TAG, "添加消息成功");
                    }
                } else {
                    // 如果已存在消息，该消息为点赞，回复，则删除该消息再插入
                    if (model.type == 401 || model.type == 402) {
                        if (msgDatabase.deleteMsgModel(userId, resultModel)) {
                            Use.trace(TAG, "移除消息成功");
                            model.updates += resultModel.updates;
                            if (msgDatabase.addMsgModel(model, userId) > 0) {
                                Use.trace(TAG, "添加消息成功");
                            }
                        }
                    } else {

                        // 已存在消息，进行更新
                        Use.trace(TAG, "该消息已存在，进行更新数据库");
                        model.updates += resultModel.updates;
                        if (msgDatabase.updateMsgModelByType(model, resultModel, userId)) {
                            Use.trace(TAG, "更新消息成功");
                        }
                    }
                }

                return model;
            }

            @Override
            public void onFinish(Object result) {

                MsgModel model = (MsgModel) result;
                if ((model) != null) {

                    Use.trace(TAG, "---->" + model.type);
                    ExtendOperationController.getInstance().doNotificationExtendOperation(-701, "");
                }
            }
        });


    }

    /**
     * 查询未读消息数
     *
     * @param type
     */
    public void queryUnreadMsgCount(final int type, final OnCountListener listener) {
        try {

            ThreadUtil.addTaskForCommunity(mContext, true, "", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    try {
                        if (msgDatabase != null) {
                            int userId = UserController.getInstance().getUserId(mContext);

                            List<MsgModel> listModel = msgDatabase.queryMsgModelListByUserId(userId);
                            if (listModel != null && listModel.size() != 0) {

                                int count = 0;
                                if (type == 1000) {
                                    for (MsgModel msgModel : listModel) {

                                        if (msgModel.type == 402) {
                                            count += msgModel.updates;
                                        }
                                        if (msgModel.type == 401) {
                                            count += msgModel.updates;
                                        }
                                        Use.trace(TAG, "TYPE:" + msgModel.type + "-->updates:" + msgModel.updates);
                                    }
                                } else if (type == 1001) {
                                    for (MsgModel msgModel : listModel) {

                                        if (msgModel.type == 403) {
                                            count += msgModel.updates;
                                        }
                                    }
                                } else if (type == 1002) {

                                    for (MsgModel msgModel : listModel) {
                                        if (msgModel.type == 402) {
                                            count += msgModel.updates;
                                        }
                                        if (msgModel.type == 401) {
                                            count += msgModel.updates;
                                        }
                                        if (msgModel.type == 403) {
                                            count += msgModel.updates;
                                        }
                                    }
                                }else if(type==10031){

                                    for (MsgModel msgModel : listModel) {
                                        if (msgModel.type == 402) {
                                            count += msgModel.updates;
                                        }
                                        if (msgModel.type == 401) {
                                            count += msgModel.updates;
                                        }

                                    }
                                } else if (type == 1003 || type == 10030) {
                                    for (MsgModel msgModel : listModel) {
                                        Use.trace(TAG, "TYPE:" + msgModel.type + "-->updates:" + msgModel.updates + "-->count:" + count);
                                        if (msgModel.type == 402) {
                                            count += msgModel.updates;
                                        }
                                        if (msgModel.type == 401) {
                                            count += msgModel.updates;
                                        }
                                        if (msgModel.type == 403) {
                                            count += msgModel.updates;
                                        }
                                    }
                                    Use.trace(TAG, "查询未读数目类型为：" + type + "-->结果为：count" + count);
                                }

                                return count;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }
                    return 0;
                }

                @Override
                public void onFinish(Object o) {

                    int count = (int) o;
                    if (listener != null) {

                        listener.OnResult(count, false);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLocalReminderUserId() {
        try {
            List<MsgModel> listResult = (List<MsgModel>) FileUtil.getObjectFromLocal(mContext, LOCAL_REMINDER_FILE + 0);

            addLocalReminderModel(listResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到我的本地提醒
     *
     * @return
     */
    public List<MsgModel> getMyLocalReminder() {

        String filename = LOCAL_REMINDER_FILE + UserController.getInstance().getUserId(mContext);

        List<MsgModel> listResult = (List<MsgModel>) FileUtil.getObjectFromLocal(mContext, filename);
        if (listResult == null) {
            listResult = new ArrayList<>();
        }
        Use.trace(TAG, "getMyLocalReminder 文件名为：" + filename + "  获取大小为：" + listResult.size());
        return listResult;
    }

    private void addRelationMsg(List<MsgModel> listMsg) {
        try {
            if (listMsg == null || listMsg.size() == 0) {
                return;
            }

            for (MsgModel msgModel : listMsg) {
                int userId = UserController.getInstance().getUserId(mContext);

                // 删除已存在的关注消息   ，通过用户userid
                msgDatabase.deleteRelationIfExist(msgModel, userId);

                if (msgDatabase.addMsgModel(msgModel, userId) > 0) {
                    Use.trace(TAG, "添加关注消息成功" + "-->userId:" + msgModel.userModel.strUserId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addOrUpdateChatModel(MsgModel msgModel) {
        try {

            // 添加或更新消息
            int userId = UserController.getInstance().getUserId(mContext);

            MsgModel lastModel = msgDatabase.hasMsgModel(msgModel, userId);
            if (lastModel == null && !StringUtil.isNull(msgModel.msg2)) {

                msgDatabase.addMsgModel(msgModel, userId);
            } else {
                if (lastModel != null) {

                    msgModel.updates = msgModel.updates + lastModel.updates;
                    msgDatabase.updateMsgModel(msgModel, userId);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addOrUpdateChatModel(List<MsgModel> listModel) {
        try {
            if (listModel != null) {

                for (MsgModel model : listModel) {

                    // 添加或更新消息
                    int userId = UserController.getInstance().getUserId(mContext);

                    MsgModel lastModel = msgDatabase.hasMsgModel(model, userId);
                    if (lastModel == null && !StringUtil.isNull(model.msg2)) {

                        model.updates = 1;
                        msgDatabase.addMsgModel(model, userId);
                    } else {
                        if (lastModel != null) {

                            model.updates = lastModel.updates + 1;
                            msgDatabase.updateMsgModel(model, userId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否添加过首个机器人
     *
     * @return
     */
    private boolean isAddFirstRobot() {
        return Pref.getBoolean(mContext, "is_first_robot_" + UserController.getInstance().getUserId(mContext), false);
    }

    /**
     * 设置是否添加过首个机器人
     */
    private void setAddFirstRobot(boolean b) {
        Pref.saveBoolean(mContext, "is_first_robot_" + UserController.getInstance().getUserId(mContext), b);
    }

    /**
     * 根据消息会话Id清除消息未读数
     *
     * @param session_id
     */
    public void clearUnreadBySessionId(String session_id) {
        Use.trace(TAG, "--->clearUnreadBySessionId:" + session_id);
        int userId = UserController.getInstance().getUserId(mContext);
        if (msgDatabase.hasUnreadInSession(userId, session_id)) {
            msgDatabase.updateChatReaded(userId, session_id);
            ExtendOperationController.getInstance().doNotificationExtendOperation(-701, "");
        }
    }

    /**
     * 删除类型为会话列表的会话
     */
    public void deleteChatSession(String sessionId) {
        try {
            int userId = UserController.getInstance().getUserId(mContext);
            msgDatabase.deleteChatSession(userId, sessionId);
            ExtendOperationController.getInstance().doNotificationExtendOperation(-701, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateChatSeesionAsEmpty(String sessionId) {
        try {
            int userId = UserController.getInstance().getUserId(mContext);
            msgDatabase.updateChatSessionContentEmpty(userId, sessionId);
            ExtendOperationController.getInstance().doNotificationExtendOperation(-701, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteRelation(MsgModel msgmodel) {
        try {
            int userId = UserController.getInstance().getUserId(mContext);
            msgDatabase.deleteRelationIfExist(msgmodel, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加本地提醒模型
     *
     * @param msgModel
     */
    private void addLocalReminderModel(MsgModel msgModel) {

        try {

            String filename = LOCAL_REMINDER_FILE + UserController.getInstance().getUserId(mContext);


            List<MsgModel> listResult = getMyLocalReminder();

            if (listResult == null) {
                listResult = new ArrayList<>();
            }
            listResult.add(msgModel);

            FileUtil.saveObjectToLocal(mContext, listResult, filename);

            Use.trace(TAG, "addLocalReminderModel 文件名为：" + filename + "  保存大小为：" + listResult.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加本地提醒模型
     *
     * @param listResult
     */
    private void addLocalReminderModel(List<MsgModel> listResult) {

        try {
            if (listResult == null) {
                listResult = new ArrayList<>();
            }

            FileUtil.saveObjectToLocal(mContext, listResult, LOCAL_REMINDER_FILE + UserController.getInstance().getUserId(mContext));

            Use.trace(TAG, "保存到本地提醒大小为：" + listResult.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否已经删除某条本地提醒
     *
     * @return
     */
    private boolean isDeleted(Context m, int uniqueid) {
        boolean flag = true;
        try {
            String key = "local_reminder_" + uniqueid + "_" + UserController.getInstance().getUserId(m);
            Use.trace(TAG, " isDeleted  key:" + key);
            flag = Pref.getBoolean(m, key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 设置某条本地提醒，不再显示
     */
    private void setDeleted(Context m, int uniqueid) {
        try {

            String key = "local_reminder_" + uniqueid + "_" + UserController.getInstance().getUserId(m);

            Use.trace(TAG, " set setDeleted key:" + key);
            Pref.saveBoolean(m, key, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFirstRegisterIn(boolean b) {
        this.bFirstRegisterIn = b;

    }

    public void stopLocalReminder() {
        try {
            Use.trace(TAG, "停止本地提醒的 定时器");
            if (timerLocalReminder != null) {
                timerLocalReminder.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加或更新任务提醒
     *
     * @param msgModel
     */

    public void updateTaskReminderInMsgList(MsgModel msgModel) {
        try {

            Use.trace(TAG, "updateTaskReminderInMsgList 未读数" + msgModel.updates + "任务id:" + msgModel.topic_id);
            List<MsgModel> listResult = msgDatabase.queryMsgModelListByUserId(UserController.getInstance().getUserId(mContext), 101);
            if (listResult != null && listResult.size() != 0) {
                Use.trace(TAG, "存在任务提醒，数据大小为：" + listResult.size());

                boolean isExist = false;
                for (MsgModel model : listResult) {
                    if (model.topic_id == msgModel.topic_id) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    Use.trace(TAG, "不存在任务：" + msgModel.topic_id + " 进行新增");

                    msgDatabase.addMsgModel(msgModel, UserController.getInstance().getUserId(mContext));
                } else {
                    Use.trace(TAG, "存在任务提醒，进行插入，内容为：" + msgModel.content + " 时间为：" + msgModel.getCalendar().getTime().toString());
                    boolean flag = msgDatabase.updateMsgModelByType(msgModel, null, UserController.getInstance().getUserId(mContext));

                    if (flag) {
                        Use.trace(TAG, "更新成功");
                    }
                }

            } else {
                Use.trace(TAG, "不存在任务提醒，进行插入，内容为：" + msgModel.content + " 时间为：" + msgModel.getCalendar().getTime().toString());
                if (msgDatabase.addMsgModel(msgModel, UserController.getInstance().getUserId(mContext)) > 0) {
                    Use.trace(TAG, "插入成功");
                }
            }

            getInstance(mContext).setTaskPromotion(mContext, true);

            ExtendOperationController.getInstance().doNotificationExtendOperation(-701, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新id为taskId的任务提醒为已读
     *
     * @param taskId
     */
    public void updateTaskReminderReaded(int taskId) {
        try {

            Use.trace(TAG, "updateTaskReminderReaded 任务id:" + taskId);

            List<MsgModel> listReminder = msgDatabase.queryMsgModelListByUserId(UserController.getInstance().getUserId(mContext), 101);

            if (listReminder != null && listReminder.size() > 0) {
                for (MsgModel reminder :
                        listReminder) {
                    if (reminder.topic_id == taskId) {
                        reminder.updates = 0;
                        msgDatabase.updateMsgModelByType(reminder, null, UserController.getInstance().getUserId(mContext));
                    }
                }
                ExtendOperationController.getInstance().doNotificationExtendOperation(-701, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 得到我的tips任务提醒
     *
     * @return
     */
    public List<MsgModel> getMyTipsReminder() {

        String filename = Tips_REMINDER_FILE + UserController.getInstance().getUserId(mContext);

        List<MsgModel> listResult = (List<MsgModel>) FileUtil.getObjectFromLocal(mContext, filename);
        if (listResult == null) {
            listResult = new ArrayList<>();
        }

        return listResult;
    }

    /**
     * 添加tip提醒模型
     *
     * @param msgModel
     */
    public void addTipsReminderModel(MsgModel msgModel) {

        try {
            List<MsgModel> listResult = getMyTipsReminder();
            if (listResult == null) {
                listResult = new ArrayList<>();
            }

            boolean isCun = false;
            for (MsgModel model : listResult) {

                if (model.forum_id == msgModel.forum_id) {
                    isCun = true;
                }
            }
            if (!isCun) {
                listResult.add(msgModel);

                FileUtil.saveObjectToLocal(mContext, listResult, Tips_REMINDER_FILE + UserController.getInstance().getUserId(mContext));

                Use.trace(TAG, "保存到贴士提醒大小为：" + listResult.size());

                List<MsgModel> msgModels = msgDatabase.queryMsgModelListByUserId(UserController.getInstance().getUserId(mContext), 4);
                if (msgModels == null || msgModels.size() == 0) {
                    Use.trace(TAG, "没有消息列表，进行添加：时间为现在");
                    msgModel.updates = 1;
                    msgModel.type = 4;
                    msgModel.setCalendar(Calendar.getInstance());
                    msgDatabase.addMsgModel(msgModel, UserController.getInstance().getUserId(mContext));
                } else {
                    Use.trace(TAG, "有消息列表，进行更新，时间为：" + msgModel.update_date);
                    msgModel.updates = 0;
                    msgModel.type = 4;

                    msgDatabase.updateMsgModelByType(msgModel, null, UserController.getInstance().getUserId(mContext));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新tip提醒模型
     *
     * @param update      未读数
     * @param tipCategoryId 文件名类别id
     */
    public void updateTipsReminder(int tipCategoryId, int update) {

        try {
            List<MsgModel> listResult = getMyTipsReminder();
            if (listResult == null) {
                listResult = new ArrayList<>();
            }

            for (MsgModel model : listResult) {

                if (model.forum_id == tipCategoryId) {

                    model.updates = update;

                }
            }

            FileUtil.saveObjectToLocal(mContext, listResult, Tips_REMINDER_FILE + UserController.getInstance().getUserId(mContext));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeTipsRiminderModel(int tipCategoryId) {
        try {


            Use.trace(TAG, "enter removeTipsRiminderModel list size:");
            List<MsgModel> list = getMyTipsReminder();
            if (list != null) {
                Use.trace(TAG, "removeTipsRiminderModel list size:" + list.size());
                for (MsgModel model :
                        list) {
                    if (model.forum_id == tipCategoryId) {
                        list.remove(model);
                        break;
                    }
                }
            }
            Use.trace(TAG, "removeTipsRiminderModel list size after remove:" + list.size());
            addTipsReminderModel(list);
            if (list.size() == 0) {
                // 删除贴士消息列表
                MsgModel msgModel = new MsgModel();
                msgModel.type = 4;
                msgDatabase.deleteMsgModelByType(UserController.getInstance().getUserId(mContext), msgModel);
                ExtendOperationController.getInstance().doNotificationExtendOperation(-701, "");
                Use.trace(TAG, "-->removeTipsRiminderModel tipCategoryId:" + tipCategoryId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加tip提醒模型
     *
     * @param list
     */
    private void addTipsReminderModel(List<MsgModel> list) {
        try {
            List<MsgModel> listResult = list;
            if (listResult == null) {
                listResult = new ArrayList<>();
            }

            FileUtil.saveObjectToLocal(mContext, listResult, Tips_REMINDER_FILE + UserController.getInstance().getUserId(mContext));

            Use.trace(TAG, "保存到贴士提醒大小为：" + listResult.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空tip提醒模型
     */
    void clearTipsReminderModel() {
        try {
            List<MsgModel> listResult = new ArrayList<>();

            FileUtil.saveObjectToLocal(mContext, listResult, Tips_REMINDER_FILE + UserController.getInstance().getUserId(mContext));

            Use.trace(TAG, "保存 贴士提醒大小为：" + listResult.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasTaskPromotion(Context mContext) {
        return Pref.getBoolean(mContext, "has_task_promotion_" + UserController.getInstance().getUserId(mContext), false);
    }

    public void setTaskPromotion(Context mContext, boolean b) {
        Pref.saveBoolean(mContext, "has_task_promotion_" + UserController.getInstance().getUserId(mContext), b);
    }

    public interface OnCountListener {
        void OnResult(int count, boolean isMain);
    }

}
