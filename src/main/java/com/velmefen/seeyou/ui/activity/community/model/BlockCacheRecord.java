/*
 * Records where a user last was in a block's list: the block, topic, list position, scroll
 * offsets, filter, order and label. It also keeps the moment the record was made and turns that
 * moment back into a Calendar for callers.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * 缓存记录
 * @property mBlockId 板块ID
 * @property mTopicId 记录，当前板块，最后看到的主题id，网络返回后，定位到这个id
 * @property mPosition 记录，当前板块，最后看到的列表位置
 * @property mScrolledX 当前板块，最后看到的标记滑动块X
 * @property mScrolledY 当前板块，最后看到的列表滑动Y
 */

public class BlockCacheRecord implements Serializable {

	// 序列版本号
	static final long serialVersionUID = 6693445548309156170L;
	
	
	public int mBlockId = 0;
	
	public int mTopicId = 0;
	
	public int mPosition = 0;
	
	public int mScrolledX = 0;
	
	public int mScrolledY = 0;
	
	public String mFilterBy = "";
	
	public String mOrderBy = "";
	
	// 保存时间
	public long  mSaveTime = Calendar.getInstance().getTimeInMillis();
	
	
	// 标记名称
	public String mTitle = "全部";
	
	
	
	
	// 构造
	public BlockCacheRecord(){}

	
	/**
	 * Builds a Calendar in the default time zone set to mSaveTime, which is stamped with the
	 * current time when the record is constructed. If anything throws, the current time is
	 * returned instead.
	 */
	public Calendar getSaveCalendar(){
		try {
			Calendar c = (Calendar) Calendar.getInstance().clone();
			
			Date curDate = new Date();
			curDate.setTime(this.mSaveTime);
			
			c.setTime(curDate);
			
			return c;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return Calendar.getInstance();
	}
}
