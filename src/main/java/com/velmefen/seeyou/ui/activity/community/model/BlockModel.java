/*
 * Carries one forum block's settings and counts for the UI: its identity, counters stored as
 * strings, posting limits, many feature flags, and the rank and special-topic lists. It is either
 * built from a ForumSummaryModel, which copies values across, or left at its defaults, where
 * strBlockId "0" marks it as empty.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.velmefen.seeyou.ui.activity.community.rank.RankModel;
import com.velmefen.seeyou.ui.model.CommunityBannerModel;
import com.velmefen.seeyou.util.Use;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 版块Model model 
 * @property bIsUpToLevel 是否达到发帖等级 
 * @property limitPublishRate  接下来需要多久才能发帖
 */
public class BlockModel implements Serializable {

	public static final long serialVersionUID = 12406L;

	/**
	 * Log tag passed to Use.trace in the forum constructor.
	 */
	private final static String TAG = "BlockModel";

	/** 版块ID号码 */
	public String strBlockId = "0";

	/** 此版块名称 */
	public String strBlockName = "";

	/** 此版块介绍 */
	public String strBlockInroduce = "";

	/** 此版块图片地址 */
	public String strBlockImageUrl = "";

	/** 帖子数量 */
	public String strBlockTopicCount = "0";

	/** 回复数量 */
	public String strBlockTopicReplyCount = "0";

	/** 加入人数 */
	public String strBlockPeopleCount = "0";
	
	/** 帖子总页数 */
	public int nTopicPageCount = 0;

	/** 当前页数 作成用 */
	public int nTopicPage = 0;

	/** 创建的时候是不是专家版块 */
	public boolean bExpert = false;

	/** 是不是加入版块 */
	public boolean bJoined = false;

	/** 是不是允许发表心情 */
	public boolean is_open_mood = false;
	
	/** 是不是支持分享 */
	public boolean is_open_share = true;

	/** 是不是打开缓存 */
	public boolean bOpenCache = false;

	/** 是否带角标 */
	public boolean bSuperscript = false;

	/** 是否是默认版块 */
	public boolean bDefault = false;

	/** 是否是推荐版块 */
	public boolean bRecommand = false;

	/** 是否支持签到 */
	public boolean bCheckIn = false;

	/** 是否开启签到 */
	public boolean bSupportCheckIn = false;
	
	/** 是否支持排行榜 */
	public boolean bSupportRank = false;

	/** 是瀑布流模式版块 */
	public boolean bWaterFall = false;
	
	/** 是否是i桃模式 */
	public boolean bITaoMode = false;

	/** 排序样式 */
	public String strOrderby = "publish_date_desc";

	/** 最多添加多少图片 */
	public int limit_image = 3;

	/** 是否设置TAG为强制设置 */
	public boolean must_tag = false;

	/** 是否允许回帖加积分 */
	public boolean join_reply = false;

	/** 是否允许点赞加积分 */
	public boolean join_praise = false;
	
	/** 允许在评论里面添加图片 */
	public boolean bReplyImage = false;
	
	/** 允许添加同城 */
	public boolean bSameCity = false;
	
	/** 绑定手机 */
	public boolean bBindPhone = false;

	/** 是否大图版块 */
	public boolean is_show_image = false;

	/** 是否可以发帖子 */
	public boolean bIsUpToLevel = true;
	
	/** 接下来需要多久才能发帖 */
	public int limitPublishRate = 0;

	/** 置顶帖最新id */
	public int newest_topic_id = 0;

	/** 排行榜数据 */
	public List<RankModel> rankModels = new ArrayList<RankModel>();

	/** 专题列表数据 */
	public List<CommunityBannerModel> specialTopicModels = new ArrayList<CommunityBannerModel>();

	/** 专家版块样式 */
	public int expert_show_type;

	public boolean is_ask_follow;

	/**
	 * A block is empty only while strBlockId equals "0". The forum constructor writes forum.id as
	 * text, so a forum with id 0 also counts as empty, and id 12 gives "12".
	 */
	public boolean isEmpty() {
		if (this.strBlockId.equals("0"))
			return true;
		return false;
	}

	/**
	 * Leaves every field at its declared default, so isEmpty returns true until strBlockId is
	 * changed.
	 */
	public BlockModel() {

	}

	/**
	 * Copies field by field. The rank and special-topic lists are assigned by reference, so this
	 * block and the forum share the same list objects and a change through one shows in the other.
	 * Numeric totals become strings by concatenation with "", so a topicTotal of 35 becomes "35".
	 */
	public BlockModel(ForumSummaryModel forum) {
		expert_show_type = forum.expert_show_type;
		specialTopicModels = forum.specialTopicModels;
		rankModels = forum.rankModels;
		newest_topic_id = forum.newest_topic_id;
		is_show_image = forum.is_show_image;
		strBlockId = forum.id + "";
		strBlockName = forum.name;
		strBlockInroduce = forum.des;
		strBlockImageUrl = forum.icon;
		strBlockTopicCount = forum.topicTotal + "";
		strBlockTopicReplyCount = forum.postTotal + "";
		strBlockPeopleCount = forum.userTotal + "";
		bJoined = forum.bJoined;
		is_open_mood = forum.is_open_mood;
		is_open_share = forum.is_open_share;
		bDefault = forum.bDefault;
		bRecommand = forum.bRecommand;
		bSuperscript = forum.bSuperscript;
		bOpenCache = forum.bOpenCache;
		bCheckIn = forum.bCheckIn;
		bSupportCheckIn = forum.bSupportCheckIn;
		bSupportRank = forum.bSupportRank;
		bWaterFall = forum.bWaterFall;
		bITaoMode = forum.bITaoMode;
		strOrderby = forum.strOrderby;
		limit_image = forum.limit_image;
		must_tag = forum.must_tag;
		join_praise = forum.join_praise;
		join_reply = forum.join_reply;
		bReplyImage = forum.bReplyImage;
		bSameCity = forum.bSameCity;
		bBindPhone = forum.bBindPhone;
		bIsUpToLevel = forum.bIsUpToLevel;
		limitPublishRate = forum.limitPublishRate;
		
		expert_show_type = forum.expert_show_type;
		rankModels = forum.rankModels;
		specialTopicModels = forum.specialTopicModels;
		// Only traces the check-in and rank support flags under the BlockModel tag; no state
		// changes here.
		Use.trace(TAG,
				"-------------》bSupportCheckIn：" + bSupportCheckIn);
		Use.trace(TAG,
				"-------------》bSupportRank：" + bSupportRank);
	}
}
