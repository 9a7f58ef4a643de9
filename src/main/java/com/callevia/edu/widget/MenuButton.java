/*
 * Button that, when tapped, toggles the slide menu through MenuButtonClickListener, which each
 * constructor attaches.
 */
package com.callevia.edu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MenuButton extends Button {

	public MenuButton(Context context) {
		super(context);
		setupClickListener();
	}

	public MenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupClickListener();
	}

	private void setupClickListener() {
		setOnClickListener(new MenuButtonClickListener(this));
	}
}
