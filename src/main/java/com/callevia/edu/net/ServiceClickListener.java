/*
 * Opens an EvaluateDialog for a worker row's "serviceid" when its call button is tapped, giving
 * the dialog the row position and WorkerListAdapter's context and handler.
 */
package com.callevia.edu.net;

import android.view.View;

import com.callevia.edu.EvaluateDialog;
import com.callevia.edu.mail.ParamMap;

final class ServiceClickListener implements View.OnClickListener {

	private final ParamMap worker;
	
	private final int position;

	private WorkerListAdapter adapter;
	
	ServiceClickListener(WorkerListAdapter adapter, ParamMap worker, int position) {
		this.adapter = adapter;
		this.worker = worker;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		new EvaluateDialog(adapter.context, worker.getString("serviceid"), position, adapter.handler).show();
	}
	
}
