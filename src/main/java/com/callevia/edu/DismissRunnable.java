package com.callevia.edu;

/**
 * Dismisses a {@link BaseDialog}
 */
final class DismissRunnable implements Runnable
{
	/** The instance of current {@link BaseDialog} */
	private BaseDialog dialog;

	/**
	 * Creates a new {@link DismissRunnable} instance.
	 * @param dialog The {@link BaseDialog} instance that will be dismissed
	 */
	DismissRunnable(BaseDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * @see Runnable#run() 
	 */
	@Override
	public final void run()
	{		
		dialog.dismiss();
	}
}
