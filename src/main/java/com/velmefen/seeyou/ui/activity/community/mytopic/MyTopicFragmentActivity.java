/*
 * Shows the user's topics in three tabs (published, replied and collected), each held by its own
 * fragment inside one container and switched by a radio group. onCreate registers for extend
 * operations and looks up fragments restored by tag. It reads the starting tab from the "type"
 * extra, builds and skins the views, then checks the matching radio button. Checking that button
 * fires the group listener, which adds or shows the chosen fragment and hides the others in one
 * transaction. An edit-mode flag set through onNotification makes the back key go to the current
 * tab's OnMainListener instead of leaving the activity.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.mytopic.collect.CollectTopicFragment;
import com.velmefen.seeyou.ui.activity.community.mytopic.publish_reply.PublishTopicFragment;
import com.velmefen.seeyou.ui.activity.community.mytopic.publish_reply.ReplyTopicFragment;
import com.velmefen.seeyou.ui.activity.event.UtilEventDispatcher;
import com.velmefen.seeyou.util.ExtendOperationController;
import com.velmefen.seeyou.util.skin.OnNotifationListener;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as a skin notification listener, which only sets the edit-mode flag, and as an extend
 * operation listener for as long as it is registered between onCreate and onDestroy.
 */
public class MyTopicFragmentActivity extends BaseActivity implements OnNotifationListener, ExtendOperationController.ExtendOperationListener {

    private RadioGroup rgTopTab;
    public RadioButton rbPublishTopic;
    private RadioButton rbReplyTopic;
    private RadioButton rbCollectTopic;

    /*************** 三个fragment ****************/
    private PublishTopicFragment fragmentPublishTopic;
    private ReplyTopicFragment fragmentReplyTopic;
    private CollectTopicFragment fragmentCollectTopic;

    private FragmentManager fragmentManager;
    /**
     * Holds one of the TAB_ constants: set from the intent, overwritten on every tab switch, and
     * read by onBackPressed to pick which listener gets the back key.
     */
    private int tabPosition = 0;
    /**
     * These values are what callers pass as "type" to getNotifyIntent or doIntent.
     */
    public static final int TAB_PUBLISH = 0;
    public static final int TAB_REPLY = 1;
    public static final int TAB_COLLECT = 2;

    //编辑模式
    public boolean isInEditModel;

    /**
     * Each is the matching fragment cast in onAttachFragment; onBackPressed skips any still null.
     */
    private MyTopicFragmentActivity.OnMainListener mainListenerReply,mainListenerPublish,mainListenerCollect;

    //编辑事件处理
    private TextView tvEditPublish,tvEditReply,tvEditCollect;
    /**
     * Set after each tab switch is committed; onAttachFragment compares it with the three fragment
     * fields to decide which listener to fill.
     */
    private Fragment currentFragment;

    /**
     * Implemented by the tab fragments so the activity can hand them the back key while edit mode
     * is on.
     */
    public interface OnMainListener{
        public void onMainAction();
    }

