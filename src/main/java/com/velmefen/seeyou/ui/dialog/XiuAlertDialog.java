/*
 * The constructor builds the views and wires both buttons. The listener and button texts come from
 * chained setters and may be set before or after show. With no listener set, either button only
 * closes the dialog. showOneButton hides the cancel button and divider before showing, and
 * setDialog is a static shortcut built on it.
 */
package com.velmefen.seeyou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velmefen.seeyou.util.R;

/**
 * Alert with a title, a message and OK / cancel buttons (layout_dialog_alert_pink). Either button
 * closes the dialog and then tells the listener.
 */
public class XiuAlertDialog extends Dialog {

	public interface onDialogClickListener {
		void onOk();

		void onCancle();
	}

	private final Button btnOk;
	private final Button btnCancle;
	private onDialogClickListener mListener;

	public XiuAlertDialog(Context context, String title, String msg) {
		super(context);
		// Must come before setContentView, which is a platform requirement for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_alert_pink);
		((TextView) findViewById(R.id.tvTitle)).setText(title);
		((TextView) findViewById(R.id.tvContent)).setText(msg);
		btnOk = (Button) findViewById(R.id.btnOK);
		btnCancle = (Button) findViewById(R.id.btnCancle);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, so the listener can open another dialog without this one still
				// on screen.
				dismiss();
				if (mListener != null) {
					mListener.onOk();
				}
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mListener != null) {
					mListener.onCancle();
				}
			}
		});
	}

	public XiuAlertDialog setOnClickListener(onDialogClickListener listener) {
		mListener = listener;
		return this;
	}

	public XiuAlertDialog setButtonOkText(String text) {
		btnOk.setText(text);
		return this;
	}

	public XiuAlertDialog setButtonCancleText(String text) {
		btnCancle.setText(text);
		return this;
	}

	/** Shows the dialog with the OK button only. */
	public void showOneButton() {
		// The divider is hidden together with the cancel button, so no separator is left beside
		// the single button.
		btnCancle.setVisibility(View.GONE);
		findViewById(R.id.dividerLine).setVisibility(View.GONE);
		show();
	}

	/** Tells the user that no more circles can be joined. */
	public static void setDialog(Context context) {
		// Any exception while building or showing is printed and swallowed, so the caller gets no
		// signal that nothing appeared.
		try {
			new XiuAlertDialog(context, context.getString(R.string.baseui_prompt),
					context.getString(R.string.baseui_circle_limit)).showOneButton();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
