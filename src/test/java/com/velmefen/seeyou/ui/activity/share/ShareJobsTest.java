/*
 * Drives the community share flows under Robolectric through AppFlow and CircleFlow. The first
 * test starts the app, logs in, opens the running circle and its second topic, then opens the
 * topic's share sheet and taps each platform, checking the toast each one leaves. The second test
 * enters ShareMyTalkActivity directly and reads the posted share back from the logged-in user's
 * JSON. Every toast check is preceded by a ShadowToast reset, so an await can only match a toast
 * raised by the action just taken.
 */
package com.velmefen.seeyou.ui.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.fitness.AppFlow;
import com.velmefen.fitness.ui.activity.FitnessHomeActivity;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.CircleFlow;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.ShareMyTalkActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Share job from the app's start: a topic's share sheet to WeChat, Moments, Sina and QZone through the share stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    @Test
    public void topicShareSheetReachesEachPlatform() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        AppFlow.login(home, "分享者");
        ListView topics = (ListView) CircleFlow.openCircle(home, "跑步").findViewById(R.id.lvTopic);
        // The click below uses position 1, so the adapter must hold at least two rows before it
        // runs.
        AppFlow.await(() -> topics.getAdapter().getCount() > 1);
        topics.performItemClick(null, 1, 0);
        TopicDetailActivity topic = AppFlow.follow(TopicDetailActivity.class);
        String title = "跑步话题1";
        // The topic must have loaded before its share button is used, and this title is later
        // expected as the QZone editor's prefilled text.
        AppFlow.await(() -> CircleFlow.hasText(topic.findViewById(R.id.lvComment), title));

        // The row returned by tap is the sheet's first row, so the loop checks that the other
        // three platforms sit in the same row as WeChat.
        ViewGroup sheet = tap(topic, "微信好友");
        for (String p : new String[] {"微信朋友圈", "新浪微博", "QQ空间"}) assertTrue(p, CircleFlow.hasText(sheet, p));
        // A WeChat tap ends with the cancelled-share toast.
        AppFlow.await(() -> "取消分享".equals(ShadowToast.getTextOfLatestToast()));
        tap(topic, "新浪微博");
        // Sina ends with the cancelled-login toast instead.
        AppFlow.await(() -> "取消登录".equals(ShadowToast.getTextOfLatestToast()));

        tap(topic, "QQ空间");
        // QZone opens an editor activity rather than ending in a toast.
        ShareActivity edit = AppFlow.follow(ShareActivity.class);
        EditText text = (EditText) edit.findViewById(R.id.share_et_main);
        assertEquals(title, text.getText().toString());
        text.setText("一起来看");
        // Cleared so that the await below only sees a toast raised by the send button.
        ShadowToast.reset();
        edit.getTitleBar().getRightButtonView().performClick();
        AppFlow.await(() -> "取消分享".equals(ShadowToast.getTextOfLatestToast()));
        // After a cancelled share the editor stays open.
        assertFalse(edit.isFinishing());
    }

    /** Nothing in the app opens the talk share: it is entered through its own enterActivity with a topic. */
    @Test
    public void talkShareShowsTheTopicAndPostsTheWordsAdded() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        JsonObject me = AppFlow.login(home, "说说者");
        TopicModel topic = new TopicModel();
        topic.strTopicId = "7";
        topic.strTopicTitle = "跑步话题1";
        topic.strBelongBlockId = "101";
        topic.userModel.strUserName = "圈主小白";
        ShareMyTalkActivity.enterActivity(home, topic, 2);
        ShareMyTalkActivity talk = AppFlow.follow(ShareMyTalkActivity.class);
        assertEquals("跑步话题1", ((TextView) talk.findViewById(R.id.tvShareContent)).getText().toString());
        ((EditText) talk.findViewById(R.id.publish_et_content)).setText("一起跑");
        ShadowToast.reset();
        talk.getTitleBar().getRightTextView().performClick();
        AppFlow.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(talk.isFinishing());
        // The shares land in the "_shares" array of the JSON returned by login, and this test only
        // ever adds one.
        JsonObject shared = me.getAsJsonArray("_shares").get(0).getAsJsonObject();
        assertEquals("一起跑", shared.get("words").getAsString());
        // The original_id 7 is strTopicId "7" read back as a number.
        assertEquals(7, shared.get("original_id").getAsInt());
    }

    /** Opens the topic's share sheet and taps a platform in its first row; answers the row. */
    private static ViewGroup tap(TopicDetailActivity topic, String platform) throws InterruptedException {
        // Cleared first so that the caller's await only matches a toast raised by this tap.
        ShadowToast.reset();
        topic.getTitleBar().getRightTextView().performClick();
        // The latest dialog is the sheet opened by the click above.
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup row = (ViewGroup) d.findViewById(R.id.ll_top_share);
        for (int i = 0; i < row.getChildCount(); i++)
            if (CircleFlow.hasText(row.getChildAt(i), platform)) row.getChildAt(i).performClick();
        // Lets work posted by the click run before the caller checks toasts or follows an
        // activity.
        AppFlow.settle();
        return row;
    }
}
