/*
 * Turns push messages into status-bar notifications and remembers the ones shown, so they can
 * later be refreshed or cleared by push type. getInstance hands out one shared instance built on
 * the application context. showGeTuiNotification passes each message through the notify switch,
 * the per-topic block list and the 23:00 to 08:00 quiet window. It then builds the notification
 * with getNotificationBuilder and posts it under an id chosen from the message type. Each posted
 * notification is stored in listNotifyMode with its click intent and id, at most one entry per
 * pushType. updateMsgNotification reposts those entries, while clearNotifycationByType and
 * handleReceiveClearNotifycation remove them.
 */
package com.velmefen.fitness.component.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.ApplicationController;
import com.velmefen.fitness.component.controller.NotifySettingController;
import com.velmefen.fitness.persistence.model.NotifycationModel;
import com.velmefen.fitness.ui.activity.NotificationTranslucentActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicPushBlackListController;
import com.velmefen.seeyou.util.Use;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class NotificationControler {
    private static final String TAG = "NotificationControler";

    public static final int TYPE_REPEAT_ALL = 1001;

    public static final int TYPE_REPEAT_SINGLE_SHOT = 1002;

    public static final int TYPE_REPEAT_MISC = 1003;

    public static final int TYPE_GENERAL = 1002;

    public static final String DEFAULT_RINGTONE = "SYSTEM_RINGTONE";

    public static final String InternalRingtonePathHead = "internalringtone_";

    public static final int[] InternalRingtoneSheet = {1000, 1001, 1002, 1003};

    public static final String SPF_KEY_SOUND = "notification_sound";

    public static final String SPF_KEY_SOUND_TSK = "notification_sound_tsk";

    public static final String DEFAULT_REPEAT_ALL = "1:1:1:1:1:1:1";

    public static final String DEFAULT_REPEAT_NEVER = "0:0:0:0:0:0:0";

    private Context mContext;
    /**
     * Set on the first getInstance call and reused afterwards, so context arguments passed to
     * later calls are ignored.
     */
    private static NotificationControler mNotificationControler;
    /**
     * Its decimal text, "18", becomes the action string of every delete broadcast built in this
     * class.
     */
    public static final int TYPE_CLEAR_NOTIFYCATION = 18;
    private NotificationManager nm;

    private static List<Integer> listNotifycationChat = new ArrayList<Integer>();

    /**
     * Android reads a vibrate pattern as alternating wait and vibrate times in milliseconds: wait
     * 300, buzz 350, wait 300, buzz 350.
     */
    private static final long[] DEFAULT_VIBRATEPATTERN = {300, 350, 300, 350};

    private ArrayList<Integer> listId = new ArrayList<Integer>();

    /**
     * Records of posted notifications, at most one per pushType, because every add is guarded by
     * isNotifycationInList; kept only in memory.
     */
    private List<NotifycationMode> listNotifyMode = new ArrayList<NotifycationMode>();

    public NotificationControler(Context context) {
        this.mContext = context;
        nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    public static NotificationControler getInstance(Context mContext) {
        if (mNotificationControler == null) {
            // Keeps the application context rather than the caller's, so the long-lived shared
            // instance does not hold on to an Activity.
            mNotificationControler = new NotificationControler(mContext.getApplicationContext());
        }
        return mNotificationControler;
    }

    private Intent getNotifyIntent(NotifycationModel geTuiModelMsg) {

        return NotificationTranslucentActivity.getNotifyIntent(mContext.getApplicationContext(), geTuiModelMsg);
    }

    /**
     * 个推显示通知
     */
    public void showGeTuiNotification(NotifycationModel geTuiModelMsg, boolean hasSound) {
        boolean isLarge = true;
        try {
            // Copies the listed fields into a fresh model, so the stored entry keeps its values
            // when content and title are later overwritten on the caller's object; type and
            // msgModel are not copied.
            NotifycationMode notifycationMode = new NotifycationMode();
            notifycationMode.geTuiModelMsg = new NotifycationModel();
            notifycationMode.geTuiModelMsg.pushType = geTuiModelMsg.pushType;
            notifycationMode.geTuiModelMsg.id = geTuiModelMsg.id;
            notifycationMode.geTuiModelMsg.forum_id = geTuiModelMsg.forum_id;
            notifycationMode.geTuiModelMsg.push_title = geTuiModelMsg.push_title;
            notifycationMode.geTuiModelMsg.title = geTuiModelMsg.title;
            notifycationMode.geTuiModelMsg.content = geTuiModelMsg.content;
            notifycationMode.geTuiModelMsg.url = geTuiModelMsg.url;
            notifycationMode.geTuiModelMsg.data_type = geTuiModelMsg.data_type;
            notifycationMode.geTuiModelMsg.keyword = geTuiModelMsg.keyword;

            boolean isNotifyOpen = NotifySettingController.getInstance().isQuavolixNotifyOpen(mContext);
            if (!isNotifyOpen) {
                Use.trace(TAG, "showGeTuiNotification isQuavolixNotifyOpen：false");
                return;
            }
            // Only types 401 and 402 consult the topic block list; msgModel must be non-null here,
            // otherwise the outer catch swallows the exception and nothing is shown.
            if (geTuiModelMsg.type == 401 || geTuiModelMsg.type == 402) {
                // 话题已经关闭推送
                if (TopicPushBlackListController.getInstance().isClosedPush(mContext, geTuiModelMsg.msgModel.topic_id)) {
                    Use.trace(TAG, "话题已经关闭通知");
                    return;
                }
            }
            // With no-disturb on, anything later than 23:00:00 or earlier than 08:00:00 on the
            // current day is dropped; for example, 22:59 passes, while 23:30 and 07:45 return
            // early.
            boolean isNotDisturb = NotifySettingController.getInstance().isQuavolixNoDisturbOpen(mContext);
            if (isNotDisturb) {
                Calendar now = (Calendar) Calendar.getInstance()
                        .clone();
                Calendar calendarMax = (Calendar) Calendar.getInstance()
                        .clone();
                calendarMax.set(Calendar.HOUR_OF_DAY, 23);
                calendarMax.set(Calendar.MINUTE, 0);// 设置以分计
                calendarMax.set(Calendar.SECOND, 0);// 设置以秒计

                Calendar minMax = (Calendar) Calendar
                        .getInstance()
                        .clone();
                minMax.set(Calendar.HOUR_OF_DAY, 8);
                minMax.set(Calendar.MINUTE, 0);// 设置以分计
                minMax.set(Calendar.SECOND, 0);// 设置以秒计
                if (now.getTimeInMillis() > calendarMax.getTimeInMillis()) {
                    Use.trace(TAG, "在23点之后了，不进行通知");
                    return;
                } else if (now.getTimeInMillis() < minMax.getTimeInMillis()) {
                    Use.trace(TAG, "在8点之前了，不进行通知");
                    return;
                }
            }

            Intent notificationIntent = this.getNotifyIntent(geTuiModelMsg).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Truncating the millisecond clock to int gives a request code that differs per call,
            // so each PendingIntent is distinct and FLAG_UPDATE_CURRENT does not rewrite an
            // earlier notification's extras.
            int id = (int) System.currentTimeMillis();

            PendingIntent contentIntent = PendingIntent.getActivity(mContext, id, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notice = null;
            if (isLarge) {
                notice = getNotificationBuilder(TYPE_GENERAL, mContext.getResources().getString(R.string.app_name),
                        geTuiModelMsg.push_title, contentIntent).getNotification();

            } else {
                notice = getNotificationBuilder(1, mContext.getResources().getString(R.string.app_name),
                        geTuiModelMsg.push_title, contentIntent).getNotification();
            }

            Use.trace(TAG, "showGeTuiNotification type：" + geTuiModelMsg.pushType);

            // Switches on type, not pushType: 401 to 403 get fixed ids, so later messages of the
            // same family replace earlier ones in the status bar, while any other type gets a
            // random id and stacks.
            switch (geTuiModelMsg.type) {
                case 401:
                case 402:
                case 403:
                    Use.trace(TAG, "正处于消息页面参数为：" + ApplicationController.getInstance().isInMsgPage());
                    // While the message page is visible, the built notification is discarded and
                    // nothing is posted or stored.
                    if (ApplicationController.getInstance().isInMsgPage()) {// 正处于消息页面，不显示通知
                        Use.trace(TAG, "正处于消息页面，不显示通知");
                        return;
                    }
                    Use.trace(TAG, "geTuiModel url:" + geTuiModelMsg.url);

                    notifycationMode.notificationMsg = notice;
                    notifycationMode.pendingIntentMsg = contentIntent;

                    // Overwrites the caller's model, not the stored copy: content becomes
                    // push_title and title becomes the app name.
                    geTuiModelMsg.content = geTuiModelMsg.push_title;
                    geTuiModelMsg.title = mContext.getResources().getString(R.string.app_name);

                    // The id is a String hash: types 401 and 402 both use "4000".hashCode() and
                    // share one slot, and clearNotifycationByType(4000) computes the same hash and
                    // cancels it.
                    int typeId = 0;
                    if (geTuiModelMsg.type == 401 || geTuiModelMsg.type == 402) {
                        typeId = String.valueOf(4000).hashCode();

                    } else if (geTuiModelMsg.type == 403) {
                        typeId = String.valueOf(403).hashCode();

                    } else {
                        typeId = String.valueOf(geTuiModelMsg.pushType).hashCode();
                    }

                    // 点击清除本地的通知
                    Intent clearNids = new Intent(TYPE_CLEAR_NOTIFYCATION + "");
                    clearNids.putExtra("gettui_type", geTuiModelMsg.pushType);
                    clearNids.putExtra("gettui_id", geTuiModelMsg.id);
                    notice.deleteIntent = PendingIntent.getBroadcast(mContext, id, clearNids, 0);
                    nm.notify(typeId, notice);
                    notifycationMode.showId = typeId;

                    // Only the first notification of a pushType is remembered; later ones are
                    // posted but not stored, so updateMsgNotification keeps working with the first
                    // entry's id and intent.
                    if (!this.isNotifycationInList(geTuiModelMsg.pushType)) {
                        // 不在列表中，进行添加
                        Use.trace(TAG, "不在列表中，进行添加");
                        listNotifyMode.add(notifycationMode);
                    } else {
                        Use.trace(TAG, "已经在列表中，不添加");
                    }
                    break;
                default:
                    // Math.random() times 10000, rounded up, gives 0 to 10000; for example,
                    // 0.12345 becomes 1234.5, then 1235, and the id is the hash of "1235". Equal
                    // draws give equal ids, and the newer notification replaces the older.
                    double t = 0;
                    t = Math.random();
                    t = t * 10000;
                    int showId = String.valueOf((int) Math.ceil(t)).hashCode();

                    // 点击清除本地的通知
                    Intent clearNid = new Intent(TYPE_CLEAR_NOTIFYCATION + "");
                    clearNid.putExtra("gettui_type", geTuiModelMsg.pushType);
                    clearNid.putExtra("gettui_id", geTuiModelMsg.id);
                    notice.deleteIntent = PendingIntent.getBroadcast(mContext, id, clearNid, 0);

                    nm.notify(showId, notice);
                    notifycationMode.showId = showId;

                    notifycationMode.notificationMsg = notice;
                    notifycationMode.pendingIntentMsg = contentIntent;

                    if (!this.isNotifycationInList(geTuiModelMsg.pushType)) {
                        listNotifyMode.add(notifycationMode);
                    }

                    break;
            }

        } catch (Exception e) {
            // Any exception is only printed, and the message is then not shown.
            e.printStackTrace();
        }

    }

    /**
     * 点击消息触发的通知
     */
    void updateMsgNotification(int msgType, String title, String content) {
        try {
            // Does nothing while the message page is visible. Otherwise it reposts every stored
            // entry whose pushType equals msgType under that entry's showId. This replaces the
            // visible notification with new title and text, clears the sound field and attaches a
            // fresh delete intent.
            if (!ApplicationController.getInstance().isInMsgPage()) {
                for (NotifycationMode notifycationMode : listNotifyMode) {
                    Use.trace(TAG, "--->notifycationMode.geTuiModelMsg.type:" + notifycationMode.geTuiModelMsg.pushType);
                    if (notifycationMode.geTuiModelMsg.pushType == msgType) {

                        // recoverBuilder restores a builder from the stored notification, so icon,
                        // vibration and the other settings carry over; only title, text and click
                        // intent change.
                        notifycationMode.notificationMsg = Notification.Builder.recoverBuilder(mContext, notifycationMode.notificationMsg).setContentTitle(title).setContentText(content)
                                .setContentIntent(notifycationMode.pendingIntentMsg).build();
                        notifycationMode.notificationMsg.sound = null;
                        int showId = notifycationMode.showId;

                        Intent intent = new Intent(TYPE_CLEAR_NOTIFYCATION
                                + "");
                        intent.putExtra("gettui_type", msgType);
                        intent.putExtra("gettui_id", notifycationMode.geTuiModelMsg.id);
                        int id = (int) System.currentTimeMillis();
                        notifycationMode.notificationMsg.deleteIntent = PendingIntent
                                .getBroadcast(mContext, id, intent, 0);

                        nm.notify(showId,
                                notifycationMode.notificationMsg);
                        Use.trace(TAG, "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan on pushType; its result keeps listNotifyMode at one entry per pushType.
     */
    private boolean isNotifycationInList(int type) {
        boolean isInList = false;
        for (NotifycationMode notifycationMode : listNotifyMode) {
            if (notifycationMode.geTuiModelMsg.pushType == type) {
                Use.trace(TAG, "isNotifycationInList type：已经存在");
                isInList = true;
                break;
            }
        }
        if (!isInList) {
            Use.trace(TAG, "isNotifycationInList type：不存在");
        }
        return isInList;
    }

    /**
     * 根据类型清空通知
     */
    public void clearNotifycationByType(int type) {
        try {
            // First cancels the id a 401 to 403 style notification would get, the hash of the
            // type's decimal text. It then cancels the stored showIds of entries with this
            // pushType, which also covers random ids. Removal goes through the iterator to avoid
            // ConcurrentModificationException.
            int showId = String.valueOf(type).hashCode();
            if (nm != null) {
                nm.cancel(showId);
            }
            for (Iterator<NotifycationMode> iterator = listNotifyMode.iterator(); iterator.hasNext();) {
                NotifycationMode notifycationMode = iterator.next();
                if (notifycationMode.geTuiModelMsg.pushType == type) {
                    cancleNotifycation(notifycationMode.showId);
                    iterator.remove();
                    Use.trace(TAG, "clearNotifycationByType 清除type：" + type);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理状态栏通知的清除
     */
    public void handleReceiveClearNotifycation(Intent intent) {
        try {
            // Missing extras read as 0, so an intent without gettui_type only removes entries
            // whose pushType is 0; only the list changes, since the user has already dismissed the
            // notification.
            int type = intent.getIntExtra("gettui_type", 0);
            int id = intent.getIntExtra("gettui_id", 0);
            Use.trace(TAG, "handleReceiveClearNotifycation type:" + type);
            Use.trace(TAG, "handleReceiveClearNotifycation id:" + id);

            for (Iterator<NotifycationMode> iterator = listNotifyMode.iterator(); iterator.hasNext();) {
                NotifycationMode notifycationMode = iterator.next();
                if (notifycationMode.geTuiModelMsg.pushType == type) {
                    iterator.remove();
                    Use.trace(TAG, "handleReceiveClearNotifycation 清除type：" + type);
                }
            }
            switch (type) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancleNotifycation(int notificationId) {
        if (nm != null) {
            nm.cancel(notificationId);
        }
    }

    @SuppressWarnings("deprecation")
    private NotificationCompat.Builder getNotificationBuilder(int notificationType, String title, String content,
            PendingIntent contentIntent) {
        NotificationCompat.Builder builder = null;
        try {
            builder = new NotificationCompat.Builder(mContext).setAutoCancel(true)
                    .setSmallIcon(R.drawable.icon_quavolix).setWhen(System.currentTimeMillis())
                    .setContentTitle(title).setContentText(content).setContentIntent(contentIntent);
            // 新消息的提示音
            Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(ringtoneUri);

            // 通知震动
            if (NotifySettingController.getInstance().isNotificationZhendongOpen(mContext)) {
                builder.setVibrate(DEFAULT_VIBRATEPATTERN);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder;
    }

    /**
     * Record of one posted notification: the Notification and click intent needed to repost it, a
     * model copy whose pushType keys lookups, and the id it was posted under.
     */
    private class NotifycationMode {
        private Notification notificationMsg;
        private PendingIntent pendingIntentMsg;
        private NotifycationModel geTuiModelMsg;
        private int showId;

        public NotifycationMode() {
            geTuiModelMsg = new NotifycationModel();
        }

    }
}
