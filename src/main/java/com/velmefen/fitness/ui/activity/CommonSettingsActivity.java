/*
 * Shows the common settings screen, with a switch for the thumbnail-mode preference and a row that
 * clears cached data. Toggling the switch writes the new value to both DataSaveHelper and
 * UtilSaver. Tapping the clear-cache row first clears the ImageLoader cache in the calling code,
 * then hands CacheUtil's cleanup to a ThreadUtil task whose onFinish shows a success toast.
 */
package com.velmefen.fitness.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.velmefen.fitness.R;
import com.velmefen.fitness.persistence.DataSaveHelper;
import com.velmefen.fitness.util.CacheUtil;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.view.SwitchNewButton;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class CommonSettingsActivity extends BaseActivity{
	SwitchNewButton switchButton;
	LinearLayout llClearCache;
	DataSaveHelper mDataSaveHelper;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		initUI();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_settings_common;
	}

	private void initUI() {
		mDataSaveHelper = DataSaveHelper.getInstance(getApplicationContext());
		getTitleBar().setTitle(R.string.settings_common);
		switchButton = (SwitchNewButton) findViewById(R.id.showSwitch);
		// The initial check state is set before the listener is attached, so loading the saved
		// value does not run the listener and write the value back.
		if (mDataSaveHelper.isThumbMode()) {
			switchButton.setCheckWithoutNotify(true);
		}else
		{
			switchButton.setCheckWithoutNotify(false);
		}
		switchButton.setOnCheckListener(new SwitchNewButton.onCheckListener() {
			@Override
			public void onCheck(boolean bCheck) {
				// The same flag is written to two separate stores, and readers of either one see
				// the new value.
				mDataSaveHelper.setThumbMode(bCheck);
				UtilSaver.setThumbMode(getApplicationContext(), bCheck);
			}
		});
		llClearCache = (LinearLayout) findViewById(R.id.llClearCache);
		llClearCache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				clearCache();
			}
		});
	}

	/**
	 * 清空缓存
	 */
	private void clearCache() {
		try {
			ImageLoader.getInstance().clearCache();
			// Any exception inside onExcute is caught and printed, and onExcute returns null
			// either way; onFinish ignores its result and shows the same toast.
			new ThreadUtil().addTaskForActivity(this, "正在清理缓存,请稍后...",new ThreadUtil.ITasker() {
				@Override
				public Object onExcute() {
						try {
							CacheUtil.clearCache(getApplicationContext());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					return null;
				}

				@Override
				public void onFinish(Object result) {
					Use.showToast(getApplicationContext(), "成功清理缓存");
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
