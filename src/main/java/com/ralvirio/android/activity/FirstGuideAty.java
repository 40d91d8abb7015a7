/*
 * Routes the app's first screen without showing a layout of its own. It reads the "isFirst" flag
 * from the "welcome" preferences, starts GuideActivity when the flag is true and MainAty
 * otherwise, and finishes itself in both cases. Nothing here writes the flag.
 */
package com.ralvirio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.baidu.frontia.Frontia;
import com.example.newniceclient.activity.GuideActivity;

public class FirstGuideAty extends Activity {

	private boolean isFirstLaunch;
	private com.baidu.frontia.api.FrontiaStatistics pageTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SharedPreferences prefs = this.getSharedPreferences("welcome",
				Activity.MODE_PRIVATE);
		// Default true, so a fresh install with no stored flag goes to the guide.
		isFirstLaunch = prefs.getBoolean("isFirst", true);
		pageTracker = Frontia.getStatistics();

		Intent intent = new Intent();
		// Both branches finish this activity, so back never returns to it.
		if (isFirstLaunch) {
			intent.setClass(this, GuideActivity.class);
			startActivity(intent);
			this.finish();
		} else {
			intent.setClass(this, MainAty.class);
			startActivity(intent);
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Still recorded, since finishing right after start still passes through onResume and
		// onPause.
		pageTracker.pageviewEnd(FirstGuideAty.this, "引导界面");
	}

	@Override
	protected void onResume() {
		super.onResume();
		pageTracker.pageviewStart(FirstGuideAty.this, "引导界面");
	}

}
