/*
 * Because the constructor calls initDatas and initUI, those hooks run before a subclass's own
 * field initialisers and constructor body. Subclasses must not rely on fields set in those places,
 * and a field initialised in its declaration would overwrite what the hooks stored. The same
 * params array reaches both hooks.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;

import com.velmefen.seeyou.util.R;

/**
 * A dialog across the bottom of the screen. The constructor sets the layout from getLayoutId, hands
 * its params to initDatas (which may look up views), then calls initUI; show() slides getRootView() in.
 */
public abstract class BaseBottomDialog extends Dialog {
	protected Activity mContext;

	public BaseBottomDialog(Activity context, Object... params) {
		super(context);
		mContext = context;
		// Must come before setContentView, which is a platform requirement.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());
		initDatas(params);
		Window window = getWindow();
		// A transparent window background leaves only the layout's own drawing visible.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setGravity(Gravity.BOTTOM);
		// Full width with wrapped height, kept at the bottom by the gravity set above.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		initUI(params);
	}

	public abstract int getLayoutId();

	public abstract View getRootView();

	public abstract void initUI(Object... params);

	public abstract void initDatas(Object... params);

	@Override
	public void show() {
		super.show();
		View root = getRootView();
		// A subclass returning null gets the dialog shown without the slide-in.
		if (root != null) {
			root.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_bottom_come));
		}
	}
}
