package com.velmefen.fitness.ui.view.HomeHeadView;

/**
 * 中心盘
 */
public interface InternalVelocimeterPainter extends Painter {
}
