/*
 * Holds the community home page's forum list, recommended forum list and banners as one
 * serializable unit. Its helpers test for emptiness, push a forum to the front and remove forums
 * by id.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.velmefen.seeyou.ui.model.CommunityBannerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区首页数据model
 */
public class CommunityHomeModel implements Serializable {

	private static final long serialVersionUID = -5618972758593758287L;
	
	/** 版块列表 */
	public List<ForumSummaryModel> listForum = new ArrayList<ForumSummaryModel>();
	
	/** 首页推荐版块列表 */
	public List<ForumSummaryModel> listRecommandForum = new ArrayList<ForumSummaryModel>();
	
	/** Banner数据列表 */
	public List<CommunityBannerModel> listBanner = new ArrayList<CommunityBannerModel>();

	/** 构造 */
	public CommunityHomeModel(){
		
	}
	
	/** 全部列表为空时返回true 否则 返回false */
	public boolean isEmpty(){
		// Returns true only when all three lists are empty. A null list throws inside the try, and
		// the method then returns false.
		try {
			if (listForum.size() == 0){
				if (listRecommandForum.size() == 0){
					if (listBanner.size() == 0){
						return true; 
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 删除版块
	 * @param blockId
	 */
	public void removeForum(int blockId){
		try {
			// Removes only the first forum whose id matches. Ending the loop right after remove
			// keeps the for-each iterator from advancing over the changed list, which can throw
			// ConcurrentModificationException.
			for (ForumSummaryModel c : listForum) {
				if (c.id == blockId){
					listForum.remove(c);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 添加版块到头部
	 * 
	 * @param data
	 */
	public void addForum(ForumSummaryModel data) {
		try {
			// Nothing checks for duplicates, so adding a forum twice leaves two entries and
			// removeForum drops only the first.
			listForum.add(0, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 删除版块（推荐）
	 * @param blockId
	 */
	public void removeRecommandForum(int blockId){
		try {
			for (ForumSummaryModel c : listRecommandForum) {
				if (c.id == blockId){
					listRecommandForum.remove(c);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
