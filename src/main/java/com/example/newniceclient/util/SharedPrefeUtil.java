/*
 * Reads and writes small app settings in private SharedPreferences files. A home-page title string
 * is kept in "title_message" and two boolean switches in "system_setting". String lookups come
 * from "SystemSetting", which is a separate file from "system_setting". Each call reopens its file
 * by name, so the instance holds no state.
 */
package com.example.newniceclient.util;

import android.content.Context;
import android.content.SharedPreferences;

/**  
 *   类名称：SharedPrefeUtil
 *   类描述：存储首页全局标题
 */
public class SharedPrefeUtil {
	

	/**
	 * 获取系统参数设置
	 * @param context
	 * @param SettingName 设置项名称
	 * @return
	 */
	public String getSystemSetting(Context context, String SettingName){
		SharedPreferences sharedPreferences = context.getSharedPreferences("SystemSetting", Context.MODE_PRIVATE);
		// A missing key returns the empty string rather than null.
		String result = sharedPreferences.getString(SettingName, "");
		return result;
	}
	
	/**
	 * 设置全局标题
	 * @param message
	 */
	public void saveTitleMessage(Context context,String message) {
		SharedPreferences mShared = context.getSharedPreferences(
				"title_message", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mShared.edit();
		mEditor.putString("content", message);

		// commit writes synchronously, so the value is stored when this returns.
		mEditor.commit();
	}
	/**
	 * 获取首页全局标题
	 */
	public String getTitleMessageFromSharedPref(Context context) {
		SharedPreferences mShared = context.getSharedPreferences(
				"title_message", Context.MODE_PRIVATE);
		String mMessage = mShared.getString("content", "");
		return mMessage;
	}
	
	/**
	 * 设置通知栏开关
	 */
	public void saveSettingForQianDao(Context context,boolean isStart) {
		SharedPreferences mShared = context.getSharedPreferences(
				"system_setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mShared.edit();
		mEditor.putBoolean("setting_qiandao", isStart);
		
		mEditor.commit();
	}
	/**
	 * 获取通知栏开关
	 */
	public boolean getSettingForQianDao(Context context) {
		boolean isStart = false;
		SharedPreferences mShared = context.getSharedPreferences(
				"system_setting", Context.MODE_PRIVATE);
		 // Defaults to false until saveSettingForQianDao has stored a value.
		 isStart = mShared.getBoolean("setting_qiandao", false);
		return isStart;
	}
	
	
	
	
//======================消息推送===============================================
	/**
	 * 设置推送开关
	 */
	public void saveSettingForTuiSong(Context context,boolean isStart) {
		SharedPreferences mShared = context.getSharedPreferences(
				"system_setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mShared.edit();
		mEditor.putBoolean("setting_tuisong", isStart);
		
		mEditor.commit();
	}
	/**
	 * 获取推送开关
	 */
	public boolean getSettingForTuiSong(Context context) {
		boolean isStart = false;
		SharedPreferences mShared = context.getSharedPreferences(
				"system_setting", Context.MODE_PRIVATE);
		// Defaults to false until saveSettingForTuiSong has stored a value.
		isStart = mShared.getBoolean("setting_tuisong", false);
		return isStart;
	}
}
