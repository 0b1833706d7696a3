/*
 * Shows a list of topic models fetched by MyTopicController in a pull-to-refresh list. Pages of
 * ten are loaded on a background task, and an older page is appended when scrolling stops at the
 * end of the list. The in-memory list myPublishTopicList is shared by the adapter, the load
 * callbacks and the edit actions, and bLoading lets only one load run at a time. An edit mode can
 * be toggled by the title's edit text or by the host activity through onMainAction. It disables
 * refresh and the tab buttons, shows a bottom bar, and lets rows be ticked, all ticked at once, or
 * deleted after a confirmation dialog, and each change is reported to the attached activity's
 * notification listener.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.publish_reply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseFragment;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicFragmentActivity.OnMainListener;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicPushBlackListController;
import com.velmefen.seeyou.ui.dialog.XiuAlertDialog;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.ThreadUtil.ITasker;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.skin.OnNotifationListener;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 社区-我的话题
 */
public class PublishTopicFragment extends BaseFragment implements OnClickListener, OnMainListener {

    /**
     * Host activity cast in onAttach. It stays null when the activity does not implement the
     * interface, and it is told the new edit-mode flag whenever that flag changes.
     */
    private OnNotifationListener onNotifationListener;
    private TextView tvSelectAll;
    private ImageView ivLeft;
    private View mView;
    private TextView tvEdit;
    public RadioButton rbPublishTopic;
    private ListView lvMyPublish;
    private PullToRefreshListView pullToRefreshListView;
    private MyTopicListAdapter publicTopicAdapter;
    /**
     * True while a first-page or load-more task is running. Both loaders return at once while it
     * is set, and their onFinish clears it.
     */
    private boolean bLoading = false;
    /**
     * Page size passed to every query, for the first page and for each further page.
     */
    private int nPageCount = 10;

    private TextView loadMoreView;
    private ProgressBar moreProgressBar;
    private View moreView;
    /**
     * Passed to the adapter when the adapter is created. Loads and deletions change this list in
     * place and then call notifyDataSetChanged.
     */
    private List<MyTopicModel> myPublishTopicList = new ArrayList<MyTopicModel>();
    /**
     * True while rows are selectable for deletion. It blocks automatic load-more, and it blocks
     * the reload started by tapping the loading view.
     */
    public boolean isInEditModel = false;
    private LinearLayout linearBottom;
    private RadioButton rbReplyTopic;
    private RadioButton rbCollectTopic;
    private TextView tvDelete;
    /**
     * Lets the pre-draw listener hide the bottom bar only on the first pre-draw pass.
     */
    private boolean hasMeasured = false;
    private LoadingView loadingView;
    private int visibleLastIndex = 0;// 最后一个可见的item
    /**
     * Set while an edit-mode switch is inside its 500 ms guard window, so repeated taps are
     * ignored.
     */
    private boolean isAnimation = false;

    @Override
    protected View getLayoutView() {
        // The inflated root is kept in mView because onActivityCreated looks up its child views
        // from it.
        mView = getActivity().getLayoutInflater()
                .inflate(R.layout.layout_my_collect, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views must be bound before initLogic starts a load and before setListener attaches
        // listeners to them.
        initUI(mView);

        initLogic();

        setListener();
    }

    private void initUI(View view) {

        // The title-bar views and the three tab buttons live in the host activity's layout, so
        // they are found through getActivity rather than through the fragment view.
        getTitleBar().setCustomTitleBar(-1);
        ivLeft = (ImageView) getActivity().findViewById(R.id.ivLeft);
        tvEdit = (TextView) getActivity().findViewById(R.id.tvEditPublish);
        rbPublishTopic = (RadioButton) getActivity().findViewById(
                R.id.rbPublishTopic);
        rbReplyTopic = (RadioButton) getActivity().findViewById(
                R.id.rbReplyTopic);
        rbCollectTopic = (RadioButton) getActivity().findViewById(
                R.id.rbCollectTopic);

        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.pulllistview);
        // Rows, the footer and item clicks are handled on the inner ListView, while the
        // pull-to-refresh wrapper supplies the refresh and scroll callbacks.
        lvMyPublish = pullToRefreshListView.getRefreshableView();

        // 加载更多GONE
        moreView = LayoutInflater.from(getActivity()).inflate(
                R.layout.listfooter_more, null);
        moreProgressBar = (ProgressBar) moreView
                .findViewById(R.id.pull_to_refresh_progress);
        loadMoreView = (TextView) moreView.findViewById(R.id.load_more);
        moreProgressBar.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        // The footer is attached before any adapter is set, which happens in the first load's
        // onFinish, as older ListView versions require. It stays hidden until updateFooter shows
        // it.
        lvMyPublish.addFooterView(moreView);

        linearBottom = (LinearLayout) view.findViewById(R.id.linearBottom);

        tvSelectAll = (TextView) view.findViewById(R.id.tvSelectAll);
        tvDelete = (TextView) view.findViewById(R.id.tvDelete);

        ViewTreeObserver vto = linearBottom.getViewTreeObserver(); 
        // Hides the bottom edit bar on its first pre-draw; after that only the edit-mode methods
        // show or hide it. Returning true lets every draw go ahead.
        vto.addOnPreDrawListener(new OnPreDrawListener() { 
            @Override 
            public boolean onPreDraw() { 
                if (!hasMeasured) {
                    hasMeasured = true; 
                    linearBottom.setVisibility(View.GONE);
                } 
                return true; 
            } 
        }); 

        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        loadingView.hide();

        fillResources();
    }

