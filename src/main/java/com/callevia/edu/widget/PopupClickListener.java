/*
 * Per-item click handler from ChoicePopupWindow. It passes the clicked view's id to the Observer
 * with a null Observable, then dismisses the popup.
 */
package com.callevia.edu.widget;

import android.view.View;

import java.util.Observer;

final class PopupClickListener implements View.OnClickListener {

	private ChoicePopupWindow popup;

	private final Observer observer;

	PopupClickListener(ChoicePopupWindow popup, Observer observer) {
		this.popup = popup;
		this.observer = observer;
	}

	@Override
	public final void onClick(View view) {
		observer.update(null, view.getId());
		popup.dismiss();
	}

}
