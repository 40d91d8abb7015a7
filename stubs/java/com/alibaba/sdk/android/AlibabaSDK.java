// Stand-in for the Alibaba SDK's AlibabaSDK: init always succeeds; serves the login and item services.
package com.alibaba.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.trade.ItemService;
import com.taobao.tae.sdk.callback.InitResultCallback;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSDK {
	private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

	static {
		services.put(LoginService.class, new LoginService());
		services.put(ItemService.class, new ItemService());
	}

	/**
	 * Always reports success on the main thread; the real SDK's init can call onFailure.
	 */
	public static void asyncInit(Context context, final InitResultCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	public static <T> T getService(Class<T> type) {
		return type.cast(services.get(type));
	}
}
