/*
 * Shows paged friend search results for the keyword in the launching intent's "keyword" extra.
 * onCreate builds the list with a footer and a SearchFriendListAdapter over mResultSet, sets the
 * title and loads page 1. Scrolling to the end while idle loads the next page, and tapping the
 * loading view reloads from page 1. loadData queues a task that calls
 * SearchFriendController.getFriendList; its onFinish merges or replaces mResultSet, refreshes the
 * adapter and footer, then lets handleNoResult choose between the list and an empty or offline
 * state. bLoading stops the scroll listener from starting a second load while one is pending.
 */
package com.velmefen.seeyou.search;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmefen.seeyou.search.event.SearchEventDispatcher;
import com.velmefen.seeyou.search.model.SearchFriendModel;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.listener.OnFollowListener;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.util.SearchHttpHelper;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.ViewUtilController;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendResultActivity extends BaseActivity {

	private LoadingView mLoadingView;
	private View viewFooter;

	/**
	 * Shared with the adapter by reference; every change goes into this list and is followed by
	 * notifyDataSetChanged.
	 */
	private List<SearchFriendModel> mResultSet = new ArrayList<SearchFriendModel>();

	private SearchFriendListAdapter mResultAdapter;
	private ListView mListView;
	private String mKeyWord;
	private boolean bLoading = false;
	/**
	 * Index of the last visible row, footer included, as set by onScroll.
	 */
	private int visibleLastIndex_tips = 0;
	/**
	 * One-based page number. It is advanced before a load-more request and rolled back if that
	 * request returns null.
	 */
	private int mPage = 1;
	private int mPageCount = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mKeyWord = getIntent().getStringExtra("keyword");
		initViews();
		initLogic();
	}

	public int getLayoutId() {
		return R.layout.layout_search_friend;
	}

	protected void onDestroy() {
		super.onDestroy();

		try {
			if (viewFooter != null) {
				viewFooter = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initViews() {
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				findViewById(R.id.rlContainer), R.drawable.bottom_bg);
		mListView = (ListView) findViewById(R.id.lv_result);
		mLoadingView = (LoadingView) findViewById(R.id.loadingView);
		// 设置底部
		viewFooter = ViewUtilController.getInstance().getListViewFooter(
				getLayoutInflater());
		// The footer is added before setAdapter, which older Android versions require.
		mListView.addFooterView(viewFooter);
		// 设置adapter
		mResultAdapter = new SearchFriendListAdapter(this, mResultSet);
		mListView.setAdapter(mResultAdapter);

		setListener();
	}

	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			
				try {
					// The position indexes mResultSet directly. A tap on the footer row gives a
					// position equal to the list size, so get throws, and the catch below absorbs
					// it.
					final SearchFriendModel model = mResultSet.get(position);
					SearchEventDispatcher.getInstance().jumpToPersonActivity(
							getApplicationContext(), model.id, 1,
							new OnFollowListener() {

								// Called back from the person screen with the follow state; it
								// writes the state into the shared model and redraws the list.
								public void OnFollow(int isFollow) {
									model.isfollow = isFollow;
									mResultAdapter.notifyDataSetChanged();
								}
							});
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount excludes the footer. With 20 results the footer sits at index 20, and
				// onScroll with firstVisibleItem 11 and visibleItemCount 10 gives 11-1+10=20,
				// which matches and triggers the next page.
				int lastIndex = mResultAdapter.getCount();
				// 判断滚动停止并已经滑动到了底部则自动加载下一页
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& !bLoading && visibleLastIndex_tips == lastIndex) {
					loadData(false, true);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				visibleLastIndex_tips = firstVisibleItem - 1 + visibleItemCount;
			}
		});

		mLoadingView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Retry from the loading view always restarts at page 1.
				loadData(true, false);
			}
		});
	}



	private void initLogic() {
		// 设置标题
		getTitleBar().setTitle(String.valueOf(mKeyWord));
		loadData(true, false);
	}

	private void handleNoResult() {
		try {
			// 网络不正常或无数据
			if (mResultSet.size() == 0) {
				if (!SearchHttpHelper.isNetOk(this)) {
					mLoadingView.setStatus(this, 3);
				} else {
					mLoadingView.setContent(this, 4,
							"抱歉，暂无好友");
				}

				mListView.setVisibility(View.GONE);
			} else {
				mLoadingView.hide();
				mListView.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 加载数据
	private void loadData(boolean bShowLoading, final boolean bLoadMore) {
		// The first path is a fresh load that shows the full-screen loader. The other requests the
		// next page and shows a footer spinner. bLoadMore separately decides whether results are
		// appended or replace the list.
		if (bShowLoading) {
			mPage = 1;
			mLoadingView.setStatus(this, 1);
			mListView.setVisibility(View.GONE);
		} else {
			// mPage is incremented before queueing so that onExcute requests the new page.
			mPage++;
			ViewUtilController.getInstance().updateListViewFooter(viewFooter,
					ViewUtilController.ListViewFooterState.LOADING, "");
			mListView.setVisibility(View.VISIBLE);
		}

		// Set before queueing and cleared first in onFinish, so the flag drops after a failure as
		// well.
		bLoading = true;
		ThreadUtil.addTaskForCommunity(this, false, "", new ThreadUtil.ITasker() {

			public Object onExcute() {
				return new SearchFriendController().getFriendList(
						getApplicationContext(), mKeyWord, mPage, mPageCount);
			}

			public void onFinish(Object resultObj) {
				try {
					bLoading = false;
					// A null result means the request failed. For load-more the page is rolled
					// back so the next scroll asks for the same page again.
					if (resultObj == null) {
						if (bLoadMore) {
							mPage--;
							ViewUtilController.getInstance().updateListViewFooter(
									viewFooter, ViewUtilController.ListViewFooterState.NORMAL, "");
						}
						handleNoResult();
					} else {
						@SuppressWarnings("unchecked")
						List<SearchFriendModel> listTemp = (List<SearchFriendModel>) resultObj;

						if (bLoadMore) {
							mResultSet.addAll(listTemp);
						} else {
							// A fresh load replaces everything; load-more appends. An empty page
							// appends nothing, but mPage stays advanced.
							mResultSet.clear();
							mResultSet.addAll(listTemp);
						}

						mResultAdapter.notifyDataSetChanged();

						ViewUtilController.getInstance().updateListViewFooter(
								viewFooter, ViewUtilController.ListViewFooterState.NORMAL, "");

						handleNoResult();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
}
