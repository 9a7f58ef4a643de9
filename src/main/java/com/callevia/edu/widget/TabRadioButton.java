/*
 * Radio button for a tab bar. Weight 1.0 with wrap-content size lets buttons in a horizontal
 * LinearLayout share the row evenly. A transparent button drawable hides the radio indicator, and
 * setIdAndBackground returns the button for chaining.
 */
package com.callevia.edu.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public final class TabRadioButton extends RadioButton {

	public TabRadioButton(Context context) {
		super(context);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public final TabRadioButton setIdAndBackground(int id, Drawable background) {
		this.setId(id);
		setBackgroundDrawable(background);
		return this;
	}

}
