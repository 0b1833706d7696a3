/*
 * Int codes of two separate sets: push types (0–5, 25–27, 2400, 9999) and page targets that a push
 * or link can jump to (1–67). The sets overlap; for example, 3 is both TYPE_YOUMA and WEB_OUTSIDE.
 * A value's meaning therefore depends on which set the caller compares it against, and nothing
 * here maps one set to the other.
 */
package com.velmefen.seeyou.ui.model;

public class PushType {

	// 几种推送类型
	public static final int TYPE_NOTIFY = 0;
	public static final int TYPE_COMMUNITY_REPLY = 1;
	public static final int TYPE_COMMUNITY_REF = 2;
	public static final int TYPE_YOUMA = 3;
	public static final int TYPE_TIP = 4;
	public static final int TYPE_PRAISE = 5;
	/**
	 * TYPE_CHAT_PUSH and TYPE_CHAT lie far outside every other range, so neither can be mistaken
	 * for a page target.
	 */
	public static final int TYPE_CHAT_PUSH = 9999;
	public static final int TYPE_CHAT = 2400;
	/**
	 * TYPE_REPLY, TYPE_ZAN and TYPE_RELATION (25–27) equal MY_TOPIC, BAIBAOXIANG and FEED_BACK, so
	 * one switch cannot hold cases from both sets, because Java rejects duplicate labels.
	 */
	public static final int TYPE_REPLY = 25;
	public static final int TYPE_ZAN = 26;
	public static final int TYPE_RELATION = 27;

	// 几种跳转方式
	public static final int WEB_OUTSIDE = 3;
	public static final int WEB_INSIDE = 4;
	public static final int TOPIC = 1;
	public static final int BLOCK = 2;
	/**
	 * Codes 55–67 form a block apart from the 6–49 pages declared further down. A new target needs
	 * a value not taken in either block, including 24, which TYPE_COMMENT shares with MY_COLLECT.
	 */
	public static final int SERVICE_LIST = 55;// 更多服务
	public static final int PRODUCT_DETAIL = 56;// 商品详情
	public static final int STAFF_DETAIL = 57;
	public static final int MY_YUYUE = 58;// 我的预约
	public static final int MY_YUYUE_DETAIL = 59;// 预约详情
	public static final int MY_YOUJUAN = 60;// 我的优惠卷
	public static final int DINGDAN_FOLLOW = 61;// 订单列表
	public static final int TODAY_SCALE = 62;// 今日体重
	public static final int ACTIVITY_PLACE = 63;// 商场活动
	public static final int COIN_PLACE = 64;// 金币商城
	public static final int COMMODITY_DETAIL = 65;// 金币商城商品详情
	public static final int MY_LIKE_O2O = 66;// 我喜欢的商品
	public static final int USE_COIN = 67;// 使用金币
	// 日历界面
	public static final int CALENDAR = 8;
	// 分析
	public static final int ANALYSIS = 9;
	// 分析 经期报告
	public static final int ANALYSIS_PERIOD = 10;
	// 分析 体重报告
	public static final int ANALYSIS_WEIGHT = 11;
	// 分析 备孕报告
	public static final int ANALYSIS_LOVE = 12;
	// 分析 体温报告
	public static final int ANALYSIS_TEMPERATURE = 13;
	// 分析 生活习惯报告
	public static final int ANALYSIS_HABIT = 14;
	// 分析 症状报告
	public static final int ANALYSIS_SYMPTOMS = 15;
	// 社区
	public static final int COMMUNITY = 16;
	// 添加任务
	public static final int ADD_TASK = 17;
	// 添加提醒
	public static final int ADD_REMINDER = 18;
	// 添加小贴士
	public static final int ADD_TIPS = 19;
	// 我的信息
	public static final int MY_PROFILE = 20;
	// 我的模式
	public static final int MY_MODE = 21;
	// 我的地址
	public static final int MY_ADDRESS = 22;
	// 我的记录
	public static final int MY_RECORD = 23;
	// 我的收藏
	public static final int MY_COLLECT = 24;
	// 我的圈子
	public static final int MY_TOPIC = 25;
	// 百宝箱
	public static final int BAIBAOXIANG = 26;
	// 怀孕过程
	public static final int HOME = 6;
	// 今日指南
	public static final int TODAY_INFO = 7;
	// 意见反馈
	public static final int FEED_BACK = 27;
	// 积分商城动态
	public static final int MARKET_COMMENT = 28;
	// 绑定帐号
	public static final int BINDING_ACCOUNT = 29;
	// 个人中心
	public static final int MY_PAGE = 30;
	// 添加关注
	public static final int ADD_ATTENTION = 31;
	// 发表说说
	public static final int PUBLISH_SHUOSHUO = 32;
	// 切换皮肤
	public static final int SKIN = 33;
	// 产检提醒
	public static final int CHANJIAN = 34;
	// 唱胎教
	public static final int SING = 35;
	// 小贴士更多
	public static final int CICLE_MORE = 36;
	// 搜索
	public static final int SEARCH = 37;
	// 设置
	public static final int SETTING = 39;
	// 头条积分 商城
	public static final int COIN_MALL = 40;
	// 设置手势密码
	public static final int SETTINGS_PASSWORD = 41;
	// 设置消息通知
	public static final int SETTING_MSG_NOTIFY = 42;
	// 设置隐私
	public static final int SETTING_PRIVATE = 43;
	// 我的提醒
	public static final int MY_REMINDER = 44;
	// 我的工具
	public static final int TOOLS = 45;
	// 所有小贴士分类
	public static final int TIPS_CATEGORY = 46;
	// 动态
	public static final int DYNAMIC = 47;
	// 消息
	public static final int MESSAGE = 48;
	// 兑换
	public static final int MY_DUIHUAN = 49;
	// 圈子模式
	public static final int TYPE_COMMENT = 24;
}
