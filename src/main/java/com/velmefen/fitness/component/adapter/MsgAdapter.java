/*
 * Binds a list of MsgModel rows owned by the caller to the message-centre layout and registers its
 * own tap and long-press handlers on the pull-to-refresh list. A tap clears the row's unread count
 * through MsgController, then builds a GlobalJumpModel and asks GlobalJumpManager for an intent. A
 * long press asks for confirmation, deletes through MsgController and removes the row only when
 * that reports success. Both handlers change the list the adapter shows, so each follows with
 * notifyDataSetChanged.
 */
package com.velmefen.fitness.component.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.GlobalJumpManager;
import com.velmefen.fitness.component.controller.MsgController;
import com.velmefen.fitness.persistence.model.GlobalJumpModel;
import com.velmefen.fitness.persistence.model.MsgModel;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;

import java.util.List;

/**
 * Rows of the message centre: replies and likes on a topic (401/402, one row per topic) and the
 * newest notification (403, carrying the unread count of all of them). A tap marks the row read
 * and opens its target (the topic, or the jump type in sys_type); a long press deletes it from
 * the message cache after a confirmation.
 */
public class MsgAdapter extends BaseAdapter {

	private Activity mActivity;
	/**
	 * The caller's own list object, so rows removed in handleDelete also disappear from the
	 * caller's list.
	 */
	private List<MsgModel> listModel;

	public MsgAdapter(Activity activity, List<MsgModel> listModel, PullToRefreshListView pullListView) {
		mActivity = activity;
		this.listModel = listModel;
		// getItemAtPosition skips the list's header views, which give null.
		ListView listView = pullListView.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Using listModel.get(position) here would be off by the number of header views.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof MsgModel) {
					handleClick((MsgModel) item);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof MsgModel) {
					handleDelete((MsgModel) item);
					return true;
				}
				// Returning false leaves a long press on a header unconsumed.
				return false;
			}
		});
	}

	@Override
	public int getCount() {
		return listModel.size();
	}

	@Override
	public Object getItem(int position) {
		return listModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are inflated once and reused; the ViewHolder kept in the tag spares the five view
		// lookups on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_community_msg_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MsgModel model = listModel.get(position);
		// Rows with no msg1 get the app name followed by 通知 as their title.
		if (StringUtil.isNull(model.msg1)) {
			viewHolder.tvTitle.setText(mActivity.getResources().getString(R.string.app_name) + "通知");
		} else {
			viewHolder.tvTitle.setText(model.msg1);
		}
		viewHolder.tvContent.setText(model.content);
		viewHolder.tvTime.setText(CalendarUtil.convertTime(model.update_date));
		// The badge is hidden again for 0 because a recycled row may still show another row's
		// count.
		if (model.updates > 0) {
			viewHolder.tvMsgCount.setText(String.valueOf(model.updates));
			viewHolder.tvMsgCount.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvMsgCount.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(mActivity.getApplicationContext(), viewHolder.ivAvatar,
				model.getUserSmallImageUrl(), R.drawable.apk_mine_photo, 0, 0, 0, true, 0, 0, null);
		return convertView;
	}

	private void handleClick(MsgModel model) {
		// Only writes back when there was an unread count, so tapping a row already read makes no
		// cache update.
		if (model.updates > 0) {
			model.updates = 0;
			MsgController.getInstance(mActivity.getApplicationContext()).updateMsgModelByType(mActivity.getApplicationContext(), model);
			notifyDataSetChanged();
		}
		GlobalJumpModel jumpModel = new GlobalJumpModel();
		// A positive sys_type is used as the jump type as it is; type 401 or 402 maps to 4001;
		// anything else is only marked read and opens nothing. Example: type 402 with sys_type 0
		// jumps with type 4001.
		if (model.sys_type > 0) {
			jumpModel.type = model.sys_type;
		} else if (model.type == 401 || model.type == 402) {
			jumpModel.type = 4001;
		} else {
			return;
		}
		jumpModel.id = model.id;
		jumpModel.topic_id = model.topic_id;
		jumpModel.forum_id = model.forum_id;
		jumpModel.url = model.url;
		jumpModel.attr_id = model.attr_id;
		jumpModel.attr_text = model.attr_text;
		// A null intent leaves the user on this screen.
		Intent intent = GlobalJumpManager.getInstance().getJumpIntent(mActivity, jumpModel, null);
		if (intent != null) {
			mActivity.startActivity(intent);
		}
	}

	private void handleDelete(final MsgModel model) {
		new AlertDialog.Builder(mActivity).setMessage(R.string.msg_delete_confirm)
				.setPositiveButton(R.string.msg_delete, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// When the cache delete reports false the row stays, so the list and the
						// cache keep matching.
						if (MsgController.getInstance(mActivity.getApplicationContext()).deleteMsgModel(mActivity.getApplicationContext(), model)) {
							// Removes by object rather than position, so the tapped row is the one
							// removed even if positions shifted while the dialog was open.
							listModel.remove(model);
							notifyDataSetChanged();
						}
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	private static class ViewHolder {
		private LoaderImageView ivAvatar;
		private TextView tvTitle;
		private TextView tvContent;
		private TextView tvTime;
		private TextView tvMsgCount;

		ViewHolder(View view) {
			ivAvatar = (LoaderImageView) view.findViewById(R.id.ivAvatar);
			tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			tvContent = (TextView) view.findViewById(R.id.tvContent);
			tvTime = (TextView) view.findViewById(R.id.tvTime);
			tvMsgCount = (TextView) view.findViewById(R.id.tvMsgCount);
		}
	}
}
