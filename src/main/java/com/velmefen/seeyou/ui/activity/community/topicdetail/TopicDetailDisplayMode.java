/*
 * Holds int constants for topic detail display styles; TYPE_NORMAL is the normal style.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import java.io.Serializable;

public class TopicDetailDisplayMode implements Serializable{
	
	public static final long serialVersionUID = 1210006L;
	public static final int TYPE_NORMAL = 1; //正常样式
	public static final int TYPE_LOCATION = 2;

}
