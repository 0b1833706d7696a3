/*
 * Shows keyword search results for forums and topics in a HeaderListView and pages through them.
 * onCreate reads the keyword, block id and forum-only flag from the intent, then loadData runs a
 * ThreadUtil task whose onExcute requests the first 20 results and whose onFinish parses them into
 * mResultSetForums and mResultSetTopics and builds the adapter. The adapter's load-more callback
 * calls loadMore, which requests the next 20 from the current combined count and adds to the same
 * lists. bLoading and mNoMoreData stop requests from overlapping or continuing after an empty
 * page. A LoadingView replaces the list while loading, on empty results and on errors, and tapping
 * it reloads.
 */
package com.velmefen.seeyou.ui.activity.community.search_in_circle.search_circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.search.model.SearchResultModelForum;
import com.velmefen.seeyou.search.model.SearchResultModelTopic;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.SearchStickHeader.HeaderListView;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.SearchHttpHelper;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util_seeyou.ViewUtilController;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索所有结果
 */
@SuppressLint("ResourceAsColor")
public class SearchOverAllActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.search_overall;
    }

    private String mKeyWord;
    private List<SearchResultModelForum> mResultSetForums;
    private List<SearchResultModelTopic> mResultSetTopics;
    private SearchOverAllAdapter mResultAdapter;
    /**
     * True while a loadMore request is in flight; the load-more callback and loadMore both check
     * it so only one page request runs at a time.
     */
    private boolean bLoading = false;
    private View viewFooter;
    /**
     * Offset for the next page, recomputed in loadMore as the total of forums plus topics already
     * held.
     */
    private int mCount = 0;
    /**
     * Set once a loadMore response has empty "forums" and "data" arrays; from then on the
     * load-more callback does nothing.
     */
    private boolean mNoMoreData = false;
    private boolean mForumOnly = false;
    /**
     * Passed to every search request; -1 when the intent has no "blockid".
     */
    private int mBlockId;
    private HeaderListView mHlv;
    /**
     * 空状态页面
     */
    private LoadingView mLoadingView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to null keyword, block id -1 and forum_only false, as happens
        // with intents from getNotifyIntent.
        mKeyWord = getIntent().getStringExtra("keyword");
        mBlockId = getIntent().getIntExtra("blockid", -1);
        mForumOnly = getIntent().getBooleanExtra("forum_only", false);
        // Views must be set up before initLogic, because loadData touches mLoadingView and mHlv at
        // once.
        initViews();
        initLogic();
        setListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (viewFooter != null) {
                viewFooter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initViews() {
        mHlv = (HeaderListView) findViewById(R.id.hlv_result);
        viewFooter = ViewUtilController.getInstance().getListViewFooter(this.getLayoutInflater());
        mHlv.getListView().addFooterView(viewFooter);
        mLoadingView = (LoadingView) findViewById(R.id.loadingView);
        // 滚动到顶端
        mHlv.scrollTo(0, 0);

        // Runs updateBaseUI with any exception printed and swallowed, so a failure there does not
        // stop the rest of setup.
        fillResources();
    }

    private void fillResources() {
    	try {
    		updateBaseUI();
    	} catch (Exception e){
    		e.printStackTrace();
    	}
	}

	private void initLogic() {
        // The lists must exist before loadData, since its onFinish adds parsed results to them and
        // the adapter wraps these same instances.
        mResultSetForums = new ArrayList<SearchResultModelForum>();
        mResultSetTopics = new ArrayList<SearchResultModelTopic>();
        
        // String.valueOf shows the text "null" as the title when no keyword was passed.
        getTitleBar().setTitle(String.valueOf(mKeyWord));
        loadData(true);
    }

    private void loadData(final boolean firstLoad) {
        // Only a first load hides the list behind the loading view; the view's retry click also
        // passes true.
        if (firstLoad) {
            mLoadingView.setStatus(this, 1);
            mHlv.setVisibility(View.GONE);
        }
        ThreadUtil.addTaskForCommunity(this, false, "",  new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // The first page always starts at offset 0 with a page size of 20.
                return new SearchHttpHelper().searchOverall(getApplicationContext(), mKeyWord, 0, 20, mBlockId);
            }

            @Override
            public void onFinish(Object resultObj) {
                try {
                    HttpResult result = (HttpResult) resultObj;
                    Use.cLog(result.toString());
                    // A result counts only when the request succeeded and the response text is not
                    // null or empty by StringUtil; anything else shows the empty message.
                    if (result.isSuccess() && !StringUtil.isNull(result.response)) {
                        JSONObject jobResult = NBSJSONObjectInstrumentation.init(result.response);
                        JSONArray jarryForums = jobResult.getJSONArray("forums");
                        for (int i = 0; i < jarryForums.length(); i++) {
                            JSONObject jobForum = jarryForums.getJSONObject(i);
                            mResultSetForums.add(new SearchResultModelForum(jobForum));
                        }

                        // In forum-only mode the "data" array is never read, so the topic list
                        // stays empty.
                        if (!mForumOnly) {
                            JSONArray jarryTopics = jobResult.getJSONArray("data");
                            for (int i = 0; i < jarryTopics.length(); i++) {
                                JSONObject jobTopic = jarryTopics.getJSONObject(i);
                                mResultSetTopics.add(new SearchResultModelTopic(jobTopic));
                            }
                        }
                        // A new adapter is built on each load but over the same two lists, so
                        // items added later by loadMore appear after notifyDataSetChanged.
                        mResultAdapter = new SearchOverAllAdapter(mResultSetForums, mResultSetTopics, SearchOverAllActivity.this, mKeyWord, mBlockId);
                        mHlv.setAdapter(mResultAdapter);
                        mResultAdapter.setOnLoadMoreListener(new SearchOverAllAdapter.onLoadMoreListener() {
                            @Override
                            public void LoadMore() {
                                if (!bLoading && !mNoMoreData) {
                                    loadMore();
                                }

                            }
                        });
                        if (firstLoad) mLoadingView.hide();
                        // With zero forums and zero topics the list stays hidden and the loading
                        // view shows the empty message instead.
                        if ((mResultSetForums.size() + mResultSetTopics.size()) <= 0) {
                            mLoadingView.setContent(SearchOverAllActivity.this, 2, "抱歉，暂时没有符合该关键字的圈子");
                            mHlv.setVisibility(View.GONE);
                        } else {
                            mHlv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mLoadingView.setContent(SearchOverAllActivity.this, 2, "抱歉，暂时没有符合该关键字的圈子");
                        mHlv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    mLoadingView.setContent(SearchOverAllActivity.this, 2, "抱歉，暂时没有符合该关键字的圈子");
                    mHlv.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                // Runs after every branch above, so its network-based status is the one that
                // finally shows.
                handleNoResult();
            }
        });
    }

    /**
     * 结果为0
     */
    private void handleNoResult() {
        // Picks the loading view's status by two checks: with no network and no results it uses
        // status 3; with a network and no results, status 2; with any results it shows the list
        // and hides the loading view.
        if (!NetWorkUtil.queryNetWork(getApplicationContext())) {
            if ((mResultSetForums.size() + mResultSetTopics.size()) == 0) {
                mLoadingView.setStatus(this, 3);
                mHlv.setVisibility(View.GONE);
            } else {
                mHlv.setVisibility(View.VISIBLE);
                mLoadingView.hide();
            }
        } else {
            if ((mResultSetForums.size() + mResultSetTopics.size()) == 0) {
                mLoadingView.setStatus(this, 2);
                mHlv.setVisibility(View.GONE);
            } else {
                mHlv.setVisibility(View.VISIBLE);
                mLoadingView.hide();
            }
        }
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // The footer shows the loading state even when a request is already running and the guard
        // below skips a new one.
        ViewUtilController.getInstance().updateListViewFooter(viewFooter, ViewUtilController.ListViewFooterState.LOADING, "");
        // Example: after 3 forums and 17 topics have loaded, the next request starts at offset 20.
        mCount = mResultSetForums.size() + mResultSetTopics.size();
        if (!bLoading) {
            bLoading = true;
            ThreadUtil.addTaskForCommunity(this, false, "", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    return new SearchHttpHelper().searchOverall(getApplicationContext(), mKeyWord, mCount, 20, mBlockId);
                }

                @Override
                public void onFinish(Object resultObj) {
                    try {
                        // Reset before parsing, so a thrown exception below still lets a later
                        // page request start.
                        bLoading = false;
                        HttpResult result = (HttpResult) resultObj;
                        if (result.isSuccess() && !StringUtil.isNull(result.response)) {
                            String respone = result.response;
                            // Highlight tags in the response are rewritten to font tags with a
                            // fixed color before parsing, so matched words show colored in the
                            // list.
                            respone = respone.replaceAll("<em>", "<font color='#ff87a0'>");
                            respone = respone.replaceAll("</em>", "</font>");
                            JSONObject jobResult = NBSJSONObjectInstrumentation.init(respone);
                            // An empty page in both arrays marks the end of the results.
                            if (jobResult.getJSONArray("forums").length() <= 0 && jobResult.getJSONArray("data").length() <= 0) {
                                mNoMoreData = true;
                                ViewUtilController.getInstance().updateListViewFooter(viewFooter, ViewUtilController.ListViewFooterState.COMPLETE, "");
                            } else {
                                JSONArray jarryForums = jobResult.getJSONArray("forums");
                                for (int i = 0; i < jarryForums.length(); i++) {
                                    JSONObject jobForum = jarryForums.getJSONObject(i);
                                    // Each new forum is inserted at index 0, so a page with forums
                                    // A then B puts B, then A, ahead of the forums already listed.
                                    mResultSetForums.add(0, new SearchResultModelForum(jobForum));
                                }

                                if (!mForumOnly) {
                                    JSONArray jarryTopics = jobResult.getJSONArray("data");
                                    for (int i = 0; i < jarryTopics.length(); i++) {
                                        JSONObject jobTopic = jarryTopics.getJSONObject(i);
                                        mResultSetTopics.add(new SearchResultModelTopic(jobTopic));
                                    }
                                }
                                // Refreshes the adapter built in loadData, which holds these same
                                // lists.
                                mResultAdapter.notifyDataSetChanged();
                            }
                        }
                        ViewUtilController.getInstance().updateListViewFooter(viewFooter, ViewUtilController.ListViewFooterState.NORMAL, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure during paging sets the loading view to status 3 but
                        // leaves the list and footer as they are.
                        mLoadingView.setStatus(SearchOverAllActivity.this, 3);
                    }
                    // With no network the footer is left in the complete state after the response
                    // is handled.
                    if (!NetWorkUtil.queryNetWork(getApplicationContext())) {
                        ViewUtilController.getInstance().updateListViewFooter(viewFooter, ViewUtilController.ListViewFooterState.COMPLETE, "");
                    }
                }
            });
        }
    }

    /**
     * 界面入口
     *
     * @param kw 关键字
     */
    public static void enterActivity(Context activity, String kw, int blockId, boolean forumOnly) {
        // Builds an intent carrying the keyword, block id and forum-only flag that onCreate reads
        // back.
        Intent intent = new Intent(activity, SearchOverAllActivity.class);
        intent.putExtra("keyword", kw);
        intent.putExtra("blockid", blockId);
        intent.putExtra("forum_only", forumOnly);
        // FLAG_ACTIVITY_NEW_TASK lets the activity be started from a non-Activity context such as
        // the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 界面入口
     *
     * @param kw 关键字
     */
    public static Intent getNotifyIntent(Context context, String kw) {
        // Only the keyword is set, so the opened screen searches with block id -1 and topics
        // included.
        Intent intent = new Intent(context, SearchOverAllActivity.class);
        intent.putExtra("keyword", kw);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    private void setListener() {
        // Tapping the loading view retries the first page, showing the loading state again.
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                loadData(true);
            }

        });
    }
}
