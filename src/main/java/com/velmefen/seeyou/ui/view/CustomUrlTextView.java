/*
 * Renders HTML or plain text with clickable links. Every URLSpan, whether it came from
 * Html.fromHtml or Linkify, is swapped for a subclass that raises mLinkClick before the normal
 * link action. A row click handler can then check isLinkClick and skip its own action.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView whose links can be tapped. A tap on a link sets the link-click flag, so a click
 * handler of the row can tell it from a tap on the rest of the text.
 */
public class CustomUrlTextView extends TextView {
	/**
	 * Set by the replaced URLSpans. Nothing in this class clears it, so a caller must reset it
	 * with setLinkClick(false) once it has read it.
	 */
	private boolean mLinkClick = false;
	private int mBlockId;

	public CustomUrlTextView(Context context) {
		super(context);
	}

	public CustomUrlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows HTML text with its links. */
	public void setHtmlText(String html) {
		// A null html is shown as empty text. Links written in the HTML keep their targets and get
		// the flag-raising click.
		setLinkText(new SpannableString(Html.fromHtml(html == null ? "" : html)));
	}

	/** The circle the shown text belongs to. */
	public void setBlockId(int blockId) {
		mBlockId = blockId;
	}

	/** Shows the HTML text of a talk; its web addresses become links only when bParseUrl is set. */
	public void setHtmlUrlTextDynamic(String html, boolean bParseUrl) {
		CharSequence text = Html.fromHtml(html == null ? "" : html);
		// With bParseUrl the Spanned is flattened to a plain string, which drops the HTML's own
		// link spans. Only the web addresses found by Linkify become links.
		if (bParseUrl) {
			setTextFilterUrl(text.toString());
		} else {
			setText(text);
		}
	}

	/** Shows plain text, making the web addresses in it links. */
	public void setTextFilterUrl(String text) {
		SpannableString s = new SpannableString(text == null ? "" : text);
		// WEB_URLS limits detection to web addresses. Phone numbers and emails stay plain text.
		Linkify.addLinks(s, Linkify.WEB_URLS);
		setLinkText(s);
	}

	/**
	 * Rewraps each URLSpan over the same start and end with the same URL, then installs
	 * LinkMovementMethod so taps on link ranges reach the span's onClick.
	 */
	private void setLinkText(SpannableString s) {
		for (URLSpan span : s.getSpans(0, s.length(), URLSpan.class)) {
			int start = s.getSpanStart(span), end = s.getSpanEnd(span);
			// The old span is removed first so that each range carries only one URLSpan and a tap
			// fires only the flag-raising one.
			s.removeSpan(span);
			s.setSpan(new URLSpan(span.getURL()) {
				@Override
				public void onClick(View widget) {
					// The flag is raised before super.onClick opens the URL, so it is already true
					// when the row's click handling runs.
					mLinkClick = true;
					super.onClick(widget);
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(s);
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	public boolean isLinkClick() {
		return mLinkClick;
	}

	public void setLinkClick(boolean linkClick) {
		mLinkClick = linkClick;
	}
}
