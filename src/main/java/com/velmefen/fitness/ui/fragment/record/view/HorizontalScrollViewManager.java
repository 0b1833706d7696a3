/*
 * Fills a LinearLayout inside a custom horizontal scroll view with clickable item views of equal
 * width. When an item is clicked, it scrolls toward that item and reports the item's position to
 * the ItemClickListener. addItemView tags each view with the running counter num, so positions
 * follow the order of adding, and onClick reads that tag back.
 */
package com.velmefen.fitness.ui.fragment.record.view;

import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class HorizontalScrollViewManager implements View.OnClickListener {
    CustomHorizontalScrollView horizontalScrollView;
    ItemClickListener itemClickListener;
    LinearLayout horizontalScrollViewChilder;

    public HorizontalScrollViewManager(
            CustomHorizontalScrollView horizontalScrollView,
            LinearLayout horizontalScrollViewChilder,
            ItemClickListener itemClickListener) {
        this.horizontalScrollView = horizontalScrollView;
        this.horizontalScrollViewChilder = horizontalScrollViewChilder;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Never reset, so positions keep increasing if more items are added later.
     */
    int num = 0;

    public void addItemView(View itemView, WindowManager wm, int count) {
        itemView.setOnClickListener(this);
        itemView.setTag(num);
        // Each item is the display width divided by count, so 1080 px with a count of 5 gives 216
        // px items; a count of 0 throws ArithmeticException.
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width / count, LinearLayout.LayoutParams.WRAP_CONTENT);
        horizontalScrollViewChilder.addView(itemView, params);
        num++;

    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Aims two item widths left of the clicked item, so left 864 and width 216 give 432.
        this.horizontalScrollView.smoothScrollTo(
                v.getLeft() - 2 * v.getWidth(), 0);
        itemClickListener.onIntemClick(v, (Integer) v.getTag());

    }

    public interface ItemClickListener {
        void onIntemClick(View view, int position);
    }

}
