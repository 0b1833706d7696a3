/*
 * Shows a paged list of brand items for one sale activity, with pull-to-refresh and load-more on
 * scroll. The caller passes the activity id and source through static fields, which onCreate
 * copies into instance fields. On start, a background task reads the cached first page and shows
 * it at once. It then always requests page 1 from the network. loadData drives every fetch; its
 * callback appends items, updates the footer state and calls handleNoResult, which picks between
 * the list and the loading view.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velmefen.seeyou.ui.listener.OnListViewScrollListener;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.quavolix.eco.R;
import com.quavolix.eco.today_sale.adapter.HuodongListAdapter;
import com.quavolix.eco.today_sale.model.BrandItemModel;
import com.quavolix.eco.today_sale.model.TaeHuodongModel;
import com.quavolix.eco.util.EcoListviewFooterController;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 品牌专享 首页
 */
public class TodaySaleHuodongActivity extends EcoBaseActivity {

	/**
	 * Page to request next: reset to 1 on refresh, incremented on load-more, and decremented again
	 * if that load-more returns null.
	 */
	private int mCurrentPage = 1;
	private int mLastVisibleIndex = 0;
	private int mPageSize = API_PER_PAGE_COUNT;
	/**
	 * Shared by every instance; set by enter()/getIntent() and cleared in onDestroy, while each
	 * instance keeps its own copy in mOwnSource.
	 */
	public static String mSource = "";
	private PullToRefreshListView mPullToRefreshView;
	private ListView mListView;
	private LoadingView mLoadingView;
	private TaeHuodongModel mHuodongModel;
	private List<BrandItemModel> mBrandItemList = new ArrayList<BrandItemModel>();
	private HuodongListAdapter mHuodongListAdapter;
	/**
	 * Set by onScroll when the last row is visible; the idle-scroll handler reads it to decide on
	 * load-more.
	 */
	private boolean mIsScrollToBottom;
	private Context mApplicationContext;
	private static final int API_PER_PAGE_COUNT = 20;
	private boolean mIsLastPageLoaded;
	private View viewFooter;
	/**
	 * Guards against overlapping fetches: loadData returns at once while it is true, and only the
	 * fetch callback clears it.
	 */
	private boolean isLoading = false;
	/**
	 * Static and shared by every instance. The most recent call to enter() or getIntent() decides
	 * which activity id the next instance loads; onCreate copies it into mOwnActivityId.
	 */
	public static int mActivityId;
	private int mOwnActivityId;
	private String mOwnSource = "";

	@Override
	protected int getLayoutId() {
		return R.layout.layout_today_sale_huodong;
	}

