/*
 * Consumes every touch gesture that reaches it and forwards vertical movement to an
 * onEventListener. Each MOVE reports the raw-Y distance since the previous report, and each
 * release reports whether the finger ended above or below the point where it went down. The float
 * fields hold raw screen coordinates and are zeroed on release.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.velmefen.seeyou.util.Use;

public class CalendarPanelLinearLayout extends LinearLayout {
	private final String TAG = "CalendarPanelLinearLayout";
	
	/**触摸位置的Y坐标*/
	private float fLastRawY = 0 , fMoveRawY = 0 , fUpRawY = 0 , fDownRawY = 0;
	
	private boolean bUp = false , bMove = false;
	
	public CalendarPanelLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
		try
		{
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Use.trace(TAG, "-------------->onTouchEvent ACTION_DOWN");
				fLastRawY = ev.getRawY();
				fDownRawY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				fMoveRawY = ev.getRawY();
				float fCount = fMoveRawY - fLastRawY; 
				Use.trace(TAG, "-------------->onTouchEvent ACTION_MOVE----->滑动距离为:" + fCount);
				
				if (mListener != null)
				{
					// fLastRawY advances only when a listener is set, so the distances are
					// incremental and positive downward: moving from 400 to 410 to 425 reports 10,
					// then 15.
					fLastRawY = fMoveRawY;
					mListener.onMovingDistance((int)fCount);
				}
				
				break;
			case MotionEvent.ACTION_UP:
				fUpRawY = ev.getRawY();
				float fC = fUpRawY - fDownRawY;
				if (fC < 0)
				{
					Use.trace(TAG, "-------------->onTouchEvent ACTION_UP 滑动方向为上");
					bUp = true;
				}else if (fC > 0)
				{
					Use.trace(TAG, "-------------->onTouchEvent ACTION_UP 滑动方向为下");
					bUp = false;
				}else
				{
					Use.trace(TAG, "-------------->onTouchEvent ACTION_UP 没有滑动");
					bMove = true;
				}
				fLastRawY = 0;
				fDownRawY = 0;
				fMoveRawY = 0;
				fUpRawY = 0;
				
				// A release at the press height returns with no callback; otherwise a press at 400
				// and release at 300 give fC = -100 and onMoveUp.
				if (bMove)
				{
					bMove = false;
					return true;
				}
				if (bUp)
				{
					Use.trace(TAG, "-------------->向上滑动");
					if (mListener != null)
					{
						mListener.onMoveUp();
					}
				}else
				{
					Use.trace(TAG, "-------------->向下滑动");
					if (mListener != null)
					{
						mListener.onMoveDown();
					}
				}
				
				break;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		// Returning true, even after an exception, keeps the rest of each gesture coming to this
		// view.
		return true;
    }
	
	private onEventListener mListener;
	
	public void setonEventListener(onEventListener listener)
	{
		mListener = listener;
	}
	
	public interface onEventListener{
		
		public void onMovingDistance(int distance);
		
		public void onMoveUp();
		
		public void onMoveDown();
	}

}
