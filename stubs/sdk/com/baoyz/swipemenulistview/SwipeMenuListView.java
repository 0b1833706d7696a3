// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview): a ListView whose rows show their menu
// at the right when swiped left, and hide it when swiped right or when a menu item's listener
// returns false.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private float downX;
    private int downPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        // Every call goes to the given adapter except getView, which wraps the row with its menu.
        ListAdapter wrapped = (ListAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { WrapperListAdapter.class }, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("getView")) {
                            return rowView((Integer) args[0], (View) args[1], (ViewGroup) args[2], adapter);
                        }
                        if (method.getName().equals("getWrappedAdapter")) {
                            return adapter;
                        }
                        return method.invoke(adapter, args);
                    }
                });
        super.setAdapter(wrapped);
    }

    private View rowView(final int position, View convertView, ViewGroup parent, ListAdapter adapter) {
        LinearLayout row = convertView instanceof Row ? (LinearLayout) convertView : new Row(getContext());
        View content = row.getChildCount() > 0 ? row.getChildAt(0) : null;
        View newContent = adapter.getView(position, content, parent);
        row.removeAllViews();
        row.addView(newContent, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The creator runs on every getView here, recycled rows included, whereas the library's
        // SwipeMenuAdapter builds a row's menu only when it makes a new row and reuses that menu,
        // closed, afterward.
        final SwipeMenu menu = new SwipeMenu(getContext());
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        LinearLayout menuView = new LinearLayout(getContext());
        menuView.setVisibility(GONE);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.title);
            button.setTextSize(item.titleSize);
            button.setTextColor(item.titleColor);
            button.setBackground(item.background);
            final int index = i;
            final LinearLayout shown = menuView;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
                        shown.setVisibility(GONE);
                    }
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        row.addView(menuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return row;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION) {
            float dx = ev.getX() - downX;
            View row = getChildAt(downPosition - getFirstVisiblePosition());
            // The menu appears or vanishes at once on release, once the drag passes an eighth of
            // the list width, whereas SwipeMenuListView slides the menu with the finger and
            // animates it open or shut.
            if (row instanceof Row && Math.abs(dx) > getWidth() / 8f) {
                ((Row) row).getChildAt(1).setVisibility(dx < 0 ? VISIBLE : GONE);
                downPosition = INVALID_POSITION;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private static class Row extends LinearLayout {
        Row(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }
    }
}
