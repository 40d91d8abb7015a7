/*
 * Splash screen. If a uid is stored it requests sign-in info, and after two seconds it checks
 * connectivity. When connected, it opens MainActivity or the guide depending on the "isNotFirst"
 * preference and then finishes itself. With no network it shows a dialog that either opens system
 * settings and continues anyway, or ends the process.
 */
package com.example.newniceclient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.tools.app.ActivityUtil;
import cn.tools.app.AppManager;

import com.ralvirio.android.R;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.bean.SignIn;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends BaseFragmentActivity {
	/**
	 * Makes the connection toast appear once. Since isNetworkConnected returns this flag, it
	 * reports true only after a connected check has run.
	 */
	private boolean isShow = false;
	private TextView tv_cancel_net, tv_ok_net;
	public static boolean isForeground = false; // 设置活动标识
	private SignIn in;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_first);
		getData();
		Handler handler = new Handler();
		// The check runs on the handler of the thread that built this screen, 2000 ms after the
		// layout is set. If it is not connected, goToNext is left to the dialog buttons.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isNetworkConnected()) {
					goToNext();
				}
			}
		}, 2000);
	}

	private void goToNext() {
		SharedPreferences pref = getSharedPreferences("StartStatus", MODE_PRIVATE);
		// Defaults to false, so a fresh install goes to GuideActivity.
		boolean isNotFirst = pref.getBoolean("isNotFirst", false);
		if (isNotFirst) {
			ActivityUtil.next(getActivity(), MainActivity.class);
		} else {
			ActivityUtil.next(getActivity(), GuideActivity.class);
		}
		AppManager.getAppManager().finishActivity(getActivity());
	}

	/**
	 * 检测网络
	 */
	public boolean isNetworkConnected() {
		// 得到网络连接信息
		ConnectivityManager manager = (ConnectivityManager) FirstActivity.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 去进行判断网络是否连接
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Example: on the first connected call over Wi-Fi, the Wi-Fi toast shows, isShow becomes
		// true and true is returned. Later calls show nothing and still return true.
		if (info != null && info.isConnected()) {
			if (!isShow) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					Toast.makeText(this, "已通过WIFI连接网络！", Toast.LENGTH_SHORT).show();
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					Toast.makeText(this, "已通过手机网络连接！", Toast.LENGTH_SHORT).show();
				}
				isShow = true;
			}
		} else {
			final android.app.AlertDialog build = new AlertDialog.Builder(
					getActivity()).create();
			Window w = build.getWindow();
			// The dialog is shown before its window content is replaced, and the two buttons are
			// looked up in that custom layout.
			build.show();
			w.setContentView(R.layout.layout_dialog_net);
			tv_ok_net = (TextView) w.findViewById(R.id.tv_ok_net);
			tv_cancel_net = (TextView) w.findViewById(R.id.tv_cancel_net);
			tv_ok_net.setText("去设置");
			tv_cancel_net.setText("退出");
			tv_ok_net.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// API levels above 10 open the general settings screen, and older ones open
					// the wireless settings screen.
					if (android.os.Build.VERSION.SDK_INT > 10) {
						startActivity(new Intent(
								android.provider.Settings.ACTION_SETTINGS));
					} else {
						startActivity(new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					}
					build.cancel();
					// Continues to the next screen right after launching settings, without
					// checking the network again.
					goToNext();
				}
			});
			tv_cancel_net.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.exit(0);
				}
			});
		}
		return isShow;
	}

	/****
	 * 请求签到信息
	 * */
	private void getData() {
		String versionCode = String.valueOf(Util.currentVersionCode(getActivity()));
		// Users with an empty uid skip the sign-in request entirely.
		if (!"".equals(Util.getUid(getActivity()))) {
			HttpOperate mOperate=new HttpOperate();
			mOperate.getSignIn(versionCode, Util.getUid(getActivity()), "1", new HttpOperate.OnHttpListener() {
				@Override
				public void getDataFromHttp(int code, String result, String erro) {
					if (code == 200) {
						JSONObject object;
						try {
							object = new JSONObject(result);
							// The value is discarded. The call throws JSONException when
							// "errorMsg" is missing, which jumps to the catch and skips parsing.
							object.getString("errorMsg");
							Boolean err = object.getBoolean("err");
							// Only a true "err" field leads to parsing, and the parsed SignIn is
							// stored in MyApplication for other screens.
							if (err) {
								ParserJsonUtil json = new ParserJsonUtil();
								in = json.signIn(object);
								MyApplication.setIn(in);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// For a non-200 response, the error text from the request is shown to the
						// user.
						Toast.makeText(FirstActivity.this, erro, Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

}
