/*
 * Walks a moderator through a queue of topics awaiting elite review, one at a time. loadTopics
 * fills listTopic from the server, and showCurrent renders the head of that queue and starts
 * loadReplies. commit posts an elite or reject decision for the head and, on success, removes it
 * and shows the next topic. Replies are paged by the id of the last loaded reply and appended to
 * listReply as the list scrolls to its end. All network work runs in ThreadUtil tasks whose
 * onFinish callbacks change the shared lists and flags, so listTopic.get(0) acts as the current
 * topic and callbacks check it before touching listReply.
 */
package com.velmefen.seeyou.ui.activity.community.elitereview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.model.EliteReviewReplyModel;
import com.velmefen.seeyou.ui.activity.community.model.EliteReviewTopicModel;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 精华审核（圈主/管理员）：逐条查看待审核的话题及其回复，选择加精或不通过后提交，再显示下一条
 */
public class EliteReviewActivity extends BaseActivity {
	/**
	 * Page size for replies; a page shorter than this marks the end of the current topic's
	 * replies.
	 */
	public static final int PAGE_SIZE = 20;
	/** 提交结果：加精 / 不通过 */
	public static final int RESULT_ELITE = 1;
	public static final int RESULT_REJECT = 0;

	private int forumId;
	private List<EliteReviewTopicModel> listTopic = new ArrayList<EliteReviewTopicModel>();
	private List<EliteReviewReplyModel> listReply = new ArrayList<EliteReviewReplyModel>();
	/**
	 * bLoading blocks overlapping reply requests and is cleared in onFinish; bHasMore stops
	 * load-more after a short page and is reset for each topic in showCurrent.
	 */
	private boolean bLoading = false;
	private boolean bHasMore = true;
	private TextView tvTitle, tvContent, tvRemain;
	private BaseAdapter adapter;

