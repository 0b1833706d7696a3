/*
 * An emoji panel inflated from a layout, with a grid that edits a linked EditText. A tapped emoji
 * replaces the EditText's selection, and the DELETE entry sends a delete key press. The toggle
 * view swaps between the grid and the soft keyboard, always hiding one before showing the other.
 * The listener hears each show and hide of the grid. The EditText and the Activity are set from
 * outside, and without the EditText, taps and the keyboard calls do nothing.
 */
package com.velmefen.seeyou.ui.view.emoji;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.velmefen.seeyou.util.R;

/**
 * Emoji panel under a text box. The toggle view switches between the panel and the soft keyboard;
 * a tapped emoji is put at the cursor of the text box, the last cell deletes one character.
 */
public class EmojiLayout extends LinearLayout {

	public interface OnEmojiViewShowListener {
		void onShow();

		void onHide();
	}

	private static final String DELETE = "\u232B";
	/**
	 * Grid cells appear in this array's order, and a tap's position indexes back into it. DELETE
	 * is kept last, so it fills the final cell.
	 */
	private static final String[] EMOJIS = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D",
			"\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE0E", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31",
			"\uD83D\uDE34", "\uD83D\uDE37", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDCAA", "\uD83C\uDF39",
			"\u2764\uFE0F", "\uD83C\uDF82", "\uD83C\uDF4E", "\u2600\uFE0F", DELETE};

	private final GridView mGrid;
	private Activity mActivity;
	private EditText mEtContent;
	private boolean mAnimation;
	private OnEmojiViewShowListener mListener;

	public EmojiLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.custom_emoji_layout, this, true);
		mGrid = (GridView) findViewById(R.id.gv);
		// ArrayAdapter with only a layout id needs item_emoji to be a TextView, which shows each
		// string directly.
		mGrid.setAdapter(new ArrayAdapter<String>(context, R.layout.item_emoji, EMOJIS));
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps do nothing until setEtContent has been called.
				if (mEtContent == null) {
					return;
				}
				if (DELETE.equals(EMOJIS[position])) {
					// Sending a key press deletes the way the keyboard does: the selection if
					// there is one, otherwise the character before the cursor.
					mEtContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
				} else {
					// A selection of -1 (no selection) is raised to 0, so the emoji then goes at
					// the start of the text.
					int start = Math.max(mEtContent.getSelectionStart(), 0);
					int end = Math.max(mEtContent.getSelectionEnd(), 0);
					// min and max handle a selection made backwards. A selection from 5 to 2
					// replaces characters 2 to 5 with the emoji.
					mEtContent.getText().replace(Math.min(start, end), Math.max(start, end), EMOJIS[position]);
				}
			}
		});
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setEtContent(EditText etContent) {
		mEtContent = etContent;
	}

	/** The view whose tap switches between the emoji panel and the keyboard. */
	public void setIbEmojiKeyboard(View toggle) {
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The grid's visibility is the only state that decides which way the toggle goes.
				if (mGrid.getVisibility() == View.VISIBLE) {
					hideEmojiView();
					showKeyboard();
				} else {
					// The keyboard is hidden first, so the grid does not open while the keyboard
					// still covers it.
					hideKeyboard();
					showEmojiView();
				}
			}
		});
	}

	public void setAnimation(boolean animation) {
		mAnimation = animation;
	}

	public void setOnEmojiViewShowListener(OnEmojiViewShowListener listener) {
		mListener = listener;
	}

	private void showEmojiView() {
		mGrid.setVisibility(View.VISIBLE);
		// The 200 ms fade-in is used only after setAnimation(true).
		if (mAnimation) {
			AlphaAnimation fade = new AlphaAnimation(0, 1);
			fade.setDuration(200);
			mGrid.startAnimation(fade);
		}
		if (mListener != null) {
			mListener.onShow();
		}
	}

	/**
	 * Public, so callers can close the grid, for example on back. onHide fires even when the grid
	 * was already hidden.
	 */
	public void hideEmojiView() {
		mGrid.setVisibility(View.GONE);
		if (mListener != null) {
			mListener.onHide();
		}
	}

	private InputMethodManager imm() {
		// Prefers the Activity given by setActivity and otherwise uses the view's own context.
		Context c = mActivity != null ? mActivity : getContext();
		return (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void hideKeyboard() {
		if (mEtContent != null) {
			imm().hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
		}
	}

	private void showKeyboard() {
		if (mEtContent != null) {
			// Focus is requested first because showSoftInput acts on a focused view.
			mEtContent.requestFocus();
			imm().showSoftInput(mEtContent, 0);
		}
	}
}
