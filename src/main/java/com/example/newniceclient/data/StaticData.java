/*
 * Holds app-wide string constants: keys and secrets for the external services named in each
 * constant, plus the relative folder path used for the image cache.
 */
package com.example.newniceclient.data;

/**
 * Every member is a public static final String, so the class holds no state and is read only
 * through its constants.
 */
public class StaticData {

	//新浪微博应用appkey
	public static final String SINA_KEY = "YOUR_SINA_APP_KEY";
	public static final String SINA_SECRET_KEY = "YOUR_SINA_SECRET_KEY";
	public static final String TAOBAO_KEY = "YOUR_TAOBAO_KEY";
	public static final String BAIDUAPI_KEY = "YOUR_BAIDU_API_KEY";
	public static final String BAIDU_STATISTICS_KEY = "YOUR_BAIDU_STATISTICS_KEY";
	public static final String APP_KEY = "1234567890";
	public static final String BAIDU_SECRET_KEY = "YOUR_BAIDU_SECRET_KEY";
	
	//图片缓存的路径
	public static final String IMG_CACHE_ROUTE = "RalviRio/Cache/Img";
}
