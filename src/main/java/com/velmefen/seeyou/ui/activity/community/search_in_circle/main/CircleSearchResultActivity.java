/*
 * Shows the circles that match a keyword passed in the "keyword" extra. onCreate looks up the
 * views, then initLogic reads the keyword, titles the screen and starts loadData, and setListener
 * makes a tap on the loading view retry. loadData runs the search request through ThreadUtil,
 * parses the JSON array reply into mData, and binds a new CircleAdapter and item click handler.
 * handleNoResult then chooses between the list and the loading view from network state and list
 * size. mData is the list shared by the adapter, the click handler and handleNoResult.
 */
package com.velmefen.seeyou.ui.activity.community.search_in_circle.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.block_category.CircleAdapter;
import com.velmefen.seeyou.ui.activity.community.controller.CircleController;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 圈子搜索界面
 */
public class CircleSearchResultActivity extends BaseActivity {

    private LoadingView mLoadingView;

    private ListView mLv;

    private String mKeyWord;

    private CircleController mCircleController;

    /**
     * Created once in initLogic and refilled in place on each successful load, so the click
     * handler and handleNoResult read the same list object.
     */
    private List<ForumSummaryModel> mData;

    private CircleAdapter mAdapter;

    /**
     * 进入这个界面
     *
     * @param context
     * @param searchKey
     */
    public static void doIntent(Context context, String searchKey) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
        // an application context.
        Intent intentResult = new Intent(context, CircleSearchResultActivity.class);
        intentResult.putExtra("keyword", searchKey);
        intentResult.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentResult);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run first, because initLogic calls loadData, which uses mLoadingView.
        initLogic();
        setListener();
    }

    private void initLogic() {

        mKeyWord = getIntent().getStringExtra("keyword");
        // String.valueOf turns a missing extra into the text "null" instead of passing null to
        // setTitle.
        getTitleBar().setTitle(String.valueOf(mKeyWord));
        mCircleController = new CircleController(getApplicationContext());

        mData = new ArrayList<ForumSummaryModel>();

        loadData(true);
    }

    private void initView() {
        mLoadingView = (LoadingView) findViewById(R.id.loadingView);
        mLv = (ListView) findViewById(R.id.lv);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), this.findViewById(R.id.rlContainer), R.drawable.apk_all_white);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_circlesearchresult;
    }

    /**
     * 加载圈子
     *
     *
     */
    private void loadData(final boolean firstLoad) {
        // Only a first load changes the loading view before the request; both callers pass true.
        if (firstLoad) {
            mLoadingView.setStatus(this, 1);
        }
        ThreadUtil.addTaskForCommunity(this, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // The HttpResult returned here is what onFinish receives as resultObj.
                return new CommunityHttpHelper().searchCircle(getApplicationContext(), mKeyWord);
            }

            @Override
            public void onFinish(Object resultObj) {
                try {
                    HttpResult result = (HttpResult) resultObj;
                    // A failed request or empty body skips parsing and leaves mData as it was, so
                    // handleNoResult below decides from any earlier results.
                    if (result.isSuccess() && !StringUtil.isNull(result.response)) {
                        JSONArray jsonArray = NBSJSONArrayInstrumentation.init(result.response);
                        // Clearing before filling keeps a previous load out of the list, e.g. a
                        // retry that returns 3 circles leaves exactly 3.
                        mData.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ForumSummaryModel fsm = new ForumSummaryModel(jsonObject);
                            mData.add(fsm);
                        }
                        //显示list
                        mAdapter = new CircleAdapter(CircleSearchResultActivity.this, mCircleController, mData);
                        mLv.setAdapter(mAdapter);
                        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    ForumSummaryModel model = mData.get(position);
                                    // Items with an id of 0 or less do not open a circle page.
                                    if (model.id > 0) {
                                        CommunityBlockActivity.enterActivity(CircleSearchResultActivity.this, new BlockModel(model), false, false);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                        if (firstLoad)
                            mLoadingView.hide();
                        // Holds only when the reply parsed to zero circles; whatever is set here
                        // can be replaced by handleNoResult, which runs after this block.
                        if (mData.size() + mData.size() <= 0) {
                            mLoadingView.setContent(CircleSearchResultActivity.this, 2, "抱歉，暂时没有符合该关键字的圈子");
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a failed cast or malformed JSON, lands here and sets
                    // status 3 on a first load.
                    e.printStackTrace();
                    if (firstLoad)
                        mLoadingView.setStatus(CircleSearchResultActivity.this, 3);
                }
                // Runs after both success and failure, so the status it sets is the last one
                // applied.
                handleNoResult();
            }
        });
    }

    private void handleNoResult() {
        // Without network an empty list gets status 3, with network it gets status 2; a non-empty
        // list is shown and the loading view hidden in both cases.
        if (!NetWorkUtil.queryNetWork(getApplicationContext())) {
            if (mData.size() == 0) {
                mLoadingView.setStatus(CircleSearchResultActivity.this, 3);
                mLv.setVisibility(View.GONE);
            } else {
                mLv.setVisibility(View.VISIBLE);
                mLoadingView.hide();
            }
        } else {
            if (mData.size() == 0) {
                mLoadingView.setStatus(CircleSearchResultActivity.this, 2);
                mLv.setVisibility(View.GONE);
            } else {
                mLv.setVisibility(View.VISIBLE);
                mLoadingView.hide();
            }

        }
    }

    /**
     * 将监听器分散到各自独立的方法里
     */
    private void setListener() {
        // Tapping the loading view reruns the search with firstLoad true, which is how a failed or
        // empty search is retried.
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                loadData(true);
            }
        });
    }
}
