/*
 * Opens a named circle from the home screen. It switches to the community tab, waits until
 * lvCommunity yields a row with exactly that text, clicks the row and returns the
 * CommunityBlockActivity that the click starts. row and hasText are public so that other tests can
 * find list rows the same way.
 */
package com.velmefen.seeyou.ui.activity.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.fitness.AppFlow;
import com.velmefen.fitness.ui.activity.FitnessHomeActivity;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;

/** Test helper: the community tab, a tap on a circle's row, its circle page. */
public final class CircleFlow {

    private CircleFlow() {
    }

    public static CommunityBlockActivity openCircle(FitnessHomeActivity home, String name) throws InterruptedException {
        home.findViewById(R.id.rbCommunity).performClick();
        View[] row = new View[1];
        // The one-element array lets the lambda pass the found view out, since a lambda cannot
        // assign a local variable.
        AppFlow.await(() -> (row[0] = row((ListView) home.findViewById(R.id.lvCommunity), name)) != null);
        row[0].performClick();
        return AppFlow.follow(CommunityBlockActivity.class);
    }

    /** The list's row (built by its adapter) that shows the text, or null. */
    public static View row(ListView lv, String name) {
        ListAdapter a = lv == null ? null : lv.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, which may
            // not be the view shown on screen.
            View v = a.getView(i, null, lv);
            if (hasText(v, name)) return v;
        }
        return null;
    }

    public static boolean hasText(View v, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too; the search
        // goes depth-first through all descendants.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
