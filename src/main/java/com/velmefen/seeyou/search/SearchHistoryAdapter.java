/*
 * Shows an array of past search strings as list rows, one row per element, with a top divider only
 * on the first row. Rows are recycled through a ViewHolder kept in the view tag, and skin
 * backgrounds and text color are applied once, when a row is inflated.
 */
package com.velmefen.seeyou.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.util.skin.SkinEngine;

@SuppressLint("ResourceAsColor")
public class SearchHistoryAdapter extends BaseAdapter {

	/**
	 * Kept by reference; getCount returns its length, so the row count follows the array passed
	 * in.
	 */
	String[] mHistorys;

	private Context mContext;

	public SearchHistoryAdapter(Context context, String[] mRecordLists) {
		mContext = context;
		mHistorys = mRecordLists;
	}

	@Override
	public int getCount() {
		return mHistorys.length;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the array length return "清空搜索记录". Because getCount equals the
		// length, getView never reaches that branch; only a direct caller passing a larger index
		// does.
		return position >= mHistorys.length ? "清空搜索记录"
				: mHistorys[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// 如果缓存为空，则重新创建view并缓存
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// Passing the parent with false applies the parent's layout params without attaching
			// the row.
			convertView = inflater.inflate(R.layout.item_search_history,
					parent, false);
			viewHolder.initView(convertView);
			viewHolder.fillResources();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Set in both branches because a recycled row may previously have been row 0.
		if (position == 0)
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

		public View dividerTop;

		public void initView(View convertView) {
			contentView = (TextView) convertView.findViewById(R.id.item_text);
			divider = convertView.findViewById(R.id.divider);
			dividerTop = convertView.findViewById(R.id.dividerTop);
		}

		public void fillResources() {

			SkinEngine.getInstance().setViewBackground(mContext, contentView,
					R.drawable.apk_all_white_selector);

			SkinEngine.getInstance().setViewBackground(mContext, divider,
					R.drawable.apk_all_lineone);

			SkinEngine.getInstance().setViewBackground(mContext, dividerTop,
					R.drawable.apk_all_lineone);

			SkinEngine.getInstance().setViewTextColor(mContext, contentView,
					R.color.xiyou_black);
		}
	}
}
