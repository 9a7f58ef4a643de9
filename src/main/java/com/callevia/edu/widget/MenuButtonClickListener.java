/*
 * Toggles the slide menu of the TabActivityMenu that hosts the button. The button's context must
 * be an Activity whose getParent() is that TabActivityMenu, or the cast or call fails.
 */
package com.callevia.edu.widget;

import android.app.Activity;
import android.view.View;

import com.callevia.edu.TabActivityMenu;

final class MenuButtonClickListener implements View.OnClickListener {

	private MenuButton button;

	MenuButtonClickListener(MenuButton button) {
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		TabActivityMenu parent = (TabActivityMenu) ((Activity) button.getContext())
				.getParent();
		parent.toggleSlideMenu();
	}

}
