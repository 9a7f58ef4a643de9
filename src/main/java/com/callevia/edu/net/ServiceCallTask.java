/*
 * A Runnable that passes the user id, user phone and worker id to ApiClient.chooseWorker on
 * whatever thread runs it; CallClickListener queues it on the thread pool.
 */
package com.callevia.edu.net;

import com.callevia.edu.service.ApiClient;

final class ServiceCallTask implements Runnable {

	private final String userId;
	
	private final String phone;
	
	private final String workerId;
	
	ServiceCallTask(CallClickListener listener, String userId, String phone, String workerId) {
		this.userId = userId;
		this.phone = phone;
		this.workerId = workerId;
	}
	
	@Override
	public void run() {
		ApiClient.getInstance().chooseWorker(userId, phone, workerId);
	}
	
}
