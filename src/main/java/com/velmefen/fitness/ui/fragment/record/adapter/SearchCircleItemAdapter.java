/*
 * Shows hot tags as buttons labelled with each tag's name, and reports a tapped button's position
 * to a listener registered with setListener.
 */
package com.velmefen.fitness.ui.fragment.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.bean.HotTag;
import com.velmefen.fitness.ui.view.FancyButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class SearchCircleItemAdapter extends BaseAdapter {
	private List<HotTag> list;
	private Context mcContext;
	private LayoutInflater inflater;
	private OnFancyClickListener listener;

	public SearchCircleItemAdapter(Context context, List<HotTag> list) {
		mcContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public OnFancyClickListener getListener() {
		return listener;
	}

	public void setListener(OnFancyClickListener listener) {
		this.listener = listener;
	}

	public int getCount() {
		// A null list counts as empty, so nothing is drawn.
		return list == null ? 0 : list.size();
	}

	// 获取某项的具体对象
	public Object getItem(int position) {
		return list.get(position);
	}

	// 获取某项的Id
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		HotTag model = (HotTag) getItem(position);
		// A new view is inflated for every call and convertView is never reused.
		convertView = inflater.inflate(R.layout.layout_search_category_gridview_item, null);
		FancyButton tv = (FancyButton) convertView.findViewById(R.id.tvItem);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Called without a null check, so setListener must run before the first tap.
				listener.setOnFancyClick(position);
			}
		});
		tv.setText(model.getName());
		return convertView;
	}

	public interface OnFancyClickListener {
		public void setOnFancyClick(int position);
	}

}
