package com.callevia.edu;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the touched view
 */
final class HideOnTouchListener implements View.OnTouchListener
{
	/**
	 * Creates a new {@link HideOnTouchListener} instance.
	 * @param dialog The {@link BaseDialog} instance
	 */
	HideOnTouchListener(BaseDialog dialog)
	{
		
	}

	/**
	 * @see View.OnTouchListener
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		view.setVisibility(View.GONE);
		return false;
	}
}
