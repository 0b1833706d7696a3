/*
 * Holds one community as the client keeps it: counts, display flags, posting rules, and lists of
 * expert ranks and special topics. Five constructors build it. One takes no arguments, three take
 * a few values or a BlockModel, and one parses a server JSON object, which also builds the nested
 * RankModel and BlockSpecialTopicModel lists. Every constructor first sets id to a random number
 * from 0 to 99 and the four counters to random numbers from 0 to 999, then overwrites whatever its
 * source supplies. equals compares only id, while isEqual also compares name.
 */
package com.velmefen.seeyou.search.model;

import com.velmefen.seeyou.util.Helper;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端保存的社区信息
 *
 * @ClassName: ForumSummaryModel
 */
public class ForumSummaryModel implements Serializable {

    /**
     * The serial version is fixed, so objects written through Serializable can be read back as
     * long as the fields stay compatible.
     */
    static final long serialVersionUID = 6693445548309156174L;
    /**
     * id
     */
    public int id;
    /**
     * 名称
     */
    public String name;
    /**
     * 简介
     */
    public String des;
    /**
     * 最新帖子
     */
    public String newest_topic_title;
    /**
     * 动态数量
     */
    public int updateTotal;
    /**
     * 回复数量
     */
    public int postTotal;
    /**
     * 主题数量
     */
    public int topicTotal;
    /**
     * 会员数量
     */
    public int userTotal;
    /**
     * icon
     */
    public String icon;
    /**
     * 已加入
     */
    public boolean bJoined = false;
    /**
     * 有更新
     */
    public boolean bNew = false;
    /**
     * 角标
     */
    public boolean bSuperscript = false;
    /**
     * 是否是默认（协助） ： 默认加入圈子之后无法退出
     */
    public boolean bDefault = false;
    /**
     * 是否推荐
     */
    public boolean bRecommand = false;
    /**
     * 开关，接口返回 switch 为 1 时为 true
     */
    public boolean bOpenCache = false;
    /**
     * 是否已签到
     */
    public boolean bCheckIn = false;
    /**
     * 是否支持签到
     */
    public boolean bSupportCheckIn = false;
    /**
     * 是否显示图片
     */
    public boolean is_show_image = false;
    /**
     * 是否有专家排行
     */
    public boolean bSupportRank = false;
    /**
     * 跳转类型
     */
    public int link_type;
    /**
     * 跳转值
     */
    public String link_value;
    /**
     * 是否瀑布流
     */
    public boolean bWaterFall = false;
    /**
     * 是否艾淘圈子
     */
    public boolean bITaoMode = false;
    /**
     * 分类id
     */
    public int categoryId = 0;
    /**
     * 默认排序方式
     */
    public String strOrderby = "publish_date_desc";
    /**
     * 帖子添加图片限制
     */
    public int limit_image = 3;
    /**
     * 发帖是否必须选择标签
     */
    public boolean must_tag = false;
    /**
     * 回复后能参与
     */
    public boolean join_reply = false;
    /**
     * 点赞后能参与
     */
    public boolean join_praise = false;
    /**
     * 回复是否能发图片 false不可以，true 可以
     */
    public boolean bReplyImage = false;
    /**
     * 判断圈子是否同城圈子
     */
    public boolean bSameCity = false;
    /**
     * 是否需要绑定手机
     */
    public boolean bBindPhone = false;
    /**
     * 圈子心情动态
     */
    public boolean is_open_mood = false;
    /**
     * 是否开放分享
     */
    public boolean is_open_share = true;
    /**
     * 社区标识
     */
    public String quanType = "";
    /**
     * 是否达到等级
     */
    public boolean bIsUpToLevel = true;
    /**
     * 用户发帖的频率
     */
    public int limitPublishRate = 0;
    /**
     * 是否是我的圈子
     */
    public boolean isForMe = false;

    /**
     * 是否固定置顶
     */
    public boolean is_fixed = false;
    /**
     * 专家排行
     */
    public List<RankModel> rankModels = new ArrayList<RankModel>();
    /**
     * 圈子专题
     */
    public List<BlockSpecialTopicModel> specialTopicModels = new ArrayList<BlockSpecialTopicModel>();
    /**
     * 最新帖子的id
     */
    public int newest_topic_id;
    /**
     * 专家展示类型
     */
    public int expert_show_type;

    /**
     * Sets id to a random value in 0..99, the four counters to random values in 0..999, and the
     * three text fields to empty strings; icon and link_value stay null and every flag keeps its
     * field default.
     */
    public ForumSummaryModel() {
        id = new Random().nextInt(100);
        name = "";
        des = "";
        newest_topic_title = "";
        updateTotal = new Random().nextInt(1000);
        postTotal = new Random().nextInt(1000);
        topicTotal = new Random().nextInt(1000);
        userTotal = new Random().nextInt(1000);
    }

