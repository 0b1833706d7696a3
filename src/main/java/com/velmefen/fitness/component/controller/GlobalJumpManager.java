package com.velmefen.fitness.component.controller;

import android.content.Context;
import android.content.Intent;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.listener.IGlobalJumpListener;
import com.velmefen.fitness.persistence.model.GlobalJumpModel;
import com.velmefen.fitness.ui.activity.BindingActivity;
import com.velmefen.fitness.ui.activity.FeedBackActivity;
import com.velmefen.fitness.ui.activity.FitnessHomeActivity;
import com.velmefen.fitness.ui.activity.LoginActivity;
import com.velmefen.fitness.ui.activity.MsgFragmentActivity;
import com.velmefen.fitness.ui.activity.NotifycationSettingsActivity;
import com.velmefen.fitness.ui.activity.PersonalInfoActivity;
import com.velmefen.fitness.ui.activity.SettingsActivity;
import com.velmefen.fitness.ui.activity.WebViewActivity;
import com.velmefen.fitness.ui.fragment.record.RecordActivity;
import com.velmefen.fitness.ui.fragment.record.activity.Achieve.AchieveActivity;
import com.velmefen.fitness.ui.fragment.record.activity.bodyWeight.RecordBWActivity;
import com.velmefen.fitness.ui.fragment.record.activity.diet.RecordEatActivity;
import com.velmefen.fitness.ui.fragment.record.activity.sport.RecordSportActivity;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.block_category.TabCategoryActivity;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicFragmentActivity;
import com.velmefen.seeyou.ui.activity.community.search_in_circle.search_circle.SearchCircleActivity;
import com.velmefen.seeyou.ui.activity.community.search_in_circle.search_circle.SearchOverAllActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util_seeyou.YouMentEventUtils;
import com.quavolix.eco.today_sale.ui_activity.EcoWebViewActivity;
import com.quavolix.eco.today_sale.ui_activity.SpecialConcertActivity;
import com.quavolix.eco.today_sale.ui_activity.TodaySaleFragmentActivity;

public class GlobalJumpManager {

    private String TAG = "GlobalJumpManager";

    private static GlobalJumpManager mInstance;

    /**
     * Lazily created singleton; the only instance state is the log tag, so the shared instance
     * carries nothing between calls.
     */
    public static GlobalJumpManager getInstance() {
        if (mInstance == null) {
            mInstance = new GlobalJumpManager();
        }
        return mInstance;
    }

