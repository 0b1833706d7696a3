/*
 * Stores topic drafts as serialized objects in local files. Each file name joins a fixed prefix
 * with the current user id, and block drafts also put the block id between the two. Reads fall
 * back to an empty list or to whatever the file returns. The shared instance keeps the context it
 * was first created with.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import android.content.Context;

import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.UtilSaver;

import java.util.ArrayList;
import java.util.List;

public class TopicDraftController {
	private static final String TOPIC_DRAFT_FILE_NAME = "topic_draft_list";// 话题草稿缓存文件
	private static final String FORUM_TOPIC_DRAFT_FILE_NAME = "forum_topic_draft";// 小话题草稿缓存文件
	private static TopicDraftController instance;
	private Context context;

	/**
	 * Later calls return the first instance and ignore their context argument.
	 */
	public static TopicDraftController getInstance(Context context) {
		if (instance == null) {
			instance = new TopicDraftController(context);
		}
		return instance;
	}

	public TopicDraftController(Context context) {
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	public List<TopicDraftModel> getTopicDraftList() {
		// Returns a new empty list when nothing is stored or reading throws, so callers get a list
		// either way.
		try {
			List<TopicDraftModel> listDraft = (List<TopicDraftModel>) FileUtil.getObjectFromLocal(context, TOPIC_DRAFT_FILE_NAME + UtilSaver.getUserId(context));
			if (listDraft != null)
				return listDraft;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<TopicDraftModel>();
	}


	/**
	 * 保存小话题草稿
	 */
	void saveForumTopicDraft(Context mContext, TopicDraftModel topicDraftModel) {
		// Key example: blockId 12 and user id 345 give forum_topic_draft12345. Removing and
		// reading must build the key the same way to find this file.
		FileUtil.saveObjectToLocal(mContext.getApplicationContext(), topicDraftModel, FORUM_TOPIC_DRAFT_FILE_NAME + topicDraftModel.blockId + UtilSaver.getUserId(mContext.getApplicationContext()));
	}

	/**
	 * 删除小话题草稿
	 */
	void removeForumTopicDraft(Context mContext, final int blockId, final OnNotifyListener notifyListener) {
		// The key is built from blockId and the current user, so it must match the one used when
		// saving.
		FileUtil.delLocalFile(mContext.getApplicationContext(), FORUM_TOPIC_DRAFT_FILE_NAME + blockId + UtilSaver.getUserId(mContext.getApplicationContext()));
	}

	/**
	 * 获取小话题草稿
	 */
	TopicDraftModel getForumTopicDraft(Context mContext, int blockId) {
		// The cast assumes the stored object is a TopicDraftModel saved by saveForumTopicDraft
		// under the same key.
		TopicDraftModel topicDraftModel = (TopicDraftModel) FileUtil.getObjectFromLocal(mContext.getApplicationContext(), FORUM_TOPIC_DRAFT_FILE_NAME + blockId + UtilSaver.getUserId(mContext.getApplicationContext()));
		return topicDraftModel;
	}

	interface OnNotifyListener {
		void onResult(boolean bSuccess);
	}

}
