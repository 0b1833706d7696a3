/*
 * Gallery that steps one item at a time, driven by a self-reposting timer and by single-item
 * flings. setAutoScroll removes any pending post before posting again, so only one timer chain
 * runs, and every touch event restarts it. canScroll gates touch and fling, mAutoEnable gates
 * starting a chain, and bAuto records the last request.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.velmefen.seeyou.util.Use;

/**
 * 
 * 类名：AutoScrollGallery.java<br>
 * 功能：自动滚动的视图画廊<br>
 * 
 */
public class AutoScrollGallery extends Gallery {
	private static final String TAG = "AutoScrollGallery";

	/** 是否开启自动滚动的权限 */
	private boolean mAutoEnable = true;

	/** 异步器 */
	private Handler mHandler = new Handler();

	/** 静态时间间隔 */
	private long mAutoScrollTime = 5000;

	/**
	 * Posted on mHandler, which binds to the Looper of the thread that builds the view. It reposts
	 * itself unconditionally, so the chain ends only through removeCallbacks in setAutoScroll, and
	 * a new setAutoScrollTime applies from the next repost.
	 */
	private Runnable mAutoScrollRunnable = new Runnable() {
		
		@Override
		public void run() {
			Use.trace(TAG, "-->mAutoScrollRunnable receive");
			scrollRight();
			mHandler.postDelayed(this, mAutoScrollTime);
		}
	};

	private boolean canScroll = true;
	private boolean bAuto = true;

	public AutoScrollGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AutoScrollGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoScrollGallery(Context context) {
		this(context, null);
	}

	private void init() {
		setAnimationDuration(1000);
		setSoundEffectsEnabled(false);
		setFadingEdgeLength(0);
		// 负间隔使相邻项之间不留缝隙
		setSpacing(-1);
	}

	/**
	 * 设置自动滚动的时间间隔
	 * 
	 * @param autoScrollTime
	 */
	public void setAutoScrollTime(long autoScrollTime) {
		mAutoScrollTime = autoScrollTime;
	}

	/**
	 * 向左滚动
	 */
	public void scrollLeft() {
		onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
	}

	/**
	 * 向右滚动
	 */
	public void scrollRight() {
		onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		// Returning false skips the Gallery's per-child transformation, so unselected items are
		// not dimmed.
		return false;
	}

	/**
	 * 触屏时根据是否可滚动重新开始或停止自动滚动
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs for every touch event, so with the default 5000 ms interval, auto-scroll resumes 5
		// s after the last down, move or up event.
		if (canScroll) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 控制左右手势滚动效果
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (canScroll) {
			// A finger moving right, say from x 100 to x 300, shows the previous item; velocity is
			// ignored, so a fling always moves exactly one item.
			if (e2.getX() > e1.getX()) {
				scrollLeft();
			} else {
				scrollRight();
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 禁用此控件的滚动效果
	 */
	public void disableScroll() {
		// Only clears the flag, which startAutoScroll sets again; a running timer continues until
		// stopAutoScroll or the next touch event.
		canScroll = false;
	}

	/**
	 * 开始自动滚动
	 */
	public void startAutoScroll() {
		canScroll = true;
		setAutoScroll(true);
	}

	/**
	 * 停止自动滚动
	 */
	public void stopAutoScroll() {
		setAutoScroll(false);
	}

	public boolean isAutoScroll() {
		return bAuto;
	}

	/**
	 * 设置此画廊是否可以开启自动滚动功能
	 * 
	 * @param autoScroll
	 */
	public void setAutoScrollEnable(boolean autoScroll) {
		mAutoEnable = autoScroll;
	}

	/**
	 * 开启或停止自动滚动
	 * 
	 * @param autoScroll
	 */
	private void setAutoScroll(boolean autoScroll) {
		bAuto = autoScroll;
		mHandler.removeCallbacks(mAutoScrollRunnable);
		Use.trace(TAG, "bAuto:"+bAuto+"-->mAutoEnable:"+mAutoEnable+"-->canScroll:"+canScroll);
		// With mAutoEnable false, bAuto can still be true, so isAutoScroll reports the requested
		// state, not whether a timer is pending.
		if (bAuto && mAutoEnable) {
			
			mHandler.postDelayed(mAutoScrollRunnable, mAutoScrollTime);
		}
	}

	public interface CycleAdapter {

		/** 获取真实的数量 */
		public int getRealCount();

		/** 转换为真实的索引 */
		public int getRealPosition(int position);
	}
}
