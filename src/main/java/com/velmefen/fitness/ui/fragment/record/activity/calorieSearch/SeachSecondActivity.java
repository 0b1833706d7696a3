/*
 * Shows a paged, pull-to-refresh list of foods for the category id passed in the launching intent.
 * On create it builds the list and its footer, attaches refresh, scroll and retry listeners, then
 * reads a cached page on a worker thread, shows it, and starts a network load from the current
 * offset. Every network load goes through loadData, whose callback replaces the list when offset
 * is zero and appends otherwise, while handleNoResult switches between the list and the loading
 * view's status. The offset, the bLoading flag and the last page (tempFood) are shared by the
 * scroll listener and the load callbacks, so paging depends on them being updated in that order.
 */
package com.velmefen.fitness.ui.fragment.record.activity.calorieSearch;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.controlloer.QueryCtrl;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.fragment.OrderFilterFragment;
import com.velmefen.fitness.ui.fragment.record.adapter.JLFoodSecondAdapter;
import com.velmefen.fitness.ui.fragment.record.bean.CommonFoodList;
import com.velmefen.fitness.ui.fragment.record.bean.FilterModel;
import com.velmefen.fitness.ui.fragment.record.bean.FoodList;
import com.velmefen.fitness.ui.fragment.record.bean.result.FoodListResult;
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

public class SeachSecondActivity extends BaseActivity {

    private PullToRefreshListView jl_foodlist_second;
    private LoadingView loadingView;
    private List<FilterModel> list = new ArrayList<FilterModel>();
    private JLFoodSecondAdapter jlFoodSecondAdapter;
    private View moreView;
    /**
     * True while a load-more request is running; loadMore sets it, the loadData callback clears
     * it, and the scroll listener reads it to avoid starting a second request.
     */
    private boolean bLoading = false;
    /**
     * Start position sent to QueryCtrl.getFoodList; zero makes the callback clear commonList
     * before adding the page.
     */
    private int offset;
    private String order;
    private FragmentManager fragmentManager;
    private OrderFilterFragment filterFragment;
    private List<CommonFoodList> commonList;
    private int visibleLastIndex; //主要是用于记录最后一个可见条目(比如：第1、2、3三个条目，滑动到最后显示第3个条目的时候，记录的下标是3-1=2)，条目下标是从0开始的
    /**
     * Most recent page from the network; its getSize() is the step by which offset is advanced on
     * scroll and rolled back on a failed load-more.
     */
    private FoodList tempFood;

    @Override
    protected int getLayoutId() {
        return R.layout.jl_food_second;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
        setListener();
        // Runs after initUI because it uses the views and commonList created there.
        loadCache();
    }


    private void loadCache() {
        jl_foodlist_second.setVisibility(View.GONE);
        loadingView.setStatus(this, 1);
        new ThreadUtil().addTask(this, new ThreadUtil.ITasker() {
            @Override
            public void onFinish(Object result) {
                // With no cache, the list stays empty and the loading status set above remains
                // while the network request runs.
                if (result != null) {
                    commonList.clear();
                    FoodListResult foodListResult = (FoodListResult) result;
                    commonList.addAll(foodListResult.getData().getList());
                    updatePage();
                }

                // Passing false never hides the loading view or shows an empty or offline status,
                // so the cache step cannot show an empty state before the network result arrives.
                handleNoResult(false);
                loadData(order, false);

            }

            @Override
            public Object onExcute() {
                int category_id = getIntent().getIntExtra("category_id", 0);
                return QueryCtrl.getInstance().getFoodListCache(SeachSecondActivity.this, category_id);
            }

        });

    }

    private void updatePage() {
        loadingView.hide();
        jl_foodlist_second.setVisibility(View.VISIBLE);
        updateAdapter();
    }

