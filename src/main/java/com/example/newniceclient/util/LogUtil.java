/*
 * Exposes static d and e logging calls whose bodies are empty, so nothing is written.
 */
package com.example.newniceclient.util;

/**  
 *   类名称：LogUtil
 *   类描述：日志输出（当前已关闭，不输出任何内容）
 */

public class LogUtil {
	private static final boolean isPrint = false;

	public static void d(String TAG, String content) {
	}

	public static void e(String TAG, String content) {
	}
}
