/*
 * RelativeLayout that takes touch events away from its children whenever either flag is set. Both
 * flags are static, so setting one affects every instance at once.
 */
package com.callevia.edu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

	public static boolean touchLocked = false;
	
	public static boolean interceptLocked = false;

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return touchLocked || interceptLocked;
	}

}
