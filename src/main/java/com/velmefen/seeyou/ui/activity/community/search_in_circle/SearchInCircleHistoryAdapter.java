/*
 * Shows saved search words as list rows. Each row inflates once and gets its skin backgrounds and
 * text color at that time. Only the first row shows a top divider.
 */
package com.velmefen.seeyou.ui.activity.community.search_in_circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.util.skin.SkinEngine;

/**
 * The array is kept as passed in and must not be null, because getCount reads its length.
 */
@SuppressLint("ResourceAsColor")
public class SearchInCircleHistoryAdapter extends BaseAdapter {

	
	private Context mContext;
	String[] mHistorys;

	public SearchInCircleHistoryAdapter(Context context, String[] mRecordLists){
		this.mContext = context;
		this.mHistorys = mRecordLists;
	}

	@Override
	public int getCount() {
		return mHistorys.length;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the array's end returns the fixed clear-history label; getCount
		// covers only the entries.
		if (position >= mHistorys.length) {
			return "清空搜索记录";
		}
		return mHistorys[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Skin resources are applied only when a row is first inflated; a recycled row keeps what
		// it already has.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_search_in_circle_history, parent, false);
			viewHolder.initView(convertView);
			viewHolder.fillResources();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Visibility is set both ways because a recycled view may come from the first row.
		if(position == 0)
			viewHolder.dividerTop.setVisibility(View.VISIBLE);
		else 
			viewHolder.dividerTop.setVisibility(View.GONE);

		String info = (String) getItem(position);
		viewHolder.contentView.setText(info);

		return convertView;
	}


	class ViewHolder {
		public TextView contentView; 
		public View divider;
		public LinearLayout linearLayout; 
		public View dividerTop;

		public void initView(View convertView) {
			this.linearLayout = ((LinearLayout) convertView.findViewById(R.id.ll_container));
			this.contentView = ((TextView) convertView.findViewById(R.id.item_text));
			this.divider = convertView.findViewById(R.id.divider);
			this.dividerTop = convertView.findViewById(R.id.dividerTop);
		}

		public void fillResources() {
			SkinEngine.getInstance().setViewBackground(mContext, linearLayout, R.drawable.apk_all_white);
			SkinEngine.getInstance().setViewBackground(mContext, contentView, R.drawable.apk_all_white_selector);
			SkinEngine.getInstance().setViewBackground(mContext, divider, R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewBackground(mContext, dividerTop, R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewTextColor(mContext, contentView, R.color.xiyou_gray);
		}
	}
}
