/*
 * Supplies the nine rows of the menu list, each pairing an icon with a label from the
 * menu_item_labels array. refreshLabels rewrites two labels from AppConfig: label 5 gets the
 * version name and label 0 shows the phone state. getView keeps a MenuItemHolder in each row's
 * tag.
 */
package com.callevia.edu.net;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.callevia.edu.R;
import com.callevia.edu.util.AppConfig;

/**
 * 菜单列表适配器.
 * 
 */
public final class MenuAdapter extends BaseAdapter {

	private Integer[] icons;

	private String[] labels;

	private Context context;
	
	public MenuAdapter(Context context) {
		this.context = context;
		this.icons = new Integer[9];
		for (int i=0; i<9; i++)
			icons[i] = R.drawable.ut_1+i;
		
		labels = context.getResources().getStringArray(R.array.menu_item_labels);
		refreshLabels();
	}
	
	public void refreshLabels() {
		// Only the first call finds a "#" to replace, so later calls leave the version text as it
		// is.
		labels[5] = labels[5].replace("#", AppConfig.versionName);
		
		String userId = AppConfig.userPhone;
		if (!TextUtils.isEmpty(userId)) {
			// Builds "手机号码" + phone + two tabs + "修改"; an empty phone switches to the login prompt
			// instead.
			this.labels[0] = new StringBuffer("手机号码").append(userId).toString()+"\t\t修改";
		} else {
			this.labels[0] = "手机号码为空\t\t一键登录";
		}
	}
	
	@Override
	public int getCount() {
		// The count comes from icons, so labels must hold at least nine entries.
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.menu_item, null);
			convertView.setTag(new MenuItemHolder(convertView));
		}
		
		MenuItemHolder holder = (MenuItemHolder) convertView.getTag();
		holder.textView.setText(labels[position]);
		holder.iconView.setImageResource(icons[position]);
		
		return convertView;
	}
	
}