    /**
     * Builds the launch intent without starting it; FLAG_ACTIVITY_NEW_TASK lets it be started from
     * a context that is not an Activity.
     */
    public static Intent getNotifyIntent(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, MyTopicFragmentActivity.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Same intent as getNotifyIntent but starts it at once; a type other than 0, 1 or 2 leaves
     * every tab unchecked.
     */
    public static void doIntent(Context context,int type){
        Intent intent = new Intent();
        intent.setClass(context, MyTopicFragmentActivity.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void excuteExtendOperation(int operatonKey, Object obj) {
        // Only this key is handled; every other key is ignored.
        if (operatonKey == -701) {

            // Posts to the UI thread so the dispatch runs there whichever thread delivers the
            // operation.
            runOnUiThread(new Runnable() {
                public void run() {
                    UtilEventDispatcher.getInstance().activityOnResume(MyTopicFragmentActivity.this, true);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_topic;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so the controller no longer calls back into a
        // destroyed activity.
        ExtendOperationController.getInstance().unRegisterExtendOperationListener(this);
        tvEditPublish = null;tvEditReply = null;tvEditCollect = null;mainListenerReply = null;mainListenerPublish = null;mainListenerCollect = null;fragmentPublishTopic = null;fragmentReplyTopic = null;fragmentCollectTopic = null;fragmentManager = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExtendOperationController.getInstance().registerExtendOperationListener(this);
        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager restores fragments it already held, and the tags
        // match those used in the add calls, so found ones are reused rather than added twice;
        // missing ones stay null and are created on first selection.
        fragmentPublishTopic = (PublishTopicFragment) fragmentManager.findFragmentByTag("publish");
        fragmentReplyTopic = (ReplyTopicFragment) fragmentManager.findFragmentByTag("reply");
        fragmentCollectTopic = (CollectTopicFragment) fragmentManager.findFragmentByTag("collect");
        // Order matters: the tab must be read and the views found and given their listener before
        // intLogic checks a button.
        getIntentData();
        intUI();
        intLogic();
    }

    /**
     * 得到传递数据，判断选择哪个tab
     */
    private void getIntentData() {
        // Falls back to TAB_PUBLISH when the extra is absent.
        tabPosition  = getIntent().getIntExtra("type", 0);
    }

    private void intUI() {
        getTitleBar().setCustomTitleBar(R.layout.my_topic_collect_header);
        rgTopTab = (RadioGroup) findViewById(R.id.rg_topbar_tab);
        rbPublishTopic = (RadioButton) findViewById(R.id.rbPublishTopic);
        rbReplyTopic = (RadioButton) findViewById(R.id.rbReplyTopic);
        rbCollectTopic = (RadioButton) findViewById(R.id.rbCollectTopic);
        tvEditPublish = (TextView) findViewById(R.id.tvEditPublish);
        tvEditReply = (TextView) findViewById(R.id.tvEditReply);
        tvEditCollect = (TextView) findViewById(R.id.tvEditCollect);
        // The listener must be set before intLogic runs, or the first check would not switch in
        // any fragment.
        setLisenter();
        fillResource();

    }

    /**
     * 切换主题
     */
    @SuppressLint("ResourceAsColor")
    private void fillResource(){
        try {
            // An exception from any skin call is printed and the skin calls after it are skipped.
            updateBaseUI();

            SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(), (ImageView) findViewById(R.id.ivLeft), R.drawable.back_layout);

            SkinEngine.getInstance().setViewBackground(getApplicationContext(), rbPublishTopic, R.drawable.rb_topbar_left_selector);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), rbReplyTopic, R.drawable.rb_topbar_mid_selector);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), rbCollectTopic, R.drawable.rb_topbar_right_selector);

            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), rbPublishTopic, R.color.top_tab_text_color_selector);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), rbReplyTopic, R.color.top_tab_text_color_selector);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), rbCollectTopic, R.color.top_tab_text_color_selector);

            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), tvEditPublish, R.color.top_tab_text_color_nor);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), tvEditReply, R.color.top_tab_text_color_nor);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void intLogic() {
        // setChecked fires onCheckedChanged, which does the fragment work; for example type 1
        // checks rbReplyTopic and shows ReplyTopicFragment.
        if (tabPosition == TAB_PUBLISH ) {
            rbPublishTopic.setChecked(true);
        } else if (tabPosition == TAB_REPLY ) {
            rbReplyTopic.setChecked(true);
        } else if (tabPosition == TAB_COLLECT ) {
            rbCollectTopic.setChecked(true);
        }
    }

    private void setLisenter() {
        //头部 切换 三个tab
        rgTopTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stays null if checkedId matches no tab, in which case an empty transaction
                // commits and currentFragment becomes null.
                Fragment newFragment = null;
                try {
                    // One transaction shows or adds the chosen fragment and hides the others, so
                    // they change together on commit.
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    if (checkedId == R.id.rbPublishTopic) {
                        MobclickAgent.onEvent(getApplicationContext(), "wdht-wfbd");

                        // Either the instance restored by tag in onCreate or a new one made on
                        // first selection.
                        if (fragmentPublishTopic == null) {
                            fragmentPublishTopic = new PublishTopicFragment();
                        }
                        tabPosition = TAB_PUBLISH;

                        // Only the selected tab's edit label is visible.
                        tvEditPublish.setVisibility(View.VISIBLE);
                        tvEditReply.setVisibility(View.GONE);
                        tvEditCollect.setVisibility(View.GONE);

                        newFragment = fragmentPublishTopic;

                        // A fragment already added is just shown; otherwise it is added with the
                        // tag that onCreate looks up after recreation.
                        if (newFragment.isAdded()) {
                            transaction.show(newFragment);
                        } else {
                            transaction.add(R.id.fl_content, newFragment, "publish");
                        }

                        // Hides only fragments that exist and are added; a tab never opened is
                        // skipped.
                        if (fragmentReplyTopic != null && fragmentReplyTopic.isAdded()) {
                            transaction.hide(fragmentReplyTopic);
                        }

                        if (fragmentCollectTopic != null && fragmentCollectTopic.isAdded()) {
                            transaction.hide(fragmentCollectTopic);
                        }

                    } else if (checkedId == R.id.rbReplyTopic) {
                        MobclickAgent.onEvent(getApplicationContext(), "wdht-whfd");
                        if (fragmentReplyTopic == null) {
                            fragmentReplyTopic = new ReplyTopicFragment();
                        }
                        tabPosition = TAB_REPLY;

                        tvEditPublish.setVisibility(View.GONE);
                        tvEditReply.setVisibility(View.VISIBLE);
                        tvEditCollect.setVisibility(View.GONE);

                        newFragment = fragmentReplyTopic;

                        if (newFragment.isAdded()) {
                            transaction.show(newFragment);
                        } else {
                            transaction.add(R.id.fl_content, newFragment, "reply");
                        }

                        if (fragmentPublishTopic != null && fragmentPublishTopic.isAdded()) {
                            transaction.hide(fragmentPublishTopic);
                        }

                        if (fragmentCollectTopic != null && fragmentCollectTopic.isAdded()) {
                            transaction.hide(fragmentCollectTopic);
                        }

                    } else if (checkedId == R.id.rbCollectTopic) {
                        MobclickAgent.onEvent(getApplicationContext(), "wdht-wdsc");
                        if (fragmentCollectTopic == null) {
                            fragmentCollectTopic = new CollectTopicFragment();
                        }
                        tabPosition = TAB_COLLECT;

                        tvEditPublish.setVisibility(View.GONE);
                        tvEditReply.setVisibility(View.GONE);
                        tvEditCollect.setVisibility(View.VISIBLE);
                        newFragment = fragmentCollectTopic;

                        if (newFragment.isAdded()) {
                            transaction.show(newFragment);
                        } else {
                            transaction.add(R.id.fl_content, newFragment, "collect");
                        }

                        if (fragmentPublishTopic != null && fragmentPublishTopic.isAdded()) {
                            transaction.hide(fragmentPublishTopic);
                        }

                        if (fragmentReplyTopic != null && fragmentReplyTopic.isAdded()) {
                            transaction.hide(fragmentReplyTopic);
                        }
                    }

                    // Lets the commit go through even after state has been saved, accepting that
                    // such a change may be lost on restore.
                    transaction.commitAllowingStateLoss();
                    // The commit is scheduled rather than run at once, so this is set before the
                    // new fragment attaches, which lets onAttachFragment match it.
                    currentFragment = newFragment;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        try {
            // Casts the attaching fragment into the listener field of whichever tab
            // currentFragment equals; a failed cast is caught and printed, leaving that listener
            // unset.
            if (currentFragment!=null&&currentFragment == fragmentPublishTopic)
                mainListenerPublish = (OnMainListener) fragment;
            if (currentFragment!=null&&currentFragment == fragmentReplyTopic)
                mainListenerReply = (OnMainListener) fragment;
            if (currentFragment!=null&&currentFragment == fragmentCollectTopic)
                mainListenerCollect = (OnMainListener) fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttachFragment(fragment);
    }

    @Override
    public void onBackPressed() {
        try {
            // In edit mode the back key goes to the current tab's listener and the activity stays
            // open; outside edit mode the default back handling runs.
            if (isInEditModel){
                if (mainListenerCollect!=null&&tabPosition==TAB_COLLECT)
                    mainListenerCollect.onMainAction();
                if (mainListenerPublish!=null&&tabPosition==TAB_PUBLISH)
                    mainListenerPublish.onMainAction();
                if (mainListenerReply!=null&&tabPosition==TAB_REPLY)
                    mainListenerReply.onMainAction();
            }else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while handling back still closes the activity.
            finish();
        }
    }

    @Override
    public void onNotification(Object obj) {
        // obj must be a non-null Boolean; anything else throws here, since this method catches
        // nothing.
        isInEditModel = (Boolean)obj;
    }
}
