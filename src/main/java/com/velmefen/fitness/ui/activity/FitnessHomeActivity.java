/*
 * Hosts five tabs over one content frame and a shared title bar. Every tab change goes through the
 * RadioGroup listener or switchTab into showTab. showTab hides every fragment, then shows or
 * creates the chosen one, and falls back to a layout view for tabs without a fragment. mCurrentTab
 * starts at -1 so that the first intent always selects a tab. onResume refreshes the unread badge
 * and the login row of the me tab, and onCreate and onDestroy set and clear the entered-main flag
 * in ApplicationController.
 */
package com.velmefen.fitness.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.ApplicationController;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.ui.fragment.CircleFragment;
import com.velmefen.fitness.ui.fragment.HomeFragment;
import com.velmefen.fitness.ui.fragment.record.RecordActivity;
import com.velmefen.fitness.ui.fragment.record.activity.Achieve.AchieveActivity;
import com.velmefen.fitness.ui.fragment.record.activity.bodyWeight.RecordBWActivity;
import com.velmefen.fitness.ui.fragment.record.activity.diet.RecordEatActivity;
import com.velmefen.fitness.ui.fragment.record.activity.sport.RecordSportActivity;
import com.velmefen.fitness.ui.fragment.record.activity.time.TimerActivity;
import com.velmefen.fitness.util.ActivityUtil;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicFragmentActivity;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.skin.OnNotifationListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 主界面: the tab host (home, record, community, messages, me). It is always started with
 * CLEAR_TOP|NEW_TASK, so a running instance gets the extras bJumpHome, bJumpCalendar and
 * bJumpCommunity through onNewIntent and switches to that tab.
 */
public class FitnessHomeActivity extends BaseActivity implements OnNotifationListener, View.OnClickListener {
    /**
     * Tab indexes. Each one indexes TAB_BUTTONS, TAB_TITLES, TAB_VIEWS and mFragments, so those
     * four arrays must keep the same order and length.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_RECORD = 1;
    public static final int TAB_COMMUNITY = 2;
    public static final int TAB_MSG = 3;
    public static final int TAB_ME = 4;

    private static final int[] TAB_BUTTONS = {R.id.rbHome, R.id.rbRecord, R.id.rbCommunity, R.id.rbMsg, R.id.rbMe};
    private static final int[] TAB_TITLES = {R.string.tab_home, R.string.tab_record, R.string.tab_community,
            R.string.tab_msg, R.string.tab_me};
    /**
     * The view each tab shows when it has no fragment
     */
    private static final int[] TAB_VIEWS = {R.id.tvTabEmpty, R.id.llRecordTab, R.id.tvTabEmpty, R.id.tvTabEmpty,
            R.id.llMeTab};

