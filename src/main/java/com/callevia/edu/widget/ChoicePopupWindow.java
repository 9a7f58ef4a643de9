/*
 * Shows a full-width, focusable popup menu as a drop-down under the given view as soon as it is
 * constructed. It wires five menu items, so a tap reports the item's view id to an Observer and
 * closes the popup.
 */
package com.callevia.edu.widget;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.callevia.edu.R;

import java.util.Observer;

public final class ChoicePopupWindow extends PopupWindow {

	public ChoicePopupWindow(View menuView, View parent, Observer observer) {

		super(menuView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);

		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true); // 设置允许在外点击消失
		update();
		showAsDropDown(parent, 0, 0);

		// Expects five views with consecutive ids starting at R.id.sort_distance.
		for (int i = 0; i < 5; i++) {
			menuView.findViewById(R.id.sort_distance + i).setOnClickListener(
					new PopupClickListener(this, observer));
		}
	}
}
