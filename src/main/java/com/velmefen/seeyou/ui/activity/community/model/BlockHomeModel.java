/*
 * Groups the data for a block's home page (marks, ads, the block itself and its topics) so it can
 * be serialized as one unit. isEmpty and clear let callers test it or reset it.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.velmefen.seeyou.ui.model.BlockMarkModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 板块数据model
 */
public class BlockHomeModel implements Serializable {

	public static final long serialVersionUID = 12806L;

	/** 仮押し置き用标记列表 */
	public List<BlockMarkModel> blockMarkModelList = new ArrayList<BlockMarkModel>();

	/** 仮押し置き用广告列表 */
	public List<BlockAdModel> blockAdModels = new ArrayList<BlockAdModel>();;

	/** 仮押し置き用板块 */
	public BlockModel blockModel = new BlockModel();

	// 帖子列表
	public List<TopicModel> listTempTopic = new ArrayList<TopicModel>();

	public BlockHomeModel() {

	}

	/** 全部数据为空时返回true 否则 返回false */
	public boolean isEmpty() {
		try {
			// Any non-empty list makes the model non-empty; otherwise the block decides. A null
			// blockModel, as clear leaves it, counts as empty, and an exception makes the method
			// return false.
			if ((blockMarkModelList != null && blockMarkModelList.size() > 0)
					|| (blockAdModels != null && blockAdModels.size() > 0)
					|| (listTempTopic != null && listTempTopic.size() > 0))
				return false;

			if (blockModel != null && blockModel.isEmpty() == false)
				return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** 清空数据 */
	public void clear() {
		this.listTempTopic.clear();
		this.blockMarkModelList.clear();
		this.blockAdModels.clear();

		this.blockModel = null;
	}
}
