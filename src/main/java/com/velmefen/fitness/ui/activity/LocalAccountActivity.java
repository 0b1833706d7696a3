/*
 * Lists the accounts for this device as plain text lines. init hides llContent and fetches them in
 * a task with a progress text. The task's onFinish passes the reply to showAccounts, which turns
 * each JSON entry into one line and shows a hint when the list ends up empty. Both methods are
 * protected, so a subclass can load other data and reuse the display.
 */
package com.velmefen.fitness.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.network.XiuHttpHelperV2;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看本机登录过的账号（METHOD_LOCAL_ACCOUNT，按设备id）；也是 RetrieveAccountActivity 的结果列表。
 */
public class LocalAccountActivity extends BaseActivity {

    protected ListView listView;
    protected TextView tvHint;

    public static void enterActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LocalAccountActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_local_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("本机登录过的账号");
        listView = (ListView) findViewById(R.id.listview);
        tvHint = (TextView) findViewById(R.id.tvNoLoginHint);
        init();
    }

    /** 查找本机账号；搜索栏隐藏 */
    protected void init() {
        findViewById(R.id.llContent).setVisibility(View.GONE);
        // onExcute returns the reply object, and onFinish receives that same object and casts it
        // to HttpResult.
        new ThreadUtil().addTaskForActivity(this, "正在查找", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return new XiuHttpHelperV2().getLocalAccount(getApplicationContext());
            }

            @Override
            public void onFinish(Object result) {
                showAccounts((HttpResult) result, "本机还没有登录过账号");
            }
        });
    }

    /** [{account, screen_name, main_account, phone}] as one line each */
    protected void showAccounts(HttpResult result, String emptyHint) {
        List<String> lines = new ArrayList<String>();
        try {
            // A failed reply replaces the empty hint with the server's error message, which is
            // then what the hint shows.
            if (result.isSuccess()) {
                JSONArray array = new JSONArray(result.response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    String account = StringUtil.getJsonString(o, "account");
                    // An entry without an account falls back to its phone, and a main_account of
                    // qq or sina overrides both. For example, screen_name A, an empty account,
                    // phone P and main_account qq give the line "A  QQ账号登录".
                    if (StringUtil.isNull(account))
                        account = StringUtil.getJsonString(o, "phone");
                    String main = StringUtil.getJsonString(o, "main_account");
                    if ("qq".equals(main))
                        account = "QQ账号登录";
                    else if ("sina".equals(main))
                        account = "微博账号登录";
                    lines.add(StringUtil.getJsonString(o, "screen_name") + "  " + account);
                }
            } else {
                emptyHint = result.getErrorMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvHint.setText(emptyHint);
        tvHint.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
    }
}
