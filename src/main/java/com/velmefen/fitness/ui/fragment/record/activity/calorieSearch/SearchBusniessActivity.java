/*
 * Runs the calorie search screen. It loads hot tags in the background into a grid, and it shows
 * this user's past keywords from SearchController under the "calorie_search" key plus the user id.
 * Each path (typed text, a history row or a tag) starts CaloreisSearchResultActivity with a
 * "keyword" extra. Whenever the network check fails, the loading view is set to status 3 instead
 * of refreshing history. onCreate must call initView before setListener, because setListener uses
 * the views initView looks up. onPause and onResume share the showInput flag so the keyboard
 * reopens on return.
 */
package com.velmefen.fitness.ui.fragment.record.activity.calorieSearch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.controlloer.QueryCtrl;
import com.velmefen.fitness.ui.fragment.record.adapter.SearchCircleItemAdapter;
import com.velmefen.fitness.ui.fragment.record.adapter.SearchHistoryAdapter;
import com.velmefen.fitness.ui.fragment.record.bean.HotTag;
import com.velmefen.fitness.ui.fragment.record.bean.result.HotTagResult;
import com.velmefen.fitness.ui.fragment.record.view.GridViewEx;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.quavolix.eco.util.EventsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 搜索页面
 */
public class SearchBusniessActivity extends BaseActivity implements android.view.View.OnClickListener, TextWatcher
, SearchCircleItemAdapter.OnFancyClickListener{

    /**
     * Default search type; the intent's SEARCH_TYPE_KEY extra chooses among these three values,
     * and in the code shown it only changes the hint.
     */
    private static final int SEARCH = 1001;
    public static final int SEARCH_SPORT = 1002;
    public static final int SEARCH_EAT = 1003;

    /**
     * Set in onPause and cleared in onResume, so the keyboard is reopened only on the first resume
     * after each pause.
     */
    private boolean showInput = false;

    private ListView mHistoryListView;
    private EditText editSearch;
    private TextView tvClearHistory;
    private TextView btnSearch;
    private RelativeLayout rlback;
    private LinearLayout linearClose;
    private RelativeLayout rlLeft;
    private GridViewEx gvCategory;
    private TextView tvCategoryTitle;
    /**
     * Gives access to the history stored in SharedPreferences; every read and write here uses
     * "calorie_search" plus the current user id as its key.
     */
    private SearchController mController;
    private SearchHistoryAdapter mHistoryAdapter;
    private View bottonline;
    private LinearLayout ll_searchHistory;//历史搜索整个布局
    private LoadingView mLoadingView;//数据加载View
    private LinearLayout ll_tag;// 热门搜索布局

    /**
     * Assigned only when the hot-tag task succeeds; setOnFancyClick indexes into this same list,
     * so positions match the grid adapter.
     */
    private List<HotTag> hotTagList;
    private View bottomView;

    private int mSearchType = SEARCH;

    @Override
    protected int getLayoutId() {
        return R.layout.jl_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView fills the view fields and the controller, setListener dereferences them, and
        // initData starts the tag load, so this order must hold.
        initView();
        setListener();
        initData();

        editSearch = (EditText) findViewById(R.id.editSearch);
        // Every focus change re-checks the network and either sets the loading view to status 3 or
        // refreshes the history list.
        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!NetWorkUtil.queryNetWork(SearchBusniessActivity.this)) {
                    mLoadingView.setStatus(SearchBusniessActivity.this, 3);
                } else {
                    handleShowHistory();
                }

            }
        });
        editSearch.setOnClickListener(this);
        editSearch.addTextChangedListener(this);
        // The 100 ms delay lets the layout settle before focus is requested; gaining focus fires
        // the listener above and so refreshes history.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                editSearch.requestFocus();
            }
        }, 100);

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handleClickSearch();
                    return true;
                }
                return false;
            }
        });

        btnSearch = (TextView) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        try {
            rlLeft = (RelativeLayout) findViewById(R.id.rlback);
            rlLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	NBSEventTrace.onClickEvent(v);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        linearClose = (LinearLayout) findViewById(R.id.linearClose);
        linearClose.setOnClickListener(this);
        mHistoryListView = (ListView) findViewById(R.id.search_lv_history);
        // The footer is inflated with no parent and added under the history rows, so the clear
        // button scrolls with the list and takes the position after the last keyword.
        bottomView = LayoutInflater.from(SearchBusniessActivity.this).inflate(R.layout.layout_community_seach_list_bottom,
                null);
        tvClearHistory = (TextView) bottomView.findViewById(R.id.tvClearHistory);
        tvClearHistory.setOnClickListener(this);
        mHistoryListView.addFooterView(bottomView);

        // Falls back to SEARCH when the extra is missing, and an unknown value matches no case,
        // which leaves the layout's own hint.
        mSearchType = getIntent().getIntExtra("SEARCH_TYPE_KEY", SEARCH);
        switch (mSearchType){
            case SEARCH:
                editSearch.setHint("请输入关键字");

                break;
            case SEARCH_SPORT:
                editSearch.setHint("搜索运动");

                break;
            case SEARCH_EAT:
                editSearch.setHint("搜索食物");


                break;
        }

        // Runs after tvClearHistory and btnSearch are assigned, because it restyles those views.
        fillResources();
        if (!NetWorkUtil.queryNetWork(this)) {
            mLoadingView.setStatus(this, 3);
        } else {
            handleShowHistory();
        }
    }

    /**
     * 初始化标签 以及历史搜索
     */
    private void initData() {
        //搜索类别
        ThreadUtil.addTaskForOther(SearchBusniessActivity.this, false,
                "", new ThreadUtil.ITasker() {
                    @Override
                    public void onFinish(Object result) {
                        if (result != null) {
                            // hotTagList is set before the adapter is built so that a tag tap can
                            // resolve its name from the same list.
                            hotTagList = ((HotTagResult)result).getData();
                            SearchCircleItemAdapter circleItemAdapter = new SearchCircleItemAdapter(SearchBusniessActivity.this, hotTagList);
                            circleItemAdapter.setListener(SearchBusniessActivity.this);
                            gvCategory.setAdapter(circleItemAdapter);
                        }
                        // Runs whether or not a result arrived; a null result leaves hotTagList as
                        // it was, which picks the empty branch on the first load.
                        handleNoResult();
                    }

                    @Override
                    public Object onExcute() {
                        // The value returned here is what onFinish receives as result.
                        HotTagResult hotFoodResult = QueryCtrl.getInstance().getHotFoodTag(SearchBusniessActivity.this);
                        return hotFoodResult;
                    }
                });

    }

    /**
     * Updates the screen after the tag load. With no tags it hides the tag title, divider and
     * history block, then shows status 3 when offline or the empty-data message when online. With
     * tags it hides the loading view and shows the history block only if stored history exists.
     */
    private void handleNoResult() {
        mLoadingView.setStatus(SearchBusniessActivity.this, 1);
        if (hotTagList == null || hotTagList.size() == 0) {
            tvCategoryTitle.setVisibility(View.GONE);
            bottonline.setVisibility(View.GONE);
            ll_searchHistory.setVisibility(View.GONE);

            if (!NetWorkUtil.queryNetWork(this)) {
                ll_searchHistory.setVisibility(View.GONE);
                ll_tag.setVisibility(View.GONE);
                mLoadingView.setStatus(this, 3);
            } else {
                mLoadingView.setContent(this, 2, "暂无数据哦~");
            }

        } else {
            mLoadingView.hide();

            String[] historys = mController.getSearchHistory("calorie_search" + UserPrefs.getInstance(this).getUserId());
            if (historys != null) {
                ll_searchHistory.setVisibility(View.VISIBLE);
            } else {
                ll_searchHistory.setVisibility(View.GONE);
            }
            ll_tag.setVisibility(View.VISIBLE);
            tvCategoryTitle.setVisibility(View.VISIBLE);
            bottonline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        rlback.setOnClickListener(this);

        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventsUtils.getInstance().countEvent(getApplicationContext(), "kll-lsss", -334, null);
                String[] historys = mController.getSearchHistory("calorie_search" + UserPrefs.getInstance(SearchBusniessActivity.this).getUserId());
                if (position >= historys.length) {
                    return;
                }
                Intent intent = new Intent(SearchBusniessActivity.this, CaloreisSearchResultActivity.class);
                intent.putExtra("keyword", historys[position]);
                startActivity(intent);
            }
        });
        editSearch.setOnClickListener(this);
        editSearch.addTextChangedListener(this);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                editSearch.requestFocus();
            }
        }, 100);
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	NBSEventTrace.onClickEvent(arg0);
                // Tapping the loading view retries the whole tag load, which ends in
                // handleNoResult again.
                initData();
            }
        });

    }

    /**
     * 初始化控件
     */
    private void initView() {
        getTitleBar().setCustomTitleBar(R.layout.jl_search_food_head);

        mController = SearchController.getInstance(SearchBusniessActivity.this);
        rlback = (RelativeLayout) findViewById(R.id.rlback);

        editSearch = (EditText) findViewById(R.id.editSearch);
        gvCategory = (GridViewEx) findViewById(R.id.gvCategory);
        tvCategoryTitle = (TextView) findViewById(R.id.tvCategoryTitle);
        bottonline = findViewById(R.id.bottomLine);

        mHistoryListView = (ListView) findViewById(R.id.search_lv_history);
        ll_searchHistory = (LinearLayout) findViewById(R.id.ll_searchHistory);
        mLoadingView = (LoadingView) findViewById(R.id.loading);
        ll_tag = (LinearLayout) findViewById(R.id.ll_tag);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the soft keyboard 100 ms after returning and moves the cursor to the end of the
        // existing text.
        if (showInput) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager imm = (InputMethodManager) SearchBusniessActivity.this
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editSearch, 0);
                    editSearch.setSelection(editSearch.getText().toString().length());
                }
            }, 100);
            showInput = false;
        }
        // History is re-read on every resume, so keywords added by handleClickSearch appear when
        // the user comes back.
        if (!NetWorkUtil.queryNetWork(this)) {
            mLoadingView.setStatus(this, 3);
        } else {
            handleShowHistory();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        showInput = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the clear button's space, so the field does not change
        // width as text comes and goes.
        if (editSearch.getText().toString().equals("")) {
            linearClose.setVisibility(View.INVISIBLE);
        } else {
            linearClose.setVisibility(View.VISIBLE);
            if (!NetWorkUtil.queryNetWork(this)) {
                mLoadingView.setStatus(this, 3);
            } else {
                handleShowHistory();
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        try {
            // Dispatches by view id; any exception in a branch is printed and not passed on, so a
            // failed click leaves the screen as it was.
            switch (v.getId()) {
                case R.id.rlback:
                    finish();
                    break;
                case R.id.btnSearch:
                    // 关闭键盘
                    handleClickSearch();
                    break;
                case R.id.editSearch:
                    handleShowHistory();

                    break;
                case R.id.linearClose:
                    editSearch.setText("");
                    break;
                case R.id.tvClearHistory:
                    // Removes the user's stored string; the refresh that follows then reads null
                    // and hides the history list and block.
                    mController.clear("calorie_search" + UserPrefs.getInstance(this).getUserId());
                    handleShowHistory();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param handler 如果handler不为null，则采用该handler进行业务处理。
     */
    private void openKeyboard(Handler handler) {
        // Uses the given handler when there is one, otherwise a new one, and toggles the soft
        // input after 200 ms.
        Handler h = handler;
        if (handler == null) {
            h = new Handler();
        }
        h.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) SearchBusniessActivity.this
                        .getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    // 搜索历史关键词
    private void handleShowHistory() {

        // 判断SP里面是否曾有搜索过内容，如果没有，则隐藏历史记录。
        String[] historys = mController.getSearchHistory("calorie_search" + UserPrefs.getInstance(this).getUserId());
        // A null array means nothing is stored for this user, or the read failed; both hide the
        // list and the history block.
        if (historys == null) {
            mHistoryListView.setVisibility(View.GONE);
            ll_searchHistory.setVisibility(View.GONE);

        } else {
            mHistoryListView.setVisibility(View.VISIBLE);
            // The list is shown even when offline, but its surrounding block is made visible only
            // when the network check passes.
            if (NetWorkUtil.queryNetWork(this)) {
                ll_searchHistory.setVisibility(View.VISIBLE);
            }
            // A new adapter is built on each call instead of updating the old one, so the list
            // always shows the current stored array.
            mHistoryAdapter = new SearchHistoryAdapter(getApplicationContext(), historys);
            mHistoryListView.setAdapter(mHistoryAdapter);

        }
    }

    private void handleClickSearch() {
        // Surrounding whitespace is trimmed first, so " rice " is stored and searched as "rice".
        String key = editSearch.getText().toString().trim();
        if (!StringUtil.isNull(key)) {
            DeviceUtil.hidePan(this);
            // Moves the key to the front of the stored list; for example, a stored
            // "a--imspider--b" becomes "b--imspider--a" after searching "b".
            mController.addNewKey2History(key ,"calorie_search" + UserPrefs.getInstance(this).getUserId());
            // After 200 ms the list is rebuilt from storage so the new keyword appears first.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    String[] historys = mController.getSearchHistory("calorie_search" + UserPrefs.getInstance(SearchBusniessActivity.this).getUserId());
                    mHistoryAdapter = new SearchHistoryAdapter(getApplicationContext(), historys);
                    mHistoryListView.setAdapter(mHistoryAdapter);
                    handleShowHistory();
                }
            }, 200);

            Intent intentResult = new Intent(this, CaloreisSearchResultActivity.class);
            intentResult.putExtra("keyword", key);
            // NEW_TASK is added only on this path; history rows and tags start the result screen
            // without it.
            intentResult.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentResult);
        } else {
            // With an empty key, the screen finishes if the button text equals that literal label,
            // and otherwise shows a toast asking for a keyword.
            if (btnSearch.getText().equals("取消")) {
                finish();
            } else {
                Use.showToast(this,"请输入关键字开始搜索");
                return;
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    private void fillResources() {
        // Applies skin-aware backgrounds, the close icon and text colours through SkinEngine
        // instead of the XML values, so the current skin is used.
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.imgBack),
                R.drawable.back_layout);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), editSearch, R.drawable.apk_all_searchbg);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), tvClearHistory,
                R.drawable.apk_all_kuang_selector);
        SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(),
                (ImageView) findViewById(R.id.ivClose), R.drawable.search_close_selector);

        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), editSearch, R.color.xiyou_black);
        SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(), editSearch, R.color.xiyou_hint);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), btnSearch, R.color.top_tab_text_color_nor);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), tvClearHistory, R.color.xiyou_gray);

    }

    @Override
    public void setOnFancyClick(int position) {
        // Records a tag-tap event, then searches using the name of the tapped tag.
        EventsUtils.getInstance().countEvent(getApplicationContext(), "kll-rmss", -334, null);
        Intent intent = new Intent(this, CaloreisSearchResultActivity.class);
        intent.putExtra("keyword", hotTagList.get(position).getName());
        startActivity(intent);
    }
}
