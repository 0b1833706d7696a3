/*
 * Screen that shows the food-record title and hosts a JLDietFragment in R.id.fl_pop.
 * getNotifyIntent adds FLAG_ACTIVITY_NEW_TASK so it can be launched from a non-Activity context.
 */
package com.velmefen.fitness.ui.fragment.record.activity.diet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velmefen.fitness.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;

public class RecordEatActivity extends BaseActivity {

	private FragmentManager fragmentManager;

	public static Intent getNotifyIntent(Context context) {
		Intent intent = new Intent(context, RecordEatActivity.class);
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
		getTitleBar().setTitle(getResources().getString(R.string.recordfood));
		JLDietFragment dinet = new JLDietFragment();
		fragmentManager = getSupportFragmentManager();
		// The fragment is added only on first creation. After recreation the FragmentManager
		// restores it, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.fl_pop, dinet);
			fragmentTransaction.commit();
		}
	}

}
