/*
 * Holds only two block layout codes: 1 for a normal list and 2 for a waterfall layout.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

/**
 * 版块显示标示
 *
 */
public class BlockDisplayModel implements Serializable{

	public static final long serialVersionUID = 121006L;
	
	
	// 版块的样式
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_WATER_FALL = 2;
	
	
	public BlockDisplayModel() {
		
	}
}
