/*
 * Shows a grid of sport tags for the user to check, fills it first from a local cache and then
 * from a ConfigCtrl fetch, and on "next" saves the tags and opens OftenFoodActivity. Both loaders
 * run on ThreadUtil tasks and refill the one shared hotTagList in place. updatePage then either
 * creates the SelectedAdapter over that list or notifies it. handleNoResult decides between hiding
 * the loading view and showing one of its other statuses.
 */
package com.velmefen.fitness.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.adapter.SelectedAdapter;
import com.velmefen.fitness.component.controller.ConfigCtrl;
import com.velmefen.fitness.ui.fragment.record.bean.HotTag;
import com.velmefen.fitness.ui.fragment.record.bean.result.OfftenResult;
import com.velmefen.fitness.ui.fragment.record.view.GridViewEx;
import com.velmefen.fitness.ui.view.FancyButton;
import com.velmefen.fitness.util.ActivityUtil;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.quavolix.eco.util.EventsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class OftenSportActivity extends  BaseActivity{
	private GridViewEx gvCategory;		
	private SelectedAdapter circleItemAdapter;
	private LinearLayout ll_top;
	private LoadingView loadingView;
	private  FancyButton btn_next;
	/**
	 * Created once in initUI and handed by reference to the adapter, so loaders must clear and
	 * refill it rather than assign a new list.
	 */
	private List<HotTag> hotTagList;
	

	@Override
	protected int getLayoutId() {
		return R.layout.layout_offen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI must run first, because loadCache and setLisneter use the views and the list it
		// assigns.
		initUI();
		loadCache();
		setLisneter();
	}

	private void setLisneter() {
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (!isSelected()) {
					Use.showToast(OftenSportActivity.this, "请至少选择一项您常做的运动");
				} else {
					// 统计点击次数
					EventsUtils.getInstance().countEvent(getApplicationContext(), "kq-sw", -334, null);
					ActivityUtil.addActivity(OftenSportActivity.this);
					// Saves every tag, checked or not, so each HotTag's check flag goes along with
					// it.
					ConfigCtrl.getInstance().saveOfftenSport(OftenSportActivity.this, hotTagList);
					Intent intent = new Intent(OftenSportActivity.this, OftenFoodActivity.class);
					startActivity(intent);
				}
			}
		});
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Tapping the loading view retries the fetch and sets status 1 again while it
				// runs.
				loadData(true);
			}
		});
	}
	/**
	 * 是否选中
	 */
	private boolean isSelected(){
		boolean flag=false;
		// Stops at the first checked tag; an empty list returns false, so the toast appears.
		for(HotTag hotTag:hotTagList){
			if(hotTag.isCheck()){
				flag=true;
				break;
			}
		}
		return flag;
	}

	

	private void initUI() {
		getTitleBar().setTitle("选择经常做的运动");
		hotTagList =new ArrayList<HotTag>();
		loadingView = (LoadingView) findViewById(R.id.loading);
		ll_top=(LinearLayout) findViewById(R.id.ll_top);
		btn_next = (FancyButton) findViewById(R.id.btn_next);
		gvCategory = (GridViewEx)findViewById(R.id.gvCategory);
		TextView foodTextView=(TextView) findViewById(R.id.food);
		foodTextView.setText("运动");
	}

	/**
	 * 加载缓存
	 */
	private void loadCache() {
		// Status 1 stays in place through the following loadData(false), which does not set it
		// again.
		loadingView.setStatus(this, 1);
		new ThreadUtil().addTask(this, new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				List<HotTag> hotTagList = ConfigCtrl.getInstance().getOfftenSportCache(OftenSportActivity.this);
				return hotTagList;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onFinish(Object result) {
				// A null cache leaves the list as it was; the network load below runs in either
				// case.
				if (result != null) {
					hotTagList.clear();
					hotTagList.addAll((List<HotTag>) result);
					updatePage();
				}
				handleNoResult(false);
				loadData(false);

			}
		});
	}

	/**
	 * 加载接口数据
	 */
	protected void loadData(final boolean bShowLoading) {
		if (bShowLoading) {
			loadingView.setStatus(this, 1);
		}
		new ThreadUtil().addTask(this, new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				OfftenResult offstenResult = ConfigCtrl.getInstance().getOfftenSport(OftenSportActivity.this);
				return offstenResult;
			}

			@Override
			public void onFinish(Object result) {
				// On a null result the cached tags stay on screen, and handleNoResult(true) then
				// hides the loading view if any are present.
				if (result != null) {
					hotTagList.clear();
					hotTagList.addAll(((OfftenResult)result).getData());
					updatePage();
				}
				handleNoResult(true);

			}
		});
	}

	protected void updatePage() {
		ll_top.setVisibility(View.VISIBLE);
		btn_next.setVisibility(View.VISIBLE);
		loadingView.hide();
		updateAdapter();
	}

	protected void updateAdapter() {
		// Built once over hotTagList; later updates only notify, since the list object never
		// changes.
		if (circleItemAdapter == null) {
			circleItemAdapter = new SelectedAdapter(this, hotTagList);
			gvCategory.setAdapter(circleItemAdapter);
		} else {
			circleItemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 处理无数据
	 */
	private void handleNoResult(boolean bHideLoading) {
		// Example: cache and fetch both give nothing, so size is 0 with true; the top bar and
		// button are hidden, and the status is 3 when NetWorkUtil reports no network, else 2.
		if (hotTagList.size() == 0 && bHideLoading) {
			ll_top.setVisibility(View.GONE);
			btn_next.setVisibility(View.GONE);
			if (!NetWorkUtil.queryNetWork(this)) {
				loadingView.setStatus(this, 3);
			} else {
				loadingView.setStatus(this, 2);
			}
		} else if (bHideLoading) {
			loadingView.hide();
		}
	}
}
