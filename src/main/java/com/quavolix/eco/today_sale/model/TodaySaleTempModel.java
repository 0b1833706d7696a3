package com.quavolix.eco.today_sale.model;

/**
 * One layout cell. type starts at 0, the left big picture.
 */
public class TodaySaleTempModel {
	public BrandItemModel brandItemModel; //左右小图使用
	public TodaySaleItemModel todaySaleItemModel; //上下大图使用
	public int  type = 0;//0 左大图 1 右小图 2 下小图
	
}
