/*
 * Screen where the user picks foods they often eat, ending a setup flow whose answers are held in
 * ConfigActivity's static fields. Data loads in two stages: a cached list appears first, then the
 * network result replaces it. Both stages refill the same hotTagList in place, which the adapter
 * shows. The "好了" button needs at least one checked tag and saves the choice. A logged-in user's
 * profile is then synced to the server; otherwise it is written only to UserPrefs. After either
 * path succeeds, the ConfigActivity fields go back to their defaults and the activity stack
 * registered through ActivityUtil is removed.
 */
package com.velmefen.fitness.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.adapter.SelectedAdapter;
import com.velmefen.fitness.component.controller.ConfigCtrl;
import com.velmefen.fitness.component.controller.SynchroController;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.listener.CallListenerController;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.persistence.model.UserModel;
import com.velmefen.fitness.ui.fragment.record.bean.HotTag;
import com.velmefen.fitness.ui.fragment.record.bean.result.OfftenResult;
import com.velmefen.fitness.ui.fragment.record.view.GridViewEx;
import com.velmefen.fitness.ui.view.FancyButton;
import com.velmefen.fitness.util.ActivityUtil;
import com.velmefen.fitness.util.ComputerUtil;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class OftenFoodActivity extends BaseActivity {
	private LoadingView loadingView;
	private SelectedAdapter circleItemAdapter;
	private GridViewEx gvCategory;
	private List<HotTag> hotTagList;
	private FancyButton btn_next;// 完成执行
	private LinearLayout ll_top;
	@Override
	protected int getLayoutId() {
		return R.layout.layout_offen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI must run first, because it creates hotTagList, which loadCache and the click
		// listener use.
		initUI();
		loadCache();
		setLisneter();
	}

	private void setLisneter(){
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				// isSelected returns false for an empty list, so the button shows the toast until
				// data has loaded and a tag is checked.
				if(!isSelected()){
					Use.showToast(OftenFoodActivity.this, "请至少选择一项您常吃的食物");
					return;
				}
				// The activity is added to ActivityUtil's list before saving, so the
				// removeActivity call after a successful save also closes this screen.
				ActivityUtil.addActivity(OftenFoodActivity.this);
				ConfigCtrl.getInstance().saveOfftenFood(OftenFoodActivity.this,hotTagList);
				Use.trace("lalala", "执行11");
				if (UserController.getInstance().isLogin(
						getApplicationContext())) {
					Use.trace("lalala", "已登录");
					ThreadUtil.addTaskForOther(
							getApplicationContext(),
							false,
							"正在保存，请稍后",
							new ThreadUtil.ITasker() {
								@Override
								public void onFinish(Object result) {
								}
								@Override
								public Object onExcute() {
									// The profile is synced only when getOfften returns 200; for
									// any other code the user sees the retry toast and nothing is
									// synced or reset.
									int code = ConfigCtrl.getInstance().getOfften(getApplication());
									if(code == 200){
										save();
									}else{
                                        Use.showToast(OftenFoodActivity.this, "保存失败,请重试");
									}
									return code;
								}
							});
				} else {
					Use.trace("lalala", "未登录");
					// When the user is not logged in, the whole save is local: profile values go
					// to UserPrefs, the start flag is set, listeners are notified, and the flow is
					// reset and closed straight away.
					saveUser();
					UserPrefs.getInstance(getApplicationContext()).setStartFitness(true);
					CallListenerController.getInstance().doListener(-252,null);
					setDefaultValue();
					ActivityUtil.removeActivity();
				}
			}
		});
	}

	private boolean isSelected(){
		boolean isSelected = false;
		// Stops at the first checked tag, because one checked tag is enough to continue.
		for(HotTag hotTag: hotTagList){
			if(hotTag.isCheck()){
				isSelected = true;
				break;
			}
		}
		return isSelected;
	}

	private void initUI() {
		getTitleBar().setTitle("选择经常吃的食物");
		hotTagList = new ArrayList<HotTag>();
		loadingView = (LoadingView) findViewById(R.id.loading);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		btn_next = (FancyButton) findViewById(R.id.btn_next);
		btn_next.setText("好了");
		gvCategory = (GridViewEx) findViewById(R.id.gvCategory);
		TextView food = (TextView) findViewById(R.id.food);
		food.setText("食物");
	}

	private void loadCache() {
		loadingView.setStatus(this, 1);
		new ThreadUtil().addTask(this, new ThreadUtil.ITasker() {
			@Override
			public void onFinish(Object result) {
				// A null cache result leaves the list as it is; handleNoResult(false) has no
				// effect, because both of its branches need true, so the loading status stays
				// until loadData finishes.
				if (result != null) {
					hotTagList.clear();
					hotTagList.addAll((List<HotTag>)result);
					updatePage();
				}
				handleNoResult(false);
				// 然后再加载网络数据
				loadData(false);
			}

			@Override
			public Object onExcute() {
				List<HotTag> offtenFood = ConfigCtrl.getInstance().getOfftenFoodCache(OftenFoodActivity.this);
				return offtenFood;
			}
		});
	}

	/**
	 * bShowLoading only controls whether the loading status is shown again; loadCache passes false
	 * because it is already showing.
	 */
	protected void loadData(final boolean bShowLoading) {
		if (bShowLoading) {
			loadingView.setStatus(this, 1);
		}
		new ThreadUtil().addTask(this, new ThreadUtil.ITasker() {
			@Override
			public void onFinish(Object result) {
				// A null network result keeps whatever the cache loaded; for example, with five
				// cached tags handleNoResult(true) just hides the loading view.
				if (result != null) {
					hotTagList.clear();
					// The list is cleared and refilled instead of replaced, because the adapter
					// keeps a reference to this same list object.
					hotTagList.addAll(((OfftenResult) result).getData());
					updatePage();
				}
				handleNoResult(true);
			}

			@Override
			public Object onExcute() {
				OfftenResult offtenFood = ConfigCtrl.getInstance().getOfftenFood(OftenFoodActivity.this);
				return offtenFood;
			}
		});
	}

	protected void updatePage() {
		ll_top.setVisibility(View.VISIBLE);
		btn_next.setVisibility(View.VISIBLE);
		loadingView.hide();
		updateAdapter();
	}

	/**
	 * 刷新食物列表
	 */
	protected void updateAdapter() {
		// The adapter is built once around hotTagList; later refreshes only call
		// notifyDataSetChanged, which works because the list is changed in place.
		if (circleItemAdapter == null) {
			circleItemAdapter = new SelectedAdapter(this, hotTagList);
			gvCategory.setAdapter(circleItemAdapter);
		} else {
			circleItemAdapter.notifyDataSetChanged();
		}
	}

	private void handleNoResult(boolean bHideLoading) {
		// Only after the network stage with an empty list are the grid header and button hidden,
		// and the status then depends on whether a network connection exists.
		if (hotTagList.size() == 0 && bHideLoading) {
			ll_top.setVisibility(View.GONE);
			btn_next.setVisibility(View.GONE);
			if (!NetWorkUtil.queryNetWork(this)) {
				// 没有数据，显示没有网络
				loadingView.setStatus(this, 3);
			} else {
				// 没有数据，显示没有收入数据
				loadingView.setStatus(this, 2);
			}
		} else if (bHideLoading) {
			loadingView.hide();
		}
	}



	/**
	 * 保存用户数据
	 * */
	private void saveUser(){
		// The birthday is joined without zero padding, so the defaults 1990, 6 and 15 are stored
		// as "1990-6-15".
		UserPrefs.getInstance(getApplicationContext()).setBirthday(ConfigActivity.YEAR + "-" + ConfigActivity.MONTH +"-" + ConfigActivity.DAY);
		UserPrefs.getInstance(getApplicationContext()).setHeight(ConfigActivity.HEIGHT);
		// The same current weight is stored both as the starting weight and as the current weight.
		UserPrefs.getInstance(getApplicationContext()).setStarWeight(String.valueOf(ConfigActivity.CURR_WEIGHT));
		UserPrefs.getInstance(getApplicationContext()).setCurrentWeight(String.valueOf(ConfigActivity.CURR_WEIGHT));
		UserPrefs.getInstance(getApplicationContext()).setTargetWeight(String.valueOf(ConfigActivity.TARGET_WEIGHT));
		// Identity and difficulty are stored one higher than their ConfigActivity values, so the
		// default of 1 is saved as 2; the calorie calls below get the same offset values.
		UserPrefs.getInstance(getApplicationContext()).setIdentity(ConfigActivity.IDENTTITY + 1);
		UserPrefs.getInstance(getApplicationContext()).setDifficultyType(ConfigActivity.DEGREE + 1);
		UserPrefs.getInstance(getApplicationContext()).setBMI(ComputerUtil.getBMI(getApplicationContext()));
		UserPrefs.getInstance(getApplicationContext()).setConsume_calories(ComputerUtil.todayUseNum(getApplicationContext(), ConfigActivity.DEGREE + 1));
		UserPrefs.getInstance(getApplicationContext()).setGet_calories((int) ComputerUtil.todayNeedNum(getApplicationContext(), ConfigActivity.IDENTTITY + 1));
	}

	/**
	 * Called from the background task only after getOfften has returned 200; it syncs through
	 * SynchroController and finishes the flow only in onSyncSuccess.
	 */
	private void save(){
		UserModel userModel = new UserModel();
		userModel.birthday = ConfigActivity.YEAR + "-" + ConfigActivity.MONTH + "-" + ConfigActivity.DAY;
		userModel.height = ConfigActivity.HEIGHT;
		userModel.weightCurrent = String.valueOf(ConfigActivity.CURR_WEIGHT);
		userModel.target_weight = String.valueOf(ConfigActivity.TARGET_WEIGHT);
		userModel.identity = ConfigActivity.IDENTTITY + 1;
		userModel.diffculty_id = ConfigActivity.DEGREE + 1;
		userModel.avatar = UserPrefs.getInstance(getApplicationContext()).getAvatar();
		userModel.nickName = UserPrefs.getInstance(getApplicationContext()).getUserNickName();

		SynchroController syncUserDataController = new SynchroController(
				getApplicationContext());
		syncUserDataController.SyncUserConfig2Server(
				getApplicationContext(), null,
				new SynchroController.ISyncListener() {

					@Override
					public void onSyncSuccess() {
						// These steps match the logged-out path: set the start flag, reset the
						// defaults, notify listeners and remove the registered activities.
						UserPrefs.getInstance(getApplicationContext()).setStartFitness(true);
						setDefaultValue();
						CallListenerController.getInstance().doListener(-250,null);
						ActivityUtil.removeActivity();
					}

					@Override
					public void onSyncFail(final String strValue) {
						// On failure nothing is reset, so the ConfigActivity values are still
						// there when the user taps the button again.
						Use.showToast(getApplicationContext(), "数据提交失败, 请重试");
					}
				});}

	//重置初始化配置参数
	private void setDefaultValue(){
		// These defaults are what the next run through the setup flow starts from; they are
		// restored only after a save succeeds, whether remote or local.
		ConfigActivity.YEAR = 1990;
		ConfigActivity.MONTH = 6;
		ConfigActivity.DAY = 15;
		ConfigActivity.HEIGHT = 160;
		ConfigActivity.CURR_WEIGHT = 50;
		ConfigActivity.TARGET_WEIGHT = 50;
		ConfigActivity.IDENTTITY = 1;
		ConfigActivity.DEGREE = 1;
	}
}
