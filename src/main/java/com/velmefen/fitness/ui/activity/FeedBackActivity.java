/*
 * Shows the feedback conversation held by the shared FeedBackController and sends new messages.
 * onCreate builds the views and the adapter first and only then starts loading, because the load
 * listener touches the adapter. The same listener serves both loading and sending. It refreshes
 * the list, scrolls to the top when asked, and clears the new-reply mark when replies arrive.
 */
package com.velmefen.fitness.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.adapter.FeedBackAdapter;
import com.velmefen.fitness.component.controller.FeedBackController;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.Use;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 意见反馈：the conversation with the team (newest first) and a box to send a new message,
 * with an optional phone number that is kept for the next time.
 */
public class FeedBackActivity extends BaseActivity {
	private ListView lvFeedback;
	private EditText etContent;
	private EditText etContact;
	private FeedBackAdapter mAdapter;
	private FeedBackController mController;

	/**
	 * 便于外部从通知栏进入
	 */
	public static Intent getNotifyIntent(Context context) {
		Intent intent = new Intent(context, FeedBackActivity.class);
		// NEW_TASK allows a non-Activity context, such as a notification, to start this screen.
		intent.putExtra("is_from_notify", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		loadList();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_feedback;
	}

	private void initUI() {
		getTitleBar().setTitle(R.string.feedback);
		mController = FeedBackController.getInstance(getApplicationContext());
		lvFeedback = (ListView) findViewById(R.id.lvFeedback);
		etContent = (EditText) findViewById(R.id.etFeedbackContent);
		etContact = (EditText) findViewById(R.id.etFeedbackContact);
		// A phone number saved by an earlier send prefills the contact box. An empty saved value
		// leaves the box blank.
		String phone = mController.getSavePhone();
		if (!TextUtils.isEmpty(phone)) {
			etContact.setText(phone);
		}
		// The adapter wraps the list object returned here only once. Later loads only call
		// notifyDataSetChanged, so new rows appear only through changes to that same list.
		mAdapter = new FeedBackAdapter(this, mController.getFeedBackList());
		lvFeedback.setAdapter(mAdapter);
		findViewById(R.id.btnFeedbackSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				send();
			}
		});
	}

	/**
	 * Created at construction, before initUI runs. Its methods are only triggered by loadList or
	 * send, and by then mAdapter and lvFeedback are set.
	 */
	private final FeedBackController.onLoadListener mLoadListener = new FeedBackController.onLoadListener() {
		@Override
		public void onFinish(boolean bRefreshFromOut) {
			mAdapter.notifyDataSetChanged();
			if (bRefreshFromOut) {
				// Position 0 holds the newest message, so an outside refresh scrolls to it.
				lvFeedback.setSelection(0);
			}
		}

		@Override
		public void onHasNewReply(boolean bRefreshFromOut) {
			// The replies are on screen now, so the "new reply" mark is cleared.
			mController.setNewReply(getApplicationContext(), false);
			mAdapter.notifyDataSetChanged();
		}
	};

	private void loadList() {
		mController.queryFeedBackList(getApplicationContext(), null, null, mLoadListener);
	}

	private void send() {
		String content = etContent.getText().toString().trim();
		// Blank or all-space content only shows a hint; nothing is saved or sent.
		if (TextUtils.isEmpty(content)) {
			Use.showToast(this, getString(R.string.prompt_feedback));
			return;
		}
		String phone = etContact.getText().toString().trim();
		// The contact box is saved on every valid send, even when it is empty, before the request
		// starts.
		mController.setSavePhone(phone);
		mController.addFeedBack(this, content, mController.getSaveQQ(), phone, mLoadListener);
		// The content box is cleared right away, without waiting for the send result.
		etContent.setText("");
	}
}
