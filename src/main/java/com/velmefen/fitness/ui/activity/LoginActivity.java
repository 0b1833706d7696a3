/*
 * Signs the user in with an account or phone number and a password, or hands off to phone login,
 * registration, password recovery and QQ or Sina login. Every successful path ends in
 * handleLoginSuccess, which runs once per instance. It passes the result to LoginController
 * together with the user id read in onCreate. That controller's callbacks forward to the static
 * caller listener and then call close, which opens the main screen first when bEnterMain was
 * requested. Third-party results come back through onActivityResult and the IShareLoginListener
 * methods.
 */
package com.velmefen.fitness.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.ApplicationController;
import com.velmefen.fitness.component.controller.LoginController;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.listener.BaseLoginListener;
import com.velmefen.fitness.component.network.XiuHttpHelperV2;
import com.velmefen.fitness.util.ActivityUtil;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.share.IShareLoginListener;
import com.velmefen.seeyou.ui.activity.share.ShareLoginController;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util_seeyou.openapi.Token;

/**
 * 登录：账号（或手机号）+ 密码，入口到手机登录、注册、找回密码、QQ/微博登录。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, IShareLoginListener {

    private static final String ENTER_MAIN = "bEnterMain";
    private static final String ACCOUNT = "account";
    /** Static because an Intent cannot carry it; the latest caller is notified. */
    private static com.velmefen.seeyou.ecoUtil.BaseLoginListener mListener;

    /**
     * bLogined guards handleLoginSuccess. Once set it is never cleared, so a second success report
     * from another path is dropped.
     */
    private EditText edAccount, edPassword;
    private boolean bEnterMain;
    /**
     * The user id from before this login, passed to LoginController along with the result.
     */
    private int mOldUserId;
    private boolean bLogined;

    /**
     * Overwrites the static listener, so only the latest caller is notified. The listener may be
     * null, and every use checks for that.
     */
    public static void enterAcitivity(Context context, boolean bEnterMain, com.velmefen.seeyou.ecoUtil.BaseLoginListener listener) {
        mListener = listener;
        context.startActivity(getNotifyIntent(context, bEnterMain));
    }

    /** 带入账号（如已注册的手机号） */
    public static void enterAcitivityAccount(Context context, boolean bEnterMain, String account, com.velmefen.seeyou.ecoUtil.BaseLoginListener listener) {
        mListener = listener;
        Intent intent = getNotifyIntent(context, bEnterMain);
        intent.putExtra(ACCOUNT, account);
        context.startActivity(intent);
    }

    public static Intent getNotifyIntent(Context context, boolean bEnterMain) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-Activity context start the login screen. bEnterMain travels as an
        // extra and is read in onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ENTER_MAIN, bEnterMain);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("登录");
        bEnterMain = getIntent().getBooleanExtra(ENTER_MAIN, false);
        // Read before any login can run, so it still holds the previous user's id.
        mOldUserId = UserController.getInstance().getUserId(this);
        edAccount = (EditText) findViewById(R.id.ed_phone);
        edPassword = (EditText) findViewById(R.id.ed_password);
        String account = getIntent().getStringExtra(ACCOUNT);
        if (!StringUtil.isNull(account))
            edAccount.setText(account);
        int[] ids = {R.id.btnLogin, R.id.tvForgetPswd, R.id.llPhone, R.id.register, R.id.login_iv_qq, R.id.login_iv_sina, R.id.btn_right};
        for (int id : ids)
            findViewById(id).setOnClickListener(this);
        // The btn_right entry to RegisterActivity is hidden unless email registration is enabled.
        if (!ApplicationController.getInstance().isShowEmailRegister(this))
            findViewById(R.id.btn_right).setVisibility(View.GONE);
        // The title back button and onBackPressed both go through handleFinishActivityByCancle, so
        // both exits cancel the same way.
        getTitleBar().setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFinishActivityByCancle();
            }
        });
        // Registered here and removed in onDestroy, so QQ and Sina results reach onSinaLogin or
        // onQzoneLogin while this screen is registered.
        ShareLoginController.getInstance(this).addLoginListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLogin) {
            handleLogin();
        } else if (id == R.id.tvForgetPswd) {
            // Password recovery can log the user in, and that case ends through onReLogin like any
            // other success.
            RetrievePswdActivity.toRetrievePswdIntent(this, new onReLoginListener() {
                @Override
                public void onReLogin() {
                    handleLoginSuccess(false);
                }
            });
        } else if (id == R.id.llPhone) {
            PhoneLoginActivity.enterAcitivity(this, registerListener);
        } else if (id == R.id.register) {
            RegisterPhoneActivty.enterAcitivity(this, registerListener);
        } else if (id == R.id.btn_right) {
            RegisterActivity.enterActivity(this, registerListener);
        } else if (id == R.id.login_iv_qq) {
            // 1 and 2 select QQ and Sina, matching the two buttons.
            LoginController.getInstance(this).loginType(this, 1);
        } else if (id == R.id.login_iv_sina) {
            LoginController.getInstance(this).loginType(this, 2);
        }
    }

    /** Phone login, phone or account register and third-party login all end here. */
    private RegisterActivity.onRegisterListener registerListener = new RegisterActivity.onRegisterListener() {
        @Override
        public void onSuccess() {
            handleLoginSuccess(false);
        }

        @Override
        public void onFail() {
        }

        @Override
        public void onCancle() {
        }
    };

    /** 账号或手机号（国内）登录 */
    private void handleLogin() {
        final String account = edAccount.getText().toString().trim();
        final String password = edPassword.getText().toString();
        // Checks run in order: network, then account, then password. The first failure shows a
        // toast and nothing is sent. The password is not trimmed, so any spaces in it are kept.
        if (!NetWorkUtil.queryNetWork(this)) {
            Use.showToast(this, "网络连接失败，请检查网络设置");
        } else if (StringUtil.isNull(account)) {
            Use.showToast(this, "请输入账号或手机号");
        } else if (StringUtil.isNull(password)) {
            Use.showToast(this, "请输入密码~");
        } else {
            new ThreadUtil().addTaskForActivity(this, "正在登录", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    boolean bBefore = UserController.getInstance().isLoginBefore(LoginActivity.this);
                    // A mobile or family phone number logs in as a phone with country code 86;
                    // anything else goes to the account login.
                    if (StringUtil.isMobilePhoneOrFamilyPhone(account))
                        return new XiuHttpHelperV2().phoneLoginCheck(bBefore, LoginActivity.this, account, password, "86");
                    return new XiuHttpHelperV2().loginCheck(bBefore, LoginActivity.this, account, password);
                }

                @Override
                public void onFinish(Object result) {
                    HttpResult httpResult = (HttpResult) result;
                    // Success needs both a good reply and UserController reporting a login. The
                    // failure toast is skipped when httpResult.isShowed() is true.
                    if (httpResult.isSuccess() && UserController.getInstance().isLogin(LoginActivity.this)) {
                        Use.showToast(LoginActivity.this, "登录成功");
                        handleLoginSuccess(false);
                    } else if (!httpResult.isShowed()) {
                        Use.showToast(LoginActivity.this, httpResult.getErrorMessage());
                    }
                }
            });
        }
    }

    private void handleLoginSuccess(boolean bRegister) {
        // Several paths can report success, and only the first one runs.
        if (bLogined)
            return;
        bLogined = true;
        // bRegister is false from every caller in this class.
        LoginController.getInstance(this).handleLoginSuccess(this, mOldUserId, bRegister, new BaseLoginListener() {
            @Override
            public void onLoginSuccess(Activity activity) {
                if (mListener != null)
                    mListener.onLoginSuccess(activity);
                // Each handled outcome is forwarded to the caller's listener before close, so the
                // caller hears of it as this screen finishes. Failure and cancel leave the screen
                // open.
                close();
            }

            @Override
            public void onLoginFailed(Activity activity) {
            }

            @Override
            public void onCancle() {
            }

            @Override
            public void onRegister() {
                if (mListener != null)
                    mListener.onRegister();
                close();
            }

            @Override
            public void onSwitchAccount(Activity activity, String oldAccount) {
                if (mListener != null)
                    mListener.onSwitchAccount(activity, oldAccount);
                close();
            }
        });
    }

    private void close() {
        // The main screen is started before finishing only when bEnterMain was requested on entry.
        if (bEnterMain)
            ActivityUtil.gotoMainActivity(getApplicationContext());
        finish();
    }

    @Override
    public void onBackPressed() {
        handleFinishActivityByCancle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The caller hears onCancle only when bCancle is set at destroy time. The share listener
        // registered in onCreate is removed after that.
        if (bCancle && mListener != null)
            mListener.onCancle();
        ShareLoginController.getInstance(this).removeLoginListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share login flow receives the result of the screen it started.
        ShareLoginController.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSinaLogin(Token token) {
        // A null token is ignored. QQ tokens also arrive here through onQzoneLogin, and both kinds
        // bind through registerListener, so a success ends in handleLoginSuccess.
        if (token != null)
            LoginController.getInstance(this).BindingLoginQQAndSina(token, this, registerListener);
    }

    @Override
    public void onQzoneLogin(Token token) {
        onSinaLogin(token);
    }

    @Override
    public void onUserNameGet(int type, String name) {
    }

    @Override
    public void onError(int error, String errorInfo) {
    }

    /**
     * Passed to RetrievePswdActivity so that a login made during recovery can end this screen's
     * flow.
     */
    public interface onReLoginListener {
        public void onReLogin();
    }
}
