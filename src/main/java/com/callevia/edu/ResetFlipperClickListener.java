/*
 * Puts the intro flipper back on its first page with the first intro text and the image hidden,
 * then closes the popup; ShowFlipperClickListener does the reverse for page 1.
 */
package com.callevia.edu;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

final class ResetFlipperClickListener implements View.OnClickListener {

	private ViewFlipper flipper;
	private TextView messageView;
	private PopupWindow popupWindow;
	private ImageView imageView;
	private TabActivity0 activity;
	
	ResetFlipperClickListener(TabActivity0 activity,ViewFlipper flipper, TextView messageView, ImageView imageView, PopupWindow popupWindow) {
		this.activity = activity;
		this.flipper = flipper;
		this.messageView = messageView;
		this.imageView = imageView;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		// Child 0 is the first page; the text and image visibility set below must match that page.
		flipper.setDisplayedChild(0);
		messageView.setText(activity.getString(R.string.first_intro));
		imageView.setVisibility(View.GONE);
		popupWindow.dismiss();
	}

}
