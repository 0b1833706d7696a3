/*
 * Shows paged calorie search results for a keyword passed in the "keyword" extra, with a search
 * box to change it. onCreate runs init to bind views and add the list footer, then setListener to
 * wire refresh, paging and search actions. It then calls loadCache, which shows cached results
 * before QueryCtrl is asked for the keyword. Paging is driven by offset, which advances by the
 * size of the last page held in tempBusiness and resets to 0 for a new search or pull-to-refresh;
 * bLoading blocks a second page request while one runs. mResultList is the single list the adapter
 * shows: it is cleared when a first page arrives and appended to for later pages.
 */
package com.velmefen.fitness.ui.fragment.record.activity.calorieSearch;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.controlloer.QueryCtrl;
import com.velmefen.fitness.ui.fragment.record.adapter.ResultAdapter;
import com.velmefen.fitness.ui.fragment.record.bean.Business;
import com.velmefen.fitness.ui.fragment.record.bean.BusinessList;
import com.velmefen.fitness.ui.fragment.record.bean.result.BusinessResult;
import com.velmefen.fitness.util.FootViewCtrl;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class CaloreisSearchResultActivity extends BaseActivity implements View.OnClickListener,
		TextWatcher {

	private EditText editSearch;
	private TextView btnSearch;
	private LinearLayout linearClose;
	private RelativeLayout rlLeft;
	private PullToRefreshListView search_reuslt;
	private SearchController mController;
	private LoadingView mLoadingView;
	private String keyWord;

	private List<BusinessList> mResultList;
	/**
	 * Start position sent with the next query; 0 means the first page, whose result replaces the
	 * list.
	 */
	private int offset = 0;

	/**
	 * 底部listview
	 */
	private View moreView;

	/**
	 * listview的最后一个条目索引
	 */

	private int visibleLastIndex;

	/**
	 * 是否正在加载数据
	 */
	private boolean bLoading;
	private ResultAdapter resultAdapter;

	/**
	 * Last page returned by search; its getSize is how far offset moves forward for the next page,
	 * or back after a failed one.
	 */
	private Business tempBusiness;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setListener();
		loadCache();
	}

	/**
	 * 优先从缓存加载数据
	 */
	private void loadCache() {
		// handleNoResult is passed false here, so an empty cache does not turn into a no-data
		// message before the network search that follows has answered.
		mLoadingView.setStatus(this, 1);
		new ThreadUtil().addTask(this, new ThreadUtil.ITasker() {
			@Override
			public void onFinish(Object result) {
				if (result != null) {
					mResultList.clear();
					mResultList.addAll(((BusinessResult)result).getData().getList());
					updatePage();
				}
				handleNoResult(false);
				// The network search always follows the cache step, using the keyword from the
				// intent and the current offset.
				loadData(keyWord,false);
			}

			@Override
			public Object onExcute() {
				return QueryCtrl.getInstance().searchForCache(
						CaloreisSearchResultActivity.this);
			}
		});
	}

	private void updatePage(){
		mLoadingView.hide();//隐藏正在加载提示
		search_reuslt.setVisibility(View.VISIBLE);
		updateAdapter();
	}

	private void loadData(final String keyWord, final boolean bShowLoading) {
		if (bShowLoading){
			mLoadingView.setStatus(this, 1);
		}
		new ThreadUtil().addTaskForActivity(this, "", new ThreadUtil.ITasker() {
			@Override
			public void onFinish(Object result) {
				// A failed load-more puts the offset back so the same page is requested again.
				if (result == null && bLoading && tempBusiness != null) {
					offset -= tempBusiness.getSize();
				}
				bLoading = false;
				if (result != null) {
					// An offset of 0 marks a fresh search or refresh, so earlier results are
					// dropped before the new page is appended.
					if (offset == 0) {
						mResultList.clear();
					}
					tempBusiness = ((BusinessResult) result).getData();
					mResultList.addAll(tempBusiness.getList());//添加当前数据到原数据中
					updatePage();
					FootViewCtrl.getInstance().updateListViewFooter(moreView,
							FootViewCtrl.ListViewFooterState.COMPLETE, null);
				}
				// Passing true lets an empty list after a network answer switch to the offline or
				// no-data state.
				handleNoResult(true);
			}

			@Override
			public Object onExcute() {
				return QueryCtrl.getInstance().search(
						CaloreisSearchResultActivity.this, keyWord, offset);
			}
		});
	}

	/**
	 * 处理无搜索结果
	 */
	private void handleNoResult(boolean bHideLoading) {
		search_reuslt.onRefreshComplete();
		// Example: offline with an empty list gives loading status 3; online but empty gives
		// status 2 with the have_nodata text. With items present, the list stays visible.
		if (mResultList.size() == 0 && bHideLoading) {
			search_reuslt.setVisibility(View.GONE);
			if (!NetWorkUtil.queryNetWork(this)){
				mLoadingView.setStatus(this, 3);
			} else{
				mLoadingView.setContent(this, 2, getString(R.string.have_nodata));
			}
		}else {//加载更多需要
			search_reuslt.setVisibility(View.VISIBLE);
			if (bHideLoading){
				mLoadingView.hide();//隐藏正在加载提示
			}
		}
	}

	private void updateAdapter() {
		// The adapter is created once around mResultList. Later updates only notify it, because
		// the list object is kept and edited in place.
		if (resultAdapter == null) {
			resultAdapter = new ResultAdapter(this, mResultList);
			search_reuslt.getRefreshableView().setAdapter(resultAdapter);
		} else {
			resultAdapter.notifyDataSetChanged();
		}
	}

	private void setListener() {
		linearClose.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		editSearch.addTextChangedListener(this);
		
		//下拉刷新
		search_reuslt.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting offset makes the next successful result replace the list rather than
				// append to it.
				offset = 0;
				loadData(keyWord,false);
			}
		});
		
		//加载更多
		search_reuslt.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						int lastIndex = resultAdapter.getCount();
						Use.trace("lalala", "visibleLastIndex-->:" + visibleLastIndex+"-->:"+(lastIndex)+" bLoading-->:"+bLoading+";"+"scrollState:"+scrollState);
						Log.i("lalala", "visibleLastIndex-->:" + visibleLastIndex+"-->:"+(lastIndex)+" bLoading-->:"+bLoading+";"+"scrollState:"+scrollState);
						// Paging starts only when scrolling stops, no load is running, and the
						// last visible position equals the adapter count. With 20 items, a first
						// visible row of 12 and 9 visible rows give 12 + 9 - 1 = 20, which
						// matches. Offset is advanced here, before the request, by the previous
						// page size.
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& !bLoading && visibleLastIndex == lastIndex){
							if (tempBusiness != null){
								offset += tempBusiness.getSize();
							}
							loadMore();
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						visibleLastIndex = firstVisibleItem+visibleItemCount - 1;
					}
				});
		
		mLoadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Tapping the loading view retries the current keyword from the current offset.
				mLoadingView.setStatus(CaloreisSearchResultActivity.this, 1);
				loadData(keyWord,false);
			}
		});
	}



	/**
	 * 加载下一页
	 */
	private void loadMore(){
		// The footer switches to its loading state, and loadData marks it complete when a page
		// arrives.
		if (!bLoading) {// 防止重复加载数据
			bLoading = true;
			// 开始加载数据
			FootViewCtrl.getInstance().updateListViewFooter(moreView,
					FootViewCtrl.ListViewFooterState.LOADING, "");
			loadData(keyWord,false);
		}
	}

	private void init() {
		// 设置标题栏
		getTitleBar().setCustomTitleBar(R.layout.jl_search_food_head);

		// 标题栏的“<-” 点击
		try {
			rlLeft = (RelativeLayout) findViewById(R.id.rlback);
			rlLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					finish();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		mController = SearchController.getInstance(this);
		editSearch = (EditText) findViewById(R.id.editSearch);
		btnSearch = (TextView) findViewById(R.id.btnSearch);
		linearClose = (LinearLayout) findViewById(R.id.linearClose);

		// 输入框里的关键字
		keyWord = getIntent().getStringExtra("keyword");
		editSearch.setText(keyWord);
		setEditTextCursorLocation(editSearch);

		//响应键盘回车键
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					handleClickSearch();
					result = true;
				}
				return result;
			}
		});

		search_reuslt = (PullToRefreshListView) findViewById(R.id.search_reuslt);
		// mResultList is created once and only cleared afterwards, because the adapter holds this
		// same list object.
		if (mResultList == null) {
			mResultList = new ArrayList<BusinessList>();
		} else {
			mResultList.clear();
		}
		mLoadingView = (LoadingView) findViewById(R.id.loadingView);
		moreView = FootViewCtrl.getInstance().getListViewFooter(
				LayoutInflater.from(getApplicationContext()));
		// The footer view is wrapped in a 48 dp high layout and added to the list hidden;
		// FootViewCtrl changes its state later.
		LinearLayout linearFoot = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.height = DeviceUtil.dip2px(getApplicationContext(), 48);
		linearFoot.addView(moreView, layoutParams);
		moreView.setVisibility(View.GONE);
		search_reuslt.getRefreshableView().addFooterView(linearFoot);
	}

	/**
	 * Places the cursor after the last character of the prefilled keyword.
	 */
	public void setEditTextCursorLocation(EditText editText) {
		CharSequence text = editText.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	
	/**
	 * 依键盘搜索键响应此方法
	 */
	private void handleClickSearch() {
		// The trimmed input becomes the new keyword even when empty. A non-empty keyword hides the
		// keyboard, is saved to history under "calorie_search", clears the shown list and restarts
		// from offset 0. An empty one closes the screen if the button reads 取消, which
		// afterTextChanged sets whenever the box is empty; otherwise it shows a toast asking for a
		// keyword.
		String key = editSearch.getText().toString().trim();
		keyWord = key;
		if (!StringUtil.isNull(key)) {
			DeviceUtil.hidePan(this);
			mController.addNewKey2History(key, "calorie_search");
			if (mResultList.size() > 0) {
				mResultList.clear();
				if (resultAdapter != null) {
					resultAdapter.notifyDataSetChanged();
				}
			}
			offset = 0;
			loadData(key,false);
		} else {
			if (btnSearch.getText().equals("取消")) {
				finish();
			} else {
				Use.showToast(this, "请输入关键字开始搜索");
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btnSearch:
			handleClickSearch();
			break;
		case R.id.linearClose:
			editSearch.setText("");
			break;
		default:
			break;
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
		// 输入框为空时Button变为“取消”并隐藏清除搜索记录的按钮
		if (editSearch.getText().toString().equals("")) {
			linearClose.setVisibility(View.INVISIBLE);
			btnSearch.setText("取消");
		}
		// 输入框不为空时Button变为“搜索”并显示清除搜索记录的按钮
		else {
			linearClose.setVisibility(View.VISIBLE);
			btnSearch.setText("搜索");
		}
	}
}
