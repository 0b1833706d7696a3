/*
 * Turns each child of a horizontal LinearLayout into one segment. After inflation every child gets
 * this view as its click listener and show paints the segments. A click stores the child's index,
 * repaints and informs the listener. The selected segment gets the filled background and
 * normal-coloured text; the others get a transparent background and selected-coloured text.
 */
package com.velmefen.fitness.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分段选择按钮：布局里的每个子 TextView 是一段，点击一段即选中它并回调 onSelect(位置)；
 * 第一段初始为选中。
 */
public class FancySelectButton extends LinearLayout implements View.OnClickListener {

    private static final int COLOR_SELECTED = 0xFFFF5D8F;
    private static final int COLOR_NORMAL = 0xFFFFFFFF;
    private OnSelectListener listener;
    private int selected = 0;

    public FancySelectButton(Context context) {
        this(context, null);
    }

    public FancySelectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(6 * context.getResources().getDisplayMetrics().density);
        // The border is 1 dp in the selected colour, with the pixel width truncated from the
        // density.
        frame.setStroke((int) context.getResources().getDisplayMetrics().density, COLOR_SELECTED);
        frame.setColor(COLOR_NORMAL);
        setBackgroundDrawable(frame);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        show();
    }

    public void setOnSelectedListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The index counts every child of this layout, not only TextViews. A click on the segment
        // that is already selected still calls the listener.
        selected = indexOfChild(v);
        show();
        if (listener != null) {
            listener.onSelect(selected);
        }
    }

    private void show() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setBackgroundColor(i == selected ? COLOR_SELECTED : 0);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selected ? COLOR_NORMAL : COLOR_SELECTED);
            }
        }
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }
}
