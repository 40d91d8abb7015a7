package com.ralvirio.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.example.newniceclient.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * App helper of this package (also reached as AppUtil): version, request hash, network state,
 * night mode, web view and image set-up.
 */
public class AppHelper2 {

	private static final AppHelper2 instance = new AppHelper2();

	/** The screen in front, as set by the screens. */
	public Activity activity;

	AppHelper2() {
	}

	public static AppHelper2 getInstance() {
		return instance;
	}

	public void init(Context context) {
		// A second init (MyApplication already does it) is ignored by ImageLoader.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}

	public void attachActivity(Activity activity) {
		this.activity = activity;
	}

	public String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getVersion(Context context) {
		return getVersionName(context);
	}

	public String getHash(String params) {
		return Util.customMD5(params);
	}

	public String hash(String params) {
		return getHash(params);
	}

	public boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Night mode dims the window; day mode follows the system brightness. */
	public void setNightMode(Window window, boolean isNight) {
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.screenBrightness = isNight ? 0.1f
				: WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		window.setAttributes(lp);
	}

	public void setupWebView(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
	}
}
