package com.ralvirio.android.net;

import com.example.newniceclient.http.HttpOperate;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URI;

/**
 * Sends a full request URL through the client HttpOperate keeps; the handler answers on the
 * thread that created it.
 */
public class HttpClient {

	public void request(String url, AsyncHttpResponseHandler handler) {
		// Text in the query (e.g. Chinese feedback) goes out as UTF-8 percent escapes.
		HttpOperate.getClient().get(URI.create(url.replace(" ", "%20")).toASCIIString(), handler);
	}

	public void get(String url, AsyncHttpResponseHandler handler) {
		request(url, handler);
	}
}