    /**
     * bShowLoading是否初始化自动加载的情况true时代表初始化加载Loading界面
     */
    private void loadData(final String order, final boolean bShowLoading) {
        if (bShowLoading) {
            loadingView.setStatus(this, 1);
        }
        new ThreadUtil().addTaskForActivity(this, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                int category_id = getIntent().getIntExtra("category_id", 0);
                return QueryCtrl.getInstance().getFoodList(SeachSecondActivity.this, category_id, order, offset);
            }

            @Override
            public void onFinish(Object result) {
                // Records whether this load came from loadMore before the flag is cleared.
                boolean bMore = bLoading;
                bLoading = false;
                if (result != null) {
                    // Offset is zero on the first load or after pull-to-refresh, so the page
                    // replaces the list instead of appending to it.
                    if (offset == 0) {
                        commonList.clear();
                    }
                    FoodListResult foodListResult = (FoodListResult) result;
                    tempFood = foodListResult.getData();
                    commonList.addAll(tempFood.getList());
                    updatePage();
                    
                    FootViewCtrl.getInstance().updateListViewFooter(moreView, FootViewCtrl.ListViewFooterState.COMPLETE, null);
                } else if (bMore && tempFood != null) {
                    offset = offset - tempFood.getSize();
                }
                // True lets an empty list show status 3 when there is no network, or 2 when there
                // is.
                handleNoResult(true);
            }
        });
    }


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
            if (bHideLoading) {
                loadingView.hide();
            }
            // Ends the pull-to-refresh indicator whether or not new rows arrived.
            jl_foodlist_second.onRefreshComplete();
        }

    }

    private void updateAdapter() {
        // The adapter is created once over commonList itself, so later changes to that list only
        // need notifyDataSetChanged.
        if (jlFoodSecondAdapter == null) {
            jlFoodSecondAdapter = new JLFoodSecondAdapter(this, commonList, true);
            jl_foodlist_second.getRefreshableView().setAdapter(jlFoodSecondAdapter);
        } else {
            jlFoodSecondAdapter.notifyDataSetChanged();
        }

    }

    private void setListener() {
        // 下拉刷新
        jl_foodlist_second.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = 0;
                loadData(order, false);
            }
        });

        // 滚动到底部自动加载更多
        jl_foodlist_second.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Loading more requires an idle list, no request in flight, and the last visible
                // position equal to the adapter count, e.g. first visible 12 with 9 visible gives
                // 20 for a 20-item adapter.
                int lastIndex = jlFoodSecondAdapter.getCount();
                Use.trace("lalala", "visibleLastIndex-->:" + visibleLastIndex + "-->:" + lastIndex + " bLoading-->:" + bLoading + ";scrollState:" + scrollState);
                Log.i("lalala", "visibleLastIndex-->:" + visibleLastIndex + "-->:" + lastIndex + " bLoading-->:" + bLoading + ";scrollState:" + scrollState);
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !bLoading && visibleLastIndex == lastIndex) {
                    if (tempFood != null) {
                        // Offset is advanced before the request so loadData asks for the next
                        // page.
                        offset = offset + tempFood.getSize();
                    }
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example first visible 5 with 4 visible rows gives 8.
                visibleLastIndex = (firstVisibleItem - 1) + visibleItemCount;
            }
        });
        // 无网络时重新加载按钮
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click with the tracing agent before retrying.
                NBSEventTrace.onClickEvent(v);
                loadingView.setStatus(SeachSecondActivity.this, 1);
                // Retry keeps the current offset, so it repeats whichever page was last requested.
                loadData(order, false);
            }
        });

    }

    private void loadMore() {
        // The check and flag stop repeated idle scroll events from starting overlapping page
        // requests; the footer shows loading until a successful callback sets it to COMPLETE.
        if (!bLoading) {
            bLoading = true;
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
        loadingView = (LoadingView) findViewById(R.id.loading);
        jl_foodlist_second = (PullToRefreshListView) findViewById(R.id.jl_foodlist_second);

        commonList = new ArrayList<CommonFoodList>();
        moreView = FootViewCtrl.getInstance().getListViewFooter(LayoutInflater.from(this));
        // The footer is wrapped in a layout whose height is 48dp, converted to pixels by
        // DeviceUtil.
        LinearLayout linearFoot = new LinearLayout(this); //列表添加的脚布局
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DeviceUtil.dip2px(this,48);
        linearFoot.addView(moreView, layoutParams);
        jl_foodlist_second.getRefreshableView().addFooterView(linearFoot);
    }

    private void hideFilterContainer() {
        try {
            // The transaction is committed even when nothing was removed; any exception is only
            // printed.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (filterFragment != null && filterFragment.isAdded()) {
                fragmentTransaction.remove(filterFragment);
            }
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        try {
            // Back first closes the filter fragment if it is shown; if that throws, the activity
            // finishes instead.
            if (isFilterContainerShow()) {
                hideFilterContainer();
            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }
    }

    /**
     * Returns true only when the filter fragment exists and is added; an exception counts as not
     * shown.
     */
    private boolean isFilterContainerShow() {
        try {
            if (filterFragment != null && filterFragment.isAdded()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
