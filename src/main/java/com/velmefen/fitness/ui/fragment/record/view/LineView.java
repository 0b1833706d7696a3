/*
 * Draws one short white stroke, 4 dp wide with round ends, near the bottom-left corner, placed
 * using sizes stored during measuring.
 */
package com.velmefen.fitness.ui.fragment.record.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velmefen.seeyou.util.DeviceUtil;

public class LineView extends View {
    private Context mContext;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        Paint pant = new Paint();
        pant.setAntiAlias(true);
        pant.setColor(Color.WHITE);
        pant.setStrokeWidth(DeviceUtil.dip2px(mContext, 4));
        pant.setStyle(Paint.Style.STROKE);
        pant.setStrokeCap(Paint.Cap.ROUND);
        drawHand(canvas, pant);
    }

    private void drawHand(Canvas canvas, Paint paint) {
        canvas.save();
        // Runs from 1.8/32 to 5.7/32 of the width, and from 12 px to 8 px above the bottom; at 320
        // px wide that is x 18 to 57.
        canvas.drawLine((int) (1.8 / 32 * sizeWidth), sizeHeight - 12, (int) (5.7 / 32 * sizeWidth), sizeHeight - 8, paint);
        canvas.restore();
    }

    private int sizeWidth, sizeHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stores the sizes from the parent's measure specs rather than the final measured
        // dimensions; onDraw relies on these being set here first.
        sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {


    }
}
