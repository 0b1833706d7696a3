/*
 * Int codes for message kinds: 1–5 for community messages, 101–104 for tasks and reminders, and
 * 200–201 for relation and chat.
 */
package com.velmefen.seeyou.ui.model;

public class MsgType {
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_SYSTEM_NOTIFY = 3;
    public static final int TYPE_TIP = 4;
    public static final int TYPE_ZAN = 5;

    public static final int TYPE_TASK = 101;
    public static final int TYPE_LOCAL_REMINDER = 102;
    public static final int TYPE_MY_REMINDER = 103;
    public static final int TYPE_ONCE_REMINDER = 104;

    public static final int TYPE_RELATION = 200;
    public static final int TYPE_CHAT = 201;

    // 计算消息红点
    public static final int TYPE_COUNT_MSG_TOPIC = 1000;// 圈子评论
    public static final int TYPE_COUNT_MSG_SYSTME_NOTIFY = 1001;// 圈子系统消息
    public static final int TYPE_COUNT_MSG_TOPIC_SYSTEM_NOTIFY = 1002;// 圈子所有系统消息
    public static final int TYPE_COUNT_MSG_ALL = 1003;// 圈子所有系统消息和评论

    /**
     * Together with 1000–1003, these pick what a red-dot count covers instead of naming a message
     * kind, and they sit far above the kind codes so the two never clash.
     */
    public static final int TYPE_COUNT_MSG = 10031;// 圈子所有系统消息和评论
    public static final int TYPE_COUNT_NOTIFY = 10032;// 通知消息
    public static final int TYPE_COUNT_MSG_ALL_INCLUDE_RED_DOT = 10030;// 圈子所有系统消息和评论以及红点

}
