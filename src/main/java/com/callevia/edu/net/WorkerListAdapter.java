/*
 * Binds worker HashMaps to worker_row views through a WorkerRowHolder kept in each view's tag.
 * Each row shows the name, the phone label plus "serucalltime", and a photo from PictureDbHelper.
 * ParamMap.hasValue checks decide whether the badge and call button show. The call button opens an
 * evaluation through ServiceClickListener, which reads this adapter's package-private context and
 * handler.
 */
package com.callevia.edu.net;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.callevia.edu.R;
import com.callevia.edu.mail.ParamMap;
import com.callevia.edu.util.PictureDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 小时工列表适配器.
 *
 */
public final class WorkerListAdapter extends BaseAdapter {

	private PictureDbHelper photoLoader;
	
	private ArrayList workers;
	
	Context context;
	
	Handler handler;
	
	public WorkerListAdapter(ArrayList workers, Handler handler, Context context) {
		this.workers  = workers;
		this.handler = handler;
		this.context = context;
		// One photo loader is shared by every row this adapter binds.
		this.photoLoader = new PictureDbHelper(context);
	}
	
	/**
	 * Replaces the list; getCount and getView use the new one from their next call.
	 */
	public void setWorkers(ArrayList workers) {
		this.workers = workers;
	}
	
	@Override
	public int getCount() {
		return workers.size();
	}

	@Override
	public Object getItem(int position) {
		return workers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ParamMap worker = new ParamMap((HashMap) workers.get(position));
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.worker_row, null);
			convertView.setTag(new WorkerRowHolder(convertView));
		}
		
		WorkerRowHolder holder = (WorkerRowHolder) convertView.getTag();
		
		// If hasValue("1") is true the badge shows and the call button hides; otherwise the badge
		// hides and the button shows only when hasValue("2") is false.
		if (worker.hasValue("1")) {
			holder.badgeView.setVisibility(View.VISIBLE);
			holder.callButton.setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.badgeView).setVisibility(View.GONE);
			
			if (worker.hasValue("2")) {
				holder.callButton.setVisibility(View.GONE);
			} else {
				holder.callButton.setVisibility(View.VISIBLE);
				
				// A fresh listener is set on each bind so a recycled row carries its current
				// worker and position, not those of an earlier row.
				holder.callButton.setOnClickListener(new ServiceClickListener(this, worker, position));
			}
		}
		
		holder.nameView.setText(worker.getString("workername"));
		holder.timeView.setText(new StringBuilder(context.getString(R.string.phone))
				.append(worker.getString("serucalltime")).toString());
		
		ImageView photoView = holder.photoView;
		// The tag records which photo key this view last showed.
		photoView.setTag(worker.getString("workerphoto"));
		photoView.setImageDrawable(photoLoader.loadPicture(worker.getString("workerphoto")));
		
		return convertView;
	}
	
}
