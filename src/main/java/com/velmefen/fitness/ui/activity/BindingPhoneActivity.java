/*
 * Binds a phone number to the user's account. The user picks a dialing code, types a number and
 * asks for an SMS verification code. The server's reply sets two shared fields: time, the seconds
 * before another code may be requested, and needpass, whether a password row is shown and
 * required. The user then enters the code, and the password when asked, and submits the binding.
 * Four text watchers share field-filled flags that enable the submit button. On success the phone
 * is saved to UserPrefs, a notification runs, the static listener passed to enterActivity is
 * called, and the screen closes.
 */
package com.velmefen.fitness.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.AnalysisController;
import com.velmefen.fitness.component.controller.BindingController;
import com.velmefen.fitness.component.controller.CountryCodeController;
import com.velmefen.fitness.component.network.FitnessHttpHelper;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.ExtendOperationController;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号码绑定
 */
public class BindingPhoneActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Values for the "type" extra: TYPE_ONTHER, also the default when the extra is absent, hides
     * tvTxt and the divider line, and any other value shows them.
     */
    private static final int TYPE_ONTHER = 0;
    public static final int TYPE_SUBSCRICE = 1;

    private Activity mContext;
    private RelativeLayout edit_rl_card;
    private RelativeLayout rl_password;
    private EditText ed_phone;
    private EditText ed_code;
    private EditText ed_password;
    private TextView tv_country_code;
    /**
     * Dialing code as bare digits with no plus sign; the default 86 matches the label set in
     * setlisenter. Both requests run it through Integer.parseInt, so it must stay numeric.
     */
    private String country_code = "86";
    /**
     * The four is_ flags record whether each input holds non-blank text after trimming; the
     * watchers combine them to decide whether the submit button is enabled.
     */
    private boolean is_country_code = false;
    private boolean is_phone_code = false;
    private boolean is_code = false;
    private boolean is_pass_word = false;
    private int mFromSubscribeType = TYPE_ONTHER;
    private Button edit_btn_login;
    private Button btn_afresh;
    /**
     * At most one resend countdown exists: null means none is running, handleTimer only builds one
     * when null, and ResendCountDown.onFinish sets it back to null.
     */
    private ResendCountDown mCounter;
    private Timer mTimer;
    /**
     * Seconds left before a new code may be requested, taken from the server's "time" field and
     * lowered on each tick; only at 0 does the phone watcher re-enable the resend button.
     */
    private int time = 0;
    /**
     * Server flag from the code request: 1 shows the password row, 0 hides it, and the value is
     * sent back unchanged with the binding request.
     */
    private int needpass = 0;
    /**
     * Mirrors needpass; when true, the submit checks and most watchers also require a password.
     */
    private boolean isPassword = false;
    /**
     * Static so the static enterActivity can hand it over without the Intent; it is shared by
     * every instance, and the latest call to enterActivity replaces it.
     */
    private static AnalysisController.AnalysisNotifationListener analysisNotifationListener;
    /**
     * Current state of the ivLook toggle, flipped on each tap.
     */
    private boolean isChecked = false;
    private ImageView ivLook;
    private TextView tvTxt;
    private View line;

    /**
     * Stores the listener in the static field, then starts this screen with the type extra and
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void enterActivity(Activity mContext, int type,AnalysisController.AnalysisNotifationListener analysisNotifationListener1) {
        analysisNotifationListener = analysisNotifationListener1;
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, BindingPhoneActivity.class);
        mIntent.putExtra("type", type);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mIntent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bindingphone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the Activity for controllers, toasts and background tasks.
        mContext = this;
        // Order matters: intUI must run before fillResource, which styles the fields it assigns.
        // setlisenter runs last, so its setText on the country label fires the already-registered
        // watcher.
        getIntentData();
        intUI();
        fillResource();
        intLogic();
        setlisenter();
    }

    private void getIntentData() {
        mFromSubscribeType = getIntent().getIntExtra("type", TYPE_ONTHER);
    }

    @SuppressLint("ResourceAsColor")
    private void fillResource(){
        // The skin engine sets backgrounds, text colours and images. Some views are found again by
        // id, but btn_afresh, ed_code, ed_password and tvTxt come from fields.
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.root_view_bind_phone), R.drawable.bottom_bg);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.root_view_bind_phone_2), R.drawable.apk_all_spreadkuang);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.edit_rl_card), R.drawable.apk_all_white_selector);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.edit_btn_login), R.drawable.apk_all_brownbutton_up);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), btn_afresh, R.drawable.apk_all_brownbutton_up);
        SkinEngine.getInstance().setViewBackground(getApplicationContext(), ed_password, R.drawable.apk_all_spreadkuang);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(),(TextView) findViewById(R.id.tv_country_code), R.color.xiyou_black);
        SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(),(TextView) findViewById(R.id.tv_country_code), R.color.xiyou_gray);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(),(EditText) findViewById(R.id.ed_phone), R.color.xiyou_black);
        SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(),(EditText) findViewById(R.id.ed_phone), R.color.xiyou_gray);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(),ed_code, R.color.xiyou_black);
        SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(),ed_code, R.color.xiyou_gray);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(),ed_password, R.color.xiyou_black);
        SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(),ed_password, R.color.xiyou_gray);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(),tvTxt, R.color.xiyou_black);
        SkinEngine.getInstance().setViewTextColor(getApplicationContext(),btn_afresh, R.color.xiyou_white);
        SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(),(ImageView) findViewById(R.id.right_arrow__bind_phone_1),R.drawable.apk_all_rightarrow);
    }

    private void intUI() {
        getTitleBar().setTitle("手机号码绑定");
        edit_rl_card = (RelativeLayout) findViewById(R.id.edit_rl_card);
        edit_btn_login = (Button) findViewById(R.id.edit_btn_login);
        // Stays disabled until a watcher sees every required field filled.
        edit_btn_login.setEnabled(false);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        tv_country_code = (TextView) findViewById(R.id.tv_country_code);
        rl_password = (RelativeLayout) findViewById(R.id.rl_password);
        ivLook = (ImageView) findViewById(R.id.ivLook);
        tvTxt = (TextView) findViewById(R.id.tvTxt);
        line = findViewById(R.id.line);
        btn_afresh = (Button) findViewById(R.id.btn_afresh);
        ed_code = (EditText) findViewById(R.id.ed_code);
        ed_password = (EditText) findViewById(R.id.ed_password);
    }

    private void intLogic() {
        if(mFromSubscribeType == TYPE_ONTHER){
            tvTxt.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else{
            tvTxt.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        // The password field starts as masked text.
        ed_password.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Opens the soft keyboard through the binding controller as soon as the screen is built.
        BindingController.getInstance(mContext).openKeyboard();
    }

    private void setlisenter() {
        edit_rl_card.setOnClickListener(this);
        ed_phone.addTextChangedListener(ed_phoneWatcher);
        tv_country_code.addTextChangedListener(tv_country_codeWatcher);
        ed_code.addTextChangedListener(ed_codeWatcher);
        ed_password.addTextChangedListener(ed_passwordWatcher);
        edit_btn_login.setOnClickListener(this);
        btn_afresh.setOnClickListener(this);
        // Because the country watcher is already attached, this initial label fires it and sets
        // is_country_code to true from the start.
        tv_country_code.setText("中国(+86)");
        ivLook.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Records the click for the NetworkBench agent before it is handled.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.edit_rl_card:
                // Opens the country picker. Its callback stores the new code and writes a label
                // such as name + "(+86)", which fires the country watcher again. It reopens the
                // keyboard only when the phone field is still empty.
                CountryCodeActivity.enterActivity(mContext, new CountryCodeController.OnCountryCodeListener() {
                    @Override
                    public void OnCountryCodeFinish(
                            String name, String code) {
                        country_code = code;
                        tv_country_code.setText(name + "(+" + code + ")");
                        String strCellphone = ed_phone.getText().toString();
                        if (StringUtil.isNull(strCellphone)) {
                            BindingController.getInstance(mContext).openKeyboard();
                        }
                    }
                });
                break;
            case R.id.edit_btn_login:
                // Acts only while the watchers have enabled the button.
                if(edit_btn_login.isEnabled() == true){
                    handleBindingPhone();
                }
                break;
            case R.id.btn_afresh:
                handlePhoneIdentifyingCode();
                break;
            case R.id.ivLook:
                // Each tap swaps the password field's input type and the eye icon, switching
                // between two fixed states.
                if(!isChecked){
                    isChecked = true;
                    ed_password.setInputType(144);
                    SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(), ivLook, R.drawable.tel_secret_up);
                }else{
                    isChecked = false;
                    ed_password.setInputType(129);
                    SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(), ivLook, R.drawable.tel_secret);
                }
                // Changing the input type moves the caret, so it is put back at the end of the
                // text.
                int len = ed_password.getText().toString().length();
                ed_password.setSelection(len);
                break;
            default:
                break;
        }
    }

    /**
     * 请求手机验证码
     */
    private void handlePhoneIdentifyingCode(){
        // Checks run in order: empty country code, then empty phone, then format. The format check
        // rejects only when the number fails isMobilePhoneOrFamilyPhone and is not 11 characters
        // long, so any 11-character entry gets through.
        try {
            final String strCellphone = ed_phone.getText().toString();
            String strCountryCode = country_code;
            if (StringUtil.isNull(strCountryCode)) {
                Use.showToast(BindingPhoneActivity.this, " 请选择国家区号哦~");
            } else if (StringUtil.isNull(strCellphone)) {
                Use.showToast(BindingPhoneActivity.this, " 请输入电话号码哦~");
            } else if (!StringUtil
                    .isMobilePhoneOrFamilyPhone(strCellphone)
                    && strCellphone.length() != 11) {
                Use.showToast(BindingPhoneActivity.this,
                        "您输入的手机号格式不对，请重新输入");
            } else {
                // Network is checked here before showing progress and again inside the task. The
                // task returns an empty HttpResult when the connection has dropped by then.
                if (NetWorkUtil.queryNetWork(BindingPhoneActivity.this)) {
                    // A non-numeric country code would throw here; the outer catch only prints the
                    // stack trace.
                    final int countryCode = Integer.parseInt(strCountryCode);
                    // ThreadUtil shows the progress text and hands what onExcute returns to
                    // onFinish.
                    new ThreadUtil().addTaskForActivity(
                            mContext, "正在请求验证码",
                            new ThreadUtil.ITasker() {
                                @Override
                                public Object onExcute() {
                                    if (NetWorkUtil.queryNetWork(getApplicationContext())) {
                                        return new FitnessHttpHelper()
                                                .getIdentifyingCode(mContext,
                                                        strCellphone,
                                                        countryCode);
                                    } else {
                                        return new HttpResult();
                                    }
                                }

                                @Override
                                public void onFinish(Object result) {
                                    // On success the response JSON supplies time and needpass, and
                                    // handleUIData then shows or hides the password row and starts
                                    // the countdown. Error -168 shows a retry toast. Any other
                                    // failure, 405 included, gives no feedback.
                                    HttpResult httpResult = (HttpResult) result;
                                    if (httpResult != null
                                            && httpResult.isSuccess()) {
                                        try {
                                            Use.showToast(getApplicationContext(),
                                                    "验证码发送成功，请查收！");
                                            // If parsing fails, the stack trace is printed and
                                            // time and needpass keep their earlier values, so no
                                            // countdown starts.
                                            JSONObject obj = NBSJSONObjectInstrumentation.init(
                                                    httpResult.response);
                                            time = StringUtil.getJsonInt(obj, "time");
                                            needpass = StringUtil.getJsonInt(
                                                    obj, "needpass");
                                            handleUIData();
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                    } else if (httpResult != null && httpResult.getErrorCode() == -168) {
                                        Use.showToast(getApplicationContext(),"网络不给力，请点击重试...");
                                    } else if (httpResult != null && httpResult.getErrorCode() == 405) {
                                    }
                                }
                            });
                } else {
                    Use.showToast(BindingPhoneActivity.this, "网络连接失败，请检查网络~");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 绑定手机
     */
    private void handleBindingPhone(){
        // Reads all three inputs up front; the password is read even when it is not required and
        // is sent as typed.
        final String code = ed_code.getText().toString();
        final String tellphone = ed_phone.getText().toString();
        final String password = ed_password.getText().toString();

        // The code must be non-empty and all digits.
        if (StringUtil.isNull(code)) {
            Use.showToast(mContext, "请输入手机接收到的验证码");
        }else if (!StringUtil.isDigit(code)) {
            Use.showToast(mContext, "请输入正确的验证码");
        }else{
            // A password is checked only when needpass asked for one. It must be 6 to 16
            // characters, so "abc12" (5) is rejected and a 16-character one passes.
            if(isPassword){
                if(StringUtil.isNull(password)  ){
                    Use.showToast(mContext, "请输入密码");
                    return;
                }else{
                    if(password.length() < 6 || password.length() > 16){
                        Use.showToast(mContext, "密码位数为6-16位哟~");
                        return;
                    }
                }
            }
            new ThreadUtil().addTaskForActivity(mContext,"正在绑定手机",new ThreadUtil.ITasker(){
                @Override
                public Object onExcute() {
                    // Sends phone, code, password, the needpass value from the code request and
                    // the parsed dialing code.
                    return new FitnessHttpHelper().getPostBindingIdentifyingCode(mContext, tellphone, code,password, needpass, Integer.parseInt(country_code));
                }

                @Override
                public void onFinish(Object result) {
                    HttpResult httpResult = (HttpResult) result;
                    // On failure nothing is shown and the screen stays open.
                    if (httpResult.isSuccess()) {
                        // The bound number is saved locally before the -1245 extended-operation
                        // notification and the listener run, and the screen closes last.
                        UserPrefs.getInstance(mContext).setUserBindingPhone(tellphone);
                        Use.showToast(mContext, "绑定成功");
                        ExtendOperationController.getInstance().doNotificationExtendOperation(-1245, "");
                        if(analysisNotifationListener != null){
                        	analysisNotifationListener.analysisNotifation();
						}
                        BindingPhoneActivity.this.finish();
                    }
                }
            });
        }
    }



    /**
     * 处理UI 数据
     */
    private void handleUIData(){
        try{
            // A needpass other than 0 or 1 leaves isPassword and the password row as they were.
            if(needpass == 0){
                isPassword = false;
                rl_password.setVisibility(View.GONE);
            }else if(needpass == 1){
                isPassword = true;
                rl_password.setVisibility(View.VISIBLE);
            }
            // Called only after a successful code request, so the countdown starts from the
            // server's time value.
            handleTimer();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 处理界面上的显示限制
     */
    private void handleTimer(){
        // With no wait time (0 or negative), the resend button is ready at once. Otherwise it
        // shows the seconds left and is disabled.
        if(time <= 0){
            btn_afresh.setEnabled(true);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), btn_afresh, R.drawable.btn_red_selector);
            btn_afresh.setText("获取验证码");
        }else{
            btn_afresh.setText(time + "s后重发");
            btn_afresh.setEnabled(false);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), btn_afresh, R.drawable.apk_all_brownbutton_up);

        }
        // A countdown already running is left as is. A new one lasts time*1000 ms with 1-second
        // ticks, so time=60 gives 60000 ms.
        if(mCounter == null){
            mCounter =  new ResendCountDown(time*1000, 1000);
            mCounter.start();
        }
    }

    /**
     * Ticks read and lower the shared time field instead of using millisUntilFinished, so the
     * label and the phone watcher see the same count.
     */
    class ResendCountDown extends CountDownTimer {
        public ResendCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Disables the button again if the phone watcher enabled it during the countdown.
            if(btn_afresh.isEnabled()){
                btn_afresh.setEnabled(false);
                SkinEngine.getInstance().setViewBackground(getApplicationContext(), btn_afresh, R.drawable.apk_all_brownbutton_up);
            }
            // Post-decrement shows the current value, then lowers it: with time=60 the label reads
            // "60s后重发" and time becomes 59.
            btn_afresh.setText(time-- + "s后重发");
        }
        @Override
        public void onFinish() {
            // Resets the button and sets time to 0 so the phone watcher may enable it again.
            // Clearing mCounter lets the next successful request start a new countdown.
            btn_afresh.setEnabled(true);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), btn_afresh, R.drawable.btn_red_selector);
            btn_afresh.setText("获取验证码");
            time = 0;
            mCounter = null;
        }
    }

    /**
     * Each watcher follows one pattern: blank text clears its flag and disables submit, and
     * non-blank text sets the flag and enables submit once the other required flags are set. The
     * password flag counts only when isPassword is true.
     */
    private TextWatcher tv_country_codeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For the country label; it is first filled in setlisenter and again by the picker
            // callback.
            if (s.toString().trim().length() != 0) {
                is_country_code = true;
                if(isPassword == true){
                    if (is_phone_code && is_pass_word && is_code) {
                        edit_btn_login.setEnabled(true);
                        SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_btn_login, R.drawable.btn_red_selector);
                    }
                }else{
                    if (is_phone_code && is_code) {
                        edit_btn_login.setEnabled(true);
                        SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_btn_login, R.drawable.btn_red_selector);
                    }
                }
            } else {
                is_country_code = false;
                edit_btn_login.setEnabled(false);
                SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_btn_login, R.drawable.apk_all_brownbutton_up);
            }
        }
    };

    private TextWatcher ed_phoneWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() != 0) {
                is_phone_code = true;
                if (is_country_code) {
                    // Resend is enabled here only with a country chosen and no countdown running
                    // (time == 0), so typing cannot cut a wait short.
                    if(time == 0){
                        btn_afresh.setEnabled(true);
                        SkinEngine.getInstance().setViewBackground(getApplicationContext(), btn_afresh, R.drawable.btn_red_selector);
                    }
                }
                if (isPassword == true) {
                    if (is_country_code && is_pass_word && is_code) {
                        edit_btn_login.setEnabled(true);
                        SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_btn_login, R.drawable.btn_red_selector);
                    }
                }else{
                    if (is_country_code && is_code) {
                        edit_btn_login.setEnabled(true);
                        SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_btn_login, R.drawable.btn_red_selector);
                    }
                }

            } else {
                is_phone_code = false;
                // An empty phone disables resend even outside a countdown, but its background is
                // left unchanged.
                btn_afresh.setEnabled(false);
                edit_btn_login.setEnabled(false);
                SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_btn_login, R.drawable.apk_all_brownbutton_up);
            }
        }
    };

    private TextWatcher ed_codeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For the verification code; handleBindingPhone still checks separately that it is all
            // digits.
            if (s.toString().trim().length() != 0) {
                is_code = true;
                if (isPassword == true) {
                    if (is_country_code && is_pass_word && is_phone_code) {
                        edit_btn_login.setEnabled(true);
                        SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_btn_login, R.drawable.btn_red_selector);
                    }
                }else{
                    if (is_country_code && is_phone_code) {
                        edit_btn_login.setEnabled(true);
                        SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_btn_login, R.drawable.btn_red_selector);
                    }
                }
            } else {
                is_code = false;
                edit_btn_login.setEnabled(false);
                SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_btn_login, R.drawable.apk_all_brownbutton_up);
            }
        }
    };

    private TextWatcher ed_passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() != 0) {
                is_pass_word = true;
                // This watcher does not check isPassword. The enabled state is also not recomputed
                // when needpass arrives, so handleBindingPhone checks the password again before
                // sending.
                if (is_country_code && is_code && is_phone_code) {
                    edit_btn_login.setEnabled(true);
                    SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_btn_login, R.drawable.btn_red_selector);
                }
            } else {
                is_pass_word = false;
                edit_btn_login.setEnabled(false);
                SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_btn_login, R.drawable.apk_all_brownbutton_up);

            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels and clears mTimer, if set, after the base teardown; mCounter is not cancelled
        // here.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }




    @Override
    public void onBackPressed() {
        // Cancels mTimer like onDestroy, then closes with finish() instead of the base back
        // handling.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        finish();
    }

}
