/*
 * onCreateView starts loadCache, which shows the cached list and then always requests the first
 * server page through loadPage(false). Scrolling to the last row asks for the next page. offset,
 * bLoading and bLast keep paging in order and stop duplicate or endless requests. A REFRESH_HOME
 * callback reloads the first page.
 */
package com.velmefen.fitness.ui.fragment.record.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.listener.CallListenerController;
import com.velmefen.fitness.component.listener.CallListenerController.OnCallBackListener;
import com.velmefen.fitness.ui.fragment.record.bean.Recent;
import com.velmefen.fitness.ui.fragment.record.bean.RecentData;
import com.velmefen.fitness.ui.fragment.record.bean.result.RecentResult;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * The record-food and record-sport pages: a search bar leading to the search screen, and the foods or
 * sports of late (cached list first, then the server's pages), each with an add button that records
 * it for today. A subclass names its search screen, adapter and lists.
 */
public abstract class RecordRecentFragment extends Fragment implements OnCallBackListener {

	private ListView lv_recent;
	private LoadingView mLoadingView;
	private final List<Recent> mRecentList = new ArrayList<Recent>();
	private BaseAdapter mAdapter;
	/**
	 * The server offset of the next page. It advances by the size the server reports, not by the
	 * number of rows in the list.
	 */
	private int offset;
	/**
	 * Set while a request is pending, so repeated onScroll calls do not start a second one.
	 */
	private boolean bLoading;
	/**
	 * Becomes true when a page comes back empty and stops further loads on scroll. The next
	 * successful load sets it again.
	 */
	private boolean bLast;
	private final int searchHint;
	private final String recentTitle;
	private final String emptyText;

	/**
	 * searchHint is a string resource id; the title and the empty text are plain strings.
	 */
	protected RecordRecentFragment(int searchHint, String recentTitle, String emptyText) {
		this.searchHint = searchHint;
		this.recentTitle = recentTitle;
		this.emptyText = emptyText;
	}

	/** The search screen's intent. */
	protected abstract Intent getSearchIntent();

	/**
	 * The adapter receives the fragment's own list, which is later cleared and refilled in place.
	 */
	protected abstract BaseAdapter createAdapter(List<Recent> list);

	/**
	 * Runs on a worker thread and may return null.
	 */
	protected abstract RecentResult getRecentCache();

	/**
	 * Runs on a worker thread with the current offset and may return null.
	 */
	protected abstract RecentResult loadRecent(int offset);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jl_record_fragment, container, false);
		TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
		tv_search.setHint(searchHint);
		tv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				startActivity(getSearchIntent());
			}
		});
		((TextView) view.findViewById(R.id.tv_recent)).setText(recentTitle);
		lv_recent = (ListView) view.findViewById(R.id.lv_recent);
		mLoadingView = (LoadingView) view.findViewById(R.id.loadingView);
		mAdapter = createAdapter(mRecentList);
		lv_recent.setAdapter(mAdapter);
		lv_recent.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Fires when the last row is visible. For example, first 5, visible 6 and total 11
				// start a load. total > 0 keeps an empty list from triggering it.
				if (total > 0 && first + visible >= total && !bLoading && !bLast) {
					loadPage(true);
				}
			}
		});
		CallListenerController.getInstance().registerCallBackListener(this);
		loadCache();
		return view;
	}

	@Override
	public void onDestroyView() {
		CallListenerController.getInstance().unRegisterCallBackListener(this);
		super.onDestroyView();
	}

	private void loadCache() {
		mLoadingView.setStatus(getActivity(), LoadingView.TYPE_LOADING);
		new ThreadUtil().addTask(getActivity(), new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				return getRecentCache();
			}

			@Override
			public void onFinish(Object result) {
				// The fragment has left its activity, so the views are not touched.
				if (getActivity() == null) {
					return;
				}
				if (result != null && ((RecentResult) result).getData() != null
						&& ((RecentResult) result).getData().getList() != null) {
					mRecentList.clear();
					mRecentList.addAll(((RecentResult) result).getData().getList());
					mAdapter.notifyDataSetChanged();
				}
				// The server page is requested even when the cache was empty.
				loadPage(false);
			}
		});
	}

	/** Loads the first page again, or the next one when beLoadMore. */
	private void loadPage(final boolean beLoadMore) {
		// Set before the task is queued so scroll events in the meantime are ignored.
		bLoading = true;
		if (!beLoadMore) {
			offset = 0;
		}
		new ThreadUtil().addTask(getActivity(), new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				return loadRecent(offset);
			}

			@Override
			public void onFinish(Object result) {
				// Cleared before the detach check, so a pending flag is never left behind.
				bLoading = false;
				if (getActivity() == null) {
					return;
				}
				RecentData data = result == null ? null : ((RecentResult) result).getData();
				if (data != null && data.getList() != null) {
					if (!beLoadMore) {
						mRecentList.clear();
					}
					mRecentList.addAll(data.getList());
					// For example, offset 0 and a reported size of 20 make the next request use
					// 20.
					offset += data.getSize();
					bLast = data.getList().size() == 0;
					mAdapter.notifyDataSetChanged();
				}
				// Any rows hide the loading view. With none, the view shows either no network or
				// the subclass's empty text.
				if (mRecentList.size() > 0) {
					mLoadingView.hide();
				} else if (!NetWorkUtil.queryNetWork(getActivity())) {
					mLoadingView.setStatus(getActivity(), LoadingView.TYPE_NONETWORK);
				} else {
					mLoadingView.setContent(getActivity(), LoadingView.TYPE_NODATA, emptyText);
				}
			}
		});
	}

	@Override
	public void excuteCallBack(int key, Object object) {
		// Only REFRESH_HOME reloads, and only while attached, starting again from the first page.
		if (key == CallListenerController.CallBackKey.REFRESH_HOME && getActivity() != null) {
			loadPage(false);
		}
	}
}
