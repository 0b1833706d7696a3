/*
 * Shows one expert's profile header above a paged list of that expert's topics, inside a
 * pull-to-refresh list. The intent supplies a forum id, a user id and a serialized RankModel,
 * which fills the header at once. A background task then calls RankController.getExpertDetail to
 * replace the profile and the first page of topics. Scrolling to the end of the list while idle
 * asks for older topics, using the last topic's creation date as the cursor. The bLoading flag is
 * shared by the first-page load and load-more, so at most one of them runs at a time.
 */
package com.velmefen.seeyou.ui.activity.community.rank.expertdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.block.TopicListAdapter;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.rank.RankController;
import com.velmefen.seeyou.ui.activity.community.rank.RankModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.IScrollerListener;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshRankListView;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpertDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Intent extra keys read back in getIntentData; a missing int extra falls back to 0.
     */
    private static final String FORUM_ID = "forumId";
    private static final String USER_ID = "user_id";
    private static final String RANK_MODEL = "rank_model";
    private TextView tvExpertName;
    private PullToRefreshRankListView pullToRefreshListView;
    private TopicListAdapter adapter;
    private ListView listView;
    /**
     * The adapter is built over this same list instance, so clear/addAll followed by
     * notifyDataSetChanged is how new topics reach the screen.
     */
    private List<TopicModel> topicModelList = new ArrayList<TopicModel>();
    private TextView tvUsrName;
    private ImageView ivWave;
    private ImageView ivFloatWave;
    private LoaderImageView ivUserIcon;
    private TextView tvScoreLevel;
    private TextView tvTopicValue;
    private TextView tvCheckInValue;
    private TextView tvJinghuaValue;
    private TextView tvRemommendValue;
    private LoadingView mLoadingView;
    private int forumId;
    private int userId;
    /**
     * Set just before a request is queued and cleared first thing in its onFinish; loadFirstData,
     * loadMore and the scroll trigger all check it before starting.
     */
    private boolean bLoading = false;
    private ProgressBar moreProgressBar;
    private TextView loadMoreView;
    private View moreView;
    private View mListHeader;
    /**
     * Starts as the model passed in the intent and is replaced by the server's rankModel when the
     * first load returns one.
     */
    private RankModel expertProfileModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        initView();
        initLogic();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getIntentData();
        if (mListHeader == null) {
            initView();
        }
        initLogic();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_expert_detail;
    }

    private void getIntentData() {
        Intent intent = this.getIntent();
        this.forumId = intent.getIntExtra(ExpertDetailActivity.FORUM_ID, 0);
        this.userId = intent.getIntExtra(ExpertDetailActivity.USER_ID, 0);
        // Null when the extra is absent; fillUserInfo then fails on its first field access, and
        // the catch leaves the header empty until the server result arrives.
        this.expertProfileModel = (RankModel)intent.getSerializableExtra(ExpertDetailActivity.RANK_MODEL);
    }

    /**
     * Copies expertProfileModel into the header and title bar. Any exception, such as a null model
     * or a null model.model, stops the remaining fields from being filled and is only printed.
     */
    private void fillUserInfo() {
        try {
            tvUsrName.setText(expertProfileModel.displayName);
            getTitleBar().setTitle(expertProfileModel.displayName);

            if (!TextUtils.isEmpty(expertProfileModel.expertName)) {
                this.tvExpertName.setText(expertProfileModel.expertName);
                tvExpertName.setVisibility(View.VISIBLE);
            } else {
                tvExpertName.setVisibility(View.INVISIBLE);
            }

            // A level of 0 or below hides the level badge rather than showing "0".
            if (expertProfileModel.scoreLevel > 0) {
                this.tvScoreLevel.setText(String.valueOf(expertProfileModel.scoreLevel));
                tvScoreLevel.setVisibility(View.VISIBLE);
            } else {
                tvScoreLevel.setVisibility(View.INVISIBLE);
            }

            // The avatar request is skipped when small is empty, so the icon keeps whatever the
            // layout gives it. Otherwise the medium image is loaded, with apk_mine_photo as the
            // placeholder.
            if (!TextUtils.isEmpty(expertProfileModel.model.small)) {
                ImageLoader.getInstance().displayImage(getApplicationContext(), this.ivUserIcon, expertProfileModel.model.medium, R.drawable.apk_mine_photo,
                        0, 0, 0, true, 0, 0, null);
            }

            tvTopicValue.setText(String.valueOf(expertProfileModel.totalTopic));
            tvCheckInValue.setText(String.valueOf(expertProfileModel.totalCheckin));
            tvRemommendValue.setText(String.valueOf(expertProfileModel.totalRecommand));
            tvJinghuaValue.setText(String.valueOf(expertProfileModel.totalJinghua));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reloads the profile and the first page of topics. The cursor is an empty string here, where
     * loadMore passes a creation date. A call made while any load is running is dropped silently.
     */
    private void loadFirstData(final boolean isShowLoadingView) {
        if (bLoading == false) {
            if (isShowLoadingView) {
                // The loading view is only shown for the initial entry; onRefresh passes false
                // because the pull header already shows progress.
                mLoadingView.setStatus(this, 1);
            }
            bLoading = true;

            ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {

                @Override
                public Object onExcute() {
                    return RankController.getInstance().getExpertDetail(ExpertDetailActivity.this, userId, forumId, 10, "");
                }

                @Override
                public void onFinish(Object result) {
                    try {
                        // Called for every first-page result, not only pull-triggered ones, so the
                        // pull header always collapses when this load ends.
                        pullToRefreshListView.onRefreshComplete();
                        // Cleared before the cast and parsing, so an exception below cannot leave
                        // loading stuck on.
                        bLoading = false;
                        ExpertModel expertModel = (ExpertModel)result;
                        if (expertModel != null) {
                            if (expertModel.rankModel != null) {
                                ExpertDetailActivity.this.expertProfileModel = expertModel.rankModel;
                                fillUserInfo();
                            }

                            // An empty page leaves the currently shown topics untouched, but
                            // handleNoResult still switches the loading view to its offline or
                            // empty state.
                            if (expertModel.publishTopicList != null && expertModel.publishTopicList.size() > 0) {
                                topicModelList.clear();
                                topicModelList.addAll(expertModel.publishTopicList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A null result is swapped for an empty model, so handleNoResult gets
                            // an empty list instead of failing on null. It then shows the offline
                            // state when there is no network, or the no-topics text otherwise.
                            expertModel = new ExpertModel();
                        }

                        handleNoResult(expertModel.publishTopicList);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });

        }
    }

    /**
     * Decides the loading view from the first-page list: a null or empty list gives status 3 when
     * offline or the no-data content when online, and a non-empty list hides the view.
     */
    private void handleNoResult(List<TopicModel> list) {
        try {
            if (null == list || list.size() == 0) {
                /**
                 * 无数据情况处理1：网络未连接，显示网络未连接界面
                 * */
                if (!NetWorkUtil.queryNetWork(this)) {
                    mLoadingView.setStatus(this, 3);
                    return;
                }
                /***
                 * 无数据情况处理2：网络已连接，数据为空，显示无数据界面
                 * */
                else {
                    mLoadingView.setContent(this, 2, "当前没有话题哦~");
                    return;
                }
            } else {
                mLoadingView.hide();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initLogic() {
        fillUserInfo();
        loadFirstData(true);
    }

    private void initView() {
        try {
            getTitleBar().setBottomViewRes(-1);

            mLoadingView = (LoadingView) findViewById(R.id.loadingView);
            mLoadingView.setOnClickListener(this);

            ivFloatWave = (ImageView)findViewById(R.id.ivFloatWave);
            // The floating wave starts hidden; the scroll listener below swaps it with the
            // in-header ivWave.
            ivFloatWave.setVisibility(View.INVISIBLE);

            pullToRefreshListView = (PullToRefreshRankListView)findViewById(R.id.pulllistview);
            listView = pullToRefreshListView.getRefreshableView();
            pullToRefreshListView.setOnRefreshListener(this);

            // Inflated with no parent. It is also the marker onNewIntent checks to avoid building
            // the views twice.
            mListHeader = getLayoutInflater().inflate(R.layout.layout_community_rank_expert_detail_header, null);
            initListViewHeader(mListHeader);
            // The header takes adapter position 0, so topic i sits at list position i+1;
            // onItemClick relies on this offset.
            listView.addHeaderView(mListHeader);

            moreView = LayoutInflater.from(this).inflate(R.layout.listfooter_more, null);
            moreProgressBar = (ProgressBar)moreView.findViewById(R.id.pull_to_refresh_progress);
            loadMoreView = (TextView)moreView.findViewById(R.id.load_more);
            moreProgressBar.setVisibility(View.GONE);
            // The footer is added but hidden until updateFooter or loadMore changes it.
            moreView.setVisibility(View.GONE);
            listView.addFooterView(moreView);

            adapter = new TopicListAdapter(this, topicModelList, false);
            listView.setAdapter(adapter);

            setListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setListener() {
        try {
            ((PullToRefreshRankListView.InternalListView)pullToRefreshListView.getRefreshableView()).setScrollViewListener(new IScrollerListener() {
                @Override
                public void onScrollChanged(View v, int l, int t, int oldl, int oldt) {
                    int location[] = new int[2];
                    v.getLocationInWindow(location);
                    int location2[] = new int[2];
                    ivWave.getLocationOnScreen(location2);
                    Use.trace("--->" + location2[1] + "----->" + location[1]);
                    // When the in-header wave has scrolled up to or past the list's top edge, the
                    // floating copy replaces it. For example, a list top at y=200 and a wave at
                    // y=150 show ivFloatWave and hide ivWave.
                    if (location2[1] <= location[1]) {
                        ivFloatWave.setVisibility(View.VISIBLE);
                        ivWave.setVisibility(View.INVISIBLE);
                    } else {
                        ivFloatWave.setVisibility(View.INVISIBLE);
                        ivWave.setVisibility(View.VISIBLE);
                    }
                }
            });

            pullToRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // getCount includes the header and the footer even when the footer is GONE.
                    // With 20 topics the count is 22, so load-more fires when position 21, the
                    // footer, becomes the last visible one and the list is idle.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !bLoading && view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });

            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        // This accepts only topic rows. For example, position 1 maps to index 0,
                        // position 0 is the header, and position size+1 is the footer, and both of
                        // those are ignored.
                        if (topicModelList != null && topicModelList.size() > 0 && position > 0 && position <= topicModelList.size()) {
                            TopicModel topicModel = topicModelList.get(position - 1);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("身份", "" + UtilSaver.getUserIdentify(getApplicationContext()));
                            map.put("登陆", UtilSaver.getUserId(getApplicationContext()) <= 0 ? "否" : "是");
                            map.put("来源", "其他");

                            TopicDetailActivity.enterActivity(ExpertDetailActivity.this, topicModel.strTopicId, forumId, false, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initListViewHeader(View mListHeader) {
        try {
            ivWave = (ImageView) mListHeader.findViewById(R.id.ivWave);
            ivUserIcon = (LoaderImageView) mListHeader.findViewById(R.id.ivUserIcon);
            tvUsrName = (TextView) mListHeader.findViewById(R.id.tvUserName);
            tvExpertName = (TextView) mListHeader.findViewById(R.id.tvExpertName);
            tvScoreLevel = (TextView) mListHeader.findViewById(R.id.tvScoreLevel);
            tvTopicValue = (TextView) mListHeader.findViewById(R.id.tvTopicValue);
            tvCheckInValue = (TextView) mListHeader.findViewById(R.id.tvCheckInValue);
            tvJinghuaValue = (TextView) mListHeader.findViewById(R.id.tvJinghuaValue);
            tvRemommendValue = (TextView) mListHeader.findViewById(R.id.tvRecommendValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        v.getId();

    }

    /**
     * Footer states: 1 while loading more, -1 when the load-more result is null, and 0 or 2 for
     * the "all loaded" text. Other values change nothing.
     */
    private void updateFooter(int status) {
        switch (status) {
            case 0:
            // With no topics at all the footer stays hidden, so the "all loaded" text never
            // appears under an empty list.
            case 2:
                // 无更多数据
                if (topicModelList != null && topicModelList.size() > 0) {
                    moreView.setVisibility(View.VISIBLE);
                } else {
                    moreView.setVisibility(View.GONE);
                }

                moreProgressBar.setVisibility(View.GONE);
                loadMoreView.setText("数据都加载完了哦！");
                break;
            case -1:
                moreView.setVisibility(View.VISIBLE);
                moreProgressBar.setVisibility(View.GONE);
                loadMoreView.setText("加载失败！");
                break;
            case 1:
                moreView.setVisibility(View.VISIBLE);
                moreProgressBar.setVisibility(View.VISIBLE);
                loadMoreView.setText("正在加载更多...");
                break;
        }
    }

    private void loadMore() {
        try {
            // An empty list has no last topic to take a cursor from, so load-more is refused until
            // the first page has topics.
            if (this.bLoading == false && this.topicModelList.size() != 0) {
                updateFooter(1);
                bLoading = true;
                ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {

                    @Override
                    public Object onExcute() {
                        try {
                            if (topicModelList.size() > 0) {
                                // Uses the creation date of the last loaded topic as the cursor,
                                // so each page continues after what is already shown.
                                return RankController.getInstance().getExpertDetail(ExpertDetailActivity.this, userId, forumId, 10, topicModelList.get(topicModelList.size() - 1).strCreatedDate);
                            }
                        } catch (Exception e) {e.printStackTrace();}

                        // Reached when the list emptied before the task ran or when the request
                        // threw. The null result then makes onFinish show the failure footer (-1).
                        return null;
                    }

                    @Override
                    public void onFinish(Object result) {
                        try {
                            bLoading = false;
                            ExpertModel expertModel = (ExpertModel) result;
                            if (expertModel != null) {
                                // A non-empty page is appended and the footer is hidden again. An
                                // empty page means there is nothing more, so the footer shows
                                // state 2.
                                if (expertModel.publishTopicList != null && expertModel.publishTopicList.size() > 0) {
                                    topicModelList.addAll(expertModel.publishTopicList);
                                    adapter.notifyDataSetChanged();
                                    moreProgressBar.setVisibility(View.GONE);
                                    moreView.setVisibility(View.GONE);
                                } else {
                                    updateFooter(2);
                                }
                            } else {
                                updateFooter(-1);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {e.printStackTrace();}
    }


    @Override
    public void onRefresh() {
        // A pull reloads the first page without the full-screen loading view. If a load is already
        // running, the call is dropped by the bLoading check.
        this.loadFirstData(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
