/*
 * Shows a single alert offering to return to the running timer, guarded by ApplicationController's
 * shown flag. The activity finishes on every path: at once when the dialog is not needed, or after
 * either button.
 */
package com.velmefen.fitness.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velmefen.fitness.component.controller.ApplicationController;
import com.velmefen.fitness.ui.fragment.record.activity.time.TimerActivity;
import com.velmefen.seeyou.ui.dialog.XiuAlertDialog;

/**
 * Transparent screen started on every activity restart. When the app went to the background from
 * the timer (TimerActivity cleared the shown flag) and a timer is set, it asks whether to go back
 * to the timer; otherwise it closes at once.
 */
public class TranlucentTimerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationController controller = ApplicationController.getInstance();
        // Finishes right away when the dialog was already shown or no timer time is stored (0 or
        // less).
        if (controller.isShowTimerAlertDialog() || controller.getTimerTime(getApplicationContext()) <= 0) {
            finish();
            return;
        }
        // Set before showing, so another restart while this dialog is up does not stack a second
        // one.
        controller.setShowTimerAlertDialg(true);
        XiuAlertDialog dialog = new XiuAlertDialog(this, "计时器", "计时器还在计时，要回去看看吗？");
        dialog.setButtonOkText("查看");
        dialog.setButtonCancleText("关闭");
        // Not cancelable, so only the two buttons close it, and each of them finishes the
        // activity.
        dialog.setCancelable(false);
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                // Opens the timer first, then removes this transparent screen beneath it.
                startActivity(new Intent(TranlucentTimerActivity.this, TimerActivity.class));
                finish();
            }

            @Override
            public void onCancle() {
                finish();
            }
        });
        dialog.show();
    }
}
