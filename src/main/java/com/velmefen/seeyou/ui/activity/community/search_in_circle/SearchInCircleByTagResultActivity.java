/*
 * Shows the topics of one circle that carry a given tag. Pages of 20 are fetched from
 * SearchInCircleController on a background task and added to mResultList, which is the same list
 * the adapter renders, so changes only need a notifyDataSetChanged. Pull-to-refresh reloads the
 * first page. Idling at the bottom of the list loads the next page, using the last item's review
 * date as the cursor. isLoading, mIsLastPageLoaded and mIsScrollToBottom decide whether a load may
 * start. The title-bar field starts with the tag name; a non-empty query opens the keyword search
 * screen, and an empty field turns the button into 取消, which closes the activity.
 */
package com.velmefen.seeyou.ui.activity.community.search_in_circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.listener.OnListViewScrollListener;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.ViewUtilController;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class SearchInCircleByTagResultActivity extends BaseActivity {

	public static final String BLOCK_ID = "block_id";
	public static final String TAG_NAME = "tag_name";
	public static final String TAG_ID = "tag_id";
	/**
	 * Never reassigned in the code shown, so getLastParamters always takes the review-date branch.
	 */
	private String strOrderBy = strOrderByReview;
	private static String strOrderByReview = "reviewed_date_desc";
	private List<TopicModel> mResultList = new ArrayList<TopicModel>();

	/**
	 * Page size, sent with every request. A response shorter than this marks the last page.
	 */
	private final static int API_PER_PAGE_COUNT = 20;

	private String mStrTag;
	private int mBlockId, mTagId;

	private TextView mBtnSearch;

	private PullToRefreshListView mPullToRefreshView;
	private ListView mListView;
	private LoadingView mLoadingView;
	private View viewFooter;
	/**
	 * True while a request is in flight. loadData returns early while it is set, so refresh and
	 * load-more never overlap.
	 */
	private boolean isLoading = false;
	private Context mApplicationContext;

	/**
	 * Set by lastPageLoaded and cleared on each first-page load. While true, scrolling to the
	 * bottom fetches nothing more.
	 */
	private boolean mIsLastPageLoaded = false;
	/**
	 * Recomputed on every onScroll and read when scrolling stops.
	 */
	private boolean mIsScrollToBottom = false;

	private ImageView mIvClose;
	private LinearLayout mLlClose;
	private EditText mEditSearch;

	private SearchInCircleByTagResultAdapter mAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_search_in_circle_by_tag_result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplicationContext = getApplicationContext();
		// Must run before initUI, which puts mStrTag into the search field. Missing extras give a
		// null tag and ids of 0.
		getIntentData();
		initTitle();
		initUI();
		// Listeners attach to views that initUI looked up, so this call has to follow initUI.
		setListener();
		loadData(false);
	}

	private void getIntentData() {
		mStrTag = getIntent().getStringExtra(TAG_NAME);
		mBlockId = getIntent().getIntExtra(BLOCK_ID, 0);
		mTagId = getIntent().getIntExtra(TAG_ID, 0);
	}

	private void initTitle() {
		getTitleBar().setCustomTitleBar(R.layout.layout_search_in_circle_result_title_bar);
	}

	private void initUI() {
		mEditSearch = (EditText) getTitleBar().getTitleBar().findViewById(R.id.edit_search);
		// The text is set before the watcher is added, so the watcher does not fire while mLlClose
		// and mBtnSearch are still unassigned.
		mEditSearch.setText(mStrTag);
		mEditSearch.setSelection(mEditSearch.getText().length());
		mEditSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field hides the clear button and relabels the action as 取消.
				// Whitespace-only text is not empty, so the label stays 搜索.
				if(mEditSearch.getText().toString().equals("")) {
					mLlClose.setVisibility(View.GONE);
					mBtnSearch.setText("取消");
				} else {
					mLlClose.setVisibility(View.VISIBLE);
					mBtnSearch.setText("搜索");
				}
			}
		});

		mBtnSearch = (TextView) findViewById(R.id.btn_search);
		mBtnSearch.setText("搜索");

		mLlClose = (LinearLayout) findViewById(R.id.ll_close);
		mLlClose.setVisibility(View.VISIBLE);

		mIvClose = (ImageView) findViewById(R.id.iv_close);

		mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.pulllistview);
		mListView = mPullToRefreshView.getRefreshableView();
		mLoadingView = (LoadingView) findViewById(R.id.loadingView);
		viewFooter = ViewUtilController.getInstance().getListViewFooter(getLayoutInflater());
		// The footer is added before any adapter is set, and it shows the loading and complete
		// states for paging.
		mListView.addFooterView(viewFooter);

		fillResource();
	}

	/**
	 * 从缓存取数据
	 */
	private void initLogic() {
		mLoadingView.setStatus(this, 1);
		mPullToRefreshView.setVisibility(View.GONE);
		ThreadUtil.addTaskForCommunity(getApplicationContext(), true, "", new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				return SearchInCircleController.getInstance(SearchInCircleByTagResultActivity.this).getSearchInCircleByTagFromCache(
						getApplicationContext(), mBlockId, mTagId);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onFinish(Object result) {
				if(result != null) {
					List<TopicModel> model = (List<TopicModel>) result;
					mResultList.clear();
					mResultList.addAll(model);
					updateListAdapter();
				}
				handleNoResult();
				loadData(false);
			}
		});
	}

	/**
	 * 加载数据
	 * @param bLoadMore 是否为加载更多
	 */
	private void loadData(final boolean bLoadMore) {
		mLoadingView.setStatus(this, 1);
		// If a request is already running, the method returns after these lines, leaving the
		// loading view shown and the list hidden.
		mPullToRefreshView.setVisibility(View.GONE);
		if(isLoading) {
			return;
		}

		isLoading = true;

		// On a refresh or load-more over existing rows, the current list stays visible. The full
		// loading state is shown only when there is nothing to show yet.
		if(mResultList.size() > 0) {
			mLoadingView.hide();
			mPullToRefreshView.setVisibility(View.VISIBLE);
		} else {
			mLoadingView.setStatus(this, 1);
			mPullToRefreshView.setVisibility(View.GONE);
		}

		if(bLoadMore) {
			ViewUtilController.getInstance().updateListViewFooter(viewFooter, ViewUtilController.ListViewFooterState.LOADING, "");
		} else {
			// A first-page load clears the end-of-list flag so paging can start over.
			mIsLastPageLoaded = false;
		}

		ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				String strLast = "";
				if(bLoadMore) {
					// Cursor for the next page: the last item's review date, or "" for an empty
					// list.
					strLast = getLastParamters(strOrderBy);
				}
				List<TopicModel> model = null;
				model = SearchInCircleController.getInstance(SearchInCircleByTagResultActivity.this).loadSearchInCircleByTagData(
						mApplicationContext, mBlockId, mTagId, API_PER_PAGE_COUNT, strLast);
				return model;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onFinish(Object result) {
				// Cleared before the result is examined so that a later scroll or refresh can load
				// again. A null result changes no data.
				isLoading = false;
				if(result != null) {
					List<TopicModel> model = (List<TopicModel>) result;
					if(model.size() > 0) {
						// A refresh replaces the list; load-more appends. For example, 20 items
						// and then a page of 7 gives 27 items, and since 7 < 20 the list is marked
						// as finished.
						if(!bLoadMore) {
							mResultList.clear();
						}
						mResultList.addAll(model);
						updateListAdapter();
						if(model.size() < API_PER_PAGE_COUNT) {
							lastPageLoaded();
						}
					} else {
						// An empty page also ends paging, for example when the previous page held
						// exactly 20 items.
						lastPageLoaded();
					}
				}
				handleNoResult();

			}
		});

	}

	private void lastPageLoaded() {
		// Puts the footer into its complete state and makes sure the list, not the loading view,
		// is shown.
		ViewUtilController.getInstance().updateListViewFooter(viewFooter, ViewUtilController.ListViewFooterState.COMPLETE, "");
		mLoadingView.hide();
		mPullToRefreshView.setVisibility(View.VISIBLE);
		mIsLastPageLoaded = true;
	}

	private void updateListAdapter() {
		mLoadingView.hide();
		mPullToRefreshView.setVisibility(View.VISIBLE);
		// The adapter is created on the first data and keeps a reference to mResultList. Later
		// loads only mutate that list and notify.
		if(mAdapter == null) {
			mAdapter = new SearchInCircleByTagResultAdapter(mApplicationContext, mResultList, mTagId);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void handleNoResult() {
		// Picks loading status 3 when there is no network and status 2 when there is, but only if
		// the list is empty; otherwise it shows the list.
		if(!NetWorkUtil.queryNetWork(mApplicationContext)) {// 如果没有网络
			// 如果列表没有数据
			if(mResultList.size() == 0) {
				mLoadingView.setStatus(this, 3);
				mPullToRefreshView.setVisibility(View.GONE);
			} else
			{ // 否则显示数据
				mPullToRefreshView.setVisibility(View.VISIBLE);
				mLoadingView.hide();
			}
		}

		else
		{ // 如果有网络
			// 如果列表没有数据
			if(mResultList.size() == 0) {
				mLoadingView.setStatus(this, 2);
				mPullToRefreshView.setVisibility(View.GONE);
			} else
			{ // 否则显示数据
				mPullToRefreshView.setVisibility(View.VISIBLE);
				mLoadingView.hide();
			}
		}
		// Always ends the pull-to-refresh indicator, whether the load succeeded or failed.
		mPullToRefreshView.onRefreshComplete();
	}

	private void setListener() {
		mLlClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				// Clearing the text triggers the watcher, which hides this button and switches the
				// label to 取消.
				mEditSearch.setText("");
			}
		});
		mBtnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				handleClickSearch();
			}
		});

		mLoadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				// Tapping the loading view retries from the first page.
				loadData(false);
			}
		});

		mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(false);
			}
		});

		mPullToRefreshView.setOnScrollListener(new OnListViewScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				try {
					// 滚动到底部
					if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoading && mIsScrollToBottom && !mIsLastPageLoaded) {
						// 加载更多
						loadData(true);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Bottom is reached when the last visible row is the final one. For example, first
				// 10 + visible 10 >= total 20 gives true. An empty list never counts as the
				// bottom.
				mIsScrollToBottom = ((firstVisibleItem + visibleItemCount) >= totalItemCount) && (totalItemCount != 0);
			}

		}));
	}

	private void handleClickSearch() {
		String key = mEditSearch.getText().toString().trim();
		// A non-blank query opens keyword search in this circle. A blank query finishes the screen
		// only when the button reads 取消.
		if(!StringUtil.isNull(key)) {
			DeviceUtil.hidePan(this);
			Intent intentResult = new Intent(this, SearchInCircleByKeywordResultActivity.class);
			intentResult.putExtra("keyword", key);
			intentResult.putExtra("blockid", mBlockId);
			// The request code must match the one checked in onActivityResult.
			startActivityForResult(intentResult, 10087);
		} else if(mBtnSearch.getText().equals("取消")) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 10087) {
			if(data != null) {
				// Puts the word returned by the keyword search back into the field, which runs the
				// watcher again.
				mEditSearch.setText(data.getExtras().getString("search_word"));
			}
		}
	}

	private void fillResource() {
		// Skin errors are caught and printed, so a styling failure does not stop initUI.
		try {
			updateBaseUI();
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), mEditSearch, R.drawable.apk_input_whitebg);
			SkinEngine.getInstance().setViewTextColor(getApplicationContext(), mEditSearch, R.color.xiyou_white);
			SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(), mEditSearch, R.color.xiyou_white_50_percent_transparency);
			SkinEngine.getInstance().setViewTextColor(getApplicationContext(), mBtnSearch, R.color.xiyou_white);
			SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(), mIvClose, R.drawable.search_close_selector);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取最后一页最后一项的分页参数
	 */
	private String getLastParamters(final String strOrderBy) {
		try {
			// Both branches return the last item's cursor field and fall back to "" for an empty
			// list, the same value a first-page request sends.
			if(strOrderBy.equals(strOrderByReview)) {
				int size = mResultList.size();
				if(size > 0) {
					return mResultList.get(size - 1).strReviedDate;
				}
			} else {
				int size = mResultList.size();
				if(size > 0) {
					return mResultList.get(size - 1).strTopicId;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

}
