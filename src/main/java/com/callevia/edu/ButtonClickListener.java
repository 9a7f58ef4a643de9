package com.callevia.edu;

import android.view.View;

/**
 * Listens for clicks on the buttons of a {@link BaseDialog}.
 */
final class ButtonClickListener implements View.OnClickListener
{
	/** The {@link BaseDialog} instance */
	private BaseDialog dialog;

	/**
	 * Creates a new {@link ButtonClickListener} instance.
	 * @param dialog The {@link BaseDialog} instance
	 */
	ButtonClickListener(BaseDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * @see View.OnClickListener
	 */
	@Override
	public final void onClick(View clickedView)
	{
		switch (clickedView.getId()) {
			case R.id.iah_left_button:
				dialog.onLeftButtonClick();
				break;
			case R.id.iah_right_button:
				dialog.onRightButtonClick();
				break;
		}
	}
}
