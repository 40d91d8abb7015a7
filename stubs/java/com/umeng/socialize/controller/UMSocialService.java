// Stand-in for Umeng social's UMSocialService: every sign-in succeeds as this device's local account.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private String accessToken;

	public SocializeConfig getConfig() {
		return config;
	}

	/** The local account's id: a 10-digit number made once on this device and kept. */
	private static String localUid(Context context, SHARE_MEDIA platform) {
		SharedPreferences prefs = context.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
		String key = platform.name().toLowerCase() + "_uid";
		String uid = prefs.getString(key, null);
		if (uid == null) {
			uid = String.valueOf(1000000000L + (long) (new Random().nextDouble() * 9000000000L));
			prefs.edit().putString(key, uid).commit();
		}
		return uid;
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		accessToken = UUID.randomUUID().toString().replace("-", "");
		Bundle value = new Bundle();
		value.putString("uid", localUid(context, platform));
		value.putString("access_token", accessToken);
		listener.onComplete(value, platform);
	}

	/** Answers uid, screen_name (the device model) and access_token, in that order and free of ",", "}" and "=". */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("uid", localUid(context, platform));
		info.put("screen_name", Build.MODEL.replaceAll("[,}=]", " ").trim());
		info.put("access_token", accessToken);
		listener.onComplete(200, info);
	}
}
