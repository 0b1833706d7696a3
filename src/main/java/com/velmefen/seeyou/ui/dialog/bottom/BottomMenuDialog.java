/*
 * The list travels as params[0] through the base constructor, so initUI builds the rows during
 * construction, one row per model followed by the cancel row. mListener has no initialiser, so
 * assigning it through the setter after construction is safe. Each click handler reads mListener
 * at click time, so the setter also works after show.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.util.R;

import java.util.List;

/** Bottom menu: one row per BottomMenuModel and a cancel row; a tap on a row reports its index and title. */
public class BottomMenuDialog extends BaseBottomDialog {

	public interface OnMenuSelectListener {
		void OnSelect(int index, String title);
	}

	/**
	 * Left null when no listener is set; a row tap then only dismisses the dialog.
	 */
	private OnMenuSelectListener mListener;

	public BottomMenuDialog(Activity context, List<BottomMenuModel> list) {
		super(context, list);
	}

	public BottomMenuDialog setOnMenuSelectListener(OnMenuSelectListener listener) {
		mListener = listener;
		return this;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_bottom_menu_dialog;
	}

	@Override
	public View getRootView() {
		return findViewById(R.id.rootView);
	}

	@Override
	public void initDatas(Object... params) {
	}

	@Override
	@SuppressWarnings("unchecked")
	public void initUI(Object... params) {
		LinearLayout container = (LinearLayout) findViewById(R.id.ll_content);
		// params[0] must be a List of BottomMenuModel; a null list or another type throws here
		// during construction.
		List<BottomMenuModel> list = (List<BottomMenuModel>) params[0];
		for (int i = 0; i < list.size(); i++) {
			// Copies that the click handler keeps, so each row reports its own index and title.
			final int index = i;
			final String title = list.get(i).title;
			TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_bottom_menu, container, false);
			item.setText(title);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the callback, so the callback can open
					// another dialog.
					dismiss();
					if (mListener != null) {
						mListener.OnSelect(index, title);
					}
				}
			});
			container.addView(item);
		}
		findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
