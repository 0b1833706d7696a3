/*
 * Holds a horizontal row: a content view exactly one screen wide, followed by an action view that
 * starts off screen to the right and is revealed by swiping left. Both views are inflated from the
 * contentView and actionView XML attributes into one LinearLayout. When a finger lifts, the row
 * snaps to expanded (scrolled by the action view's width) or collapsed, depending on how far it
 * was dragged. Click listeners can go on the content view, the whole action view or each action
 * child, and a state listener hears every expand and collapse.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.velmefen.seeyou.util.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class OverWidthSwipeView extends HorizontalScrollView {

    /**
     * The row's only direct child. It is passed to action-child listeners as the container
     * argument.
     */
    private LinearLayout mContainer;
    private View mContentView;
    private View mActionView;

    /**
     * Only changed inside the posted runnables, so it updates after the current event finishes,
     * not when doExpand or doCollapse returns.
     */
    private boolean mIsExpanded = false;
    private DisplayMetrics mDisplayMetrics;
    private OnActionViewsListener mOnActionViewsListener;
    private OnStateChangeListener mOnStateChangeListener;

    /**
     * Stay 0 when the XML attribute is absent.
     */
    private int mContentResId = 0;
    private int mActionResId = 0;

    public OverWidthSwipeView(Context context) {
        super(context);

        // With attrs null, initialView builds no children, so methods that touch mContentView,
        // mActionView or mContainer need one of the XML constructors.
        initialView(context, null);
    }

    public OverWidthSwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialView(context, attrs);
    }

    public OverWidthSwipeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialView(context, attrs);
    }

    /**
     * Set on the action view itself. Clicks on children that have their own listeners from
     * setActionViewsListener do not reach it.
     */
    public void setActionViewListener(View.OnClickListener listener) {
        mActionView.setOnClickListener(listener);
    }

    /**
     * Gives each direct child of the action view one listener, which reports the clicked child's
     * id and the container. The field is read at click time, so a later call replaces the target
     * for all children. Children added afterwards are not wired.
     */
    public void setActionViewsListener(OnActionViewsListener listener) {
        mOnActionViewsListener = listener;
        if (mActionView instanceof ViewGroup) {
            if (((ViewGroup) mActionView).getChildCount() > 0) {
                for (int i = 0; i < ((ViewGroup) mActionView).getChildCount(); i++) {
                    ((ViewGroup) mActionView).getChildAt(i)
                            .setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                    if (mOnActionViewsListener != null) {
                                        mOnActionViewsListener.onClicked(v
                                                .getId(), mContainer);
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Hides every direct child with a matching id. Because the action view wraps its content,
     * hiding a child can shrink its width, which is both the expand distance and the snap
     * threshold.
     */
    public void setHiddenAction(int id) {
        if (mActionView instanceof ViewGroup) {
            if (((ViewGroup) mActionView).getChildCount() > 0) {
                for (int i = 0; i < ((ViewGroup) mActionView).getChildCount(); i++) {
                    if (((ViewGroup) mActionView).getChildAt(i).getId() == id) {
                        ((ViewGroup) mActionView).getChildAt(i).setVisibility(
                                View.GONE);
                    }
                }
            }
        }
    }

    public void setContentViewListener(View.OnClickListener listener) {
        mContentView.setOnClickListener(listener);
    }

    public void setContentViewLongPressListener(View.OnLongClickListener listener) {
        mContentView.setOnLongClickListener(listener);
    }

    public void setOnStateChangedListener(OnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    public View getContentView() {
        return mContentView;
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    /**
     * Posted so the action view's width is read on the UI thread after pending layout. Scrolling
     * by exactly that width puts the action view flush with the right edge. The listener is told
     * even when the row was already expanded.
     */
    public void doExpand() {
        post(new Runnable() {

            @Override
            public void run() {
                int x;
                x = OverWidthSwipeView.this.mActionView.getWidth();
                OverWidthSwipeView.this.smoothScrollTo(x, 0);

                OverWidthSwipeView.this.mIsExpanded = true;
                if (OverWidthSwipeView.this.mOnStateChangeListener != null) {
                    OverWidthSwipeView.this.mOnStateChangeListener.onChanged(OverWidthSwipeView.this.mIsExpanded);
                }
            }
        });
    }

    public void doCollapse() {
        // Scrolls back so the content view fills the screen. The listener is told on every call,
        // even when the row was already collapsed.
        post(new Runnable() {

            @Override
            public void run() {
                smoothScrollTo(0, 0);
                mIsExpanded = false;
                if (OverWidthSwipeView.this.mOnStateChangeListener != null) {
                    OverWidthSwipeView.this.mOnStateChangeListener.onChanged(OverWidthSwipeView.this.mIsExpanded);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // multi-touch events are consumed without scrolling
            if (ev.getPointerCount() > 1) {
                return true;
            }

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            }

            // On finger lift the row snaps: past a third of the action view's width it expands,
            // otherwise it collapses. Example: with a 300 px action view the threshold is 100 px,
            // so a release at scrollX 120 expands to 300 and one at 90 returns to 0.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                int x = getScrollX();
                if (x > mActionView.getWidth() / 3) {
                    doExpand();
                } else {
                    doCollapse();
                }

            }

            // The event still goes to HorizontalScrollView, so its own handling runs before the
            // posted snap scroll.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, telling the parent the event was not handled.
        return false;
    }

    protected void initialView(Context context, AttributeSet attrs) {
        setHorizontalScrollBarEnabled(false);
        setScrollbarFadingEnabled(false);
        setHorizontalFadingEdgeEnabled(false);

        // Without attributes no container or children are created.
        if (attrs != null) {
            TypedArray attar = context.obtainStyledAttributes(attrs,
                    R.styleable.OverWidthSwipeView);
            mContentResId = attar.getResourceId(
                    R.styleable.OverWidthSwipeView_contentView, 0);
            mActionResId = attar.getResourceId(
                    R.styleable.OverWidthSwipeView_actionView, 0);
            attar.recycle();

            LayoutInflater mInflater = LayoutInflater.from(context);
            // Inflated without a parent, so layout attributes on their XML roots are dropped and
            // replaced by the params set below.
            mContentView = mInflater.inflate(mContentResId, null);
            mActionView = mInflater.inflate(mActionResId, null);

            mDisplayMetrics = context.getResources().getDisplayMetrics();
            mContainer = new LinearLayout(context);
            ViewGroup.LayoutParams lpLinearLayout = new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mContainer.setLayoutParams(lpLinearLayout);
            this.addView(mContainer);

            // The content width equals the screen width in pixels, so at scrollX 0 the content
            // fills the screen and the action view starts just past its right edge.
            ViewGroup.LayoutParams lpContentView = new ViewGroup.LayoutParams(
                    mDisplayMetrics.widthPixels, LayoutParams.MATCH_PARENT);
            mContentView.setLayoutParams(lpContentView);
            mContainer.addView(mContentView);

            // The wrapped width of the action view is the largest distance the row can scroll.
            ViewGroup.LayoutParams lpActionView = new ViewGroup.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mActionView.setLayoutParams(lpActionView);
            mContainer.addView(mActionView);
        }
    }

    /**
     * viewId is the id of the clicked action child, and container is the row's LinearLayout.
     */
    public interface OnActionViewsListener {
        public void onClicked(int viewId, ViewGroup container);
    }

    /**
     * Receives the new expanded state after an expand or collapse has been started.
     */
    public interface OnStateChangeListener {
        public void onChanged(boolean mIsExpanded);
    }
}
