/*
 * Shows the sport list for one category, passed in the intent as category_id, with
 * pull-to-refresh, a load-more footer and a three-way order filter. Start-up first shows any
 * cached page from QueryCtrl.getSportListCache, then always asks QueryCtrl.loadCommonSport for
 * fresh data on a worker through ThreadUtil. Every request reads the shared order and offset
 * fields. Its onFinish replaces commonList when offset is 0 and appends to it otherwise, then
 * refreshes the adapter and the loading view. Scrolling to the end moves offset past the last page
 * and requests the next one, and bLoading stops load-more requests from overlapping.
 */
package com.velmefen.fitness.ui.fragment.record.activity.calorieSearch;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.controlloer.QueryCtrl;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.fragment.OrderFilterFragment;
import com.velmefen.fitness.ui.fragment.record.adapter.JLSportSecondAdapter;
import com.velmefen.fitness.ui.fragment.record.bean.CommonSportList;
import com.velmefen.fitness.ui.fragment.record.bean.FilterModel;
import com.velmefen.fitness.ui.fragment.record.bean.SportList;
import com.velmefen.fitness.ui.fragment.record.bean.result.SportListResult;
import com.velmefen.fitness.util.FootViewCtrl;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动第二页列表
 * 
 */
public class SportSecondActivity extends BaseActivity implements OrderFilterFragment.OnOrderFilterListener {

	private FragmentManager fragmentManager;

	/**
	 * Created anew each time the filter opens; isFilterContainerShow treats a non-null, added
	 * fragment as the open filter.
	 */
	private OrderFilterFragment filterFragment;
	private JLSportSecondAdapter jlSportSecondAdapter;
	private LoadingView loadingView;
	private PullToRefreshListView jl_foodlist_second;
	/**
	 * Rows shown in the list; cache and network results clear or extend it before updateAdapter
	 * runs.
	 */
	private List<CommonSportList> commonList;

	/**
	 * The three order choices built in initUI, in the order default, calories high, calories low.
	 */
	private List<FilterModel> list = new ArrayList<FilterModel>();

	// 当前选择的filter
	private FilterModel selectedOrderFilter;
	private View moreView;
	private int visibleLastIndex;// 初始最后一个Index的值
	private int offset = 0;// 更多,偏移量
	private boolean bLoading = false;// 是否正在加载更多数据
	/**
	 * Holds the last non-empty page until the scroll handler adds its size to offset; null means
	 * that page was already counted or came back empty.
	 */
	private SportList tempSport;// 第二页运动列表对象
	/**
	 * Null until a filter is picked, then "", "desc" or "asc"; passed unchanged to every request.
	 */
	private String order;// 排序字段

	@Override
	protected int getLayoutId() {
		return R.layout.jl_food_second;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initUI();
		setListener();
		loadCache();
	}

	/**
	 * Runs before any network request so a cached page can fill the list at once; the cache read
	 * happens in onExcute and the UI update in onFinish.
	 */
	private void loadCache() {
		jl_foodlist_second.setVisibility(View.GONE);
		loadingView.setStatus(this, 1);
		new ThreadUtil().addTask(this, new ThreadUtil.ITasker() {
			@Override
			public void onFinish(Object result) {
				if (result != null) {
					commonList.clear();
					commonList.addAll(((SportListResult) result).getData().getList());
					updatePage();

				}
				// With false this never shows the empty state: the list is made visible and the
				// loading view is left as it is, because the network result decides that.
				handleNoResult(false);
				// A network load always follows, whether or not the cache had data; on first start
				// order is still null here.
				loadData(order, false);

			}

			@Override
			public Object onExcute() {
				int category_id = getIntent().getIntExtra("category_id", 0);
				return QueryCtrl.getInstance().getSportListCache(SportSecondActivity.this, category_id);
			}
		});
	}

	/**
	 * 更新界面
	 */
	private void updatePage() {
		loadingView.hide();
		jl_foodlist_second.setVisibility(View.VISIBLE);
		updateAdapter();
	}

