/*
 * Binds category models to cells and highlights the one whose catid equals the value from
 * setCatId. catId starts at 0, so until setCatId runs, a model with catid 0 is the one shown red.
 */
package com.velmefen.seeyou.ui.activity.community.special_topic;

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
 * 专题分类的展开网格：当前分类（setCatId）标红，其余灰色。
 */
public class SpecialCategoryAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<SpecialCategoryModel> list;
	private int catId;

	public SpecialCategoryAdapter(Context context, List<SpecialCategoryModel> list) {
		mContext = context;
		this.list = list;
	}

	/**
	 * Only stores the value; visible cells change colour only after the owner calls
	 * notifyDataSetChanged.
	 */
	public void setCatId(int catId) {
		this.catId = catId;
	}

	@Override
	public int getCount() {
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
		if (view == null)
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_special_category_list, parent, false);
		SpecialCategoryModel model = list.get(position);
		TextView tv = (TextView) view.findViewById(R.id.tv_category_title);
		tv.setText(model.name);
		// The colour is set on every bind, because a recycled cell may still carry the other
		// colour. For example, with catId 3, only the model whose catid is 3 is red.
		SkinEngine.getInstance().setViewTextColor(mContext, tv, model.catid == catId ? R.color.xiyou_red : R.color.xiyou_gray);
		return view;
	}
}
