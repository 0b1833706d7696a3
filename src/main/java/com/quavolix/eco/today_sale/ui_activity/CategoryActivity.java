/*
 * Shows the paged product list of one category in a pull-to-refresh grid. enter and getIntent
 * store the category and source in static fields, and each new instance copies the category when
 * it is constructed. After setting up views, initLogic first shows any cached list for the
 * category and only then calls loadData for page 1. loadData fetches a page through a ThreadUtil
 * task, caches page 1, and then replaces or extends mCategoryList before refreshing the adapter
 * via updateListAdapter. Scrolling to the bottom while idle requests the next page, until a page
 * shorter than API_PER_PAGE_COUNT marks the end.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.velmefen.seeyou.ui.listener.OnListViewScrollListener;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshGridviewSkin;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.quavolix.eco.R;
import com.quavolix.eco.today_sale.adapter.TaeCategoryListAdapter;
import com.quavolix.eco.today_sale.model.TaeCategoryListModel;
import com.quavolix.eco.today_sale.model.TaeChildItemModel;
import com.quavolix.eco.util.EcoListviewFooterController;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends EcoBaseActivity {
	private static final int API_PER_PAGE_COUNT = 20;
	/**
	 * Shared by all instances. enter and getIntent must set it before the activity object is
	 * created, because the instance copy is taken then.
	 */
	private static int mCategoryId = 0;
	/**
	 * Unlike the category, the source is read from this static at each load and adapter setup, and
	 * onDestroy resets it to empty.
	 */
	private static String mSource = "";
	/** Category of this instance, copied from the static when the instance is created. */
	private final int mInstanceCategoryId = mCategoryId;
	
	private View mHeaderView,viewFooter;
	private PullToRefreshGridviewSkin mPullToRefreshGridView;
	private TaeCategoryListAdapter mTaeCategoryListAdapter;
	private GridViewWithHeaderAndFooter mGridView;
	
	private List<TaeChildItemModel> mCategoryList = new ArrayList<TaeChildItemModel>();
	/**
	 * 1-based. Load-more raises it before its request and lowers it again if that request fails.
	 */
	private int mCurrentPage = 1;
	private LoadingView mLoadingView;
	/**
	 * Only one request runs at a time; loadData returns at once while this is true.
	 */
	private boolean isLoading = false;
	private boolean mIsScrollToBottom;
	/**
	 * Set when a page comes back short or empty, and cleared whenever page 1 is requested again.
	 */
	private boolean mIsLastPageLoaded;
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity.
	 */
	public static void enter(Context activity,int categoryId,String source) {
		mCategoryId = categoryId;
		mSource = source;
		Intent intent = new Intent();
		intent.setClass(activity, CategoryActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
	
	/**
	 * Has the same static side effect as enter, but the caller starts the returned intent.
	 */
	public static Intent getIntent(Context activity,int categoryId,String source) {
		mCategoryId = categoryId;
		mSource = source;
		Intent intent = new Intent();
		intent.setClass(activity, CategoryActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		// initUI must run before initLogic and setListener, because both use the views it looks
		// up.
		initTitle();
		initUI();
		initLogic();
        setListener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
        mGridView.removeFooterView(viewFooter);
		mSource = "";
        if(viewFooter != null) {
        	viewFooter = null;
        }
        
        mGridView = null;
        // A load still running checks this for null in onFinish and then skips all UI updates.
        mPullToRefreshGridView = null;
        mLoadingView = null;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.layout_today_sale_category;
	}
	
	private void initTitle(){
		getTitleBar().setLeftButtonRes(R.drawable.back_layout)
    	.setTitle(     "")
    	.setBottomViewRes(-1)
		.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				finish();
			}
		});
	}
	
	private void initUI() {
		mPullToRefreshGridView = (PullToRefreshGridviewSkin) findViewById(R.id.mPullToRefreshGridView);
		mGridView = mPullToRefreshGridView.getRefreshableView();
		mHeaderView = View.inflate(this, R.layout.category_header, null);
		mGridView.addHeaderView(mHeaderView);
		viewFooter = EcoListviewFooterController.getInstance().getListViewFooter(getLayoutInflater());
		mGridView.addFooterView(viewFooter);
		mLoadingView = (LoadingView) findViewById(R.id.loadingView);
		
		fillResource();
	}
	
	private void initLogic() {
		mLoadingView.setStatus(this, 1);
		mPullToRefreshGridView.setVisibility(View.GONE);
		
		ThreadUtil.addTaskForTodaySale(getApplicationContext(), true, "", new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				// Reads the cached list for this instance's category, not the current static
				// value.
				return TodaySaleController.getInstance().getTaeCategoryListFromCache(getApplicationContext(), mInstanceCategoryId);
			}
			
			@Override
			public void onFinish(Object result) {
				if(result != null) {
					TaeCategoryListModel model = (TaeCategoryListModel) result;
					getTitleBar().setTitle(model.category_name);
					mCategoryList.clear();
					if(model.items != null) {
						mCategoryList.addAll(model.items);
					}
					
					//凑齐两个item
					if(mCategoryList.size() % 2 == 1){
						TaeChildItemModel item = new TaeChildItemModel();
						mCategoryList.add(item);
					}
					updateListAdapter(model.list_style);
				}
				handleNoResult();
				// The network load starts only after the cache step, whether or not a cache was
				// found.
				loadData(false);
			}
		});
	}
	
	/**
	 * With bLoadMore true the next page is appended. With false, page 1 replaces the list and the
	 * last-page flag is reset.
	 */
	private void loadData(final boolean bLoadMore) {
		if(isLoading){
			return;
		}
		isLoading = true;
		// Items already on screen stay visible during the request; the loading view appears only
		// while the list is empty.
		if(mCategoryList.size() > 0) {
			mLoadingView.hide();
			mPullToRefreshGridView.setVisibility(View.VISIBLE);
		} else {
			mLoadingView.setStatus(this, 1);
			mPullToRefreshGridView.setVisibility(View.GONE);
		}
		
		if(bLoadMore){
			EcoListviewFooterController.getInstance().updateListViewFooter(viewFooter,EcoListviewFooterController.ListViewFooterState.LOADING, "");
			mCurrentPage++;
		} else {
			mCurrentPage = 1;
			mIsLastPageLoaded = false;
		}
		ThreadUtil.addTaskForTodaySale(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				TaeCategoryListModel model = new TodaySaleController().loadTaeCategoryListData(
						CategoryActivity.this,
						mInstanceCategoryId,
						mCurrentPage,mSource);
				// Only page 1 is cached, which is what initLogic shows on the next start.
				if(mCurrentPage == 1) {
					TodaySaleController.getInstance().saveTaeCategoryListToCache(
							CategoryActivity.this, model,mInstanceCategoryId);
				}
				return model;
			}
			
			@Override
			public void onFinish(Object result) {
				isLoading = false;
				if(mPullToRefreshGridView == null) {
					return;
				}
				// A failed load-more undoes the page increment so the next scroll asks for the
				// same page again; for example, page 3 failing goes back to 2 and the retry
				// requests 3. A failed page-1 load only falls through to handleNoResult.
				if(result == null && bLoadMore) {
					mCurrentPage--;
					EcoListviewFooterController.getInstance().updateListViewFooter(viewFooter,EcoListviewFooterController.ListViewFooterState.ERROR, "");
				}
				if(result != null) {
					TaeCategoryListModel model = (TaeCategoryListModel) result;
					getTitleBar().setTitle(model.category_name);
					if(model.items.size() > 0) {
						// Page 1 replaces the list; later pages are appended to it.
						if(mCurrentPage == 1) {
							mCategoryList.clear();
						}
						mCategoryList.addAll(model.items);
						
						//两列上下排列时，凑齐两个item
						if(model.list_style == 2){
							if(mCategoryList.size() % 2 == 1){
								TaeChildItemModel item = new TaeChildItemModel();
								mCategoryList.add(item);
							}
						}
						
						updateListAdapter(model.list_style);
						// A page of 20 leaves more to fetch, while 13 marks this as the last page.
						if(model.items.size() < API_PER_PAGE_COUNT) {
							lastPageLoaded();
						}
					} else {
						lastPageLoaded();
					}
				}
				handleNoResult();
			}
		});
	}
	
	private void lastPageLoaded() {
		EcoListviewFooterController.getInstance().updateListViewFooter(viewFooter,EcoListviewFooterController.ListViewFooterState.COMPLETE, "");
		mLoadingView.hide();
		mPullToRefreshGridView.setVisibility(View.VISIBLE);
		mIsLastPageLoaded = true;
	}
	
	/**
	 * Type 1 gives one column and any other value gives two. The adapter is built once with the
	 * first type, and later calls only reload its data and change the column count.
	 */
	private void updateListAdapter(int type) {
		mLoadingView.hide();
		mPullToRefreshGridView.setVisibility(View.VISIBLE);
		
		if(type == 1){
			mGridView.setNumColumns(1);
		}else{
			mGridView.setNumColumns(2);
		}
		
		if(mTaeCategoryListAdapter == null) {
			mTaeCategoryListAdapter = new TaeCategoryListAdapter(mCategoryList, this,type,false);
			mTaeCategoryListAdapter.setSource(mSource, "");
			mGridView.setAdapter(mTaeCategoryListAdapter);
		} else {
			mTaeCategoryListAdapter.reLoadData(mCategoryList);
		}
	}
	
	/**
	 * When the list is empty it picks loading status 3 with no network and 2 otherwise; when the
	 * list has items it shows the grid. In every case it ends the pull-to-refresh animation.
	 */
	private void handleNoResult() {
		if (!NetWorkUtil.queryNetWork(getApplicationContext())) {
			if (mCategoryList.size() == 0) {
				mLoadingView.setStatus(this, 3);
				mPullToRefreshGridView.setVisibility(View.GONE);
			} else {
				mPullToRefreshGridView.setVisibility(View.VISIBLE);
				mLoadingView.hide();
			}
		} else {
			if (mCategoryList.size() == 0) {
				mLoadingView.setStatus(this, 2);
				mPullToRefreshGridView.setVisibility(View.GONE);
			} else {
				mPullToRefreshGridView.setVisibility(View.VISIBLE);
				mLoadingView.hide();
			}
		}
		mPullToRefreshGridView.onRefreshComplete();
	}
	
	private void setListener() {
		// Tapping the loading view retries from page 1.
		mLoadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				loadData(false);
			}
		});
		
		mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// loadData(false) also resets the page itself, and it ignores the call while a
				// request is running.
				if(!isLoading) {
					mCurrentPage = 1;
				}
				loadData(false);
			}
		});
		
		mPullToRefreshGridView.setOnScrollListener(new OnListViewScrollListener(
                new AbsListView.OnScrollListener() {
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        try {
                            // The next page is requested only when scrolling has stopped at the
                            // bottom, no request is running and the last page has not been loaded.
                            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 滚动停止，用户松手
                                    if (!isLoading && mIsScrollToBottom&&!mIsLastPageLoaded) {
                                        loadData(true);
                                    }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    public void onScroll(AbsListView listView, int first, int visibleCount, int total) {
                    	//当第一个item位置加上可见的item位置总和超过总的item，就是滑动到底部
                    	mIsScrollToBottom = first + visibleCount >= total&& total != 0;
                    }
                }));
	}
	
	/**
	 * Applies skin images and colours to the title bar; any failure is printed and the default
	 * look stays.
	 */
	@SuppressLint("ResourceAsColor") private void fillResource(){
		try{
			updateBaseUI();
			
			SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(), (ImageView) getTitleBar().getLeftButtonView(), R.drawable.back_layout);
			SkinEngine.getInstance().setViewTextColor(getApplicationContext(), getTitleBar().getTitle(), R.color.top_tab_text_color_nor);
			SkinEngine.getInstance().setViewTextColor(getApplicationContext(), getTitleBar().getRightTextView(), R.color.top_tab_text_color_nor);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
