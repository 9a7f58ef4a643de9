/*
 * Holds the five views of one worker_row item so WorkerListAdapter finds them once per inflated
 * view and reuses them when the row is recycled.
 */
package com.callevia.edu.net;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevia.edu.R;

/**
 * 显示在ListView中的Item项目.不可通用
 * 
 */
final class WorkerRowHolder {
	
	/**
	 * 名字
	 */
	TextView nameView;
	
	/**
	 * 用户电话
	 */
	TextView timeView;
	
	/**
	 * 推荐
	 */
	TextView badgeView;
	
	/**
	 * 用户头像
	 */
	ImageView photoView;
	
	/**
	 * 呼叫小时工
	 */
	Button callButton;

	public WorkerRowHolder(final View view) {
		nameView = (TextView) view.findViewById(R.id.nameView);
		// Bound to phoneView; the adapter writes the phone label followed by the call time here.
		timeView = (TextView) view.findViewById(R.id.phoneView);
		// A TextView whose visibility the adapter switches with the row's ParamMap.hasValue
		// checks.
		badgeView = (TextView) view.findViewById(R.id.badgeView);
		photoView = (ImageView) view.findViewById(R.id.photoView);
		callButton = (Button) view.findViewById(R.id.callButton);
	}

}
