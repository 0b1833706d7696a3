/*
 * Draws one step of a check-in strip: a horizontal connector line on the left, a check icon to its
 * right with a score text centred on it, and optionally a day label with a small mark below the
 * icon. TYPE_DRAW selects gray, yellow, or a split mode where an animated progress value shows
 * yellow on the left and clips gray over the rest. init loads the bitmaps and sizes; the title
 * setters recompute text positions and the total height, and onMeasure forces the view to exactly
 * totalWidth by totalHeight + 10 pixels.
 */
package com.quavolix.eco.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.velmefen.seeyou.util.DeviceUtil;
import com.quavolix.eco.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 
 * 签到自定义view
 *
 */
public class SignAnimationView extends View{
	public static final int TYPE_DRAW_GRAY = 0;
	public static final int TYPE_DRAW_YELLOW = 1;
	public static final int TYPE_DRAW_YELLOW_GRAY = 2;
	/**
	 * Selects which branch onDraw takes; values other than the three constants draw nothing but
	 * the base View.
	 */
	public int TYPE_DRAW = TYPE_DRAW_GRAY;
	public boolean isDrawDay = false;
	
	/**
	 * Duration in milliseconds of the progress animation started by setProgress.
	 */
	public static final long SOLIDPROGRESSBAR_STEP_ANIMATION_DURATION = 3000;
	
	private Paint mGrayPaint;
	private Paint mYellowPaint;
	
	private Paint mGrayLinePaint;
	private Paint mYellowLinePaint;
	
	
	private Paint mScoreGrayPaint;
	private Paint mScoreYellowPaint;
	
	private int mTitleX;
	private int mTitleWidth;
	private int mTitleHeight;
	private Rect mRectTitle;
	
	private int mScoreTitleX;
	private int mScoreTitleY;
	private int mScoreTitleWidth;
	private int mScoreTitleHeight;
	private Rect mScoreRect;
	

	/**
	 * Sizes in pixels; init replaces both with dip-converted values before any paint uses them.
	 */
	private float mTitleTextSize = 40;
	
	private float mScoreTextSize = 40;
	
	private Bitmap check_pressedbg;
	private Bitmap check_normalbg;
	private Bitmap check_pressed;
	private Bitmap check_normal;
	private Bitmap check_normalmark;
	private Bitmap check_pressedmark;
	
	private int check_pressed_width;
	private int check_pressed_height;
	private int check_pressedbg_width;
	private int check_pressedbg_height;
	private int check_pressedmark_width;
	private int check_pressedmark_height;
	
	/**
	 * Used both as the measured height base and as the baseline y of the day label in onDraw.
	 */
	private int totalHeight;
	private int totalWidth;
	
	
	private String YELLOW_TEXT_COVER_COLOR = "#ff8600";
	private String GRAY_TEXT_COVER_COLOR = "#a09a95";
	private String GRAY_TEXT_LINE_COLOR = "#efe9e5";
	
	private int day = 10; //默认，app调用时候可传递
	private String mProgressBarTitle = "";
	private String mScoreTitle = "+1"; //默认，app调用时候可传递
	
	private int mMaxProgress = 100;
	private int mProgress = 0;
	
	private ValueAnimator mStepAnim;

	public SignAnimationView(Context context) {
		super(context);
		init(context);
	}

