/*
 * Second step of phone registration and password recovery: the user enters the SMS code and a new
 * password. mMode chooses which UserHttpHelper endpoints the resend and submit tasks call. Both
 * tasks run through ThreadUtil and handle their results on onFinish. A CountDownTimer keeps the
 * resend button disabled for the wait given at launch, and restarts with the "time" the server
 * returns after each resend. On a successful submit, the raw response goes to the static listener
 * and the screen closes.
 */
package com.velmefen.fitness.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.network.UserHttpHelper;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.listener.OnCallBackListener;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;

import org.json.JSONObject;

/**
 * 输入短信验证码并设置密码：mode 2 手机注册，mode 1 找回密码。成功后回调并关闭。
 */
public class RegisterPhoneCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Compared against mMode to pick the find-password endpoints and title.
     */
    public static final int MODE_FIND_PASSWORD = 1;
    /**
     * The default when the intent has no mode extra.
     */
    public static final int MODE_REGISTER = 2;
    /**
     * Static so the caller's listener reaches the new instance; each enterActivity call overwrites
     * it.
     */
    private static OnCallBackListener mListener;

    private String mPhone;
    private int mCountryCode, mMode;
    private EditText edCode, edPassword;
    private Button btnAfresh;
    private CountDownTimer mTimer;

    /**
     * @param time 重新发送前的等待秒数
     */
    public static void enterActivity(Context context, String phone, int time, int countryCode, int mode,
                                     OnCallBackListener listener) {
        mListener = listener;
        Intent intent = new Intent(context, RegisterPhoneCodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("phone", phone);
        intent.putExtra("time", time);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_register_phone_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhone = getIntent().getStringExtra("phone");
        // Falls back to 86 when the extra is missing; shown after "+" and sent with every request.
        mCountryCode = getIntent().getIntExtra("countryCode", 86);
        mMode = getIntent().getIntExtra("mode", MODE_REGISTER);
        getTitleBar().setTitle(mMode == MODE_REGISTER ? "手机注册" : "找回密码");
        ((TextView) findViewById(R.id.tv_phone)).setText("验证码已发送到 +" + mCountryCode + " " + mPhone);
        edCode = (EditText) findViewById(R.id.ed_code);
        edPassword = (EditText) findViewById(R.id.ed_password);
        btnAfresh = (Button) findViewById(R.id.btn_afresh);
        btnAfresh.setOnClickListener(this);
        findViewById(R.id.edit_btn_login).setOnClickListener(this);
        // Falls back to a 60-second wait when no time extra was passed.
        startTimer(getIntent().getIntExtra("time", 60));
    }

    /**
     * Restarts the resend countdown. Seconds of 0 or less leave the button enabled with no timer;
     * otherwise the button stays disabled until onFinish re-enables it.
     */
    private void startTimer(int seconds) {
        // Cancelling first stops an older countdown from overwriting the label of the new one.
        if (mTimer != null)
            mTimer.cancel();
        btnAfresh.setEnabled(seconds <= 0);
        btnAfresh.setText("重新发送");
        if (seconds <= 0)
            return;
        // The multiplication uses a long, so large second counts do not overflow an int; 60
        // becomes 60000 ms, ticking every 1000 ms.
        mTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long left) {
                // Integer division truncates, so 59999 ms left shows as 59.
                btnAfresh.setText((left / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                btnAfresh.setEnabled(true);
                btnAfresh.setText("重新发送");
            }
        };
        mTimer.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_afresh) {
            handleResend();
        } else if (v.getId() == R.id.edit_btn_login) {
            handleSubmit();
        }
    }

    private void handleResend() {
        new ThreadUtil().addTaskForActivity(this, "正在请求验证码", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                if (mMode == MODE_REGISTER)
                    return new UserHttpHelper().getRegisterPhoneIdentifyingCode(RegisterPhoneCodeActivity.this, mPhone, mCountryCode);
                return new UserHttpHelper().getFindPasswordIdentifyingCode(RegisterPhoneCodeActivity.this, mPhone, mCountryCode);
            }

            @Override
            public void onFinish(Object result) {
                HttpResult httpResult = (HttpResult) result;
                if (httpResult.isSuccess()) {
                    Use.showToast(RegisterPhoneCodeActivity.this, "验证码发送成功，请查收！");
                    try {
                        // The server's "time" field restarts the countdown. If parsing throws, the
                        // timer is not restarted and the button keeps its current state.
                        startTimer(StringUtil.getJsonInt(new JSONObject(httpResult.response), "time"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!httpResult.isShowed()) {
                    Use.showToast(RegisterPhoneCodeActivity.this, httpResult.getErrorMessage());
                }
            }
        });
    }

    private void handleSubmit() {
        final String code = edCode.getText().toString().trim();
        final String password = edPassword.getText().toString();
        // The checks run in order and stop at the first failure: an empty code, then a code that
        // is not all digits, then a password outside 6 to 16 chars.
        if (StringUtil.isNull(code)) {
            Use.showToast(this, "请输入手机接收到的验证码");
        } else if (!StringUtil.isDigit(code)) {
            Use.showToast(this, "请输入正确的验证码");
        } else if (password.length() < 6 || password.length() > 16) {
            Use.showToast(this, "密码位数为6-16位哟~");
        } else {
            new ThreadUtil().addTaskForActivity(this, "正在提交", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    if (mMode == MODE_REGISTER)
                        return new UserHttpHelper().getPostRegisterIdentifyingCode(RegisterPhoneCodeActivity.this, null,
                                mPhone, code, password, mCountryCode);
                    return new UserHttpHelper().getPostFindPassWordIdentifyingCode(RegisterPhoneCodeActivity.this,
                            mPhone, code, password, mCountryCode);
                }

                @Override
                public void onFinish(Object result) {
                    HttpResult httpResult = (HttpResult) result;
                    if (httpResult.isSuccess()) {
                        Use.showToast(RegisterPhoneCodeActivity.this, mMode == MODE_REGISTER ? "注册成功" : "密码已重置");
                        if (mListener != null)
                            mListener.OnCallBack(httpResult.response);
                        finish();
                    } else if (!httpResult.isShowed()) {
                        Use.showToast(RegisterPhoneCodeActivity.this, httpResult.getErrorMessage());
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating btnAfresh after the activity is gone.
        if (mTimer != null)
            mTimer.cancel();
    }
}
