/*
 * Shows a short, centered toast built from the custom toast layout, putting the message in white
 * in its toast_cont text view.
 */
package com.callevia.edu.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.callevia.edu.R;

public final class ToastUtil extends Toast {
	
	/**
	 * Must be called on a thread with a Looper, normally the main thread, because Toast requires
	 * one.
	 */
	public static void showCustomToast(final Context context, final String content) {
		
		final Toast toast = new Toast(context);
		final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent ignores the layout parameters of the layout's root.
		final View view = inflater.inflate(R.layout.toast, null);
		
		final TextView textView = (TextView)view.findViewById(R.id.toast_cont);
		textView.setTextColor(Color.WHITE);
		textView.setText(content);
		
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
	protected ToastUtil() {
		
		super(null);
	}
}
