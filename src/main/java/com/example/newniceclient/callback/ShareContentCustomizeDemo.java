/*
 * Adjusts share parameters per platform just before sending; only the Sina Weibo text is changed,
 * every other platform's content passes through untouched.
 */
package com.example.newniceclient.callback;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 按平台自定义分享内容
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		// 新浪微博正文最多140字
		String text = paramsToShare.getText();
		// A 150-character text sent to SinaWeibo becomes its first 140 characters; a 140-character
		// text is left as is.
		if ("SinaWeibo".equals(platform.getName()) && text.length() > 140) {
			paramsToShare.setText(text.substring(0, 140));
		}
	}
}
