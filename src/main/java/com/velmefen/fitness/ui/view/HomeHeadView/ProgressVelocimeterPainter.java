package com.velmefen.fitness.ui.view.HomeHeadView;

/**
 * Adds a progress value that the painter maps to drawn text and position.
 */
public interface ProgressVelocimeterPainter extends Painter {
    /**
     * 设置进度值
     * 
     * @param value 进度值
     */
    void setValue(float value);
}
