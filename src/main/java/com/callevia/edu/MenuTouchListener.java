/*
 * A touch while slideLayout sits past the left edge calls toggleSlideMenu; returning false leaves
 * the event to other handlers.
 */
package com.callevia.edu;

import android.view.MotionEvent;
import android.view.View;

final class MenuTouchListener implements View.OnTouchListener {
	
	private TabActivityMenu menu;
	
	MenuTouchListener(TabActivityMenu menu){
		this.menu=menu;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(menu.slideLayout.getLeft()<0){
			menu.toggleSlideMenu();
		}
		return false;
	}

}
