package com.velmefen.seeyou.util.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Applies a resource to a view. Skins are taken from the app's own resources: each call looks the
 * given drawable or colour id up in the context's resources and sets it on the view.
 */
public class SkinEngine {

	private static SkinEngine mInstance;

	public static synchronized SkinEngine getInstance() {
		if (mInstance == null)
			mInstance = new SkinEngine();
		return mInstance;
	}

	/**
	 * res may be a drawable or a colour resource; a colour becomes a plain colour drawable.
	 */
	public void setViewBackground(Context context, View view, int res) {
		view.setBackground(getResouceDrawable(context, res));
	}

	/**
	 * Sets the background the same way, for views whose look never follows the skin.
	 */
	public void setViewBackgroundNoSkin(Context context, View view, int res) {
		view.setBackground(context.getResources().getDrawable(res, null));
	}

	public void setViewTextColor(Context context, TextView view, int colorRes) {
		view.setTextColor(getResouceColor(context, colorRes));
	}

	public void setViewTextColorHint(Context context, TextView view, int colorRes) {
		view.setHintTextColor(getResouceColor(context, colorRes));
	}

	/**
	 * colorRes is a colour selector, so the text colour follows the view's checked/pressed state.
	 */
	public void setViewTextColorStateList(Context context, TextView view, int colorRes) {
		ColorStateList list = context.getResources().getColorStateList(colorRes, null);
		view.setTextColor(list);
	}

	public void setViewImageDrawable(Context context, ImageView view, int drawableRes) {
		view.setImageDrawable(getResouceDrawable(context, drawableRes));
	}

	public int getResouceColor(Context context, int colorRes) {
		return context.getResources().getColor(colorRes, null);
	}

	public Drawable getResouceDrawable(Context context, int drawableRes) {
		return context.getResources().getDrawable(drawableRes, null);
	}
}
