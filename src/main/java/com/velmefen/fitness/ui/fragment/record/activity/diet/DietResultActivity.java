/*
 * Shows paged food search results for a keyword that arrives in the intent. On creation it first
 * shows the cached list from JLDietCtrl on a background task, then fetches page offset 0 from the
 * network and replaces the list with it. Pull-to-refresh and a new search reset offset and replace
 * the list. Scrolling to the bottom advances offset by the last page's size and appends the next
 * page. mDietList backs the adapter, and offset, recentData, bLoading and isLast are shared
 * between the scroll listener and loadResult's callback.
 */
package com.velmefen.fitness.ui.fragment.record.activity.diet;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.SearchController;
import com.velmefen.fitness.ui.fragment.record.adapter.FoodResultAdapter;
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
import com.velmefen.seeyou.util.Use;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class DietResultActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private SearchController mController;
    private EditText editSearch;
    private TextView btnSearch;
    private LinearLayout linearClose;
    private String keyWord;
    private PullToRefreshListView search_reuslt;
    private LoadingView mLoadingView;
    private FoodResultAdapter foodResultAdapter;
    /**
     * Backs foodResultAdapter. After init it is only cleared and refilled in place and never
     * reassigned, which is what lets updateAdapter just call notifyDataSetChanged.
     */
    private List<Recent> mDietList;
    /**
     * Set by loadMore and cleared in loadResult's onFinish, so the scroll listener cannot start a
     * second page load while one is running.
     */
    private boolean bLoading = false;
    private View moreView;
    /**
     * Stays true while the last response carried a non-empty list. An empty page sets it to false,
     * which stops load-more until a refresh or search returns rows again.
     */
    private boolean isLast = true;
    private boolean beLoadMore = false;

    /**
     * Position of the last visible row, written by onScroll and compared with the adapter count in
     * onScrollStateChanged.
     */
    private int visibleLastIndex;
    /**
     * Paging offset sent with each request. It is reset to 0 by refresh, search and an empty page,
     * and advanced by recentData.getSize() before each load-more.
     */
    private int offset;

    /**
     * The last page received, from either the cache or the network. Its size sets how far offset
     * moves on the next load-more.
     */
    private RecentData recentData;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come first because loadCache and setListener use the views and mDietList it
        // sets up.
        init();
        loadCache();
        setListener();
        ActivityUtil.addActivity(this);
    }

    private void setListener() {
        try {
            linearClose.setOnClickListener(this);
            btnSearch.setOnClickListener(this);
            editSearch.addTextChangedListener(this);
            editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // The keyboard's search action does the same as tapping the search button.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        handleClickSearch();
                        handled = true;
                        return handled;
                    }
                    return handled;
                }
            });
            search_reuslt.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh starts again from the first page and replaces the list, because
                    // beLoadMore is false.
                    offset = 0;
                    loadResult(keyWord, false, false);
                }
            });
            search_reuslt.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    int totalCount = foodResultAdapter.getCount();
                    Use.trace("lalala", "visibleLastIndex-->:" + visibleLastIndex + "-->:" + totalCount + " bLoading-->:" + bLoading + ";scrollState:" + scrollState);
                    // Loads more only when scrolling has stopped, no load is running, the last
                    // visible index equals the adapter count, and the previous page was not empty.
                    // For example, with offset 0 and a page size of 20, offset becomes 20 before
                    // loadMore runs.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !bLoading && visibleLastIndex == totalCount && isLast) {
                        if (null != recentData) {
                            offset = offset + recentData.getSize();
                        }

                        loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // For example, 10 as the first visible row plus 8 visible rows gives 17, the
                    // index of the last row on screen.
                    visibleLastIndex = firstVisibleItem - 1 + visibleItemCount;
                }
            });
            findViewById(R.id.rlback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btnSearch:
                handleClickSearch();
                break;
            case R.id.linearClose:
                // Clearing the text fires afterTextChanged, which hides this clear button and
                // relabels the search button.
                editSearch.setText("");
                break;
        }
    }

    private void loadCache() {
        // Shows the loading state while the cache is read off the UI thread.
        mLoadingView.setStatus(this, 1);
        new ThreadUtil().addTask(this, new ThreadUtil.ITasker() {
            @Override
            public void onFinish(Object result) {
                if (result != null) {
                    mDietList.clear();
                    recentData = ((RecentResult) result).getData();
                    mDietList.addAll(((RecentResult) result).getData().getList());
                    updatePage();
                }
                // Passing false keeps the loading view on screen when the cache was empty, since
                // the network request below is still pending.
                handleNoResult(false);
                // The network request starts only after the cache is shown. Because it does not
                // append, its first page replaces the cached rows.
                loadResult(keyWord, false, false);
            }

            @Override
            public Object onExcute() {
                RecentResult result = JLDietCtrl.getInstance().getFoodListResultCache(DietResultActivity.this);
                return result;
            }
        });

    }

    /**
     * key and offset are read when the task runs. beLoadMore decides whether the result is
     * appended or replaces the list, and bHideLoading is not read.
     */
    private void loadResult(final String key, final boolean bHideLoading, final boolean beLoadMore) {
        ThreadUtil threadUtil = new ThreadUtil();
        threadUtil.addTaskForActivity(this, "", new ThreadUtil.ITasker() {
            @Override
            public void onFinish(Object result) {
                bLoading = false;
                if (result != null) {
                    recentData = ((RecentResult) result).getData();
                    if (null != recentData) {
                        // An empty page marks the end of the results and resets offset, so a later
                        // load-more starts from 0 again.
                        if (recentData.getList().size() > 0) {
                            isLast = true;
                        } else {
                            isLast = false;
                            offset = 0;
                        }
                    }

                    // On a refresh or search the old rows are dropped. On load-more the new page
                    // is added after the rows already shown.
                    if (!beLoadMore) {
                        mDietList.clear();
                    }

                    if (null != recentData) {
                        mDietList.addAll(recentData.getList());
                    }
                    // A null result, for example a failed request, leaves the list as it was. The
                    // footer is still completed and the empty state below is still checked.
                    updatePage();
                }
                FootViewCtrl.getInstance().updateListViewFooter(moreView, FootViewCtrl.ListViewFooterState.COMPLETE, null);
                handleNoResult(true);
            }

            @Override
            public Object onExcute() {
                RecentResult result = JLDietCtrl.getInstance().getFoodListResult(DietResultActivity.this, key, offset);
                return result;
            }
        });

    }

    /**
     * Always ends the pull-to-refresh animation. When bHideLoading is true and there are no rows,
     * the list is hidden and the loading view shows status 3 if no network is found, or the
     * no-data text otherwise.
     */
    private void handleNoResult(boolean bHideLoading) {
        search_reuslt.onRefreshComplete();
        if (mDietList.size() == 0 && bHideLoading) {
            search_reuslt.setVisibility(View.GONE);
            if (!NetWorkUtil.queryNetWork(DietResultActivity.this)) {
                mLoadingView.setStatus(DietResultActivity.this, 3);
            } else {
                mLoadingView.setContent(DietResultActivity.this, 2, getString(R.string.have_nodata));
            }
        } else {
            search_reuslt.setVisibility(View.VISIBLE);
            if (bHideLoading) {
                mLoadingView.hide();
            }
        }
    }

    private void updatePage() {
        mLoadingView.hide();
        search_reuslt.setVisibility(View.VISIBLE);
        updateAdapter();
    }

    private void updateAdapter() {
        // The adapter is created once over mDietList. Later updates only notify it of changes.
        if (foodResultAdapter == null) {
            foodResultAdapter = new FoodResultAdapter(this, mDietList, false, true);
            search_reuslt.getRefreshableView().setAdapter(foodResultAdapter);
        } else {
            foodResultAdapter.notifyDataSetChanged();
        }
    }

    private void init() {
        getTitleBar().setCustomTitleBar(R.layout.jl_search_food_head);
        mController = SearchController.getInstance(this);
        editSearch = (EditText) findViewById(R.id.editSearch);
        btnSearch = (TextView) findViewById(R.id.btnSearch);
        linearClose = (LinearLayout) findViewById(R.id.linearClose);
        keyWord = getIntent().getStringExtra("keyword");
        editSearch.setText(keyWord);
        // Places the cursor after the prefilled keyword.
        setEditTextCursorLocation(editSearch);
        search_reuslt = (PullToRefreshListView) findViewById(R.id.search_reuslt);
        if (mDietList == null) {
            mDietList = new ArrayList<Recent>();
        } else {
            mDietList.clear();
        }
        mLoadingView = (LoadingView) findViewById(R.id.loadingView);

        // The footer is wrapped in a 48dp LinearLayout and added here, before updateAdapter sets
        // any adapter, which older ListView versions require. It then stays hidden until loadMore
        // switches it to LOADING.
        moreView = FootViewCtrl.getInstance().getListViewFooter(LayoutInflater.from(DietResultActivity.this));
        LinearLayout linearFoot = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = DeviceUtil.dip2px(DietResultActivity.this, 48);
        linearFoot.addView(moreView, params);
        search_reuslt.getRefreshableView().addFooterView(linearFoot);
        FootViewCtrl.getInstance().hideListViewFooter(moreView);
    }

    public void setEditTextCursorLocation(EditText editText) {

        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            // Places the selection at text.length(), so the cursor sits after the last character.
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = editSearch.getText().toString();
        // With empty text the button reads "取消" (cancel), otherwise "搜索" (search).
        // handleClickSearch relies on this label to decide whether to close the screen.
        if (str.equals("")) {
            linearClose.setVisibility(View.INVISIBLE);
            btnSearch.setText("取消");
        } else {
            linearClose.setVisibility(View.VISIBLE);
            btnSearch.setText("搜索");
        }

    }

    private void handleClickSearch() {
        // The text is trimmed, so input made only of spaces gives an empty key. The label is then
        // still "搜索", and the user gets the "enter a keyword" toast instead of the screen closing.
        String key = editSearch.getText().toString().trim();
        keyWord = key;
        if (!StringUtil.isNull(key)) {
            DeviceUtil.hidePan(this);
            // The key is saved to the search history under the "diet_search" type before the
            // request is sent.
            mController.addNewKey2History(key, "diet_search");

            // Old rows are cleared and the adapter notified right away, so results for the
            // previous keyword are not shown while the new request runs.
            if (mDietList.size() > 0) {
                mDietList.clear();
                if (foodResultAdapter != null) {
                    foodResultAdapter.notifyDataSetChanged();
                }
            }

            offset = 0;
            loadResult(key, false, false);
        } else {
            if (btnSearch.getText().equals("取消")) {
                finish();
            } else {
                Use.showToast(DietResultActivity.this, "请输入关键字开始搜索");
            }
        }
    }

    private void loadMore() {
        // This guard, together with the same check in the scroll listener, keeps only one page
        // request in flight. bLoading is cleared in loadResult's onFinish.
        if (!bLoading) {
            bLoading = true;
            FootViewCtrl.getInstance().updateListViewFooter(moreView, FootViewCtrl.ListViewFooterState.LOADING, "");
            loadResult(keyWord, false, true);
        }
    }


}
