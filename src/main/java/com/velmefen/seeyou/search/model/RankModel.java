/*
 * Holds one entry of a community ranking: user id, rank, score, activity counts, display text,
 * URLs and an avatar model. The JSON constructor reads each field from a server object in turn and
 * nests a TopicAvatarModel built from user_avatar. isEqual matches entries by user id and display
 * name, and toString prints most fields for logging.
 */
package com.velmefen.seeyou.search.model;

import com.velmefen.seeyou.ui.activity.community.model.TopicAvatarModel;
import com.velmefen.seeyou.util.Helper;
import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区排行榜数据model
 *
 * @ClassName: RankModel
 */
public class RankModel implements Serializable {
    /**
     * 用户id
     */
    public int usrId;
    /**
     * 排名
     */
    public int rank;
    /**
     * 排行榜分数
     */
    public int score;
    /**
     * 总积分
     */
    public int totalScore = -10000;
    /**
     * 专家等级
     */
    public int scoreLevel;

    /**
     * 增幅
     */
    public int incremental;
    /**
     * 发帖数量
     */
    public int totalTopic;
    /**
     * 跟帖数量
     */
    public int totalReview;
    /**
     * 签到数量
     */
    public int totalCheckin;
    /**
     * 精华数量
     */
    public int totalJinghua;
    /**
     * 推荐数量
     */
    public int totalRecommand;
    /**
     * 相距距离
     */
    public int distance;
    /**
     * 成员数量
     */
    public int totalMembers;
    /**
     * 用户状态
     */
    public int status;
    /**
     * 排行版名称
     */
    public String rankName;
    /**
     * 排行榜图标
     */
    public String rankIcon;
    /**
     * 显示名称
     */
    public String displayName;
    /**
     * 图片路径
     */
    public String imgUrl;
    /**
     * 专家等级名称
     */
    public String expertName;
    /**
     * 是否VIP
     */
    public int isvip;
    /**
     * 是否关注
     */
    public boolean isFollow;
    /**
     * 分数详情URL
     */
    public String scoreUrl;
    /**
     * 级别详情URL
     */
    public String levelUrl;
    /**
     * 规则详情URL
     */
    public String ruleUrl;
    /**
     * 专家详情URL
     */
    public String expertUrl;

    /**
     * 用户图像
     */
    public TopicAvatarModel model = new TopicAvatarModel();

    /**
     * Leaves every field at its default: numbers 0, totalScore -10000, booleans false, strings
     * null, and model an empty TopicAvatarModel.
     */
    public RankModel() {
    }

    /**
     * All keys are read in order inside one try. A JSONException from obj.getString or from the
     * user_avatar object stops parsing, and the later fields, including distance and imgUrl, keep
     * their defaults.
     */
    public RankModel(JSONObject obj) {
        try {
            usrId = Helper.getInt(obj, "user_id");
            rank = Helper.getInt(obj, "ranking");
            score = Helper.getInt(obj, "score");
            // Passes -10000, the field's own initial value, as the fallback argument, which keeps
            // it consistent with the no-argument constructor.
            totalScore = StringUtil.getJsonIntSetDefault(obj, "total_score", -10000);
            scoreLevel = StringUtil.getJsonInt(obj, "score_level");
            incremental = Helper.getInt(obj, "ranking_change");
            totalTopic = Helper.getInt(obj, "total_topic");
            totalReview = Helper.getInt(obj, "total_review");
            totalCheckin = Helper.getInt(obj, "total_checkin");
            displayName = obj.has("screen_name") ? obj.getString("screen_name") : null;
            totalMembers = Helper.getInt(obj, "forum_total_user");
            status = Helper.getInt(obj, "status");
            totalJinghua = Helper.getInt(obj, "total_elite");
            totalRecommand = Helper.getInt(obj, "total_recommendation");
            rankName = Helper.getString(obj, "rank_name");
            rankIcon = Helper.getString(obj, "rank_icon");
            expertName = Helper.getString(obj, "expert_name");
            isFollow = Helper.getBoolean(obj, "is_follow");
            isvip = Helper.getInt(obj, "isvip");
            // The avatar is replaced only when user_avatar is present; otherwise the empty
            // TopicAvatarModel from the field initializer stays, so model is not null after
            // construction.
            if (obj.has("user_avatar")) {
                model = new TopicAvatarModel(obj.getJSONObject("user_avatar"));
            }
            // Turns a display name that isNull rejects into an empty string, so isEqual can call
            // equals on it. The inner catch keeps any error from this check from ending the parse.
            try {
                if (StringUtil.isNull(displayName)) {
                    displayName = "";
                }
            } catch (Exception e) {
            }

            distance = Helper.getInt(obj, "distance");
            imgUrl = obj.has("expert_icon") ? obj.getString("expert_icon") : null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on user id and display name. This entry's displayName must be non-null, which holds
     * once the JSON constructor reaches its empty-string step but not after the no-argument
     * constructor.
     */
    public boolean isEqual(RankModel model) {
        return usrId == model.usrId && displayName.equals(model.displayName);
    }

    /**
     * Prints counts, names and the avatar; totalScore, scoreLevel, isvip, isFollow and the URL
     * fields are left out.
     */
    @Override
    public String toString() {
        return "RankModel{" +
                "usrId=" + usrId +
                ", rank=" + rank +
                ", score=" + score +
                ", incremental=" + incremental +
                ", totalTopic=" + totalTopic +
                ", totalReview=" + totalReview +
                ", totalCheckin=" + totalCheckin +
                ", totalJinghua=" + totalJinghua +
                ", totalRecommand=" + totalRecommand +
                ", distance=" + distance +
                ", totalMembers=" + totalMembers +
                ", status=" + status +
                ", rankName='" + rankName + '\'' +
                ", rankIcon='" + rankIcon + '\'' +
                ", displayName='" + displayName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", expertName='" + expertName + '\'' +
                ", model=" + model +
                '}';
    }
}
