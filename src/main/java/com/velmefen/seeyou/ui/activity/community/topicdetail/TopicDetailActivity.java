/*
 * Reads the topic id and mode from extras. One task loads the topic body and then the first reply
 * page; after that, bindTopic fills the header and bottom bar, and setComments fills the list.
 * listComment holds a continuous run of floors: loadMore appends after the last comment id,
 * loadPrevious inserts before the first, and jumpToFloor replaces the whole run. All three go
 * through loadPage, whose bLoading flag keeps scroll-driven loads from overlapping. Reply, zan,
 * favourite, report and push each check login first and change topicModel and the views only after
 * the server reports success. mListener is static and is set by enterActivity, so the most recent
 * launch decides who gets callbacks.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.itao.ITaoController;
import com.velmefen.seeyou.ui.activity.community.itao.ITaoProductAdapter;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.share.ShareController;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情：正文、回复分页（向下加载更多、向上加载前一页、跳到某楼）、点赞、收藏、举报、推送开关、回复
 */
public class TopicDetailActivity extends BaseActivity {
	/**
	 * Used both as the request size and as the end test: a page shorter than 20 means no floors
	 * follow it.
	 */
	public static final int PAGE_SIZE = 20;

	public interface onTopicListener {
		void onDelete();

		void onZan(boolean add, int reviewId);

		void onAddCircle(String topicId, String joinCircleId);
	}

	/**
	 * Static, so each enterActivity call replaces the listener held by any other instance;
	 * launching only through getNotifyIntent keeps the previous listener.
	 */
	protected static onTopicListener mListener;

	protected int topicId;
	protected int blockId;
	protected int reviewId;
	/**
	 * TYPE_LOCATION together with a positive reviewId makes loadDetail start at that review's
	 * floor instead of the first page.
	 */
	protected int showMode = TopicDetailDisplayMode.TYPE_NORMAL;
	protected String keyword;
	/**
	 * Starts as an empty model so the views and parseReplies have something to read before
	 * loadDetail replaces it.
	 */
	protected TopicModel topicModel = new TopicModel();
	/**
	 * The adapter shows this same instance; its first element is treated as the lowest loaded
	 * floor by firstFloor and the scroll checks.
	 */
	protected List<TopicCommentModel> listComment = new ArrayList<TopicCommentModel>();
	/** 已加载到最后一楼 / 前面还有未加载的楼层 */
	protected boolean bReachEnd = false;
	/**
	 * Set by loadPage until its onFinish runs; loadMore and loadPrevious return early while it is
	 * true.
	 */
	private boolean bLoading = false;
	/**
	 * Read from the push blacklist in onCreate; afterwards it changes only after a successful
	 * switchPush.
	 */
	private boolean bPushClosed = false;
	/** 正在回复的评论ID，0 为回复楼主 */
	private int referencedId = 0;
	private TopicCommentListAdatper adapter;
	private ListView lv;
	private TextView tvTitle, tvContent, tvInfo, tvZan, tvFav, tvPush, tvTotalFloor;
	private EditText etReply;
	private ShareController shareController;

	/**
	 * Puts no review_id or show_mode, so the screen opens in normal mode at the first page.
	 */
	public static void enterActivity(Context context, String topicId, int blockId, boolean bFromBlock, onTopicListener listener) {
		mListener = listener;
		Intent intent = getNotifyIntent(context, StringUtil.getInt(topicId));
		intent.putExtra("block_id", blockId);
		intent.putExtra("from_block", bFromBlock);
		context.startActivity(intent);
	}

	/**
	 * @param showMode TopicDetailDisplayMode：TYPE_LOCATION 时定位到 reviewId 所在的楼层
	 */
	public static void enterActivity(Context context, int topicId, int reviewId, int forumId, int showMode,
			onTopicListener listener, String keyword, boolean bFromBlock) {
		// forumId is stored as block_id, but bindTopic later replaces blockId with the topic's own
		// block id.
		mListener = listener;
		Intent intent = getNotifyIntent(context, topicId);
		intent.putExtra("review_id", reviewId);
		intent.putExtra("block_id", forumId);
		intent.putExtra("show_mode", showMode);
		intent.putExtra("keyword", keyword);
		intent.putExtra("from_block", bFromBlock);
		context.startActivity(intent);
	}

	public static void enterActivityWithKeyword(Context context, String keyword, String topicId, int forumId,
			boolean bFromBlock, onTopicListener listener) {
		// reviewId 0 with TYPE_NORMAL, so the keyword affects only the detail request.
		enterActivity(context, StringUtil.getInt(topicId), 0, forumId, TopicDetailDisplayMode.TYPE_NORMAL, listener, keyword, bFromBlock);
	}

