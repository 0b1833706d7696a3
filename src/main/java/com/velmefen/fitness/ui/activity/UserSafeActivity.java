/*
 * Shows the account-security screen: the signed-in account name, a password row and binding icons
 * for QQ, Weibo and phone. onCreate runs initUI to find views and register clicks, then
 * fillResource to apply skins, then initLogic, which loads UserPrefs into mSaver, fills the
 * account block and requests binding info. The order matters because each later step writes to
 * views or reads mSaver set by an earlier one. Taps route through onClick to login, account
 * binding or password change. The binding screen's callback re-runs handleUserBinding to refresh
 * the icons.
 */
package com.velmefen.fitness.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.AnalysisController;
import com.velmefen.fitness.component.controller.BindingController;
import com.velmefen.fitness.component.listener.BaseLoginListener;
import com.velmefen.fitness.component.listener.IPasswordListener;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.persistence.model.UserModel;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.openapi.Token;
import com.quavolix.eco.util.EventsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class UserSafeActivity extends BaseActivity implements View.OnClickListener {

	private UserPrefs mSaver;
	private RelativeLayout edit_rl_password;
	private TextView mAccoutNameView;
	private TextView mPasswordView;
	private RelativeLayout edit_rl_bing;
	private ImageView iv_QQ;
	private ImageView iv_sina;
	private ImageView iv_telephone;
	private View mLoginMessageContainerView;
	private Activity mActivity;
	private String mAccountName;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from any Context, not only from an
	 * activity.
	 */
	public static void enterActivity(Context pContext) {
		Intent mIntent = new Intent();
		mIntent.setClass(pContext, UserSafeActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		pContext.startActivity(mIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		initUI();
		fillResource();
		initLogic();
	}

	/**
	 * All skin calls share one try block. An exception from any of them, such as a failed cast,
	 * skips every call after it, though the screen still opens. This method reads
	 * mLoginMessageContainerView, so it must follow initUI.
	 */
	@SuppressLint("ResourceAsColor")
	private void fillResource() {
		try {
			SkinEngine
					.getInstance()
					.setViewBackground(
							getApplicationContext(),
							findViewById(R.id.root_view_safe),
							R.color.backgroup_color);
			
			SkinEngine
			.getInstance()
			.setViewBackground(getApplicationContext(),
					mLoginMessageContainerView,
					R.drawable.apk_all_spreadkuang);
			
			SkinEngine
			.getInstance()
			.setViewTextColor(
					getApplicationContext(),
					(TextView)findViewById(R.id.bind_acount),
					R.color.textview_color);
			SkinEngine
			.getInstance()
			.setViewTextColor(
					getApplicationContext(),
					(TextView)findViewById(R.id.my_acount),
					R.color.textview_color);
			SkinEngine
			.getInstance()
			.setViewTextColor(
					getApplicationContext(),
					(TextView)findViewById(R.id.edit_et_account),
					R.color.xiyou_pink);
			SkinEngine
			.getInstance()
			.setViewTextColorHint(
					getApplicationContext(),
					(TextView)findViewById(R.id.edit_et_account),
					R.color.xiyou_hint);
			SkinEngine
			.getInstance()
			.setViewTextColor(
					getApplicationContext(),
					(TextView)findViewById(R.id.password),
					R.color.textview_color);
			SkinEngine
			.getInstance()
			.setViewTextColor(
					getApplicationContext(),
					(TextView)findViewById(R.id.edit_et_password),
					R.color.xiyou_pink);
			SkinEngine
			.getInstance()
			.setViewTextColorHint(
					getApplicationContext(),
					(TextView)findViewById(R.id.edit_et_password),
					R.color.xiyou_hint);
			
			
			
			SkinEngine
					.getInstance()
					.setViewImageDrawable(
							getApplicationContext(),
							(ImageView)findViewById(R.id.iv_rightarrow),R.drawable.apk_all_rightarrow);
			SkinEngine
			.getInstance()
			.setViewImageDrawable(
					getApplicationContext(),
					(ImageView)findViewById(R.id.right_2),R.drawable.apk_all_rightarrow);
			
			SkinEngine
			.getInstance()
			.setViewBackground(
					getApplicationContext(),
					findViewById(R.id.line),
					R.drawable.apk_all_lineone);
			SkinEngine
			.getInstance()
			.setViewBackground(
					getApplicationContext(),
					findViewById(R.id.line1),
					R.drawable.apk_all_lineone);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_user_safe;
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	private void initUI() {
		getTitleBar().setTitle(R.string.user_safe);
		edit_rl_bing = (RelativeLayout) findViewById(R.id.edit_rl_bing);

		iv_QQ = (ImageView) findViewById(R.id.iv_QQ);
		iv_sina = (ImageView) findViewById(R.id.iv_sina);
		iv_telephone = (ImageView) findViewById(R.id.iv_telephone);

		mLoginMessageContainerView = findViewById(R.id.edit_user_container);
		edit_rl_password = (RelativeLayout) findViewById(R.id.edit_rl_password);
		mAccoutNameView = (TextView) findViewById(R.id.edit_et_account);
		mPasswordView = (TextView) findViewById(R.id.edit_et_password);
		setListener();
	}

	private void setListener() {
		edit_rl_bing.setOnClickListener(this);
		edit_rl_password.setOnClickListener(this);
		findViewById(R.id.edit_rl_account).setOnClickListener(this);
	}

	/**
	 * mSaver must be assigned before seeyouAndThreeLogin, which reads it for the third-party
	 * names. An exception is printed, and the views keep whatever was already set.
	 */
	private void initLogic() {
		try {
			mSaver = UserPrefs.getInstance(getApplicationContext());

			// 设置seeyoua和第三方登录
			seeyouAndThreeLogin();

			// 设置绑定有没有
			BindingController.getInstance(mActivity).getUserBindingInfo(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills the account block from saved login state. If the account name is non-empty, the
	 * password row is shown with a prompt to change the password. If it is empty, the password row
	 * is hidden and the label comes from the first non-empty value among the Sina name, the QQ
	 * name and the user phone. The phone case shows the binding phone and makes the password row
	 * visible again. If none is set, a generic third-party label is used. A logged-out user sees
	 * no account block. Binding icons are refreshed in every case that does not throw.
	 */
	public void seeyouAndThreeLogin() {
		try {
			if (isUserLogin()) {
				// 如果用户是登录的
				mAccountName = UserPrefs.getInstance(getApplicationContext())
						.getXiuAccountName();
				if (StringUtil.isNull(mAccountName)) {
					edit_rl_password.setVisibility(View.GONE);
					if (!StringUtil.isNull(mSaver.getSinaUserName())) {
						mAccoutNameView.setText("微博账号登录");
					} else if (!StringUtil.isNull(mSaver.getQQUserName())) {
						mAccoutNameView.setText("QQ账号登录");
					} else if (!StringUtil.isNull(mSaver.getUserPhone())) {
						edit_rl_password.setVisibility(View.VISIBLE);
						mAccoutNameView.setText(mSaver.getUserBindingPhone());
					} else {
						mAccoutNameView.setText("第三方账号登录");
					}

				} else {
					edit_rl_password.setVisibility(View.VISIBLE);
					mPasswordView.setText("点击修改密码");
					mAccoutNameView.setText(mAccountName);
				}
			} else {
				mLoginMessageContainerView.setVisibility(View.GONE);
			}
			// 处理绑定
			handleUserBinding();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 处理绑定平台 */
	private void handleUserBinding() {
		// QQ绑定
		Token mToken_QQ = new Token(mActivity, 1);
		// This runs again after the binding screen's callback, so each icon is set to both states
		// explicitly: the up drawable for a non-empty token and the plain one otherwise.
		if (!StringUtil.isNull(mToken_QQ.getToken())) {
			iv_QQ.setBackgroundResource(R.drawable.apk_data_qq_up);
		} else {
			iv_QQ.setBackgroundResource(R.drawable.apk_data_qq);
		}

		// 微博绑定
		Token mToken_SINA = new Token(mActivity, 2);
		if (!StringUtil.isNull(mToken_SINA.getToken())) {
			iv_sina.setBackgroundResource(R.drawable.apk_data_sina_up);
		} else {
			iv_sina.setBackgroundResource(R.drawable.apk_data_sina);
		}
		// 手机绑定
		bindingPhone();
	}

	/** 处理手机颜色 */
	public void bindingPhone() {
		// Reads UserPrefs directly rather than mSaver, so it does not depend on initLogic having
		// run first.
		String phone = UserPrefs.getInstance(mActivity).getUserBindingPhone();
		if (!StringUtil.isNull(phone)) {
			iv_telephone.setBackgroundResource(R.drawable.apk_data_telephone_up);
		} else {
			iv_telephone.setBackgroundResource(R.drawable.apk_data_telephone);
		}
	}

	/**
	 * A new UserModel is built on each call, so the result reflects login state at the time of the
	 * tap, not at onCreate.
	 */
	private boolean isUserLogin() {
		return new UserModel(getApplicationContext()).isLogin(getApplicationContext());
	}

	/**
	 * Passes true and a listener whose callbacks are all empty, so nothing on this screen is
	 * refreshed after a login started here.
	 */
	private void handleLogin() {
		LoginActivity.enterAcitivity(UserSafeActivity.this, true,
				new BaseLoginListener() {

					@Override
					public void onSwitchAccount(Activity activity, String token) {
					}

					@Override
					public void onRegister() {

					}

					@Override
					public void onLoginFailed(Activity activity) {

					}

					@Override
					public void onLoginSuccess(Activity activity) {

					}

					@Override
					public void onCancle() {
					}
				});

	}

	@Override
	public void onClick(View v) {
	     NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {

		// The account row acts only for a logged-out user. When the user is logged in, a tap does
		// nothing.
		case R.id.edit_rl_account:
			//如果没有登录
			if (!isUserLogin()) {
				handleLogin();
			}
			break;
		case R.id.edit_rl_bing:
			// The event is counted first, then binding opens with false. Its notification callback
			// redraws the QQ, Weibo and phone icons.
			EventsUtils.getInstance().countEvent(getApplicationContext(),"wdzl-zhbd",-334, null );
			//账号绑定
			BindingActivity
					.enterActivity(
							mActivity,
							false,
							new AnalysisController.AnalysisNotifationListener() {

								@Override
								public void analysisNotifation() {
									
									handleUserBinding();
								}
							});
			break;
		case R.id.edit_rl_password:
			// The event is counted even for a logged-out user, who is sent to login instead. The
			// password-change listener ignores every outcome.
			EventsUtils.getInstance().countEvent(getApplicationContext(),"zhaq-mm",-334, null );
			if (isUserLogin()) {
				ModifyPswdActivity.enterAcitivity(this,
						new IPasswordListener() {

							@Override
							public void onGetSuccess(String result) {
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
			} else {
				handleLogin();
			}
			break;
		}
	}

}