	public static void enterActivity(Context context, int forumId) {
		Intent intent = new Intent(context, EliteReviewActivity.class);
		intent.putExtra("forum_id", forumId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_elitereview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 0 when the extra is missing; it is also the fallback forum id used by
		// commit.
		forumId = getIntent().getIntExtra("forum_id", 0);
		getTitleBar().setTitle("精华审核");
		ListView lv = (ListView) findViewById(R.id.lvReview);
		View header = getLayoutInflater().inflate(R.layout.cp_elitereview_header, lv, false);
		tvTitle = (TextView) header.findViewById(R.id.tvTopicTitle);
		tvContent = (TextView) header.findViewById(R.id.tvTopicContent);
		tvRemain = (TextView) findViewById(R.id.tvRemain);
		// The header counts in the list's item total, which the scroll check below relies on.
		lv.addHeaderView(header);
		adapter = new BaseAdapter() {
			public int getCount() {
				return listReply.size();
			}

			public Object getItem(int position) {
				return listReply.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.cp_elitereview_items, parent, false);
				}
				EliteReviewReplyModel reply = listReply.get(position);
				((TextView) convertView.findViewById(R.id.tvUserName)).setText(reply.floor_no + "楼 " + reply.user_screen_name);
				((TextView) convertView.findViewById(R.id.tvTopicContent)).setText(reply.content);
				return convertView;
			}
		};
		lv.setAdapter(adapter);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
				// total includes the header, so with no replies total is 1 and nothing fires; once
				// replies exist, reaching the last row asks for the next page, and loadReplies
				// drops the call while a load runs or after the last page.
				if (total > 1 && first + visible >= total) {
					loadReplies(true);
				}
			}
		});
		findViewById(R.id.tvElite).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				commit(RESULT_ELITE);
			}
		});
		findViewById(R.id.tvReject).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				commit(RESULT_REJECT);
			}
		});
		loadTopics();
	}

	private void loadTopics() {
		ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			public Object onExcute() {
				List<EliteReviewTopicModel> list = new ArrayList<EliteReviewTopicModel>();
				try {
					HttpResult result = new CommunityHttpHelper().getEliteReviewTopics(getApplicationContext(), String.valueOf(forumId));
					// A 204 status is treated as an empty result; a failed request leaves the list
					// empty, and an exception midway returns the objects parsed before it.
					if (result.isSuccess() && result.code != 204) {
						JSONArray array = new JSONArray(result.response);
						for (int i = 0; i < array.length(); i++) {
							list.add(new EliteReviewTopicModel(array.getJSONObject(i)));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return list;
			}

			@SuppressWarnings("unchecked")
			public void onFinish(Object result) {
				// Replaces the queue wholesale; showCurrent then resets the replies and loads them
				// for the new head.
				listTopic.clear();
				listTopic.addAll((List<EliteReviewTopicModel>) result);
				showCurrent();
			}
		});
	}

	/** 显示队首话题，并加载它的回复 */
	private void showCurrent() {
		// Replies are cleared and bHasMore reset first, so the previous topic's replies never
		// remain under a new header or under the empty-queue message.
		listReply.clear();
		bHasMore = true;
		adapter.notifyDataSetChanged();
		tvRemain.setText("待审核 " + listTopic.size());
		if (listTopic.isEmpty()) {
			tvTitle.setText("没有待审核的话题");
			tvContent.setText("");
			return;
		}
		EliteReviewTopicModel topic = listTopic.get(0);
		tvTitle.setText(topic.title);
		tvContent.setText(topic.content);
		loadReplies(false);
	}

	void loadReplies(final boolean bMore) {
		// Skipped when there is no topic, a request is in flight, or more is asked after a short
		// page; a first-page load ignores bHasMore.
		if (listTopic.isEmpty() || bLoading || (bMore && !bHasMore)) {
			return;
		}
		bLoading = true;
		final EliteReviewTopicModel topic = listTopic.get(0);
		// Paging cursor: for load-more it is the id of the last loaded reply, for example 87 if
		// the last reply has id 87; for the first page it is 0.
		final int last = bMore && listReply.size() > 0 ? listReply.get(listReply.size() - 1).id : 0;
		ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			public Object onExcute() {
				List<EliteReviewReplyModel> list = new ArrayList<EliteReviewReplyModel>();
				try {
					HttpResult result = new CommunityHttpHelper().getEliteReviewTopicsReply(getApplicationContext(), topic.id, forumId, PAGE_SIZE, last);
					if (result.isSuccess() && result.code != 204) {
						JSONArray array = new JSONArray(result.response);
						for (int i = 0; i < array.length(); i++) {
							list.add(new EliteReviewReplyModel(array.getJSONObject(i)));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return list;
			}

			@SuppressWarnings("unchecked")
			public void onFinish(Object result) {
				bLoading = false;
				List<EliteReviewReplyModel> list = (List<EliteReviewReplyModel>) result;
				// The head may have changed while the request ran, for example when commit removed
				// it. The result is then dropped. If another topic is now at the head, its first
				// page is requested here, because showCurrent's own loadReplies call was refused
				// while bLoading was still true.
				if (listTopic.isEmpty() || listTopic.get(0) != topic) {
					if (!listTopic.isEmpty()) {
						loadReplies(false);
					}
					return;
				}
				listReply.addAll(list);
				// A full page means more may exist: 20 items keep bHasMore true, while 7 items set
				// it to false.
				bHasMore = list.size() >= PAGE_SIZE;
				adapter.notifyDataSetChanged();
			}
		});
	}

	void commit(final int result) {
		if (listTopic.isEmpty()) {
			return;
		}
		// Captured before the async call, so the removal on success targets this exact topic.
		final EliteReviewTopicModel topic = listTopic.get(0);
		ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			public Object onExcute() {
				// Uses the topic's own forum_id when positive, otherwise the id the screen was
				// opened with; the task result is just the boolean success flag.
				return new CommunityHttpHelper().commitEliteReviewTopics(getApplicationContext(), result, topic.forum_id > 0 ? topic.forum_id : forumId, topic.id, topic.tag_id).isSuccess();
			}

			public void onFinish(Object ok) {
				// On failure the topic stays at the head, so the same decision can be submitted
				// again.
				if (!(Boolean) ok) {
					Use.showToast(getApplicationContext(), "提交失败");
					return;
				}
				// Removed by object rather than by index; showCurrent then shows the new head or
				// the empty-queue message.
				listTopic.remove(topic);
				showCurrent();
			}
		});
	}
}
