/*
 * Starts password recovery by phone: the user picks a country code in CountryCodeActivity and
 * types a number. Two TextWatchers keep the submit button enabled only while both fields hold
 * text. Submitting validates the input, requests a code through FitnessHttpHelper on a background
 * task, and opens RegisterPhoneCodeActivity with the "time" value from the response. When that
 * screen calls back, the static listener set by enterActivity is notified and this activity
 * finishes.
 */
package com.velmefen.fitness.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.BindingController;
import com.velmefen.fitness.component.controller.CountryCodeController;
import com.velmefen.fitness.component.listener.IPasswordListener;
import com.velmefen.fitness.component.network.FitnessHttpHelper;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.listener.OnCallBackListener;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;

/**
 * 手机找回密码 界面
 **/
public class PhoneFindPassWordActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_msg;
	private Button edit_btn_login;
	private TextView tv_country_code;
	private EditText ed_phone_code;
	private RelativeLayout edit_rl_card;
	/**
	 * Each flag records whether its field holds non-blank text; the button is enabled only when
	 * both are true.
	 */
	private boolean is_country_code = false;
	private boolean is_phone_code = false;
	/**
	 * Holds the digits only, later parsed with Integer.parseInt; the picker callback replaces it.
	 */
	private String country_code = "86";
	/**
	 * Static, so a later enterActivity call replaces the listener for every instance; it stays
	 * null if the activity is started another way.
	 */
	private static IPasswordListener mListener;
	private Activity mContext;

	@Override
	public int getLayoutId() {
		return R.layout.ac_revive_pwd;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		getTitleBar().setTitle("找回密码");
		initUI();
		initLogic();
		setLisenter();
	}

	public void initUI() {
		tv_msg = (TextView)findViewById(R.id.tv_msg);
		edit_rl_card = (RelativeLayout)findViewById(R.id.edit_rl_card);
		ed_phone_code = (EditText)findViewById(R.id.ed_phone_code);
		tv_country_code = (TextView)findViewById(R.id.tv_country_code);
		edit_btn_login = (Button)findViewById(R.id.edit_btn_login);
		tv_msg.setText("请输入您注册或绑定的手机号");
		// Stays disabled until both watchers have seen text.
		edit_btn_login.setEnabled(false);
		fillResource();
	}

	private void fillResource() {
		// Any skin failure is printed and swallowed, so the screen still opens with its layout
		// defaults.
		try {
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.line1), R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.ll_find_user_password), R.drawable.bottom_bg);
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), findViewById(R.id.ll_content_layout), R.drawable.apk_all_spreadkuang);
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_rl_card, R.drawable.apk_all_spread_kuang_top_selector);
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), ed_phone_code, R.drawable.apk_all_spreadkuang_one);
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), edit_btn_login, R.drawable.apk_all_brownbutton_up);

			SkinEngine.getInstance().setViewTextColor(getApplicationContext(), tv_country_code, R.color.xiyou_black);
			SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(), tv_country_code, R.color.xiyou_brown);

			SkinEngine.getInstance().setViewTextColor(getApplicationContext(), ed_phone_code, R.color.xiyou_black);
			SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(), ed_phone_code, R.color.xiyou_brown);

			SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(), edit_btn_login, R.color.xiyou_white);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initLogic() {
		BindingController.getInstance(mContext).openKeyboard();
	}

	public void setLisenter() {
		edit_rl_card.setOnClickListener(this);
		edit_btn_login.setOnClickListener(this);
		ed_phone_code.addTextChangedListener(edWatcher);
		tv_country_code.addTextChangedListener(textWatcher);

		// Set after textWatcher is attached, so it fires at once and sets is_country_code to true;
		// from then on only the phone field gates the button.
		tv_country_code.setText("中国(+86)");
	}
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Blank or whitespace-only text disables the button and restores the brown background;
			// text enables it only if the phone flag is set too.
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
	TextWatcher edWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: the country label is already set, so typing "1" makes is_phone_code true
			// and enables the button with btn_red_selector; clearing it disables the button again.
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

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.edit_rl_card: {
				// The picker result updates both the label and country_code; the keyboard reopens
				// only if no number has been typed yet.
				CountryCodeActivity.enterActivity(mContext, new CountryCodeController.OnCountryCodeListener() {
					@Override
					public void OnCountryCodeFinish(String country, String code) {
						// For example, a country name with code "44" gives the label "name(+44)".
						tv_country_code.setText(country + "(+" + code + ")");
						country_code = code;
						String strCellphone = ed_phone_code.getText().toString();
						if (StringUtil.isNull(strCellphone)){
							BindingController.getInstance(mContext).openKeyboard();
						}
					}
				});
			}
			break;

			case R.id.edit_btn_login:
				loadRegisterPhone();
				break;
		}
	}
	/**
	 * 请求找回密码验证码
	 */
	private void loadRegisterPhone() {
		try {
			final String strCellphone = ed_phone_code.getText().toString();
			final String strCountryCode = country_code;
			// Checks run in order and the first failure shows its toast and stops; the phone text
			// is used untrimmed.
			if (!NetWorkUtil.queryNetWork(this)) {
				Use.showToast(this, "网络连接失败，请检查网络设置");
			} else if (StringUtil.isNull(strCountryCode)) {
				Use.showToast(this, " 请选择国家区号哦~");
			} else if (StringUtil.isNull(strCellphone)) {
				Use.showToast(this, " 请输入手机号码哦~");
			} else if (!StringUtil.isMobilePhoneOrFamilyPhone(strCellphone)) {
				Use.showToast(this, "您输入的手机号格式不对，请重新输入");
			} else {
				// A non-numeric code would throw here; the outer catch prints it, so no request is
				// sent.
				final int nCountryCode = Integer.parseInt(strCountryCode);
				new ThreadUtil().addTaskForActivity(mContext, "正在请求验证码", new ThreadUtil.ITasker() {
					@Override
					public Object onExcute() {

						FitnessHttpHelper fitnessHttpHelper = new FitnessHttpHelper();
						return fitnessHttpHelper.getFindPasswordIdentifyingCode(mContext, strCellphone, nCountryCode);
					}

					@Override
					public void onFinish(Object result) {
						HttpResult httpResult = (HttpResult) result;
						// An unsuccessful result ends here with no further action.
						if (httpResult.isSuccess()) {
							try {
								// Reads the integer "time" field from the response body; a
								// JSONException is printed and the next screen is not opened.
								int out_time = StringUtil.getJsonInt(NBSJSONObjectInstrumentation.init(httpResult.response), "time");
								RegisterPhoneCodeActivity.enterActivity(mContext, strCellphone, out_time, nCountryCode, 1, new OnCallBackListener() {
									@Override
									public void OnCallBack(Object obj) {
										// The listener is optional, but the activity finishes
										// whenever the code screen calls back.
										if (mListener != null) {
											mListener.onGetSuccess("");
										}
										finish();
									}
								});
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void enterActivity(Activity mActivity, IPasswordListener iPasswordListener) {
		// Stored before startActivity so the new instance's callback sees this listener.
		mListener = iPasswordListener;
		Intent intent = new Intent();
		intent.setClass(mActivity, PhoneFindPassWordActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is added to every launch from this helper.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(intent);
	}
}
