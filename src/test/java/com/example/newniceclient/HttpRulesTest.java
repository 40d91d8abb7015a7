/*
 * Checks HttpOperate's listener callback and the request URLs it sends. Reply records when and on
 * which thread the callback arrives. Each test sets returned right after the request call returns,
 * so a callback that ran inside that call sees it still false and marks insideCall. A success must
 * bring status 200, the body and 访问成功. A failure must bring its status, an empty body and other
 * error text. The signing test puts a request interceptor on the app's shared Apache client to
 * capture URIs, and removes it in finally.
 */
package com.example.newniceclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.Util;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.AbstractHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** HttpOperate against the shop stand-in: the callback contract and the URL it builds. */
public class HttpRulesTest extends ShopTestBase {

	/** What one callback delivered, and how. */
	static class Reply implements HttpOperate.OnHttpListener {
		/**
		 * Volatile because the callback and the polling wait can run on different threads;
		 * returned is written by the test, the other three by the callback.
		 */
		volatile boolean returned, done, insideCall, onMain;
		int code = -1;
		String result, erro;

		@Override
		public void getDataFromHttp(int code, String result, String erro) {
			// returned is still false only while the request call has not yet come back, so true
			// here means the callback ran synchronously inside that call.
			insideCall = !returned;
			onMain = Thread.currentThread() == Looper.getMainLooper().getThread();
			this.code = code;
			this.result = result;
			this.erro = erro;
			// done is written last, and it is volatile, so once await sees it the code, result and
			// erro written before it are visible too.
			done = true;
		}

		/**
		 * Fails the test when waitFor reports that no callback came; returns this so a call can be
		 * chained.
		 */
		Reply await() {
			assertTrue("no callback", waitFor(() -> done));
			return this;
		}
	}

	@Test
	public void successComesLaterOnTheMainThread() throws Exception {
		Reply r = new Reply();
		new HttpOperate().getTitle("2", r);
		// Set only after getTitle returns, which is the moment the callback compares against.
		r.returned = true;
		r.await();
		assertTrue("callback ran inside the call", !r.insideCall);
		assertTrue("callback off the main thread", r.onMain);
		assertEquals(200, r.code);
		assertEquals("访问成功", r.erro);
		// The body is a JSON object whose data array holds the titles, five of them with 首页 first.
		JSONArray titles = new JSONObject(r.result).getJSONArray("data");
		assertEquals(5, titles.length());
		assertEquals("首页", titles.getJSONObject(0).getString("title"));
	}

	@Test
	public void failureGivesStatusEmptyBodyAndText() {
		// the stand-in answers 404 (with an error body) for a mod/ac it does not know
		Reply r = new Reply();
		new HttpOperate().getDataForPointsMall("http://user.shop.example/app/?mod=gift&ac=nothing&", 1, "2", r);
		r.returned = true;
		r.await();
		assertTrue(r.onMain && !r.insideCall);
		assertEquals(404, r.code);
		assertEquals("", r.result);
		assertNotNull(r.erro);
		assertTrue(r.erro.length() > 0);
		assertNotEquals("访问成功", r.erro);
	}

	@Test
	public void paramsSortedEncodedAndSigned() throws Exception {
		// the server does not echo the URL, so it is read where the app's one client sends it
		List<String> sent = new CopyOnWriteArrayList<String>();
		// Captures the request-line URI, path plus query string, of every request the shared
		// client sends.
		HttpRequestInterceptor spy = (request, context) -> sent.add(request.getRequestLine().getUri());
		// The cast is needed because adding and removing interceptors are methods of
		// AbstractHttpClient.
		AbstractHttpClient client = (AbstractHttpClient) HttpOperate.getClient().getHttpClient();
		client.addRequestInterceptor(spy);
		String text = "好用 a&b=c";
		// nanoTime makes the device id unique, so this id's feedback list holds only the entry
		// this test posts, at index 0.
		String device = "dev-" + System.nanoTime();
		try {
			Reply sent1 = new Reply();
			new HttpOperate().getFeedback(device, "", "2", text, sent1);
			sent1.await();
			Reply r = new Reply();
			new HttpOperate().getFeedbackList(device, "2", r);
			r.await();
			assertEquals(200, r.code);
			// the text arrives whole: '&', '=' and ' ' are encoded, not taken as separators
			assertEquals(text, new JSONObject(r.result).getJSONArray("data").getJSONObject(0).getString("content"));
		} finally {
			// Removal goes by the lambda's class; running it in finally means a failed assertion
			// leaves no spy on the client other tests share.
			client.removeRequestInterceptorByClass(spy.getClass());
		}
		// Expected query: names in alphabetical order (contact, conten, id, os, v), with the empty
		// contact kept as "contact=" and values URL-encoded as UTF-8. hash is Util.customMD5 of
		// exactly that string and is appended last.
		String p = "contact=&conten=" + URLEncoder.encode(text, "UTF-8") + "&id=" + device + "&os=android&v=2";
		assertTrue(sent.toString(), sent.contains("/app/?mod=sys&ac=dofeed&" + p + "&hash=" + Util.customMD5(p)));
		// The feed list sends the device as imei rather than id, still sorted and hashed the same
		// way.
		p = "imei=" + device + "&os=android&v=2";
		assertTrue(sent.toString(), sent.contains("/app/?mod=sys&ac=feedlist&" + p + "&hash=" + Util.customMD5(p)));
	}
}
