/*
 * Draws a dim full track and then a white arc over 240 * percent / 100 degrees, so 50 percent
 * gives 120 degrees, and lets ProgtressValuePainterImp draw on top. setValue clamps percent to
 * 0..100 and passes target and percent to the painter. onSizeChanged fits the arc's square inside
 * the view, hands the size to the painter and passes the percent again.
 */
package com.velmefen.fitness.ui.view.HomeHeadView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velmefen.fitness.util.DimensionUtils;

/**
 * The home header's gauge: a 240 degree arc from 150 degrees, filled up to the day's percent, with
 * the reached calories written along it by ProgtressValuePainterImp.
 */
public class VelocimeterView extends View {
    private static final float MAX = 100;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final ProgtressValuePainterImp valuePainter;
    private float percent;

    public VelocimeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DimensionUtils.getSizeInPixels(6, context));
        valuePainter = new ProgtressValuePainterImp(context, MAX);
    }

    /**
     * @param target the day's calorie target
     * @param percent the reached part of it, 0 to 100
     */
    public void setValue(int target, int percent) {
        this.percent = Math.max(0, Math.min(MAX, percent));
        valuePainter.setTargetValue(target);
        valuePainter.setValue(this.percent);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The arc's square is the smaller side less two stroke widths on each side, centred, so
        // the stroke stays inside the view; 300x200 with a 12 px stroke gives a 152 px square.
        float inset = arcPaint.getStrokeWidth() * 2;
        float side = Math.min(w, h) - 2 * inset;
        oval.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        valuePainter.onSizeChanged(h, w);
        valuePainter.setValue(percent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        arcPaint.setColor(0x66FFFFFF);
        canvas.drawArc(oval, 150, 240, false, arcPaint);
        arcPaint.setColor(Color.WHITE);
        // Drawn over the track from the same start angle, so the filled part always begins where
        // the track does.
        canvas.drawArc(oval, 150, 240 * percent / MAX, false, arcPaint);
        valuePainter.draw(canvas);
    }
}
