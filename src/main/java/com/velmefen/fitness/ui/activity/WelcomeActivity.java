/*
 * Runs the splash, the start-up requests and the first-start guide. onCreate starts two background
 * tasks, the splash picture and the configuration, then posts WelcomeInitRunnable with a 2000 ms
 * delay. initLogic therefore does not wait for either task. bActivityDestory and the handler
 * cleanup in onDestroy keep late results and the delayed runnable from acting on a destroyed
 * screen. The guide has two stages: an image pager with dots, then a fragment pager whose pages
 * eventually call enterMain.
 */
package com.velmefen.fitness.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.adapter.GuideFragmentAdapter;
import com.velmefen.fitness.component.adapter.GuideViewPageDotAdapter;
import com.velmefen.fitness.component.controller.ApplicationController;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.network.XiuHttpHelperV2;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.persistence.model.ConfigResult;
import com.velmefen.fitness.util.ActivityUtil;
import com.velmefen.fitness.util.ComputerUtil;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 启动页: shows the splash (the server's picture over the default art), fetches the start-up
 * configuration in the background, then WelcomeInitRunnable calls initLogic, which opens the
 * guide on the first start of this version and the main screen otherwise.
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Log tag used by Use.trace.
     */
    private static final String TAG = "WelcomeActivity";
    /**
     * 启动页停留时间
     */
    private static final long SPLASH_DURATION = 2000;
    /**
     * The array length drives the number of dots and which page shows the start button.
     */
    private static final Integer[] GUIDE_IMAGES = {R.drawable.apk_img_nug_1, R.drawable.apk_img_nug_2,
            R.drawable.apk_img_nug_3, R.drawable.apk_img_nug_4};

    /**
     * Set in onDestroy and checked by the splash task, so a late result is not loaded into a dead
     * view.
     */
    boolean bActivityDestory = false;
    private Handler mHandler = new Handler();
    private ImageView imgWelcome;
    private LinearLayout llDotsLayout;
    private View btnStart;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setCustomTitleBar(-1);
        imgWelcome = (ImageView) findViewById(R.id.imgWelcome);
        // Both requests start before the delayed init, and their results may arrive before or
        // after initLogic runs.
        handleSplash();
        handleStartConfig();
        mHandler.postDelayed(new WelcomeInitRunnable(this), SPLASH_DURATION);
    }

    @Override
    protected void onDestroy() {
        bActivityDestory = true;
        // Drops the pending WelcomeInitRunnable, so initLogic never runs after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 加载服务器配置的启动图
     */
    private void handleSplash() {
        ThreadUtil.addTaskForBacgroundNetwork(getApplicationContext(), new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return new XiuHttpHelperV2().getSplashPic(getApplicationContext());
            }

            @Override
            public void onFinish(Object result) {
                try {
                    HttpResult httpResult = (HttpResult) result;
                    // A result that is null or failed, or that arrives after destruction, leaves
                    // the default art in place.
                    if (bActivityDestory || httpResult == null || !httpResult.isSuccess())
                        return;
                    JSONObject json = NBSJSONObjectInstrumentation.init(httpResult.response);
                    String image = StringUtil.getJsonString(json, "image");
                    // An empty image field also keeps the default art.
                    if (!StringUtil.isNull(image))
                        ImageLoader.getInstance().displayImage(getApplicationContext(), imgWelcome, image,
                                0, 0, 0, 0, false, 0, 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 激活统计、瘦身难度系数和未登录用户的虚拟id
     */
    private void handleStartConfig() {
        ThreadUtil.addTaskForBacgroundNetwork(getApplicationContext(), new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // Binding is attempted only until it succeeds once; the flag is set only on
                // success, so a failed bind is retried on the next launch.
                if (!ApplicationController.getInstance().isBindApp(getApplicationContext())
                        && new XiuHttpHelperV2().getBindApp(getApplicationContext()).isSuccess())
                    ApplicationController.getInstance().setBindApp(getApplicationContext(), true);
                // The configuration is fetched whether or not the bind succeeded.
                return ComputerUtil.getConfigResult(getApplicationContext());
            }

            @Override
            public void onFinish(Object result) {
                // A null result leaves the stored degree unchanged.
                if (result != null)
                    UserPrefs.getInstance(getApplicationContext()).setDegree((ConfigResult) result);
            }
        });
        UserController.getInstance().handleGetVirtualUserId(getApplicationContext());
    }

    void initLogic() {
        Use.trace(TAG, "-->initLogic");
        // The first-start flag is cleared only in enterMain, so a guide left before that point
        // shows again on the next start.
        if (Use.isFirstStart(this)) {
            showGuide();
        } else {
            // The welcome screen is finished after starting the main screen, so back from the main
            // screen does not return here.
            ActivityUtil.gotoMainActivity(this);
            finish();
        }
    }

    /**
     * 引导图, the last page's button goes on to the profile and subjects pages
     */
    private void showGuide() {
        findViewById(R.id.rlSplash).setVisibility(View.GONE);
        findViewById(R.id.rlGuide).setVisibility(View.VISIBLE);
        llDotsLayout = (LinearLayout) findViewById(R.id.llDotsLayout);
        btnStart = findViewById(R.id.btn_start);
        // One dot per guide image, with space_xs margins on each side; selectGuidePage sets their
        // images.
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            ImageView dot = new ImageView(this);
            int margin = getResources().getDimensionPixelSize(R.dimen.space_xs);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            llDotsLayout.addView(dot, lp);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new GuideViewPageDotAdapter(this, GUIDE_IMAGES));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectGuidePage(position);
            }
        });
        // Called once by hand because the pager's listener does not fire for the initial page;
        // this sets the dots and hides the button.
        selectGuidePage(0);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Swaps the image guide for the fragment pager; from there, GuideFragmentAdapter's
                // pages carry the flow on.
                findViewById(R.id.rlGuide).setVisibility(View.GONE);
                ViewPager vpContains = (ViewPager) findViewById(R.id.vp_contains);
                vpContains.setVisibility(View.VISIBLE);
                vpContains.setAdapter(new GuideFragmentAdapter(getSupportFragmentManager()));
            }
        });
    }

    private void selectGuidePage(int position) {
        for (int i = 0; i < llDotsLayout.getChildCount(); i++) {
            ((ImageView) llDotsLayout.getChildAt(i)).setImageResource(i == position ? R.drawable.apk_leading_dot_white
                    : R.drawable.apk_leading_dot_grey);
        }
        // With four images the button shows only at position 3.
        btnStart.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 引导结束进入首页; with bStartFitness the profile setup (ConfigActivity) opens over it, and
     * finishing the setup returns to the main screen.
     */
    public void enterMain(boolean bStartFitness) {
        // Cleared before navigating, so the guide is not shown again.
        Use.setFristStart(getApplicationContext(), false);
        ActivityUtil.gotoMainActivity(this);
        if (bStartFitness)
            ActivityUtil.gotoStartFitnessActivity(this, false);
        finish();
    }
}
