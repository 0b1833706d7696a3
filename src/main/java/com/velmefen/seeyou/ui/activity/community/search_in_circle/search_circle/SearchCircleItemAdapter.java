/*
 * Binds a list of phrase strings to cells, one string per cell. The list is held by reference and
 * not copied, so the owner's changes appear once the adapter is notified.
 */
package com.velmefen.seeyou.ui.activity.community.search_in_circle.search_circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.util.skin.SkinEngine;

import java.util.List;

/**
 * 一组热搜词的网格：每格一个词。
 */
public class SearchCircleItemAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<String> list;

	public SearchCircleItemAdapter(Context context, List<String> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are never reached through it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The skin colour is applied only when a cell is first inflated; recycled cells keep that
		// colour, so only the text is set again below.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_category_gv_item, parent, false);
			SkinEngine.getInstance().setViewTextColor(mContext, (TextView) view.findViewById(R.id.tv_search_phrase_click), R.color.xiyou_gray);
		}
		((TextView) view.findViewById(R.id.tv_search_phrase_click)).setText(list.get(position));
		return view;
	}
}
