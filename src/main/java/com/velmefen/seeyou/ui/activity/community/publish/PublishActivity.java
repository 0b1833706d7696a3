/*
 * Composes a new topic for one block: a title, content, a sync checkbox and up to MAX_PHOTO
 * pictures, all held in a TopicDraftModel loaded from TopicDraftController for that blockId. Text
 * changes refresh the counters, and the photo picker replaces the draft's selections and
 * compressed paths. Pressing back saves the draft, or removes it when it is empty. Sending
 * validates the input, then SendTask runs in the background: it uploads each picture, collects the
 * URLs, posts the topic, and on success deletes the draft and schedules the screen to close.
 * bSending blocks a second send while one is running.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.photoutil.PhotoActivity;
import com.velmefen.seeyou.photoutil.model.PhotoModel;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.HttpConfigures;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpBase;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util_seeyou.qiniu.QiniuController;
import com.velmefen.seeyou.util_seeyou.qiniu.auth.CallRet;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 在圈子里发表话题：标题、内容、同步到心情、最多 9 张图片。未发出的内容按圈子存为草稿，再次进入时恢复；
 * 发送时先把图片传到图片空间，再带图片地址发表，成功后删除草稿并关闭页面。
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener {
	static final int MAX_PHOTO = 9;
	/**
	 * Both limits are measured with StringUtil.getStringCount, not String.length, and are shown as
	 * current/max in the counters.
	 */
	static final int TITLE_MAX = 30;
	static final int CONTENT_MAX = 2000;

	private EditText editTitle, editContent;
	private TextView tvTitleCount, tvContentCount, tvSend;
	private CheckBox cbSync;
	private LinearLayout linearPhoto;
	private TopicDraftModel draft;
	/**
	 * Created with the activity; used to post FinishRunnable a little after a successful send.
	 */
	private final Handler handler = new Handler();
	/**
	 * True from successful validation until SendTask.onFinish, for success and failure alike.
	 */
	private boolean bSending;

	public static void enterActivity(Context context, int blockId, String forumName) {
		Intent intent = new Intent(context, PublishActivity.class);
		intent.putExtra("blockId", blockId);
		intent.putExtra("forumName", forumName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_community_publish;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int blockId = getIntent().getIntExtra("blockId", 0);
		String forumName = getIntent().getStringExtra("forumName");
		getTitleBar().setTitle(StringUtil.isNull(forumName) ? "发表话题" : forumName);
		editTitle = (EditText) findViewById(R.id.editTitle);
		editContent = (EditText) findViewById(R.id.editContent);
		tvTitleCount = (TextView) findViewById(R.id.tvTitleCount);
		tvContentCount = (TextView) findViewById(R.id.tvContentCount);
		tvSend = (TextView) findViewById(R.id.tvSend);
		cbSync = (CheckBox) findViewById(R.id.cbSync);
		linearPhoto = (LinearLayout) findViewById(R.id.linearPhoto);
		tvSend.setOnClickListener(this);
		findViewById(R.id.linearEmptyPhoto).setOnClickListener(this);
		getTitleBar().setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				onBackPressed();
			}
		});

		// An existing draft for this block restores the title, content, sync flag and pictures;
		// otherwise a fresh draft is bound to the block.
		draft = TopicDraftController.getInstance(getApplicationContext()).getForumTopicDraft(this, blockId);
		if (draft == null) {
			draft = new TopicDraftModel();
			draft.blockId = blockId;
		}
		// The forum name always comes from the intent and overrides any stored value.
		draft.forumName = forumName;
		editTitle.setText(draft.title);
		editContent.setText(draft.content);
		cbSync.setChecked(draft.isSyncToDynamic);
		TextWatcher watcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				updateCount();
			}
		};
		editTitle.addTextChangedListener(watcher);
		editContent.addTextChangedListener(watcher);
		// Called directly once because setText above ran before the watcher was attached.
		updateCount();
		showPhotos();
	}

	private void updateCount() {
		tvTitleCount.setText(StringUtil.getStringCount(editTitle.getText().toString()) + "/" + TITLE_MAX);
		tvContentCount.setText(StringUtil.getStringCount(editContent.getText().toString()) + "/" + CONTENT_MAX);
	}

	/** 已选图片的缩略图，点一张即移除 */
	private void showPhotos() {
		// The thumbnail row is rebuilt from scratch on every call, so it always mirrors
		// draft.pictureFilePaths.
		linearPhoto.removeAllViews();
		int size = DeviceUtil.dip2px(getApplicationContext(), 64);
		for (final String path : new ArrayList<String>(draft.pictureFilePaths)) {
			ImageView iv = new ImageView(this);
			iv.setImageBitmap(BitmapFactory.decodeFile(path));
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// The path's index also removes the matching entry in listPhotoSelected, which
					// relies on both lists sharing the same order; the size check skips that
					// removal when the selection list is shorter.
					int i = draft.pictureFilePaths.indexOf(path);
					draft.pictureFilePaths.remove(i);
					if (i < draft.listPhotoSelected.size())
						draft.listPhotoSelected.remove(i);
					showPhotos();
				}
			});
			linearPhoto.addView(iv, new LinearLayout.LayoutParams(size, size));
		}
		// The add tile is hidden once MAX_PHOTO pictures are chosen: with 8 it still shows, with 9
		// it is gone.
		findViewById(R.id.linearEmptyPhoto).setVisibility(draft.pictureFilePaths.size() < MAX_PHOTO ? View.VISIBLE : View.GONE);
	}

	private void readInput() {
		draft.title = editTitle.getText().toString();
		draft.content = editContent.getText().toString();
		draft.isSyncToDynamic = cbSync.isChecked();
	}

	/** 返回：有内容存草稿，否则删掉旧草稿 */
	@Override
	public void onBackPressed() {
		readInput();
		TopicDraftController controller = TopicDraftController.getInstance(getApplicationContext());
		// When draft.isNull reports the draft as empty, any stored draft for this block is removed
		// so an old one doesn't come back next time.
		if (draft.isNull()) {
			controller.removeForumTopicDraft(this, draft.blockId, null);
		} else {
			controller.saveForumTopicDraft(this, draft);
			Use.showToast(this, "已保存到草稿");
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		int id = v.getId();
		if (id == R.id.linearEmptyPhoto) {
			// The picker receives the current selections and the 9-picture cap. The two callbacks
			// update selections and compressed paths separately, and only the paths callback
			// redraws the thumbnails.
			PhotoActivity.enterActivity(this, draft.listPhotoSelected, MAX_PHOTO, true, new PhotoActivity.OnSelectPhotoListener() {
				@Override
				public void onResultSelect(boolean isCancle, List<PhotoModel> listSelected) {
					if (!isCancle && listSelected != null) {
						draft.listPhotoSelected.clear();
						draft.listPhotoSelected.addAll(listSelected);
					}
				}

				@Override
				public void onResultSelectCompressPath(boolean isCancle, List<String> listCompressPath) {
					if (!isCancle && listCompressPath != null) {
						draft.pictureFilePaths.clear();
						draft.pictureFilePaths.addAll(listCompressPath);
						showPhotos();
					}
				}
			});
		} else if (id == R.id.tvSend) {
			send();
		}
	}

	private void send() {
		// Input is read before the bSending check, so the draft always holds what is on screen.
		readInput();
		if (bSending)
			return;
		// Checks run in order: title present, title within 30, content or at least one picture,
		// content within 2000. For example, empty content with one picture passes the third check.
		if (StringUtil.isNull(draft.title.trim())) {
			Use.showToast(this, "请填写标题");
			return;
		}
		if (StringUtil.getStringCount(draft.title) > TITLE_MAX) {
			Use.showToast(this, "标题最多" + TITLE_MAX + "个字");
			return;
		}
		if (StringUtil.isNull(draft.content.trim()) && draft.pictureFilePaths.isEmpty()) {
			Use.showToast(this, "请填写内容");
			return;
		}
		if (StringUtil.getStringCount(draft.content) > CONTENT_MAX) {
			Use.showToast(this, "内容最多" + CONTENT_MAX + "个字");
			return;
		}
		// Set before the task is queued; only SendTask.onFinish clears it.
		bSending = true;
		DeviceUtil.hidePan(this);
		ThreadUtil.addTaskForCommunity(getApplicationContext(), true, "正在发送", new SendTask(this));
	}

	/** 上传图片并发表；成功后删草稿，稍后关闭页面 */
	static class SendTask implements ThreadUtil.ITasker {
		/**
		 * Holds the activity directly; onExcute reads its draft from the background thread.
		 */
		final PublishActivity activity;

		SendTask(PublishActivity activity) {
			this.activity = activity;
		}

		@Override
		public Object onExcute() {
			try {
				TopicDraftModel d = activity.draft;
				// A null URL list means some upload failed, so nothing is posted and onFinish
				// shows the generic failure text.
				List<String> urls = uploadPictures(d.pictureFilePaths);
				if (urls == null)
					return null;
				// The mark id is 0 when the draft has no defaultMarkModel.
				return new CommunityHttpHelper().uploadTopic(activity, "", d.blockId,
						d.defaultMarkModel == null ? 0 : d.defaultMarkModel.id, d.title, d.content,
						d.isSyncToDynamic, urls, 1);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		/** 每张图用上传凭证传到图片空间，返回图片地址；任一张失败返回 null */
		private List<String> uploadPictures(List<String> paths) throws Exception {
			List<String> urls = new ArrayList<String>();
			// Without pictures no token is requested, and the topic is posted with an empty URL
			// list.
			if (paths.isEmpty())
				return urls;
			// One token and one domain are fetched per send and reused for every picture.
			HttpResult tokenResult = new HttpBase().httpGet(activity.getApplicationContext(), HttpConfigures.METHOD_GET_USER_PHOTO_TOKEN, null);
			if (!tokenResult.isSuccess())
				return null;
			JSONObject obj = new JSONObject(tokenResult.response);
			String token = obj.optString("token");
			String domain = obj.optString("domain");
			for (String path : paths) {
				// Prefixing the current time in milliseconds keeps names distinct between sends; a
				// file at /x/a.jpg is uploaded as <millis>_a.jpg.
				String name = System.currentTimeMillis() + "_" + new File(path).getName();
				// The uploader answers through a callback, so a one-element array carries the
				// outcome and a latch makes this background thread wait for it.
				final boolean[] ok = new boolean[1];
				final CountDownLatch latch = new CountDownLatch(1);
				QiniuController.getInstance(activity).uploadPic(path, name, token, null, new CallRet() {
					@Override
					public void onSuccess(byte[] body) {
						ok[0] = true;
						latch.countDown();
					}

					@Override
					public void onFailure(Exception ex) {
						latch.countDown();
					}
				});
				// Gives up after 60 seconds per picture or on a failure callback; either one fails
				// the whole send.
				if (!latch.await(60, TimeUnit.SECONDS) || !ok[0])
					return null;
				// The picture URL is the domain followed directly by the name, with no separator
				// added.
				urls.add(domain + name);
			}
			return urls;
		}

		@Override
		public void onFinish(Object result) {
			// Cleared first, so a failed send can be retried at once.
			activity.bSending = false;
			HttpResult r = (HttpResult) result;
			if (r != null && r.isSuccess()) {
				TopicDraftController.getInstance(activity.getApplicationContext()).removeForumTopicDraft(activity, activity.draft.blockId, null);
				Use.showToast(activity, "发表成功");
				activity.setResult(Activity.RESULT_OK);
				// RESULT_OK tells the caller a topic was posted, and FinishRunnable is posted 500
				// ms later so the success toast shows first.
				activity.handler.postDelayed(new FinishRunnable(this), 500);
			} else {
				// The server's error message is shown when present; a null result or a blank
				// message falls back to the generic retry text.
				Use.showToast(activity, r == null || StringUtil.isNull(r.getErrorMessage()) ? "发表失败，请重试" : r.getErrorMessage());
			}
		}
	}
}
