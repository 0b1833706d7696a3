/*
 * Hosts the message list fragment and keeps ApplicationController's in-message-page flag in step
 * with whether this screen is in front. Every launch goes through getIntent, which adds NEW_TASK
 * so a context that is not an activity can start it. On resume the message notifications are
 * cleared. A later intent that carries the hasMessage extra makes the list reload. The title
 * button, onNewIntent and onNotification all act on msgFragment, so they depend on onCreate having
 * created it.
 */
package com.velmefen.fitness.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.ApplicationController;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.service.NotificationControler;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.skin.OnNotifationListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Message centre: hosts MsgFragment under the title bar. While it is in front, message pushes
 * (401-403) show no notification, and opening it clears the message notifications. The title
 * button marks every message read. A logged-out user is sent to login first; cancelling closes it.
 */
public class MsgFragmentActivity extends BaseActivity implements OnNotifationListener {

	/**
	 * Created in onCreate before any click or new intent can arrive; the title button and
	 * onNewIntent use it without a null check.
	 */
	private MsgFragment msgFragment;

	/**
	 * With hasMessage false the screen just opens; if it is already open, onNewIntent then skips
	 * the refresh.
	 */
	public static void enterActivity(Context context, boolean hasMessage) {
		context.startActivity(getIntent(context, hasMessage));
	}

	/** Intent for a notification or jump link (type 4000), started from outside an activity. */
	public static Intent getNotifyIntent(Context context) {
		return getIntent(context, true);
	}

	private static Intent getIntent(Context context, boolean hasMessage) {
		Intent intent = new Intent(context, MsgFragmentActivity.class);
		intent.putExtra("hasMessage", hasMessage);
		// NEW_TASK lets application or service contexts start the activity, for example from a
		// notification.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_msg_fragment_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBar().setTitle(R.string.msg_center);
		getTitleBar().setRightTextViewString(R.string.msg_all_read).setRightTextViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				msgFragment.handleClearUnread();
			}
		});
		msgFragment = new MsgFragment();
		// replace, not add, so the container holds a single MsgFragment even if onCreate runs
		// again.
		getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, msgFragment).commit();
		// Runs after the fragment is attached, so the list already sits behind the login screen;
		// MsgFragmentLoginListener receives the login outcome.
		if (!UserController.getInstance().isLogin(getApplicationContext())) {
			LoginActivity.enterAcitivity(this, false, new MsgFragmentLoginListener(this));
		}
	}

	/** Started again while open: with new messages the list is reloaded from the cache. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("hasMessage", false)) {
			msgFragment.refresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set here and cleared in onPause, so the flag is true only while this screen is in front.
		ApplicationController.getInstance().setInMsgPage(getApplicationContext(), true);
		// 401 and 402 pushes share the notification id of type 4000.
		NotificationControler.getInstance(getApplicationContext()).clearNotifycationByType(4000);
		NotificationControler.getInstance(getApplicationContext()).clearNotifycationByType(403);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ApplicationController.getInstance().setInMsgPage(getApplicationContext(), false);
	}

	/** Unread count from the fragment, 0 once all are read: the box badge goes. */
	@Override
	public void onNotification(Object obj) {
		// A value that is not an Integer, including null, also hides the badge; for example 3
		// keeps it, while 0 or null hides it.
		if (!(obj instanceof Integer) || (Integer) obj == 0) {
			hideBox();
		}
	}
}
