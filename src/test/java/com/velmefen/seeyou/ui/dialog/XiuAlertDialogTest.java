/*
 * Checks that both XiuAlertDialog buttons dismiss it, and that each calls its own
 * onDialogClickListener method, which is recorded in order in calls. showOneButton hides the
 * cancel button, while OK still reaches onOk.
 */
package com.velmefen.seeyou.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Each button closes the alert and reaches its own listener method. */
@RunWith(RobolectricTestRunner.class)
public class XiuAlertDialogTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<String>();

    private XiuAlertDialog dialog() {
        // A set-up activity gives the dialog a real context to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示", "确认删除？");
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            public void onOk() { calls.add("ok"); }
            public void onCancle() { calls.add("cancel"); }
        });
        return dialog;
    }

    @Test
    public void okAndCancelReachTheListener() {
        XiuAlertDialog dialog = dialog();
        dialog.show();
        dialog.findViewById(R.id.btnOK).performClick();
        assertFalse(dialog.isShowing());

        // The same dialog is shown again, so a button closing it does not stop it being reused.
        dialog.show();
        dialog.findViewById(R.id.btnCancle).performClick();
        assertFalse(dialog.isShowing());
        // The order shows the OK call came before the cancel call.
        assertEquals("[ok, cancel]", calls.toString());
    }

    @Test
    public void oneButtonAlertHidesCancel() {
        XiuAlertDialog dialog = dialog();
        dialog.setButtonOkText("知道了");
        dialog.showOneButton();
        // Hidden as GONE, so it takes no space, not merely INVISIBLE.
        assertEquals(View.GONE, dialog.findViewById(R.id.btnCancle).getVisibility());
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals("[ok]", calls.toString());
    }
}
