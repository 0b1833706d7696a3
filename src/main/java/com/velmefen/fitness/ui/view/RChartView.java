/*
 * Draws a horizontally scrolling line chart of the values in an RCVDataModel. It shows a grid, one
 * circle per point, per-point labels underneath, a value scale on the left and a balloon at the
 * horizontal center that shows the value interpolated between the two points it lies over.
 * initBeforeDraw computes layout sizes and point positions lazily from the view's measured size
 * and caches them, with the per-segment paths, until a model is reattached. onDraw runs the draw
 * helpers in a fixed back-to-front order and records the first visible column, which the next
 * frame uses to draw only nearby points. Drags scroll the view directly; on release a Scroller
 * either flings or snaps to a whole column, and computeScroll replays that animation frame by
 * frame.
 */
package com.velmefen.fitness.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Scroller;

import com.velmefen.fitness.R;
import com.velmefen.fitness.persistence.model.RCVDataModel;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;

import java.text.DecimalFormat;

public class RChartView extends View {

	/**
	 * Horizontal release speed, in pixels per second because ACTION_UP calls
	 * computeCurrentVelocity(1000), above which the chart flings instead of snapping to the
	 * nearest column.
	 */
	public static int SNAP_VELOCITY = 600;

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final String TAG = "RChartView";


	/**
	 * Cached baseline segments built by drawCycleLine, one per point; null forces a rebuild, which
	 * the reattach methods rely on.
	 */
	protected Path[] mCirclePathSet;
	/**
	 * Cached trend segments built by drawPath: entry i runs from point i-1 to point i, and entry 0
	 * holds only a moveTo, so it draws nothing.
	 */
	protected Path[] mPathSet;
	private Paint mPaintPath; // draw red trends path between two values
	private Paint mPaintArrow; // draw left right arrow
	private Paint mPaintPathGray; // draw gray path
	private Paint mPaintGrid; // draw grid
	private Paint mPaintBalloon; // draw balloon bg
	private Paint mPaintBalloonShadow; // draw balloon shadow
	private Paint mPaintBalloonSubTitle; // draw balloon ps
	private Paint mPaintCircle; // draw path circle and background
	private Paint mPaintCircleOutSide; // draw circle outside
	private Paint mPaintCircleOutSideGray; // draw circle outside gray
	private Paint mPaintLable; // draw value lables
	private Paint mPaintUnitSubLable; // draw unit sub lables
	private Paint mPaintCircleLine;
	private Paint mPaintCircleUnit;
	private Context mContext;
	private	RCVDataModel lines;
	private OnValueChangedListener mOnValueChangedListener;
	private DecimalFormat mFormater;
	private OnPressedListener mOnPressedListener;
	private OnBalloonClickListener mOnBalloonClickListener;
	private int mRPS = 20; // rows per screen
	private int mCPS = 8; // columns per screen
	private int mBottomLableCornerRows = 3; // rows in bottom bar
	private int mGridHeight = 0; // height per grid
	/**
	 * Column width in pixels, the view width divided by mCPS; it is also the unit every scroll
	 * bound and snap position is measured in.
	 */
	private int mGridWidth = 0;
	/**
	 * Left margin reserved for the value scale, set equal to one column, so point i sits at x = (i
	 * + 2) * mGridWidth.
	 */
	private int mUnitLablesCornerWidth = 0;
	/**
	 * Zero also serves as the flag telling initBeforeDraw that the layout sizes still have to be
	 * computed.
	 */
	private int mBottomLableCornerHeight = 0; // height of the bottom bar
	private int mLableTxtSpaceSize = 5; // space between the unit and titile
	/**
	 * Holds a color resource id, not a color; onDraw resolves it through SkinEngine on every
	 * frame.
	 */
	private int mBackgroundColor = R.color.rcharview_background_color; // background color
	private int mBalloonColor = R.color.xiyou_red;
	/**
	 * Y of lines.defaultValue, measured up from the view height minus two rows rather than from
	 * the baseline; it is used only as the start point of trend path 0.
	 */
	private float mDefaultValuePosition = 0;
	/**
	 * Scroll offset the view tracks itself during drags, clamped in ACTION_MOVE and read by
	 * drawArrow; it is kept apart from the View's own scroll, which is not clamped while dragging.
	 */
	private float mScrollX = 0;
	private float mLastScrollX = 0;
	/**
	 * Display width in pixels, not view width; it enters every maxX bound, so the scroll range
	 * depends on the device screen.
	 */
	private int mScreenWidth = 480;
	/**
	 * Largest horizontal travel, in pixels, between finger down and up that still counts as a tap.
	 */
	private float mPressedSensitive = 5;
	private float mLastFingerPosition = 0;
	/**
	 * True from ACTION_DOWN to ACTION_UP; while true, drawBalloonIndicator adds the larger shadow
	 * circle behind the balloon.
	 */
	protected boolean mIsPressd = false;
	protected boolean mScrollLeft = false;
	private float mDensity; // dp
	
	private String mBallonSubTitle = "-"; // balloon sub title
	/**
	 * Y of the bottom axis, the view height minus the bottom bar; values below unitStartFrom are
	 * pinned to it.
	 */
	private float mBaseLinePositionY; // y position of the base line

	/**
	 * Index one past the point left of the balloon, stored by drawBalloonIndicator; a balloon tap
	 * reports this minus one.
	 */
	private int mCurrentIndex = 0;
	/**
	 * Band colors for the BMI cover, resolved once in init.
	 */
	private int mCoverColorBlue;
	private int mCoverColorRed;
	private int mCoverColorGreen;
	private int mCoverColorGray;

	/**
	 * Gates only the balloon, its stem and its text; the value listener is still called when this
	 * is false.
	 */
	private boolean enableBalloon = true;
	
	/**
	 * First visible column, scrollX / mGridWidth, stored at the end of onDraw. The draw helpers
	 * therefore use the previous frame's value and draw only items with index from mScreenIndex -
	 * 2 to mScreenIndex + mCPS - 1.
	 */
	private int mScreenIndex = 0;
	
	/**
	 * Screen position of each data point, one entry per model value; a null X array tells
	 * initBeforeDraw to rebuild both arrays.
	 */
	private float[] mCirclePositionX;
	private float[] mCirclePositionY;

	/**
	 * Receives the index of the point under the balloon when the balloon area is tapped.
	 */
	public interface OnBalloonClickListener {
		public void OnClick(int position);
	}

	/**
	 * Called for every tap, whether or not it hits the balloon.
	 */
	public interface OnPressedListener {
		public void OnPressed();
	}

