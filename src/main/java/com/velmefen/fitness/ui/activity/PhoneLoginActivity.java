/*
 * A login screen for overseas phone numbers that collects a country code, a phone number and a
 * password, then signs the user in. Three text watchers each keep one boolean flag, and the login
 * button is enabled only while all three flags are true. Tapping login checks the network and each
 * input in turn, then runs the login request through ThreadUtil. On success it resets several
 * UserPrefs account fields, stores the phone number, notifies the static listener set by
 * enterAcitivity and closes the screen.
 */
package com.velmefen.fitness.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.BindingController;
import com.velmefen.fitness.component.controller.CountryCodeController;
import com.velmefen.fitness.component.controller.FeedBackController;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.network.XiuHttpHelperV2;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.Helper;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 手机登陆
 */
public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener 
{
	/**
	 * Shared by every instance because it is static. It is set only by enterAcitivity, is read
	 * after a successful login, and stays in place until the next enterAcitivity call replaces it.
	 */
	private static RegisterActivity.onRegisterListener mListener;

	/**
	 * The listener is stored before the launch because the Intent carries no extras, so this
	 * static field is the only way the callback reaches the new screen.
	 */
	public static void enterAcitivity(Context mContext,
			RegisterActivity.onRegisterListener onRegisterListener) {
		mListener = onRegisterListener;
		Intent intent = new Intent();
		intent.setClass(mContext, PhoneLoginActivity.class);
		mContext.startActivity(intent);
	}

	private Activity mContext;
	private TextView tvTitle;
	private ImageView ivLeft;
	private TextView ivRight;
	private TextView tvSettingDot;
	private Button edit_btn_login;
	private EditText ed_phone_code;
	private EditText ed_phone_password;
	private RelativeLayout edit_rl_card;
	private TextView tv_country_code;
	/**
	 * These three flags mirror whether the country label, the phone field and the password field
	 * hold non-blank text. The login button is enabled only when all three are true.
	 */
	private boolean is_country_code = false;
	private boolean is_phone_code = false;
	private boolean is_phone_password = false;
	/**
	 * Starts as "86" to match the "中国(+86)" label set in setLisenter. It is replaced by the code
	 * returned from the country picker and sent with the login request.
	 */
	private String country_code = "86";


	
	@Override
	public int getLayoutId() {
		return R.layout.ac_phone_login;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		// intUI must run before intLogic and setLisenter, because both use the view fields that
		// intUI looks up.
		super.onCreate(savedInstanceState);
		mContext = this;
		getTitleBar().setCustomTitleBar(R.layout.cp_titlebar_login);
		intUI();
		intLogic();
		setLisenter();
	}

	private void intUI() {
		ivLeft = (ImageView) findViewById(R.id.ivLeft);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivRight = (TextView) findViewById(R.id.tvRight);
		tvSettingDot = (TextView) findViewById(R.id.tvSettingDot);
		edit_rl_card = (RelativeLayout) findViewById(R.id.edit_rl_card);
		tv_country_code = (TextView) findViewById(R.id.tv_country_code);
		ed_phone_code = (EditText)findViewById(R.id.ed_phone_code);
		ed_phone_password = (EditText)findViewById(R.id.ed_phone_password);
		edit_btn_login = (Button)findViewById(R.id.edit_btn_login);
		// The button starts disabled and only a text watcher can enable it, after all three fields
		// have been filled.
		edit_btn_login.setEnabled(false);
		//换肤
		fillResource();
	}

	@SuppressLint("ResourceAsColor")
	private void fillResource() {
		// Any exception thrown while applying skin resources is printed and ignored, so a failed
		// skin lookup does not stop the screen from being built.
		try {
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.line1), R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.line2),R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.ll_phone_login_layout),R.drawable.bottom_bg);
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.ll_content_layout),R.drawable.apk_all_spreadkuang);
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_rl_card,R.drawable.apk_all_spread_kuang_top_selector);
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), ed_phone_code,R.drawable.apk_all_white);
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), this.ed_phone_password,R.drawable.apk_all_spreadkuang_one);
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), this.edit_btn_login, R.drawable.apk_all_brownbutton_up);
			
			SkinEngine.getInstance().setViewTextColor(getApplicationContext(),tv_country_code,R.color.xiyou_black);
			SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(),tv_country_code,R.color.xiyou_brown);
			SkinEngine.getInstance().setViewTextColor(getApplicationContext(),ed_phone_code,R.color.xiyou_black);
			SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(),ed_phone_code,R.color.xiyou_brown);
			SkinEngine.getInstance().setViewTextColor(getApplicationContext(),ed_phone_password,R.color.xiyou_black);
			SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(),ed_phone_password,R.color.xiyou_brown);
			SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(), this.edit_btn_login, R.color.xiyou_white);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void intLogic() {
		tvTitle.setText("海外手机登录");
		ivRight.setText(getResources().getText(R.string.feedback_sub));
		// The red dot next to the feedback label is shown only when FeedBackController reports a
		// new reply.
		if (FeedBackController.getInstance(this.getApplicationContext())
				.hasNewReply(this)) {
			tvSettingDot.setVisibility(View.VISIBLE);
		} else {
			tvSettingDot.setVisibility(View.GONE);
		}
		
		// A Handler created on the main thread runs this 250 ms later. It focuses the phone field
		// and asks DeviceUtil to show the keyboard for it.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				ed_phone_code.requestFocus();
				DeviceUtil.showPan(PhoneLoginActivity.this,ed_phone_code);
			}
		}, 250);
	}

	public void setLisenter(){
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		edit_rl_card.setOnClickListener(this);
		edit_btn_login.setOnClickListener(this);
		ed_phone_code.addTextChangedListener(edWatcher);
		tv_country_code.addTextChangedListener(textWatcher);
		this.ed_phone_password.addTextChangedListener(ed_phone_password_Watcher);
		// The label is set after textWatcher is attached so that the watcher fires and sets
		// is_country_code to true. If it were set first, the flag would stay false and the button
		// could only be enabled after the user picked a country.
		tv_country_code.setText("中国(+86)");
	}
	
	TextWatcher textWatcher = new TextWatcher() {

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
			// Text is trimmed, so input made only of spaces counts as empty. For example, if the
			// phone and password flags are already true and the label becomes "中国(+86)", the
			// button is enabled and turns red. If the label becomes "", the button is disabled and
			// returns to brown, whatever the other flags are.
			if (s.toString().trim().length() != 0) {
				is_country_code = true;
				if(is_phone_code&&is_phone_password){
					edit_btn_login.setEnabled(true);
					SkinEngine.getInstance().setViewBackground(getApplicationContext(),
							edit_btn_login, R.drawable.btn_red_selector);
				}
			}else{
				is_country_code = false;
				edit_btn_login.setEnabled(false);
				SkinEngine.getInstance().setViewBackground(getApplicationContext(),
						edit_btn_login, R.drawable.apk_all_brownbutton_up);
			}
		}

	};
	TextWatcher ed_phone_password_Watcher = new TextWatcher() {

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
			// This follows the same rule for the password field. The button turns on only when the
			// phone and country flags are also true.
			if (s.toString().trim().length() != 0) {
				is_phone_password = true;
				if(is_phone_code&&is_country_code){
					edit_btn_login.setEnabled(true);
					SkinEngine.getInstance().setViewBackground(getApplicationContext(),
							edit_btn_login, R.drawable.btn_red_selector);
				}
			}else{
				is_phone_password = false;
				edit_btn_login.setEnabled(false);
				SkinEngine.getInstance().setViewBackground(getApplicationContext(),
						edit_btn_login, R.drawable.apk_all_brownbutton_up);
			}
		}

	};
	TextWatcher edWatcher = new TextWatcher() {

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
			// This follows the same rule for the phone field. Clearing it disables the button even
			// when the other two fields are filled.
			if (s.toString().trim().length() != 0) {
				is_phone_code = true;
				if(is_country_code&&is_phone_password){
					edit_btn_login.setEnabled(true);
					SkinEngine.getInstance().setViewBackground(getApplicationContext(),
							edit_btn_login, R.drawable.btn_red_selector);
				}
			}else{
				is_phone_code = false;
				edit_btn_login.setEnabled(false);
				SkinEngine.getInstance().setViewBackground(getApplicationContext(),
						edit_btn_login, R.drawable.apk_all_brownbutton_up);
			}
		}

	};
	

	@Override
	public void onClick(View v) {
		// The click is reported to the NBSEventTrace instrumentation before it is handled.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.tvRight:
			Helper.doIntent(mContext, FeedBackActivity.class);
			break;
		case R.id.edit_rl_card:
			CountryCodeActivity.enterActivity(mContext, new CountryCodeController.OnCountryCodeListener() {
				@Override
				public void OnCountryCodeFinish(String country, String code) {
					//展示
					tv_country_code.setText(country+"(+"+code+")");
					country_code = code;
					String strCellphone =ed_phone_code.getText().toString();
					// The keyboard is opened through BindingController only when no phone number
					// has been entered yet.
					if(StringUtil.isNull(strCellphone)){
						BindingController.getInstance(mContext).openKeyboard();
					}
				}
			});
			break;
		case R.id.edit_btn_login:
			loadLoginPhone();
			break;
		}
	}

	/**手机登录*/
	private void loadLoginPhone() {
		try {
			// The values are copied into final locals so the background task uses a fixed
			// snapshot, even if the fields change while the request runs.
			final String strCellphone = ed_phone_code.getText().toString();
			final String strCellphonePassword = ed_phone_password.getText().toString();
			final String strCountryCode = country_code;

			// Checks stop at the first failure, in this order: network, country code, empty phone,
			// phone format, empty password. Each failure shows a toast, and no request is made.
			if (!NetWorkUtil.queryNetWork(this)) {
				Use.showToast(this, "网络连接失败，请检查网络设置");
			} else {
				if (StringUtil.isNull(strCountryCode)) {
					Use.showToast(this, " 请选择国家区号哦~");
				}else if (StringUtil.isNull(strCellphone)) {
					Use.showToast(this, " 请输入手机号码哦~");
				} else {
					if (!StringUtil.isMobilePhoneOrFamilyPhone(strCellphone)) {
						Use.showToast(this, "您输入的手机号格式不对，请重新输入");
					} else {
						if (StringUtil.isNull(strCellphonePassword)) {
							Use.showToast(this, "请输入密码~");
						} else {
							// The ThreadUtil task calls onExcute to perform the request and passes
							// its return value to onFinish. The text "正在登录" is given to
							// addTaskForActivity with the task.
							new ThreadUtil().addTaskForActivity(mContext,
									"正在登录",new ThreadUtil.ITasker() {
										@Override
										public Object onExcute() {
											XiuHttpHelperV2 httpHelper = new XiuHttpHelperV2();
											// The request includes whether UserController says the
											// user has logged in before, along with the phone
											// number, password and country code.
											HttpResult httpResult = httpHelper.phoneLoginCheck(UserController.getInstance().isLoginBefore(mContext),
													PhoneLoginActivity.this,
													strCellphone, strCellphonePassword,strCountryCode);
											return httpResult;
										}

										@Override
										public void onFinish(Object result) {
											// This cast relies on onExcute always returning an
											// HttpResult.
											HttpResult httpResult = (HttpResult) result;
											if (httpResult.isSuccess()) {
												// On success the QQ and Sina user names are set to
												// empty and the account name to null, and the phone
												// number is saved as the current user's phone.
												UserPrefs.getInstance(mContext).setQQUserName("");
												UserPrefs.getInstance(mContext).setSinaUserName("");
												Use.showToast(mContext,"登录成功");
												UserPrefs.getInstance(getApplicationContext()).setXiuAccountName(null);
												UserPrefs.getInstance(getApplicationContext()).setUserPhone(strCellphone);
												// The null check covers the case where the screen
												// was opened without enterAcitivity, so no listener
												// was set.
												if(mListener != null){
												    mListener.onSuccess();
												}
												finish();
											} else {
												// On failure the server's error message is shown and
												// the screen stays open, so the user can try again.
												Use.showToast(mContext, httpResult.getErrorMessage());
											}
										}
									});
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception during validation or task setup is only printed, so the user sees no
			// message.
			e.printStackTrace();
		}
	}


	
}
