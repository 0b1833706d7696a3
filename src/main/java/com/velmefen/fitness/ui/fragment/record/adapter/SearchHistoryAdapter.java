/*
 * Shows saved search strings as a list, capped at eight rows. Each row's colours and backgrounds
 * come from SkinEngine. A divider is drawn above the first row only.
 */
package com.velmefen.fitness.ui.fragment.record.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.seeyou.util.skin.SkinEngine;

@SuppressLint("ResourceAsColor")
public class SearchHistoryAdapter extends BaseAdapter {
	String[] mHistorys;
	private Context mContext;

	public SearchHistoryAdapter(Context context, String[] recordLists) {
		mContext = context;
		mHistorys = recordLists;

	}

	public int getCount() {
		if (mHistorys != null) {
			// For example 12 entries show 8, 5 entries show 5, and a null array shows none.
			return mHistorys.length > 8 ? 8 : mHistorys.length ;
		}
		return 0;
	}

	public Object getItem(int position) {
		return position >= mHistorys.length ? "清空搜索记录" : mHistorys[position];
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with the parent but not attaching gives the row the list's layout params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false);
			viewHolder.initView(convertView);
			// Skin backgrounds and text colour are applied once, when the row is created; recycled
			// rows keep them.
			viewHolder.fillResources();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The top divider is set on every bind, so a recycled row that moves away from position 0
		// hides it again.
		if(position == 0)
			viewHolder.dividerTop.setVisibility(View.VISIBLE);
		else
			viewHolder.dividerTop.setVisibility(View.GONE);

		String info = (String) getItem(position);
		viewHolder.contentView.setGravity(position >= mHistorys.length ? Gravity.CENTER : Gravity.LEFT);
		viewHolder.contentView.setText(info);

		return convertView;
	}

	class ViewHolder {

		public TextView contentView;

		public View divider;

		public View dividerTop;

		public void initView(View view) {
			contentView = (TextView) view.findViewById(R.id.item_text);
			divider = view.findViewById(R.id.divider);
			dividerTop = view.findViewById(R.id.dividerTop);
		}

		/**
		 * Sets the white selector on the text, the line drawable on both dividers and the black
		 * text colour.
		 */
		public void fillResources() {
			SkinEngine.getInstance().setViewBackground(mContext,contentView,R.drawable.apk_all_white_selector);
			SkinEngine.getInstance().setViewBackground(mContext,divider,R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewBackground(mContext,dividerTop,R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewTextColor(mContext,contentView,R.color.xiyou_black);
		}

	}

}
