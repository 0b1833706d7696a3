/*
 * Search screen that shows the saved keyword history and takes a keyword from the text box, the
 * keyboard's search key or a history tap. It saves each keyword through SearchController and, for
 * user searches, opens the friend result screen. The search type and hint come from the launching
 * Intent, which the static enterActivity helpers build. handleShowHistory reloads the history list
 * from the controller and runs on focus changes, taps, text edits, clearing and after each search.
 * The keyboard is opened by delayed posts on the main thread: once at creation and again on each
 * return from a pause, which showInput flags.
 */
package com.velmefen.seeyou.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 搜索界面
 */
@SuppressLint("ResourceAsColor")
public class SearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

    /**
     * 根据帖子关键字搜索
     **/
    private static final int TYPE_RESULT_CIRCLE = 1001;//帖子搜索
    /**
     * 根据用户关键字搜索
     **/
    public static final int TYPE_RESULT_USER = 1002;//用户搜索
    /**
     * Technician search type; its hint is a string resource formatted with the "technician" Intent
     * extra.
     */
    public static final int TYPE_RESULT_TECHNICIAN = 1003;

    private SearchController mController;// 数据处理
    private SearchHistoryAdapter mHistoryAdapter;

    private TextView btnSearch, tvSearchHistory, tvClearHistory;// 搜索、搜索历史记录
    private EditText editSearch;// 搜索框
    private LinearLayout linearClose;//清空关键字搜索
    private ListView mHistoryListView;// 历史记录
    private View bottomView;
    /**
     * Set in onPause and consumed in onResume, so the keyboard reopens only when the screen comes
     * back, not on the first resume after onCreate.
     */
    private boolean showInput = false;//返回界面时重新弹出键盘
    private RelativeLayout rlLeft;

    private int mBlockId = -1;//是否在圈子里面搜索

    /**
     * Read from the "SEARCH_TYPE_KEY" extra and falls back to post search when the extra is
     * absent.
     */
    private int mSearchType = TYPE_RESULT_CIRCLE;


    @Override
    public int getLayoutId() {
        return R.layout.layout_search_community;// 本Activity对应的布局
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as opening the result screen, marks the keyboard to be shown again on
        // return.
        showInput = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showInput) {
            // Posted 100 ms later on the main thread; after the keyboard is requested, the caret
            // is moved past the last character so editing continues at the end.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 得到InputMethodManager的实例
                    imm.showSoftInput(editSearch, 0);
                    //设置光标在最后
                    editSearch.setSelection(editSearch.getText().toString().length());
                }
            }, 100);

            showInput = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setCustomTitleBar(R.layout.layout_community_search_header);
        // The controller must exist before any history refresh, since handleShowHistory reads from
        // it.
        mController = SearchController.getInstance(this);
        tvSearchHistory = (TextView) findViewById(R.id.tvSearchHistory);
        editSearch = (EditText) findViewById(R.id.editSearch);
        // Gaining or losing focus both reload the history list.
        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                handleShowHistory();
            }
        });// 搜索框获取焦点时
        editSearch.setOnClickListener(this);
        editSearch.addTextChangedListener(this);

        // The posted request runs only after onCreate returns, when the history list and the
        // listeners below are set up, so the focus listener can use them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editSearch.requestFocus();
            }
        }, 100);

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key acts like the search button; other actions return
                // false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 当搜索框尖括号的actionId==IME_ACTION_SEARCH时
                    handleClickSearch();
                    return true;
                }
                return false;
            }
        });// 在键盘上监听搜索事件

        btnSearch = (TextView) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        // If the custom header has no rlLeft view, findViewById gives null, and the caught
        // exception lets creation continue without the back handler.
        try {
            rlLeft = (RelativeLayout) findViewById(R.id.rlLeft);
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

        // 历史记录列表
        mHistoryListView = (ListView) findViewById(R.id.search_lv_history);
        mHistoryListView.setOnItemClickListener(this);

        // 底部清除按钮
        bottomView = LayoutInflater.from(this).inflate(R.layout.layout_community_seach_list_bottom, null);
        tvClearHistory = (TextView) bottomView.findViewById(R.id.tvClearHistory);
        tvClearHistory.setOnClickListener(this);
        // The footer with the clear button is added before any adapter is set, which older
        // platform releases require for footer views.
        mHistoryListView.addFooterView(bottomView);

        mBlockId = getIntent().getIntExtra("BlockId", -1);
        mSearchType = getIntent().getIntExtra("SEARCH_TYPE_KEY", TYPE_RESULT_CIRCLE);
        // A type outside the three constants sets no hint and keeps the one from the layout.
        switch (mSearchType) {
            case TYPE_RESULT_CIRCLE:
                editSearch.setHint("请输入关键字");
                break;
            case TYPE_RESULT_USER:
                editSearch.setHint("搜索用户昵称");
                break;
            case TYPE_RESULT_TECHNICIAN:
                editSearch.setHint(getResources().getString(R.string.technician_search_hint, getIntent().getStringExtra("technician")));
                break;
        }
        // Runs after tvClearHistory and btnSearch are assigned, since it styles both.
        fillResources();
        // 显示历史记录数据
        handleShowHistory();
        // Opens the keyboard 200 ms later; on later returns onResume does this instead.
        openKeyboard(null);
    }

    /**
     * Applies skinnable backgrounds, icons and text colors to the header, search box and history
     * views through the shared skin engine.
     */
    private void fillResources() {
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.imgBack), R.drawable.back_layout);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), editSearch, R.drawable.apk_input_whitebg);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), tvClearHistory, R.drawable.apk_all_kuang_selector);
        SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(), (ImageView) findViewById(R.id.ivClose), R.drawable.search_close_selector);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), editSearch, R.color.xiyou_white);
        SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(), editSearch, R.color.xiyou_white);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), btnSearch, R.color.top_tab_text_color_nor);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), tvSearchHistory, R.color.xiyou_brown);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(), tvClearHistory, R.color.xiyou_gray);
    }

    /**
     * Posts the keyboard request on the given handler, or on a new one bound to the current thread
     * when null is passed.
     */
    private void openKeyboard(Handler handler) {
        Handler h = handler;
        if (h == null) {
            h = new Handler();
        }

        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                //打开软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current visibility rather than forcing it
                // open.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 200);
    }

    /**
     * 显示历史记录
     */
    private void handleShowHistory() {
        // Null means nothing is stored or the read failed; the list then becomes invisible but
        // keeps its space, and its header is removed.
        String[] historys = mController.getSearchHistory();
        if (historys == null) {
            mHistoryListView.setVisibility(View.INVISIBLE);
            tvSearchHistory.setVisibility(View.GONE);
        } else {
            tvSearchHistory.setVisibility(View.VISIBLE);
            mHistoryListView.setVisibility(View.VISIBLE);
            // A new adapter is built on every call, so the list always matches the stored order,
            // newest first.
            mHistoryAdapter = new SearchHistoryAdapter(getApplicationContext(), historys);
            mHistoryListView.setAdapter(mHistoryAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        try {
            int id = v.getId();
            if (id == R.id.tvClearHistory) {// 清空历史记录
                // Clearing removes the stored history, so the reload that follows gets null and
                // hides the list.
                mController.clear();
                handleShowHistory();
            } else if (id == R.id.btnSearch) {// 按搜索键
                handleClickSearch();
            } else if (id == R.id.linearClose) {
                // Emptying the text fires afterTextChanged, which hides this clear control and
                // switches the button to "取消".
                editSearch.setText("");
            } else if (id == R.id.editSearch) {
                handleShowHistory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void handleClickSearch() {// 处理点击搜索按钮
        String key = editSearch.getText().toString().trim();
        if (!StringUtil.isNull(key)) {
            DeviceUtil.hidePan(this);// 隐藏键盘

            // Saving moves the key to the front of the stored history; 200 ms later the list is
            // rebuilt from the stored value.
            mController.addNewKey2History(key);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    String[] historys = mController.getSearchHistory();
                    mHistoryAdapter = new SearchHistoryAdapter(getApplicationContext(),historys);
                    mHistoryListView.setAdapter(mHistoryAdapter);
                    handleShowHistory();
                }
            }, 200);

            switch (mSearchType) {
                case TYPE_RESULT_USER:
                    // For user searches the trimmed key goes to the friend result screen as the
                    // "keyword" extra.
                    Intent intentResult = new Intent(this, SearchFriendResultActivity.class);
                    intentResult.putExtra("keyword", key);
                    intentResult.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentResult);
                    break;
            }


        } else {
            // The key is trimmed but the button label follows the raw text: typing "  " trims to
            // empty while the label reads "搜索", so a toast asks for a keyword; only an empty box
            // reads "取消" and closes the screen.
            if (btnSearch.getText().equals("取消")) {
                finish();
            } else {
                Use.showToast(this, "请输入关键字开始搜索");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks the untrimmed text, so spaces alone count as input and bring up the search label
        // and clear control.
        if (editSearch.getText().toString().equals("")) {
            linearClose.setVisibility(View.INVISIBLE);
            btnSearch.setText("取消");
        } else {
            linearClose.setVisibility(View.VISIBLE);
            btnSearch.setText("搜索");
            handleShowHistory();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Puts the tapped history entry in the box, hides the keyboard and runs the search 100 ms
     * later.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        try {
            // A tap on the footer row gives a position one past the last entry; indexing then
            // throws, and the catch below absorbs it.
            String key = mHistoryAdapter.mHistorys[position];
            editSearch.setText(key);
            editSearch.setSelection(key.length());
            DeviceUtil.hidePan(this);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    handleClickSearch();
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts this screen in a new task with the given search type, which onCreate reads back.
     */
    public static void enterActivity(Activity context, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SEARCH_TYPE_KEY", type);
        context.startActivity(intent);

    }

    /**
     * Also passes the technician name that the technician hint is formatted with.
     */
    public static void enterActivityFromTechnician(Activity context, int type, String technician, int catalog_id) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SEARCH_TYPE_KEY", type);
        intent.putExtra("technician", technician);
        intent.putExtra("catalog_id", catalog_id);
        context.startActivity(intent);
    }


}
