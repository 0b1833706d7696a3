/*
 * Serializable data holder with public fields and no behaviour; all values are set by the code
 * that builds it.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

/**
 * 分享到说说的小工具/贴士：标题、摘要、简介、配图和链接。
 */
public class ToolsTipModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String title;
	public String summary;
	public String introduction;
	public String image;
	public String url;
}
