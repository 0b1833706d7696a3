/*
 * Starts the topic detail screen, or builds an intent for it, packing the topic id, block id and a
 * flag into extras for TopicDetailActivity to read.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.util.StringUtil;

/**
 * 话题详情页的启动入口
 */
public class TopicDetailNewActivity extends TopicDetailActivity {

    /**
     * 进入话题详情页，并注册回调
     *
     * @param bFromBlock 是否从圈子进入
     * @param listener 回调
     */
    public static void enterActivity(Context context, String topic_id, int gid, boolean bFromBlock, onTopicListener listener) {
        // The listener goes into a static field, so each call replaces the listener registered by
        // the previous call.
        mListener = listener;
        Intent intent = new Intent();
        intent.putExtra("topic_id", StringUtil.getInt(topic_id));
        intent.putExtra("block_id", gid);
        intent.putExtra("from_block", bFromBlock);
        // Required because the given context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, TopicDetailNewActivity.class);
        context.startActivity(intent);
    }

    /**
     * 通知栏进入时使用的Intent
     *
     * @param isAppInBg 应用是否在后台
     */
    public static Intent getNotifyIntent(Context activity, String stopic_id, int block_id, boolean isAppInBg) {
        Intent intent = new Intent();
        intent.putExtra("topic_id", StringUtil.getInt(stopic_id));
        intent.putExtra("block_id", block_id);
        // Unlike enterActivity, no "from_block" extra is set; "is_app_bg" is sent instead, and the
        // caller launches the returned intent.
        intent.putExtra("is_app_bg", isAppInBg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(activity, TopicDetailNewActivity.class);
        return intent;
    }
}
