package com.velmefen.fitness.ui.view.HomeHeadView;

import android.graphics.Canvas;

/**
 * Shared contract for the parts that draw the home header; draw receives the host view's canvas.
 */
public interface Painter {
    /**
     * 绘画
     * 
     * @param canvas
     */
    void draw(Canvas canvas);

    /**
     * 获取当前颜色
     * 
     * @return int color
     */
    int getColor();

    /**
     * 设置颜色
     * 
     * @param color 颜色
     */
    void setColor(int color);

    /**
     * view 宽 或者 高变化
     * 
     * @param h 高
     * @param w 宽
     */
    void onSizeChanged(int h, int w);
}
