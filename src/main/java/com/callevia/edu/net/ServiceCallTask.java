package com.callevia.edu.net;

import com.callevia.edu.service.ApiClient;

final class ServiceCallTask implements Runnable {

	private final String token;
	
	private final String phone;
	
	private final String workerId;
	
	ServiceCallTask(CallClickListener listener, String token, String phone, String workerId) {
		this.token = token;
		this.phone = phone;
		this.workerId = workerId;
	}
	
	@Override
	public void run() {
		// Runs on a pool thread. The result of chooseWorker is not read.
		ApiClient.getInstance().chooseWorker(token, phone, workerId);
	}
	
}
