/*
 * A RadioGroup that turns a horizontal drag of more than 50 pixels into at most one swipe callback
 * per gesture. It also sets SkinEngine backgrounds on two given views as either a left-checked or
 * a right-checked drawable pair. The GestureListener applies its own distance, drift and velocity
 * thresholds to a fling.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.velmefen.seeyou.util.R;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;

public class CalendarPanelRadioGroup extends RadioGroup {

	private final String TAG = "CalendarPanelRadioGroup";

	private GestureDetector gestureDetector;

	public CalendarPanelRadioGroup(Context context) {
		super(context);
	}

	public CalendarPanelRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		gestureDetector = new GestureDetector(context, new GestureListener());
	}

	private float downX;
	private float moveX;
	/**
	 * A latch that limits onTouchEvent to one swipe callback per gesture; it is cleared on DOWN
	 * and on UP.
	 */
	private boolean bChufa = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean bHandled = false;
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Use.trace(TAG, "------->onTouchEvent ACTION_DOWN->");
				downX = event.getX();
				bChufa = false;
				break;
			case MotionEvent.ACTION_MOVE:
				moveX = event.getX();
				// cha is measured from the DOWN point, not from the last move. For example, a
				// press at 100 then a move to 160 gives 60 > 50 and one onSwipeRight, and later
				// moves in that gesture fire nothing.
				float cha = moveX - downX;
				Use.trace(TAG, "------->onTouchEvent ACTION_MOVE->" + " moveX:" + moveX + "-->downX:" + downX + "-->cha:" + cha);
				if (cha > 50) {
					if (!bChufa) {
						if (mListener != null) {
							mListener.onSwipeRight();
						}
						bChufa = true;
					}
				} else if (cha < -50) {
					if (!bChufa) {
						if (mListener != null) {
							mListener.onSwipeLeft();
						}
						bChufa = true;
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				bChufa = false;
				downX = 0;
				moveX = 0;
				Use.trace(TAG, "------->onTouchEvent ACTION_UP");
				break;
			}
			// Claiming DOWN even when RadioGroup does not keeps the MOVE and UP of the gesture
			// coming here; after an exception the method returns false.
			bHandled = super.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bHandled;
	}

	class GestureListener implements GestureDetector.OnGestureListener {

		/**
		 * The distances are in pixels and the velocity in pixels per second, the units
		 * GestureDetector reports.
		 */
		private static final int SWIPE_MIN_DISTANCE = 50;
		private static final int SWIPE_MAX_OFF_PATH = 50;
		private static final int SWIPE_THRESHOLD_VELOCITY = 100;

		public GestureListener() {
		}

		@Override
		public boolean onDown(MotionEvent arg0) {
			Use.trace(TAG, "[onDown]");
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean bFlag = false;
			try {
				// A fling that drifts more than 50 pixels vertically is rejected. Otherwise its
				// direction comes from the horizontal displacement, which must exceed 50 pixels at
				// more than 100 pixels per second. The method returns true even when neither
				// direction qualifies.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					Use.trace(TAG, "左滑操作--------------》");

					if (mListener != null) {
						mListener.onSwipeLeft();
					}
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					Use.trace(TAG, "右滑操作--------------》");
					if (mListener != null) {
						mListener.onSwipeRight();
					}
				}
				bFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bFlag;
		}

		@Override
		public void onLongPress(MotionEvent arg0) {
			Use.trace(TAG, "[onLongPress]");
		}

		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
			Use.trace(TAG, "[onScroll]");
			return true;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {
			Use.trace(TAG, "[onShowPress]");
		}

		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			Use.trace(TAG, "[onSingleTapUp]");
			return true;
		}
	}

	private OnSwipeListener mListener;

	/**
	 * Replaces any earlier swipe listener; null turns the callbacks off.
	 */
	public void setOnRadioButtonClickListener(OnSwipeListener listener) {
		mListener = listener;
	}

	public interface OnSwipeListener {
		public void onSwipeLeft();

		public void onSwipeRight();
	}

	/**
	 * v1 gets apk_rili_leftbutton_up and v2 the plain right drawable; setRightCheck gives the _up
	 * variant to v2 instead.
	 */
	public void setLeftCheck(View v1, View v2) {
		SkinEngine.getInstance().setViewBackground(getContext(), v1, R.drawable.apk_rili_leftbutton_up);
		SkinEngine.getInstance().setViewBackground(getContext(), v2, R.drawable.apk_rili_rightbutton);
	}

	public void setRightCheck(View v1, View v2) {
		SkinEngine.getInstance().setViewBackground(getContext(), v1, R.drawable.apk_rili_leftbutton);
		SkinEngine.getInstance().setViewBackground(getContext(), v2, R.drawable.apk_rili_rightbutton_up);
	}

}
