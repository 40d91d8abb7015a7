/*
 * Splash screen that checks connectivity, loads server settings and then hands off to
 * FirstGuideAty. onStart shows a dialog when offline, offering settings or exit, and shows a
 * one-time toast naming the connection type when online. onResume sends the settings request only
 * when the network is available; both the success and failure callbacks schedule a jump one second
 * later. When offline, only the dialog's settings button schedules that jump. A receiver
 * registered in onResume shows pushed custom messages as toasts and is unregistered in onDestroy.
 */
package com.ralvirio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;

import com.baidu.frontia.Frontia;
import com.ralvirio.android.R;
import com.ralvirio.android.data.AppConfig;
import com.ralvirio.android.net.HttpClient;
import com.ralvirio.android.util.AppHelper2;
import com.example.newniceclient.util.JSonUtil;
import com.example.newniceclient.util.SharedPrefeUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class FirstAty extends InstrumentedActivity {

	private ImageView splashImage;
	private TextView netOkText, netCancelText;
	/**
	 * onStart runs on every return to this screen; the flag limits the connection toast to once
	 * per instance.
	 */
	private boolean netToastShown = false;
	private com.baidu.frontia.api.FrontiaStatistics pageTracker;
	private NetworkChangeReceiver networkReceiver;
	SharedPreferences prefs;
	/**
	 * Static and true only between onResume and onPause, so other classes can tell whether this
	 * screen is showing.
	 */
	public static boolean isForeground = false;

	/*
	 * 加载logo
	 */
	private void loadLogo() {
		HttpClient httpClient = new HttpClient();

		// 参数
		StringBuilder sb = new StringBuilder();
		// Signed body is "os=android&v=<versionName>"; its hash is appended as "&hash=…".
		sb.append("os=android").append("&v=")
				.append(AppHelper2.getInstance().getVersionName(this));
		String mbody = sb.toString();
		sb = new StringBuilder();
		sb.append("&hash=").append(AppHelper2.getInstance().getHash(mbody));
		String hash = sb.toString();
		sb = new StringBuilder();
		sb.append("http://www.shop.example/app/?").append("mod=sys&ac=seting&")
				.append(mbody).append(hash);
		String url = sb.toString();
		Log.v("this", "logo下载地址" + url);
		httpClient.request(url, new LogoResponseCallback(
				this));

	}

	/*
	 * 延迟工作
	 */
	final void delayedJump() {

		// The Handler binds to the calling thread's Looper and runs DelayedJumpTask after 1000 ms;
		// each call posts its own jump.
		new Handler().postDelayed(new DelayedJumpTask(this), 1000);
	}

	/*
	 * 注册消息广播接收器
	 */
	public void registerNetworkReceiver() {
		networkReceiver = new NetworkChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		// This push message action is the only one filtered; connectivity changes are not
		// delivered to this receiver.
		filter.addAction("com.jiukw.android.MESSAGE_RECEIVED_ACTION");
		registerReceiver(networkReceiver, filter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_start_first);
		splashImage = (ImageView) this.findViewById(R.id.img_start_first);
		splashImage.setBackgroundResource(R.drawable.jiukuaiwu_start);
		prefs = getSharedPreferences("AppData", Activity.MODE_PRIVATE);
		// Loads the no-picture setting into the static AppConfig at launch, before later screens
		// read it.
		AppConfig.noPic = prefs.getBoolean("noPic", false);
		pageTracker = Frontia.getStatistics();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onResume.
		unregisterReceiver(networkReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
		pageTracker.pageviewEnd(FirstAty.this, "欢迎界面");
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		// With no network, no request is made, so neither callback schedules the jump.
		if (AppHelper2.getInstance().isNetworkAvailable(this)) {
			loadLogo();
		}
		Animation alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_one);
		splashImage.startAnimation(alpha);
		// The null check stops repeated onResume calls from registering a second receiver.
		if (networkReceiver == null) {
			registerNetworkReceiver();
		}
		pageTracker.pageviewStart(FirstAty.this, "欢迎界面");
	}

	@Override
	public void onStart() {
		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
		// No active network, or one that is not connected, counts as offline and shows the dialog.
		if (mNetworkInfo == null || !mNetworkInfo.isConnected()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			AlertDialog dialog = builder.create();
			Window dialogWindow = dialog.getWindow();
			// An AlertDialog builds its own content when shown, so the custom layout is set on its
			// window after show() for it to take effect.
			dialog.show();
			dialogWindow.setContentView(R.layout.layout_dialog_net);
			netOkText = (TextView) dialogWindow.findViewById(R.id.tv_ok_net);
			netCancelText = (TextView) dialogWindow
					.findViewById(R.id.tv_cancel_net);
			netOkText.setText("去设置");
			netCancelText.setText("退出");

			netOkText.setOnClickListener(new SettingsClickListener(this, dialog));
			netCancelText.setOnClickListener(new ExitClickListener(this));

		} else {
			if (!netToastShown) {
				// Only WIFI and MOBILE get a toast, but the flag is set for any connected type.
				if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					Toast.makeText(this, "已通过WIFI连接网络！",
							Toast.LENGTH_SHORT).show();
				} else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					Toast.makeText(this, "已通过手机网络连接！",
							Toast.LENGTH_SHORT).show();
				}
				netToastShown = true;
			}
		}

		super.onStart();
	}

	/**
	 * 设置（含logo）存好后跳转；请求失败也跳转
	 */
	static class LogoResponseCallback extends TextHttpResponseHandler {
		private final FirstAty aty;

		LogoResponseCallback(FirstAty aty) {
			this.aty = aty;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String body) {
			new JSonUtil().resolveSystemSetting(aty, body);
			// JSonUtil stores the parsed settings, then the "logo" entry is read back from that
			// store into AppConfig.avatarUrl.
			AppConfig.avatarUrl = new SharedPrefeUtil().getSystemSetting(aty, "logo");
			aty.delayedJump();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
			// Failure still moves on, so the splash does not wait on the server.
			aty.delayedJump();
		}
	}

	/**
	 * 进入引导判断页
	 */
	static class DelayedJumpTask implements Runnable {
		private final FirstAty aty;

		DelayedJumpTask(FirstAty aty) {
			this.aty = aty;
		}

		@Override
		public void run() {
			aty.startActivity(new Intent(aty, FirstGuideAty.class));
			// Finishing keeps the back button from returning to the splash.
			aty.finish();
		}
	}

	/**
	 * 推送的自定义消息
	 */
	static class NetworkChangeReceiver extends BroadcastReceiver {
		private final FirstAty aty;

		NetworkChangeReceiver(FirstAty aty) {
			this.aty = aty;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows the pushed "message" extra as a long toast.
			if ("com.jiukw.android.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
				Toast.makeText(aty, intent.getStringExtra("message"),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 去设置网络，然后继续
	 */
	static class SettingsClickListener implements View.OnClickListener {
		private final FirstAty aty;
		private final AlertDialog dialog;

		SettingsClickListener(FirstAty aty, AlertDialog dialog) {
			this.aty = aty;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Opens system settings, closes the dialog and schedules the jump; the jump fires
			// after one second whether or not the network was fixed.
			aty.startActivity(new Intent(Settings.ACTION_SETTINGS));
			dialog.cancel();
			aty.delayedJump();
		}
	}

	/**
	 * 退出
	 */
	static class ExitClickListener implements View.OnClickListener {
		private final FirstAty aty;

		ExitClickListener(FirstAty aty) {
			this.aty = aty;
		}

		@Override
		public void onClick(View v) {
			// Exit closes only this activity.
			aty.finish();
		}
	}
}
