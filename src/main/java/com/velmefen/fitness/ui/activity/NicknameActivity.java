/*
 * Screen for editing the user's nickname, plus a static save routine that other activities can
 * call. Callers pass the current name, the promotion flag and an optional finish listener through
 * enterActivity, which stores them in static fields before starting the activity; onCreate then
 * reads them. The save button hands the text to handleSaveNickname. That routine validates the
 * name, checks the network and shows a progress dialog. It then syncs the name to the server,
 * stores it locally and finishes the activity on success, or clears the circle nickname and shows
 * the error on failure.
 */
package com.velmefen.fitness.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.SynchroController;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.listener.CallListenerController;
import com.velmefen.fitness.core.FitnessApplication;
import com.velmefen.fitness.persistence.DataSaveHelper;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.persistence.model.UserModel;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.listener.OnActivityListener;
import com.velmefen.seeyou.util.Helper;
import com.velmefen.seeyou.util.HttpConfigures;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.PhoneProgressDialog;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 填写昵称
 * 
 */
public class NicknameActivity extends BaseActivity {
	private EditText editNickname;
	private Button btnSave;
	private TextView tvPromotion;
	/**
	 * These statics carry the launch arguments, because enterActivity sets them just before
	 * starting the activity and onCreate reads them later; launching another instance overwrites
	 * them.
	 */
	public static String strNickname;
	public static boolean bShowPromotion;// 是否需要显示推广语
	public static OnActivityListener mActivityListner = null;
	private static final String FILTER[] = { "管理员", "柚妈", "她她圈", FitnessApplication.getContext().getResources().getString(R.string.app_name), "小贴士", "大姨吗" };

	/**
	 * 跳转到我的昵称界面
	 */
	public static void enterActivity(Context mContext, String name, boolean bShowPromotion) {
		strNickname = name;
		NicknameActivity.bShowPromotion = bShowPromotion;
		Helper.doIntent(mContext, NicknameActivity.class);

	}

	public static void enterActivity(Context mContext, String name, boolean bShowPromotion, OnActivityListener activityListner) {
		mActivityListner = activityListner;
		strNickname = name;
		NicknameActivity.bShowPromotion = bShowPromotion;
		Helper.doIntent(mContext, NicknameActivity.class);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The listener is static, so it is told about the finish each time any instance of this
		// screen is destroyed, for as long as it stays set.
		if(mActivityListner != null){
			mActivityListner.OnActivityFinish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: initUI assigns editNickname, btnSave and tvPromotion, which fillResource
		// and initLogic then use.
		initUI();
		fillResource();
		initLogic();
	}

	@SuppressLint("ResourceAsColor")
	// 设置其它主题的资源
	private void fillResource() {
		// Any failure while applying the skin is only printed, so a skin problem cannot stop
		// onCreate from finishing.
		try {
			SkinEngine.getInstance().setViewBackground(getApplicationContext(),
					findViewById(R.id.root_view_nick), R.color.backgroup_color);
			SkinEngine.getInstance().setViewBackground(getApplicationContext(), editNickname,
					R.drawable.apk_all_inputbg);

			SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
					(TextView) findViewById(R.id.notice), R.color.xiyou_black);
			SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
					editNickname, R.color.xiyou_black);
			SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(),
					editNickname, R.color.xiyou_gray);

			SkinEngine.getInstance().setViewBackground(getApplicationContext(),
					findViewById(R.id.btnSave), R.drawable.btn_red_selector);
			SkinEngine.getInstance().setViewTextColor(getApplicationContext(), btnSave,
					R.color.xiyou_white);
			SkinEngine.getInstance().setViewTextColor(getApplicationContext(), tvPromotion,
					R.color.xiyou_brown);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getLayoutId() {
		return R.layout.ac_nickname;
	}

	/**
	 * 初始化UI
	 */
	public void initUI() {
		getTitleBar().setTitle(R.string.my_nickname);

		editNickname = (EditText) findViewById(R.id.editNickname);
		btnSave = (Button) findViewById(R.id.btnSave);
		tvPromotion = (TextView) findViewById(R.id.tvPromotion);
		if (!bShowPromotion) {
			tvPromotion.setVisibility(View.GONE);
		}
		setListener();
	}

