/*
 * Integer codes for share targets and share actions such as collect, delete and complain; QQ and
 * SINA reuse the values 1 and 2 from ShareLoginType.
 */
package com.velmefen.seeyou.ui.activity.share;

/**
 * 分享的类型
 */
public class ShareType {
	public static final int QQ = 1;
	public static final int SINA = 2;
	public static final int WX_TIMELINE = -100;
	public static final int WX_DIALOG = -111;

	public static final int COLLECT = -156;
	public static final int JUMPING = -157;
	public static final int SHARE_TALK = -158;
	public static final int SHARE_DELETE = -159;// 删除
	public static final int SHARE_COMPLAIN = -160;// 举报
}
