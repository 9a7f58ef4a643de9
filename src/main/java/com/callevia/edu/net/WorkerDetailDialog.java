/*
 * Shows one worker's details from a HashMap wrapped in ParamMap. onCreate fills a
 * WorkerDetailHolder built over the window's decor view, sets the recommend badge from "wtuijian",
 * loads the photo through PictureDbHelper and wires the phone control to CallClickListener.
 * Reviews load on the thread pool through ReviewLoaderTask, which reads workerData and later posts
 * ReviewUpdateTask to fill comment_list. CallClickListener, ReviewLoaderTask and ReviewUpdateTask
 * read this dialog's workerData, context and views, so these must stay set while the dialog is
 * shown.
 */
package com.callevia.edu.net;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callevia.edu.BaseDialog;
import com.callevia.edu.R;
import com.callevia.edu.mail.ParamMap;
import com.callevia.edu.util.PictureDbHelper;
import com.callevia.edu.util.ThreadPoolManager;

import java.util.HashMap;

/**
 * 用户查看小时工详细信息.
 * 
 */
public final class WorkerDetailDialog extends BaseDialog{

	ParamMap workerData;
	
	public WorkerDetailDialog(Context context, HashMap worker) {
		super(context);
		this.workerData = new ParamMap(worker);
	}

	@Override
	protected View createContentView() {
		return inflater.inflate(R.layout.worker_detail_row, null);
	}

	@Override
	protected void setupViews() {
	}

	@Override
	protected void close() {
		// Closing cancels the dialog rather than dismissing it, so any cancel listener also runs.
		cancel();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("小时工详细信息");
		hideRightButton();
		
		// The holder searches the whole window, so its ids may sit anywhere in the dialog layout.
		WorkerDetailHolder holder = new WorkerDetailHolder(getWindow().getDecorView());
		holder.nameView.setText(workerData.getString("workername"));
		holder.ageView.setText(workerData.getString("workerage"));
		holder.idNoView.setText(workerData.getString("workeridno"));
		holder.experienceView.setText(workerData.getString("workerexper"));
		holder.educationView.setText(workerData.getString("workeredu"));
		holder.placeView.setText(workerData.getString("workerplace"));
		holder.distanceView.setText(" (" + workerData.getString("distance") + ")");
		
		// Only code 1 shows the badge; any other value, including 0, hides it with GONE.
		int recommendCode = workerData.getInt("wtuijian");
		if (recommendCode == 1) {
			holder.recommendBadge.setVisibility(View.VISIBLE);
		} else {
			holder.recommendBadge.setVisibility(View.GONE);
		}
		
		PictureDbHelper photoLoader = new PictureDbHelper(context);
		holder.photoView.setImageDrawable(photoLoader.loadPicture(workerData.getString("workerphoto")));
		
		TextView workTextView = (TextView) container.findViewById(R.id.worktime_info);
		TextView contentTextView = (TextView) container.findViewById(R.id.worker_info);
		contentTextView.setText(workerData.getString("wsercontent"));
		workTextView.setText(workerData.getString("wperstr"));
		
		final String joinInfo = workerData.getString("wjiedannumber");
		TextView joinedNumView = (TextView) findViewById(R.id.join_info);
		// Strips the prefix, so "接单:12(次)" shows as "12(次)".
		joinedNumView.setText(joinInfo.replace("接单:", ""));
		
		findViewById(R.id.worker_phone).setOnClickListener(new CallClickListener(this));
		
		ListView reviewList = (ListView) findViewById(R.id.comment_list);
		reviewList.setItemsCanFocus(false);
		// A worker with no orders, "接单:0(次)", has no reviews to load.
		if(workerData.getString("wjiedannumber").charAt(3)=='0'){
			findViewById(R.id.comment_progress).setVisibility(View.GONE);
		}
		else{
			// ReviewUpdateTask hides comment_progress once loading ends, so the spinner stays up
			// until then.
			ThreadPoolManager.execute(new ReviewLoaderTask(this,reviewList));

		}
	}
	
}
