/*
 * A horizontally paged container in which page n sits at scrollX = n × mScreenWidth, with
 * mCurrentPostion holding the page index. A drag moves the content directly inside the bounds from
 * setScrollRangeX. On release, scrollToDesnaption animates through mScrollerX to the neighbouring
 * page, or back to the current one, and then notifies the OnPageSelectedListener. computeScroll
 * steps both scrollers each frame, and whenever it finds the horizontal one idle it checks 500 ms
 * later whether scrollX rests on a bound, so the listener can preload that edge. A separate
 * vertical offset is moved by scrollerBy or animated by scrollToDesnaptionY within the range from
 * setScrollRangeY.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.Use;

public class CalendarContentScrollerView extends LinearLayout {

	private final String TAG = "CalendarContentScrollerView";

	/**
	 * Both constructors overwrite 720 with DeviceUtil.getScreenWidth, so every page offset is a
	 * multiple of that value.
	 */
	private int mScreenWidth = 720;
	
	/**
	 * Runs horizontal page animations, with its duration set to 250 by the constructors;
	 * mScrollerY runs the vertical ones.
	 */
	private FixedSpeedScroller mScrollerX;
	private Scroller mScrollerY;
	
	private boolean bScrollXFinished = false;

	public boolean isScrollerFinish(){
		return mScrollerX.isFinished() && mScrollerY.isFinished();
	}
	
	public boolean isNormalY(){
		
		return getScrollY() == 0;
	}
	
	public CalendarContentScrollerView(Context context) {
		super(context);
		mScrollerY = new Scroller(context);
		mScrollerX = new FixedSpeedScroller(context, new AccelerateInterpolator());
		mScrollerX.setmDuration(250);
		mScreenWidth = DeviceUtil.getScreenWidth(context);
	}

	/**
	 * Does the same setup as the one-argument constructor, so a change to either constructor has
	 * to be copied to the other.
	 */
	public CalendarContentScrollerView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
		mScrollerY = new Scroller(context);
		mScrollerX = new FixedSpeedScroller(context, new AccelerateInterpolator());
		mScrollerX.setmDuration(250);
		mScreenWidth = DeviceUtil.getScreenWidth(context);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Use.trace(TAG, "dispatchTouchEvent  ACTION_DOWN getScrollX():" + getScrollX());
			break;
		case MotionEvent.ACTION_UP:
			Use.trace(TAG, "dispatchTouchEvent  ACTION_UP getScrollX():" + getScrollX());
			break;
		case MotionEvent.ACTION_MOVE:
			Use.trace(TAG, "dispatchTouchEvent ACTION_MOVE getScrollX():" + getScrollX());
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	private ScrollView mScrollView;
	

	public void setSubScrollView(ScrollView scrollView) {
		mScrollView = scrollView;
	}

	private int mMinScrollX;
	private int mMaxScrollX;
	private int mMinScrollY;
	private int mMaxScrollY;
	
	private int mLastX = 0;
	
	/**
	 * This method never intercepts on its own and returns LinearLayout's result. On DOWN it stops
	 * a running page animation and resets the drag origin, so a drag that starts mid-animation
	 * continues from where the content stopped.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = (int) ev.getRawX();
			Use.trace(TAG, "onInterceptTouchEvent  ACTION_DOWN getScrollX():" + getScrollX());
			if (mScrollerX != null && !mScrollerX.isFinished())
			{
		        mScrollerX.abortAnimation();
			}
			
			lastRawX = (int) ev.getRawX();
			lastRawY = (int) ev.getRawY();
			// chaX holds only the last move step, and clearing it keeps a stale value from
			// choosing the snap direction of the next release.
			chaX = 0;
			chaY = 0;
			break;
		case MotionEvent.ACTION_UP:
			Use.trace(TAG, "onInterceptTouchEvent  ACTION_UP getScrollX():" + getScrollX());
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}


	/**
	 * A vertical step is applied only if the result stays within [mMinScrollY, mMaxScrollY]; an
	 * overshooting step is dropped whole, not clamped. For example, with scrollY 90, max 100 and
	 * deltaY 20 the result would be 110, so nothing moves.
	 */
	public void scrollerBy(int deltaY) {
		int scrollY = getScrollY() + deltaY;
		Use.trace(TAG, "-->getScrollY:" + getScrollY() + "-->deltaY:" + deltaY + "─>scrollY:" + scrollY + "-->mMinScrollY:" + mMinScrollY + "-->mMaxScrollY:" + mMaxScrollY);
		if (scrollY >= mMinScrollY && scrollY <= mMaxScrollY) {
			scrollBy(0, deltaY);
		}
	}

	/**
	 * false animates to mMinScrollY and true to mMaxScrollY, in both cases from the current
	 * offset; invalidate leads to computeScroll, which runs the animation.
	 */
	public void scrollToDesnaptionY(boolean bScrollToTop) {
		if (!bScrollToTop) {
			int deltaY = mMinScrollY - getScrollY();
			mScrollerY.startScroll(getScrollX(), getScrollY(), 0, deltaY);
			invalidate();
		} else {
			int deltaY = mMaxScrollY - getScrollY();
			mScrollerY.startScroll(getScrollX(), getScrollY(), 0, deltaY);
			invalidate();
		}
	}

	/**
	 * The arguments come as (max, min), the reverse of the order used by setScrollRangeX.
	 */
	public void setScrollRangeY(int maxScrollY, int minScrollY) {
		mMaxScrollY = maxScrollY;
		mMinScrollY = minScrollY;
	}

	/**
	 * These are inclusive pixel bounds for scrollX; for example, three pages of width 720 would
	 * use 0 and 1440.
	 */
	public void setScrollRangeX(int _minScrollX, int _maxScrollX) {
		mMinScrollX = _minScrollX;
		mMaxScrollX = _maxScrollX;
		int scrollRange = _maxScrollX - _minScrollX;
		Use.trace(TAG, "-->setScrollRangeX minScrollX:" + mMinScrollX + "-->mMaxScrollX:" + mMaxScrollX + "-->scrollRange:" + scrollRange);
	}

	private int mCurrentPostion = 0;
	public void setTouchEnable(boolean bEnableTouch) {
		bTouch = bEnableTouch;
	}

	/**
	 * Sets mCurrentPostion at once, then jumps or animates to that page. A negative position is
	 * ignored, the upper bound is not checked and the listener is not called.
	 */
	public void setSelection(int position, boolean bSmooth) {
		if (position >= 0) {
			try {
				mCurrentPostion = position;
				if (bSmooth) {
					int deltaX = mScreenWidth * position - getScrollX();
					mScrollerX.startScroll(getScrollX(), getScrollY(), deltaX, 0);
					invalidate();
				} else {
					scrollTo(mScreenWidth * position, getScrollY());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Works like setSelection, except that a negative position is accepted too.
	 */
	public void setSelectionWithoutNotify(int position, boolean bSmooth)
	{
		try
		{
			mCurrentPostion = position;
			if (bSmooth)
			{
				int deltaX = mScreenWidth * position - getScrollX();
				mScrollerX.startScroll(getScrollX(), getScrollY(), deltaX, 0);
				invalidate();
			}
			else
			{
				scrollTo(mScreenWidth * position, getScrollY());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public int getCurrentSelectedItem() {
		return mCurrentPostion;
	}
	
	/**
	 * Called on each draw: an active horizontal animation moves to its current point and requests
	 * another frame, keeping Y where the animation started.
	 */
	@Override
    public void computeScroll() {
		if (mScrollerX.computeScrollOffset()) {
			bScrollXFinished = false;
			scrollTo(mScrollerX.getCurrX(), mScrollerX.getCurrY());
			postInvalidate();
		}else
		{
			// Each call that finds the horizontal scroller idle posts its own check. The check
			// compares scrollX exactly with the bounds, so preloading happens only when the
			// content rests on mMinScrollX or mMaxScrollX.
			bScrollXFinished = true;
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (onPageSelectedListener != null)
					{
						if (getScrollX() == mMinScrollX)
						{
							Use.trace(TAG, "prelaod first");
							onPageSelectedListener.preloadFirstView();
						}else if (getScrollX() == mMaxScrollX)
						{
							Use.trace(TAG, "prelaod end");
							onPageSelectedListener.preloadEndView();
						}
					}
				}
			}, 500);
		}
		if (mScrollerY.computeScrollOffset()) {
			scrollTo(mScrollerY.getCurrX(), mScrollerY.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (mScrollerX != null && !mScrollerX.isFinished())
				{
			        mScrollerX.abortAnimation();
				}
				
				lastRawX = (int) ev.getRawX();
				lastRawY = (int) ev.getRawY();
				chaX = 0;
				chaY = 0;
				Use.trace(TAG, "------->onTouchEvent ACTION_DOWN->y:" + lastRawY);
				break;
			case MotionEvent.ACTION_MOVE: {
				int nowRawX = (int) ev.getRawX();
				chaX = nowRawX - lastRawX;
				int nowRawY = (int) ev.getRawY();
				chaY = nowRawY - lastRawY;

				// scrollX moves opposite to the finger: a finger step of chaX = -30 raises scrollX
				// by 30.
				int scrollFinalX = getScrollX() - chaX;

				Use.trace(TAG, "------->onTouchEvent ACTION_MOVE chaX:" + chaX + "-->chaY:" + chaY + "-->getScrollX():" + getScrollX() + "-->scrollFinalX:" + scrollFinalX + "-->mMinScrollX:" + mMinScrollX + "-->mMaxScrollX:" + mMaxScrollX + "-->mCurrentPostion:" + mCurrentPostion);

				// A step that would leave [mMinScrollX, mMaxScrollX] is dropped whole, so the
				// content can stop short of a bound instead of reaching it.
				if (scrollFinalX >= mMinScrollX && scrollFinalX <= mMaxScrollX) {
					scrollBy(-chaX, 0);
				}

				lastRawY = nowRawY;
				lastRawX = nowRawX;
				break;
			}

			case MotionEvent.ACTION_UP: {

				lastRawY = 0;
				lastRawX = 0;

				int mo = getScrollX() % mScreenWidth;
				Use.trace(TAG, "------->onTouchEvent ACTION_UP chaX:" + chaX + "-->mo:" + mo +"->getScrollX:"+getScrollX());
				// The direction comes from the final move step, not from the whole drag: a step of
				// zero or less goes to the next page and a positive one to the previous page. For
				// example, with width 720 on page 1, releasing at scrollX 900 after a last step of
				// -5 targets 1440, and if that is within the bounds, page 2. An aligned offset
				// with no last step needs no snap.
				if (chaX != 0 || (getScrollX() % mScreenWidth != 0)) {
					scrollToDesnaption(chaX <= 0 ? true : false);
				}
				chaX = 0;
				chaY = 0;
				break;
			}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onTouchEvent(ev);
	}

	private boolean bTouch = true;

	private int lastRawX = 0;
	private int lastRawY = 0;

	private int chaX = 0;
	private int chaY = 0;

	/**
	 * If the target page lies outside the X bounds, the content animates back to the current page
	 * and mCurrentPostion stays unchanged.
	 */
	public void scrollToDesnaption(boolean bScrollToLeft) {

		if (!bScrollToLeft) {
			// 上一页
			int scrollFinalX = (mCurrentPostion - 1) * mScreenWidth;
			int offset = getScrollX() % mScreenWidth;

			if (scrollFinalX >= mMinScrollX && scrollFinalX <= mMaxScrollX) {
					int deltaX = (mCurrentPostion - 1) * mScreenWidth - getScrollX();
					mScrollerX.startScroll(getScrollX(), getScrollY(), deltaX, 0);
					invalidate();
					mCurrentPostion--;
			} else {

				int deltex = mCurrentPostion * mScreenWidth - getScrollX();
				mScrollerX.startScroll(getScrollX(), getScrollY(), deltex, 0);
				invalidate();

				Use.trace(TAG, "-->scrollToDesnaption  bScrollToLeft intercept scrollFinalX:" + scrollFinalX + "-->mCurrentPostion:" + mCurrentPostion + "-->mMinScrollX:" + mMinScrollX + "-->mMaxScrollX:" + mMaxScrollX);
			}
		} else {
			// 下一页
			int scrollFinalX = (mCurrentPostion + 1) * mScreenWidth;

			if (scrollFinalX >= mMinScrollX && scrollFinalX <= mMaxScrollX) {
				int deltaX = (mCurrentPostion + 1) * mScreenWidth - getScrollX();
				mScrollerX.startScroll(getScrollX(), getScrollY(), deltaX, 0);
				invalidate();
				mCurrentPostion++;
			} else {

				int deltex = mCurrentPostion * mScreenWidth - getScrollX();
				mScrollerX.startScroll(getScrollX(), getScrollY(), deltex, 0);
				invalidate();

				Use.trace(TAG, "-->scrollToDesnaption  bScrollToRight intercept scrollFinalX:" + scrollFinalX + "mCurrentPostion:" + mCurrentPostion + "-->mMinScrollX:" + mMinScrollX + "-->mMaxScrollX:" + mMaxScrollX);

			}

		}
		
		// The listener is told on every call, snap-backs included, before the animation ends and
		// with mCurrentPostion already updated.
		if (onPageSelectedListener != null)
		{

			onPageSelectedListener.onPageSelected();
			
		}
		
		Use.trace(TAG, "------->scrollToDesnaption mCurrentPostion:" + mCurrentPostion + "-->bScrollToLeft:" + bScrollToLeft);
	}

	private OnPageSelectedListener onPageSelectedListener;
	
	public void setOnPageListenr(OnPageSelectedListener listenr){
		onPageSelectedListener = listenr;
	}
	
	public interface OnPageSelectedListener {
		
		public void onPageSelected();
		
		public void preloadFirstView();
		
		public void preloadEndView();
		
	}


}
