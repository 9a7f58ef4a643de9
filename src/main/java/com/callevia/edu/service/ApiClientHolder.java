/*
 * Creates the single ApiClient on class initialization for getInstance.
 */
package com.callevia.edu.service;

final class ApiClientHolder {
	static ApiClient instance = new ApiClient();
}
