/*
 * Shows each HotTag of a caller-owned list as a text cell whose selected state, background and
 * text colour follow isCheck. A tap flips isCheck on the model itself and redraws the grid.
 * Nothing is stored here: the list object carries the picks for whoever saves it.
 */
package com.velmefen.fitness.component.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.bean.HotTag;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * Grid of common foods or sports to pick; a tap toggles the tag's check, which the screen then
 * saves with the whole list.
 */
public class SelectedAdapter extends BaseAdapter {
	private Activity mContext;
	private List<HotTag> list;

	public SelectedAdapter(Activity context, List<HotTag> list) {
		this.mContext = context;
		this.list = list;
	}

	public int getCount() {
		// A null list shows an empty grid instead of failing.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selected, parent, false);
		}
		final HotTag model = list.get(position);
		TextView tv = (TextView) convertView.findViewById(R.id.tvTag);
		tv.setText(model.getName());
		// All three looks are set on every bind, for both states, because a recycled cell still
		// carries the previous tag's look.
		tv.setSelected(model.isCheck());
		tv.setBackgroundResource(model.isCheck() ? R.color.home_tag_checked : R.color.home_tag_normal);
		tv.setTextColor(mContext.getResources().getColor(model.isCheck() ? android.R.color.white : R.color.home_text_dark));
		// A new listener is attached on each bind, so a recycled cell toggles the tag now at its
		// position, not the one it was first made for.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				model.setCheck(!model.isCheck());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