	/**
	 * 活动id和来源通过静态字段传给页面
	 */
	public static void enter(Context activity, int activityId, String source) {
		mActivityId = activityId;
		mSource = source;
		Intent intent = new Intent();
		intent.setClass(activity, TodaySaleHuodongActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public static Intent getIntent(Context activity, int activityId, String source) {
		mActivityId = activityId;
		mSource = source;
		Intent intent = new Intent();
		intent.setClass(activity, TodaySaleHuodongActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Copying the statics here means a later enter() for another activity does not change what
		// this instance loads.
		mOwnActivityId = mActivityId;
		mOwnSource = mSource;
		mApplicationContext = getApplicationContext();
		initTitle();
		initUI();
		initLogic();
		setListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mListView.removeFooterView(viewFooter);
		if (viewFooter != null) {
			viewFooter = null;
		}
		// Resets the shared static source; instances already created keep their mOwnSource copy.
		mSource = "";
		if (mPullToRefreshView!=null) {
			mPullToRefreshView.recycleBitmap();
		}
	}

	private void initTitle() {
		getTitleBar().setLeftButtonRes(R.drawable.back_layout).setTitle("")
				.setBottomViewRes(-1)
				.setLeftButtonListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void initUI() {
		mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.pulllistview);
		mListView = mPullToRefreshView.getRefreshableView();
		mLoadingView = (LoadingView) findViewById(R.id.loadingView);
		viewFooter = EcoListviewFooterController.getInstance().getListViewFooter(getLayoutInflater());
		mListView.addFooterView(viewFooter);
	}

	private TaeHuodongModel testModel;
	/**
	 * Shows the loading view, then reads the cached model for this activity id on a background
	 * task. Any cached items fill the list before the fresh page-1 request that the callback
	 * always starts.
	 */
	private void initLogic() {
		mLoadingView.setStatus(this, 1);
		mPullToRefreshView.setVisibility(View.GONE);
		ThreadUtil.addTaskForTodaySale(getApplicationContext(), true, "", new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				return TodaySaleController.getInstance().getTaeHuodongFromCache(getApplicationContext(), mOwnActivityId);
			}

			@Override
			public void onFinish(Object o) {
				if (o != null) {
					TaeHuodongModel model = (TaeHuodongModel) o;
					getTitleBar().setTitle(model.name);
					mBrandItemList.clear();
					if (model.list!=null) {
						mBrandItemList.addAll(model.list);
					}
					updateListAdapter();
				}
				handleNoResult();
				loadData(false, false);
			}
		});

	}

	/**
	 * Every caller in this class passes bShowRefreshing false, so the else branch always runs.
	 * bLoadMore chooses between advancing the page (scroll) and resetting to page 1 with the
	 * last-page flag cleared (start, retry tap, pull-to-refresh).
	 */
	private void loadData(final boolean bShowRefreshing, final boolean bLoadMore) {
		if (isLoading)
			return;

		isLoading = true;
		if (bShowRefreshing) {
			mPullToRefreshView.setRefreshing();
			mPullToRefreshView.setVisibility(View.VISIBLE);
		} else {
			if (mBrandItemList.size() > 0) {
				mLoadingView.hide();
				mPullToRefreshView.setVisibility(View.VISIBLE);
			}else{
				mLoadingView.setStatus(this, 1);
				mPullToRefreshView.setVisibility(View.GONE);
			}
			if (bLoadMore) {
				EcoListviewFooterController.getInstance().updateListViewFooter(viewFooter, EcoListviewFooterController.ListViewFooterState.LOADING, "");
				mCurrentPage++;
			} else {
				mCurrentPage = 1;
				mIsLastPageLoaded = false;
			}
		}

		ThreadUtil.addTaskForTodaySale(getApplicationContext(),false, "", new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				TaeHuodongModel model = new TodaySaleController().loadTaeHuodongData(TodaySaleHuodongActivity.this, mOwnActivityId, mCurrentPage,
						mOwnSource);
				// Only page 1 is cached, which is what initLogic reads when the screen next opens.
				if (mCurrentPage == 1) {
					TodaySaleController.getInstance().saveTaeHuodongToCache(TodaySaleHuodongActivity.this, model,mOwnActivityId);
				}
				return model;
			}

			@Override
			public void onFinish(Object o) {
				isLoading = false;
				// Rolls back the page so the next scroll retries it; e.g. page 3 fails,
				// mCurrentPage goes 3→2, and the next load-more asks for 3 again.
				if (o == null && bLoadMore && !bShowRefreshing) {
					mCurrentPage--;
					EcoListviewFooterController.getInstance().updateListViewFooter(viewFooter, EcoListviewFooterController.ListViewFooterState.ERROR, "");
				}
				if (o != null) {
					TaeHuodongModel model = (TaeHuodongModel) o;
					getTitleBar().setTitle(model.name);
					if (model.list.size() > 0) {
						// Page 1 replaces the list, and later pages append to it.
						if (mCurrentPage == 1) {
							mBrandItemList.clear();
						}
						mBrandItemList.addAll(model.list);
						updateListAdapter();
						// A short page ends paging; e.g. 13 items with page size 20 marks the last
						// page, so scrolling stops triggering loads.
						if (model.list.size()<mPageSize) {
							lastPageLoaded();
						}
					} else {
						//已全部加载
						lastPageLoaded();
					}
				}
				handleNoResult();
			}
		});
	}

	/**
	 * Marks the footer complete, shows the list and sets the flag that stops further load-more
	 * requests.
	 */
	private void lastPageLoaded(){
		EcoListviewFooterController.getInstance().updateListViewFooter(viewFooter, EcoListviewFooterController.ListViewFooterState.COMPLETE, "");
		mLoadingView.hide();
		mPullToRefreshView.setVisibility(View.VISIBLE);
		mIsLastPageLoaded = true;
	}

	/**
	 * The adapter is built once around mBrandItemList itself, so later calls only need
	 * notifyDataSetChanged after the list is changed in place.
	 */
	private void updateListAdapter() {
		mLoadingView.hide();
		mPullToRefreshView.setVisibility(View.VISIBLE);

		if (mHuodongListAdapter == null) {
			mHuodongListAdapter = new HuodongListAdapter(mBrandItemList, mApplicationContext,mOwnActivityId);
			mHuodongListAdapter.setSource(mOwnSource);
			mListView.setAdapter(mHuodongListAdapter);
		} else {
			mHuodongListAdapter.notifyDataSetChanged();
		}
	}



	/**
	 * An empty list shows loading status 3 without network or status 2 with it. A non-empty list
	 * is shown either way. The pull-to-refresh animation is always ended.
	 */
	private void handleNoResult() {
		if(!NetWorkUtil.queryNetWork(mApplicationContext)) {
			if(mBrandItemList.size() == 0) {
				mLoadingView.setStatus(this, 3);
				mPullToRefreshView.setVisibility(View.GONE);
			} else  {
				mPullToRefreshView.setVisibility(View.VISIBLE);
				mLoadingView.hide();
			}
		} else {
			if (mBrandItemList.size()==0) {
				mLoadingView.setStatus(this, 2);
				mPullToRefreshView.setVisibility(View.GONE);
			} else {
				mPullToRefreshView.setVisibility(View.VISIBLE);
				mLoadingView.hide();
			}
		}
		mPullToRefreshView.onRefreshComplete();
	}

	private void setListener() {
		mLoadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(false, false);
			}
		});
		mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The page is reset only when idle; during a fetch, loadData returns early anyway.
				if (!isLoading) {
					mCurrentPage = 1;
				}
				loadData(false,false);
			}
		});
		mPullToRefreshView.setOnScrollListener(new OnListViewScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				try {
					// Load-more fires only once scrolling stops at the bottom, with no fetch
					// running and the last page not yet reached.
					if (scrollState == SCROLL_STATE_IDLE) {
						if (!isLoading && mIsScrollToBottom) {
							if (!mIsLastPageLoaded) {
								loadData(false,true);
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// E.g. first 15, visible 6, total 21 gives 21 ≥ 21, so at bottom; total 0 is
				// excluded so an empty list never counts as the bottom.
				mIsScrollToBottom = (firstVisibleItem + visibleItemCount) >= totalItemCount && totalItemCount!=0;
			}
		}));
	}


	/**
	 * Reapplies the skin engine's drawable and text colours to the title bar's back button, title
	 * and right text, printing any exception.
	 */
	private void fillResource() {
		try{
			updateBaseUI();
			SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(),(ImageView)getTitleBar().getLeftButtonView(), R.drawable.back_layout);
			SkinEngine.getInstance().setViewTextColor(getApplicationContext(),getTitleBar().getTitle(), R.color.top_tab_text_color_nor);
			SkinEngine.getInstance().setViewTextColor(getApplicationContext(),getTitleBar().getRightTextView(), R.color.top_tab_text_color_nor);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private String activityListStr;
	/**
	 * Reads the asset activity_list.json once as UTF-8 and caches it. The buffer is sized from
	 * available() and filled by one read. On IOException it returns whatever was cached, possibly
	 * null.
	 */
	public String getTestJson(Context context){
		if (StringUtil.isNull(activityListStr)) {
			try {
				InputStream is = context.getResources().getAssets().open("activity_list.json");
				byte[] buffer = new byte[is.available()];
				is.read(buffer);
				activityListStr = new String(buffer, "utf-8");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return activityListStr;
	}



	/**
	 * Lazily builds a model from that JSON and reuses it on later calls.
	 */
	private TaeHuodongModel getTestData(Context mContext){
		if (testModel==null) {
			testModel = new TaeHuodongModel(getTestJson(mContext));
		}
		return testModel;
	}

}
