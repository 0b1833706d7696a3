/*
 * Binds a list of tag models to a grid where each cell shows a tag name and, when tapped, opens
 * SearchInCircleByTagResultActivity with the tag name, tag id and the block id given to the
 * constructor. Cells are inflated and skinned once, then reused through a ViewHolder stored as the
 * view's tag.
 */
package com.velmefen.seeyou.ui.activity.community.search_in_circle;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.model.BlockMarkModel;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 圈子-标签搜索 网格适配器
 */
public class SearchInCircleByTagGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<BlockMarkModel> mTags;
	private int mBlockId;

	public SearchInCircleByTagGridViewAdapter(Context context,
			List<BlockMarkModel> tags, int blockId) {
		this.mContext = context;
		this.mTags = tags;
		this.mBlockId = blockId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// Only newly inflated views get the skin background and text color; recycled views keep
		// theirs and reuse the stored holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_search_tags, parent, false);

			viewHolder.initView(convertView);
			viewHolder.fillResources();

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Name and id are read on every bind, and the click listener is replaced each time, so a
		// recycled cell opens the tag it currently shows.
		final String tagName = ((BlockMarkModel) getItem(position)).name;
		final int tagId = ((BlockMarkModel) getItem(position)).id; 
		viewHolder.tagsName.setText(tagName);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent = new Intent(mContext,
						SearchInCircleByTagResultActivity.class);
				intent.putExtra("tag_name", tagName);
				intent.putExtra("block_id", mBlockId);
				intent.putExtra("tag_id", tagId);
				// Needed because starting an activity from a Context that is not an Activity
				// requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});

		return convertView;

	}

	@Override
	public final int getCount() {
		return mTags.size();
	}

	@Override
	public final Object getItem(int position) {
		return mTags.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Uses the position as the item id.
		return position;
	}

	class ViewHolder {

		public TextView tagsName;

		/**
		 * 初始化视图控件
		 */
		public void initView(View view) {
			tagsName = (TextView) view.findViewById(R.id.tags_name);
		}

		/**
		 * 填充视图控件资源
		 */
		public void fillResources() {
			SkinEngine.getInstance().setViewBackground(mContext, tagsName,
					R.drawable.selector_item_search_tags);
			SkinEngine.getInstance().setViewTextColor(mContext, tagsName,
					R.color.item_search_tags_text_color_selector);
		}

	}

}