	/**
	 * 初始化监听器
	 */
	private void setListener() {
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				String nickNamePost = editNickname.getText().toString();
				// Comparing with the launch name means an unchanged name, for example "abc" saved
				// as "abc", is not flagged here; handleSaveNickname still sets the flag once
				// validation and the network check pass.
				if (null != nickNamePost && !nickNamePost.equals(strNickname)) {

					// 昵称和上次设置的不相同，标记昵称需要同步到服务器
					DataSaveHelper.getInstance(getApplicationContext())
							.setUserProfileChange(true);
				}
				handleSaveNickname(NicknameActivity.this, nickNamePost);
			}
		});
	}
	
	private void initLogic(){
		// Guarded with isEmpty so a null or empty launch name leaves the field blank; setSelection
		// then puts the cursor after the last character.
		if(!TextUtils.isEmpty(strNickname)){
			editNickname.setText(strNickname);
			editNickname.setSelection(strNickname.length());
		}
	}

	/**
	 * Static so that it can run from any Activity; mActivity supplies the context for toasts and
	 * the dialog, and it is the activity finished on success.
	 */
	public static void handleSaveNickname(final Activity mActivity, final String nickNamePost) {
		try {
			// When checkNickName returns false nothing more happens here, so any message to the
			// user has to come from that check.
			if (UserController.getInstance().checkNickName(mActivity, nickNamePost)) {
				// 检查网络是否断开
				if (!NetWorkUtil.queryNetWork(mActivity)) {
					Use.showToast(mActivity, "网络连接失败，请检查网络设置");
				} else {
					// The circle nickname is set before the request, and onSyncFail sets it back
					// to an empty string.
					UserController.getInstance().setCircleNickName(mActivity, nickNamePost);
					final PhoneProgressDialog mDialog = new PhoneProgressDialog();
					PhoneProgressDialog.showRoundDialog(mActivity, "正在保存昵称",
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
								}
							});
					DataSaveHelper.getInstance(mActivity).setUserProfileChange(true);

					// METHOD_SYNC_USER is taken off this list for the duration of the sync and put
					// back in both callbacks, so the list ends up the same whichever way the sync
					// ends.
					UserController.getInstance().removeNotToastUrlFromList(
							HttpConfigures.METHOD_SYNC_USER);
					// 同步到服务器
					UserModel userModel = new UserModel();
					userModel.nickName = nickNamePost;
					SynchroController syncUserDataController = new SynchroController(mActivity);
					syncUserDataController.SyncUserConfig2Server(mActivity.getApplicationContext(),
							nickNamePost, new SynchroController.ISyncListener() {

								@Override
								public void onSyncSuccess() {
									UserController.getInstance().addToNotToastUrlToList(
											HttpConfigures.METHOD_SYNC_USER);

									Use.showToast(mActivity, "设置成功~");
									// On success the name is written both to UserPrefs and through
									// UtilSaver, and only then are listeners notified and the
									// screen closed.
									UserPrefs.getInstance(mActivity)
											.setUserNickName(nickNamePost);

									UtilSaver.saveUserCircleNickName(
											mActivity.getApplicationContext(), nickNamePost);

									CallListenerController.getInstance().doListener(
											-253, null);
									if (null != mDialog) {
                                        PhoneProgressDialog.dismissDialog();
									}
									mActivity.finish();
								}

								@Override
								public void onSyncFail(final String strValue) {
									// 同步到服务器失败
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											UserController.getInstance().addToNotToastUrlToList(
													HttpConfigures.METHOD_SYNC_USER);
											if (null != mDialog) {
                                                PhoneProgressDialog.dismissDialog();
											}
											UserController.getInstance().setCircleNickName(mActivity,
													"");
											Use.showToast(mActivity, strValue);
										}
									});
								}
							});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
