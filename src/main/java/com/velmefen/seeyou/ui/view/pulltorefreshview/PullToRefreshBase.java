/*
 * Implements pull-down-to-refresh over a subclass-supplied view. init stacks the header, an
 * optional custom view and the refreshable view, then hides the header with a negative top padding
 * equal to its measured height. onInterceptTouchEvent steals a vertical drag that starts while
 * isReadyForPullDown() holds. onTouchEvent scrolls the layout by half the finger distance and
 * moves between the pull, release and refreshing states. When the finger is released past the
 * header height, the header stays shown and the listener runs; onRefreshComplete scrolls
 * everything back.
 */
package com.velmefen.seeyou.ui.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmefen.seeyou.util.R;

/**
 * A vertical LinearLayout holding the pull_to_refresh_header and a refreshable view. Pulling the
 * refreshable view down from its top by more than the header height and releasing calls the
 * OnRefreshListener; the header then stays shown until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	/**
	 * During a drag the state moves between PULL_TO_REFRESH and RELEASE_TO_REFRESH as the pull
	 * crosses headerHeight. Release in RELEASE_TO_REFRESH moves it to REFRESHING, and only
	 * resetHeader returns it to PULL_TO_REFRESH.
	 */
	static final int PULL_TO_REFRESH = 0;
	static final int RELEASE_TO_REFRESH = 1;
	static final int REFRESHING = 2;

	protected T refreshableView;
	private View headerView;
	private TextView headerText;
	private ProgressBar headerProgress;
	/**
	 * Measured once in init; it is both the hidden top padding and the pull distance needed to arm
	 * a refresh.
	 */
	private int headerHeight;
	private int state = PULL_TO_REFRESH;
	private boolean isPullToRefreshEnabled = true;
	private boolean disableScrollingWhileRefreshing = true;
	private boolean isBeingDragged = false;
	/**
	 * initialMotionY anchors the pull distance, while lastMotionY and lastMotionX are compared
	 * against touchSlop to detect the start of a drag.
	 */
	private float initialMotionY, lastMotionY, lastMotionX;
	private final int touchSlop;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, MODE_PULL_DOWN_TO_REFRESH);
	}

	public PullToRefreshBase(Context context, int mode) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		// Inflated with attachToRoot false and then added, so the header is always the first
		// child.
		headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		addView(headerView);
		View custom = createHeaderView(context);
		if (custom != null) {
			// When present, the custom view sits between the header and the refreshable view.
			addView(custom, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		refreshableView = createRefreshableView(context, attrs);
		if (isSetBackgroud()) {
			refreshableView.setBackgroundResource(R.color.baseui_page_bg);
		}
		addRefreshableView(context, refreshableView);
		// Measured with unspecified specs to get the header's natural height before any layout
		// pass.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		// The negative top padding pushes the header above the visible area; scrolling to
		// -headerHeight brings it back into view.
		setPadding(0, -headerHeight, 0, 0);
		resetHeader();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	protected void addRefreshableView(Context context, T refreshableView) {
		// Height 0 with weight 1 makes the refreshable view fill whatever height the header and
		// custom view leave.
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/** An extra view put between the pull header and the refreshable view; none by default. */
	protected View createHeaderView(Context context) {
		return null;
	}

	/** Whether the refreshable view gets the base background. */
	public boolean isSetBackgroud() {
		return true;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final boolean isRefreshing() {
		return state == REFRESHING;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public final void setPullToRefreshEnabled(boolean enable) {
		isPullToRefreshEnabled = enable;
	}

	public final void setDisableScrollingWhileRefreshing(boolean disable) {
		disableScrollingWhileRefreshing = disable;
	}

	/** Shows the refreshing header without calling the listener. */
	public final void setRefreshing() {
		// Does not check the current state, so a call while already refreshing just redraws the
		// same header.
		state = REFRESHING;
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		headerProgress.setVisibility(View.VISIBLE);
		scrollTo(0, -headerHeight);
	}

	public final void onRefreshComplete() {
		// Only resets when something is shown or armed, so a call with no refresh in progress
		// leaves the scroll alone.
		if (state != PULL_TO_REFRESH) {
			resetHeader();
		}
	}

	private void resetHeader() {
		state = PULL_TO_REFRESH;
		isBeingDragged = false;
		headerText.setText(R.string.pull_to_refresh_pull_label);
		headerProgress.setVisibility(View.GONE);
		scrollTo(0, 0);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled) {
			return false;
		}
		// While refreshing with scrolling disabled, every touch is taken and consumed, so the
		// child cannot scroll.
		if (state == REFRESHING && disableScrollingWhileRefreshing) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The drag anchor is only recorded when the child is at its top; otherwise the old
				// anchor and flag stay.
				if (isReadyForPullDown()) {
					initialMotionY = lastMotionY = event.getY();
					lastMotionX = event.getX();
					isBeingDragged = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (state != REFRESHING && isReadyForPullDown()) {
					float dy = event.getY() - lastMotionY;
					float dx = Math.abs(event.getX() - lastMotionX);
					// With a touchSlop of 8, moving down 10 and sideways 3 starts a drag. Moving
					// up, or more sideways than down, leaves the gesture to the child.
					if (dy > touchSlop && dy > dx) {
						lastMotionY = event.getY();
						isBeingDragged = true;
					}
				}
				break;
		}
		// Once a drag is detected, returning true takes the rest of the gesture from the child.
		return isBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled) {
			return false;
		}
		if (state == REFRESHING && disableScrollingWhileRefreshing) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isReadyForPullDown()) {
					initialMotionY = lastMotionY = event.getY();
					// Returning true on down is what makes the later move and up events arrive
					// here.
					return true;
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				if (isBeingDragged) {
					lastMotionY = event.getY();
					// The layout moves half the finger distance, and never past 0 upwards. A 300
					// px drag gives pull 150, which arms release when the header is 120 px tall.
					int pull = Math.round(Math.max(0, lastMotionY - initialMotionY) / 2f);
					scrollTo(0, -pull);
					if (state == PULL_TO_REFRESH && pull >= headerHeight) {
						state = RELEASE_TO_REFRESH;
						headerText.setText(R.string.pull_to_refresh_release_label);
					} else if (state == RELEASE_TO_REFRESH && pull < headerHeight) {
						state = PULL_TO_REFRESH;
						headerText.setText(R.string.pull_to_refresh_pull_label);
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (isBeingDragged) {
					isBeingDragged = false;
					if (state == RELEASE_TO_REFRESH) {
						// setRefreshing runs before the listener, so the listener already sees
						// isRefreshing() true and may call onRefreshComplete right away.
						setRefreshing();
						if (onRefreshListener != null) {
							onRefreshListener.onRefresh();
						}
					} else {
						// Released before the threshold, or cancelled: snaps back and clears the
						// drag.
						resetHeader();
					}
					return true;
				}
				break;
		}
		return false;
	}
}