    /**
     * One slot per tab, filled lazily by showTab. Tabs for which createTabFragment returns null
     * keep a null slot, and the factory is called again on each visit.
     */
    private final Fragment[] mFragments = new Fragment[TAB_BUTTONS.length];
    /**
     * -1 means no tab has been shown yet. It makes the first showTab call always run and lets
     * handleJumpIntent choose home on first use.
     */
    private int mCurrentTab = -1;
    private RadioGroup rgTabs;
    private TextView tvMsgCount;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fitness_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationController.getInstance().setEnteredMain(getApplicationContext(), true);
        getTitleBar().getLeftButtonView().setVisibility(View.GONE);
        tvMsgCount = (TextView) findViewById(R.id.tvMsgCount);
        rgTabs = (RadioGroup) findViewById(R.id.rgTabs);
        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id back to its tab index; ids not in TAB_BUTTONS are
                // ignored.
                for (int i = 0; i < TAB_BUTTONS.length; i++) {
                    if (TAB_BUTTONS[i] == checkedId)
                        showTab(i);
                }
            }
        });
        // Rows from the record and me tab layouts, all handled by the onClick below.
        int[] rows = {R.id.tvRecordEat, R.id.tvRecordSport, R.id.tvRecordWeight, R.id.tvRecordAchieve,
                R.id.tvRecordCalorie, R.id.tvRecordTimer, R.id.llLogin, R.id.llMyTopic, R.id.llFeedback, R.id.llSettings, R.id.llLogout};
        for (int id : rows)
            findViewById(id).setOnClickListener(this);
        // With no jump extra, mCurrentTab is still -1 at this point, so the home tab opens.
        handleJumpIntent(getIntent());
        ApplicationController.getInstance().initWMMessageBox(getApplicationContext());
        UserController.getInstance().handleCheckNewVersion(this, false, false, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for later reads; the new extras then choose the tab.
        setIntent(intent);
        handleJumpIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume because the unread count and the login state can change while
        // another screen is on top.
        onNotification(ApplicationController.getInstance().getUnreadMsgCount());
        updateMeTab();
    }

    @Override
    protected void onDestroy() {
        // Undoes the true set in onCreate, so the flag returns to false when this instance is
        // destroyed.
        ApplicationController.getInstance().setEnteredMain(getApplicationContext(), false);
        super.onDestroy();
    }

    /**
     * bJumpCommunity, bJumpCalendar and bJumpHome pick the tab; an intent without them opens the
     * home tab the first time and keeps the current tab after that.
     */
    private void handleJumpIntent(Intent intent) {
        // Extras are checked in priority order: community, then record, then home. An intent
        // carrying both bJumpCommunity and bJumpCalendar opens community. A later intent with no
        // extras finds mCurrentTab at, say, 1, and leaves the record tab showing.
        if (intent.getBooleanExtra("bJumpCommunity", false)) {
            switchTab(TAB_COMMUNITY);
        } else if (intent.getBooleanExtra("bJumpCalendar", false)) {
            switchTab(TAB_RECORD);
        } else if (intent.getBooleanExtra("bJumpHome", false) || mCurrentTab < 0) {
            switchTab(TAB_HOME);
        }
    }

    public void switchTab(int tab) {
        // RadioGroup.check does not fire the listener for a button that is already checked, so
        // that case calls showTab directly. Otherwise check fires onCheckedChanged, which calls
        // showTab. tab must be between 0 and 4.
        if (rgTabs.getCheckedRadioButtonId() == TAB_BUTTONS[tab])
            showTab(tab);
        else
            rgTabs.check(TAB_BUTTONS[tab]);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * The fragment of each tab; a tab without one shows its view from layout_fitness_home.
     */
    private Fragment createTabFragment(int tab) {
        switch (tab) {
            case TAB_HOME:
                return new HomeFragment();
            case TAB_COMMUNITY:
                return new CircleFragment();
            case TAB_MSG:
                return new MsgFragment();
            // TAB_RECORD and TAB_ME get null, so showTab shows llRecordTab or llMeTab from
            // TAB_VIEWS instead.
            default:
                return null;
        }
    }

    private void showTab(int tab) {
        // Re-selecting the tab already shown does nothing, so no empty transaction is committed.
        if (tab == mCurrentTab)
            return;
        mCurrentTab = tab;
        getTitleBar().setTitle(TAB_TITLES[tab]);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every existing fragment is hidden first, so at most one tab fragment is visible after
        // the commit.
        for (Fragment fragment : mFragments) {
            if (fragment != null)
                ft.hide(fragment);
        }
        // A fragment is created and added only the first time its tab is shown. Later visits show
        // the kept instance, so its state survives tab switches.
        if (mFragments[tab] == null) {
            mFragments[tab] = createTabFragment(tab);
            if (mFragments[tab] != null)
                ft.add(R.id.flContent, mFragments[tab]);
        } else {
            ft.show(mFragments[tab]);
        }
        // commitAllowingStateLoss lets this run after the state has been saved, for example when
        // onNewIntent arrives while the activity is stopped; a plain commit would throw there.
        ft.commitAllowingStateLoss();
        // All fallback views are hidden first because tvTabEmpty is shared by three tabs. The
        // chosen tab's view is then shown only when that tab has no fragment. For example, tab 4
        // hides all the views, finds mFragments[4] null and shows llMeTab.
        for (int i = 0; i < TAB_VIEWS.length; i++)
            findViewById(TAB_VIEWS[i]).setVisibility(View.GONE);
        if (mFragments[tab] == null)
            findViewById(TAB_VIEWS[tab]).setVisibility(View.VISIBLE);
    }

    private void updateMeTab() {
        TextView tvLoginMsg = (TextView) findViewById(R.id.tvLoginMsg);
        boolean login = UserController.getInstance().isLogin(getApplicationContext());
        // The logout row appears only for a logged-in user. A logged-in user without a nickname
        // sees the my_nickname text instead.
        findViewById(R.id.llLogout).setVisibility(login ? View.VISIBLE : View.GONE);
        if (login) {
            String name = UserPrefs.getInstance(getApplicationContext()).getUserNickName();
            tvLoginMsg.setText(StringUtil.isNull(name) ? getString(R.string.my_nickname) : name);
        } else {
            tvLoginMsg.setText(R.string.click_to_login);
        }
    }

    /**
     * Unread message count (MsgFragment reports 0 after clearing it)
     */
    @Override
    public void onNotification(Object obj) {
        // Anything other than an Integer counts as 0, which hides the badge.
        int count = obj instanceof Integer ? (Integer) obj : 0;
        tvMsgCount.setText(String.valueOf(count));
        tvMsgCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tvRecordEat:
                startActivity(RecordEatActivity.getNotifyIntent(this));
                break;
            case R.id.tvRecordSport:
                startActivity(RecordSportActivity.getNotifyIntent(this));
                break;
            case R.id.tvRecordWeight:
                startActivity(RecordBWActivity.getNotifyIntent(this));
                break;
            case R.id.tvRecordAchieve:
                startActivity(AchieveActivity.getHomeIntent(this));
                break;
            case R.id.tvRecordCalorie:
                startActivity(RecordActivity.getNotifyIntent(this));
                break;
            case R.id.tvRecordTimer:
                startActivity(new Intent(this, TimerActivity.class));
                break;
            case R.id.llLogin:
                // The same row opens the profile when the user is logged in and the login screen
                // otherwise. LoginActivity gets no listener, so this tab is refreshed by onResume
                // when the user comes back.
                if (UserController.getInstance().isLogin(getApplicationContext()))
                    startActivity(PersonalInfoActivity.getNotifyIntent(this));
                else
                    LoginActivity.enterAcitivity(this, false, null);
                break;
            case R.id.llMyTopic:
                MyTopicFragmentActivity.doIntent(this, MyTopicFragmentActivity.TAB_PUBLISH);
                break;
            case R.id.llFeedback:
                startActivity(FeedBackActivity.getNotifyIntent(this));
                break;
            case R.id.llSettings:
                startActivity(SettingsActivity.getNotifyIntent(this));
                break;
            case R.id.llLogout:
                ActivityUtil.backToLoginActivity(this);
                // The me tab is refreshed right away, so it reflects whatever login state
                // backToLoginActivity leaves without waiting for onResume.
                updateMeTab();
                break;
        }
    }
}
