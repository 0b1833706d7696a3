/*
 * Builds the home tab as one ListView. A header holds the calorie views, the weight and BMI texts,
 * the profile prompt and a row of tools, and the topics from the home data fill the list below.
 * The cached home result is shown first, then loadHome fetches fresh data on a worker thread. Both
 * pass through showHome, which stores the server's user info and topics and then calls
 * showFigures. The figures are also redrawn in onResume and on the REFRESH_HOME and REFRESH_DATE
 * callbacks. The callback registration is undone in onDestroyView.
 */
package com.velmefen.fitness.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.adapter.FitnessHomeAdapter;
import com.velmefen.fitness.component.controller.HomeCtrl;
import com.velmefen.fitness.component.listener.CallListenerController;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.persistence.model.HomeResult;
import com.velmefen.fitness.persistence.model.TopicModel;
import com.velmefen.fitness.persistence.model.UserInfo;
import com.velmefen.fitness.ui.activity.RCharActivity;
import com.velmefen.fitness.ui.fragment.record.activity.Achieve.AchieveActivity;
import com.velmefen.fitness.ui.fragment.record.activity.bodyWeight.RecordBWActivity;
import com.velmefen.fitness.ui.fragment.record.activity.diet.RecordEatActivity;
import com.velmefen.fitness.ui.fragment.record.activity.sport.RecordSportActivity;
import com.velmefen.fitness.ui.fragment.record.activity.time.TimerActivity;
import com.velmefen.fitness.ui.fragment.record.bean.JLTools;
import com.velmefen.fitness.ui.view.HomeHeadView.VelocimeterView;
import com.velmefen.fitness.ui.view.HomePercentView;
import com.velmefen.fitness.ui.view.ToolLayout;
import com.velmefen.fitness.util.ActivityUtil;
import com.velmefen.fitness.util.ComputerUtil;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.util.ThreadUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 tab: today's eaten and burnt calories against the profile's targets, current and target
 * weight with BMI, the tools and the home topics (cached per day, then fresh from the server).
 */
