/*
 * Shows a read-only city information dialog. The content comes from the cityinfo layout, the title
 * from the owning fragment's strings, and fixed text is written into the city name and update date
 * views.
 */
package com.callevia.edu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

final class CityInfoDialog extends BaseDialog {
	private LoginDialogFragment fragment;

	CityInfoDialog(LoginDialogFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected final View createContentView() {
		return inflater.inflate(R.layout.cityinfo, null);
	}

	@Override
	protected final void onRightButtonClick() {

	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(fragment.getString(R.string.city_info));
		// The right button handler is empty, so the button is hidden.
		hideRightButton();
		((TextView) findViewById(R.id.cityName)).setText("北京市");
		((TextView) findViewById(R.id.updateDate)).setText("2013-05-30");
	}
}
