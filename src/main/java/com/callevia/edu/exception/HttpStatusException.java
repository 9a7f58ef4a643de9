package com.callevia.edu.exception;

public final class HttpStatusException extends ServiceException {

	public HttpStatusException() {
	}

	public HttpStatusException(byte ignored) {
	}

}