    public Intent getJumpIntent(Context c, GlobalJumpModel m,
                                IGlobalJumpListener l) {
        try {
            // Every intent is built from the application context. The home intents add
            // FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
            // non-activity context. A null context throws here and the method returns null.
            c = c.getApplicationContext();
            if (m == null) {
                Use.trace(TAG, "model is null");
                Intent iHome = new Intent(c, FitnessHomeActivity.class);
                iHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // CLEAR_TOP removes the activities above an existing home activity in the task
                // instead of stacking a second copy.
                iHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return iHome;
            }

            Use.trace(TAG, "getJumpIntent TYPE:" + m.type);
            switch (m.type) {

                case 4000:// 进入消息中心
                    return MsgFragmentActivity.getNotifyIntent(c);
                case 4001:// 话题详情
                    return TopicDetailActivity.getNotifyIntent(c, m.topic_id);
                case 4002: {// 圈子详情
                    return CommunityBlockActivity.getNotifyIntent(c, m.forum_id);
                }
                case 4003: {// 推广产品详情
                    if (!StringUtil.isNull(m.url)) {
                        String url = "";
                        if (m.url.contains("http://") || m.url.contains("https://")) {
                            url = m.url;
                        } else {
                            url = "http://" + m.url;
                        }
                        return WebViewActivity.getIntentOutside(c, url);
                    }
                    // An empty url leaves the switch and reaches the community-home intent at the
                    // end.
                    break;
                }
                case 4004: {// 推广活动页
                    if (!StringUtil.isNull(m.url)) {
                        String url = "";
                        if (m.url.contains("http://") || m.url.contains("https://")) {
                            url = m.url;
                        } else {
                            url = "http://" + m.url;
                        }
                        // Uses the same scheme rule as 4003, but builds the intent with
                        // getNotifyIntent and an empty second argument instead of
                        // getIntentOutside.
                        return WebViewActivity.getNotifyIntent(c, url, "");
                    }
                    break;
                }
                // Has no target of its own and always ends at the community-home intent.
                case 4005: {

                    break;
                }
                case 4006: {// 跳转用户信息页
                    if (!UserController.getInstance().isLogin(c)) {
                        // While logged out the user is sent to login; the toast appears only when
                        // the jump did not come from a notification.
                        if (!m.bFromNotify) {
                            Use.showToast(c, c.getResources().getString(R.string.login_if_youwant_something));
                        }
                        return LoginActivity.getNotifyIntent(c, false);
                    } else {
                        return PersonalInfoActivity.getNotifyIntent(c);
                    }
                }
                case 4007: {// 已回复过话题列表
                    if (!UserController.getInstance().isLogin(c)) {
                        // Unlike 4006 and 4009, this case shows the toast even for jumps that came
                        // from a notification.
                        Use.showToast(c, c.getResources().getString(R.string.login_if_youwant_something));
                        return LoginActivity.getNotifyIntent(c, false);
                    }  else {
                        return MyTopicFragmentActivity.getNotifyIntent(c, 0);
                    }
                }
                case 4008: {// 显示意见反馈界面
                    return FeedBackActivity.getNotifyIntent(c);
                }
                case 4009: {// 登录后进入绑定页
                    if (!UserController.getInstance().isLogin(c)) {
                        if (!m.bFromNotify) {
                            Use.showToast(c, c.getResources().getString(R.string.login_if_youwant_something));
                        }
                        return LoginActivity.getNotifyIntent(c, false);
                    } else {
                        return BindingActivity.getNotifyIntent(c);
                    }
                }
                case 4010: {//主题分类
                    return TabCategoryActivity.getNotifyIntent(c);
                }
                case 4011: {//搜索
                    // With no attr_text the plain circle search opens; otherwise the overall
                    // search opens with that text.
                    return (StringUtil.isNull(m.attr_text) ? SearchCircleActivity.getNotifyIntent(c) : SearchOverAllActivity.getNotifyIntent(c, m.attr_text));
                }
                case 4012: {//设置
                    return SettingsActivity.getNotifyIntent(c);
                }
                case 4013: {//通知设置
                    return NotifycationSettingsActivity.getNotifyIntent(c);
                }
                case 4014: {//打开记录Fragment
                    Intent i = new Intent(c, FitnessHomeActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Both of these cases open the home activity. The boolean extra (bJumpHome
                    // here, bJumpCalendar below) tells it which view to show.
                    i.putExtra("bJumpHome", true);
                    return i;
                }
                case 4018: {//打开翻阅记录Fragment
                    Intent i = new Intent(c, FitnessHomeActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("bJumpCalendar", true);
                    return i;
                }
                case 4019: {//成长记录
                    return AchieveActivity.getNotifyIntent(c);
                }
                case 4020: {//记录主页
                    return RecordActivity.getNotifyIntent(c);
                }
                case 4021: {//运动记录
                    return RecordSportActivity.getNotifyIntent(c);
                }
                case 4022: {//饮食记录
                    return RecordEatActivity.getNotifyIntent(c);
                }
                case 4023: {//身体数据
                    return RecordBWActivity.getNotifyIntent(c);
                }
                // These labels are YouMentEventUtils constants, so they must stay compile-time
                // constants that differ from every numeric label above, or the switch will not
                // compile.
                case YouMentEventUtils.TYPE_TODAY_SALE: {//专享特卖
                    return TodaySaleFragmentActivity.getNotifyIntent(c);
                }
                case YouMentEventUtils.TYPE_COMMODITY_SPACE: {//商品专场
                    // The url field is passed through StringUtil.getInt, so for this type it
                    // carries a number, not a web address.
                    return SpecialConcertActivity.getIntent(c, StringUtil.getInt(m.url), 0, 0, m.source);
                }
                case YouMentEventUtils.TYPE_EMBEB_HTML: {//内嵌H5
                    return EcoWebViewActivity.getNotifyIntent(c, m.url, "");
                }
                case YouMentEventUtils.TYPE_THE_CHAIN_: {//外链
                    Intent i = EcoWebViewActivity.getIntentOutside(c, m.url);
                    // The flag is added here because the context is the application context.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return i;
                }
                // An unrecognised type opens home without any extra.
                default: {
                    Intent i = new Intent(c, FitnessHomeActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    return i;
                }
            }

            // Reached only through a break: 4003 or 4004 with an empty url, and 4005.
            Intent i = new Intent(c, FitnessHomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("bJumpCommunity", true);
            return i;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers must handle null, which is returned after any exception in the switch.
        return null;
    }

}
