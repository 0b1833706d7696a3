/*
 * Adapter base whose four standard BaseAdapter methods simply delegate to abstract *Base
 * counterparts that subclasses supply. It also carries a scrolling flag that callers set and read.
 * resetAdapter clears that flag and then asks the list to redraw.
 */
package com.velmefen.seeyou.ui.activity.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseFasterAdapter extends BaseAdapter {
	private boolean bScrolling = false;		//标记当前列表是否正在快速滑动
	
	@Override
	public int getCount() {
		return getCountBase();
	}

	@Override
	public Object getItem(int position) {
		return getItemBase(position);
	}

	@Override
	public long getItemId(int position) {
		return getItemIdBase(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getViewBase(position, convertView, parent);
	}
	
	//--------------------------------------------------------------重要成员函数
	public void resetAdapter()
	{
		// Cleared before notifying, so the getView calls triggered by the refresh see the list as
		// not scrolling.
		bScrolling = false;
		notifyDataSetChanged();
	}
	
	public void setIsScrolling(boolean bScrolling)
	{
		this.bScrolling = bScrolling;
	}
	
	public boolean isbScrolling()
	{
		return bScrolling;
	}

	public abstract int getCountBase();

	public abstract Object getItemBase(int position);

	public abstract long getItemIdBase(int position);

	public abstract View getViewBase(int position, View convertView, ViewGroup parent);

}
