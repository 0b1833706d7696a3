/*
 * Lets the user add a remark and share either a community topic or a tool tip to the in-app
 * circle. A caller starts it through one of the enterActivity overloads, which put a TopicModel or
 * a ToolsTipModel plus a type into the Intent. onCreate reads them, binds the views, applies skin
 * colors and fills the preview for that type. Tapping the right title button queues the post as a
 * ThreadUtil task; on success the callback shows a toast, notifies ExtendOperationController and
 * closes the screen. Only type 2 with a topic, and types 9 and 11 with a tip, do anything; other
 * combinations show an empty preview and publishing does nothing.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.model.ToolsTipModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.view.CustomEditText;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.ui.view.ResizeLayout;
import com.velmefen.seeyou.ui.view.emoji.EmojiLayout;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.ExtendOperationController;
import com.velmefen.seeyou.util.Helper;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.velmefen.seeyou.util_seeyou.ShuoshuoUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

// 分享到蜜友圈
@SuppressLint("ResourceAsColor")
public class ShareMyTalkActivity extends BaseActivity {

	private static final String TAG = "ShareMyTalkActivity";
	/**
	 * Held so the anonymous callbacks can show toasts and pass this activity to the HTTP helper.
	 */
	private Activity mActivity;

	private TextView tvShareCategoryTitle;
	private TextView tvShareContent;

	private ImageView ivEmoji;
	private CustomEditText editContent;
	private LoaderImageView ivSharePic;
	private EmojiLayout emojiLayout;
	private ResizeLayout resizeLayout;
	private View viewBottom;

	/**
	 * Supplies the preview and the request for type 2.
	 */
	private TopicModel topicModel = null;

	/**
	 * Selects the share kind: 2 uses topicModel, 9 and 11 use tipModel; it defaults to 0 when the
	 * Intent has no type, and 0 matches no branch.
	 */
	public int type;

	/**
	 * Supplies the preview and the request for types 9 and 11.
	 */
	private ToolsTipModel tipModel = null;

	/**
	 * 进入当前画面
	 * 
	 * @param from 来自哪里
	 */
	public static void enterActivity(Context from, TopicModel mTopicModel , int type) {
		Intent it = new Intent();
		it.setClass(from, ShareMyTalkActivity.class);
		// Needed because from may be a non-Activity Context, which can start an activity only with
		// the new-task flag.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("topicmodel", mTopicModel);
		it.putExtra("type", type);
		from.startActivity(it);
	}

	/**
	 * Same as the topic overload, but it carries a ToolsTipModel under the tipmodel key, which
	 * getIntentData reads back.
	 */
	public static void enterActivity(Context from, ToolsTipModel mTipModel, int type) {
		Intent it = new Intent();
		it.setClass(from, ShareMyTalkActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("tipmodel", mTipModel);
		it.putExtra("type", type);
		from.startActivity(it);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_share_my_talk;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// overridePendingTransition exists from API level 5, which is why the version is checked;
		// the screen slides in from the bottom.
		if (Build.VERSION.SDK_INT > 4) {
			overridePendingTransition(R.anim.activity_bottom_in,
					R.anim.activity_animation_none);
		}
		mActivity = this;
		// Order matters: the intent data must be read before intLogic uses the models, and intUI
		// must bind the views before fillResource, intLogic and setListenner touch them.
		getIntentData();
		intUI();
		fillResource();
		intLogic();
		setListenner();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// getSerializableExtra returns null for an absent key, so the model that the chosen
		// overload did not pass stays null.
		topicModel = (TopicModel) intent.getSerializableExtra("topicmodel");
		tipModel = (ToolsTipModel) intent.getSerializableExtra("tipmodel");
		type = intent.getIntExtra("type", 0);
	}

	/**
	 * 初始化UI
	 */
	private void intUI() {
		getTitleBar().setLeftTextViewString(R.string.cancel);
		getTitleBar().setRightTextViewString(R.string.publish);
		getTitleBar().setTitle("分享到蜜友圈");
		getTitleBar().setLeftButtonRes(-1);

		tvShareCategoryTitle = (TextView) findViewById(R.id.tvShareCategoryTitle);
		tvShareContent = (TextView) findViewById(R.id.tvShareContent);
		ivEmoji = (ImageView) findViewById(R.id.ivEmoji);
		ivSharePic = (LoaderImageView) findViewById(R.id.ivSharePic);
		editContent = (CustomEditText) findViewById(R.id.publish_et_content);
		resizeLayout = (ResizeLayout) findViewById(R.id.rootContainer);
		viewBottom = findViewById(R.id.viewBottom);
		// The bottom view starts hidden, and both keyboard callbacks keep it hidden.
		viewBottom.setVisibility(View.GONE);
		emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
		emojiLayout.setAnimation(true);
		tvShareContent.requestFocus();

	}

	/**
	 * 填充资源,设换肤代码写在此中
	 */
	private void fillResource() {
		// Each call sets a skinnable background or text color; because they share one try, a
		// single failure skips all the calls after it.
		try {
			SkinEngine.getInstance().setViewBackground(
					getApplicationContext(), resizeLayout,
					R.drawable.bottom_bg);
			SkinEngine
					.getInstance()
					.setViewBackground(getApplicationContext(),
							findViewById(R.id.ll_content),
							R.drawable.apk_all_spreadkuang);
			SkinEngine.getInstance().setViewBackground(getApplicationContext(),
					findViewById(R.id.linearEmptyPhoto),
					R.drawable.apk_all_spreadkuang);

			SkinEngine
					.getInstance()
					.setViewBackground(getApplicationContext(),
							findViewById(R.id.rl_bottom),
							R.drawable.apk_all_yellowbg);

			SkinEngine.getInstance().setViewBackground(getApplicationContext(),
					editContent, R.drawable.apk_all_white);
			SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
					editContent, R.color.xiyou_black);
			SkinEngine.getInstance().setViewTextColorHint(
					getApplicationContext(), editContent, R.color.xiyou_hint);

			SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
					tvShareContent, R.color.xiyou_black);
			SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
					tvShareCategoryTitle, R.color.xiyou_gray);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 逻辑处理
	 */
	private void intLogic() {
		// Preview per type: type 2 shows the topic title, the first topic image and the author
		// name; type 9 shows the tip title, image and introduction; type 11 shows the summary,
		// image and title. shareToMyTalk repeats the same image choice, so the preview matches
		// what is sent.
		if (type == 2
				&& topicModel != null) {
			tvShareContent.setText(topicModel.strTopicTitle);
			String mImgUrl;
			if (topicModel.listTopicImage != null
					&& topicModel.listTopicImage.size() > 0) {
				mImgUrl = topicModel.listTopicImage.get(0);
			} else {
				// With no topic images, strTopicIntroduce is used as the image address instead.
				mImgUrl = topicModel.strTopicIntroduce;
			}
			if (!StringUtil.isNull(mImgUrl)) {
				ImageLoader.getInstance().displayImage(getApplicationContext(),
						ivSharePic, mImgUrl, R.drawable.apk_quavolix_two, 0, 0,
						0, false, 0, 0, null);
			}

			// Hides the subtitle row when there is no author name, so no empty space is left for
			// it.
			if (!StringUtil.isNull(topicModel.userModel.strUserName)) {
				tvShareCategoryTitle.setVisibility(View.VISIBLE);
				tvShareCategoryTitle.setText(topicModel.userModel.strUserName);
			} else {
				tvShareCategoryTitle.setVisibility(View.GONE);
			}

		} else if (type == 9
				&& tipModel != null) {
			tvShareContent.setText(tipModel.title);
			String mImgUrl;
			// Falls back to a fixed default image when the tip has none, so an image address is
			// always set for tips.
			if (tipModel != null && !StringUtil.isNull(tipModel.image)) {
				mImgUrl = tipModel.image;
			} else {
				mImgUrl = "http://sc.app.example/my.png";
			}
			if (!StringUtil.isNull(mImgUrl)) {
				ImageLoader.getInstance().displayImage(getApplicationContext(),
						ivSharePic, mImgUrl, R.drawable.apk_quavolix_two, 0, 0,
						0, false, 0, 0, null);
			}

			if (!StringUtil.isNull(tipModel.introduction)) {
				tvShareCategoryTitle.setVisibility(View.VISIBLE);
				tvShareCategoryTitle.setText(tipModel.introduction);
			} else {
				tvShareCategoryTitle.setVisibility(View.GONE);
			}
		} else if (type == 11
				&& tipModel != null) {
			// Type 11 swaps the roles: the summary is the main text and the title is the subtitle,
			// the reverse of type 9.
			tvShareContent.setText(tipModel.summary);
			String mImgUrl;
			if (tipModel != null && !StringUtil.isNull(tipModel.image)) {
				mImgUrl = tipModel.image;
			} else {
				mImgUrl = "http://sc.app.example/my.png";
			}
			if (!StringUtil.isNull(mImgUrl)) {
				ImageLoader.getInstance().displayImage(getApplicationContext(),
						ivSharePic, mImgUrl, R.drawable.apk_quavolix_two, 0, 0,
						0, false, 0, 0, null);
			}

			if (!StringUtil.isNull(tipModel.title)) {
				tvShareCategoryTitle.setVisibility(View.VISIBLE);
				tvShareCategoryTitle.setText(tipModel.title);
			} else {
				tvShareCategoryTitle.setVisibility(View.GONE);
			}
		}
	}

	// 点击分享到蜜友圈，以设备id作为token
	private void handleShareToMyTalk() {
		shareToMyTalk(DeviceUtil.getDeviceId(getApplicationContext()));
	}

	/**
	 * Builds the request fields from the same model that intLogic used and checks the remark
	 * length. It then queues the post through ThreadUtil.addTaskForCommunity with the text
	 * 正在分享...; onExcute returns the HttpResult of the HTTP call, and onFinish receives it.
	 */
	public void shareToMyTalk(final String httpToken) {

		if (type == 2
				&& topicModel != null) {
			final String title = topicModel.strTopicTitle;
			String mImgUrl;
			if (topicModel.listTopicImage != null
					&& topicModel.listTopicImage.size() > 0) {
				mImgUrl = topicModel.listTopicImage.get(0);
			} else {
				mImgUrl = topicModel.strTopicIntroduce;
			}
			final String share_pic = mImgUrl;
			// The remark is read when publish is tapped and captured as final for the task.
			final String shareMind = editContent.getText().toString();

			int count = Helper.count(shareMind);

			// Helper.count's result must stay below 1600; a count of exactly 1600 is already
			// rejected with a toast, and no request is made.
			if (count < 1600) {// 发表最多限制字数1600个
				ThreadUtil.addTaskForCommunity(mActivity, false, "正在分享...",
						new ThreadUtil.ITasker() {
							public Object onExcute() {
								CommunityHttpHelper communityHttpHelper = new CommunityHttpHelper();
								// Besides the topic id, title and picture, the request carries a
								// verify value computed from the topic content, plus the author
								// name, the block id and the type 2.
								return communityHttpHelper
										.postShareMyTalk(
												mActivity,
												httpToken,
												topicModel.strTopicId,
												title,
												share_pic,
												shareMind,
												ShuoshuoUtil
														.getShuoshuoVerify(
																getApplicationContext(),
																topicModel.strTopicContent),
												topicModel.userModel.strUserName,
												topicModel.strBelongBlockId,
												2);
							}

							public void onFinish(Object result) {
								HttpResult releaseTopicResult = (HttpResult) result;
								// Type 2 closes the screen before notifying, while types 9 and 11
								// notify first; in every type, success ends with finish.
								if (releaseTopicResult.isSuccess()) {
									Use.showToast(mActivity, "分享成功");
									finish();
									ExtendOperationController
											.getInstance()
											.doNotificationExtendOperation(
													-214, 0);
								} else {
									// Shows the server's error message when isNull says one is
									// present, and otherwise shows the generic 分享失败.
									if (!StringUtil
											.isNull(releaseTopicResult
													.getErrorMessage())) {
										Use.showToast(mActivity,
												releaseTopicResult
														.getErrorMessage());
									} else {
										Use.showToast(mActivity, "分享失败");
									}
								}
							}
						});
			} else {
				Use.showToast(mActivity, "分享心得最多限制字数1600个！");
			}

		} else if (type == 9
				&& tipModel != null) {
			final String title = tipModel.title;
			String mImgUrl;
			if (tipModel != null && !StringUtil.isNull(tipModel.image)) {
				mImgUrl = tipModel.image;
			} else {
				mImgUrl = "http://sc.app.example/my.png";
			}
			final String share_pic = mImgUrl;
			final String shareMind = editContent.getText().toString();
			int count = Helper.count(shareMind);

			if (count < 1600) {// 发表最多限制字数1600个
				ThreadUtil.addTaskForCommunity(mActivity, false, "正在分享...",
						new ThreadUtil.ITasker() {
							public Object onExcute() {
								CommunityHttpHelper communityHttpHelper = new CommunityHttpHelper();
								// Type 9 goes through postShareMyTalkTips with the tip id and url;
								// its verify value is computed from tipModel.summary, not from the
								// title.
								return communityHttpHelper
										.postShareMyTalkTips(
												mActivity,
												httpToken,
												9,
												title,
												share_pic,
												shareMind,
												tipModel.id,
												tipModel.url,
												ShuoshuoUtil.getShuoshuoVerify(
														mActivity,
														tipModel.summary));
							}

							public void onFinish(Object result) {
								HttpResult releaseTopicResult = (HttpResult) result;
								if (releaseTopicResult.isSuccess()) {
									Use.showToast(mActivity, "分享成功");
									ExtendOperationController
											.getInstance()
											.doNotificationExtendOperation(
													-214, 0);
									finish();
								} else {
									// Unlike type 2, a failure here always shows the generic
									// message and ignores the server's error text.
									Use.showToast(mActivity, "分享失败");
								}
							}
						});
			} else {
				Use.showToast(mActivity, "分享心得最多限制字数1600个！");
			}

		} else if (type == 11
				&& tipModel != null) {
			final String title = tipModel.title;
			String mImgUrl;
			if (tipModel != null && !StringUtil.isNull(tipModel.image)) {
				mImgUrl = tipModel.image;
			} else {
				mImgUrl = "http://sc.app.example/my.png";
			}
			final String share_pic = mImgUrl;
			final String shareMind = editContent.getText().toString();
			int count = Helper.count(shareMind);

			if (count < 1600) {// 发表最多限制字数1600个
				ThreadUtil.addTaskForCommunity(mActivity, false, "正在分享...",
						new ThreadUtil.ITasker() {
							public Object onExcute() {
								CommunityHttpHelper communityHttpHelper = new CommunityHttpHelper();
								// Type 11 uses postShareTool and passes the summary in the first
								// text slot, with the title later in the argument list.
								return communityHttpHelper.postShareTool(
										mActivity, httpToken, tipModel.summary,
										share_pic, shareMind,
										ShuoshuoUtil.getShuoshuoVerify(
												mActivity, tipModel.summary),
										title, tipModel.url,
										11);
							}

							public void onFinish(Object result) {
								HttpResult releaseTopicResult = (HttpResult) result;
								if (releaseTopicResult.isSuccess()) {
									Use.showToast(mActivity, "分享成功");
									ExtendOperationController
											.getInstance()
											.doNotificationExtendOperation(
													-214, 0);
									finish();
								} else {
									Use.showToast(mActivity, "分享失败");
								}
							}
						});
			} else {
				Use.showToast(mActivity, "分享心得最多限制字数1600个！");
			}
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		DeviceUtil.hidePan(this);
	}

	/**
	 * 设置监听
	 */
	private void setListenner() {
		// When the keyboard appears, the emoji panel is hidden so the two are not open at the same
		// time.
		resizeLayout
				.setOnKeyboardListener(new ResizeLayout.OnKeyboardListener() {

					@Override
					public void onKeyboardShow() {
						viewBottom.setVisibility(View.GONE);
						if (emojiLayout != null) {
							emojiLayout.hideEmojiView();
						}
					}

					@Override
					public void onKeyboardHide() {
						viewBottom.setVisibility(View.GONE);
					}
				});
		// Cancel closes the screen with the slide-out animation, and publish starts the share.
		getTitleBar().setLeftTextViewListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				handleFinish();
			}
		});

		getTitleBar().setRightTextViewListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				handleShareToMyTalk();
			}
		});

		emojiLayout.setIbEmojiKeyboard(ivEmoji);
		emojiLayout.setEtContent(editContent);
		emojiLayout.setActivity(this);
		// The toggle icon shows the keyboard image while the emoji panel is open and the emoji
		// image while it is closed, so tapping it offers the other input.
		emojiLayout
				.setOnEmojiViewShowListener(new EmojiLayout.OnEmojiViewShowListener() {
					public void onShow() {
						try {
							ivEmoji.setImageResource(R.drawable.apk_sent_keyboard_new);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					public void onHide() {
						try {
							ivEmoji.setImageResource(R.drawable.apk_sent_emotion_new);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 关闭页面
	 */
	private void handleFinish() {
		// The success path in shareToMyTalk calls finish alone; cancel also applies the
		// slide-out-to-bottom animation that mirrors the entry animation in onCreate.
		finish();
		if (Build.VERSION.SDK_INT > 4) {
			overridePendingTransition(R.anim.activity_animation_none,
					R.anim.activity_bottom_out);
		}
	}

}
