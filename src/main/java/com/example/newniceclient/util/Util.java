/*
 * Keeps the signed-in user, avatar and login flag in the "AppData" preferences, and adds helpers
 * for version, device id, file deletion, phone check, request hashing, image options, time gaps
 * and ListView height. saveUser writes the keys that getUid, getUserIndfo, getUserName and the
 * user tab read, and delete clears them. delete leaves the avatar, which deletehead removes
 * separately. The time helpers work in seconds and pass through TimeUtil.
 */
package com.example.newniceclient.util;

import java.io.File;
import java.security.MessageDigest;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 工具类：登录用户、版本、设备、图片选项和时间
 */
public class Util {

	/** 用户信息保存在 AppData 中，两套界面共用 */
	private static final String PREFS = "AppData";

	/** 请求签名用的 key */
	private static final String KEY = "newniceclient";

	/**
	 * UserFragment reads this same file and the same keys, so renaming a key here breaks that
	 * screen.
	 */
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * 保存登录用户
	 */
	public static void saveUser(Context context, String userName, String mobile, String uid) {
		// Integer.parseInt runs before commit and throws NumberFormatException for a null or
		// non-numeric uid, so in that case nothing is written.
		getPrefs(context).edit().putBoolean("isLogin", true)
				.putInt("uid", Integer.parseInt(uid))
				.putString("userName", userName)
				.putString("mobile", mobile).commit();
	}

	/**
	 * 当前用户的uid，未登录时为""
	 */
	public static String getUid(Context context) {
		SharedPreferences prefs = getPrefs(context);
		// The login flag decides, not the uid. Logged out gives "" whatever uid is stored, and
		// logged in with no uid stored gives "0".
		if (!prefs.getBoolean("isLogin", false)) {
			return "";
		}
		return String.valueOf(prefs.getInt("uid", 0));
	}

	/**
	 * 按key读取用户信息，没有时为""
	 */
	public static String getUserIndfo(Context context, String key) {
		if ("uid".equals(key)) {
			return getUid(context);
		}
		// getAll returns values of any stored type, so an int such as integral comes back as its
		// decimal text.
		Object value = getPrefs(context).getAll().get(key);
		return value == null ? "" : String.valueOf(value);
	}

	public static String getUserName(Context context) {
		return getPrefs(context).getString("userName", "");
	}

	public static String getPhone(Context context) {
		return getPrefs(context).getString("mobile", "");
	}

	/**
	 * 保存头像地址
	 */
	public static void headImg(Context context, String url) {
		getPrefs(context).edit().putString("avatar", url).commit();
	}

	public static String getHeadImg(Context context) {
		return getPrefs(context).getString("avatar", "");
	}

	/**
	 * 退出登录
	 */
	public static void delete(Context context) {
		// The avatar survives logout; call deletehead as well to clear it.
		getPrefs(context).edit().remove("isLogin").remove("uid")
				.remove("userName").remove("mobile").remove("integral").commit();
	}

	/**
	 * 清除头像
	 */
	public static void deletehead(Context context) {
		getPrefs(context).edit().remove("avatar").commit();
	}

	/**
	 * 当前版本号
	 */
	public static int currentVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// 0 signals that the package info could not be read.
			return 0;
		}
	}

	/**
	 * 设备号，取不到时用ANDROID_ID
	 */
	public static String getDeviceID(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission getDeviceId throws SecurityException. That case,
			// and a null or empty id, fall back to ANDROID_ID.
			id = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (id == null || id.isEmpty()) {
			id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	/**
	 * SD卡根目录
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 删除文件或文件夹
	 */
	public static void deleteFile(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					// Children go first because File.delete fails on a non-empty directory. Return
					// values are ignored, so an entry that can't be deleted simply stays.
					deleteFile(f);
				}
			}
		}
		file.delete();
	}

	/**
	 * 是否是手机号
	 */
	public static boolean isMobileNum(String mobile) {
		// Eleven digits, with 1 first and 3 to 9 second. A null argument throws
		// NullPointerException.
		return mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 请求签名：参数串加key的MD5
	 */
	public static String customMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The key is appended after the parameters before hashing, and the 16 digest bytes
			// become 32 lowercase hex digits.
			byte[] bytes = md.digest((str + KEY).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static DisplayImageOptions getDisplayIMGOptions() {
		// RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888.
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 广告图，拉伸填满
	 */
	public static DisplayImageOptions getDisplayIMGOptionsForAD() {
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	/**
	 * 标题图，原尺寸
	 */
	public static DisplayImageOptions getDisplayIMGOptionsForTitle() {
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
	}

	/**
	 * 秒转成yyyy-MM-dd HH:mm
	 */
	public static String getDate(long time) {
		return TimeUtil.str2Date3(String.valueOf(time));
	}

	/**
	 * 秒转成yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateToString(long time) {
		return TimeUtil.str2Date6(String.valueOf(time));
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		return getDateToString(getCurrentTimeStamp());
	}

	/**
	 * 当前时间戳（秒）
	 */
	public static long getCurrentTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 两个时间的差 {天, 时, 分, 秒}，to已过时为负
	 */
	public static long[] getGapCount(String from, String to) {
		// The gap is taken in whole seconds, then each unit comes from division and remainder:
		// 90061 s gives {1, 1, 1, 1}. Java division truncates toward zero, so -90061 gives {-1,
		// -1, -1, -1}.
		long diff = (TimeUtil.getMillis(to) - TimeUtil.getMillis(from)) / 1000;
		long days = diff / (24 * 60 * 60);
		long hours = diff / (60 * 60) % 24;
		long minutes = diff / 60 % 60;
		long seconds = diff % 60;
		return new long[] { days, hours, minutes, seconds };
	}

	/**
	 * 按子项高度设置ListView高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Measure specs of 0 are UNSPECIFIED, so each row reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Row heights plus one divider between each pair: three 100 px rows with a 2 px divider
		// give 304.
		params.height = totalHeight + listView.getDividerHeight()
				* (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
