/*
 * Draws one text label whose position and number follow a progress value along an arc. The host
 * must call onSizeChanged before setValue, because setValue places the label from the width and
 * height that onSizeChanged stores; before that both are 0. setTargetValue and max scale the shown
 * number: setValue turns the progress into a share of targetValue, stores it as the label text,
 * and moves the label to the matching angle. draw only paints the stored text at the stored point.
 */
package com.velmefen.fitness.ui.view.HomeHeadView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.velmefen.fitness.util.DimensionUtils;

public class ProgtressValuePainterImp implements
        ProgressVelocimeterPainter {

    private Context context;
    /**
     * Current label angle in degrees, starting at the arc's start of 150.
     */
    private float angle = 150;

    private float max;
    private float circleX;
    private float circleY;
    private String value = "24K";
    protected Paint textPaint;
    private int size = 10;
    private int radius;
    private float x;
    private float y;
    private int startAngle = 150;
    private float plusAngle = 0;
    private float targetValue;
    private int width, height;

    public ProgtressValuePainterImp(Context context, float max) {
        this.max = max;
        this.context = context;
        init();
    }

    private void init() {
        textPaint = new Paint();
        textPaint.setTextSize(DimensionUtils.getSizeInPixels(size, context));
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        // circleX, circleY and radius are all still 0 here, so the label starts at (0, 0) until
        // setValue runs.
        x = 
                (float) (circleX + (radius) * Math.cos(angle * 3.14 / 180));
        y = 
                (float) (circleY + (radius) * Math.sin(angle * 3.14 / 180));
    }

    /**
     * 设置目标热量
     * 
     * @param targetValue
     */
    public void setTargetValue(float targetValue) {
        this.targetValue = targetValue;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawText(value, x, y, textPaint);
    }

    @Override
    public void setColor(int color) {

    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public void onSizeChanged(int h, int w) {
        // The parameter order is (h, w), as Painter declares it. Each side is reduced by screen
        // width / 4.5; on a 1080 px wide screen that is 240, so a 600 px view gives 360.
        width = (int) (w - getScreenWidth(context) / 4.5);
        height = (int) (h - getScreenWidth(context) / 4.5);
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    private int getScreenWidth(Context context) {
        // Used when the display metrics can't be read, for example when context is null and
        // getResources throws.
        int defaultVal = 480;
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.widthPixels;

        } catch (Exception e) {
            e.printStackTrace();
            return defaultVal;
        }
    }

    @Override
    public void setValue(float progressRatio) {
        // The progress is truncated to an int before scaling, so the shown number only changes in
        // whole progress steps.
        int rate = (int) (progressRatio);
        // For example, targetValue 2000, max 100 and progress 50 give 2000 * 50 / 100 = 1000,
        // shown as "1000".
        int vp = (int) ((targetValue * rate) / max);
        value = String.valueOf(vp);
        // Spreads 0..max over 242 degrees from 150, so progress 50 of 100 gives 121 + 150 = 271
        // degrees.
        angle = 242 * progressRatio / max + startAngle;
        // Places the point on a circle of radius width/2 around the reduced area's centre, shifted
        // right by screen width / 12; y below also uses width/2 as the radius and is shifted down
        // by screen width / 8. Degrees become radians through 3.14 / 180.
        x = 
                (float) (width/2 + (width/2) * Math.cos(angle * 3.14 / 180)) + getScreenWidth(context) / 12 ;
        y = 
                (float) (height/2 + (width/2) * Math.sin(angle * 3.14 / 180))+ getScreenWidth(context) / 8 ;
    }
}
