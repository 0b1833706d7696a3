/*
 * Shows four recovery paths (password by phone, password by email, forgotten account, locally
 * saved accounts) and routes each row tap to the matching activity. Callers open it through
 * toRetrievePswdIntent, which stores a re-login listener in a static field. The phone and email
 * callbacks fire that listener and close this screen once recovery succeeds. onCreate sets the
 * title and binds the rows in init before it calls fillResources, because fillResources reads the
 * row fields that init assigns.
 */
package com.velmefen.fitness.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.listener.IPasswordListener;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class RetrievePswdActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Static so the listener given to toRetrievePswdIntent outlives the Intent hop into the new
	 * instance. Each call overwrites it, so an instance opened any other way sees whatever was
	 * stored last, or null.
	 */
	private static LoginActivity.onReLoginListener onReLoginListener;

	private RelativeLayout rlPwsdForPhone;
	private RelativeLayout rlPwsdForEmail;
	private RelativeLayout rlNickName;
	private RelativeLayout rlLookAccount;
	private String TAG = "RetrievePswdActivity";

	/**
	 * The listener is stored before the activity starts so the new instance can read it when a
	 * callback fires. No flags are added, so mContext must be able to start an activity without
	 * FLAG_ACTIVITY_NEW_TASK, as an Activity can.
	 */
	public static void toRetrievePswdIntent(Context mContext,
			LoginActivity.onReLoginListener listener) {
		onReLoginListener = listener;
		Intent intent = new Intent(mContext, RetrievePswdActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBar().setTitle(R.string.retrieve_account_pswd);
		init();
		fillResources();
	}

	@Override
	public int getLayoutId() {
		return R.layout.ac_retrieve_psw;
	}

	/**
	 * The casts assume each id resolves to a RelativeLayout in ac_retrieve_psw. All four rows
	 * share this activity as their click handler, so onClick tells them apart by view id.
	 */
	private void init() {
		rlPwsdForPhone = (RelativeLayout) findViewById(R.id.rlRePhone);
		rlPwsdForEmail = (RelativeLayout) findViewById(R.id.rlReEmail);
		rlNickName = (RelativeLayout) findViewById(R.id.rlReAccount);
		rlLookAccount = (RelativeLayout) findViewById(R.id.rlLookAccount);

		rlPwsdForPhone.setOnClickListener(this);
		rlPwsdForEmail.setOnClickListener(this);
		rlNickName.setOnClickListener(this);
		rlLookAccount.setOnClickListener(this);
	}

	/**
	 * Through SkinEngine, the four rows get the white selector, their arrow images get the
	 * right-arrow drawable and the separators line through line4 get the line drawable. The row
	 * fields are passed directly, so this must run after init.
	 */
	public void fillResources() {
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				findViewById(R.id.llContent), R.drawable.bottom_bg);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				rlPwsdForPhone, R.drawable.apk_all_white_selector);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				findViewById(R.id.imgPhoneRe), R.drawable.apk_all_rightarrow);

		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				rlPwsdForEmail, R.drawable.apk_all_white_selector);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				findViewById(R.id.imgEmRe), R.drawable.apk_all_rightarrow);

		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				rlNickName, R.drawable.apk_all_white_selector);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				findViewById(R.id.imgReAcc), R.drawable.apk_all_rightarrow);

		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				rlLookAccount, R.drawable.apk_all_white_selector);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				findViewById(R.id.imgLookAccount), R.drawable.apk_all_rightarrow);

		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				findViewById(R.id.line), R.drawable.apk_all_lineone);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				findViewById(R.id.line0), R.drawable.apk_all_lineone);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				findViewById(R.id.line1), R.drawable.apk_all_lineone);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				findViewById(R.id.line2), R.drawable.apk_all_lineone);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				findViewById(R.id.line3), R.drawable.apk_all_lineone);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				findViewById(R.id.line4), R.drawable.apk_all_lineone);

		SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
				(TextView) findViewById(R.id.tvRePswd), R.color.xiyou_gray);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
				(TextView) findViewById(R.id.tvPhoneRe), R.color.xiyou_black);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
				(TextView) findViewById(R.id.tvEmRe), R.color.xiyou_black);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
				(TextView) findViewById(R.id.tvReAccount), R.color.xiyou_gray);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
				(TextView) findViewById(R.id.tvReAcc), R.color.xiyou_black);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
				(TextView) findViewById(R.id.tvLookAccount), R.color.xiyou_black);
	}

	@Override
	public void onClick(View v) {
	     // The click is reported to the tracing agent before dispatch by id. Ids that are not
	     // listed match no case, and nothing happens.
	     NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.rlRePhone:// 手机找回
			// Only a successful result matters here: it triggers re-login if a listener was
			// stored, then closes this menu. Modify, failure and cancel are ignored, so the menu
			// stays open.
			PhoneFindPassWordActivity.enterActivity(this,
					new IPasswordListener() {

						@Override
						public void onGetSuccess(String result) {
							if (onReLoginListener != null)
								onReLoginListener.onReLogin();
							finish();
						}

						@Override
						public void onModifySuccess(String result) {
						}

						@Override
						public void onFailed() {
						}

						@Override
						public void onCancle() {
						}
					});

			break;
		case R.id.rlReEmail:// 邮箱找回
			ForgetPswdActivity.enterActivity(this,
					new IPasswordListener() {

						@Override
						public void onGetSuccess(String result) {
							// The result string goes to saveUserInfo together with the
							// isLoginBefore flag, false and -1. Only a return of 200 counts as
							// saved, which triggers re-login and closes the screen. Any other
							// value keeps the screen open and shows a failure toast.
							Use.trace(TAG, "保存用户资料");
							if (UserController
									.getInstance()
									.saveUserInfo(
											UserController.getInstance()
													.isLoginBefore(RetrievePswdActivity.this),
											false, RetrievePswdActivity.this,
											result, -1) == 200) {
								if (onReLoginListener != null)
									onReLoginListener.onReLogin();
								finish();
							} else {
								Use.showToast(RetrievePswdActivity.this,
										"保存用户资料失败");
							}
						}

						@Override
						public void onModifySuccess(String result) {
						}

						@Override
						public void onFailed() {
						}

						@Override
						public void onCancle() {
						}
					});
			break;
		// These two open without a callback, so this screen stays beneath them.
		case R.id.rlReAccount:// 忘记账号
			RetrieveAccountActivity.enterActivity(this);
			break;
		case R.id.rlLookAccount:// 查看已登陆帐号
			LocalAccountActivity.enterActivity(this);
			break;
		}
	}

}
