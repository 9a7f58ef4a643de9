package com.callevia.edu.net;

import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.callevia.edu.mail.ParamMap;
import com.callevia.edu.service.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ReviewLoaderTask implements Runnable {

	final WorkerDetailDialog dialog;
	
	private final ListView reviewList;
	
	ReviewLoaderTask(WorkerDetailDialog dialog, ListView reviewList) {
		this.dialog = dialog;
		this.reviewList = reviewList;
	}
	
	@Override
	public void run() {
		ArrayList evas = null;
		// Any failure while fetching leaves evas null, which is handled the same as an empty
		// result.
		try {
			evas = ApiClient.getInstance()
					.getWorkerEvaluations(dialog.workerData.getString("workernum"));
		} catch (Exception e) { // ignore exception.
		}

		final List reviews = new ArrayList();
		final int[] ratingCounts = new int[3];// 0:好评 1:中评 2:差评

		if (evas != null && evas.size() != 0) {
			for (int i = 0; i < evas.size(); i++) {
				final ParamMap evaluation = new ParamMap((HashMap) evas.get(i));
				final StringBuffer buffer = new StringBuffer();
				final int rating = evaluation.getInt("serevacode");

				buffer.append(evaluation.getString("seruphone"));
				buffer.append("    ");
				
				// Code 0 is positive, 1 is neutral, and every other value counts as negative.
				if (rating == 0) {
					buffer.append("好评");
					ratingCounts[0]++;
				} else if (rating == 1) {
					buffer.append("中评");
					ratingCounts[1]++;
				} else {
					buffer.append("差评");
					ratingCounts[2]++;
				}
				buffer.append("\n");
				buffer.append(evaluation.getString("serevacontent"));

				reviews.add(buffer.toString());
			}
		}

		 // View changes must happen on the UI thread, so the results are posted to the main looper
		 // (a post to the list itself is lost when it meets the list's attach to the window).
		 new Handler(Looper.getMainLooper()).post(new ReviewUpdateTask(this, reviews, ratingCounts,
		 reviewList));
	}
	
}
