/*
 * Shows a title-less dialog that turns a calorie amount into a percentage and shows it with a
 * label. The constructor builds the whole view at once, so the amount and type passed in decide
 * the text. show and dismissDialogEx wrap the base calls and print any exception instead of
 * throwing it.
 */
package com.velmefen.fitness.ui.fragment.record.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.util.ComputerUtil;

/**
 * 弹出框
 * 
 * 
 */
public class AddDialog extends Dialog {

	private View mRootView;
	private TextView tx_percentum, tx_calorie;
	private onDialogClickListener mListener;
	private Activity mContext;
	private int iCalorie;
	private int type;

	public AddDialog(Activity context, int iCalorie, int type) {
		super(context);
		this.mContext = context;
		this.iCalorie = iCalorie;
		this.type = type;
		this.initView();
	}

	private void initView() {
		// Window features must be requested before setContentView, so these two calls have to stay
		// in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add);
		setCanceledOnTouchOutside(false);
		// Must follow setContentView, because findViewById searches the layout that setContentView
		// installed.
		intUI();
		// The color literal has no alpha bits set, so both this background and the window
		// background below draw transparent.
		mRootView.setBackgroundDrawable(new ColorDrawable(0x00ff00));
		Window dialogWindow = getWindow();
		ColorDrawable dw = new ColorDrawable(0x00ff00);
		dialogWindow.setBackgroundDrawable(dw);
		switch (type) {
		case 1:
			// Overwrites the iCalorie field with the percentage. The display clamps it: 100 or
			// more shows 100%, below 1 shows 0.1%, and 45 shows 45%. A type other than 1 or 2
			// leaves both texts unset here.
			iCalorie = ComputerUtil.getNeedPercentum(mContext, iCalorie);
			Log.i("lalala", "iCalorie" + iCalorie);
			if (iCalorie >= 100) {
				tx_calorie.setText("100%");
			} else if (iCalorie < 1) {
				tx_calorie.setText("0.1%");
			} else {
				tx_calorie.setText(iCalorie + "%");
			}
			tx_percentum.setText("饮食量");
			break;
		case 2:
			iCalorie = ComputerUtil.getUsePercentum(mContext, iCalorie);
			if (iCalorie >= 100) {
				tx_calorie.setText("100%");
			} else if (iCalorie < 1) {
				tx_calorie.setText("0.1%");
			} else {
				tx_calorie.setText(iCalorie + "%");
			}
			tx_percentum.setText("运动量");
			break;
		}
	}

	private void intUI() {
		mRootView = findViewById(R.id.rootView);
		tx_percentum = (TextView) findViewById(R.id.tx_percentum);
		tx_calorie = (TextView) findViewById(R.id.tx_calorie);

	}

	public void dismissDialogEx() {
		try {
			dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public AddDialog setOnClickListener(onDialogClickListener onClickListener) {
		this.mListener = onClickListener;
		return this;
	}

	public interface onDialogClickListener {
		public void onCancle();

		public void onOk();
	}

	public void show() {
		try {
			super.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
