/*
 * Sends one form-encoded POST per server action and parses the reply body as a JSON object. The
 * URL is AppConfig.serverRoot plus "/json/", the action name and ".action", so "AAF" becomes
 * root/json/AAF.action. Every failure path, from the refused precondition to a bad status or body,
 * surfaces as an unchecked RuntimeException, so callers need no throws clauses.
 */
package com.callevia.edu.service;

import com.callevia.edu.exception.HttpStatusException;
import com.callevia.edu.exception.NotLoggedInException;
import com.callevia.edu.net.WorkerDetailHolder;
import com.callevia.edu.util.AppConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class JsonRequester {
	private static UrlEncodedFormEntity toFormEntity(String... pairs) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String pair : pairs) {
			// Splitting at the first "=" keeps any later ones in the value, so "remark=a=b" gives
			// remark and "a=b"; a pair without "=" throws on kv[1].
			String[] kv = pair.split("=", 2);
			params.add(new BasicNameValuePair(kv[0], kv[1]));
		}
		try {
			return new UrlEncodedFormEntity(params, "utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException();
		}
	}

	/**
	 * 发送Post请求
	 * 
	 * @param action
	 * @param pairs
	 */
	public final JSONObject request(String action, String... pairs) {
		// Requests are refused unless AppConfig.debugEnabled is true, with NotLoggedInException as
		// the cause.
		if (!AppConfig.debugEnabled)
			throw new RuntimeException(new NotLoggedInException());
		StringBuilder builder = new StringBuilder(50);
		builder.append(AppConfig.serverRoot).append("/json/").append(action)
				.append(".action");
		String urlToBeCalled = builder.toString();
		HttpPost post = new HttpPost(urlToBeCalled);
		post.setParams(HttpClientProvider.getParams());
		post.setEntity(toFormEntity(pairs));
		HttpResponse response = null;
		try {
			response = HttpClientProvider.getClient().execute(post);
		} catch (IOException e1) {
			e1.printStackTrace();
			// WorkerDetailHolder.checkNetwork runs on every I/O failure before the exception is
			// rethrown.
			WorkerDetailHolder.checkNetwork();
			throw new RuntimeException(e1);
		}
		// Http请求成功
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String jsonStr = EntityUtils.toString(response.getEntity());
				return new JSONObject(jsonStr);
			} catch (Exception e) {
				throw new RuntimeException();
			}
		}
		// Any status other than 200 ends here, wrapping HttpStatusException; a 200 reply whose
		// body is not valid JSON fails above, without a cause.
		throw new RuntimeException(new HttpStatusException());
	}
}
