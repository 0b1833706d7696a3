/*
 * Shows BottomMenuDialog and ShareBaseDialog on a plain activity, clicks their generated rows by
 * child index, and records each listener call as text in calls. The menu test checks that a row
 * passes its index and title and then closes the dialog. The share test checks that a top-row item
 * goes to the item listener and a bottom-row item to the fav listener, each passing the item's
 * share_type as which.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.velmefen.seeyou.ui.activity.share.ShareModel;
import com.velmefen.seeyou.ui.activity.share.ShareType;
import com.velmefen.seeyou.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A tapped menu row reports its index and title; a share item reports its share type to its row's listener. */
@RunWith(RobolectricTestRunner.class)
public class BottomDialogsTest {
    private final List<String> calls = new ArrayList<String>();

    /**
     * Only the type and title are set, which is all the rows under test report.
     */
    private static ShareModel share(int type, String title) {
        ShareModel m = new ShareModel();
        m.share_type = type;
        m.title = title;
        return m;
    }

    @Test
    public void menuRowReportsIndexAndTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomMenuModel a = new BottomMenuModel(), b = new BottomMenuModel();
        a.title = "解除绑定";
        b.title = "更换账号";
        BottomMenuDialog dialog = new BottomMenuDialog(activity, Arrays.asList(a, b));
        dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            public void OnSelect(int index, String title) { calls.add(index + " " + title); }
        });
        dialog.show();
        ((ViewGroup) dialog.findViewById(R.id.ll_content)).getChildAt(1).performClick();
        assertEquals("[1 更换账号]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareRowsReachTheirListenersWithTheShareType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareBaseDialog dialog = new ShareBaseDialog(activity,
                Arrays.asList(share(ShareType.WX_TIMELINE, "微信朋友圈"), share(ShareType.SINA, "新浪微博")),
                Arrays.asList(share(ShareType.COLLECT, "收藏")));
        dialog.setOnItemClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) { calls.add("item " + which); }
        });
        dialog.setOnFavClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) { calls.add("fav " + which); }
        });
        dialog.show();
        ((ViewGroup) dialog.findViewById(R.id.ll_top_share)).getChildAt(1).performClick();
        ((ViewGroup) dialog.findViewById(R.id.ll_bottom_share)).getChildAt(0).performClick();
        // Child 1 of the top row is the SINA item and child 0 of the bottom row is the COLLECT
        // item, so this asserts ShareType.SINA reports 2 and ShareType.COLLECT reports -156
        // through their listeners.
        assertEquals("[item 2, fav -156]", calls.toString());
    }
}