	public SignAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SignAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		if(check_pressedbg == null){
			mScoreTextSize = DeviceUtil.dip2px(context, 13f);
			mTitleTextSize = DeviceUtil.dip2px(context, 12f);
			
			//设置天数paint
			mYellowPaint = new Paint();
			mYellowPaint.setAntiAlias(true);
			mYellowPaint.setTextSize(mTitleTextSize);
			mYellowPaint.setColor(Color.parseColor(YELLOW_TEXT_COVER_COLOR));
			
			mGrayPaint = new Paint();
			mGrayPaint.setAntiAlias(true);
			mGrayPaint.setTextSize(mTitleTextSize);
			mGrayPaint.setColor(Color.parseColor(GRAY_TEXT_COVER_COLOR));
			
			//双色线paint
			mYellowLinePaint = new Paint();
			mYellowLinePaint.setAntiAlias(true);
			mYellowLinePaint.setTextSize(mTitleTextSize);
			mYellowLinePaint.setColor(Color.parseColor(YELLOW_TEXT_COVER_COLOR));
			mYellowLinePaint.setStrokeWidth(DeviceUtil.dip2px(context, 3f));
			
			mGrayLinePaint = new Paint();
			mGrayLinePaint.setAntiAlias(true);
			mGrayLinePaint.setTextSize(mTitleTextSize);
			mGrayLinePaint.setColor(Color.parseColor(GRAY_TEXT_LINE_COLOR));
			mGrayLinePaint.setStrokeWidth(DeviceUtil.dip2px(context, 3f));
			
			//设置+1paint
			mScoreGrayPaint = new Paint();
			mScoreGrayPaint.setAntiAlias(true);
			mScoreGrayPaint.setTextSize(mScoreTextSize);
			mScoreGrayPaint.setColor(Color.parseColor(GRAY_TEXT_COVER_COLOR));
			
			mScoreYellowPaint = new Paint();
			mScoreYellowPaint.setAntiAlias(true);
			mScoreYellowPaint.setTextSize(mScoreTextSize);
			mScoreYellowPaint.setColor(Color.parseColor(YELLOW_TEXT_COVER_COLOR));
			
			//加载背景图片
			check_pressedbg = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.apk_check_pressedbg);
			check_normalbg = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.apk_check_normalbg);
			check_pressed = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.apk_check_pressed);		
			check_normal = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.apk_check_normal);
			check_normalmark = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.apk_check_normalmark);
			check_pressedmark = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.apk_check_pressedmark);
			
			check_pressedbg_width = check_pressedbg.getWidth();
			check_pressedbg_height = check_pressedbg.getHeight();
			
			check_pressedmark_width = check_pressedmark.getWidth();
			check_pressedmark_height = check_pressedmark.getHeight();
			
			check_pressed_width = check_pressed.getWidth();
			check_pressed_height = check_pressed.getHeight();
			
			totalHeight = check_pressed_height + check_pressedmark_height + 10;
			// Connector length plus icon width, so the icon sits flush against the right end of
			// the line.
			totalWidth = check_pressedbg_width + check_pressed_width;
			
			
			// Rects must exist and bitmap sizes must be set before setDayTitle and setScoreTitle,
			// which measure text into them and centre it on the icon.
			mRectTitle = new Rect();
			mScoreRect = new Rect();
			
			setDayTitle(day);
			setScoreTitle(mScoreTitle);
		}
		
	}
	
	/**
	 * The width becomes the connector length and the icon's x offset; totalWidth is updated so the
	 * next measure and the progress fraction use the new size.
	 */
	public void setLineWidth(int width){
		this.check_pressedbg_width = width;
		totalWidth = this.check_pressedbg_width + check_pressed_width;
		invalidate();
	}
	
	public void setDayTitle(int day){
		mProgressBarTitle = day + "天";
		mYellowPaint.getTextBounds(mProgressBarTitle, 0, mProgressBarTitle.length(), mRectTitle);
		mTitleWidth = mRectTitle.width();
		mTitleHeight = mRectTitle.height();
		mTitleX = (check_pressed_width - mTitleWidth) / 2 + check_pressedbg_width;
		
		// Stacks icon, mark, 10 px gap and text height; the result is the day label's baseline,
		// not its top.
		totalHeight = check_pressed_height + check_pressedmark_height + 10 + mTitleHeight;
		
		invalidate();
		
	}
	
	public void setScoreTitle(String score){
		this.mScoreTitle = score;
		mScoreGrayPaint.getTextBounds(mScoreTitle, 0, mScoreTitle.length(), mScoreRect);
		mScoreTitleWidth = mScoreRect.width();
		mScoreTitleHeight = mScoreRect.height();
		// Centres the score text on the icon horizontally, then shifts it 3 px left.
		mScoreTitleX = (check_pressed_width - mScoreTitleWidth) / 2 + check_pressedbg_width - 3;
		// Baseline that centres the text bounds vertically, e.g. icon 60, text 14 gives 23 + 14 =
		// 37.
		mScoreTitleY = (check_pressed_height - mScoreTitleHeight) / 2 + mScoreTitleHeight;
		invalidate();
	}
	
	/**
	 * Animates mProgress from its current value to newProgress; the value is only drawn in the
	 * yellow-gray mode.
	 */
	public void setProgress(int newProgress) {
		mStepAnim = ValueAnimator.ofInt(mProgress, newProgress);
		mStepAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mProgress = (Integer) animation.getAnimatedValue();
				SignAnimationView.this.invalidate();
				if (mProgress == 100) {
					// Once the value reaches 100 the listener detaches itself, so no further
					// frames touch mProgress or invalidate.
					mStepAnim.removeUpdateListener(this);
				}
			}
		});
		mStepAnim.setDuration(SOLIDPROGRESSBAR_STEP_ANIMATION_DURATION);
		mStepAnim.setInterpolator(new DecelerateInterpolator());
		mStepAnim.start();
	}
	
	public void setTypeDraw(int type){
		TYPE_DRAW = type;
		invalidate();
	}
	
	public void setIsDrawDay(boolean is){
		isDrawDay = is;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(TYPE_DRAW == TYPE_DRAW_GRAY){
			// Icon at x = connector length, y = 0; the line runs from x = 0 at half the icon
			// height so it meets the icon's middle.
			canvas.drawBitmap(check_normal, check_pressedbg_width, 0, mGrayPaint);
			
			canvas.drawLine(0, check_pressed_height / 2, check_pressedbg_width, check_pressed_height / 2, mGrayLinePaint);
			
			canvas.drawText(mScoreTitle, mScoreTitleX, mScoreTitleY, mScoreGrayPaint);
			
			if(isDrawDay){
				canvas.drawText(mProgressBarTitle, mTitleX, totalHeight, mGrayPaint);
				//画灰色mark
				canvas.drawBitmap(check_normalmark, (check_pressed_width - check_pressedmark_width) / 2 + check_pressedbg_width, check_pressed_height + 5, mGrayPaint);
			}
		}else if(TYPE_DRAW == TYPE_DRAW_YELLOW){
			
			canvas.drawLine(0, check_pressed_height / 2, check_pressedbg_width, check_pressed_height / 2, mYellowLinePaint);
			canvas.drawBitmap(check_pressed, check_pressedbg_width, 0, mYellowPaint);
			canvas.drawText(mScoreTitle, mScoreTitleX, mScoreTitleY, mScoreYellowPaint);
			
			if(isDrawDay){
				canvas.drawText(mProgressBarTitle, mTitleX, totalHeight, mYellowPaint);
				canvas.drawBitmap(check_pressedmark, (check_pressed_width - check_pressedmark_width) / 2 + check_pressedbg_width, check_pressed_height + 5, mYellowPaint);
			}
			
		}else if(TYPE_DRAW == TYPE_DRAW_YELLOW_GRAY){
			canvas.drawLine(0, check_pressed_height / 2, check_pressedbg_width, check_pressed_height / 2, mYellowLinePaint);
			//绘制黄图
			canvas.drawBitmap(check_pressed, check_pressedbg_width, 2, mYellowPaint);
			canvas.drawText(mScoreTitle, mScoreTitleX, mScoreTitleY, mScoreYellowPaint);
		
			// Pixels of the view that count as filled; the tiny epsilon keeps the divisor nonzero.
			// E.g. totalWidth 160 and progress 50 give 79.
			int yellowWidth = (int)((totalWidth * (mProgress / (mMaxProgress + 1e-6f))));
			// The yellow day label and mark appear once the fill reaches the label's right edge
			// region, measured from the left of the view.
			if(yellowWidth >= (check_pressed_width-mTitleWidth) + check_pressedbg_width){
				//画黄色文字和mark
				canvas.drawText(mProgressBarTitle, mTitleX, totalHeight, mYellowPaint);
				canvas.drawBitmap(check_pressedmark, (check_pressed_width - check_pressedmark_width) / 2 + check_pressedbg_width, check_pressed_height + 5, mYellowPaint);
			}
			
			
			// From here on only the unfilled part to the right of yellowWidth is drawn, so the
			// gray layer covers yellow exactly there and leaves the left part yellow.
			canvas.clipRect(yellowWidth, 0, totalWidth, totalHeight+10);
			//绘制灰图
			canvas.drawBitmap(check_normal, check_pressedbg_width, 0, mYellowPaint);
			canvas.drawText(mScoreTitle, mScoreTitleX, mScoreTitleY, mScoreGrayPaint);
			canvas.drawLine(0, check_pressed_height / 2, check_pressedbg_width, check_pressed_height / 2, mGrayLinePaint);
			//画灰色文字和mark
			if(isDrawDay || yellowWidth >= (check_pressed_width-mTitleWidth) + check_pressedbg_width){
				canvas.drawBitmap(check_normalmark, (check_pressed_width - check_pressedmark_width) / 2 + check_pressedbg_width, check_pressed_height + 5, mYellowPaint);
				canvas.drawText(mProgressBarTitle, mTitleX, totalHeight, mGrayPaint);
			}
		}
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Parent constraints are ignored; the size always comes from the bitmaps and text metrics,
		// with 10 px kept below the day-label baseline.
		int w = MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(totalHeight+10, MeasureSpec.EXACTLY);
		super.onMeasure(w, h);
	}
}
