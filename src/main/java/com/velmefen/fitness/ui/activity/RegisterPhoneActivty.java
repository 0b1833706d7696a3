/*
 * Runs a phone-number registration screen. The user picks a country code, types a number, and the
 * submit button is enabled only while both fields hold text. Submitting validates the input and
 * requests a verification code in a background task. On success it opens the code-entry screen,
 * whose callback runs the shared login-success handling and closes this screen. QQ and Sina
 * sign-in go through ShareLoginController, which calls back into the IShareLoginListener methods
 * here. The static listener passed to enterAcitivity hears of success from several paths and of
 * cancellation in onDestroy. A handler given to FitnessHttpHelper turns message 406 into a dialog
 * that offers to log in instead.
 */
package com.velmefen.fitness.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.BindingController;
import com.velmefen.fitness.component.controller.CountryCodeController;
import com.velmefen.fitness.component.controller.LoginController;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.listener.BaseLoginListener;
import com.velmefen.fitness.component.network.FitnessHttpHelper;
import com.velmefen.fitness.component.network.UserHttpHelper;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.share.IShareLoginListener;
import com.velmefen.seeyou.ui.activity.share.ShareLoginController;
import com.velmefen.seeyou.ui.listener.OnCallBackListener;
import com.velmefen.seeyou.ui.listener.onWindowDialogClickListener;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.openapi.Token;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

public class RegisterPhoneActivty extends BaseActivity implements View.OnClickListener, IShareLoginListener {
    
    private static final String TAG = "RegisterPhoneActivty";
    
    /**
     * Static, so it holds one listener for the whole process: each call to enterAcitivity replaces
     * it, and every instance of this screen reports to the most recent one.
     */
    private static RegisterActivity.onRegisterListener mListener = null;
    
    /**
     * Stores the listener before starting the screen, so onCreate and the later callbacks find it
     * already set; the listener is never cleared here.
     */
    public static void enterAcitivity(Context activity, RegisterActivity.onRegisterListener listener) {
        
        mListener = listener;
        
        Intent intent = new Intent();
        
        intent.setClass(activity, RegisterPhoneActivty.class);
        
        activity.startActivity(intent);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.ac_register_phone;
    }
    
    public Activity mContext = null;
    
    private LinearLayout linearContainer;
    
    private RelativeLayout edit_rl_card;
    
    private EditText ed_phone_code;
    
    private TextView tv_country_code;
    
    private Button edit_btn_login;
    
    /**
     * True while the country-code label holds non-blank text; kept by textWatcher and read by
     * edWatcher.
     */
    private boolean is_country_code = false;
    
    /**
     * True while the phone field holds non-blank text; kept by edWatcher and read by textWatcher.
     */
    private boolean is_phone_code = false;
    
    /**
     * Dialing code sent with the request, without the plus sign; it starts at "86" to match the
     * default label that setLisenter writes, and it is replaced when a code is picked.
     */
    private String country_code = "86";
    
    private TextView tvUseProtocol;
    