    /**
     * Starts from the same random values as the no-argument constructor, then replaces id, icon,
     * name and des with the arguments, so only the four counters keep random values.
     */
    public ForumSummaryModel(int hurl_id, String hbigicon, String htitle, String hcontent) {
        id = new Random().nextInt(100);
        name = "";
        des = "";
        newest_topic_title = "";
        updateTotal = new Random().nextInt(1000);
        postTotal = new Random().nextInt(1000);
        topicTotal = new Random().nextInt(1000);
        userTotal = new Random().nextInt(1000);
        id = hurl_id;
        icon = hbigicon;
        name = htitle;
        des = hcontent;
    }

    /**
     * Copies a BlockModel after the random start. Each Integer.valueOf parses a string id or
     * count, and any failure jumps to the catch and stops the copy at that point. For example, if
     * strBlockId is "12" but strBlockTopicCount is "", then id, name, des, newest_topic_title and
     * icon are copied, topicTotal, postTotal and userTotal keep their random values, and every
     * flag after them keeps its field default.
     */
    public ForumSummaryModel(BlockModel model) {
        id = new Random().nextInt(100);
        name = "";
        des = "";
        newest_topic_title = "";
        updateTotal = new Random().nextInt(1000);
        postTotal = new Random().nextInt(1000);
        topicTotal = new Random().nextInt(1000);
        userTotal = new Random().nextInt(1000);
        try {
            id = Integer.valueOf(model.strBlockId);
            name = model.strBlockName;
            // des and newest_topic_title both take the block's introduction text.
            des = model.strBlockInroduce;
            newest_topic_title = model.strBlockInroduce;
            icon = model.strBlockImageUrl;
            topicTotal = Integer.valueOf(model.strBlockTopicCount);
            postTotal = Integer.valueOf(model.strBlockTopicReplyCount);
            userTotal = Integer.valueOf(model.strBlockPeopleCount);
            bJoined = model.bJoined;
            bDefault = model.bDefault;
            bRecommand = model.bRecommand;
            bSuperscript = model.bSuperscript;
            bOpenCache = model.bOpenCache;
            bCheckIn = model.bCheckIn;
            bSupportCheckIn = model.bSupportCheckIn;
            bSupportRank = model.bSupportRank;
            bWaterFall = model.bWaterFall;
            bITaoMode = model.bITaoMode;
            strOrderby = model.strOrderby;
            limit_image = model.limit_image;
            must_tag = model.must_tag;
            join_praise = model.join_praise;
            join_reply = model.join_reply;
            bReplyImage = model.bReplyImage;
            bIsUpToLevel = model.bIsUpToLevel;
            limitPublishRate = model.limitPublishRate;
            newest_topic_id = model.newest_topic_id;
            // The lists are assigned by reference, so this model and the BlockModel share the same
            // list objects, and a change made through either one shows in both.
            specialTopicModels = model.specialTopicModels;
            rankModels = model.rankModels;
        } catch (Exception ex) {
            // Printing the trace is the only handling; the partly copied object is still returned
            // to the caller.
            ex.printStackTrace();
        }
    }

    /**
     * Starts from the random values, then sets only name and id from the arguments; des and
     * newest_topic_title stay empty and the counters stay random.
     */
    public ForumSummaryModel(String name, int id) {
        this.id = new Random().nextInt(100);
        this.name = "";
        des = "";
        newest_topic_title = "";
        updateTotal = new Random().nextInt(1000);
        postTotal = new Random().nextInt(1000);
        topicTotal = new Random().nextInt(1000);
        userTotal = new Random().nextInt(1000);
        this.name = name;
        this.id = id;
    }

