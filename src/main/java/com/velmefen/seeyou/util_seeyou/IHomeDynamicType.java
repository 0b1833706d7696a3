/*
 * Groups the integer type codes for home feed entries: -1 marks local data and 1 through 11 name
 * the other kinds, as each constant's Javadoc states. The interface declares only constants, so
 * code uses them by reference or by implementing it.
 */
package com.velmefen.seeyou.util_seeyou;

public interface IHomeDynamicType {
	/** 本地 **/
	public static final int LOCAL_DATA = -1;
	/** 说说 **/
	public static final int SHUOSHUO = 1;
	/** 话题 **/
	public static final int TOPIC_SHARE = 2;
	/** 圈子推荐 **/
	public static final int CIRCLE_RECOMMEND = 3;
	/** 说说推荐 **/
	public static final int SHUOSHUO_RECOMMEND = 4;
	/** 话题推荐 **/
	public static final int TOPIC_SHARE_RECOMMEND = 5;
	/** 站内链接推荐 **/
	public static final int INNER_LINK = 6;
	/** 站外链接推荐 **/
	public static final int OUTTER_LINK = 7;
	/** 圈子 **/
	public static final int CIRCLE = 8;
	/** 小贴士 **/
	public static final int TIPS_SHARE = 9;
	/** 好友推荐 **/
	public static final int FRIEND_RECOMMEND = 10;
	/** 工具 **/
	public static final int TOOL = 11;
}
