/*
 * Only hands another layout to the protected CountDownTimerView constructor; that layout must hold
 * the six digit ids the parent looks up.
 */
package com.quavolix.eco.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.eco.R;

/**
 * The shop window's countdown: the same ticking hh:mm:ss as CountDownTimerView in the smaller
 * shop_window_countdowntimer layout.
 */
public class ShopWindowCountDownTimerView extends CountDownTimerView {

	public ShopWindowCountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.shop_window_countdowntimer);
	}
}
