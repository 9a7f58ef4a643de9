/*
 * Lazily builds one shared Apache HttpClient and its parameter set, each created on first use
 * under the class lock so that concurrent callers get the same instances. getClient builds its
 * parameters through getParams, so the client and any other caller of getParams share the same
 * timeouts. The pooling connection manager lets concurrent requests share a pool of up to 100
 * connections instead of each opening its own.
 */
package com.callevia.edu.service;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * JsonRequester的Http客户端，带连接和读取超时；线程池中的请求共用一个连接池
 */
final class HttpClientProvider {
	private static HttpParams params;
	private static HttpClient client;

	static synchronized HttpParams getParams() {
		if (params == null) {
			params = new BasicHttpParams();
			// 10 seconds to connect, then 20 seconds of read silence before the socket times out.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 20000);
		}
		return params;
	}

	static synchronized HttpClient getClient() {
		if (client == null) {
			// as many connections as ThreadPoolManager has threads
			PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
			manager.setMaxTotal(100);
			manager.setDefaultMaxPerRoute(100);
			client = new DefaultHttpClient(manager, getParams());
		}
		return client;
	}
}
