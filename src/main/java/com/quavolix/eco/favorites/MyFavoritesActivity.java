/*
 * Shows the user's favorited items in a pull-to-refresh grid and lets them switch into an edit
 * mode to select and delete items. loadMyFavorites fetches page 1 on a background task and
 * replaces the shared models list. Scrolling to the end increments page, and loadFavoritesMoreData
 * appends the next page. After each change, handleFromData pads an odd count with an id -1
 * placeholder, which deleteData or deleteAllSelect strips again before new data is added. The
 * flags isLoading and mIsLoadingMore keep a full reload and a load-more from running over each
 * other. isInEditModel, toggled only by handleDelete, controls the title bar, the bottom bar and
 * the adapter's delete mode.
 */
package com.quavolix.eco.favorites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.listener.OnCallBackListener;
import com.velmefen.seeyou.ui.listener.OnListViewScrollListener;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshGridviewSkin;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.OnNotifationListener;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.quavolix.eco.R;
import com.quavolix.eco.util.EcoListviewFooterController;
import com.quavolix.eco.util.EcoListviewFooterController.ListViewFooterState;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyFavoritesActivity extends BaseActivity implements  OnClickListener {
    /**
     * Static, so it is set by doIntent before the activity exists and stays set after it is
     * destroyed. The empty-state button notifies it with 0.
     */
    private static OnNotifationListener listener;
    private LinearLayout linearBottom;
    private TextView tvSelectAll;
    private TextView tvDelete;
    private PullToRefreshGridviewSkin favorites_gridview;
    private GridViewWithHeaderAndFooter gridView;
    private LoadingView loadingView;// 加载view
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<FavoritesModel> models = new ArrayList<FavoritesModel>();
    private MyFavoritesAdapter adapter;
    private Activity mActivity;
    private boolean isInEditModel = false;
    private View viewFooter;
    /**
     * Last page requested. A full reload resets it to 1, the scroll listener increments it before
     * a load-more, and an empty load-more result decrements it.
     */
    private int page = 1;
    /**
     * True while a load-more task runs. It makes loadMyFavorites return early and blocks a second
     * load-more.
     */
    private boolean mIsLoadingMore = false;
    /**
     * True from the start of a full reload until its result arrives. It blocks load-more during
     * that time.
     */
    private boolean isLoading = false;

    /**
     * The listener is stored statically because it cannot travel in the Intent.
     * FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
     */
    public static void doIntent(Context context, OnNotifationListener listener) {
        MyFavoritesActivity.listener = listener;
        Intent intent = new Intent();
        intent.setClass(context, MyFavoritesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_shop_my_favorites;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        intUI();
        // Order matters here. intLogic needs gridView from intUI, and setLisener calls
        // adapter.setOnCallBackListener, so the adapter must already exist.
        intLogic();
        setLisener();
    }


    private void intUI() {
        getTitleBar().setTitle("我的收藏");
        favorites_gridview = (PullToRefreshGridviewSkin) findViewById(R.id.favorites_gridview);
        gridView = favorites_gridview.getRefreshableView();
        loadingView = (LoadingView) findViewById(R.id.loading_View);
        linearBottom = (LinearLayout) findViewById(R.id.linearBottom);
        tvSelectAll = (TextView) findViewById(R.id.tvSelectAll);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        // isInEditModel is always false at this point, so the bottom bar starts hidden.
        if (isInEditModel) {
            linearBottom.setVisibility(View.VISIBLE);
        } else {
            linearBottom.setVisibility(View.GONE);
        }
        // The footer is attached here, before intLogic sets the adapter on gridView.
        initListViewFooter();
        fillResource();
    }

    private void fillResource() {
        try {
            SkinEngine.getInstance().setViewBackground(
                    getApplicationContext(), linearBottom,
                    R.drawable.apk_all_spreadkuang_tow);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(),
                    tvDelete, R.drawable.btn_red_selector);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), tvDelete, R.color.xiyou_white);
        } catch (Exception ex) {
            // Skin errors are only logged, so the views keep their layout defaults.
            ex.printStackTrace();
        }
    }

    private void initListViewFooter() {
        viewFooter = EcoListviewFooterController.getInstance().getListViewFooter(getLayoutInflater());
        viewFooter.setVisibility(View.VISIBLE);
        gridView.addFooterView(viewFooter);
    }

    private void intLogic() {
        adapter = new MyFavoritesAdapter(mActivity, models);
        gridView.setAdapter(adapter);
        loadMyFavorites(true);
    }

    /**
     * Always requests page 1, whatever the value of page. With bShowLoading and no items yet, the
     * grid is hidden behind loading status 1. Otherwise the grid stays visible and the loading
     * view is hidden.
     */
    private void loadMyFavorites(boolean bShowLoading) {
        if (mIsLoadingMore) {
            return;
        }
        isLoading = true;
        if (bShowLoading) {
            if (models.size() == 0) {
                loadingView.setStatus(this, 1);
                favorites_gridview.setVisibility(View.GONE);
            } else {
                favorites_gridview.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        } else {
            favorites_gridview.setVisibility(View.VISIBLE);
            loadingView.hide();
        }
        // onExcute runs on the worker. onFinish updates the views, so it is assumed to run on the
        // UI thread.
        ThreadUtil.addTaskForTodaySale(getApplicationContext(),
                false, "", new ThreadUtil.ITasker() {

                    @Override
                    public Object onExcute() {
                        return MyFavoritesController.getInstance()
                                .loadMyFavoitesData(
                                        getApplicationContext(), 1
                                );
                    }

                    @Override
                    public void onFinish(Object result) {
                        List<FavoritesModel> tempList = (List<FavoritesModel>) result;
                        // An empty result leaves models untouched, so a refresh that returns
                        // nothing keeps the previous items on screen.
                        if (tempList.size() > 0) {
                            favorites_gridview.setVisibility(View.VISIBLE);
                            // The list is replaced rather than appended to. handleFromData then
                            // pads the fresh list.
                            models.clear();
                            models.addAll(tempList);
                            handleFromData(models);
                            if (adapter == null) {
                                adapter = new MyFavoritesAdapter(mActivity, models);
                                gridView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        isLoading = false;
                        // Reset so that the next load-more asks for page 2.
                        page = 1;
                        EcoListviewFooterController.getInstance().updateListViewFooter(viewFooter, ListViewFooterState.COMPLETE, "只收藏了这么多~");
                        favorites_gridview.onRefreshComplete();
                        loadingView.hide();
                        // Decides between the empty state and showing the delete action in the
                        // title bar.
                        handleNoResult(models);
                    }
                });
    }

    /**
     * For an empty list, the title bar's right text is cleared, and the loading view shows status
     * 3 when there is no network or empty-state content with a button otherwise. For a non-empty
     * list, the delete label appears only outside edit mode, where the right text otherwise reads
     * cancel.
     */
    private void handleNoResult(List<FavoritesModel> models) {
        if (models.size() == 0) {
            getTitleBar().setRightTextViewString(-1);
            if (!NetWorkUtil.queryNetWork(this)) {
                loadingView.setStatus(this, 3);
            } else {
                loadingView.setContent(this, 7, "没有收藏的商品", "去逛逛~");
            }
        } else {
            if (!isInEditModel) {
                getTitleBar().setRightTextViewString(R.string.delete);
            }
            loadingView.hide();
        }
    }

    /**
     * Pads an odd count to even with a placeholder. For example, 5 items give 5 % 2 = 1, so an id
     * -1 entry copying the fifth item's picture is appended; 6 items are left unchanged. Callers
     * strip any earlier placeholder first, or it would end up in the middle of the list.
     */
    private void handleFromData(List<FavoritesModel> favoritesModels) {
        int len = favoritesModels.size();
        int yuShu = len % 2;
        if (yuShu > 0) {
            FavoritesModel favoritesModel = new FavoritesModel();
            favoritesModel.id = -1;
            favoritesModel.picture = favoritesModels.get(len - 1).picture;
            favoritesModels.add(favoritesModel);
        }
    }

    private void setLisener() {
        tvSelectAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        // The title bar's right text toggles edit mode, but only when there are items.
        getTitleBar().setRightTextViewListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (models.size() > 0) {
                            handleDelete();
                        }
                    }
                }
        );
        getTitleBar().setLeftButtonListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        onBackPressed();
                    }
                }
        );

        // Tapping the loading view retries a full reload with the loading indicator.
        loadingView.setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        loadMyFavorites(true);
                    }
                }
        );

        // The empty-state button notifies the launcher's listener with 0 and then closes this
        // screen.
        loadingView.mButton.setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (listener != null) {
                            listener.onNotification(0);
                        }
                        finish();
                    }
                }
        );

        favorites_gridview.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh reloads page 1 without showing the loading view.
                        loadMyFavorites(false);
                    }
                }
        );

        gridView.setOnScrollListener(
                new OnListViewScrollListener(
                        new AbsListView.OnScrollListener() {

                            @Override
                            public void onScrollStateChanged(
                                    AbsListView view, int scrollState) {
                                if (models.size() == 0) {
                                    return;
                                }
                                // Load-more starts only when scrolling stops with the last adapter
                                // position visible and no other load is in flight.
                                int lastIndex = adapter.getCount() - 1;
                                if (scrollState == SCROLL_STATE_IDLE) {
                                    if (!mIsLoadingMore
                                            && (view.getLastVisiblePosition() >= lastIndex)
                                            && !isLoading) {
                                        mIsLoadingMore = true;
                                        EcoListviewFooterController.getInstance().updateListViewFooter(
                                                viewFooter, ListViewFooterState.LOADING,
                                                "");
                                        // Incremented before the task starts. onExcute reads the
                                        // field when it runs on the worker.
                                        ++page;
                                        loadFavoritesMoreData();
                                    }
                                }
                            }

                            @Override
                            public void onScroll(AbsListView view,
                                                 int firstVisibleItem, int visibleItemCount,
                                                 int totalItemCount) {

                            }
                        }
                )
        );
        // A true argument means the adapter changed the data: the placeholder is stripped, then
        // the list is either reloaded when empty or re-padded. A false argument only refreshes the
        // select-all icon.
        adapter.setOnCallBackListener(
                new OnCallBackListener() {

                    @Override
                    public void OnCallBack(Object object) {
                        boolean isUpdateData = (Boolean) object;
                        if (isUpdateData) {
                            // The placeholder is removed first so that re-padding is based on the
                            // remaining real items.
                            deleteData(models);
                            if (models.size() == 0) {
                                adapter.notifyDataSetChanged();
                                EcoListviewFooterController.getInstance().hideListViewFooter(viewFooter);
                                // When nothing is left, a full reload shows the empty state
                                // through handleNoResult.
                                loadMyFavorites(true);
                            } else {
                                handleFromData(models);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (models.size() > 0) {
                                handleSelectAllTextView();
                            }
                        }
                    }
                }
        );
    }

    private void loadFavoritesMoreData() {
        ThreadUtil.addTaskForTodaySale(getApplicationContext(),
                false, "", new ThreadUtil.ITasker() {

                    @Override
                    public Object onExcute() {
                        return MyFavoritesController.getInstance()
                                .loadMyFavoitesData(
                                        getApplicationContext(), page
                                );
                    }

                    @Override
                    public void onFinish(Object result) {
                        List<FavoritesModel> tempList = (List<FavoritesModel>) result;
                        // Before appending, the old placeholder is stripped. For example, 5 real
                        // items plus a placeholder, then 3 new ones, give 8 items and no padding.
                        if (tempList.size() > 0) {
                            deleteData(models);
                            models.addAll(tempList);
                            handleFromData(models);
                            adapter.notifyDataSetChanged();
                            EcoListviewFooterController.getInstance().updateListViewFooter(
                                    viewFooter, ListViewFooterState.NORMAL,
                                    "");
                        } else {
                            // Undoes the increment made before the request, so the next scroll
                            // asks for the same page again.
                            --page;
                            EcoListviewFooterController.getInstance().updateListViewFooter(
                                    viewFooter, ListViewFooterState.COMPLETE,
                                    "只收藏了这么多~");
                        }
                        favorites_gridview.onRefreshComplete();
                        // Cleared last, which lets loadMyFavorites and the next load-more run
                        // again.
                        mIsLoadingMore = false;
                    }
                });
    }

    /**
     * 处理删除
     */
    public void handleDelete() {
        // Entering edit mode hides the back icon, sets the right text to cancel and shows the
        // bottom bar. Leaving it restores them, clears every selection and reinstalls the back
        // listener.
        isInEditModel = !isInEditModel;
        if (isInEditModel) {
            getTitleBar().setLeftButtonRes(-1);
            getTitleBar().setRightTextViewString(R.string.cancel);
            linearBottom.setVisibility(View.VISIBLE);
        } else {
            getTitleBar().setLeftButtonRes(R.drawable.back_layout);
            getTitleBar().setRightTextViewString(R.string.delete);
            linearBottom.setVisibility(View.GONE);
            handleAllSelect(models, false);
            getTitleBar().setLeftButtonListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            onBackPressed();
                        }
                    }
            );
        }
        // The adapter is told the new mode on every toggle.
        adapter.setIsDeleteMode(isInEditModel);
    }

    // 根据是否全选更新全选按钮的图标
    private void handleSelectAllTextView() {
        // The filled icon is shown when every real item is selected, the empty one otherwise.
        if (checkIsSelectAll(models)) {
            StringUtil.setTextDrawalbe(tvSelectAll,
                    getResources().getDrawable(R.drawable.apk_bt_b2c_select),
                    null, null, null);
        } else {
            StringUtil.setTextDrawalbe(tvSelectAll,
                    getResources().getDrawable(R.drawable.apk_bt_b2c_select_up),
                    null, null, null);
        }

    }

    /**
     * Selects all real items when any is unselected, and clears them all when all are selected.
     * The icon is updated to match.
     */
    public void pressSelectAll() {
        if (models != null && models.size() > 0) {
            if (checkIsSelectAll(models)) {
                handleAllSelect(models, false);

                StringUtil.setTextDrawalbe(tvSelectAll, getResources()
                        .getDrawable(R.drawable.apk_bt_b2c_select_up), null,
                        null, null);
            } else {
                handleAllSelect(models, true);

                StringUtil.setTextDrawalbe(tvSelectAll, getResources()
                        .getDrawable(R.drawable.apk_bt_b2c_select), null, null,
                        null);
            }
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Removes every entry with a negative id, meaning the padding placeholder. Iterator.remove
     * avoids a ConcurrentModificationException.
     */
    private void deleteData(List<FavoritesModel> list) {
        Iterator<FavoritesModel> it = list.iterator();
        FavoritesModel temp;
        while (it.hasNext()) {
            temp = it.next();
            if (temp.id < 0) {
                it.remove();
            }
        }
    }

    // 查看是否被全选
    private boolean checkIsSelectAll(List<FavoritesModel> list) {
        // Placeholders are skipped because only entries with id > 0 are checked. For example, [id
        // 3 selected, id -1 unselected] returns true. A null or empty list returns false.
        if (list != null && list.size() != 0) {
            Iterator<FavoritesModel> it = list.iterator();
            FavoritesModel temp;
            while (it.hasNext()) {
                temp = it.next();
                if (!temp.isSelect && temp.id > 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    // 全选或取消全选
    private void handleAllSelect(List<FavoritesModel> list, boolean isSelected) {
        // Only positive ids are changed, so the placeholder is never selected.
        if (list != null && list.size() > 0) {
            for (FavoritesModel favoritesModel : list) {
                if (favoritesModel.isSelect != isSelected) {
                    if (favoritesModel.id > 0) {
                        favoritesModel.isSelect = isSelected;
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the footer state held by the controller singleton, then drops the reference to
        // the footer view.
        EcoListviewFooterController.getInstance().clearListViewFooter();
        if (viewFooter != null) {
            viewFooter = null;
        }
    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int i = v.getId();
        if (i == R.id.tvSelectAll) {
            pressSelectAll();
        } else if (i == R.id.tvDelete) {
            handleSelectAllDelete();
        }
    }

    /**
     * Joins the ids of selected real items with commas; for example, selections 12 and 7 give
     * "12,7". With nothing selected, the string is empty and only a toast is shown.
     */
    private void handleSelectAllDelete() {
        List<FavoritesModel> tempList = models;
        if (tempList == null || tempList.size() == 0) {
            return;
        }
        List<Integer> list = new ArrayList<Integer>();
        list.clear();
        int id;
        for (FavoritesModel removeModel : tempList) {
            if (removeModel.isSelect) {
                if (removeModel.id > 0) {
                    list.add(removeModel.id);
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.reverse();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            id = list.get(i);
            if (i == len - 1) {// 如果是最后一项就不添加逗号
                builder.append(id);
            } else {
                builder.append(id).append(",");
            }
        }
        String item_ids = builder.toString();
        if (StringUtil.isNull(item_ids)) {
            Use.showToast(getApplicationContext(), "你还未选择删除项哦~");
        } else {
            MyFavoritesController.getInstance().postFavorite(mActivity, item_ids, 1, 1, new OnCallBackListener() {

                @Override
                public void OnCallBack(Object object) {
                    // The callback's argument is not checked. Selected items and the placeholder
                    // are removed, and the remaining items are re-padded. If nothing is left, the
                    // footer is hidden, edit mode is exited and a full reload runs.
                    deleteAllSelect(models);
                    if (models.size() > 0) {
                        handleFromData(models);
                    }
                    adapter.notifyDataSetChanged();
                    if (models.size() == 0) {
                        EcoListviewFooterController.getInstance().hideListViewFooter(viewFooter);
                        handleDelete();
                        loadMyFavorites(true);
                    }
                }
            });
        }
    }

    /**
     * Removes every selected entry and the id -1 placeholder in one pass, so the list holds only
     * unselected real items.
     */
    private void deleteAllSelect(List<FavoritesModel> models) {
        Iterator<FavoritesModel> it = models.iterator();
        FavoritesModel temp = null;
        while (it.hasNext()) {
            temp = it.next();
            if (temp.isSelect || temp.id < 0) {
                it.remove();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode instead of closing the screen.
        if (isInEditModel) {
            handleDelete();
        } else {
            super.onBackPressed();
        }
    }

}
