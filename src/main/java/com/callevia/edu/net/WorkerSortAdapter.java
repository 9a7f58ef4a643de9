/*
 * Shows a sortable list of worker HashMaps in worker_detail rows and reorders that list in place
 * by one of five orders named in the worker_sort string array. sortBy matches the given label
 * against entries 0 to 4 and hands Collections.sort the distance, experience, education,
 * order-count or age comparator. getView binds each row through a WorkerDetailHolder kept in the
 * view's tag, reusing recycled rows.
 */
package com.callevia.edu.net;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.callevia.edu.R;
import com.callevia.edu.mail.ParamMap;
import com.callevia.edu.util.PictureDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 列表排序
 */
public final class WorkerSortAdapter extends BaseAdapter {

	private PictureDbHelper photoLoader;
	
	private ArrayList workers;
	
	private String[] sortLabels;
	
	private Context context;
	
	public WorkerSortAdapter(ArrayList workers, Context context) {
		this.workers  = workers;
		this.context = context;
		
		// The array must have at least five entries, since sortBy reads indexes 0 to 4.
		sortLabels = context.getResources().getStringArray(R.array.worker_sort);
		photoLoader = new PictureDbHelper(context);
	}

	/**
	 * Sorts the held list itself, so any other holder of that list sees the new order. A label
	 * matching no entry leaves the order unchanged, and Collections.sort is stable, so ties keep
	 * their earlier order.
	 */
	public void sortBy(String sortLabel) {
		if (sortLabels[0].equals(sortLabel) ) {
			Collections.sort(workers, new DistanceComparator(this));
		} else if (sortLabels[1].equals(sortLabel)) {
			Collections.sort(workers, new ExperienceComparator(this));
		} else if (sortLabels[2].equals(sortLabel)) {
			Collections.sort(workers, new EducationComparator(this));
		} else if (sortLabels[3].equals(sortLabel)) {
			Collections.sort(workers, new OrderCountComparator(this));
		} else if (sortLabels[4].equals(sortLabel)) {
			Collections.sort(workers, new AgeComparator(this));
		}
	}
	
	/**
	 * Replaces the list that getView shows and later sortBy calls reorder.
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
			convertView = View.inflate(context, R.layout.worker_detail, null);
			convertView.setTag(new WorkerDetailHolder(convertView));
		}
		
		WorkerDetailHolder holder = (WorkerDetailHolder) convertView.getTag();		
		holder.nameView.setText(worker.getString("workername"));
		// The button text shows the raw order text, such as "接单:12(次)".
		holder.callButton.setText(worker.getString("wjiedannumber"));/*显示出订单的信息*/
		
		if (worker.getInt("wtuijian") == 1) {
			holder.recommendBadge.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the badge's space in the row, so names line up whether or not a
			// worker is recommended.
			holder.recommendBadge.setVisibility(View.INVISIBLE);
		}
		
		holder.ageView.setText(worker.getString("workerage"));
		holder.idNoView.setText(worker.getString("workeridno"));
		holder.experienceView.setText(worker.getString("workerexper"));
		holder.educationView.setText(worker.getString("workeredu"));
		holder.placeView.setText(worker.getString("workerplace"));
		holder.distanceView.setText(worker.getString("distance"));
		
		ImageView photoView = holder.photoView;
		photoView.setTag(worker.getString("workerphoto"));	
		// The photo comes from the shared PictureDbHelper made once in the constructor.
		photoView.setImageDrawable(photoLoader.loadPicture(worker.getString("workerphoto")));
		
		return convertView;
	}
	
}
