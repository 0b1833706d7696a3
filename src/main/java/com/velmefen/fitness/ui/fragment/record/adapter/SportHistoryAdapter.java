/*
 * Lists recent entries by name, reusing the search result row layout and its JLViewHolder; the
 * row's add button only reports the click to instrumentation.
 */
package com.velmefen.fitness.ui.fragment.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.bean.Recent;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 最近搜索数据
 * 
 */
public class SportHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private List<Recent> mSportList;

	public SportHistoryAdapter(Context context, List<Recent> sportList) {
		mContext = context;
		mSportList = sportList;
	}

	public int getCount() {
		// The list must not be null, since its size is read directly.
		return mSportList.size();
	}

	public Object getItem(int position) {
		return mSportList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JLViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new JLViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.jl_food_item_second, null);
			viewHolder.init(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (JLViewHolder) convertView.getTag();
		}
		// Only the name is filled in; the description view in the shared layout is left untouched.
		viewHolder.tx_breed.setText(mSportList.get(position).getName());
		viewHolder.fb_addjl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
			}
		});
		return convertView;
	}
}
