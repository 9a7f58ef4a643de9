/*
 * A TextView that always reports itself as focused, so behaviour that runs only for a focused
 * view, such as marquee scrolling, keeps running without real focus.
 */
package com.callevia.edu.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollForeverTextView extends TextView {

	// 调用系统view构造方法
	public ScrollForeverTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollForeverTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollForeverTextView(Context context) {
		super(context);
	}

	@Override
	public boolean isFocused() {

		// 一直获取焦点来保持滚动
		return true;
	}
}
