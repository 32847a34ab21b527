/*
 * Wraps one shared AsyncHttpClient. Both get and post pass the URL through prepare, which points
 * the client at the proxy named by the system properties and adds a missing root path. The URL
 * then goes to the client with the caller's parameters and handler.
 */
package com.service;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The app's one HTTP client. When the standard http.proxyHost and http.proxyPort settings are
 * given, every request goes through that proxy.
 */
public class AsyncHTTPRest {
	/**
	 * Shared by every request, so a proxy set by prepare stays on the client for later calls.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(prepare(url), params, responseHandler);
	}

	/** Sends the parameters as a form in the request body, so that they stay out of the URL. */
	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(prepare(url), params, responseHandler);
	}

	private static String prepare(String url) {
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null && proxyHost.length() > 0) {
			// The port falls back to 80 when only the host is given.
			client.setProxy(proxyHost,
					Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
		// "http://host" and "http://host/" name the same resource; a request through a proxy
		// carries the whole URL, so the empty path is sent as "/".
		if (url.indexOf('/', url.indexOf("://") + 3) < 0) {
			url += "/";
		}
		return url;
	}
}
