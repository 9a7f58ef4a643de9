/*
 * Caches the views of a worker detail layout, found by id under one root, so WorkerSortAdapter
 * rows and WorkerDetailDialog each look them up once. It also carries checkNetwork, a static
 * reachability test that runs one system ping and reports whether it succeeded.
 */
package com.callevia.edu.net;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevia.edu.R;

public class WorkerDetailHolder {

	TextView nameView;

	ImageView photoView;

	ImageView recommendBadge;

	TextView ageView;

	TextView idNoView;

	TextView experienceView;

	TextView educationView;

	TextView placeView;

	TextView distanceView;

	Button callButton;

	public WorkerDetailHolder(final View view) {
		nameView = (TextView) view.findViewById(R.id.nameView);
		ageView = (TextView) view.findViewById(R.id.ageView);
		idNoView = (TextView) view.findViewById(R.id.idNoView);
		experienceView = (TextView) view.findViewById(R.id.experienceView);
		educationView = (TextView) view.findViewById(R.id.educationView);
		placeView = (TextView) view.findViewById(R.id.placeView);
		distanceView = (TextView) view.findViewById(R.id.distanceView);
		photoView = (ImageView) view.findViewById(R.id.workerPhotoView);
		recommendBadge = (ImageView) view.findViewById(R.id.recommendBadge);
		// Bound to orderButton; WorkerSortAdapter writes the order count into it.
		callButton = (Button) view.findViewById(R.id.orderButton);
	}

	/**
	 * Returns true only when ping exits with status 0; any exception or other status gives false.
	 */
	public static boolean checkNetwork() {
		String ip = "www.baidu.com";
		Runtime runtime = Runtime.getRuntime();
		Process process = null;
		try {
			// Sends one packet with a one-second reply timeout; waitFor blocks the calling thread
			// until ping exits.
			process = runtime.exec("ping -c 1 -i 0.2 -W 1 " + ip);
			int value = process.waitFor();
			if (value == 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			process.destroy();
		}
		return false;
	}
}
