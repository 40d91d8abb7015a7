/*
 * Displays the page whose address arrives in the Intent extra taskUrl inside a WebView, with the
 * extra title in the header. onCreate must call initViews before loadTaskPage, because loading
 * uses the webView field. All four buttons share one onClick that finishes, reloads taskUrl, or
 * steps through the WebView history while showing the progress panel until TaskWebViewClient hides
 * it when a page finishes.
 */
package com.ralvirio.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvirio.android.R;
import com.ralvirio.android.util.AppHelper2;

public class UserTaskActivity extends Activity implements View.OnClickListener {

	WebView webView;
	LinearLayout progressLayout;
	String taskUrl = null;

	private ImageView preButton;
	private ImageView nextButton;

	private ImageView topBackButton;

	private ImageView refreshButton;

	private TextView titleView;

	private void initViews() {
		preButton = (ImageView) findViewById(R.id.img_pre);
		nextButton = (ImageView) findViewById(R.id.img_next);

		topBackButton = (ImageView) findViewById(R.id.img_top_back);
		webView = (WebView) findViewById(R.id.web_content);
		refreshButton = (ImageView) findViewById(R.id.img_fresh);
		progressLayout = (LinearLayout) findViewById(R.id.linlay_pgBar);
		titleView = (TextView) findViewById(R.id.tv_top_title);

		nextButton.setOnClickListener(this);
		preButton.setOnClickListener(this);
		topBackButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}

	/**
	 * Applies the shared WebView setup and a fresh client on every call, including each refresh.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadTaskPage(String url) {

		AppHelper2.getInstance().setupWebView(webView);

		webView.setWebViewClient(new TaskWebViewClient(this));

		webView.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.layout_web);

		Intent intent = getIntent();
		taskUrl = intent.getStringExtra("taskUrl");
		String title = intent.getStringExtra("title");

		initViews();

		loadTaskPage(taskUrl);

		titleView.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_top_back:
			this.finish();
			break;

		case R.id.img_fresh:
			// Reloads the starting taskUrl, not whichever page is currently shown.
			loadTaskPage(taskUrl);
			break;

		case R.id.img_next:
			// The progress panel is shown only when there is history to move through, since only
			// then will a page finish and hide it again.
			if (webView.canGoForward()) {
				progressLayout.setVisibility(View.VISIBLE);
				webView.goForward();
			}
			break;

		case R.id.img_pre:
			if (webView.canGoBack()) {
				progressLayout.setVisibility(View.VISIBLE);
				webView.goBack();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 页面加载完隐藏进度条
	 */
	static class TaskWebViewClient extends WebViewClient {
		private final UserTaskActivity aty;

		TaskWebViewClient(UserTaskActivity aty) {
			this.aty = aty;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			aty.progressLayout.setVisibility(View.GONE);
		}
	}
}
