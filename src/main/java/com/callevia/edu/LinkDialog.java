/*
 * Shows a dialog with a passed-in title and body text. Links in the body are made tappable, and
 * swipes on the body are watched by SwipeTouchListener.
 */
package com.callevia.edu;

import android.content.Context;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

final class LinkDialog extends BaseDialog {

	private final String title;

	private final String linkText;

	LinkDialog(LoginDialogFragment fragment, Context context, String title,
			String linkText) {
		super(context);
		this.title = title;
		this.linkText = linkText;
	}

	@Override
	protected final View createContentView() {
		return inflater.inflate(R.layout.advice, null);
	}

	@Override
	protected final void onRightButtonClick() {

	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(title);
		// The right button handler is empty, so the button is hidden.
		hideRightButton();
		TextView adviceView = (TextView) findViewById(R.id.advice_info_txt);
		adviceView.setOnTouchListener(new SwipeTouchListener());
		// This is set before setText because the link mask is applied when the text is set.
		adviceView.setAutoLinkMask(Linkify.ALL);
		adviceView.setText(linkText);
	}
}
