/*
 * Overlays a small image on a target view by putting both into a private FrameLayout subclass at
 * the target's former place and layout. A gravity chosen from the position constants places the
 * badge. The badge starts hidden until show is called. A second badge made for the same target
 * finds the container and replaces the earlier badge instead of wrapping the target again.
 */
package com.velmefen.seeyou.ui.view.SearchStickHeader;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A small image shown over a corner of a target view (1 top left, 2 top right, 3 bottom left,
 * 4 bottom right, 5 centre). The target is put in a FrameLayout together with the badge; a later
 * badge on the same target replaces the earlier one.
 */
public class BadgeImageView extends ImageView {
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	/**
	 * The target must already have a parent. With no parent, the badge is created but attached
	 * nowhere.
	 */
	public BadgeImageView(Context context, View target) {
		super(context);
		// Starts hidden, so creating a badge does not show it until show() is called.
		setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof BadgeContainer) {
			// Walks backwards so that removing a child does not shift the indices still to be
			// checked.
			for (int i = parent.getChildCount() - 1; i >= 0; i--) {
				if (parent.getChildAt(i) instanceof BadgeImageView) {
					parent.removeViewAt(i);
				}
			}
			parent.addView(this);
		} else if (parent != null) {
			// The container takes the target's index and layout params, so the parent lays it out
			// exactly where the target was.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			BadgeContainer container = new BadgeContainer(context);
			parent.addView(container, index, lp);
			// The target fills the container, so the container keeps the target's size and the
			// badge gravity is measured against the target's edges.
			container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(this);
		}
		// Gives the badge its FrameLayout params, which setBadgeMargin casts and relies on.
		setBadgePosition(POSITION_TOP_RIGHT);
	}

	/**
	 * Replaces the layout params as a whole, so any margins set earlier are lost. Call
	 * setBadgeMargin after this, not before.
	 */
	public void setBadgePosition(int position) {
		int gravity;
		switch (position) {
			case POSITION_TOP_LEFT:
				gravity = Gravity.LEFT | Gravity.TOP;
				break;
			case POSITION_BOTTOM_LEFT:
				gravity = Gravity.LEFT | Gravity.BOTTOM;
				break;
			case POSITION_BOTTOM_RIGHT:
				gravity = Gravity.RIGHT | Gravity.BOTTOM;
				break;
			case POSITION_CENTER:
				gravity = Gravity.CENTER;
				break;
			// Any value other than 1, 3, 4 or 5, including 2, places the badge at the top right.
			default:
				gravity = Gravity.RIGHT | Gravity.TOP;
		}
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
	}

	/** Offsets the badge from the corner it sits in: horizontal and vertical margins in pixels. */
	public void setBadgeMargin(int horizontal, int vertical) {
		// This cast holds because the constructor always sets FrameLayout params through
		// setBadgePosition. The same value goes on both opposite sides, and the side touching the
		// badge's corner is the one that moves it.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.setMargins(horizontal, vertical, horizontal, vertical);
		setLayoutParams(lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private static class BadgeContainer extends FrameLayout {
		BadgeContainer(Context context) {
			super(context);
		}
	}
}
