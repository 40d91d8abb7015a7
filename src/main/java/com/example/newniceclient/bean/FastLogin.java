/*
 * Mutable holder for one third-party login option: app name, appkey, appsecret, callback and icon,
 * all strings stored exactly as set. Only app, appkey and callback can be read back.
 */
package com.example.newniceclient.bean;

public class FastLogin {
	private String app;
	private String appkey;
	private String appsecret;
	private String callback;
	private String ico;

	public void setApp(String app) {
		this.app = app;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setAppsecret(String appsecret) {
		this.appsecret = appsecret;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public String getApp() {
		return app;
	}

	public String getAppkey() {
		return appkey;
	}

	public String getCallback() {
		return callback;
	}
}
