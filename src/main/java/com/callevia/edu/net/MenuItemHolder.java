/*
 * Caches the text and icon views of one menu_item row so MenuAdapter.getView looks them up once
 * per inflated view.
 */
package com.callevia.edu.net;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevia.edu.R;

final class MenuItemHolder {

	/**
	 * 菜单文字
	 */
	TextView textView;
	
	/**
	 * 菜单图标
	 */
	ImageView iconView;
	
	public MenuItemHolder(final View view) {
		textView = (TextView) view.findViewById(R.id.menuTextView);
		iconView = (ImageView) view.findViewById(R.id.menuIconView);
	}
	
}
