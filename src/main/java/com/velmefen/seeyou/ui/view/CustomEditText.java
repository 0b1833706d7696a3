/*
 * An EditText that adds nothing of its own. Both constructors hand their arguments straight to
 * EditText.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The text box of the share-a-talk screen. */
public class CustomEditText extends EditText {

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