    /**
     * Watches the country-code label: blank text disables the button and sets the idle skin, while
     * non-blank text enables it only if the phone field is also filled.
     */
    TextWatcher textWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            // trim() makes a label of only spaces count as empty.
            if (s.toString().trim().length() == 0) {
                is_country_code = false;
                edit_btn_login.setEnabled(false);
                SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_btn_login, R.drawable.apk_all_brownbutton_up);
            } else {
                is_country_code = true;
                if (is_phone_code) {
                    edit_btn_login.setEnabled(true);
                    SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_btn_login, R.drawable.btn_red_selector);
                }
            }
            
        }
    };
    
    /**
     * Mirror of textWatcher for the phone field. Between them, the button is enabled only when
     * both flags are true, whichever field changed last.
     */
    TextWatcher edWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() == 0) {
                is_phone_code = false;
                edit_btn_login.setEnabled(false);
                SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_btn_login, R.drawable.apk_all_brownbutton_up);
            } else {
                is_phone_code = true;
                if (is_country_code) {
                    edit_btn_login.setEnabled(true);
                    SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_btn_login, R.drawable.btn_red_selector);
                }
            }
        }
    };
    
    
    /**
     * Not read or written anywhere in this class.
     */
    private boolean isShowEmailDoor;
    
    /**
     * User id captured in onCreate, before any login here can change it, and later handed to
     * handleLoginSuccess.
     */
    private int mOldUserId;
    
    /**
     * Back goes through the same cancel path as the title bar's left button instead of the default
     * finish.
     */
    @Override
    public void onBackPressed() {
        handleFinishActivityByCancle();
    }
    
    /**
     * Makes the form container taller than the screen so the layout can scroll when the phone
     * field is tapped. Example: a screen height of 1920 gives 1920 / 3 + 1920 = 2560 pixels
     * (integer division).
     */
    private void handleResizeScroller() {
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearContainer.getLayoutParams();
            
            int height = DeviceUtil.getScreenHeight(getApplicationContext());
            
            params.height = height / 3 + height;
            
            Use.trace(TAG, "设置高度为：" + params.height);
            
            // Changing the LayoutParams object alone does not re-measure the view; requestLayout
            // applies the new height.
            linearContainer.requestLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * bCancle is not declared in this class. The listener hears onCancle only when that flag is
     * set and a listener is registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (bCancle && mListener != null) {
            mListener.onCancle();
        }
        
        // Removes the listener that onCreate added, so ShareLoginController stops calling back
        // into a destroyed activity.
        ShareLoginController.getInstance(this).removeLoginListener(this);
    }
    
    private void initTitle() {
        getTitleBar().setTitle(R.string.register);
        getTitleBar().setRightTextViewString(-1);
        getTitleBar().setLeftButtonListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                handleFinishActivityByCancle();
            }
        });
        
        // Gives FitnessHttpHelper this screen's handler; handleNotifyDialog then receives the
        // messages it posts.
        FitnessHttpHelper.setHandlerLogin(handler);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        
        // Read before initTitle and the login listener are set up, so it reflects the user from
        // before anything on this screen ran.
        mOldUserId = UserController.getInstance().getUserId(this);
        
        initTitle();
        
        initUI();
        
        initLogic();
        
        setLisenter();
        
        // Registered last, after the views exist, because the share callbacks use the token and
        // the views.
        ShareLoginController.getInstance(RegisterPhoneActivty.this).addLoginListener(RegisterPhoneActivty.this);
    }
    
    public void initUI() {
        linearContainer = (LinearLayout) findViewById(R.id.linearContainer);
        
        edit_rl_card = (RelativeLayout) findViewById(R.id.edit_rl_card);
        
        ed_phone_code = (EditText) findViewById(R.id.ed_phone_code);
        
        tv_country_code = (TextView) findViewById(R.id.tv_country_code);
        
        edit_btn_login = (Button) findViewById(R.id.edit_btn_login);
        
        // Starts disabled; only the two watchers enable it once both fields hold text.
        edit_btn_login.setEnabled(false);

        tvUseProtocol = (TextView) findViewById(R.id.tvProtocol);

        fillResource();
    }

    /**
     * Applies the current skin's backgrounds and text colors to the layout's views. Any exception,
     * such as a missing view, stops the rest of the calls but is caught so the screen still opens.
     */
    @SuppressLint("ResourceAsColor")
    private void fillResource() {
        try {
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.line1), R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.sv_register_phone_layout), R.drawable.bottom_bg);

            SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.ll_input_layout), R.drawable.apk_all_spreadkuang);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_rl_card, R.drawable.apk_all_spread_kuang_top_selector);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), ed_phone_code, R.drawable.apk_all_spreadkuang_one);

            SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.tvProtocol), R.drawable.apk_all_yellowbg_selector_press);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_btn_login, R.drawable.apk_all_brownbutton_up);

            SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.ivPhoneLeft), R.drawable.apk_land_left);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.ivPhoneRight), R.drawable.apk_land_right);

            SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.ivLoginLeft), R.drawable.apk_land_left);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.ivLoginRight), R.drawable.apk_land_right);

            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), (TextView) findViewById(R.id.login_tv_t), R.color.xiyou_gray);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), (TextView) findViewById(R.id.login_tv_t_two), R.color.xiyou_gray);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), tv_country_code, R.color.xiyou_black);
            SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(), tv_country_code, R.color.xiyou_brown);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), ed_phone_code, R.color.xiyou_black);
            SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(), ed_phone_code, R.color.xiyou_brown);

            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), (TextView) findViewById(R.id.tvProtocolLable), R.color.xiyou_gray);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), (TextView) findViewById(R.id.tvProtocol), R.color.xiyou_pink);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), edit_btn_login, R.color.xiyou_white);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Empty; kept so onCreate's setup sequence has a logic step.
     */
    public void initLogic() {
    
    }
    
    /**
     * The watchers must be attached before the default label is written: setting the text fires
     * textWatcher, which marks the country code as present, so typing a number alone then enables
     * the button.
     */
    public void setLisenter() {
    
        edit_rl_card.setOnClickListener(this);
        
        edit_btn_login.setOnClickListener(this);
        
        ed_phone_code.addTextChangedListener(edWatcher);
        
        tv_country_code.addTextChangedListener(textWatcher);
        
        // The label's number matches the default country_code value.
        tv_country_code.setText("中国(+" + "86" + ")");
        
        findViewById(R.id.login_iv_qq).setOnClickListener(RegisterPhoneActivty.this);
        findViewById(R.id.login_iv_sina).setOnClickListener(RegisterPhoneActivty.this);
        // Tapping the phone field enlarges the container through handleResizeScroller, letting the
        // form scroll above the keyboard.
        ed_phone_code.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                handleResizeScroller();

            }
        });

        tvUseProtocol.setOnClickListener(RegisterPhoneActivty.this);
    }
    
    /**
     * One click handler serves the QQ and Sina icons, the country-code row, the submit button and
     * the agreement link. Each branch except the agreement link also records an analytics event or
     * starts a flow.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.login_iv_qq: {
                MobclickAgent.onEvent(getApplicationContext(), "dl-qqdl");
                // Type 1 selects QQ and 2 selects Sina; onUserNameGet uses the same numbers.
                handleThirdLogin(1);
            }
                break;
            case R.id.login_iv_sina: {
                MobclickAgent.onEvent(getApplicationContext(), "dl-wbdl");
                handleThirdLogin(2);
            }
                break;
            case R.id.edit_rl_card: {
                
                // The picker returns a display name and a numeric code. The label shows both, for
                // example a code of 1 gives "<country>(+1)", while only the code is kept for the
                // request.
                CountryCodeActivity.enterActivity(mContext, new CountryCodeController.OnCountryCodeListener() {
                    
                    @Override
                    public void OnCountryCodeFinish(String country, String code) {
                        tv_country_code.setText(country + "(+" + code + ")");
                        country_code = code;
                        String strCellphone = ed_phone_code.getText().toString();
                        // If no number has been typed yet, the keyboard is opened so the user can
                        // go on to the phone field.
                        if (StringUtil.isNull(strCellphone)) {
                            BindingController.getInstance(mContext).openKeyboard();
                        }
                    }
                });
            }
                break;
            case R.id.edit_btn_login: {
                loadRegisterPhone();
            }
            break;
            // Opens the fixed user-agreement URL in the in-app web view.
            case R.id.tvProtocol:{
                String url = "http://view.fitapp.example/help/user_agreement.html";
                WebViewActivity.doLogin(RegisterPhoneActivty.this,url,
                        true,true,null);
                break;
            }
        }
    }

    /**
     * Only forwards the platform type; the token arrives later through onSinaLogin or
     * onQzoneLogin.
     */
    private void handleThirdLogin(int nType) {
        LoginController.getInstance(RegisterPhoneActivty.this).loginType(this, nType);
    }
    
    /**
     * Checks run in a fixed order: network, then country code, then an empty number, then the
     * number's format. Only the first failing check shows its toast, and nothing is sent until all
     * of them pass.
     */
    private void loadRegisterPhone() {
        try {
            final String strCellphone = ed_phone_code.getText().toString();
            
            String strCountryCode = country_code;
            
            if (!NetWorkUtil.queryNetWork(this)) {
                
                Use.showToast(this, "网络连接失败，请检查网络设置");
            } else if (StringUtil.isNull(strCountryCode)) {
                
                Use.showToast(this, " 请选择国家区号哦~");
            } else if (StringUtil.isNull(strCellphone)) {
                
                Use.showToast(this, " 请输入手机号码哦~");
            } else if (!StringUtil.isMobilePhoneOrFamilyPhone(strCellphone)) {
                
                Use.showToast(this, "您输入的手机号格式不对，请重新输入");
            } else {
                // Kept on the shared LoginController so the 406 dialog can prefill the login
                // screen with this number.
                LoginController.getInstance(RegisterPhoneActivty.this).phoneNumber = strCellphone;
                
                // A code that is not a number throws here; the outer catch swallows it and no
                // request is made.
                final int countryCode = Integer.parseInt(strCountryCode);
                
                // The task's onExcute returns the HTTP result, and onFinish casts its argument
                // back to HttpResult. The string passed here is the progress text shown while the
                // task runs.
                new ThreadUtil().addTaskForActivity(mContext, "正在请求验证码", new ThreadUtil.ITasker() {
                    
                    @Override
                    public void onFinish(Object result) {
                        try {
                            HttpResult httpResult = (HttpResult) result;
                            if (httpResult.isSuccess()) {
                                
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(httpResult.response);
                                
                                // The response's "time" value is passed to the code-entry screen
                                // unchanged.
                                int time = StringUtil.getJsonInt(jsonObject, "time");
                                
                                RegisterPhoneCodeActivity.enterActivity(
                                        mContext,
                                        strCellphone,
                                        time,
                                        countryCode,
                                        2,
                                        new OnCallBackListener() {
                                            
                                            @Override
                                            public void OnCallBack(Object object) {
                                                if(mListener != null){
                                                    mListener.onSuccess();
                                                }
                                                excuteLoginLogic(true);
                                                finish();
                                            }
                                        });
                            } else {
                                Use.showToast(getApplicationContext(), "请求失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    @Override
                    public Object onExcute() {
                        // Sends the number and the numeric country code captured when the task was
                        // created, not the current field values.
                        return new UserHttpHelper().getRegisterPhoneIdentifyingCode(mContext, strCellphone, countryCode);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Delegates to LoginController.handleLoginSuccess with the user id captured at creation.
     * Register, login and switch-account outcomes each notify the registration listener and close
     * the screen, while failure and cancel keep it open. The boolean argument is not used.
     */
    private void excuteLoginLogic(boolean bLoginCome) {
        LoginController.getInstance(RegisterPhoneActivty.this).handleLoginSuccess(this, mOldUserId, true, new BaseLoginListener() {
            
            @Override
            public void onRegister() {
                if (mListener != null) {
                    mListener.onSuccess();
                }
                finish();
            }
            
            @Override
            public void onLoginSuccess(Activity activity) {
                if (mListener != null) {
                    mListener.onSuccess();
                }
                finish();
            }
            
            @Override
            public void onLoginFailed(Activity activity) {
            }
            
            @Override
            public void onCancle() {
            }
            
            @Override
            public void onSwitchAccount(Activity activity, String strOldToken) {
                if (mListener != null) {
                    mListener.onSuccess();
                }
                finish();
            }
        });
        
    }
    
    /**
     * Token from the last QQ or Sina callback. thirdPlatformLogin reads it, and it is cleared
     * again on that flow's success or failure.
     */
    Token mLoginToken = null;
    
    /**
     * A null token is ignored, so no binding request starts without one.
     */
    @Override
    public void onSinaLogin(Token msg) {
        mLoginToken = msg;
        // 执行第三方登录
        if (mLoginToken != null) {
            thirdPlatformLogin();
        }
    }
    
    @Override
    public void onQzoneLogin(Token msg) {
        mLoginToken = msg;
        // 执行第三方登录
        if (mLoginToken != null) {
            thirdPlatformLogin();
        }
    }
    
    @Override
    public void onError(int nWhat, String msg) {
    }
    
    /**
     * Stores the account name shown for a bound QQ (1) or Sina (2) account; an empty name is
     * replaced with a fixed placeholder label. Other platform ids are ignored.
     */
    @Override
    public void onUserNameGet(int platId, String name) {
        switch (platId) {
            case 1: {
                if (!StringUtil.isNull(name)) {
                    UserPrefs.getInstance(getApplicationContext()).setBindingQQUserName(name);
                } else {
                    UserPrefs.getInstance(getApplicationContext()).setBindingQQUserName("已绑定");
                }
                break;
            }
            case 2: {
                if (!StringUtil.isNull(name)) {
                    UserPrefs.getInstance(getApplicationContext()).setBindingSinaUserName(name);
                } else {
                    UserPrefs.getInstance(getApplicationContext()).setBindingSinaUserName("已绑定");
                }
                break;
            }
        }
    }

    /**
     * Passes activity results on to ShareLoginController, which needs them to complete the QQ or
     * Sina sign-in this screen started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareLoginController.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds the stored token through LoginController. On success it notifies the registration
     * listener, runs the login-success handling, clears the token and closes the screen. On
     * failure it only clears the token, so the user can try again.
     */
    public void thirdPlatformLogin() {
        LoginController.getInstance(this)
                .BindingLoginQQAndSina(
                        mLoginToken,
                        mContext,
                        new RegisterActivity.onRegisterListener() {

                            @Override
                            public void onSuccess() {
                                if (mListener != null) {
                                    mListener.onSuccess();
                                }
                                excuteLoginLogic(true);
                                mLoginToken = null;
                                finish();
                            }

                            @Override
                            public void onFail() {
                                mLoginToken = null;
                            }

                            @Override
                            public void onCancle() {
                            }
                        });
    }
    
    /**
     * Overrides dispatchMessage rather than handleMessage, so every message delivered to this
     * handler, including posted Runnables, reaches handleNotifyDialog after normal dispatch.
     */
    private Handler handler = new Handler() {
        
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            
            handleNotifyDialog(msg);
        }
    };
    
    /**
     * Only what 406 is handled; its obj must be a String holding the dialog text. A failed cast or
     * any other exception is caught and no dialog appears. Other codes are ignored.
     */
    private void handleNotifyDialog(Message msg) {
        
        try {
            switch (msg.what) {
            
                case 406:
                    
                    Object obj = msg.obj;
                    
                    String strTip = (String) obj;
                    
                    WindowActivity.enterActivity(getApplicationContext(), "提示", strTip, "去登录", "取消", false,
                            new onWindowDialogClickListener() {
                                
                                @Override
                                public void onOk() {
                                    // Opens the account login screen prefilled with the phone
                                    // number saved in loadRegisterPhone, then closes this screen.
                                    // The login screen opens from the application context, not
                                    // this activity.
                                    LoginActivity.enterAcitivityAccount(getApplicationContext(), true, LoginController.getInstance(
                                            RegisterPhoneActivty.this).phoneNumber, null);
                                    finish();
                                }
                                
                                @Override
                                public void onCancle() {
                                
                                }
                            });
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
