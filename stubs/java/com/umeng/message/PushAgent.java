// Stand-in for Umeng push's PushAgent: keeps the push switch and this device's token; no push service is reached.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
	static final String PREFS = "umeng_push";
	private static PushAgent instance;
	private final SharedPreferences prefs;

	private PushAgent(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context.getApplicationContext());
		}
		return instance;
	}

	/** Switches push on; the first time, this device gets its registration id. */
	public void enable() {
		SharedPreferences.Editor editor = prefs.edit().putBoolean("enabled", true);
		if (!prefs.contains("device_token")) {
			editor.putString("device_token", UUID.randomUUID().toString().replace("-", ""));
		}
		editor.commit();
	}

	public void disable() {
		prefs.edit().putBoolean("enabled", false).commit();
	}

	public boolean isEnabled() {
		return prefs.getBoolean("enabled", false);
	}
}
