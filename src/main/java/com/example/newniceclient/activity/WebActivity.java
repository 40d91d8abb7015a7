/*
 * Loads the page named by the "url" extra into a WebView with JavaScript turned on, titled from
 * the "title_name" extra; getExtras is read without a check, so the extras are expected to be
 * present.
 */
package com.example.newniceclient.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvirio.android.R;
import com.example.newniceclient.base.BaseFragmentActivity;

/**
 * Shows the page given in the "url" extra under the title given in "title_name".
 */
public class WebActivity extends BaseFragmentActivity {

	private WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_web);
		Bundle mBundle = getIntent().getExtras();
		setTitleCenter(mBundle.getString("title_name"));
		showTitleGoBack();
		mWebView = (WebView) getID(R.id.web_view);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面内打开
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(mBundle.getString("url"));
	}
}
