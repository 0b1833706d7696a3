/*
 * Plain holder for a list item's height and its top offset from the list view's top.
 */
package com.velmefen.seeyou.ui.activity.home.model;

public class ListItemLocation {
	/** item 的高度*/
	public int height;
	/** item在列表中顶部与listview的顶部距离 */
	public int top;
}