    /**
     * Parses a server object after the random start. Reads run in order and a JSONException stops
     * the rest, so fields after the failing key keep their defaults and rankModels or
     * specialTopicModels may be only partly filled.
     */
    public ForumSummaryModel(JSONObject obj) {
        id = new Random().nextInt(100);
        name = "";
        des = "";
        newest_topic_title = "";
        updateTotal = new Random().nextInt(1000);
        postTotal = new Random().nextInt(1000);
        topicTotal = new Random().nextInt(1000);
        userTotal = new Random().nextInt(1000);
        try {
            id = Helper.getInt(obj, "id");
            // name and des become null, not empty, when their keys are absent, so code that uses
            // name, isEqual included, must allow for null.
            name = obj.has("name") ? obj.getString("name") : null;
            icon = StringUtil.getJsonString(obj, "icon2");
            des = obj.has("introduction") ? obj.getString("introduction") : null;
            updateTotal = Helper.getInt(obj, "total_updates");
            postTotal = Helper.getInt(obj, "total_post");
            topicTotal = Helper.getInt(obj, "total_topic");
            userTotal = Helper.getInt(obj, "total_user");
            bNew = Helper.getBoolean(obj, "is_new");
            newest_topic_title = StringUtil.getJsonString(obj, "newest_topic_title");
            newest_topic_id = StringUtil.getJsonInt(obj, "newest_topic_id");
            bJoined = Helper.getBoolean(obj, "is_joined");
            is_open_mood = Helper.getBoolean(obj, "is_open_mood");
            is_open_share = Helper.getBoolean(obj, "is_open_share");
            Use.trace("ForumSummaryModel", "加入参数为：" + bJoined + "-->is_open_share:" + is_open_share);
            bDefault = Helper.getBoolean(obj, "is_default");
            bRecommand = Helper.getBoolean(obj, "is_recommended");
            bSuperscript = Helper.getBoolean(obj, "superscript");
            // switch arrives as an integer, and only the value 1 turns bOpenCache on; 0, 2 or any
            // other value leaves it off.
            bOpenCache = Helper.getInt(obj, "switch") == 1 ? true : false;
            bCheckIn = Helper.getBoolean(obj, "is_checkin");
            is_fixed = Helper.getBoolean(obj, "is_fixed");
            bSupportCheckIn = Helper.getBoolean(obj, "has_checkin");
            bSupportRank = Helper.getBoolean(obj, "has_expert");
            bWaterFall = Helper.getBoolean(obj, "is_falls");
            bITaoMode = Helper.getBoolean(obj, "is_aitao");
            strOrderby = StringUtil.getJsonString(obj, "order_by");
            limit_image = StringUtil.getJsonInt(obj, "limit_image");
            must_tag = Helper.getBoolean(obj, "must_tag");
            join_reply = Helper.getBoolean(obj, "join_reply");
            join_praise = Helper.getBoolean(obj, "join_praise");
            bReplyImage = Helper.getBoolean(obj, "reply_image");
            bSameCity = Helper.getBoolean(obj, "is_same_city");
            is_show_image = StringUtil.getJsonBoolean(obj, "is_show_image");
            bBindPhone = Helper.getBoolean(obj, "is_bind_phone");
            bIsUpToLevel = StringUtil.getJsonBooleanDefaultTure(obj, "is_upto_level");
            limitPublishRate = Helper.getInt(obj, "limit_publish_rate");
            link_type = StringUtil.getJsonInt(obj, "link_type");
            link_value = StringUtil.getJsonString(obj, "link_value");
            categoryId = StringUtil.getJsonInt(obj, "category_id");
            expert_show_type = StringUtil.getJsonInt(obj, "expert_show_type");
            // Each element of expert becomes a RankModel appended to rankModels. The list starts
            // empty from its field initializer, so it ends up holding the server's entries in
            // server order.
            if (obj.has("expert")) {
                JSONArray jsonArray = obj.getJSONArray("expert");
                for (int i = 0; i < jsonArray.length(); i++) {
                    RankModel rankModel = new RankModel(jsonArray.getJSONObject(i));
                    rankModels.add(rankModel);
                }
            }
            // Same pattern for special_topic, which builds BlockSpecialTopicModel entries in
            // server order.
            if (obj.has("special_topic")) {
                JSONArray jsonArray = obj.getJSONArray("special_topic");
                for (int i = 0; i < jsonArray.length(); i++) {
                    BlockSpecialTopicModel specialTopicModel = new BlockSpecialTopicModel(jsonArray.getJSONObject(i));
                    specialTopicModels.add(specialTopicModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Two models are equal when their ids match, whatever their names or flags. An object of
     * another type, or null, is never equal, because instanceof is false for it.
     */
    @Override
    public boolean equals(Object object) {
        boolean bResult = false;
        if (object instanceof ForumSummaryModel) {
            ForumSummaryModel model = (ForumSummaryModel) object;
            if (model.id == id) {
                bResult = true;
            }
        }
        return bResult;
    }

    /**
     * Stricter than equals, since both id and name must match. It calls name.equals, so this
     * model's name must not be null; the JSON constructor sets name to null when the name key is
     * missing. A null model.name simply gives false.
     */
    public boolean isEqual(ForumSummaryModel model) {
        return id == model.id && name.equals(model.name);
    }
}
