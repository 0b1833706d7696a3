/*
 * Shows a dialog-styled activity that any context can open, because enterActivity adds NEW_TASK.
 * Title, message and button texts travel as intent extras. The listener travels through a static
 * field that the next call overwrites. Each button finishes the activity and then notifies that
 * listener.
 */
package com.velmefen.fitness.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.seeyou.ui.listener.onWindowDialogClickListener;

/**
 * 对话框样式的页面，可由非Activity的context打开（如网络层的406提示）。
 */
public class WindowActivity extends Activity {

    /**
     * Static because a listener cannot be put in an intent; every enterActivity call replaces it.
     */
    private static onWindowDialogClickListener mListener;

    /**
     * @param bOneButton 只显示确定按钮
     */
    public static void enterActivity(Context context, String title, String msg, String ok, String cancel,
                                     boolean bOneButton, onWindowDialogClickListener listener) {
        mListener = listener;
        Intent intent = new Intent(context, WindowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("msg", msg);
        intent.putExtra("ok", ok);
        intent.putExtra("cancel", cancel);
        intent.putExtra("one", bOneButton);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_window_dialog);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.dialog_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tvContent)).setText(intent.getStringExtra("msg"));
        TextView ok = (TextView) findViewById(R.id.dialog_btnOk);
        TextView cancel = (TextView) findViewById(R.id.dialog_btnCancel);
        ok.setText(intent.getStringExtra("ok"));
        cancel.setText(intent.getStringExtra("cancel"));
        // In one-button mode only the cancel view is hidden; its listener is still attached.
        if (intent.getBooleanExtra("one", false))
            cancel.setVisibility(View.GONE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() is called before the callback, so the listener runs while this activity
                // is already finishing.
                finish();
                if (mListener != null)
                    mListener.onOk();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (mListener != null)
                    mListener.onCancle();
            }
        });
    }
}
