/*
 * Draws a calorie gauge as a fan of 100 short dashed ticks around the view centre. A second pass
 * redraws the first currentPercent + 1 ticks in the progress colour, with a thicker, longer tick
 * at percent. The current value text goes near that tick, and a centred target line sits below the
 * fan. setPercent, setTargetW and setCurrentVaule feed onDraw. spinHandler can step currentPercent
 * toward percent one redraw per message. onMeasure makes the view a square of the smaller offered
 * side plus 10 px.
 */
package com.velmefen.fitness.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.velmefen.fitness.R;
import com.velmefen.seeyou.util.DeviceUtil;

public class HomePercentView extends View {
    private String TAG = "HomePercentView";
    private Paint percentPaint;
    private Paint textPaint;
    private int allLineColor;
    private int percentLineColorLow;
    private int percentLineColorHight;
    int width, height;

    private int percent;
    private int currentPercent;

    private int textSize = 10;

    private float allLineWidth = 2.5f;
    private float percentLineWidth = 3.5f;
    private float endPercentWidth = 5f;
    private int lineHeight = 16;
    private int layout_height = 0;
    private int layout_width = 0;
    private int paddingTop = 5;
    private int paddingBottom = 5;
    private int paddingLeft = 5;
    private int paddingRight = 5;
    int minValue;
    private Context mContext;
    private Paint paintK;
    private int radius;
    private int barLength = 60;
    private int delayMillis = 0;
    private int starRadian = -25;
    private int endRadian;
    private int targetW;// 目标热量
    private int textRadian = 270;
    private float aaa = 2.4f;
    private int x, y;
    private String currentVaule = "0K";

