/*
 * Shows paged sport search results for a keyword taken from the launching intent's "keyword"
 * extra, with an editable box for running new searches. On start it first displays the recent
 * sport list cache from JLSportCtrl, then requests the first result page for the keyword on a
 * background task. Pull-to-refresh restarts at offset 0 and replaces the rows. Scrolling to the
 * end while idle advances offset by the last page's size and appends the next page. mSportList is
 * the single list the adapter holds, so every load clears or extends it in place, and bLoading
 * blocks overlapping load-more requests.
 */
package com.velmefen.fitness.ui.fragment.record.activity.sport;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.SearchController;
import com.velmefen.fitness.ui.fragment.record.adapter.SportResultAdapter;
import com.velmefen.fitness.ui.fragment.record.bean.Recent;
import com.velmefen.fitness.ui.fragment.record.bean.RecentData;
import com.velmefen.fitness.ui.fragment.record.bean.result.RecentResult;
import com.velmefen.fitness.util.ActivityUtil;
import com.velmefen.fitness.util.FootViewCtrl;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.ThreadUtil.ITasker;
import com.velmefen.seeyou.util.Use;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class SportResultActivty extends BaseActivity implements
		OnClickListener, TextWatcher {

	private EditText editSearch;
	private TextView btnSearch;
	private LinearLayout linearClose;
	private SearchController mController;
	private PullToRefreshListView search_reuslt;
	private List<Recent> mSportList;
	private String keyWord;
	private LoadingView mLoadingView;
	private View moreView;
	/**
	 * Index of the last visible row, updated on every scroll and compared with the adapter count
	 * to detect the end of the list.
	 */
	private int visibleLastIndex;
	/**
	 * Server offset for the next request. loadResult's background task reads it when the task
	 * runs, not when it is queued.
	 */
	private int offset;
	private boolean bLoading = false;
	/**
	 * True while the last response carried items. When a page comes back empty it turns false,
	 * offset goes back to 0, and load-more stops firing.
	 */
	private boolean isLast = true;
	private boolean beLoadMore = false;
	/**
	 * Data of the last non-null response; its size is the step added to offset before loading
	 * more.
	 */
	private RecentData recentData;
	private SportResultAdapter sportResultAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first because setListener and loadCache use the views and the list it
		// assigns.
		init();
		setListener();
		loadCache();
		ActivityUtil.addActivity(this);
	}

	private void setListener() {
		// Any exception here is printed, and the listeners after the failing line stay unattached.
		try {
			linearClose.setOnClickListener(this);
			btnSearch.setOnClickListener(this);
			editSearch.addTextChangedListener(this);
			editSearch
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							boolean result = false;
							if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 如果actionId是搜索的id，则进行下一步的操作
								result = true;
								handleClickSearch();
							}
							return result;
						}
					});

			search_reuslt
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
						@Override
						public void onRefresh() {
							// A refresh starts over from the first page with the current keyword
							// and replaces the list instead of appending.
							offset = 0;
							loadResult(keyWord, false, false);
						}
					});
			search_reuslt.getRefreshableView().setOnScrollListener(
					new AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {
							// 当不滚动时
							int itemsLastIndex = sportResultAdapter.getCount();
							Use.trace("lalala", "visibleLastIndex-->:"
									+ visibleLastIndex + "-->:" + itemsLastIndex
									+ " bLoading-->:" + bLoading
									+ ";scrollState:" + scrollState);
							// Example: with 10 results, firstVisibleItem 3 and 8 visible rows give
							// 3 - 1 + 8 = 10, which equals the count, so an idle scroll there
							// loads more, provided no load is running and the last page was not
							// empty.
							if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
									&& !bLoading
									&& visibleLastIndex == itemsLastIndex
									&& isLast) {

								if (recentData != null) {
									// The offset moves forward before the request, so the next
									// page starts right after the rows already received.
									offset += recentData.getSize();
								}

								loadMore();

							}
						}

						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							visibleLastIndex = firstVisibleItem - 1
									+ visibleItemCount;
						}
					});
			this.findViewById(R.id.rlback).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadMore() {

		// bLoading is cleared only in loadResult's onFinish, so another idle scroll before the
		// response arrives does nothing.
		if (!bLoading) {
			bLoading = true;
			FootViewCtrl.getInstance().updateListViewFooter(moreView,
					FootViewCtrl.ListViewFooterState.LOADING, "");
			loadResult(keyWord, false, true);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			handleClickSearch();
			break;
		case R.id.linearClose:
			editSearch.setText("");
			break;
		}
	}

	private void loadCache() {
		// Status 1 is set while the cache is read; updatePage hides it if cached rows exist.
		mLoadingView.setStatus(this, 1);
		new ThreadUtil().addTask(this, new ITasker() {

			@Override
			public void onFinish(Object result) {
				if (result != null) {
					mSportList.clear();
					// Cached rows replace the list's contents and are shown until the network page
					// arrives.
					mSportList.addAll(((RecentResult)result).getData().getList());
					updatePage();
				}
				// With false, the empty branch of handleNoResult is never taken, so the list stays
				// visible and the loading view is not touched. The empty state is decided only
				// after the network result.
				handleNoResult(false);
				// The network request follows whether or not a cache existed, using the current
				// offset, which is 0 on a fresh start.
				loadResult(keyWord, false, false);
			}

			@Override
			public Object onExcute() {
                RecentResult foodListResult = JLSportCtrl.getInstance()
						.getRecentSportListCache(SportResultActivty.this);
				return foodListResult;
			}
		});
	}

	private void loadResult(final String key, final boolean bHideLoading,
			final boolean beLoadMore) {
		new ThreadUtil().addTaskForActivity(this, "", new ITasker() {
			@Override
			public void onFinish(Object result) {
				// Cleared first so load-more can fire again even when the request failed and
				// result is null.
				bLoading = false;

				if (result != null) {
					recentData = ((RecentResult) result)
							.getData();
					if (recentData != null) {
						// A page with items keeps load-more enabled. An empty page disables it and
						// resets offset for the next search.
						if (recentData.getList().size() > 0) {

							isLast = true;

						} else {
							isLast = false;
							offset = 0;
						}
					}

					// A refresh or new search replaces the rows; only load-more appends.
					if (!beLoadMore) {
						mSportList.clear();
					}

					if (recentData != null) {
						mSportList.addAll(recentData.getList());
					}

					updatePage();

				}
				// The footer is set to COMPLETE on every finish, including failures, so the
				// loading indicator does not stay on.
				FootViewCtrl.getInstance().updateListViewFooter(moreView,
						FootViewCtrl.ListViewFooterState.COMPLETE, null);
				handleNoResult(true);
			}

			@Override
			public Object onExcute() {
				// key was fixed when the task was queued, but offset is the field's value at run
				// time.
				return JLSportCtrl.getInstance().getSportListResult(
                        SportResultActivty.this, key, offset);
			}
		});
	}

	/**
	 * 没有搜索结果
	 * 
	 * @param bHideLoading
	 */
	private void handleNoResult(boolean bHideLoading) {
		// Always ends the pull-to-refresh animation, whichever path loaded the data.
		search_reuslt.onRefreshComplete();
		// The empty state appears only when the list is empty and the caller asked for it. It
		// shows status 3 without a network, otherwise status 2 with the have_nodata text.
		if (mSportList.size() == 0 && bHideLoading) {
			search_reuslt.setVisibility(View.GONE);
			if (!NetWorkUtil.queryNetWork(this))
				mLoadingView.setStatus(this, 3);
			else
				mLoadingView.setContent(this, 2,
						getString(R.string.have_nodata));

		} else {
			search_reuslt.setVisibility(View.VISIBLE);
			if (bHideLoading)
				mLoadingView.hide();
		}

	}

	/**
	 * 更新界面
	 */
	private void updatePage() {
		mLoadingView.hide();
		search_reuslt.setVisibility(View.VISIBLE);
		updateAdapter();
	}

	private void updateAdapter() {
		// The adapter is built once around mSportList itself. Later loads change that list in
		// place and only notify, so replacing the list object would leave the adapter on the old
		// one.
		if (sportResultAdapter == null) {
			sportResultAdapter = new SportResultAdapter(this, mSportList, false, true);
			search_reuslt.getRefreshableView().setAdapter(sportResultAdapter);
		} else {
			sportResultAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 初始化界面
	 */
	private void init() {
		getTitleBar().setCustomTitleBar(R.layout.jl_search_food_head);
		mController = SearchController.getInstance(this);
		editSearch = (EditText) findViewById(R.id.editSearch);
		btnSearch = (TextView) findViewById(R.id.btnSearch);
		linearClose = (LinearLayout) findViewById(R.id.linearClose);
		// The same value is the key for the first request sent from loadCache's onFinish.
		keyWord = getIntent().getStringExtra("keyword");
		editSearch.setText(keyWord);
		setEditTextCursorLocation(editSearch);
		search_reuslt = (PullToRefreshListView) findViewById(R.id.search_reuslt);
		// mSportList is null on the first init; the else branch clears it only if init runs again
		// on this instance.
		if (mSportList == null) {
			mSportList = new ArrayList<Recent>();
		} else {
			mSportList.clear();
		}
		mLoadingView = (LoadingView) findViewById(R.id.loadingView);

		// The footer is wrapped in a 48dp LinearLayout, added below the list, and hidden until
		// loadMore switches it to LOADING.
		moreView = FootViewCtrl.getInstance().getListViewFooter(
				LayoutInflater.from(this));
		LinearLayout linearFoot = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.height = DeviceUtil.dip2px(this, 48.0F);
		linearFoot.addView(moreView, layoutParams);
		search_reuslt.getRefreshableView().addFooterView(linearFoot);
		FootViewCtrl.getInstance().hideListViewFooter(moreView);
	}

	/**
	 * 设置光标一直在最后面
	 * 
	 * @param edittext
	 */
	public void setEditTextCursorLocation(EditText edittext) {
		CharSequence text = edittext.getText();

		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			// Puts the cursor after the last character, so text set from the intent can be
			// extended directly.
			Selection.setSelection(spanText, text.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// An empty box hides the clear button and labels the search button 取消 (cancel).
		// handleClickSearch relies on this label to decide whether to close the screen.
		if (editSearch.getText().toString().equals("")) {
			linearClose.setVisibility(View.INVISIBLE);
			btnSearch.setText("取消");
		} else {
			linearClose.setVisibility(View.VISIBLE);
			btnSearch.setText("搜索");
		}

	}

	/**
	 * 点击搜搜按钮
	 */
	private void handleClickSearch() {
		// trim makes a whitespace-only entry count as empty.
		String key = editSearch.getText().toString().trim();
		keyWord = key;
		if (!StringUtil.isNull(key)) {
			DeviceUtil.hidePan(this);
			// Saves the keyword in SearchController history under the sport_search type.
			mController.addNewKey2History(key, "sport_search");
			offset = 0;
			// Clearing and notifying at once removes the old rows before the new request returns.
			if (mSportList.size() > 0) {
				mSportList.clear();
				if (sportResultAdapter != null) {
					sportResultAdapter.notifyDataSetChanged();
				}
			}
			loadResult(key, false, false);
		} else {
			// Example: with two spaces typed, the box is not empty, so the label is 搜索. The
			// trimmed key is empty, though, so the toast shows instead of the screen closing.
			if (btnSearch.getText().equals("取消")) {
				finish();
				return;
			}

			Use.showToast(this, "请输入关键字开始搜索");
		}
	}

}