public class HomeFragment extends Fragment implements CallListenerController.OnCallBackListener {
    /**
     * Index i pairs a name with intents[i] in addTools, so both arrays must keep the same order
     * and length.
     */
    private static final int[] TOOL_NAMES = {R.string.tool_record_meal, R.string.tool_record_sport,
            R.string.tool_weight, R.string.tool_achieve, R.string.tool_timer};
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private final List<TopicModel> topics = new ArrayList<TopicModel>();
    private FitnessHomeAdapter adapter;
    private HomePercentView hpvGet;
    private VelocimeterView vvConsume;
    private TextView tvSetProfile, tvTodayGet, tvTodayConsume, tvCurrentWeight, tvTargetWeight, tvBMI;
    /**
     * Stays null until a home result carries user info. When it is set, its weights and BMI are
     * used instead of UserPrefs.
     */
    private UserInfo serverInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root view is itself the ListView.
        ListView lv = (ListView) inflater.inflate(R.layout.layout_home, container, false);
        View head = inflater.inflate(R.layout.layout_home_head, lv, false);
        hpvGet = (HomePercentView) head.findViewById(R.id.hpvGet);
        vvConsume = (VelocimeterView) head.findViewById(R.id.vvConsume);
        tvSetProfile = (TextView) head.findViewById(R.id.tvSetProfile);
        tvTodayGet = (TextView) head.findViewById(R.id.tvTodayGet);
        tvTodayConsume = (TextView) head.findViewById(R.id.tvTodayConsume);
        tvCurrentWeight = (TextView) head.findViewById(R.id.tvCurrentWeight);
        tvTargetWeight = (TextView) head.findViewById(R.id.tvTargetWeight);
        tvBMI = (TextView) head.findViewById(R.id.tvBMI);
        tvSetProfile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                ActivityUtil.gotoStartFitnessActivity(getActivity(), false);
            }
        });
        head.findViewById(R.id.llWeight).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                startActivity(new Intent(getActivity(), RCharActivity.class));
            }
        });
        addTools((LinearLayout) head.findViewById(R.id.llTools));
        lv.addHeaderView(head);
        adapter = new FitnessHomeAdapter(getActivity(), topics);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition counts the header, and clicks on the header give no
                // TopicModel, so the instanceof check skips them.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof TopicModel)
                    startActivity(TopicDetailActivity.getNotifyIntent(getActivity(), ((TopicModel) item).id));
            }
        });
        CallListenerController.getInstance().registerCallBackListener(this);
        // showHome ignores a null cache, so a first launch simply waits for loadHome.
        showHome(HomeCtrl.getInstance().getHomeCache(getActivity()));
        loadHome();
        return lv;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the figures because UserPrefs may have changed while another screen was in
        // front.
        showFigures();
    }

    @Override
    public void onDestroyView() {
        CallListenerController.getInstance().unRegisterCallBackListener(this);
        super.onDestroyView();
    }

    /**
     * The profile (-252) or a login (-250) changed: the figures and the server's home data follow.
     */
    @Override
    public void excuteCallBack(int key, Object object) {
        if (key == CallListenerController.CallBackKey.REFRESH_HOME
                || key == CallListenerController.CallBackKey.REFRESH_DATE) {
            showFigures();
            loadHome();
        }
    }

    private void addTools(LinearLayout llTools) {
        // The intents are built once here and reused for every tap.
        final Intent[] intents = {RecordEatActivity.getNotifyIntent(getActivity()),
                RecordSportActivity.getNotifyIntent(getActivity()), RecordBWActivity.getNotifyIntent(getActivity()),
                AchieveActivity.getHomeIntent(getActivity()), new Intent(getActivity(), TimerActivity.class)};
        for (int i = 0; i < TOOL_NAMES.length; i++) {
            JLTools tool = new JLTools();
            tool.setToolsName(getString(TOOL_NAMES[i]));
            tool.setImageId(R.drawable.home_tool_icon);
            ToolLayout toolLayout = new ToolLayout(getActivity(), null);
            toolLayout.setToolsName(tool.getToolsName());
            toolLayout.setImageId(tool.getImageId());
            final Intent intent = intents[i];
            toolLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    startActivity(intent);
                }
            });
            // Width 0 with weight 1 splits the row equally among the tools.
            llTools.addView(toolLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void loadHome() {
        ThreadUtil.addTaskForHome(getActivity(), false, null, new ThreadUtil.ITasker() {
            public Object onExcute() {
                return HomeCtrl.getInstance().getHome(getActivity());
            }

            public void onFinish(Object result) {
                // A null result or a detached fragment keeps the current display.
                if (result != null && isAdded())
                    showHome((HomeResult) result);
            }
        });
    }

    private void showHome(HomeResult result) {
        // Without data nothing changes, not even the figures.
        if (result == null || result.getData() == null)
            return;
        // Replaced even when the new info is null, which sends showFigures back to UserPrefs.
        serverInfo = result.getData().getInfo();
        // A result without topics keeps the topics already shown.
        if (result.getData().getTopics() != null) {
            topics.clear();
            topics.addAll(result.getData().getTopics());
            adapter.notifyDataSetChanged();
        }
        showFigures();
    }

    /**
     * Targets and today's calories come from UserPrefs (the profile's targets, or the server's once
     * HomeCtrl stored them); weights and BMI from the server's info when it sent one.
     */
    private void showFigures() {
        UserPrefs prefs = UserPrefs.getInstance(getActivity());
        // Without a profile, the prompt to set one up is shown and the weights read "-".
        boolean hasProfile = prefs.isStartFitness();
        tvSetProfile.setVisibility(hasProfile ? View.GONE : View.VISIBLE);
        int getTarget = prefs.getGet_calories();
        int consumeTarget = prefs.getConsume_calories();
        int todayGet = prefs.getToday_get_calories();
        int todayConsume = prefs.getToday_consume_calories();
        int getPercent = 0, consumePercent = 0;
        // Percentages are computed only with a profile and both targets above 0; otherwise both
        // stay 0.
        if (hasProfile && getTarget > 0 && consumeTarget > 0) {
            getPercent = ComputerUtil.getNeedPercentum(getActivity(), todayGet);
            consumePercent = ComputerUtil.getUsePercentum(getActivity(), todayConsume);
        }
        hpvGet.setTargetW(getTarget);
        hpvGet.setCurrentVaule(todayGet + "K");
        // A value above 100 from ComputerUtil is shown as 100 on the intake view. The burn
        // percentage is passed through uncapped.
        hpvGet.setPercent(Math.min(100, getPercent));
        vvConsume.setValue(consumeTarget, consumePercent);
        // Reads as label, today's value and target. For example, 850 eaten against 1800 gives "…
        // 850/1800".
        tvTodayGet.setText(getString(R.string.home_today_get) + " " + todayGet + "/" + getTarget);
        tvTodayConsume.setText(getString(R.string.home_today_consume) + " " + todayConsume + "/" + consumeTarget);
        String current, target;
        float bmi;
        if (serverInfo != null) {
            current = String.valueOf(serverInfo.current_weight);
            target = String.valueOf(serverInfo.target_weight);
            bmi = serverInfo.bmi;
        } else {
            current = prefs.getCurrentWeight();
            target = prefs.getTargetWeight();
            // Without a profile the BMI is 0, which shows as "-".
            bmi = hasProfile ? ComputerUtil.getBMI(getActivity()) : 0;
        }
        // Even server weights are hidden when there is no local profile.
        tvCurrentWeight.setText(getString(R.string.home_current_weight) + "\n" + (hasProfile ? current + "kg" : "-"));
        tvTargetWeight.setText(getString(R.string.home_target_weight) + "\n" + (hasProfile ? target + "kg" : "-"));
        // A BMI above 0 is shown with the range label ComputerUtil gives for it.
        tvBMI.setText(getString(R.string.home_bmi) + "\n" + (bmi > 0 ? bmi + " " + ComputerUtil.getRange(getActivity(), bmi) : "-"));
    }
}