    /**
     * 刷新进度
     */
    private Handler spinHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (currentPercent < percent) {
                invalidate();
                currentPercent++;
            }
        }
    };

    public HomePercentView(Context context) {
        super(context);
        init(null, 0);
    }

    public HomePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mContext must be set before init, which uses it to size the label radius.
        this.mContext = context;
        init(attrs, 0);
    }

    public HomePercentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = 
        getContext().obtainStyledAttributes(attrs, 
        R.styleable.ShowPercentView, defStyle, 0);

        // The four attributes are read by their position in the ShowPercentView styleable, each
        // with a default when the layout omits it.
        percent = a.getInt(0, 0);

        allLineColor = a.getColor(1, Color.RED);
        percentLineColorLow = a
                .getColor(2, Color.WHITE);
        percentLineColorHight = a.getColor(
                3, Color.WHITE);

        // The attribute value is not read; the background tick width is always 0.8 dp.
        allLineWidth = DeviceUtil.dip2px(getContext(), 0.8f);

        // Releases the TypedArray; all of its values must be read before this call.
        a.recycle();

        // 虚线
        percentPaint = new Paint();
        percentPaint.setColor(Color.WHITE);
        percentPaint.setStyle(Paint.Style.STROKE);// 空心

        PathEffect effects = new DashPathEffect(new float[] { 1, 2, 4, 8 }, 1);
        percentPaint.setAntiAlias(true);
        percentPaint.setPathEffect(effects);
        percentPaint.setStrokeWidth(4);// 画笔宽度

        textPaint = new Paint();
        textPaint.setTextSize(DeviceUtil.dip2px(getContext(), (float) textSize));// 将单位转化为像素
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        paintK = new Paint();
        // Unlike textPaint, this size is raw pixels with no dp conversion.
        paintK.setTextSize(textSize);
        paintK.setColor(Color.WHITE);
        paintK.setAntiAlias(true);

        paddingTop = this.getPaddingTop();
        paddingBottom = this.getPaddingBottom();
        paddingLeft = this.getPaddingLeft();
        paddingRight = this.getPaddingRight();

        // The label radius is an eighth of the screen width, for example 135 px on a 1080 px
        // screen.
        radius = adjustFontSize(DeviceUtil.getScreenWidth(mContext));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String targetWa = "目标设定:" + targetW + "K";
        // 目标设定
        int widthMeasure = this.getMeasuredWidth();
        int heightMeasure = this.getMeasuredHeight();
        int viewX = widthMeasure / 2;
        int viewY = heightMeasure / 2;
        boolean isShowVaule = false;
        float w_target = textPaint.measureText(targetWa);
        // Centres the target text horizontally with its baseline three quarters down. A 410 px
        // square gives viewY 205 and baseline 102 + 205 = 307.
        canvas.drawText(targetWa, viewX - w_target / 2.0f, viewY / 2 + viewY, textPaint);

        // 绘制底色锯齿刻度
        percentPaint.setColor(allLineColor);
        percentPaint.setStrokeWidth(allLineWidth);

        int count = 100;
        float rotateVaule = aaa;
        // The translate and rotate below move the origin to the left edge at mid height and pivot
        // at the view centre. Each tick is then drawn at the same local place and the canvas turns
        // between ticks. restore undoes all of it.
        canvas.save();
        canvas.translate(0, viewY);
        canvas.rotate(starRadian, viewX, 0);
        for (int i = 0; i < count; i++) {
            Path path = new Path();

            path.moveTo(0, 10);// 此点为刻度的起点
            path.lineTo(21, 10);

            PathEffect effects2 = new DashPathEffect(new float[] { 3, 4, 3, 4, 3, 4 }, 0);
            percentPaint.setPathEffect(effects2);
            canvas.drawPath(path, percentPaint);

            // 100 ticks at 2.4 degrees each, starting at -25 degrees, span about 240 degrees.
            canvas.rotate(rotateVaule, viewX, 0);

        }
        canvas.restore();
        // 绘制进度锯齿刻度
        percentPaint.setColor(percentLineColorLow);
        percentPaint.setStrokeWidth(percentLineWidth);

        canvas.save();
        canvas.translate(0, viewY);
        canvas.rotate(starRadian, viewX, 0);
        // The loop bound is inclusive, so percent 0 still draws one progress tick.
        for (int i = 0; i <= currentPercent; i++) {
            // The end tick runs from -6 to 26 instead of 0 to 21 and is drawn wider. Reaching it
            // also turns on the value label, so the label only shows when currentPercent has
            // reached percent.
            if (i == percent) {
                // 末端刻度加粗加长
                percentPaint.setStrokeWidth(endPercentWidth);
                Path path = new Path();

                path.moveTo(-6, 10);// 此点为刻度的起点
                path.lineTo(26, 10);

                PathEffect effects2 = new DashPathEffect(new float[] { 0, 0, 0, 0, 0, 0 }, 0);
                percentPaint.setPathEffect(effects2);
                canvas.drawPath(path, percentPaint);

                canvas.rotate(rotateVaule, viewX, 0);
                isShowVaule = true;
            } else {
                Path path = new Path();

                path.moveTo(0, 10);// 此点为刻度的起点
                path.lineTo(21, 10);

                PathEffect effects2 = new DashPathEffect(new float[] { 3, 4, 3, 4, 3, 4 }, 0);
                percentPaint.setPathEffect(effects2);
                canvas.drawPath(path, percentPaint);
                canvas.rotate(rotateVaule, viewX, 0);
            }
        }
        canvas.restore();

        if (currentVaule != null && !currentVaule.equals("")) {
            canvas.save();
            if (isShowVaule) {
                // The label angle uses 2.5 degrees per percent from 150. For percent 40 it is 250,
                // which falls in the 225..315 band, so the text moves 15 px left and 4 px down.
                int dress = (int) (150 + percent * 2.5);
                int xx = (int) (viewX + radius * Math.cos((150 + percent * 2.5) * 3.14 / 180));
                int yy = (int) (viewY + radius * Math.sin((150 + percent * 2.5) * 3.14 / 180));
                // The offsets shift the text by angle band. From percent 85 the angle passes 360
                // and no offset applies.
                if (dress >= 150 && dress <= 165) {
                    xx = xx - 10;
                    yy = yy + 16;
                } else if (dress > 165 && dress <= 225) {
                    xx = xx - 12;
                    yy = yy + 12;
                } else if (dress > 225 && dress <= 315) {
                    xx = xx - 15;
                    yy = yy + 4;
                } else if (dress > 315 && dress <= 360) {
                    xx = xx - 10;
                }
                canvas.drawText(currentVaule, xx, yy, textPaint);// 消耗热量
            }
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec sizes are used and the spec mode is not checked. A 600 x 400 offer gives a
        // 410 x 410 view.
        int wMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
        int hMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
        this.width = wMeasureSpec;
        this.height = hMeasureSpec;

        int temp = 0;
        if (width >= height) {
            temp = height;
        } else {
            temp = width;
        }
        setMeasuredDimension(temp + 10, temp + 10);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layout_width = w;
        layout_height = h;

        minValue = Math.min(layout_width, layout_height);

        int horizontalBlank = layout_width - minValue;
        int verticalBlank = layout_height - minValue;

        paddingTop = this.getPaddingTop();
        paddingBottom = this.getPaddingBottom();
        paddingLeft = this.getPaddingLeft();
        paddingRight = this.getPaddingRight();

        // width and height here are the spec sizes stored in onMeasure, not w and h.
        x = paddingLeft + width / 2;
        y = paddingTop + height / 2;
        Log.i("onsize", "x:" + x + ", y :" + y);
    }

    public void setPercent(int percent) {
        this.percent = percent;// 消耗热量
        this.currentPercent = percent;
        // endRadian is stored for later use; onDraw does not read it.
        endRadian = starRadian + percent;
        // postInvalidate schedules the redraw on the UI thread, so this setter may be called from
        // any thread.
        postInvalidate();
    }

    public void setCurrentVaule(String vaule) {
        // This does not trigger a redraw; the new text appears on the next onDraw, for example
        // after setPercent or setTargetW.
        this.currentVaule = vaule;// 消耗热量
    }

    public void setTargetW(int targetW) {
        this.targetW = targetW;
        postInvalidate();
    }

    /**
     * 消耗进度 启动动画
     */
    public void incrementProgress() {
        spinHandler.sendEmptyMessage(0);
    }

    public static int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adds 0.5 before truncating so the result rounds. At scaledDensity 1.5, 7 sp gives 10.5 +
        // 0.5 = 11 px.
        return (int) (spValue * scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Rounds the same way; at scaledDensity 2, 30 px gives 15 sp.
        return (int) (pxValue / scale + 0.5f);
    }

    // 根据屏幕宽度计算文字所在半径
    private int adjustFontSize(int screenWidth) {
        return screenWidth / 8;
    }
}
