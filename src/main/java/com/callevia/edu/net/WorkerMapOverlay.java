/*
 * Builds one Baidu map marker per worker. Each marker starts from the worker or recommend_worker
 * bitmap, gets the name and distance drawn on it by a TextOverlayView, is scaled by screen width
 * and is placed at the worker's "point". populate() runs once all items exist, so the base overlay
 * reads them through size and createItem. A tap opens WorkerDetailDialog for the worker at the
 * tapped index, which works because overlayItems is built in the same order as workers.
 */
package com.callevia.edu.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;
import com.umeng.analytics.MobclickAgent;
import com.callevia.edu.R;
import com.callevia.edu.mail.ParamMap;
import com.callevia.edu.util.AppConfig;
import com.callevia.edu.util.TextOverlayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 在地图上标记小时工的位置
 */
public final class WorkerMapOverlay extends ItemizedOverlay {

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 提供的Item小时工
	 */
	private List workers;

	/**
	 * 提供标记的Item 小时工
	 */
	private List overlayItems = new ArrayList();

	private int screenWidth = 0;

	public WorkerMapOverlay(Drawable defaultMarker, Context context, List workers) {
		// boundCenterBottom anchors the marker's bottom center on its geo point.
		super(boundCenterBottom(defaultMarker));
		this.workers = workers;
		this.context = context;
		this.screenWidth = AppConfig.screenWidth;

		// One text view is reused for every worker; its text is reset before each draw.
		TextOverlayView textView = new TextOverlayView(context);

		for (int i = 0, count = workers.size(); i < count; i++) {
			ParamMap worker = new ParamMap((HashMap) workers.get(i));

			String name = worker.getString("workername");
			int recommendCode = worker.getInt("wtuijian");

			GeoPoint pt = worker.getPoint("point");

			Bitmap bmp;

			// Code 0 gets the plain worker icon; any other value gets the recommend icon.
			if (recommendCode == 0) {
				// decodeResource returns an immutable bitmap, and a Canvas needs a mutable one,
				// hence the mutable ARGB_8888 copy.
				bmp = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.worker).copy(Bitmap.Config.ARGB_8888, true);
			} else {
				bmp = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.recommend_worker).copy(Bitmap.Config.ARGB_8888,
						true);
			}

			textView.setText(name + "," + worker.getString("distance"));
			Canvas canvas = new Canvas(bmp);
			// Draws the label onto the icon bitmap itself, so the text scales with the marker
			// below.
			textView.draw(canvas);

			int width = bmp.getWidth();
			int height = bmp.getHeight();

			// Marker size depends on screen width. At 720 and wider it is scaled ×1.5, e.g. 40×60
			// becomes 60×90; exactly 800 gets ×1.6 wide. Exactly 480 stays unchanged, and other
			// widths get ×0.75.
			if (this.screenWidth >= 720 && this.screenWidth != 800) {
				width = (int) (width * 1.5);
				height = (int) (height * 1.5);
			} else if (this.screenWidth != 480) {
				if (this.screenWidth == 800) {
					width = (int) (width * 1.6);
					height = (int) (height * 1.5);
				} else {
					width = (int) (width * 0.75);
					height = (int) (height * 0.75);
				}
			}

			// Filtering is on, so the resized marker and its text are smoothed.
			Bitmap bmpScale = Bitmap.createScaledBitmap(bmp, width, height,
					true);
			BitmapDrawable marker = new BitmapDrawable(bmpScale);

			// Title and snippet follow the index: worker 2 gets "p2" and "point12".
			OverlayItem item = new OverlayItem(pt, "p" + i, "point1" + i);
			item.setMarker(boundCenterBottom(marker));

			overlayItems.add(item);
		}

		populate();
	}

	@Override
	protected OverlayItem createItem(int index) {
		return (OverlayItem) overlayItems.get(index);
	}

	@Override
	protected boolean onTap(int index) {
		MobclickAgent.onEvent(context, "WorkerDetail");
		// The tap index is used directly on workers, matching the order items were added.
		new WorkerDetailDialog(context, (HashMap) workers.get(index)).show();

		return true;
	}

	@Override
	public int size() {
		return overlayItems.size();
	}

}
