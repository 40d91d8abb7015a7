package com.example.newniceclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.newniceclient.http.HttpOperate;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;

/** Starts the shop stand-in once and drives screens as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	protected static ShopServer server;

	@BeforeClass
	public static void startServer() {
		server = ShopServer.start();
	}

	/** Runs the main looper, letting the HTTP threads answer, until the condition holds (10 s at most). */
	protected static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Runs the steps while every reply is a page that is no JSON (a gateway's). */
	protected static void behindGateway(Runnable steps) {
		AbstractHttpClient client = (AbstractHttpClient) HttpOperate.getClient().getHttpClient();
		HttpResponseInterceptor page = (response, c) -> {
			EntityUtils.toString(response.getEntity());
			response.setEntity(new StringEntity("<html>请稍候</html>", "UTF-8"));
		};
		client.addResponseInterceptor(page);
		try {
			steps.run();
		} finally {
			client.removeResponseInterceptorByClass(page.getClass());
		}
	}

	/** Lets the given time pass on the main looper's clock (delayed posts run). */
	protected static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static <T extends Activity> T open(Class<T> screen, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen that the given one started last, with the Intent it was started with. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		try {
			Class<T> screen = (Class<T>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(screen, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The text of a TextView on the screen. */
	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types into an EditText and lets the screen react. */
	protected static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
		waitFor(() -> true);
	}

	/** String extras from key, value pairs. */
	protected static Bundle extras(String... kv) {
		Bundle b = new Bundle();
		for (int i = 0; i < kv.length; i += 2) {
			b.putString(kv[i], kv[i + 1]);
		}
		return b;
	}

	/** A phone number no other test has used. */
	protected static String newPhone(String prefix) {
		String n = String.valueOf(System.nanoTime());
		return prefix + n.substring(n.length() - 8);
	}

	/** One request through HttpOperate, its reply body as JSON. */
	protected static JSONObject ask(Consumer<HttpOperate.OnHttpListener> request) throws Exception {
		HttpRulesTest.Reply r = new HttpRulesTest.Reply();
		request.accept(r);
		return new JSONObject(r.await().result);
	}

	/** Live threads running code of the given classes (their countdown and carousel loops). */
	protected static Set<Thread> loops(Class<?>... classes) {
		Set<Thread> r = new HashSet<Thread>();
		Thread.getAllStackTraces().forEach((t, frames) -> {
			for (StackTraceElement f : frames) {
				for (Class<?> s : classes) {
					if (f.getClassName().startsWith(s.getName() + "$")) {
						r.add(t);
					}
				}
			}
		});
		return r;
	}

	/** The texts a user sees in the view tree, one per line. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