	/**
	 * 加载数据
	 * @param bShowLoading 如果当前出在加载界面,没有任何交互,则进行加载提示
	 */
	private void loadData(final String order, final boolean bShowLoading) {
		if (bShowLoading) {
			loadingView.setStatus(this, 1);
		}
		new ThreadUtil().addTaskForActivity(this, "", new ThreadUtil.ITasker() {
			@Override
			public void onFinish(Object result) {
				// Cleared first so that a null result still allows the next load-more.
				bLoading = false;
				if (result != null) {
					// After a refresh or an order change offset is 0, so the new first page
					// replaces the rows; otherwise the page is appended.
					if(offset==0){//点击排序需要清空
						commonList.clear();
					}
					SportList page = ((SportListResult) result).getData();
					// An empty page leaves tempSport null, so the next scroll to the end does not
					// advance offset and requests the same offset again.
					tempSport = page.getList().isEmpty() ? null : page;
					commonList.addAll(page.getList());
					updatePage();
					//加载更多完成
					FootViewCtrl.getInstance().updateListViewFooter(moreView, FootViewCtrl.ListViewFooterState.COMPLETE, null);

				}
				// Shows the empty state (status 3 without a network, 2 otherwise) only when no
				// rows exist after this load, including when the request returned null.
				handleNoResult(true);
			}

			@Override
			public Object onExcute() {
			        int category_id = getIntent().getIntExtra("category_id", 0);
				return QueryCtrl.getInstance().loadCommonSport(SportSecondActivity.this, category_id, order, offset);
			}
		});
	}

	/**
	 * 处理无数据情况
	 */
	private void handleNoResult(boolean bHideLoading) {
		if (commonList.size() == 0 && bHideLoading) {
			jl_foodlist_second.setVisibility(View.GONE);
			if (!NetWorkUtil.queryNetWork(this)) {
				loadingView.setStatus(this, 3);
			} else {
				loadingView.setStatus(this, 2);
			}
		} else {
			jl_foodlist_second.setVisibility(View.VISIBLE);
			if (bHideLoading == true) {
				loadingView.hide();
			}
			jl_foodlist_second.onRefreshComplete();

		}

	}

