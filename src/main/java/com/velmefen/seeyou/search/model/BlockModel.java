/*
 * Serializable snapshot of a forum block's settings and counts, either default-filled or copied
 * from a ForumSummaryModel. Counts are held as strings, an id of "0" marks an empty block, and the
 * rank and special-topic lists are the summary's own list objects, so changes through either model
 * show in both.
 */
package com.velmefen.seeyou.search.model;

import com.velmefen.seeyou.util.Use;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlockModel implements Serializable
{
  /**
   * Fixed serialization version; changing it makes previously serialized instances fail to
   * deserialize.
   */
  public static final long serialVersionUID = 12406L;
  private static final String TAG = "BlockModel";
  /**
   * Defaults to "0", which isEmpty reads as no block loaded.
   */
  public String strBlockId = "0";
  public String strBlockName = "";
  public String strBlockInroduce = "";
  public String strBlockImageUrl = "";
  /**
   * Totals are kept as decimal strings for display, each defaulting to "0".
   */
  public String strBlockTopicCount = "0";
  public String strBlockTopicReplyCount = "0";
  public String strBlockPeopleCount = "0";
  public int nTopicPageCount = 0;
  public int nTopicPage = 0;
  /**
   * is_open_share and bIsUpToLevel default to true; every other flag starts false, including
   * is_ask_follow, which has no initializer.
   */
  public boolean bExpert = false;
  public boolean bJoined = false;
  public boolean is_open_mood = false;
  public boolean is_open_share = true;
  public boolean bOpenCache = false;
  public boolean bSuperscript = false;
  public boolean bDefault = false;
  public boolean bRecommand = false;
  public boolean bCheckIn = false;
  public boolean bSupportCheckIn = false;
  public boolean bSupportRank = false;
  public boolean bWaterFall = false;
  public boolean bITaoMode = false;
  /**
   * Default ordering value, replaced by the summary's value in the copying constructor.
   */
  public String strOrderby = "publish_date_desc";
  public int limit_image = 3;
  public boolean must_tag = false;
  public boolean is_ask_follow;
  public boolean join_reply = false;
  public boolean join_praise = false;
  public boolean bReplyImage = false;
  public boolean bSameCity = false;
  public boolean bBindPhone = false;
  public boolean is_show_image = false;
  public boolean bIsUpToLevel = true;
  public int limitPublishRate = 0;
  public int newest_topic_id = 0;
  public List<RankModel> rankModels = new ArrayList();
  public List<BlockSpecialTopicModel> specialTopicModels = new ArrayList();
  public int expert_show_type;

  /**
   * Calls equals on the field, so strBlockId must be non-null; the copying constructor builds it
   * by string concatenation, which never yields null.
   */
  public boolean isEmpty()
  {
    return this.strBlockId.equals("0");
  }

  public BlockModel()
  {
  }

  /**
   * Copies the summary field by field, which requires model to be non-null; numeric id and totals
   * become strings, e.g. topicTotal 42 becomes "42". bExpert, nTopicPageCount, nTopicPage and
   * is_ask_follow are not copied and keep their defaults.
   */
  public BlockModel(ForumSummaryModel model)
  {
    this.expert_show_type = model.expert_show_type;
    this.specialTopicModels = model.specialTopicModels;
    this.rankModels = model.rankModels;
    this.newest_topic_id = model.newest_topic_id;
    this.is_show_image = model.is_show_image;
    this.strBlockId = ("" + model.id);
    this.strBlockName = model.name;
    this.strBlockInroduce = model.des;
    this.strBlockImageUrl = model.icon;
    this.strBlockTopicCount = ("" + model.topicTotal);
    this.strBlockTopicReplyCount = ("" + model.postTotal);
    this.strBlockPeopleCount = ("" + model.userTotal);
    this.bJoined = model.bJoined;
    this.is_open_mood = model.is_open_mood;
    this.is_open_share = model.is_open_share;
    this.bDefault = model.bDefault;
    this.bRecommand = model.bRecommand;
    this.bSuperscript = model.bSuperscript;
    this.bOpenCache = model.bOpenCache;
    this.bCheckIn = model.bCheckIn;
    this.bSupportCheckIn = model.bSupportCheckIn;
    this.bSupportRank = model.bSupportRank;
    this.bWaterFall = model.bWaterFall;
    this.bITaoMode = model.bITaoMode;
    this.strOrderby = model.strOrderby;
    this.limit_image = model.limit_image;
    this.must_tag = model.must_tag;
    this.join_praise = model.join_praise;
    this.join_reply = model.join_reply;
    this.bReplyImage = model.bReplyImage;
    this.bSameCity = model.bSameCity;
    this.bBindPhone = model.bBindPhone;
    this.bIsUpToLevel = model.bIsUpToLevel;
    this.limitPublishRate = model.limitPublishRate;
    this.expert_show_type = model.expert_show_type;
    this.rankModels = model.rankModels;
    this.specialTopicModels = model.specialTopicModels;
    // Logs the check-in and rank support flags under the BlockModel tag once copying is done.
    Use.trace("BlockModel", "-------------》bSupportCheckIn：" + this.bSupportCheckIn);
    Use.trace("BlockModel", "-------------》bSupportRank：" + this.bSupportRank);
  }
}
