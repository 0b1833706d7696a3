/*
 * Drives one circle's page. onCreate shows the cached page at once, then loadHeader fetches the
 * circle info. Only after that returns does loadTopics request topics, because the request needs
 * the circle's sort order, display mode and newest topic id. bLoading is the single gate shared by
 * all list loads: it starts true, is cleared when the header task finishes, and is set for the
 * length of each topic request, so at most one request runs at a time. For a waterfall circle the
 * header moves from the ListView to PullToRefreshWaterFall, and waterAdapter is refilled from
 * listTopic.
 */
package com.velmefen.seeyou.ui.activity.community.block;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.block.pulltorefreshview.waterfall.PullToRefreshWaterFall;
import com.velmefen.seeyou.ui.activity.community.blockdetail.BlockDetailActivity;
import com.velmefen.seeyou.ui.activity.community.controller.CircleController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityBlockController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityHomeController;
import com.velmefen.seeyou.ui.activity.community.db.topic_db.TopicListDataBase;
import com.velmefen.seeyou.ui.activity.community.elitereview.EliteReviewActivity;
import com.velmefen.seeyou.ui.activity.community.search_in_circle.SearchInCircleActivity;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.model.BlockDisplayModel;
import com.velmefen.seeyou.ui.activity.community.model.BlockHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.publish.PublishActivity;
import com.velmefen.seeyou.ui.activity.community.rank.RankActivity;
import com.velmefen.seeyou.ui.activity.community.special_topic.SpecialTopicActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.model.BlockMarkModel;
import com.velmefen.seeyou.ui.model.CommunityBannerModel;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子（板块）首页：圈子信息、加入/退出、签到、标签、全部/精华话题列表（先显示缓存，取到圈子信息后按其排序和样式取网络；
 * 瀑布流圈子以两列卡片显示）
 */
public class CommunityBlockActivity extends BaseActivity {
	public static final int PAGE_SIZE = 20;

	private int blockId;
	private boolean bFromHome;
	/**
	 * Starts empty so handlers that read it before the header arrives (publish, rank, join) see
	 * default values rather than null; bindHeader replaces it.
	 */
	private BlockModel blockModel = new BlockModel();
	private CommunityBlockController controller;
	/** 当前列表：全部或精华（TopicListDataBase.FILTER_*），选中的标签（0 为不按标签） */
	private int filter = TopicListDataBase.FILTER_ALL;
	private int markId = 0;
	/** 取到圈子信息（话题的排序和样式）之前不取话题 */
	private boolean bLoading = true;
	/**
	 * Turns false as soon as any load returns an empty page, which stops load-more until a later
	 * load returns topics.
	 */
	private boolean bHasMore = true;
	private List<TopicModel> listTopic = new ArrayList<TopicModel>();
	private TopicListAdapter adapter;
	private TopicWaterListAdapter waterAdapter;
	private ListView lv;
	private View header;
	private TextView tvName, tvIntro, tvJoin, tvCheckin, tvFilter;
	private LinearLayout llTags, linearSpecialList;
	private List<BlockMarkModel> listMark = new ArrayList<BlockMarkModel>();

	/**
	 * Converts the model's string id with StringUtil.getInt and delegates to the id overload with
	 * bCheckIn false.
	 */
	public static void enterActivity(Context context, BlockModel model, boolean bFromHome, boolean bOpenCache) {
		enterActivity(context, StringUtil.getInt(model.strBlockId), bFromHome, bOpenCache, false);
	}

	public static void enterActivity(Context context, int forumId, boolean bFromHome, boolean bOpenCache, boolean bCheckIn) {
		Intent intent = getNotifyIntent(context, forumId);
		intent.putExtra("from_home", bFromHome);
		context.startActivity(intent);
	}