	private void updateAdapter() {
		if (jlSportSecondAdapter == null) {
		        jlSportSecondAdapter = new JLSportSecondAdapter(this, commonList,true);
			jl_foodlist_second.getRefreshableView().setAdapter(jlSportSecondAdapter);
		} else {
		        jlSportSecondAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		jl_foodlist_second.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Reset so that loadData's onFinish clears the rows instead of appending to them.
				offset = 0;
				loadData(order, false);
			}
		});
		jl_foodlist_second.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//查找到最后一条数据索引,以显示foot_view
				int lastIndex = jlSportSecondAdapter.getCount();
				Use.trace("lalala", "visibleLastIndex-->:" + visibleLastIndex + "-->:" + lastIndex + " bLoading-->:" + bLoading + ";scrollState:" + scrollState);
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Example: 10 as the first visible item with 6 visible gives visibleLastIndex
					// 15, which matches an adapter holding 15 rows, so the end counts as reached.
					if (!bLoading && visibleLastIndex == lastIndex) {
						//如果没有加载,并且列表已经显示最后一项,则进行加载更多
						if (tempSport != null) {
							// Skip past the page already shown, e.g. offset 0 plus a page size of
							// 20 gives 20; clearing tempSport stops a later idle event from adding
							// the same size again.
							offset += tempSport.getSize();
							tempSport = null;
						}

						loadMore();

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//获取屏幕已显示内容的最后一条数据索引
				visibleLastIndex = firstVisibleItem - 1 + visibleItemCount;
			}
		});

		// Tapping the loading view retries with the current order and offset.
		loadingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				loadingView.setStatus(SportSecondActivity.this, 1);
				loadData(order, false);
			}
		});
	}

	private void loadMore() {
		if (!bLoading) {
			// Set before the request so repeated idle scroll events don't start the same page
			// twice. It is cleared in loadData's onFinish.
			bLoading = true;
			//修改FooterView显示
			FootViewCtrl.getInstance().updateListViewFooter(moreView, FootViewCtrl.ListViewFooterState.LOADING, "");
			loadData(order, false);
		}
	}

	private void initUI() {
		fragmentManager = getSupportFragmentManager();

		String breed = getIntent().getStringExtra("breed");
		if (breed != null) {
			getTitleBar().setTitle(breed);
		}
		// the title bar's right text opens the order filter over the list
		getTitleBar().setRightTextViewString(R.string.default_order).setRightTextViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFilterContainer();
			}
		});

		loadingView = (LoadingView) findViewById(R.id.loading);
		jl_foodlist_second = (PullToRefreshListView) findViewById(R.id.jl_foodlist_second);
		// onOrderSelected matches these entries by display name, so the names must stay equal to
		// these string resources.
		FilterModel model = new FilterModel();
		model.setName(getString(R.string.default_order));
		list.add(model);
		FilterModel model2 = new FilterModel();
		model2.setName(getString(R.string.calories_hight));
		list.add(model2);
		FilterModel model3 = new FilterModel();
		model3.setName(getString(R.string.calories_low));
		list.add(model3);
		
		//设置默认Model
		selectedOrderFilter = list.get(0);
		selectedOrderFilter.isCheck = true;

		commonList = new ArrayList<CommonSportList>();
		moreView = FootViewCtrl.getInstance().getListViewFooter(LayoutInflater.from(this));
		// The footer is wrapped in a 48dp-tall LinearLayout before it is added to the list.
		LinearLayout linearFoot = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.height = DeviceUtil.dip2px(this, 48.0F);
		linearFoot.addView(moreView, params);
		jl_foodlist_second.getRefreshableView().addFooterView(linearFoot);

	}

	@Override
	public void onOrderSelected(FilterModel model) {
		// Moves the check mark from the old selection to the new one, then closes the filter.
		if (model != null) {
			selectedOrderFilter.isCheck = false;
			model.isCheck = true;
			selectedOrderFilter = model;

			hideFilterContainer();
			// Names map to order values: default order gives "", calories high gives "desc", and
			// anything else gives "asc".
			if (model.getName().equals(getString(R.string.default_order))) {
				order = "";
				jl_foodlist_second.setRefreshing();
			} else if (model.getName().equals(getString(R.string.calories_hight))) {
				order = "desc";
				jl_foodlist_second.setRefreshing();

			} else {
				order = "asc";
				jl_foodlist_second.setRefreshing();
			}
			// Reset so that the first page of the new ordering replaces the current rows.
			offset = 0;
			loadData(order, false);
		}
	}

	private void showFilterContainer() {
		// Acts as a toggle: a second tap on the title bar closes the open filter.
		if (isFilterContainerShow()) {
			hideFilterContainer();
			return;
		}
		filterFragment = new OrderFilterFragment();
		fragmentManager.beginTransaction().add(R.id.flFilterContainer, filterFragment).commit();
	}

	private void hideFilterContainer() {
		try {
			// The transaction is committed even when there is nothing to remove; any exception is
			// printed and ignored.
			FragmentTransaction localFragmentTransaction = this.fragmentManager.beginTransaction();
			if ((this.filterFragment != null) && (this.filterFragment.isAdded())) {
				localFragmentTransaction.remove(this.filterFragment);
			}
			localFragmentTransaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		try {
			// Back closes the filter first and leaves the screen only when no filter is open; if
			// either step throws, the activity is finished instead.
			if (isFilterContainerShow()) {
				hideFilterContainer();
				return;
			} else {
				super.onBackPressed();
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			finish();
		}
	}

	/**
	 * 筛选容器是否创建,是否显示中
	 */
	private boolean isFilterContainerShow() {
		try {
			if ((this.filterFragment != null) && (this.filterFragment.isAdded())) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
