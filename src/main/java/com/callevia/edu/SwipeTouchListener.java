/*
 * Watches touches for a mostly horizontal rightward swipe and sets the shared
 * MyRelativeLayout.touchLocked flag when it sees one. It always returns false, so the view still
 * handles every event itself.
 */
package com.callevia.edu;

import android.view.MotionEvent;
import android.view.View;

import com.callevia.edu.widget.MyRelativeLayout;

public final class SwipeTouchListener implements View.OnTouchListener {
	private int downX;
	private int downY;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getRawX();
				downY = (int) event.getRawY();				
				break;
			case MotionEvent.ACTION_MOVE:
				// Raw screen coordinates are used; a down at (100,200) and a move to (140,210)
				// give 40 and 10, which sets the lock.
				int moveXLength = (int) event.getRawX() - downX;
				int moveYLength = (int) event.getRawY() - downY;
				// a mostly horizontal swipe to the right
				if (moveXLength > 30 && Math.abs(moveYLength) < 20) {					
					MyRelativeLayout.touchLocked = true;
				}
				break;
		}
		return false;
	}
}
