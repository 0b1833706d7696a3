/*
 * Lazily created singleton for community-wide checks. The login and nickname gates show a toast
 * and open the login or nickname screen when a requirement fails. It also counts entries that
 * carry a plugin link type and sends a plugin item's scroll position to the server without waiting
 * for a result.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.content.Context;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;

import java.util.List;

/**
 * 圈子控制类
 */
public class CommunityController {

	private static CommunityController instance;
	
	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized CommunityController getInstance() {
		if (instance == null) {
			instance = new CommunityController();
		}
		return instance;
	}
	
	/**
	 * 检测是否登陆
	 * @param context
	 * @return
	 */
	public  boolean checkIsLogin(Context context) {
		boolean bRet = false;
		// A user id of 0 or below counts as not logged in. jumptoLogin gets false here, while
		// checkLoginAndNickname passes true.
		if (UtilSaver.getUserId(context) <= 0) {
			Use.showToast(context, context.getResources().getString(R.string.login_if_youwant_something));
			CommunityEventDispatcher.getInstance().jumptoLogin(context, false);
		} else {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * 检测是否登陆以及是否设置好昵称
	 * @param context
	 * @return
	 */
	public boolean checkLoginAndNickname(Context context, String strLoginPromotion, String nickPromotion) {
		boolean bRet = false;
		Context mContext = context.getApplicationContext();
		if (UtilSaver.getUserId(context) <= 0){
			Use.showToast(mContext, strLoginPromotion);
			// 要求登陆
			CommunityEventDispatcher.getInstance().jumptoLogin(context, true);
		} else {
			String strCircleNickname = UtilSaver.getUserCircleNickName(mContext);
			// Only reached for a logged-in user; an empty circle nickname opens the nickname
			// screen and the check returns false.
			if (StringUtil.isNull(strCircleNickname)){
				Use.showToast(mContext, nickPromotion);
				CommunityEventDispatcher.getInstance().jumpToNickNameActivity(context);
			} else {
				bRet = true;
			}
		}
		return bRet;
	}

	/**
	 * 获取推荐板块中插件个数
	 * @param allList 数据集
	 * @return
     */
	public int getRecommendLinkType(List<ForumSummaryModel> allList){
		int len = 0;
		if (allList != null) {
			for (ForumSummaryModel model : allList) {
				// Entries with link_type above 0 count as plugins; a null list gives 0.
				if (model.link_type > 0){
					len++;
				}
			}
		}
		return len;
	}
	/**
	 * 插件条目的位置统计
	 * @param context
     */
	public void scrollPositionStatistics(final Context context, final int position, final int id) {

		// onFinish does nothing, so the statistics request's result and any failure are discarded.
		ThreadUtil.addTaskForCommunity(context, false, "", new ThreadUtil.ITasker() {
			@Override
			public void onFinish(Object resultObj) {

			}

			@Override
			public Object onExcute() {
				return new CommunityHttpHelper().scrollPositionStatistics(context, position, id);
			}
		});
	}
}
