/*
 * Feeds a list of notification messages, where each row shows a title, the message content, a
 * converted update time and an optional action line. Skin styling is applied only when a row view
 * is first inflated, and recycled rows keep it through their tagged view holder. The title falls
 * back to the app name plus a fixed suffix when the message has none, and the action block with
 * its divider appears only for messages whose system type is positive.
 */
package com.velmefen.fitness.component.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.persistence.model.MsgModel;
import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class MyNotifyAdapter extends BaseAdapter {

	private List<MsgModel> listModel;
	private String TAG = "MyNotifyAdapter";

	public MyNotifyAdapter(Activity activity,List<MsgModel> listModel) {
		mActivity = activity;
		this.listModel = listModel;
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
		// Ids come from the message's topic id rather than its position, so two messages with the
		// same topic share an id.
		return listModel.get(position).topic_id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_community_my_notify_list_item, parent, false);
			viewHolder.initView(convertView);
			// Styling runs only here on first inflation, so recycled rows keep the colors set when
			// they were created.
			viewHolder.fillResources();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MsgModel msgModel = listModel.get(position);

		handleSetTitle(msgModel, viewHolder);

		viewHolder.tvContent.setText(msgModel.content);

		// Logs the raw update_date before it is converted for display.
		Use.trace(TAG, "时间：" + msgModel.update_date);
		String strTime = CalendarUtil.convertTime(msgModel.update_date);
		viewHolder.tvTime.setText(strTime);

		handleAcition(msgModel, viewHolder);

		return convertView;
	}

	private void handleAcition(MsgModel ps, ViewHolder viewHolder) {
		try {
			// Zero or negative system types hide the block; both branches set visibility because a
			// recycled row may carry the previous message's state.
			if (ps.sys_type > 0) {
				viewHolder.linearAction.setVisibility(View.VISIBLE);
				viewHolder.viewLine.setVisibility(View.VISIBLE);
				viewHolder.tvAction.setText(ps.msg2);
			} else {
				viewHolder.linearAction.setVisibility(View.GONE);
				viewHolder.viewLine.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void handleSetTitle(MsgModel ps, ViewHolder viewHolder) {
		try {
			// A null or empty msg1 falls back to the app name resource with a fixed suffix;
			// otherwise msg1 is shown, turned into a string by the "" + concatenation.
			if (StringUtil.isNull(ps.msg1)) {
				viewHolder.tvTitle.setText(mActivity.getResources().getString(R.string.app_name) + "通知");
			} else {
				viewHolder.tvTitle.setText("" + ps.msg1);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Set once in the constructor and used for inflation, resources and skin calls.
	 */
	private Activity mActivity;

	private class ViewHolder {
		private LinearLayout linearContainer;
		private TextView tvTime;
		private TextView tvTitle;
		private TextView tvContent;
		private LinearLayout linearAction;
		private View viewLine;
		private TextView tvAction;

		private void initView(View convertView){
			linearContainer = (LinearLayout) convertView.findViewById(R.id.linearContainer);
			tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			linearAction = (LinearLayout) convertView.findViewById(R.id.linearAction);
			viewLine = convertView.findViewById(R.id.line);
			tvAction = (TextView) convertView.findViewById(R.id.tvAction);
		}

		/**
		 * tvContent is not styled here, so it keeps the color from the item layout.
		 */
		private void fillResources() {

			SkinEngine.getInstance().setViewBackground(mActivity, linearContainer, R.drawable.apk_all_kuang_selector);

			SkinEngine.getInstance().setViewBackground(mActivity, viewLine, R.drawable.apk_all_lineone);

			SkinEngine.getInstance().setViewTextColor(mActivity, tvTime, R.color.xiyou_gray);

			SkinEngine.getInstance().setViewTextColor(mActivity, tvTitle, R.color.xiyou_brown);

			SkinEngine.getInstance().setViewTextColor(mActivity, tvTime, R.color.xiyou_gray);
			SkinEngine.getInstance().setViewTextColor(mActivity, tvAction, R.color.xiyou_black);

		}
	}

}
