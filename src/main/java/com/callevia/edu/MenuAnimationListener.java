/*
 * When a slide animation on the menu's slideLayout ends, it clears the animation and lays the view
 * out offset pixels further left. The view's real position then matches where the animation left
 * it; a negative offset moves it right.
 */
package com.callevia.edu;

import android.view.animation.Animation;

final class MenuAnimationListener implements Animation.AnimationListener {
	private TabActivityMenu menu;
	private final int offset;
	
	MenuAnimationListener(TabActivityMenu menu,int offset){
		this.menu=menu;
		this.offset=offset;
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Cleared first, so the finished transform is not drawn on top of the new layout position.
		menu.slideLayout.clearAnimation();
		menu.slideLayout.layout(menu.slideLayout.getLeft()-offset, menu.slideLayout.getTop(), 
				menu.slideLayout.getRight()-offset, menu.slideLayout.getBottom());
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	@Override
	public final void onAnimationStart(Animation animation) {}

}
