/*
 * RelativeLayout that always uses the titlebg drawable as its background. Both constructors apply
 * it, and setBackgroundResource ignores its argument, so any resource id passed to it is replaced
 * with titlebg.
 */
package com.callevia.edu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.callevia.edu.R;

public class TitleRelativeLayout extends RelativeLayout {

	private static int backgroundRes = R.drawable.titlebg;

	public TitleRelativeLayout(Context context) {
		super(context);
		setBackgroundResource(backgroundRes);
	}

	public TitleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(backgroundRes);
	}

	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(backgroundRes);
	}

}
