/*
 * Turns each share outcome (done, error, cancel) into a short Toast; all three callbacks ignore
 * their platform, action, result map and error and only choose the message text.
 */
package com.example.newniceclient.callback;

import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.example.newniceclient.app.MyApplication;

/**
 * 一键分享的结果回调，把结果提示给用户
 */
public class OneKeyShareCallback implements PlatformActionListener {

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		showToast("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		showToast("分享失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		showToast("分享取消");
	}

	// 回调可能不在主线程，提示放到主线程
	private void showToast(final String text) {
		// The Handler is bound to the main looper, so the Toast is created on the UI thread
		// whatever thread the callback arrives on; the application context means no Activity has
		// to be alive.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
