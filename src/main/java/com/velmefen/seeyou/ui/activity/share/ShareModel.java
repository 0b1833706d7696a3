/*
 * Serializable holder of share settings such as title, share type, dialog title and a collect
 * flag, defaulting to 0 and false.
 */
package com.velmefen.seeyou.ui.activity.share;

import java.io.Serializable;

public class ShareModel implements Serializable {

	private static final long serialVersionUID = 112542221122222L;
	public String title;
	public int share_type; // 类型
	public int pic_position = 0;
	public String dialog_title;
	public boolean isColect = false;
	public int from_share_type=0;// shareType
}
