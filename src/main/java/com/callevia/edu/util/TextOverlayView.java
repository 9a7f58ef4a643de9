/*
 * Draws comma-separated text as two white lines, choosing font size, left offset, baseline and
 * line gap from the screen width captured at construction. setText must supply a non-empty part
 * after a comma before the first draw.
 */
package com.callevia.edu.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

/**文本标注构建类
 */
public final class TextOverlayView extends View {
	
	private String text = null; // 待绘制文本
	private Paint paint = new Paint(); // 画笔
	private Rect textBounds = new Rect(); // 用于检测文本所占的空间
	private int screenWidth = 0; // 屏幕宽度
	
	public TextOverlayView(final Context context) {
		super(context);
		setDrawingCacheEnabled(true);
		buildDrawingCache();
		
		screenWidth = AppConfig.screenWidth;
	 
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setColor(Color.WHITE);
	}
	
	/*绘制两行文本
	 */
	private void drawTwoLineText(final Canvas canvas, final float fontSize, final int x, final int y, final int space) {
		
		paint.setTextSize(fontSize);
		paint.setStrokeWidth(0.28F);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		
		// An x of 30 marks the widest layout from onDraw: its first line uses a thinner monospace
		// stroke, and the second line switches back to bold.
		if(x == 30) {
			
			paint.setStrokeWidth(0.08F);
			paint.setTypeface(Typeface.MONOSPACE);
		}
		
		paint.getTextBounds(text, 0, text.length(), textBounds);
		final String[] texts = text.split(",");
		
		System.out.println();
		
		// A first part shorter than 4 characters gets one leading space; the second part gets
		// three spaces when shorter than 5 characters, otherwise two.
		canvas.drawText(texts[0].length() < 4 ? " " + texts[0] : texts[0], x, y + 6, paint);
		
		paint.setTextSize(fontSize - 4F);
		
		if(x == 30) {
			
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		
		canvas.drawText((texts[1].length() < 5 ? "   " + texts[1] : "  " + texts[1]), x, y + space, paint);
	}
	
	public final void setText(final String text) {
		
		this.text = text;
	}
	
	@Override
	public final void onDraw(final Canvas canvas) {

		super.onDraw(canvas);
		
		// For example, widths 720 and 1080 take the first branch, 800 and 480 each get their own
		// branch, and any other width, including the default 320, gets the smallest layout.
		if(screenWidth >= 720 && screenWidth != 800) {
			
			drawTwoLineText(canvas, 41.0F, 30, 50, 47);
		} else if(screenWidth == 480) {
			
			drawTwoLineText(canvas, 32.0F, 22, 32, 39);
		} else if(screenWidth == 800) {
			
			drawTwoLineText(canvas, 43.0F, 32, 50, 47);
		} else {
			
			drawTwoLineText(canvas, 21.0F, 12, 20, 28);
		}
		
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
	}
}
