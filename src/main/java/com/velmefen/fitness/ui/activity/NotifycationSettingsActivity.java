/*
 * Screen with two switches, one for notifications and one for do-not-disturb, each backed by a
 * flag in NotifySettingController. initUI first sets each switch from the stored flag and only
 * afterwards attaches the listeners, so that loading the saved state does not write it back. Each
 * toggle then stores its new value right away. getNotifyIntent builds a launch intent for callers
 * outside an activity.
 */
package com.velmefen.fitness.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.NotifySettingController;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.view.SwitchNewButton;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;

/**
 * 新通知设置界面
 * 
 */
public class NotifycationSettingsActivity extends BaseActivity {
	SwitchNewButton noticeSwitch;
	SwitchNewButton doNotDisturbSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}

	/**
	 * 便于外部从通知栏进入
	 */
	public static Intent getNotifyIntent(Context context) {
		// FLAG_ACTIVITY_NEW_TASK is needed when the intent is started from a non-Activity context
		// such as a notification; the "is_from_notify" extra marks where the launch came from.
		Intent intent = new Intent(context, NotifycationSettingsActivity.class);
		intent.putExtra("is_from_notify", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * 设置界面UI
	 */
	private void initUI() {
		getTitleBar().setTitle(R.string.settings_message);
		noticeSwitch = (SwitchNewButton) findViewById(R.id.noticeSwitch);

		doNotDisturbSwitch = (SwitchNewButton) findViewById(R.id.doNotDisturbSwitch);
		// The switches are preset with setCheckWithoutNotify, and their listeners are attached
		// only later, so reading the stored values cannot trigger a write.
		if (NotifySettingController.getInstance().isQuavolixNotifyOpen(
				this.getApplicationContext())) {
			noticeSwitch.setCheckWithoutNotify(true);
		} else {
			noticeSwitch.setCheckWithoutNotify(false);
		}
		if (NotifySettingController.getInstance().isQuavolixNoDisturbOpen(
				this.getApplicationContext())) {
			doNotDisturbSwitch.setCheckWithoutNotify(true);

		} else {
			doNotDisturbSwitch.setCheckWithoutNotify(false);
		}

		noticeSwitch.setOnCheckListener(new SwitchNewButton.onCheckListener() {

			@Override
			public void onCheck(boolean isCheck) {

				if (isCheck) {
					NotifySettingController.getInstance().setQuavolixNotifyOpen(
							getApplicationContext(), true);
				} else {
					// Turning notifications off first shows a toast warning that related
					// notifications will stop, and then stores false; turning them on just stores
					// true.
					Use.showToast(
							NotifycationSettingsActivity.this,
							"关闭后，您将无法收到"
									+ StringUtil
											.getTataQuanName()+"相关通知");
					NotifySettingController.getInstance().setQuavolixNotifyOpen(
							getApplicationContext(), false);
				}
			}

		});

		doNotDisturbSwitch
				.setOnCheckListener(new SwitchNewButton.onCheckListener() {

					@Override
					public void onCheck(boolean isCheck) {

						if (isCheck) {
							NotifySettingController.getInstance()
									.setQuavolixNoDisturbOpen(
											getApplicationContext(), true);

						} else {
							NotifySettingController.getInstance()
									.setQuavolixNoDisturbOpen(
											getApplicationContext(), false);
						}

					}
				});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_settings_notifycation;
	}

}
