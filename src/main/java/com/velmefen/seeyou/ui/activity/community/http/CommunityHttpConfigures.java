/*
 * Holds the community feature's full request addresses as string constants, each built when the
 * class loads by appending an endpoint path to one of two base addresses. The DEBUG_SERVER flag
 * picks the test or the production host for both bases together, so every endpoint switches
 * environment at once. Several names resolve to the same string. Several values end in a slash, so
 * a segment appended to them forms a path without a doubled separator.
 */
package com.velmefen.seeyou.ui.activity.community.http;

import com.velmefen.seeyou.util.Contants;

public class CommunityHttpConfigures {

    /**
     * Private base for every constant below except the click statistics one. Being static final,
     * the ternary runs once at class initialization, so all derived constants agree on a single
     * environment.
     */
    private static final String SERVER_COMMUNITY = Contants.DEBUG_SERVER ? "http://test.circle.api.example/" : "http://circle.api.example/";

    /**
     * Public second base, chosen by the same flag as the community base. Within this class only
     * METHOD_CLICK_STATISTICS is built on it, so moving this host affects that one endpoint here.
     */
    public static final String SERVER = Contants.DEBUG_SERVER ? "http://test.data.api.example/" : "http://data.api.example/";
    /** 获取圈子详情 **/
    public static final String METHOD_COMMUNITY_BLOCK_DETAIL = SERVER_COMMUNITY + "forum/info-get";
    /** 新的圈子信息 **/
    public static final String METHOD_GET_COMMUNITY_BLOCK_INFO_NEW = SERVER_COMMUNITY + "get_forum_detail.php";

    /** 获取Community列表中圈子的topics.old **/
    public static final String METHOD_GET_COMMUNITY_TOPIC_LIST_NEW = SERVER_COMMUNITY + "forum/topic-list";
    /** 获取新版 **/
    public static final String METHOD_GET_COMMUNITY_TOPIC_LIST_NEW_WATER_FALL = SERVER_COMMUNITY + "forum/topic-list";

    /****
     * 精选--topics
     */
    public static final String METHOD_GET_COMMUNITY_TOPIC_MARK_LIST = SERVER_COMMUNITY + "forum/topic-list";
    /**
     * This constant and the three topic-list constants above all append the same path, so the four
     * strings are equal. Editing one of these paths changes only that constant; callers of the
     * other three keep the old endpoint.
     */
    public static final String METHOD_GET_COMMUNITY_TOPIC_MARK_LIST_WATER_FALL = SERVER_COMMUNITY + "forum/topic-list";
    /** 下载圈子详情 **/
    public static final String METHOD_GET_CIRCLE_DETAIL = SERVER_COMMUNITY + "get_forum.php";
    /** 圈子分类 **/
    public static final String METHOD_GET_CIRCLE_CATEGORY = SERVER_COMMUNITY + "get_forum_category.php";
    /** 添加圈子 **/
    public static final String METHOD_COMMUNITY_ADD_CIRCLE = SERVER_COMMUNITY + "users/me/forums";
    /** 添加圈子NEW **/
    public static final String METHOD_COMMUNITY_ADD_CIRCLE_NEW = SERVER_COMMUNITY + "join_forum.php";
    /** 社区首页 **/
    public static final String METHOD_COMMUNITY_HOME = SERVER_COMMUNITY + "community";
    /** 签到接口 **/
    public static final String METHOD_COMMUNITY_CHECKIN = SERVER_COMMUNITY + "checkin.php";
    /**
     * 点击统计
     */
    public final static String METHOD_CLICK_STATISTICS = SERVER + "click_stat";
    /**
     * 爱淘点击统计接口
     */
    public final static String METHOD_CLICK_AITAO = SERVER_COMMUNITY + "topic/aitao-click";

    /** 精选审核列表 **/
    public static final String METHOD_COMMUNITY_ELITE_TOPICS = SERVER_COMMUNITY + "topic/elite-audit/";
    /** 审核状态修改 **/
    public static final String METHOD_COMMUNITY_ELITE_REVIEW = SERVER_COMMUNITY + "topic/elite-review/";
    /**
     * 获取community/topics  new
     */
    public static final String METHOD_COMMUNITY_TOPICS_REPLAY = SERVER_COMMUNITY + "community/topics/";
    /** 获取topic评论列表 **/
    public static final String METHOD_COMMUNITY_TOPICS_COMMENT_LIST = SERVER_COMMUNITY + "community/topics/";
    /** 圈子推荐投票 **/
    public static final String METHOD_COMMUNITY_RECOMMEND_CREATE = SERVER_COMMUNITY + "community/forum-vote/";
    /** 关于推荐Push开关设置 **/
    public static final String METHOD_COMMUNITY_TOPIC_PUSH_INFO = SERVER_COMMUNITY + "push/topic-blacklist";
    /**
     * 获取topic详情NEW
     */
    public static final String METHOD_COMMUNITY_TOPICS_DETAIL = SERVER_COMMUNITY + "get_topic_detail.php";
    /** 圈子发帖 **/
    public static final String METHOD_COMMUNITY_PUBLISH = SERVER_COMMUNITY + "community/forums/";
    /** 回复 **/
    public static final String METHOD_COMMUNITY_TOPICS = SERVER_COMMUNITY + "community/topics";

    /**　帖子点赞**/
    public static final String METHOD_GET_COMMUNITY_TOPIC_LIST_ZAN = SERVER_COMMUNITY + "topic/praise-post/";



    /** 收藏 **/
    public static final String METHOD_COMMUNITY_TOPICS_FAV = SERVER_COMMUNITY + "users/me/favorite-topics";

    /** 帖子被举报 **/
    public static final String METHOD_POST_REPORT = SERVER_COMMUNITY + "users/me/post_complaint";

    /** 待处理申诉列表 **/
    public final static String METHOD_POST_COMPLAIN = SERVER_COMMUNITY + "users/complaint-handle";

    /** 达人榜 **/
    public final static String METHOD_COMMUNITY_RANK = SERVER_COMMUNITY + "get_expert_ranking_info.php";

    /** 专家详情 **/
    public final static String METHOD_COMMUNITY_RANK_EXPERT_DETAIL = SERVER_COMMUNITY + "user/expert-profile/";

}