	/**
	 * Called from each balloon draw with the value shown, so it fires during scrolls and
	 * animations as well as on real changes.
	 */
	public interface OnValueChangedListener {
		public void OnValueChanged(float newValue);
	}
	
	public void enableBalloon(){
		enableBalloon=true;
	}
	
	public void disableBalloon(){
		enableBalloon=false;
	}
	
	/**
	 * Shown under the value for points that are not flagged empty; empty points show the model's
	 * defaultText instead.
	 */
	public void setBalloonSubTitle(String subTitle){
		mBallonSubTitle=subTitle;
	}

	/**
	 * All three constructors keep the context, which init needs for SkinEngine color lookups, and
	 * then build the paints.
	 */
	public RChartView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public RChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public RChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Creates every paint, resolving most colors once here; several draw methods later reset a
	 * shared paint's color on each frame. The global layout listener sets the balloon's tap
	 * rectangle.
	 */
	private void init() {
		// The cast truncates density to a whole number, so on a 1.5 density screen every size
		// multiplied by mDensity uses 1.
		mDensity = (int) getResources().getDisplayMetrics().density;
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScroller = new Scroller(mContext);
		mPaintGrid = new Paint();
		mPaintGrid.setTextSize(15 * mDensity);
		mPaintGrid.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_grid_line_color));
		mPaintPath = new Paint();
		mPaintPath.setStyle(Paint.Style.STROKE);
		mPaintPath.setStrokeWidth(1.5f * mDensity);
		mPaintPath.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.xiyou_red));
		mPaintPath.setAntiAlias(true);
		// Copies stroke style, width and antialiasing from the path paint, then only the color and
		// width are changed.
		mPaintArrow = new Paint(mPaintPath);
		mPaintArrow.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_lable_color_dark));
		mPaintArrow.setStrokeWidth(1.5f * mDensity);
		mPaintPathGray = new Paint();
		mPaintPathGray.setStyle(Paint.Style.STROKE);
		mPaintPathGray.setStrokeWidth(2.5f * mDensity);
		mPaintPathGray.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_balloon_indicator_disable_color));
		mPaintPathGray.setAntiAlias(true);
		mPaintBalloon = new Paint();
		mPaintBalloon.setStyle(Paint.Style.FILL);
		mPaintBalloon.setStrokeWidth(2 * mDensity);
		mPaintBalloon.setColor(SkinEngine.getInstance().getResouceColor(mContext,mBalloonColor));
		mPaintBalloon.setAntiAlias(true);
		mPaintBalloonShadow = new Paint(mPaintBalloon);
		mPaintBalloonShadow.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.xiyou_pink));
		mPaintBalloonSubTitle = new Paint();
		mPaintBalloonSubTitle.setTextSize(10 * mDensity);
		mPaintBalloonSubTitle.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_lable_color_light));
		mPaintCircle = new Paint();
		mPaintCircle.setStyle(Paint.Style.FILL);
		mPaintCircle.setStrokeWidth(0.5f * mDensity);
		mPaintCircle.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.xiyou_white));
		mPaintCircle.setTextSize(15 * mDensity);
		mPaintCircle.setAntiAlias(true);
		mPaintCircleOutSide = new Paint();
		mPaintCircleOutSide.setStyle(Paint.Style.STROKE);
		mPaintCircleOutSide.setStrokeWidth(1.5f * mDensity);
		mPaintCircleOutSide.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.xiyou_red));
		mPaintCircleOutSide.setAntiAlias(true);
		mPaintCircleOutSideGray = new Paint(mPaintCircleOutSide);
		mPaintCircleOutSideGray.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_balloon_indicator_disable_color));

		mPaintLable = new Paint();
		mPaintLable.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.xiyou_red));
		mPaintLable.setTextSize(12 * mDensity);
		mPaintLable.setAntiAlias(true);
		mPaintUnitSubLable = new Paint(mPaintLable);
		mPaintUnitSubLable.setTextSize(10 * mDensity);
		// Shows at most two decimals and at least one integer digit: 65.456 becomes "65.46" and
		// 0.5 stays "0.5".
		mFormater = new DecimalFormat("#0.##");
		mCoverColorBlue = SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_cover_range_blue);
		mCoverColorRed = SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_cover_range_red);
		mCoverColorGreen = SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_cover_range_green);
		mCoverColorGray = SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_cover_range_gray);

		mPaintCircleLine = new Paint();
		mPaintCircleLine.setStyle(Paint.Style.STROKE);
		mPaintCircleLine.setStrokeWidth(2.5f * mDensity);
		mPaintCircleUnit = new Paint(mPaintLable);
		mPaintCircleUnit.setTextSize(15 * mDensity);
		// The listener runs on each layout pass, so the balloon tap area follows size changes.
		// Because getHeight() / 8 is integer division, a 400 x 480 view gives radar 50, x from 190
		// to 290 and y from 0 to 100. These are view-local coordinates, matching event.getX/getY,
		// which ignore the scroll.
		final ViewTreeObserver observer = getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// clickable area around the balloon
				float radar = getHeight() / 8;
				x1 = getWidth() / 2 - radar;
				x2 = x1 + radar * 2;
				y1 = 0;
				y2 = radar * 2;
			}
		});
	}
	
	/**
	 * Clears the cached positions, paths and the bar height flag so initBeforeDraw recomputes
	 * everything for the new model; setSelection, reached through initBeforeDraw, then targets the
	 * end of the data.
	 */
	public void reattachModel(RCVDataModel _lines){
		mCirclePositionX = null;
		mPathSet=null;
		mCirclePathSet=null;
		mBottomLableCornerHeight=0;
		lines=_lines;
		initBeforeDraw();
		invalidate();
	}
	/**
	 * Saves the current scroll and restarts the scroller at it with zero distance, replacing the
	 * end target that setSelection just set through initBeforeDraw, so the view stays where it
	 * was.
	 */
	public void reattachModelKeepScroll(RCVDataModel _lines){
		int x=getScrollX();
		mCirclePositionX = null;
		mPathSet=null;
		mCirclePathSet=null;
		mBottomLableCornerHeight=0;
		lines=_lines;
		initBeforeDraw();
		mScroller.startScroll(x,0,0,0);
		invalidate();
	}
	
	/**
	 * Works in two lazy stages, both skipped once done. Sizes come first: while getHeight() is 0,
	 * before layout, the bar height stays 0 and the stage retries on the next call. For example,
	 * height 460 gives a row height of 460 / 23 = 20, a bar of 60 and a baseline at 400; width 480
	 * gives 60 per column. Any exception, including a null model, is only printed.
	 */
	private void initBeforeDraw(){
		try{
			if(mBottomLableCornerHeight==0){
				mGridHeight = getHeight() / (mRPS + mBottomLableCornerRows);
				mBottomLableCornerHeight = mGridHeight * mBottomLableCornerRows;
				mBaseLinePositionY = getHeight() - mBottomLableCornerHeight;
				mGridWidth=getWidth()/mCPS;
				mUnitLablesCornerWidth=mGridWidth;
				// Positions and paths built before the sizes were known are rebuilt.
				if (mBottomLableCornerHeight != 0) {
					mCirclePositionX = null;
					mPathSet = null;
					mCirclePathSet = null;
				}
			}
			// Second stage: one screen position per model value, rebuilt only after the arrays are
			// cleared.
			if (mCirclePositionX == null) {
				mCirclePositionX = new float[lines.getSize()];
				mCirclePositionY = new float[lines.getSize()];
				for(int i=0;i<lines.getSize(); i++) {
					float y;
					if (i == 0 && lines.booleansEmpty[i]) {
						y = lines.values[i] - lines.unitStartFrom;
					} else {
						y = lines.values[i] - lines.unitStartFrom;
					}
					// Values below unitStartFrom sit on the baseline. Otherwise, with
					// unitStartFrom 40, step 1, row height 20, height 460 and bar 60, a value of
					// 55 gives y = 460 - 15 * 20 - 60 = 100.
					if (y < 0) {
						y = mBaseLinePositionY;
					} else {
						y = getHeight() - y / lines.unitIncremental * mGridHeight - mBottomLableCornerHeight;
					}
					// Does not depend on i, so each pass recomputes the same default-value y.
					mDefaultValuePosition=getHeight() - (lines.defaultValue-lines.unitStartFrom)/lines.unitIncremental*mGridHeight-mGridHeight*2;
					// With 60 pixels per column, point 0 lands at x 120 and point 1 at 180, one
					// column right of the scale margin.
					mCirclePositionX[i]=(i+1)*mGridWidth+mUnitLablesCornerWidth;
					// Clamps y into the chart: below the baseline snaps to the baseline, and above
					// the top moves down one row.
					if (y > getHeight() - mBottomLableCornerHeight) {
						y = getHeight() - mBottomLableCornerHeight;
					} else if (y < 0) {
						y = mGridHeight;
					}
					mCirclePositionY[i]=y;
				}
				// Runs only after positions are rebuilt, so each new model starts scrolled toward
				// its last points.
				setSelection();
			}	
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/********************** touch event *****************/
	private Scroller mScroller;

	/**
	 * The framework calls this during drawing; while the scroller is animating, the view jumps to
	 * the scroller's current position and posts another frame, which calls back here until the
	 * animation ends.
	 */
	@Override
	public void computeScroll() {

		if (mScroller.computeScrollOffset()) {

			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * Balloon tap rectangle set by the layout listener, in view-local coordinates.
	 */
	private float x1; // balloon rect
	private float x2;
	private float y1;
	private float y2;

	/**
	 * Returns true to receive the whole gesture; with no model it consumes events and does
	 * nothing. Exceptions are printed and the event is refused.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (null == lines) {
				return true;
			}
			// One tracker per gesture, created on the first event and recycled in ACTION_UP.
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(event);

			final float x = event.getX();
			final float y = event.getY();

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					getParent().requestDisallowInterceptTouchEvent(true); // keep the parent from intercepting the drag
					// Records the finger start for the tap test on ACTION_UP and the reference
					// points for the move deltas.
					mLastFingerPosition = event.getX();
					mIsPressd = true;
					mLastScrollX = event.getX();
					mLastionMotionX = x;
					mLastionMotionY = y;
					// Stops any fling or snap so the finger takes over the scroll immediately.
					mScroller.forceFinished(true);
					invalidate();
					break;
				case MotionEvent.ACTION_MOVE:

					// Positive when the finger moves left, so scrollBy moves the content along
					// with the finger.
					int detaX = (int) (mLastionMotionX - x); // 两次点击的偏移量

					scrollBy(detaX, 0);
					int detaY=(int) (mLastionMotionY - y); // 两次点击的偏移量
					// A vertical drift of more than 50 pixels from the last event hands
					// interception back to the parent, so a vertical scrolling container can take
					// over.
					if(Math.abs(detaY)>50)
						getParent().requestDisallowInterceptTouchEvent(false);
					 mLastionMotionX = x;

					// Tracks the drag separately and clamps it between -2 columns and size - 2
					// columns; with 60 per column and 10 points that is -120 to 480. The View
					// scroll itself is brought back into range by the snap on release.
					mScrollX -= event.getX() - mLastScrollX;
					mScrollLeft = mScrollX > getScrollX();

					if (mScrollX < -mGridWidth * 2) {
						mLastScrollX = -mGridWidth * 2;
						mScrollX = -mGridWidth * 2;
					} else if (mScrollX > mGridWidth * (lines.getSize() - 2)) {
						mLastScrollX = mGridWidth * (lines.getSize() - 2);
						mScrollX = mGridWidth * (lines.getSize() - 2);
					}
					mLastScrollX = event.getX();

					break;
				case MotionEvent.ACTION_UP:
					getParent().requestDisallowInterceptTouchEvent(false);
				// A tap needs a pressed listener and less than mPressedSensitive of horizontal
				// travel; the balloon check sits inside this block, so balloon clicks are reported
				// only when a pressed listener is set.
				if (null != mOnPressedListener && Math.abs(mLastFingerPosition - event.getX()) < mPressedSensitive) {

					if (event.getX() >= x1 && event.getX() <= x2
							&& event.getY() >= y1 && event.getY() <= y2) {

						if (null != mOnBalloonClickListener) {
							// The balloon click reports mCurrentIndex - 1, clamped so that -1
							// becomes point 0.
							int index = mCurrentIndex - 1;
							if (index == -1) {
								index = 0;
							}
							mOnBalloonClickListener.OnClick(index);
						}
					}
					mOnPressedListener.OnPressed();
				}

					final VelocityTracker velocityTracker = mVelocityTracker;
					velocityTracker.computeCurrentVelocity(1000);

					// 获取水平方向的速度
					int velocityX = (int) velocityTracker.getXVelocity();
					int velocityY = (int) velocityTracker.getYVelocity();

					Use.trace("RChartView", "---velocityX---" + velocityX);
					// A finger moving right gives positive velocity and asks snapToScreen for a
					// fling toward smaller scroll; leftward motion asks for larger scroll; slow
					// releases snap to the nearest column.
					if (velocityX > SNAP_VELOCITY) {
						snapToScreen(false, velocityX, velocityY);

					} else if (velocityX < -SNAP_VELOCITY) {
						Use.trace("RChartView", "snap right");
						snapToScreen(true, velocityX, velocityY);

					} else {
						snapToDestination();
					}
					if (mVelocityTracker != null) {
						mVelocityTracker.recycle();
						mVelocityTracker = null;
					}
					mTouchState = TOUCH_STATE_REST;

					mIsPressd = false;
					invalidate();
					break;
				// A cancelled gesture only snaps back into range or onto a column.
				case MotionEvent.ACTION_CANCEL:
					{
						snapToDestination();

						mTouchState = TOUCH_STATE_REST;
					break;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Bounds the scroll between minX = -2 columns and maxX = (size + 2 * mCPS) columns - 3 columns
	 * - 2 screen widths. With 60 per column, 30 points and a 480 screen: viewWidth 2760 and maxX
	 * 2760 - 180 - 960 = 1620. Inside the bounds it flings; outside it animates back to the nearer
	 * bound.
	 */
	private void snapToScreen(boolean bScrollToLeft, int velocityX,int velocityY) {

		int nowScrollX = getScrollX();

		int viewWidth = (lines.getSize() + mCPS * 2) * mGridWidth;

		int minX = mGridWidth * -2;
		int maxX = viewWidth - mGridWidth * 3 - mScreenWidth * 2;

		Use.trace("RChartView", "snapToScreen-->getScrollX:" + getScrollX()
				+ "-->viewWidth" + viewWidth + "-->minX:" + minX + "-->maxX:"
				+ maxX);


		if (nowScrollX <= maxX && nowScrollX >= minX) {

			int dx = 0;

			if (!bScrollToLeft) {

				dx -= 1000;
				int duration = Math.abs(dx);
				if (nowScrollX - 1000 < minX) {
					dx = minX - nowScrollX;
					duration = Math.abs(dx);
				}

				Use.trace("RChartView", "--》右边滑动dx:" + dx);
			} else {

				dx += 1000;
				int duration = Math.abs(dx);
				if (nowScrollX + 1000 > maxX) {
					dx = maxX - nowScrollX;
					duration = Math.abs(dx);
				}

				Use.trace("RChartView", "--》左边滑动dx:" + dx);
			}
			// Scroll grows as content moves left, so the finger velocity is negated; the fling is
			// limited to the same minX and maxX and to no vertical movement.
			mScroller.fling(getScrollX(), getScrollY(), -velocityX, -velocityY,

					minX,
					maxX,
					0, 0);

			// Two seconds later the scroll is aligned to a column, but only if the fling has
			// stopped by then.
			postDelayed(new Runnable() {

				@Override
				public void run() {
					// 2秒的惯性滑动后，用动画效果回滚到最近的基准刻度对齐
					if (!mScroller.computeScrollOffset()) {
						scrollToNearllyPoint();
					}
				}
			}, 2000);

		} else if (nowScrollX < minX) {
			int dx = minX - nowScrollX;
			Use.trace("RChartView", "--》dx:" + dx);
			int duration = Math.abs(dx);
			mScroller.startScroll(getScrollX(), 0, dx, 0, duration);
		} else if (nowScrollX > maxX) {
			int dx = maxX - nowScrollX;
			Use.trace("RChartView", "2--》dx:" + dx);
			int duration = Math.abs(dx);
			mScroller.startScroll(getScrollX(), 0, dx, 0, duration);
		}
		invalidate();// Redraw the layout
	}

	/**
	 * Aligns the scroll to a whole column counted from minX, which is itself a whole column. With
	 * 60 per column, scroll 100 gives an offset of 220 and a remainder of 40, which is at least
	 * 30, so it moves +20 to 120; scroll 70 gives a remainder of 10 and moves -10 to 60. It does
	 * nothing outside the bounds.
	 */
	private void scrollToNearllyPoint() {
		int minX = mGridWidth * -2;
		int viewWidth = (lines.getSize() + mCPS * 2) * mGridWidth;
		int maxX = viewWidth - mGridWidth * 3 - mScreenWidth * 2;

		int nowScrollX = getScrollX();
		if (nowScrollX <= maxX && nowScrollX >= minX) {
			int pianyi = getScrollX() - minX;
			int mode = pianyi % mGridWidth;
			Use.trace("RChartView", "pianyi-->" + pianyi + "-->mode\ufffd\ufffd" + mode
					+ "-->mGridWidth:" + mGridWidth + "-->mGridWidth/2:"
					+ (mGridWidth / 2));
			if (Math.abs(mode) >= mGridWidth / 2) {// 大于一个身位的一半，加上一个身位的距离
				int dx = mGridWidth - Math.abs(mode);
				mScroller.startScroll(getScrollX(), 0, dx, 0, 250);
				invalidate();// Redraw the layout
			} else {// 反之减去小于一半的部分
				int dx = -Math.abs(mode);
				mScroller.startScroll(getScrollX(), 0, dx, 0, 250);
				invalidate();// Redraw the layout
			}
		}
	}

	/**
	 * Same bounds as snapToScreen, but maxX is raised to 0 when the data is too short. For
	 * example, 1 point with 60 per column and a 480 screen gives 1020 - 180 - 960 = -120, which
	 * becomes 0.
	 */
	private void snapToDestination() {
		if(lines==null)
			return;
		final int screenWidth = mScreenWidth;
		int nowScrollX = getScrollX();
		int viewWidth = (lines.getSize() + mCPS * 2) * mGridWidth;

		int minX = mGridWidth * -2;
		int maxX = viewWidth - mGridWidth * 3 - screenWidth * 2;
		maxX = Math.max(maxX, 0);

		Use.trace("RChartView", "snapToDestination-->getScrollX:"
				+ getScrollX() + "-->viewWidth\ufffd\ufffd" + viewWidth + "-->minX:"
				+ minX + "-->maxX:" + maxX);

		// Left of the first bound: animate to minX, one millisecond per pixel.
		if (nowScrollX < minX) { // 回滚到最左边，也就是min x 基准线处
			int dx = minX - nowScrollX;
			mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
			invalidate();// Redraw the layout
		} else if (nowScrollX > maxX) {
			int dx = maxX - nowScrollX;
			// With a clamped maxX of 0, going past the right edge returns to minX instead of 0.
			if (maxX == 0) {
				dx = -nowScrollX + minX;
			}
			mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
			invalidate();// Redraw the layout
		} else if (nowScrollX <= maxX && nowScrollX >= minX) {
			int pianyi = getScrollX() - minX;
			int mode = pianyi % mGridWidth;
			Use.trace("RChartView", "pianyi-->" + pianyi + "-->mode\ufffd\ufffd" + mode
					+ "-->mGridWidth:" + mGridWidth + "-->mGridWidth/2:"
					+ (mGridWidth / 2));
			// The same half-column rounding as scrollToNearllyPoint, except that when maxX is 0 it
			// always rounds down.
			if (Math.abs(mode) >= mGridWidth / 2) {// 大于一个身位的一半，加上一个身位的距离
				int dx = mGridWidth - Math.abs(mode);
				if (maxX == 0) {
					dx = -Math.abs(mode);
				}
				mScroller.startScroll(getScrollX(), 0, dx, 0, 250);
				invalidate();
			} else {// 反之减去小于一半的部分
				int dx = -Math.abs(mode);
				mScroller.startScroll(getScrollX(), 0, dx, 0, 250);
				invalidate();
			}
		}

	}

	private VelocityTracker mVelocityTracker = null;
	/**
	 * Finger position from the previous touch event, used for per-event drag deltas.
	 */
	private float mLastionMotionX = 0;
	private float mLastionMotionY = 0;
	private int mTouchState = TOUCH_STATE_REST; // 状态
	private int mTouchSlop = 0;

	/**
	 * Keeps any cached positions and paths; reattachModel clears them first.
	 */
	public void attachDataModel(RCVDataModel _lines) {
		lines = _lines;
		initBeforeDraw();
		invalidate();
	}
	
	public void setOnValueChangedListener(OnValueChangedListener l) {
		mOnValueChangedListener = l;
	}

	/**
	 * Also required for balloon click reporting, since the balloon check runs only when this
	 * listener is set.
	 */
	public void setOnPrssedListener(OnPressedListener l) {
		mOnPressedListener = l;
	}
	public void setOnBalloonClickListener(
			OnBalloonClickListener mOnBalloonClickListener) {
		this.mOnBalloonClickListener = mOnBalloonClickListener;
	}

	/**
	 * Sets only the scroller's end X: maxX for the last points, or minX when there is a single
	 * point. Null or empty data leaves it unchanged.
	 */
	public void setSelection() { // set scrollx position to show last position
		// in grid
		if (lines==null||lines.getSize() == 0)
			return;

		int viewWidth = (lines.getSize() + mCPS * 2) * mGridWidth;

		int minX = mGridWidth * -2;
		int maxX = viewWidth - mGridWidth * 3 - mScreenWidth * 2;
		if (lines.getSize() == 1) {
			mScroller.setFinalX(minX);
		} else {
			mScroller.setFinalX(maxX);
		}
		invalidate();
	}

	/**
	 * Draws max(mRPS + 1, size + 15) passes, with horizontal lines for rows 0 to mRPS and vertical
	 * lines at (i - 6) columns. With 10 points and 60 per column that is 25 vertical lines from x
	 * -360 to 1080, the same right edge the horizontal lines reach.
	 */
	protected void drawGrid(Canvas canvas) {
		int tempGridSize = Math.max(mRPS + 1, lines.values.length + mCPS * 2
				- 1);
		for (int i = 0; i < tempGridSize; i++) {
			if (i < mRPS + 1) {

				canvas.drawLine(-mGridWidth * 6, mGridHeight * i,
						(lines.values.length + mCPS) * mGridWidth, mGridHeight
								* i, mPaintGrid);

			}
			if (i < lines.values.length + mCPS * 2 - 1) {
				canvas.drawLine((i - 6) * mGridWidth, 0, (i - 6)
						* mGridWidth, mRPS * mGridHeight, mPaintGrid);
			}
		}
		// The axis lines use the dark color and are offset by getScrollX(), so they stay fixed on
		// screen; the grid color is restored afterward because the paint is reused on the next
		// frame.
		mPaintGrid.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_lable_color_dark));
		
		// Vertical axis one column in from the visible left edge, the right side of the scale
		// margin.
		canvas.drawLine(getScrollX() + mGridWidth, 0, (getScrollX()
				+ mGridWidth), getHeight() - mBottomLableCornerHeight,
				mPaintGrid);
		canvas.drawLine(getScrollX(), getHeight() - mBottomLableCornerHeight
				+ mDensity, getScrollX() + getWidth(), getHeight()
				- mBottomLableCornerHeight + mDensity, mPaintGrid);
		mPaintGrid.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_grid_line_color));
	}

	/**
	 * Builds the segment paths on the first call after a reset, then draws only the segments near
	 * the visible window.
	 */
	protected void drawPath(Canvas canvas) {
		if(mPathSet==null){
			mPathSet=new Path[mCirclePositionX.length];
		
			for (int i = 0; i <mCirclePositionX.length; i++) {
				Path mPathTrends=new Path();
				if (i == 0) {
					mPathTrends.moveTo(mUnitLablesCornerWidth,
							mDefaultValuePosition);
				} else {
	
					mPathTrends.moveTo(mCirclePositionX[i-1], mCirclePositionY[i - 1]);
					mPathTrends.lineTo(mCirclePositionX[i],
							mCirclePositionY[i]);
				}
				mPathSet[i]=mPathTrends;
			}
		}
		for (int i = 0; i <mPathSet.length; i++) {
			
			// With mScreenIndex 3 and mCPS 8, segments 1 through 10 are drawn.
			if (i>= mScreenIndex - 2  && i <= mScreenIndex + mCPS - 1) {
			
				canvas.drawPath(mPathSet[i], mPaintPath);
			}
		}
	}

	/**
	 * Each visible point gets a white filled disc of radius 6.5 density and a ring of radius 4
	 * density, gray for empty points and red otherwise.
	 */
	protected void drawPathCircle(Canvas canvas) {
		for (int i = 0; i <mCirclePositionX.length; i++) {

			if (i>= mScreenIndex - 2  && i <= mScreenIndex + mCPS - 1) {
			

				canvas.drawCircle(mCirclePositionX[i],
						mCirclePositionY[i], mDensity * 6.5f,
						mPaintCircle);

				if (lines.booleansEmpty[i]) {
					canvas.drawCircle(mCirclePositionX[i],
							mCirclePositionY[i], mDensity * 4,
							mPaintCircleOutSideGray);
				} else {
					mPaintCircleOutSide.setPathEffect(null);
					canvas.drawCircle(mCirclePositionX[i],
							mCirclePositionY[i], mDensity * 4,
							mPaintCircleOutSide);
				}

			}
		}
	}

	/**
	 * Draws one mark per step of unitIncremental up to unitRange: every fifth row gets its number,
	 * the others a dot. With start 40, range 20 and step 1, row 5 reads "45" and row 20 reads
	 * "60". The x is pinned to getScrollX(), so the scale stays at the left while scrolling.
	 */
	protected void drawUnitLables(Canvas canvas) {
		// left unit lables
		int range = (int) (lines.unitRange / lines.unitIncremental);
		Log.i("RChartView", "mData.unitRange:" + lines.unitRange
				+ "-->mData.unitIncremental:" + lines.unitIncremental
				+ "-->range:" + range + "-->mData.unitStartFrom:"
				+ lines.unitStartFrom);

		// The counter j starts at 1, or at 6 when unitStartFrom is not a multiple of 10, grows by
		// the step and returns to 0 on exactly 10. With step 1, rows 1, 11 and so on find j equal
		// to 1 and shift their dot left by one density unit.
		float j = 1.00f;
		if (lines.unitStartFrom % 10 != 0) {
			j = 6.00f;
		}

		for (int i = 1; i < range + 1; i++) {
			Rect txtBound = new Rect();
			if (i % 5 == 0) {
				String outTxt = "" + ((int) lines.unitStartFrom
						+ (int) (i * lines.unitIncremental));
				// The top row shows start plus unitRange rather than start plus i times the step.
				if (i == range) {
					outTxt = ((int) lines.unitStartFrom + (int) lines.unitRange) + "";
				}
				Use.trace("RChartView", "outTxt one:" + outTxt + "--->:"
						+ (int) lines.unitStartFrom + "-->"
						+ (int) lines.unitIncremental);
				int length = getScrollX() + mUnitLablesCornerWidth
						- (int) (10 * mDensity);

				mPaintLable.getTextBounds(outTxt, 0, outTxt.length(), txtBound);
				mPaintLable.setColor(getResources().getColor(R.color.xiyou_gray));
				canvas.drawText(outTxt, length - txtBound.width(),
						mBaseLinePositionY - mGridHeight * i
								+ txtBound.height() / 2, mPaintLable);
			} else {
				mPaintLable.setColor(getResources()
						.getColor(R.color.xiyou_gray));
				float offSetFor1 = 0;
				if (j == 1) {
					offSetFor1 = 1 * mDensity;
				}

				String outTxt = ".";

				mPaintUnitSubLable
						.getTextBounds(outTxt, 0, outTxt.length(), txtBound);
				int length = getScrollX() + mUnitLablesCornerWidth;
				canvas.drawText(outTxt, length - txtBound.width() - offSetFor1,
						mBaseLinePositionY - mGridHeight * i
								+ txtBound.height() / 2, mPaintUnitSubLable);

			}

			j += lines.unitIncremental;
			if (j == 10) {
				j = 0;
			}
		}
		// Draws the unit name one row above the top scale mark, right-aligned with the numbers.
		int length = getScrollX() + mUnitLablesCornerWidth - (int) (10 * mDensity);
		Rect rectUnit=new Rect();
		mPaintCircleUnit.getTextBounds(lines.unit, 0, lines.unit.length(), rectUnit);
		mPaintCircleUnit.setColor(getResources()
				.getColor(R.color.xiyou_gray));
		canvas.drawText(lines.unit,length-rectUnit.width(),mBaseLinePositionY
				- mGridHeight * (range + 1)-rectUnit.height()/2 ,mPaintCircleUnit );
	}

	/**
	 * centerX is the screen center in content coordinates. Subtracting two columns turns it into
	 * the index of the point to its left, and percent is the fraction of the way to the next
	 * point. With 60 per column, width 480 and scroll 130: centerX is 370, the index is 4 and
	 * percent is about 0.167, so the value is v4 - (v4 - v5) * 0.167, and the index then becomes
	 * 5.
	 */
	protected void drawBalloonIndicator(Canvas canvas) {
		int centerX = getWidth() / 2 + getScrollX();
		int centerY = getHeight() / 8;
		int currentIndex = centerX / mGridWidth;
		float offX = centerX % mUnitLablesCornerWidth;
		float percent = offX / (mGridWidth + 0.00001f);

		float currentValue = 0;
		float n1 = 0;
		Rect lablerect = new Rect();
		Rect sublablerect = new Rect();

		currentIndex -= 2;

		// Exactly at the left bound the balloon shows the first point's own value.
		if (this.getScrollX() == -mGridWidth * 2) {
			currentIndex = 0;
			n1 = mCirclePositionY[0];
			currentValue = lines.values[0];
		} else if (this.getScrollX() < -mGridWidth * 2) {
			currentIndex--;
			n1 = mCirclePositionY[0];
		} else if (currentIndex >= lines.getSize()) {// beyond the maximum
															// index

			n1 = mCirclePositionY[mCirclePositionY.length - 1];
		} else {
			if (currentIndex + 1 < lines.getSize()) {
				currentValue = lines.values[currentIndex]
						- (lines.values[currentIndex] - lines.values[currentIndex + 1])
						* percent;
				n1 = mCirclePositionY[currentIndex]
						- (mCirclePositionY[currentIndex] - mCirclePositionY[currentIndex + 1])
						* percent;

			} else {
				if (mCirclePositionY.length > 0) {
					n1 = mCirclePositionY[mCirclePositionY.length - 1];
				}
				// On the last point, currentValue gets that point's value only when the scroll is
				// exactly at this position; otherwise it stays 0.
				if (getScrollX() + (3 * mGridWidth) == lines.getSize()
						* mGridWidth) {
					currentValue = lines.values[lines.getSize() - 1];

				}
			}
			// From here on the index names the point right of the center; mCurrentIndex keeps that
			// value for balloon taps.
			currentIndex += 1;
		}
		mCurrentIndex = currentIndex;
		// On a whole-column scroll the center lies on a point when half the width is itself a
		// whole number of columns (480 wide at 60 per column), so the index steps back to that
		// point.
		if (currentIndex >= 1 && getScrollX() % mGridWidth == 0) {
			currentIndex -= 1;
		}
		String sStr = "", ss = "";
		boolean isEmpty = false;
		if (currentIndex < 0 || currentIndex >= lines.getSize()) {
			isEmpty  = true;
		} else {
			if (lines.booleansEmpty[currentIndex]) {
				isEmpty = true;
			}
		}
		// An index out of range or an empty flag shows "--" with the model's default text on a
		// gray balloon.
		if (isEmpty) {
			sStr = "--";
			ss =  lines.defaultText;
			mPaintBalloon.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_balloon_indicator_disable_color));
		} else {
			if (!lines.booleansEmpty[currentIndex]) {
				sStr = mFormater.format(currentValue);
				ss = mBallonSubTitle ;
			}
			mPaintBalloon.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.xiyou_red));
			// The pressed shadow has radius height / 8, so it shows as a ring around the balloon,
			// which has radius height / 10.
			if (mIsPressd&&enableBalloon) {
				canvas.drawCircle(centerX, centerY, getHeight() / 8, mPaintBalloonShadow);
			}
		}

		mPaintLable.getTextBounds(sStr, 0, sStr.length(), lablerect);
		mPaintBalloonSubTitle.getTextBounds(ss, 0, ss.length(), sublablerect);
		if(enableBalloon){
		
		// Balloon at the top center, a dot at the line's height n1 and a stem joining them; a
		// 1-pixel line continues from n1 down to the bottom of the grid.
		canvas.drawCircle(centerX, centerY, getHeight() / 10, mPaintBalloon);
		canvas.drawCircle(centerX, n1, mDensity * 2.15f, mPaintBalloon);
		canvas.drawLine(centerX, centerY, centerX, n1, mPaintBalloon);}
		Paint p = new Paint(mPaintBalloon);
		p.setStrokeWidth(1);
		if(enableBalloon)
		canvas.drawLine(centerX, n1, centerX, mRPS * mGridHeight, p);
		
		// mPaintLable and mPaintUnitSubLable are shared with other draw methods, so they turn
		// white only for the balloon text and go back to dark afterward.
		mPaintLable.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.xiyou_white));
		mPaintUnitSubLable.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.xiyou_white));
		if(enableBalloon){
		canvas.drawText(sStr, centerX - lablerect.width() / 2,
				centerY, mPaintLable);
		canvas.drawText(ss, centerX - sublablerect.width() / 2, centerY
						+ sublablerect.height() * 1.5f + mLableTxtSpaceSize,
				mPaintUnitSubLable);
		}
		mPaintLable.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_lable_color_dark));
		mPaintUnitSubLable.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_lable_color_dark));

		// currentValue is 0 wherever no branch above set it.
		if (null != mOnValueChangedListener) {// set value when scrolled

			mOnValueChangedListener.OnValueChanged(currentValue);
		}
	}

	/**
	 * For each visible point it draws the label under the axis in pink, and on a second line at
	 * 98.5% of the height, with a paint 0.7 times the size, either its week_day text or the
	 * model's circleUnit.
	 */
	protected void drawBottomLables(Canvas canvas) {

		Paint p = new Paint(mPaintLable);
		p.setTextSize(mPaintLable.getTextSize() * 0.7f);

		for (int i = 0; i < lines.values.length; i++) {
			if (i>= mScreenIndex - 2  && i <= mScreenIndex + mCPS - 1) {
			Rect rect = new Rect();
			mPaintLable.getTextBounds(lines.labels[i], 0,
					lines.labels[i].length(), rect);
			int txtwidth = rect.width();
			mPaintLable.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.xiyou_pink));
			canvas.drawText(lines.labels[i], (i + 1) * mGridWidth
					+ mUnitLablesCornerWidth - txtwidth / 2,
					(mBaseLinePositionY + rect.height()) * 1.02f, mPaintLable);

			if (lines.week_day != null && lines.week_day[i] != null) {
				// Week-day text "六" or "日" (Saturday and Sunday in Chinese) is drawn in pink, all
				// other days in the dark label color.
				if (lines.week_day[i].equals("六") || lines.week_day[i].equals("日")) {
					p.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.xiyou_pink));
				} else {
					p.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_lable_color_dark));
				}
				Rect rectCircleUnit=new Rect();
				mPaintLable.getTextBounds(lines.week_day[i], 0,
						lines.week_day[i].length(), rectCircleUnit);
				canvas.drawText(lines.week_day[i], (i + 1) * mGridWidth
						+ mUnitLablesCornerWidth - rectCircleUnit.width() / 2,
						getHeight() * 0.985f, p);
			} else {

				if (lines.circleUnit != null) {
					Rect rectCircleUnit=new Rect();
					mPaintLable.getTextBounds(lines.circleUnit, 0,
							lines.circleUnit.length(), rectCircleUnit);
					canvas.drawText(lines.circleUnit, (i + 1) * mGridWidth
							+ mUnitLablesCornerWidth - rectCircleUnit.width() / 2,
							getHeight() * 0.985f, p);
				}
			}
		}
}
	}

	/**
	 * One path holds both chevrons. The left one appears once the scroll is past 0; the right one
	 * appears while there are more points than columns and the tracked drag scroll has not reached
	 * the last screenful. With a 60 pixel bar the tip sits 20 pixels in and the arms span height -
	 * 40 to height - 20.
	 */
	private void drawArrow(Canvas canvas) {
		int arrTriH = mBottomLableCornerHeight / 3;
		Path pathLeft = new Path();
		if (getScrollX() > 0) {
			pathLeft.moveTo(getScrollX() + arrTriH * 1.5f,
					getHeight() - arrTriH * 2);
			pathLeft.lineTo(getScrollX() + arrTriH, getHeight()
					- mBottomLableCornerHeight / 2);
			pathLeft.lineTo(getScrollX() + arrTriH * 1.5f,
					getHeight() - arrTriH);
		}
		if (lines.getSize() > mCPS && mScrollX < mGridWidth * (lines.getSize() - mCPS)) {
			pathLeft.moveTo(getScrollX() + getWidth() - arrTriH * 1.5f,
					getHeight() - arrTriH * 2);
			pathLeft.lineTo(getScrollX() + getWidth() - arrTriH, getHeight()
					- mBottomLableCornerHeight / 2);
			pathLeft.lineTo(getScrollX() + getWidth() - arrTriH * 1.5f,
					getHeight() - arrTriH);
		}
		canvas.drawPath(pathLeft, mPaintArrow);
	}

	/**
	 * Converts body height in centimeters to meters squared, then multiplies by BMI limits 18.5,
	 * 24, 27 and 30 to get boundary weights. For 170 cm that is about 2.89, giving 53.5, 69.4,
	 * 78.0 and 86.7. Each weight becomes a y like a data point; with start 40, step 1, row height
	 * 20, height 460 and bar 60, the 18.5 boundary lands at y 130.
	 */
	protected void drawCover(Canvas canvas) { // BMI ranges drawn as colored bands
		if (lines.bodyHeight > 0) {
			float bodyHeight = lines.bodyHeight / 100 * lines.bodyHeight / 100.0001f;
			float BMIWeek = 18.5f * (bodyHeight);
			float BMIHealthily = 24 * (bodyHeight);
			float BMIFat = 27 * (bodyHeight);
			float BMIHeavyFat = 30 * (bodyHeight);

			float weekFromPositionY = getHeight() - (BMIWeek - lines.unitStartFrom / lines.unitIncremental) * mGridHeight
					- mBottomLableCornerHeight;
			float healthilyFromPositionY = getHeight() - (BMIHealthily - lines.unitStartFrom / lines.unitIncremental)
					* mGridHeight - mBottomLableCornerHeight;
			float fatStartFromPositionY = getHeight() - (BMIFat - lines.unitStartFrom / lines.unitIncremental) * mGridHeight
					- mBottomLableCornerHeight;
			float heavyFatStartAtPositionY = getHeight() - (BMIHeavyFat - lines.unitStartFrom / lines.unitIncremental)
					* mGridHeight - mBottomLableCornerHeight;
			// Each boundary is clamped the same way: at or past the view bottom, or below the
			// baseline, it goes to the baseline, and above the top it goes five rows down. In the
			// 170 cm example the upper three all become 100.
			if (weekFromPositionY >= getHeight()) {
				weekFromPositionY = getHeight() - mBottomLableCornerHeight;
			}
			if (weekFromPositionY < 0) {
				weekFromPositionY = mGridHeight * 5;
			} else if (weekFromPositionY > getHeight() - mBottomLableCornerHeight) {
				weekFromPositionY = getHeight() - mBottomLableCornerHeight;
			}
			if (healthilyFromPositionY >= getHeight()) {
				healthilyFromPositionY = getHeight() - mBottomLableCornerHeight;
			}
			if (healthilyFromPositionY < 0) {
				healthilyFromPositionY = mGridHeight * 5;
			} else if (healthilyFromPositionY > getHeight()
					- mBottomLableCornerHeight) {
				healthilyFromPositionY = getHeight() - mBottomLableCornerHeight;
			}
			if (fatStartFromPositionY >= getHeight()) {
				fatStartFromPositionY = getHeight() - mBottomLableCornerHeight;
			}
			if (fatStartFromPositionY < 0) {
				fatStartFromPositionY = mGridHeight * 5;
			} else if (fatStartFromPositionY > getHeight()
					- mBottomLableCornerHeight) {
				fatStartFromPositionY = getHeight() - mBottomLableCornerHeight;
			}

			if (heavyFatStartAtPositionY >= getHeight()) {
				heavyFatStartAtPositionY = getHeight() - mBottomLableCornerHeight;
			}
			if (heavyFatStartAtPositionY < 0) {
				heavyFatStartAtPositionY = mGridHeight * 5;
			} else if (heavyFatStartAtPositionY > getHeight()
					- mBottomLableCornerHeight) {
				heavyFatStartAtPositionY = getHeight() - mBottomLableCornerHeight;
			}

			Paint p = new Paint();
			p.setStyle(Paint.Style.FILL);
			// heavy fat
			if (!(heavyFatStartAtPositionY > fatStartFromPositionY)) {
				p.setColor(mCoverColorRed);
				canvas.drawRect(-mGridWidth * (8 - 2), heavyFatStartAtPositionY,
						(lines.values.length + mCPS) * mGridWidth, fatStartFromPositionY, p);
			}

			// fat
			if (!(fatStartFromPositionY > healthilyFromPositionY)) {
				p.setColor(mCoverColorBlue);
				canvas.drawRect(-mGridWidth * (8 - 2), fatStartFromPositionY,
						(lines.values.length + mCPS) * mGridWidth, healthilyFromPositionY, p);
			}

			// healthily
			if (!(healthilyFromPositionY > weekFromPositionY)) {
				p.setColor(mCoverColorGreen);
				canvas.drawRect(-mGridWidth * (8 - 2), healthilyFromPositionY,
						(lines.values.length + mCPS ) * mGridWidth, weekFromPositionY, p);
			}

			// weak
			if (!(weekFromPositionY > getHeight())) {
				p.setColor(mCoverColorGray);
				canvas.drawRect(-mGridWidth * (8 - 2), weekFromPositionY,
						(lines.values.length + mCPS) * mGridWidth, getHeight(), p);
			}

		}

	}

	/**
	 * Builds baseline segments from each point to the next, the first starting at 2 columns, which
	 * is where point 0 sits. It colors each by peroid_types: 2 pink, 0 or 4 green, 1 or 3 purple,
	 * anything else white.
	 */
	protected void drawCycleLine(Canvas canvas) {
		if (mCirclePathSet == null) {
			mCirclePathSet = new Path[lines.getSize()];
			
			for (int i = 0; i < lines.getSize(); i++) {
				Path p = new Path();

				if (i == 0) {
					p.moveTo(2 * mGridWidth, mBaseLinePositionY);
				} else {
					p.moveTo(mCirclePositionX[i], mBaseLinePositionY);
				}
				if (i < lines.getSize() - 1) {
					p.lineTo(mCirclePositionX[i + 1], mBaseLinePositionY);
				}
				mCirclePathSet[i] = p;
			}
		}
		for (int i = 0; i < mCirclePathSet.length; i++) {
			if (i>= mScreenIndex - 2
					 && i <= mScreenIndex + mCPS - 1) {
			if (lines.peroid_types[i] == 2) {
				mPaintCircleLine.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_circle_line_pink));
			} else if (lines.peroid_types[i] == 0||lines.peroid_types[i] == 4) {
				mPaintCircleLine.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_circle_line_green));
			} else if (lines.peroid_types[i] == 1||lines.peroid_types[i] == 3) {
				mPaintCircleLine.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.rcharview_circle_line_purple));
			} else {
				mPaintCircleLine.setColor(SkinEngine.getInstance().getResouceColor(mContext,R.color.xiyou_white));
			}
			canvas.drawPath(mCirclePathSet[i], mPaintCircleLine);
		}}
	}

	/*********************** draw methods *********************/
	@Override
	protected void onDraw(Canvas canvas) {
		// The helpers run back to front: grid, optional cover, trend lines, point circles, labels,
		// balloon and arrows. initBeforeDraw runs first so sizes come from the laid-out height,
		// and any exception is printed so a bad model leaves only a partly drawn frame.
		super.onDraw(canvas);
		if(null==lines) {
			return ;
		}
		try {
			Use.trace("RChartView", "------>onDraw");
			initBeforeDraw();
			canvas.drawColor(SkinEngine.getInstance().getResouceColor(mContext,mBackgroundColor));
			
			drawGrid(canvas);
			// Data type 2 draws the BMI bands over the grid but under the trend line.
			if (lines.dataType == 2) {
				drawCover(canvas); // draw recommended range
			}
			drawPath(canvas); //draw line between points
			drawPathCircle(canvas); //draw cycle on line points
			drawBottomLables(canvas);
			drawUnitLables(canvas);
			drawBalloonIndicator(canvas);
			drawArrow(canvas);// draw arrows
			
			// Saved for the next frame's visibility windows; scroll 130 at 60 per column gives 2.
			mScreenIndex = getScrollX() / mGridWidth  ;
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
