/*
 * Dialog that shows the bundled insurance page in a WebView, with the right button hidden and
 * JavaScript on but no script interface.
 */
package com.callevia.edu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public final class InsuranceDialog extends BaseDialog {
	public InsuranceDialog(Context context) {
		super(context);
	}

	@Override
	protected View createContentView() {
		return inflater.inflate(R.layout.insurance,null);
	}

	@Override
	protected void setupViews() {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("服务保险");
		super.hideRightButton();
		
		// Reuses R.layout.insurance, whose WebView has the id guide.
		WebView webView=(WebView)findViewById(R.id.guide);
		webView.setOnTouchListener(new SwipeTouchListener());
		webView.loadUrl(" file:///android_asset/secure.html");
		webView.getSettings().setJavaScriptEnabled(true);
	}
}