	public static Intent getNotifyIntent(Context context, int forumId) {
		Intent intent = new Intent(context, CommunityBlockActivity.class);
		intent.putExtra("block_id", forumId);
		// NEW_TASK is needed when the Context passed in is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_community_block;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 0 when the extra is missing; every request and the cache key on this page
		// use this value.
		blockId = getIntent().getIntExtra("block_id", 0);
		bFromHome = getIntent().getBooleanExtra("from_home", false);
		controller = new CommunityBlockController(this);
		getTitleBar().setTitle("圈子");
		getTitleBar().setRightTextViewString(R.string.block_detail_title);
		getTitleBar().setRightTextViewListener(new View.OnClickListener() {
			public void onClick(View v) {
				BlockDetailActivity.enterActivity(CommunityBlockActivity.this, blockId);
			}
		});
		lv = (ListView) findViewById(R.id.lvTopic);
		// Inflated with the list as parent but not attached, so it gets the list's layout params
		// and can later be moved to the waterfall.
		header = getLayoutInflater().inflate(R.layout.layout_community_block_header, lv, false);
		tvName = (TextView) header.findViewById(R.id.tvBlockName);
		tvIntro = (TextView) header.findViewById(R.id.tvBlockIntro);
		tvJoin = (TextView) header.findViewById(R.id.tvJoin);
		tvCheckin = (TextView) header.findViewById(R.id.tvCheckin);
		tvFilter = (TextView) header.findViewById(R.id.tvFilter);
		llTags = (LinearLayout) header.findViewById(R.id.llTags);
		lv.addHeaderView(header);
		adapter = new TopicListAdapter(this, listTopic, false);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(onTopicClick);
		lv.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
			public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
			}

