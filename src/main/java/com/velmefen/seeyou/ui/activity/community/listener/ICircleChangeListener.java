/*
 * Callbacks reporting a circle added or removed, each with its ForumSummaryModel, or an error as a
 * string.
 */
package com.velmefen.seeyou.ui.activity.community.listener;

import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;

public interface ICircleChangeListener {
	public void onCircleAdd(ForumSummaryModel forumSummaryModel);
	public void onCircleRemove(ForumSummaryModel forumSummaryModel);
	public void onCircleErr(String err);
}
