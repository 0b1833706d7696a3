/*
 * Draws the items as centred text rows, each twice the text size high, with the current item in
 * the middle between two lines, and shifts the rows by mOffset while the finger drags. Each whole
 * row of drag moves the current item by one through setCurrentItem, which wraps or clamps the
 * index and informs every changed listener. On release, a leftover of more than half a row counts
 * as one more step and the offset returns to zero. The scroll listener hears the start on touch
 * down and the end on release.
 */
package com.velmefen.fitness.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示若干行文字，中间一行为当前项；上下拖动换项，松手对齐到整行。
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private String[] mItems = new String[0];
    private int mCurrentItem;
    private boolean bCyclic;
    /**
     * Drag distance not yet turned into whole rows; it always stays under one row during a drag.
     */
    private float mOffset;
    private float mLastY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> mChangedListeners = new ArrayList<OnWheelChangedListener>();
    private OnWheelScrollListener mScrollListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(String[] items) {
        mItems = items == null ? new String[0] : items;
        // Keeps the current index inside the new list; an empty list gives 0 through the outer
        // max.
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, mItems.length - 1));
        invalidate();
    }

    public void setAdapter(int[] items) {
        String[] texts = new String[items == null ? 0 : items.length];
        for (int i = 0; i < texts.length; i++)
            texts[i] = String.valueOf(items[i]);
        setAdapter(texts);
    }

    public void setCyclic(boolean cyclic) {
        bCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        if (mItems.length == 0)
            return;
        // Cyclic mode wraps the index, so 5 items and -1 give 4; otherwise the index is clamped to
        // the ends.
        if (bCyclic)
            index = ((index % mItems.length) + mItems.length) % mItems.length;
        else
            index = Math.max(0, Math.min(index, mItems.length - 1));
        int old = mCurrentItem;
        mCurrentItem = index;
        // Listeners are told only when the index really changes, and they get both the old and the
        // new value.
        if (old != index) {
            for (OnWheelChangedListener l : mChangedListeners)
                l.onChanged(this, old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangedListeners.add(listener);
    }

    public void setOnScrollListener(OnWheelScrollListener listener) {
        mScrollListener = listener;
    }

    private float itemHeight() {
        // For example, 18 sp text at a scaled density of 2 gives 36 px text, 72 px rows and a
        // preferred height of 360 px.
        return mPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for VISIBLE_ITEMS rows; resolveSize lets the parent's spec shrink or fix that
        // height.
        int h = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        // Runs from -3 to 3, one row beyond each visible edge, so partly scrolled rows coming into
        // view are drawn too.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = mCurrentItem + i;
            if (bCyclic && mItems.length > 0)
                index = ((index % mItems.length) + mItems.length) % mItems.length;
            if (index < 0 || index >= mItems.length)
                continue;
            float y = centerY + i * h + mOffset;
            mPaint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
            // The baseline is the row centre minus the middle of ascent and descent, which centres
            // the glyphs vertically on the row.
            canvas.drawText(mItems[index], getWidth() / 2f, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
        mPaint.setColor(0xFFFF5D8F);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, mPaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (mScrollListener != null)
                    mScrollListener.onScrollingStarted(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Truncation toward zero turns each whole row of drag into one step. Dragging down
                // 108 px with 72 px rows gives one step, leaves 36 px, and selects the earlier
                // item.
                int steps = (int) (mOffset / itemHeight());
                if (steps != 0) {
                    mOffset -= steps * itemHeight();
                    setCurrentItem(mCurrentItem - steps);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, more than half a row left over counts as one more step in the drag's
                // direction; otherwise the wheel snaps back.
                if (Math.abs(mOffset) > itemHeight() / 2)
                    setCurrentItem(mCurrentItem - (mOffset > 0 ? 1 : -1));
                mOffset = 0;
                invalidate();
                if (mScrollListener != null)
                    mScrollListener.onScrollingFinished(this);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }
}
