/*
 * Feeds a list of strings to a wheel as WheelTextViews. It reuses recycled views and resets them
 * to the plain style on every bind.
 */
package com.velmefen.fitness.ui.fragment.record.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmefen.fitness.ui.fragment.record.view.WheelTextView;

import java.util.List;

/**
 * Items of the date wheel: one WheelTextView per entry; the item id is the position, so the
 * selected id tells the day (999 is today in AchieveActivity).
 */
public class NumberAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mData;

	public NumberAdapter(Context context, List<String> data) {
		mContext = context;
		mData = data;
	}

	public int getCount() {
		// Null data counts as empty, so the wheel shows nothing rather than failing.
		return mData == null ? 0 : mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		// Ids therefore run from 0 to getCount() - 1, in list order.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is cast without a check, so this adapter must only get back views it made
		// itself.
		WheelTextView textView = (WheelTextView) convertView;
		if (textView == null) {
			textView = new WheelTextView(mContext);
			// Gravity is set only on creation because it never changes, while size and colour
			// below are reset on every bind.
			textView.setGravity(Gravity.CENTER);
		}
		// Recycled views may still carry the selected style.
		textView.setTextSize(14);
		textView.setTextColor(Color.GRAY);
		textView.setText(mData.get(position));
		return textView;
	}
}
