/*
 * Builds a bottom share sheet from two lists of ShareModel. initUI takes its title from the first
 * entry of the first list, fills each horizontal row with one inflated cell per model, and wires
 * the cancel button. Each cell's click dismisses the sheet and then forwards that model's
 * share_type to one of the two DialogInterface listeners kept in fields. Those listeners are read
 * at tap time, not when the cells are built, so setting them any time before the user taps is
 * enough.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.share.ShareModel;
import com.velmefen.seeyou.util.R;

import java.util.List;

/**
 * Share sheet: the first row holds the share targets, the second row the other actions (collect,
 * jump, delete, report). A tap closes the sheet and reports the item's share_type as "which": first
 * row items to the item listener, second row items to the fav listener.
 */
public class ShareBaseDialog extends BaseBottomDialog {
	/**
	 * Receives the taps of the first row. It also receives the second row's taps when mFavListener
	 * is null.
	 */
	private DialogInterface.OnClickListener mItemListener;
	private DialogInterface.OnClickListener mFavListener;

	/**
	 * The two lists go to the base dialog. initUI later reads them back as params[0] and
	 * params[1].
	 */
	public ShareBaseDialog(Activity context, List<ShareModel> rowOne, List<ShareModel> rowTwo) {
		super(context, rowOne, rowTwo);
	}

	public void setOnItemClickListener(DialogInterface.OnClickListener listener) {
		mItemListener = listener;
	}

	public void setOnFavClickListener(DialogInterface.OnClickListener listener) {
		mFavListener = listener;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_base_share;
	}

	@Override
	public View getRootView() {
		return findViewById(R.id.root_view);
	}

	/**
	 * Nothing to prepare; all setup happens in initUI.
	 */
	@Override
	public void initDatas(Object... params) {
	}

	@Override
	@SuppressWarnings("unchecked")
	public void initUI(Object... params) {
		// These unchecked casts need params[0] and params[1] to be lists of ShareModel or null.
		// Any other object fails with a ClassCastException here.
		List<ShareModel> rowOne = (List<ShareModel>) params[0];
		List<ShareModel> rowTwo = (List<ShareModel>) params[1];
		TextView title = (TextView) findViewById(R.id.tv_title);
		// The title comes only from the first model of the first row. It is hidden when that row
		// is null or empty, or when that model has no dialog_title.
		if (rowOne != null && !rowOne.isEmpty() && rowOne.get(0).dialog_title != null) {
			title.setText(rowOne.get(0).dialog_title);
		} else {
			title.setVisibility(View.GONE);
		}
		fillRow((LinearLayout) findViewById(R.id.ll_top_share), findViewById(R.id.hsViewTop), rowOne, false);
		fillRow((LinearLayout) findViewById(R.id.ll_bottom_share), findViewById(R.id.hsViewBottom), rowTwo, true);
		findViewById(R.id.dialog_share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Inflates one cell per model into row. When the list is null or empty it hides the row's
	 * scroller instead, so no blank strip is left. fav chooses which listener the cells report to.
	 */
	private void fillRow(LinearLayout row, View rowScroller, List<ShareModel> models, final boolean fav) {
		if (models == null || models.isEmpty()) {
			rowScroller.setVisibility(View.GONE);
			return;
		}
		for (final ShareModel model : models) {
			View item = LayoutInflater.from(mContext).inflate(R.layout.layout_share_text_view, row, false);
			// A pic_position of 0 leaves the icon that the cell layout already has.
			if (model.pic_position != 0) {
				((ImageView) item.findViewById(R.id.ivShare)).setImageResource(model.pic_position);
			}
			((TextView) item.findViewById(R.id.tvShare)).setText(model.title);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet is dismissed before the listener runs, so a listener that opens
					// another screen starts from a closed sheet.
					dismiss();
					// Second-row cells prefer mFavListener and fall back to mItemListener when it
					// is unset. First-row cells always use mItemListener. When neither listener is
					// set, the tap only closes the sheet.
					DialogInterface.OnClickListener listener = fav && mFavListener != null ? mFavListener : mItemListener;
					if (listener != null) {
						listener.onClick(ShareBaseDialog.this, model.share_type);
					}
				}
			});
			row.addView(item);
		}
	}
}