			public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
				// Loads more when the last row is visible. Example: first 15 plus 6 visible
				// against a total of 21 (header plus 20 topics) gives 21 >= 21, so a load-more
				// starts. A total of 1 is just the header and is ignored. This fires on every
				// scroll callback, so loadTopics relies on bLoading and bHasMore to stop repeats.
				if (total > 1 && first + visible >= total) {
					loadTopics(true);
				}
			}
		});
		tvJoin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				joinOrQuit();
			}
		});
		tvCheckin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkin();
			}
		});
		tvFilter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggling the filter also drops the selected tag, so this button never combines a
				// tag with the elite filter; the new first page replaces the list.
				filter = filter == TopicListDataBase.FILTER_ALL ? TopicListDataBase.FILTER_ELITE : TopicListDataBase.FILTER_ALL;
				markId = 0;
				tvFilter.setText(filter == TopicListDataBase.FILTER_ALL ? "全部" : "精华");
				loadTopics(false);
			}
		});
		header.findViewById(R.id.tvEliteReview).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EliteReviewActivity.enterActivity(CommunityBlockActivity.this, blockId);
			}
		});
		header.findViewById(R.id.tvPublish).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CommunityController.getInstance().checkIsLogin(CommunityBlockActivity.this))
					PublishActivity.enterActivity(CommunityBlockActivity.this, blockId, blockModel.strBlockName);
			}
		});
		header.findViewById(R.id.linearSearche).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SearchInCircleActivity.enter(CommunityBlockActivity.this, blockId, listMark);
			}
		});
		header.findViewById(R.id.tvRank).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RankActivity.enterActivity(CommunityBlockActivity.this, String.valueOf(blockId), blockModel.bJoined);
			}
		});
		linearSpecialList = (LinearLayout) header.findViewById(R.id.linearSpecialList);
		// 先显示缓存
		listTopic.addAll(controller.getListFromCache(String.valueOf(blockId), filter));
		adapter.notifyDataSetChanged();
		loadHeader();
	}

	/** 列表（有头部）或瀑布流中点一条话题：进入话题详情 */
	private final AdapterView.OnItemClickListener onTopicClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// In the ListView position 0 is the header, so positions shift by one; the waterfall's
			// header comes from addCustomHeader and its positions are used as they are. Example:
			// tapping ListView position 3 opens listTopic.get(2).
			int index = parent == lv ? position - 1 : position;
			if (index >= 0 && index < listTopic.size()) {
				TopicDetailActivity.enterActivity(CommunityBlockActivity.this, listTopic.get(index).strTopicId, blockId, true, null);
			}
		}
	};

	/**
	 * Fetches circle info off the main thread; whatever the result, it clears bLoading and
	 * requests the first topic page, so a failed header still loads topics with blockModel's
	 * defaults.
	 */
	private void loadHeader() {
		ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			public Object onExcute() {
				return controller.queryBlockInfo(getApplicationContext(), blockId, bFromHome);
			}

			public void onFinish(Object result) {
				if (result != null) {
					bindHeader((BlockHomeModel) result);
				}
				bLoading = false;
				loadTopics(false);
			}
		});
	}

	private void bindHeader(BlockHomeModel home) {
		// Replacing blockModel here is what gives later topic requests their order, waterfall mode
		// and newest topic id.
		blockModel = home.blockModel;
		tvName.setText(blockModel.strBlockName);
		getTitleBar().setTitle(blockModel.strBlockName);
		tvIntro.setText(blockModel.strBlockInroduce);
		tvJoin.setText(blockModel.bJoined ? "退出圈子" : "加入圈子");
		tvCheckin.setText(blockModel.bCheckIn ? "已签到" : "签到");
		listMark = home.blockMarkModelList;
		// 专题入口：每个专题一行
		linearSpecialList.removeAllViews();
		for (final CommunityBannerModel special : blockModel.specialTopicModels) {
			addRow(linearSpecialList, special.attr_text, new View.OnClickListener() {
				public void onClick(View v) {
					SpecialTopicActivity.enterActivity(CommunityBlockActivity.this, special.attr_id, 0, special.attr_text);
				}
			});
		}
		// waterAdapter doubles as a flag: the waterfall is built at most once per activity.
		if (blockModel.bWaterFall && waterAdapter == null) {
			showWaterFall();
		}
		llTags.removeAllViews();
		for (final BlockMarkModel mark : home.blockMarkModelList) {
			addRow(llTags, mark.name, new View.OnClickListener() {
				public void onClick(View v) {
					// A tag tap keeps the current filter; loadTopics then uses the tag query
					// instead of the circle list.
					markId = mark.id;
					loadTopics(false);
				}
			});
		}
	}

	/** 瀑布流圈子：头部移到瀑布流上方，话题以两列卡片显示（带爱淘标记的话题显示其标记） */
	private void showWaterFall() {
		lv.removeHeaderView(header);
		lv.removeAllViewsInLayout(); // the header stays the list's child until its next layout, which a hidden list never does
		lv.setVisibility(View.GONE);
		PullToRefreshWaterFall waterFall = (PullToRefreshWaterFall) findViewById(R.id.pullToWaterFall);
		waterFall.setVisibility(View.VISIBLE);
		waterFall.getRefreshableView().setVisibility(View.VISIBLE); // it was made from the same attributes, gone included
		// The same header view that left the ListView, so its fields and listeners keep working.
		waterFall.addCustomHeader(header);
		waterAdapter = new TopicWaterListAdapter(this, 0);
		waterFall.getRefreshableView().setAdapter(waterAdapter);
		waterFall.getRefreshableView().setOnItemClickListener(onTopicClick);
		waterFall.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			public void onLastItemVisible() {
				loadTopics(true);
			}
		});
	}

	/** A tappable line of text in one of the header's lists. */
	private void addRow(LinearLayout list, String text, View.OnClickListener onClick) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setPadding(16, 8, 16, 8);
		tv.setOnClickListener(onClick);
		list.addView(tv);
	}

	/**
	 * 加载话题：第一页替换列表（全部列表写入缓存），加载更多以最后一条话题的ID为游标
	 */
	void loadTopics(final boolean bMore) {
		// Skipped while another load or the header task runs, and for load-more once a page came
		// back empty.
		if (bLoading || (bMore && !bHasMore)) {
			return;
		}
		bLoading = true;
		// For load-more the cursor is the last loaded topic's id; example: with 40 topics loaded
		// it is listTopic.get(39).strTopicId.
		final String last = bMore && listTopic.size() > 0 ? listTopic.get(listTopic.size() - 1).strTopicId : "";
		// Filter and tag are copied now so onFinish can tell whether the user changed either while
		// the request ran.
		final int mFilter = filter, mMark = markId;
		final int mode = blockModel.bWaterFall ? BlockDisplayModel.TYPE_WATER_FALL : BlockDisplayModel.TYPE_NORMAL;
		ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			public Object onExcute() {
				String filterBy = mFilter == TopicListDataBase.FILTER_ELITE ? "elite" : "";
				if (mMark > 0) {
					return controller.queryTopicListByMark(getApplicationContext(), mode, blockId, mMark, PAGE_SIZE, last, filterBy, blockModel.strOrderby);
				}
				List<TopicModel> list = controller.queryBlockTopicListById(getApplicationContext(), mode, String.valueOf(blockId),
						blockModel.strOrderby, filterBy, PAGE_SIZE, last, mFilter, blockModel.newest_topic_id);
				// Only an unfiltered, untagged first page with results is cached, matching what
				// onCreate reads back; an empty result leaves the old cache in place.
				if (!bMore && mFilter == TopicListDataBase.FILTER_ALL && list.size() > 0) {
					controller.addToCache(list, blockId);
				}
				return list;
			}

			@SuppressWarnings("unchecked")
			public void onFinish(Object result) {
				bLoading = false;
				// The result belongs to an old filter or tag, so it is dropped and the first page
				// for the current choice is requested. This also picks up taps made while a load
				// was blocked by bLoading.
				if (mFilter != filter || mMark != markId) {
					loadTopics(false);
					return;
				}
				List<TopicModel> list = (List<TopicModel>) result;
				if (!bMore) {
					listTopic.clear();
				}
				listTopic.addAll(list);
				// Only an empty page ends load-more; a short page with at least one topic still
				// leaves it on.
				bHasMore = list.size() > 0;
				adapter.notifyDataSetChanged();
				if (waterAdapter != null) {
					// The waterfall is rebuilt from the whole of listTopic each time rather than
					// appended to.
					waterAdapter.clear();
					waterAdapter.addAll(listTopic);
				}
			}
		});
	}

	private void joinOrQuit() {
		if (!CommunityController.getInstance().checkIsLogin(this)) {
			return;
		}
		final boolean bQuit = blockModel.bJoined;
		ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			public Object onExcute() {
				CommunityHttpHelper http = new CommunityHttpHelper();
				HttpResult result = bQuit ? http.delCircle(getApplicationContext(), "" + blockId)
						: http.addCircle(getApplicationContext(), "" + blockId);
				return result.isSuccess();
			}

			public void onFinish(Object result) {
				// A failure only shows a toast; the joined state and button text stay as they
				// were.
				if (!(Boolean) result) {
					Use.showToast(getApplicationContext(), bQuit ? "退出圈子失败" : "加入圈子失败");
					return;
				}
				blockModel.bJoined = !bQuit;
				// On success the local circle list and the CircleController notifications are
				// updated to match, with isForMe set only when joining.
				ForumSummaryModel forum = new ForumSummaryModel(blockModel);
				forum.bJoined = blockModel.bJoined;
				CommunityHomeController home = CommunityHomeController.getInstance(getApplicationContext());
				if (bQuit) {
					home.removeCircleFromLocal(getApplicationContext(), forum);
					CircleController.getInstance(getApplicationContext()).notifyCircleRemove(forum);
				} else {
					forum.isForMe = true;
					home.addCircleToLocal(forum);
					CircleController.getInstance(getApplicationContext()).notifyCircleAdd(forum);
				}
				tvJoin.setText(blockModel.bJoined ? "退出圈子" : "加入圈子");
			}
		});
	}

	private void checkin() {
		// Nothing is sent once checked in; on failure the button stays unchanged, so the user can
		// tap again.
		if (blockModel.bCheckIn) {
			return;
		}
		ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			public Object onExcute() {
				return new CommunityHttpHelper().postCheckin(getApplicationContext(), blockId).isSuccess();
			}

			public void onFinish(Object result) {
				if ((Boolean) result) {
					blockModel.bCheckIn = true;
					tvCheckin.setText("已签到");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controller.close();
	}
}