	public static Intent getNotifyIntent(Context context, int topicId) {
		Intent intent = new Intent(context, TopicDetailActivity.class);
		intent.putExtra("topic_id", topicId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_topic_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Missing extras fall back to topic 0, review 0, normal mode and a null keyword.
		topicId = intent.getIntExtra("topic_id", 0);
		blockId = intent.getIntExtra("block_id", 0);
		reviewId = intent.getIntExtra("review_id", 0);
		showMode = intent.getIntExtra("show_mode", TopicDetailDisplayMode.TYPE_NORMAL);
		keyword = intent.getStringExtra("keyword");
		getTitleBar().setTitle("话题详情");
		getTitleBar().setRightTextViewString(R.string.topic_share).setRightTextViewListener(new View.OnClickListener() {
			public void onClick(View v) {
				share();
			}
		});
		lv = (ListView) findViewById(R.id.lvComment);
		// Inflated against lv without attaching, so the header gets list layout params; as a
		// header it takes list position 0, and replies start at position 1.
		View header = getLayoutInflater().inflate(R.layout.layout_topic_detail_header, lv, false);
		tvTitle = (TextView) header.findViewById(R.id.tvTopicTitle);
		tvContent = (TextView) header.findViewById(R.id.tvTopicContent);
		tvInfo = (TextView) header.findViewById(R.id.tvTopicInfo);
		tvZan = (TextView) findViewById(R.id.tvZan);
		tvFav = (TextView) findViewById(R.id.tvFav);
		tvPush = (TextView) findViewById(R.id.tvPush);
		tvTotalFloor = (TextView) findViewById(R.id.tvTotalFloor);
		etReply = (EditText) findViewById(R.id.etReply);
		// The header is added before setAdapter, which older platform versions require.
		lv.addHeaderView(header);
		adapter = new TopicCommentListAdatper(this, listComment);
		adapter.setReplyListner(new TopicCommentListAdatper.IReplyListener() {
			public void onReply(View rootView, TopicCommentModel commentModel, int position) {
				// Stored here and sent with the next reply(), which resets it to 0 after success.
				referencedId = StringUtil.getInt(commentModel.strCommentId);
				etReply.setHint("回复 " + commentModel.strCommentLay + "楼");
			}
		});
		lv.setAdapter(adapter);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// total counts the header, so total > 1 means at least one reply exists. Example:
			// header plus 20 replies gives total 21; with first 15 and visible 6, 21 >= 21 calls
			// loadMore. Repeat calls while scrolling are stopped by its guards.
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Reaching the top of the list only loads earlier replies when the first loaded
				// floor is above 1, which happens after entering mid-topic or jumping.
				if (total > 1 && first + visible >= total) {
					loadMore();
				}
				// 从某楼进入（跳楼、我的回复）后滑到顶部：加载前面的楼层
				if (total > 1 && first == 0 && firstFloor() > 1) {
					loadPrevious();
				}
			}
		});
		findViewById(R.id.tvSend).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				reply(etReply.getText().toString());
			}
		});
		tvZan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				zan();
			}
		});
		tvFav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				favourite();
			}
		});
		tvPush.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switchPush();
			}
		});
		findViewById(R.id.tvReport).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				report();
			}
		});
		tvTotalFloor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showJumpDialog();
			}
		});
		// Read before loadDetail so bindTopic shows the right push label.
		bPushClosed = TopicPushBlackListController.getInstance().isClosedPush(getApplicationContext(), topicId);
		loadDetail();
	}

	/** 取话题正文和第一页回复（TYPE_LOCATION 时从 reviewId 所在楼层开始） */
	private void loadDetail() {
		// A failed detail request returns null and shows the error text. A failed reply request
		// returns an empty list instead, so the topic still shows, just with no replies.
		ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			public Object onExcute() {
				CommunityHttpHelper http = new CommunityHttpHelper();
				HttpResult result = http.getTopicDetailById(getApplicationContext(), topicId, false, keyword);
				if (!result.isSuccess()) {
					return null;
				}
				try {
					// Must be assigned before parseReplies runs, because every comment is built
					// against the current topicModel.
					topicModel = new TopicModel(getApplicationContext(), new JSONObject(result.response));
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				if (showMode == TopicDetailDisplayMode.TYPE_LOCATION && reviewId > 0) {
					return parseReplies(http.getTopicReplysByIdGoto(getApplicationContext(), "" + topicId, PAGE_SIZE, reviewId, 0));
				}
				return parseReplies(http.getTopicReplysById(getApplicationContext(), topicId, PAGE_SIZE, 0, "", ""));
			}

			@SuppressWarnings("unchecked")
			public void onFinish(Object result) {
				// On failure only the title shows the error; the list and bottom bar keep their
				// initial state.
				if (result == null) {
					tvTitle.setText(R.string.no_internet_for_loading);
					return;
				}
				bindTopic();
				setComments((List<TopicCommentModel>) result);
			}
		});
	}

	private void bindTopic() {
		// From here on, blockId comes from the topic itself; switchPush and the adapter use this
		// value.
		blockId = StringUtil.getInt(topicModel.strBelongBlockId);
		tvTitle.setText(topicModel.strTopicTitle);
		tvContent.setText(topicModel.strTopicContent);
		if (topicModel.isITaoMode) {
			showITaoProducts();
		}
		tvInfo.setText(topicModel.userModel.strUserName + "  " + topicModel.strBelongBlockName + "  回复 " + topicModel.strTopicCommentCount);
		tvZan.setText((topicModel.isPraise ? "已赞 " : "赞 ") + topicModel.nPraiseCount);
		tvFav.setText(topicModel.bFav ? "已收藏" : "收藏");
		tvPush.setText(bPushClosed ? "开启推送" : "关闭推送");
		tvTotalFloor.setText("共 " + topicModel.strTopicCommentCount + " 楼  跳楼");
		adapter.setHeadId(topicModel.userModel.strUserId);
		adapter.setBlockId(blockId);
		adapter.setCommentCount(StringUtil.getInt(topicModel.strTopicCommentCount));
	}

	/** 爱淘话题：正文下列出它的商品（点商品经 ITaoController 记一次点击） */
	private void showITaoProducts() {
		// A ViewStub can be inflated only once; bindTopic runs once per loadDetail, and loadDetail
		// is called only from onCreate.
		View info = ((ViewStub) ((View) tvContent.getParent()).findViewById(R.id.vsiTaoInfo)).inflate();
		((AbsListView) info.findViewById(R.id.lveProduct)).setAdapter(
				new ITaoProductAdapter(this, ITaoController.getInstance().parseProductList(topicModel.iTaoContent)));
	}

	/**
	 * Returns an empty list for a null result, a failed result, code 204 or an empty body. A parse
	 * error keeps the items built before it.
	 */
	List<TopicCommentModel> parseReplies(HttpResult result) {
		List<TopicCommentModel> list = new ArrayList<TopicCommentModel>();
		if (result == null || !result.isSuccess() || result.code == 204 || TextUtils.isEmpty(result.response)) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(result.response);
			for (int i = 0; i < array.length(); i++) {
				list.add(new TopicCommentModel(array.getJSONObject(i), topicModel, topicModel.strTopicCommentCount));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private void setComments(List<TopicCommentModel> list) {
		listComment.clear();
		listComment.addAll(list);
		// A full page leaves the end open. For example, 20 items means another request will be
		// tried, and if that returns 0 items the end is set; 13 items sets it right away.
		bReachEnd = list.size() < PAGE_SIZE;
		adapter.notifyDataSetChanged();
		// Position 1 is the first reply, because position 0 is the header.
		if (firstFloor() > 1) {
			// 从某楼开始：该楼在最上，滑到顶部再加载前面的楼层
			lv.setSelection(1);
		}
	}

	/** 第一条已加载回复的楼层 */
	int firstFloor() {
		// An empty list reports floor 1, so loadPrevious and the top-of-list check treat it as
		// already at the top.
		return listComment.isEmpty() ? 1 : StringUtil.getInt(listComment.get(0).strCommentLay);
	}

	/** 加载最后一条之后的回复 */
	void loadMore() {
		if (bLoading || bReachEnd) {
			return;
		}
		// The anchor is the last comment's id, not its floor number; with no comments it is 0.
		final int last = listComment.isEmpty() ? 0 : StringUtil.getInt(listComment.get(listComment.size() - 1).strCommentId);
		loadPage(new Pager() {
			public List<TopicCommentModel> page(CommunityHttpHelper http) {
				return parseReplies(http.getTopicReplysByIdGotoDown(getApplicationContext(), "" + topicId, PAGE_SIZE, last));
			}

			public void done(List<TopicCommentModel> list) {
				listComment.addAll(list);
				// Each appended page recomputes the end flag with the same page-size rule as
				// setComments.
				bReachEnd = list.size() < PAGE_SIZE;
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** 跳楼后，加载第一条之前的一页 */
	void loadPrevious() {
		// Stops at floor 1, and also when the list is empty, because firstFloor returns 1 then.
		if (bLoading || firstFloor() <= 1) {
			return;
		}
		// The anchor is the first loaded comment's id; the request asks for the page just before
		// it.
		final int first = StringUtil.getInt(listComment.get(0).strCommentId);
		loadPage(new Pager() {
			public List<TopicCommentModel> page(CommunityHttpHelper http) {
				return parseReplies(http.getTopicReplysByIdGotoUp(getApplicationContext(), "" + topicId, PAGE_SIZE, first));
			}

			public void done(List<TopicCommentModel> list) {
				listComment.addAll(0, list);
				// Example: with 20 replies inserted, the old top reply moves to data index 20,
				// which is list position 21 after adding 1 for the header.
				adapter.notifyDataSetChanged();
				// 原先最上的那一楼仍在最上
				lv.setSelection(list.size() + 1);
			}
		});
	}

	/** 跳到某一楼：列表从该楼开始 */
	void jumpToFloor(final int floor) {
		loadPage(new Pager() {
			public List<TopicCommentModel> page(CommunityHttpHelper http) {
				return parseReplies(http.getTopicReplysByIdGoto(getApplicationContext(), "" + topicId, PAGE_SIZE, 0, floor));
			}

			public void done(List<TopicCommentModel> list) {
				// setComments replaces the list, recomputes bReachEnd and selects the first reply
				// when the jump target is above floor 1.
				setComments(list);
			}
		});
	}

	/** 跳楼：输入楼层（超过总楼数时跳到最后一楼） */
	private void showJumpDialog() {
		// The total comes from the topic's comment count, which reply() raises after each
		// successful post.
		final int total = StringUtil.getInt(topicModel.strTopicCommentCount);
		final View view = getLayoutInflater().inflate(R.layout.dialog_topic_jump, null);
		((TextView) view.findViewById(R.id.tvJumpFloor)).setHint("1 - " + total);
		new AlertDialog.Builder(this).setTitle("跳到第几楼").setView(view).setNegativeButton("取消", null)
				.setPositiveButton("跳转", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Any input that gives 0 or less is ignored. A larger input is capped at
						// the total; for example, with 57 floors, entering 80 jumps to 57.
						int floor = StringUtil.getInt(((TextView) view.findViewById(R.id.tvJumpFloor)).getText().toString());
						if (floor > 0) {
							jumpToFloor(Math.min(floor, total));
						}
					}
				}).show();
	}

	/**
	 * page runs inside the background task and gets a new http helper; done receives its list in
	 * onFinish.
	 */
	private interface Pager {
		List<TopicCommentModel> page(CommunityHttpHelper http);

		void done(List<TopicCommentModel> list);
	}

	private void loadPage(final Pager pager) {
		// Set before the task is queued, so a scroll event arriving before onFinish is ignored.
		bLoading = true;
		ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			public Object onExcute() {
				return pager.page(new CommunityHttpHelper());
			}

			@SuppressWarnings("unchecked")
			public void onFinish(Object result) {
				// Cleared before done runs, so a load that done triggers is not blocked.
				bLoading = false;
				// done 刷新列表（刷新在定位之前，否则列表回到原位置）
				pager.done((List<TopicCommentModel>) result);
			}
		});
	}

	/** 回复话题或某条评论；成功后若已在最后一页，新回复随加载更多出现 */
	void reply(final String content) {
		if (!CommunityController.getInstance().checkIsLogin(this)) {
			return;
		}
		if (TextUtils.isEmpty(content.trim())) {
			Use.showToast(getApplicationContext(), "请输入回复内容");
			return;
		}
		// Copied now, so choosing a different reply target while the request is running does not
		// change this post.
		final int refId = referencedId;
		ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			public Object onExcute() {
				return new CommunityHttpHelper().replay2TopicId(getApplicationContext(), "", topicId, content, refId, "", 0).isSuccess();
			}

			public void onFinish(Object result) {
				if (!(Boolean) result) {
					Use.showToast(getApplicationContext(), "回复失败");
					return;
				}
				etReply.setText("");
				etReply.setHint("回复楼主");
				referencedId = 0;
				DeviceUtil.hidePan(TopicDetailActivity.this);
				// Only the model's count changes here; the next jump dialog uses it as its upper
				// bound.
				topicModel.strTopicCommentCount = "" + (StringUtil.getInt(topicModel.strTopicCommentCount) + 1);
				// If the list had reached the end, the end flag is cleared and loadMore fetches
				// after the last id, which brings in the new reply. Otherwise the reply appears
				// when scrolling reaches it.
				if (bReachEnd) {
					bReachEnd = false;
					loadMore();
				}
			}
		});
	}

	void zan() {
		if (!CommunityController.getInstance().checkIsLogin(this)) {
			return;
		}
		ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			public Object onExcute() {
				HttpResult result = new CommunityHttpHelper().postZan(getApplicationContext(), topicId);
				try {
					// Parsed inside the task; a failed request or bad JSON gives null, which
					// onFinish ignores.
					return result.isSuccess() ? new JSONObject(result.response) : null;
				} catch (Exception e) {
					return null;
				}
			}

			public void onFinish(Object result) {
				if (result == null) {
					return;
				}
				JSONObject json = (JSONObject) result;
				// The server's state and count replace the local values rather than being toggled
				// locally.
				topicModel.isPraise = StringUtil.getJsonBoolean(json, "is_praise");
				topicModel.nPraiseCount = StringUtil.getJsonInt(json, "praise");
				tvZan.setText((topicModel.isPraise ? "已赞 " : "赞 ") + topicModel.nPraiseCount);
				if (mListener != null) {
					mListener.onZan(topicModel.isPraise, reviewId);
				}
			}
		});
	}

	void favourite() {
		if (!CommunityController.getInstance().checkIsLogin(this)) {
			return;
		}
		// The target state is fixed before the request; the model, label and toast change only if
		// the request succeeds.
		final boolean bAdd = !topicModel.bFav;
		ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			public Object onExcute() {
				CommunityHttpHelper http = new CommunityHttpHelper();
				return (bAdd ? http.favTopic(getApplicationContext(), "" + topicId) : http.cancelFavTopic(getApplicationContext(), "" + topicId)).isSuccess();
			}

			public void onFinish(Object result) {
				if ((Boolean) result) {
					topicModel.bFav = bAdd;
					tvFav.setText(bAdd ? "已收藏" : "收藏");
					Use.showToast(getApplicationContext(), bAdd ? "收藏成功" : "已取消收藏");
				}
			}
		});
	}

	void report() {
		if (!CommunityController.getInstance().checkIsLogin(this)) {
			return;
		}
		ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			public Object onExcute() {
				return new CommunityHttpHelper().reportTopicOrComment(getApplicationContext(), "" + topicId, "topic", 1).isSuccess();
			}

			public void onFinish(Object result) {
				Use.showToast(getApplicationContext(), (Boolean) result ? "举报成功" : "举报失败");
			}
		});
	}

	/** 关闭或重新开启本话题的推送 */
	void switchPush() {
		if (!CommunityController.getInstance().checkIsLogin(this)) {
			return;
		}
		// The target state is fixed before the request; bPushClosed changes only in onFinish on
		// success.
		final boolean bClose = !bPushClosed;
		ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			public Object onExcute() {
				CommunityHttpHelper http = new CommunityHttpHelper();
				// Closing sends blockId; opening sends only the topic id.
				boolean ok = (bClose ? http.closeTopicPush(getApplicationContext(), blockId, topicId)
						: http.openTopicPush(getApplicationContext(), topicId)).isSuccess();
				if (ok) {
					// The blacklist is refreshed inside the task after success, so later
					// isClosedPush calls see the change.
					TopicPushBlackListController.getInstance().handleGetTopicPushBlacklistId(getApplicationContext());
				}
				return ok;
			}

			public void onFinish(Object result) {
				if ((Boolean) result) {
					bPushClosed = bClose;
					tvPush.setText(bPushClosed ? "开启推送" : "关闭推送");
				}
			}
		});
	}

	/** 分享话题：微信好友、朋友圈、新浪微博、QQ空间；图片取话题第一张，没有时用应用图标 */
	private void share() {
		if (shareController == null) {
			shareController = new ShareController(this);
		}
		// Passes an empty image when the topic has no images, including when the image list is
		// null.
		String image = topicModel.listTopicImage == null || topicModel.listTopicImage.isEmpty() ? "" : topicModel.listTopicImage.get(0);
		shareController.shareTopicDialog(this, shareController.getTopicShareModels(), null,
				topicModel.strShareUrl, topicModel.strTopicTitle, image, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shareController != null) {
			// Created lazily in share(), so it exists only if sharing was opened.
			shareController.destory();
		}
	}
}
