/*
 * Dialog that shows the bundled usage guide page in a WebView, with the right button hidden and
 * JavaScript on. Page scripts can reach the dialog object under the name MobileLaw.
 */
package com.callevia.edu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public final class GuideDialog extends BaseDialog {
	public GuideDialog(Context context) {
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
		this.setTitle("使用指南");
		super.hideRightButton();
		
		// Same layout as InsuranceDialog, so the WebView has the id guide here too.
		WebView webView=(WebView)findViewById(R.id.guide);
		webView.setOnTouchListener(new SwipeTouchListener());
		
		webView.loadUrl(" file:///android_asset/use_guide.html");

		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "MobileLaw");
		
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	}
}
