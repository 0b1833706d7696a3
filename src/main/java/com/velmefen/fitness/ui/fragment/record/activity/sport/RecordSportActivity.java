/*
 * Hosts a JLSportFragment in the fl_pop container of the jl_home layout, under a title bar titled
 * from R.string.recordsport.
 */
package com.velmefen.fitness.ui.fragment.record.activity.sport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velmefen.fitness.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;

/**
 * 运动记录Actiity
 * 
 * 
 */
public class RecordSportActivity extends BaseActivity {

	private FragmentManager fragmentManager;

	/**
	 * Marks the launch as coming from a notification through the is_from_notify extra.
	 * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a Context that is not an Activity.
	 */
	public static Intent getNotifyIntent(Context context) {
		Intent intent = new Intent(context, RecordSportActivity.class);
		intent.putExtra("is_from_notify", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.jl_home;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBar().setTitle(getResources().getString(R.string.recordsport));

		JLSportFragment homeFragment = new JLSportFragment();

		fragmentManager = getSupportFragmentManager();
		// On recreation the FragmentManager restores the fragment it already holds. Adding only on
		// a fresh start avoids putting a second copy into fl_pop, and the newly built instance
		// then goes unused.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.fl_pop, homeFragment);
			fragmentTransaction.commit();
		}
	}
}
