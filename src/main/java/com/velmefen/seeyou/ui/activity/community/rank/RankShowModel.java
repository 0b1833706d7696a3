/*
 * Holds only public fields and no logic, so whatever code stores or reads it sets and interprets
 * every field itself.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 某个圈子的排行晋升提示的显示记录（按圈子缓存）：今天是否已显示，以及下一次可显示的时间。
 */
public class RankShowModel implements Serializable {
	/**
	 * Pinned at 1, so serialized copies still load after field changes that serialization treats
	 * as compatible.
	 */
	private static final long serialVersionUID = 1L;
	public String strBlockId;
	public int usrId;
	public int rank;
	public boolean bShowed;
	public Calendar calendarToday;
	public Calendar calendarTomorrow;
}
