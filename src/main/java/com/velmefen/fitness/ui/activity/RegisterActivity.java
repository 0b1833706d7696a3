/*
 * Collects an account and a password entered twice, checks them locally, then registers on a
 * background task through XiuHttpHelperV2.registerCheck. The caller learns the outcome through a
 * listener that enterActivity stores in a static field. On success the listener gets onSuccess and
 * the screen finishes. A failure leaves the screen open for another try. Leaving with back goes
 * through handleFinishActivityByCancle, and onDestroy reports onCancle only when the base class's
 * bCancle flag is set.
 */
package com.velmefen.fitness.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.network.XiuHttpHelperV2;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;

/**
 * 账号注册（账号 + 密码，METHOD_REGISTER）；LoginActivity shows the door when the server's
 * "email_register" switch is on.
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Static so that the listener passed to enterActivity reaches the new activity instance; each
     * enterActivity call overwrites it.
     */
    private static onRegisterListener mListener;
    private EditText edAccount, edPassword, edPasswordTwo;

    public static void enterActivity(Context context, onRegisterListener listener) {
        mListener = listener;
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(R.string.register);
        edAccount = (EditText) findViewById(R.id.ed_phone);
        edPassword = (EditText) findViewById(R.id.ed_password);
        edPasswordTwo = (EditText) findViewById(R.id.ed_password_two);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRegister();
            }
        });
    }

    private void handleRegister() {
        // The account is trimmed but the password is not: spaces count toward the length and must
        // match the second field exactly.
        final String account = edAccount.getText().toString().trim();
        final String password = edPassword.getText().toString();
        if (StringUtil.isNull(account)) {
            Use.showToast(this, "请输入账号");
        } else if (password.length() < 6 || password.length() > 16) {
            Use.showToast(this, "密码位数为6-16位哟~");
        } else if (!password.equals(edPasswordTwo.getText().toString())) {
            Use.showToast(this, "两次输入的密码不一致");
        } else {
            new ThreadUtil().addTaskForActivity(this, "正在注册", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    // Runs off the UI thread; isLoginBefore is sent along with the credentials.
                    return new XiuHttpHelperV2().registerCheck(RegisterActivity.this, account,
                            UserController.getInstance().isLoginBefore(RegisterActivity.this), password);
                }

                @Override
                public void onFinish(Object result) {
                    HttpResult httpResult = (HttpResult) result;
                    // On failure the activity stays open with its fields intact, so the user can
                    // correct them and resubmit.
                    if (httpResult.isSuccess()) {
                        Use.showToast(RegisterActivity.this, "注册成功");
                        if (mListener != null)
                            mListener.onSuccess();
                        finish();
                    } else {
                        // The error text is shown only when the result is not already flagged as
                        // shown, which avoids a second toast.
                        if (!httpResult.isShowed())
                            Use.showToast(RegisterActivity.this, httpResult.getErrorMessage());
                        if (mListener != null)
                            mListener.onFail();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back handling so that leaving goes through the base class's cancel
        // path.
        handleFinishActivityByCancle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCancle fires only when bCancle is set, so a finish after success does not also report
        // a cancel.
        if (bCancle && mListener != null)
            mListener.onCancle();
    }

    public interface onRegisterListener {
        public void onSuccess();

        public void onFail();

        public void onCancle();
    }
}
