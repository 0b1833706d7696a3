/*
 * Reuses LocalAccountActivity's account-list screen but overrides init to search by nickname. The
 * search runs on a ThreadUtil task, and the parent's showAccounts renders the result, or the given
 * message when nothing matched.
 */
package com.velmefen.fitness.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.network.XiuHttpHelperV2;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;

/**
 * 忘记账号：按昵称查找账号（METHOD_FORGET_ACCOUNT）。
 */
public class RetrieveAccountActivity extends LocalAccountActivity {

    public static void enterActivity(Activity activity) {
        activity.startActivity(new Intent(activity, RetrieveAccountActivity.class));
    }

    /** 显示搜索栏，按昵称查找 */
    @Override
    protected void init() {
        getTitleBar().setTitle("找回账号");
        final EditText edName = (EditText) findViewById(R.id.edit_search);
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a nickname made only of spaces counts as empty and sends no request.
                final String name = edName.getText().toString().trim();
                if (StringUtil.isNull(name)) {
                    Use.showToast(RetrieveAccountActivity.this, "请输入昵称");
                    return;
                }
                new ThreadUtil().addTaskForActivity(RetrieveAccountActivity.this, "正在查找", new ThreadUtil.ITasker() {
                    @Override
                    public Object onExcute() {
                        // Runs off the UI thread with the application context.
                        return new XiuHttpHelperV2().searchAccountForNickname(getApplicationContext(), name);
                    }

                    @Override
                    public void onFinish(Object result) {
                        // Both success and failure go to the parent's showAccounts; the second
                        // argument is the text shown when no account matches.
                        showAccounts((HttpResult) result, "没有找到该昵称的账号");
                    }
                });
            }
        });
    }
}
