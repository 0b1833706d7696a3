/*
 * A centred, white-text label whose rounded background of 8 dp corners is coloured by setDisable.
 * The constructor calls setDisable(false), so the button starts with the enabled look.
 */
package com.velmefen.fitness.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆角按钮：setDisable 只改变外观（灰色/粉色），是否可点由 setClickable 决定。
 */
public class FancyButton extends TextView {

    private static final int COLOR_ENABLED = 0xFFFF5D8F;
    private static final int COLOR_DISABLED = 0xFFC8C8C8;
    private final GradientDrawable mBackground = new GradientDrawable();

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        mBackground.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        setBackgroundDrawable(mBackground);
        setDisable(false);
    }

    public void setDisable(boolean bDisable) {
        // Only the colour of the same drawable instance changes, so invalidate is enough to redraw
        // it.
        mBackground.setColor(bDisable ? COLOR_DISABLED : COLOR_ENABLED);
        invalidate();
    }
}
