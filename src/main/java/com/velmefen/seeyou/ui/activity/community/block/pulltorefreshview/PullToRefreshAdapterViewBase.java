/*
 * Base for pull-to-refresh wrappers around an AbsListView. The list is placed in a FrameLayout
 * that also holds an optional empty view. The base registers itself as the list's scroll listener
 * and forwards each callback to an optional outside listener. It also raises a last-item callback
 * when the list reaches its end, at most once per first-visible position. Pull-down and pull-up
 * readiness depend on whether the first or last item lies fully inside the list. An optional image
 * view scrolls ListView or GridView lists back to position 0 when tapped.
 */
package com.velmefen.seeyou.ui.activity.community.block.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velmefen.seeyou.ui.view.pulltorefreshview.EmptyViewMethodAccessor;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements AbsListView.OnScrollListener {

    /*
      * 数据为空的视图
      */
    private View emptyView;

    private PullToRefreshBase.OnLastItemVisibleListener onLastItemVisibleListener;
    private FrameLayout refreshableViewHolder;
    private android.widget.AbsListView.OnScrollListener onScrollListener;
    private ImageView mTopImageView;
    /**
     * Holds the firstVisibleItem seen when the last-item callback last fired. Starting at -1 lets
     * the first arrival at the end fire.
     */
    private int lastSavedFirstVisibleItem = -1;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        // The list's own scroll listener is always this object; outside code hooks in through
        // setOnScrollListener.
        refreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, int mode) {
        super(context, mode);
        refreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView.setOnScrollListener(this);
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onLastItemVisibleListener != null) {
            // have we reached the bottom of the view?
            if (visibleItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                // Example: with 20 items, 5 visible and first at 15, 15 + 5 = 20 fires once. Later
                // scroll calls with first still at 15 do nothing until loaded items move it.
                if (firstVisibleItem != lastSavedFirstVisibleItem) {
                    lastSavedFirstVisibleItem = firstVisibleItem;
                    onLastItemVisibleListener.onLastItemVisible();
                }
            }
            
           
        }
        
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }
    
    public void setBackToTopView(ImageView topImageView){
    	mTopImageView = topImageView;
    	mTopImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Only ListView and GridView are scrolled; any other list type ignores the tap.
				if(refreshableView instanceof ListView){
					((ListView)refreshableView).setSelection(0);
				}else if (refreshableView instanceof GridView) {
					((GridView)refreshableView).setSelection(0);
				}
			}
		});
    }

    /**
     * Set the listener that will receive notifications every time the list
     * scrolls.
     *
     * @param listener - The scroll listener.
     */
    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Replaces any earlier listener rather than adding to it.
        onScrollListener = listener;
    }

    /**
     * Sets the Empty View to be used by the Adapter View.
     *
     * @param newEmptyView - Empty View to be used
     */
    public final void setEmptyView(View newEmptyView) {
    	try {
    		// The old empty view is taken out of the frame. A new one is detached from its current
    		// parent first, since addView rejects a view that already has a parent.
    		if (null != emptyView) {
                refreshableViewHolder.removeView(emptyView);
            }
            if (null != newEmptyView) {
            	ViewParent newEmptyViewParent = newEmptyView.getParent();
            	if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
            		((ViewGroup)newEmptyViewParent).removeView(newEmptyView);
            	}
                refreshableViewHolder.addView(newEmptyView, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            }
            emptyView = newEmptyView;
            // Lists implementing EmptyViewMethodAccessor take the view through
            // setEmptyViewInternal; any other list gets AbsListView.setEmptyView.
            if (refreshableView instanceof EmptyViewMethodAccessor) {
                ((EmptyViewMethodAccessor)refreshableView).setEmptyViewInternal(newEmptyView);
            } else {
                refreshableView.setEmptyView(newEmptyView);
            }
		} catch (Exception e) {
			// Any failure here is printed only; the fields set before it keep their new values.
			e.printStackTrace();
		}
        
    }

    /**
     * Sets the listener to be called when the last Item in the Adapter View is
     * reached
     *
     * @param listener - listener to be called
     */
    public final void setOnLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    protected void addRefreshableView(Context context, T refreshableView) {
        refreshableViewHolder = new FrameLayout(context);
        refreshableViewHolder.addView(refreshableView, ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);
        // A height of 0 with weight 1 makes the frame take the height left over by this layout's
        // other children.
        addView(refreshableViewHolder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f));
    }

    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }
    
    protected boolean isReadyForPullUp() {
        return isLastItemVisible();
    }

    private boolean isFirstItemVisible() {
        // An empty list counts as being at the top. Otherwise position 0 must be the first visible
        // item, and its child's top must not be above the list's top.
        if (refreshableView.getCount() == 0) {
            return true;

        } else {
            if (refreshableView.getFirstVisiblePosition() == 0) {
                final View firstVisibleChild = refreshableView.getChildAt(0);
                if (firstVisibleChild != null) {
                    return firstVisibleChild.getTop() >= refreshableView.getTop();
                }
            }
        }

        return false;
    }
    
    public boolean isInTop(){
    	return isFirstItemVisible();
    }

    private boolean isLastItemVisible() {
        final int count = refreshableView.getCount();
        final int lastVisiblePosition = refreshableView.getLastVisiblePosition();

        if (count == 0) {
            return true;

        } else if (lastVisiblePosition == count - 1) {
            // Converts the adapter position into a child index. For example, with first visible 12
            // and last visible 19, the child index is 7.
            final int lastVisibleChildIndex = lastVisiblePosition - refreshableView.getFirstVisiblePosition();
            final View lastVisibleChild = refreshableView.getChildAt(lastVisibleChildIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= refreshableView.getBottom();
            }
        }
        return false;
    }

    /**
     * Each subclass supplies the context menu info for its own list type.
     */
    @Override
    public abstract ContextMenu.ContextMenuInfo getContextMenuInfo();

}
