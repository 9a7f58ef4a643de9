/*
 * Runs on the main looper after ReviewLoaderTask has built review strings and rating counts. When
 * there are reviews it shows the counts in level_num and puts the strings into the list through an
 * ArrayAdapter; either way it then hides the progress indicator and sets a swipe touch listener.
 */
package com.callevia.edu.net;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callevia.edu.R;
import com.callevia.edu.SwipeTouchListener;

import java.util.List;

final class ReviewUpdateTask implements Runnable {

	private final List reviews;
	
	private final int[] ratingCounts;
	
	private final ListView list;
	
	private ReviewLoaderTask task;
	
	ReviewUpdateTask(ReviewLoaderTask task, final List reviews,final int[] ratings,final ListView list) {
		this.task = task;
		this.reviews = reviews;
		this.ratingCounts = ratings;
		this.list = list;
	}
	@Override
	public void run() {
		// An empty result leaves level_num and the list's adapter unchanged.
		if (reviews.size() != 0) {
			TextView ratingView = (TextView) task.dialog
					.findViewById(R.id.level_num);
			StringBuilder ratingBuilder = new StringBuilder();
			// Counts {3, 1, 0} produce "3好评/1中评/0差评".
			ratingBuilder.append(ratingCounts[0]).append("好评/");
			ratingBuilder.append(ratingCounts[1]).append("中评/");
			ratingBuilder.append(ratingCounts[2]).append("差评");
			ratingView.setText(ratingBuilder.toString());

			ArrayAdapter adapter = new ArrayAdapter(task.dialog.context,
					R.layout.comment_row, reviews);
			list.setAdapter(adapter);
		}

		// Done outside the check so the spinner also stops when no reviews came back.
		task.dialog.findViewById(R.id.comment_progress)
				.setVisibility(View.GONE);
		list.setOnTouchListener(new SwipeTouchListener());
	}
	
}
