/*
 * Screen that hosts one TodaySaleFragment in R.id.container and slides in on create and out on
 * finish, except on the LT26i model. Each resume reports to MobclickAgent, registers with
 * ScreenManager and shows the message box through EcoController. onStop and onRestart work as a
 * pair: stop sets the password page flag when this class tops the second running task and a
 * password is saved, and restart acts on that flag and then clears it. Destroy sends the user back
 * to the main activity when the app UI is not visible.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.event.UtilEventDispatcher;
import com.velmefen.seeyou.util.ExtendOperationController;
import com.velmefen.seeyou.util.ScreenManager;
import com.velmefen.seeyou.util.UtilSaver;
import com.quavolix.eco.R;
import com.quavolix.eco.main.EcoController;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TodaySaleFragmentActivity extends BaseActivity {
	/**
	 * When true, onCreate skips the enter animation; finish does not check it.
	 */
	public boolean bUseCustomAnimation = false;
	/**
	 * Set by handleFinishActivityByCancle before finishing; nothing else here reads it.
	 */
	public boolean bCancle = false;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as an application
	 * context, start this screen.
	 */
	public static void enter(Context activity) {
		Intent intent = new Intent();
		intent.setClass(activity, TodaySaleFragmentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * Returns a launch intent without starting it; like enter, it carries FLAG_ACTIVITY_NEW_TASK.
	 */
	public static Intent getNotifyIntent(Context mContext) {
		Intent intent = new Intent(mContext, TodaySaleFragmentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_today_sale_fragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getTitleBar().setCustomTitleBar(-1);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The only fragment gets mComeFrom set to 1 before it is added, so the value is in place
		// before its lifecycle starts.
		Fragment fragmentTodaySale = new TodaySaleFragment();
        ((TodaySaleFragment)fragmentTodaySale).mComeFrom = 1;
		ft.add(R.id.container, fragmentTodaySale);
		// commitAllowingStateLoss avoids an IllegalStateException if state was already saved, at
		// the cost of the transaction possibly being lost on restore.
		ft.commitAllowingStateLoss();

		// 动画效果
		if (!bUseCustomAnimation && !Build.MODEL.equals("LT26i")) {
			// overridePendingTransition exists from API level 5, hence the greater-than-4 check.
			if (Build.VERSION.SDK_INT > 4) {
				this.overridePendingTransition(R.anim.activity_animation_new_in,
						R.anim.activity_animation_old_out);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState,
			PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If the app UI is no longer visible when this screen is destroyed, the dispatcher brings
		// the main activity back using the application context.
		if (!UtilSaver.isAppUIVisible()) {
			UtilEventDispatcher.getInstance().backToMainActivity(
					getApplicationContext());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	protected void onPause() {
		try {
			// super.onPause sits inside the same try, so it runs only if MobclickAgent.onPause
			// returns normally.
			MobclickAgent.onPause(this);
			super.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onResume() {
		try {
			MobclickAgent.onResume(this);
			// Registers this activity with ScreenManager on every resume, then shows the message
			// box; super.onResume runs after the try either way.
			ScreenManager.getScreenManager().pushActivity(this);

			handleShowMsgWMDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();

	}

	@Override
	protected void onStop() {
		try {
			ActivityManager am = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);
			// getRunningTasks is deprecated and restricted on newer platforms; here it asks for at
			// most two tasks.
			@SuppressWarnings("deprecation")
			List<ActivityManager.RunningTaskInfo> l = am.getRunningTasks(2);

			// Reads the second task's top activity; with fewer than two tasks get(1) throws and
			// the catch skips the password handling.
			ComponentName cn = l.get(1).topActivity;
			if (getClass().getName().equalsIgnoreCase(cn.getClassName())) {
				// When that top activity is this class and a password is saved, the password page
				// flag is set and the message box shown, for onRestart to act on.
				if (!UtilSaver.isPasswordEmpty(getApplicationContext())) {
					UtilSaver.setShowPswdPage(this, true);
					EcoController.getInstance(getApplicationContext())
							.handleShowWmMessageBox(this, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A flag left by onStop triggers extend operation -15001; the flag is then cleared on
		// every restart, so it fires once per stop.
		if (UtilSaver.isShowPasswordPage(this)) {
			ExtendOperationController.getInstance()
					.doNotificationExtendOperation(-15001, "");
		}

		UtilSaver.setShowPswdPage(this, false);
	}

	@Override
	public void finish() {
		super.finish();
		// 动画效果
		if (!Build.MODEL.equals("LT26i")) {
			if (Build.VERSION.SDK_INT > 4) {
				this.overridePendingTransition(R.anim.activity_animation_old_in,
						R.anim.activity_animation_new_out);
			}
		}
	}

	@Override
	public void handleFinishActivityByCancle() {
		// Records the cancel before finishing.
		bCancle = true;
		finish();
	}

	/**
	 * 显示消息提醒对话框
	 */
	private void handleShowMsgWMDialog() {
		EcoController.getInstance(getApplicationContext())
				.handleShowWmMessageBox(this, false);
	}
}
