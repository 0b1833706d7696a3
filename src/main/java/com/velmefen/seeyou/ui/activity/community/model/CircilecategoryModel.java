/*
 * Plain serializable holder for a circle category's id, name, content, image URL and child count,
 * all kept as strings.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

/**
 * 圈子分类（本地分类数据），可转换为 CirclecategorySummaryModel
 */
public class CircilecategoryModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String circleCategoryId;
	public String circleCategoryName;
	public String circleCategoryContent;
	public String circleCategoryImageUrl;
	public String circleCategorychildNum;
}
