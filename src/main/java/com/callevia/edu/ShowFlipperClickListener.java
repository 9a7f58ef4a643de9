/*
 * Moves the intro flipper to its second page with the second intro text and the image shown, then
 * closes the popup; ResetFlipperClickListener returns it to page 0.
 */
package com.callevia.edu;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

final class ShowFlipperClickListener implements View.OnClickListener {

	private ViewFlipper flipper;
	private TextView messageView;
	private PopupWindow popupWindow;
	private ImageView imageView;
	private TabActivity0 activity;
	
	ShowFlipperClickListener(TabActivity0 activity,ViewFlipper flipper, TextView messageView, ImageView imageView, PopupWindow popupWindow) {
		this.activity = activity;
		this.flipper = flipper;
		this.messageView = messageView;
		this.imageView = imageView;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		// Child index 1 requires the flipper to have at least two children; the text and image set
		// below belong to that page.
		flipper.setDisplayedChild(1);
		messageView.setText(activity.getString(R.string.second_intro));
		imageView.setVisibility(View.VISIBLE);
		popupWindow.dismiss();
	}

}