    @SuppressLint("ResourceAsColor")
    private void fillResources() {
        // Each skin call applies a themed colour, drawable or background. An exception stops the
        // remaining calls and is only printed.
        try {

            SkinEngine.getInstance().setViewTextColorStateList(getActivity(),
                    rbPublishTopic, R.color.top_tab_text_color_selector);
            SkinEngine.getInstance().setViewTextColorStateList(getActivity(),
                    rbReplyTopic, R.color.top_tab_text_color_selector);
            SkinEngine.getInstance().setViewTextColorStateList(getActivity(),
                    rbCollectTopic, R.color.top_tab_text_color_selector);

            SkinEngine.getInstance().setViewImageDrawable(getActivity(), ivLeft, R.drawable.back_layout);
            SkinEngine.getInstance().setViewTextColor(getActivity(),
                    tvEdit, R.color.top_tab_text_color_nor);
            SkinEngine.getInstance().setViewTextColor(getActivity(),
                    tvSelectAll, R.color.xiyou_pink);
            SkinEngine.getInstance().setViewTextColor(getActivity(),
                    tvDelete, R.color.xiyou_white);

            SkinEngine.getInstance().setViewBackground(getActivity(),
                    linearBottom, R.drawable.apk_all_spreadkuang_tow);
            SkinEngine.getInstance().setViewBackground(getActivity(),
                    tvDelete, R.drawable.btn_red_selector);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initLogic() {
        // The first load asks for the loading view, which appears only because the list is still
        // empty at this point.
        loadFirstData(true);
    }

    private void setListener() {
        tvEdit.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        ivLeft.setOnClickListener(this);

        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull refresh hides the full-screen loading view and reloads the first
                        // page without showing it again; the reload replaces the whole list.
                        loadingView.hide();
                        loadFirstData(false);
                    }
                });

        pullToRefreshListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动到底部
                int lastIndex = publicTopicAdapter.getCount();
                // 滚动到底部最后一行时触发底部自动加载
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && !bLoading
                        && visibleLastIndex == lastIndex && !isInEditModel) {
                    // Load-more runs only when scrolling has stopped, no load is running, edit
                    // mode is off, and visibleLastIndex equals the adapter's row count. For
                    // example, with 10 topics a visibleLastIndex of 10 matches.
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Equals firstVisibleItem plus visibleItemCount minus one. For example,
                // firstVisibleItem 5 with 6 visible items gives 5 - 1 + 6 = 10.
                visibleLastIndex = (firstVisibleItem - 1) + visibleItemCount;
            }
        });

        lvMyPublish.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                handleOnItemClick(position);
            }
        });

        loadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (!isInEditModel) {
                    // Tapping the loading view retries the first-page load with the loading view
                    // shown, but not while in edit mode.
                    loadFirstData(true);
                }
            }
        });
    }

    private void handleOnItemClick(int position) {
        // Positions at or past the topic count, such as the footer row, are ignored.
        if (position >= myPublishTopicList.size()) return;
        MyTopicModel publishModel = myPublishTopicList.get(position);
        if (isInEditModel) {
            // In edit mode a tap toggles the row's selection and refreshes the select-all icon
            // instead of opening the topic.
            publishModel.isSelect = !publishModel.isSelect;
            publicTopicAdapter.notifyDataSetChanged();
            handleSelectAllTextView(myPublishTopicList);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            // The analytics event carries the identity value, a yes/no flag that is yes only for a
            // user id above zero, and the source label.
            params.put("身份", "" + UtilSaver.getUserIdentify(getActivity().getApplicationContext()));
            params.put("登录", (UtilSaver.getUserId(getActivity().getApplicationContext())) <= 0 ? "否" : "是");
            params.put("来源", "我发布的话题");
            MobclickAgent.onEvent(getActivity(), "ckzt", params);
            MobclickAgent.onEvent(getActivity(), "wdht-ckht");

            // Opens the topic detail screen with the topic id converted to a string and with the
            // topic's forum id.
            TopicDetailActivity.enterActivity(getActivity(),
                    StringUtil.getString(publishModel.topicid), publishModel.forum_id, false,null);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // When the activity does not implement the listener, the cast throws
            // ClassCastException. It is only printed, and the field stays null.
            onNotifationListener = (OnNotifationListener)activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刚刚进入加载第一页
     */
    private void loadFirstData(boolean bShowDialog) {
        // A call while another load is running is dropped rather than queued, so a refresh during
        // load-more does nothing.
        if (!bLoading) {
            bLoading = true;
            if (bShowDialog && myPublishTopicList.size() == 0) {
                // The loading view is shown only on a first load that asked for it with nothing
                // yet listed, so a reload over existing rows does not show it.
                loadingView.setStatus(getActivity(), 1);
            }
            ThreadUtil.addTaskForCommunity(getActivity()
                    .getApplicationContext(),  false,"", new ITasker() {
                @Override
                public Object onExcute() {
                    List<MyTopicModel> tempList;
                    try {
                        // An empty cursor asks for the first page. Any failure becomes an empty
                        // list, which onFinish handles like an empty result.
                        tempList = MyTopicController.getInstance(
                                getActivity().getApplicationContext())
                                .queryMyTopicList(
                                        getActivity().getApplicationContext(),
                                        nPageCount,"");
                    } catch (Exception e) {
                        tempList = new ArrayList<MyTopicModel>();
                        e.printStackTrace();
                    }
                    return tempList;
                }

                @Override
                public void onFinish(Object result) {
                    try {
                        if (result != null) {
                            List<MyTopicModel> tempList = (List<MyTopicModel>) result;
                            // The first page replaces all rows, dropping any pages appended
                            // earlier and any selections on them.
                            myPublishTopicList.clear();
                            myPublishTopicList.addAll(tempList);
                            // The adapter is created on the first finish with a result and reused
                            // after that.
                            if (publicTopicAdapter == null) {
                                publicTopicAdapter = new MyTopicListAdapter(getActivity(), myPublishTopicList);
                                lvMyPublish.setAdapter(publicTopicAdapter);
                            } else {
                                publicTopicAdapter.notifyDataSetChanged();
                            }
                            // 当前是编辑状态，在加载数据动态处理全选文本框
                            if (isInEditModel) {
                                // If a reload leaves no topics while editing, edit mode is left
                                // entirely, since there is nothing to select.
                                if (myPublishTopicList.size() == 0) {
                                    resetNormal();
                                } else {
                                    handleSelectAllTextView(myPublishTopicList);
                                }

                            }
                        }

                        // These steps run even when the result is null, so the loading flag and
                        // the refresh indicator are reset after every finish that does not throw.
                        loadingView.hide();
                        bLoading = false;
                        handleNoResult();
                        pullToRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 获取更多
     */
    private void loadMore() {
        if (!bLoading) {
            updateFooter(UPDATETYPE_LOADING);
            bLoading = true;
            ThreadUtil.addTaskForCommunity(getActivity()
                    .getApplicationContext(),  false,"", new ITasker() {
                @Override
                public Object onExcute() {
                    List<MyTopicModel> tempList;
                    try {
                        int size = myPublishTopicList.size();
                        // The time field of the last listed topic is the paging cursor for the
                        // next page. With an empty list, get(-1) throws and the catch yields an
                        // empty page.
                        String lastId = myPublishTopicList.get(size - 1).time;
                        tempList = MyTopicController.getInstance(
                                getActivity().getApplicationContext())
                                .queryMyTopicList(
                                        getActivity().getApplicationContext(),
                                        nPageCount, lastId);
                    } catch (Exception e) {
                        tempList = new ArrayList<MyTopicModel>();
                        e.printStackTrace();
                    }
                    return tempList;
                }

                @Override
                public void onFinish(Object result) {
                    try {
                        if (result != null) {
                            List<MyTopicModel> tempList = (List<MyTopicModel>) result;
                            // New rows are appended. In edit mode the select-all icon is
                            // recomputed, because appended rows can change whether every row is
                            // selected.
                            myPublishTopicList.addAll(tempList);
                            if (publicTopicAdapter != null) {
                                publicTopicAdapter.notifyDataSetChanged();
                            }
                            if (isInEditModel) {
                                handleSelectAllTextView(myPublishTopicList);
                            }
                        }
                        bLoading = false;
                        // After every load-more finish the footer shows the no-more text, whatever
                        // number of rows came back.
                        updateFooter(UPDATETYPE_NORESULT);
                        handleNoResult();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 无结果处理
     */
    private void handleNoResult() {
        try {
            // With no rows the footer is hidden and the loading view shows a reason. With a
            // network, a controller code of -168 selects the timeout text and any other code
            // selects the empty-list prompt built with StringUtil.getTataQuanName(). Without a
            // network, status 3 is set.
            if (myPublishTopicList.size() == 0) {
                moreView.setVisibility(View.GONE);
                if (NetWorkUtil.queryNetWork(getActivity())){
                    if(MyTopicController.getInstance(getActivity()).code == -168){
                        loadingView.setContent(getActivity(),2,
                                "网络超时，请检查网络！");
                    }else {
                        loadingView.setContent(getActivity(),2,
                                "你还没有发布过话题哟~\n去" +
                                        StringUtil.getTataQuanName()+"发布一个吧！");
                    }
                }else{
                    loadingView.setStatus(getActivity(), 3);
                }
            } else {
                loadingView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复正常的界面状态。如title的返回箭头可见，底部栏不可见，全选按钮不可见。
     */
    private void resetNormal() {
        // 取消所有选中标志
        handleAllSelect(myPublishTopicList, false);
        // Same steps as the leaving branch of handleEdit, but without the guard or the list-size
        // check, so it can run when the list has just become empty.
        pullToRefreshListView.setPullToRefreshEnabled(true);
        publicTopicAdapter.setEditMode(false);
        ivLeft.setVisibility(View.VISIBLE);
        tvEdit.setText("编辑");
        rbPublishTopic.setEnabled(true);
        rbReplyTopic.setEnabled(true);
        rbCollectTopic.setEnabled(true);
        hideEditBottom();
        isInEditModel = false;

        onNotifationListener.onNotification(isInEditModel);
    }

    /**
     * 处理全选按钮
     */
    private void handleAllSelect(List<MyTopicModel> list, boolean bSelected) {
        // Null or empty lists are left as they are; otherwise every row's flag is set to
        // bSelected.
        if (list != null && list.size() > 0) {
            for (MyTopicModel model : list) {
                if (model.isSelect != bSelected) {
                    model.isSelect = bSelected;
                }
            }
        }
    }

    /**
     * 处理文本框全选
     */
    private void handleSelectAllTextView(List<MyTopicModel> list) {
        // The chosen icon appears only when every row is selected; an empty list shows the
        // unchosen icon.
        if (checkIsSelectAll(list)) {
            StringUtil.setTextDrawalbe(
                    tvSelectAll,
                    SkinEngine.getInstance().getResouceDrawable(
                            getActivity().getApplicationContext(),
                            R.drawable.apk_mine_chose), null,
                    null, null);
        } else {
            StringUtil.setTextDrawalbe(
                    tvSelectAll,
                    SkinEngine.getInstance().getResouceDrawable(
                            getActivity().getApplicationContext(),
                            R.drawable.apk_mine_nochose),
                    null, null, null);
        }
    }

    /**
     * 检测是否全是已选中的
     */
    private boolean checkIsSelectAll(List<MyTopicModel> list) {
        // A null or empty list counts as not all selected.
        if (list != null && list.size() != 0) {
            for (MyTopicModel model : list) {
                if (!model.isSelect) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void showEditBottom() {
        linearBottom.setVisibility(View.VISIBLE);
    }

    private void hideEditBottom() {
        linearBottom.setVisibility(View.GONE);
    }

    /**
     * 处理编辑
     */
    private void handleEdit() {
        // Does nothing when there are no topics, so edit mode cannot be entered on an empty list.
        if (myPublishTopicList != null && myPublishTopicList.size() != 0) {
            // Taps are ignored for 500 ms after each switch; the delayed runnable below clears the
            // flag.
            if (isAnimation) {
                return;
            }
            isAnimation = true;
            if (isInEditModel) {
                // 取消所有选中标志
                handleAllSelect(myPublishTopicList, false);
                pullToRefreshListView.setPullToRefreshEnabled(true);
            } else {
                pullToRefreshListView.setPullToRefreshEnabled(false);
            }
            // The adapter gets the new mode before isInEditModel flips, so !isInEditModel is the
            // target mode here.
            publicTopicAdapter.setEditMode(!isInEditModel);
            // 把列表当前的可见范围交给适配器
            publicTopicAdapter.setLastVisiblePosition(lvMyPublish
                    .getLastVisiblePosition());
            publicTopicAdapter.setFirstVisiblePosition(lvMyPublish
                    .getFirstVisiblePosition());

            // This tests the old value: true means leaving edit mode, and false means entering it.
            if (isInEditModel) {
                ivLeft.setVisibility(View.VISIBLE);
                tvEdit.setText("编辑");
                rbPublishTopic.setEnabled(true);
                rbReplyTopic.setEnabled(true);
                rbCollectTopic.setEnabled(true);
                hideEditBottom();
            } else {
                ivLeft.setVisibility(View.GONE);
                tvEdit.setText(R.string.cancel);
                rbReplyTopic.setEnabled(false);
                rbPublishTopic.setEnabled(false);
                rbCollectTopic.setEnabled(false);
                // On entering, the footer text is blanked and the select-all icon is set to
                // unchosen.
                updateFooter(UPDATETYPE_ONEDIT);
                showEditBottom();
                StringUtil.setTextDrawalbe(
                        tvSelectAll,
                        SkinEngine.getInstance().getResouceDrawable(
                                getActivity().getApplicationContext(),
                                R.drawable.apk_mine_nochose),
                        null, null, null);
            }

            isInEditModel = !isInEditModel;
            onNotifationListener.onNotification(isInEditModel);
            // 延长执行，保证动画执行的过程中不可点击。500表示延长的毫秒
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimation = false;
                }
            }, 500);
        }
    }

    /**
     * Footer modes for updateFooter; the value 0 is handled the same way as UPDATETYPE_NORESULT.
     */
    private static final int UPDATETYPE_NONORMAL = -1;
    private static final int UPDATETYPE_LOADING = 1;
    private static final int UPDATETYPE_NORESULT = 2;
    private static final int UPDATETYPE_ONEDIT = 3;

    /**
     * Sets the footer's visibility, spinner and text for a mode. The edit mode only blanks the
     * text and leaves visibility untouched, and unknown modes do nothing.
     */
    private void updateFooter(int updateType) {
        switch (updateType) {
            case UPDATETYPE_NONORMAL: {
                moreView.setVisibility(View.VISIBLE);
                moreProgressBar.setVisibility(View.GONE);
                loadMoreView.setText("加载失败！");
                break;
            }

            case UPDATETYPE_LOADING: {
                moreView.setVisibility(View.VISIBLE);
                moreProgressBar.setVisibility(View.VISIBLE);
                loadMoreView.setText("正在加载更多...");
                break;
            }

            case UPDATETYPE_NORESULT:
            case 0: {
                moreView.setVisibility(View.VISIBLE);
                moreProgressBar.setVisibility(View.GONE);
                loadMoreView.setText("没有更多的话题哦~");
                break;
            }

            case UPDATETYPE_ONEDIT: {
                loadMoreView.setText("");
                break;
            }

            default:
                break;
        }

    }

    /**
     * 全选
     */
    public void pressSelectAll() {
        // If every row is selected, all are cleared and the icon is set to unchosen; otherwise all
        // are selected and the icon is set to chosen. The list is then redrawn.
        if (myPublishTopicList != null && myPublishTopicList.size() > 0) {
            if (checkIsSelectAll(myPublishTopicList)) {
                handleAllSelect(myPublishTopicList, false);
                StringUtil.setTextDrawalbe(
                        tvSelectAll,
                        SkinEngine.getInstance().getResouceDrawable(
                                getActivity().getApplicationContext(),
                                R.drawable.apk_mine_nochose),
                        null, null, null);

            } else {
                handleAllSelect(myPublishTopicList, true);

                StringUtil.setTextDrawalbe(
                        tvSelectAll,
                        SkinEngine.getInstance().getResouceDrawable(
                                getActivity().getApplicationContext(),
                                R.drawable.apk_mine_chose), null,
                        null, null);

            }

            publicTopicAdapter.notifyDataSetChanged();
        }
    }

    private void handleDelete() {
        // Works on the shared list itself, so later removals change what the adapter shows.
        List<MyTopicModel> tempList = myPublishTopicList;
        if (tempList == null || tempList.size() == 0) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Selected topic ids are joined with a trailing comma; for example, ids 12 and 34 give
        // 12,34,. With no selection the string stays empty and only a toast is shown.
        for (MyTopicModel model : tempList) {
            if (model.isSelect) {
                stringBuilder.append(model.topicid).append(",");// 以逗号分隔
            }
        }
        final String ids = stringBuilder.toString();
        if (StringUtil.isNull(ids)) {
            Use.showToast(getActivity().getApplicationContext(),
                    "你还未选择删除项哦~");
        } else {
            final XiuAlertDialog xiuAlertDialog = new XiuAlertDialog(
                    getActivity(), "提示", "确认删除所选的话题，删除之后将不可恢复？");
            xiuAlertDialog
                    .setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                        @Override
                        public void onOk() {
                            
                            // The id string and the value 3 are passed to the controller's delete
                            // request. Local rows are removed only in the success callback.
                            MyTopicController.getInstance(
                                    getActivity().getApplicationContext()).delTopics(
                                            getActivity(), ids,
                                            3,
                                            new MyTopicController.onNOtDeleteListener() {
                                                @Override
                                                public void onNotDeleteSuccess() {
                                                    // Only rows still flagged as selected are removed
                                                    // from the local list.
                                                    deleteAllSelect(myPublishTopicList);
                                                    
                                                    // After the deletion, the push blacklist ids are
                                                    // fetched again through
                                                    // TopicPushBlackListController.
                                                    TopicPushBlackListController.getInstance().handleGetTopicPushBlacklistId(getActivity().getApplicationContext());
                                                    
                                                    publicTopicAdapter.notifyDataSetChanged();
                                                    // When every topic was deleted, a first-page reload
                                                    // runs with the loading view.
                                                    if (myPublishTopicList
                                                            .size() == 0) {
                                                        loadFirstData(true);
                                                    }
                                                }

                                                @Override
                                                public void onNotDeleteFail() {
                                                    Use.showToast(
                                                            getActivity()
                                                                    .getApplicationContext(),
                                                            "删除失败");
                                                }
                                            });
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
            xiuAlertDialog.show();
        }
    }

    /**
     * 删除所有被选择的项
     */
    private void deleteAllSelect(List<MyTopicModel> list) {
        // Iterator.remove is used because removing through the list inside a for-each loop would
        // throw ConcurrentModificationException.
        for (Iterator<MyTopicModel> iterator = list.iterator(); iterator
                .hasNext(); ) {
            MyTopicModel mtm = iterator.next();
            if (mtm.isSelect) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Routes by view id: edit toggles edit mode, select-all toggles selection, delete asks for
        // confirmation, and the back arrow finishes the activity.
        int id = v.getId();
        if (id == R.id.tvEditPublish) {
            MobclickAgent.onEvent(getActivity(), "wdht-bj");
            handleEdit();
        } else if (id == R.id.tvSelectAll) {
            pressSelectAll();
        } else if (id == R.id.tvDelete) {
            MobclickAgent.onEvent(getActivity(), "wdht-scht");
            handleDelete();
        } else if (id == R.id.ivLeft) {
            getActivity().finish();
        }
    }

    @Override
    public void onMainAction() {

        // The host activity triggers the same toggle as the edit text, without the analytics event
        // that onClick sends.
        handleEdit();
    }
}
