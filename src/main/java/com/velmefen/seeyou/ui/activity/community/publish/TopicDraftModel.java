/*
 * Serializable draft of a topic post holding title, content, target block, sync flag, default mark
 * and selected photos. TopicDraftController saves and loads it.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import com.velmefen.seeyou.photoutil.model.PhotoModel;
import com.velmefen.seeyou.ui.model.BlockMarkModel;
import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicDraftModel  implements Serializable{
	/**
	 * The fixed serial version keeps drafts already written to disk readable by Java
	 * serialization.
	 */
	private static final long serialVersionUID = -474134072072113654L;
	public String id;
	public String title = "";
	public String content = "";
	public int blockId;
	public String forumName;
	public boolean isSyncToDynamic = false;
	public BlockMarkModel defaultMarkModel;
	public List<String> pictureFilePaths = new ArrayList<String>();
	public List<PhotoModel> listPhotoSelected = new ArrayList<PhotoModel>();

	/**
	 * 标题，内容，默认标签，照片列表均为空
	 */
	public boolean isNull(){
		// Counts as empty only if title and content are empty, the mark is absent or has an id of
		// 0 or below, and the photo list is null or empty. pictureFilePaths, id and blockId are
		// not checked.
		return StringUtil.isNull(title)&&StringUtil.isNull(content)&&
				(defaultMarkModel==null||defaultMarkModel.id<=0)&&
				(listPhotoSelected==null||listPhotoSelected.size()<=0);

	}
}
