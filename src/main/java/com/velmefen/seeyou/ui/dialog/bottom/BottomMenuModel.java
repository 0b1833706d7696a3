/*
 * Only title is read, both as the row text and as the value passed to OnSelect.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

/** One entry of a BottomMenuDialog. */
public class BottomMenuModel {
	public String title;
}
