/*
 * Shows three settings entries, for messages, general settings and about. Each entry logs a
 * counted event through EventsUtils and then opens its own settings activity. initUI, called from
 * onCreate, sets the title, looks up the label views and wires the three rows. getNotifyIntent
 * builds a launch Intent for this screen that can be started from outside an activity.
 */
package com.velmefen.fitness.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.quavolix.eco.util.EventsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SettingsActivity extends BaseActivity {

	private LinearLayout llSettingsMessage;
	private LinearLayout llSettingsCommon;
	private LinearLayout llSettingsAbout;
	private TextView tvLabelMessage;
	private TextView tvLabelCommon;
	private TextView tvLabelAbout;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		initUI();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_settings;
	}

	private void initUI() {
		getTitleBar().setTitle(R.string.settings);
		tvLabelMessage = (TextView) findViewById(R.id.tvLabelMessage);
		tvLabelCommon = (TextView) findViewById(R.id.tvLabelCommon);
		tvLabelAbout = (TextView) findViewById(R.id.tvLabelAbout);
		llSettingsMessage = (LinearLayout) findViewById(R.id.llSettingsMessage);
		llSettingsCommon = (LinearLayout) findViewById(R.id.llSettingsCommon);
		llSettingsAbout = (LinearLayout) findViewById(R.id.llSettingsAbout);
		// Each handler passes the click to the tracing agent, counts its own event key with -334
		// and null, and then starts its target activity on top of this one.
		llSettingsAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                 NBSEventTrace.onClickEvent(arg0);
				EventsUtils.getInstance().countEvent(SettingsActivity.this.getApplicationContext(), "sz-mm", -334, null);
				startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
			}
		});
		llSettingsCommon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                 NBSEventTrace.onClickEvent(arg0);
				EventsUtils.getInstance().countEvent(SettingsActivity.this.getApplicationContext(), "sz-ty", -334, null);
				startActivity(new Intent(SettingsActivity.this, CommonSettingsActivity.class));
			}
		});
		llSettingsMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                 NBSEventTrace.onClickEvent(arg0);
				EventsUtils.getInstance().countEvent(SettingsActivity.this.getApplicationContext(), "sz-xxtz", -334, null);
				startActivity(new Intent(SettingsActivity.this, NotifycationSettingsActivity.class));
			}
		});

	}

	/**
	 * Returns an Intent without starting it, carrying is_from_notify set to true.
	 * FLAG_ACTIVITY_NEW_TASK lets the caller start it from a Context that is not an activity.
	 */
	public static Intent getNotifyIntent(Context pContext){
		Intent intent=new Intent(pContext,SettingsActivity.class);
		intent.putExtra("is_from_notify", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
}
