/*
 * Forwards any Observable notification to the menu fragment's refreshList, ignoring both the
 * source and the data passed.
 */
package com.callevia.edu;

import java.util.Observable;
import java.util.Observer;

final class RefreshFragmentObserver implements Observer {

	private MenuListFragment fragment;
	
	RefreshFragmentObserver(MenuListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		fragment.refreshList();
		
	}
	
}
