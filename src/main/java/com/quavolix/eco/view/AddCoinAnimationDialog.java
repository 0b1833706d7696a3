/*
 * Fills the check-in reward dialog once, in the constructor, from the streak numbers, and wires
 * the OK button and the cancel callback to a listener that can be set afterwards. The listener is
 * read only when the user acts, so setting it any time before then works. show adds a pop-in scale
 * animation on top of the normal display.
 */
package com.quavolix.eco.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.quavolix.eco.R;

/**
 * The "+N 金币" pop-up after a check-in. A day that completes a cycle of continuous_check days
 * earns normal_check_coin plus extra_coin; any other day earns normal_check_coin. OK reports onOk,
 * leaving by back or outside reports onCancle.
 */
public class AddCoinAnimationDialog extends Dialog {

	public interface onDialogClickListener {
		void onOk();

		void onCancle();
	}

	private onDialogClickListener mListener;

	public AddCoinAnimationDialog(Activity activity, boolean isLogin, int continuous, int continuous_check,
			int extra_coin, int normal_check_coin) {
		super(activity, R.style.PopADdialogStyle);
		setContentView(R.layout.layout_add_coin_animation);
		// Example: continuous 7 with continuous_check 7 gives 7 % 7 == 0, a completed cycle;
		// continuous 0 never counts, and the continuous_check > 0 guard keeps the modulo from
		// dividing by zero.
		boolean cycleDone = continuous_check > 0 && continuous > 0 && continuous % continuous_check == 0;
		int coin = normal_check_coin + (cycleDone ? extra_coin : 0);
		TextView tvAddCoinNumber = (TextView) findViewById(R.id.tvAddCoinNumber);
		TextView tvSignTxt = (TextView) findViewById(R.id.tvSignTxt);
		TextView tvSignDes = (TextView) findViewById(R.id.tvSignDes);
		tvAddCoinNumber.setText("+" + coin);
		tvSignTxt.setText(isLogin ? "签到成功" : "登录后签到可领金币");
		if (continuous_check > 0 && extra_coin > 0) {
			// Days still missing in the current cycle, e.g. continuous 5 and continuous_check 7
			// give 7 - 5 = 2; it is used only when the cycle is not done, because a done cycle
			// would give continuous_check here.
			int left = continuous_check - continuous % continuous_check;
			tvSignDes.setText(cycleDone ? "已连续签到" + continuous + "天，额外奖励" + extra_coin + "金币"
					: "已连续签到" + continuous + "天，再签" + left + "天额外奖励" + extra_coin + "金币");
		} else {
			tvSignDes.setText("已连续签到" + continuous + "天");
		}
		// OK only notifies the listener and does not dismiss the dialog, so closing it is up to
		// onOk.
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onOk();
				}
			}
		});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mListener != null) {
					mListener.onCancle();
				}
			}
		});
	}

	public void setOnClickListener(onDialogClickListener listener) {
		mListener = listener;
	}

	@Override
	public void show() {
		super.show();
		// Grows the flaganim view from half to full size about its own centre over 300 ms, started
		// after super.show() so it plays while the dialog is on screen.
		ScaleAnimation grow = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		grow.setDuration(300);
		findViewById(R.id.flaganim).startAnimation(grow);
	}
}
