package com.ralvirio.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.frontia.a.o;
import com.baidu.frontia.a_2;
import com.ralvirio.android.R;
import com.ralvirio.android.net.HttpClient;
import com.ralvirio.android.util.AppHelper2;

public class WebTaobaoAty extends Activity implements View.OnClickListener {

	WebView webView;
	LinearLayout progressLayout;

	private ImageView preButton;
	private ImageView nextButton;

	private ImageView topBackButton;

	private ImageView refreshButton;

	SharedPreferences prefs = null;

	private o statAgent;

	private void initViews() {
		webView = (WebView) findViewById(R.id.web_content);
		progressLayout = (LinearLayout) findViewById(R.id.linlay_pgBar);
		preButton = (ImageView) findViewById(R.id.img_pre);
		nextButton = (ImageView) findViewById(R.id.img_next);

		topBackButton = (ImageView) findViewById(R.id.img_top_back);

		refreshButton = (ImageView) findViewById(R.id.img_fresh);

		nextButton.setOnClickListener(this);
		preButton.setOnClickListener(this);
		topBackButton.setOnClickListener(this);
	}

	String currentUrl = null;

	@SuppressLint("SetJavaScriptEnabled")
	final void loadUrl(String url) {

		AppHelper2.getInstance().setupWebView(webView);

		webView.setWebViewClient(new TaobaoWebViewClient(this));

		webView.loadUrl(url);
	}

	private HttpClient httpClient = new HttpClient();

	final void fastLogin(String token, String taoId, String taoName) {
		final String commonParams = "api=sina&apiuid=" + taoId
				+ "&os=android&token=" + token + "&username=" + taoName
				+ "&v=1.0";

		String requestUrl = "http://www.app.example/app/?mod=user&ac=fastlogin&"
				+ commonParams + "&hash=" + AppHelper2.getInstance().getHash(commonParams);

		httpClient.get(requestUrl, new FastLoginCallback(this));
	}

	private void quickLogin() {
		String commonParams = "v=" + AppHelper2.getInstance().getVersion(this);
		String hash = "&hash=" + AppHelper2.getInstance().getHash(commonParams);

		String url = "http://www.app.example/app/?mod=user&ac=faster&" + commonParams
				+ hash;

		httpClient.get(url, new QuickLoginCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.layout_web);

		prefs = getSharedPreferences("AppData", 0);

		initViews();

		statAgent = a_2.b();

		quickLogin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		statAgent.a(WebTaobaoAty.this, "淘宝登录");
	}

	@Override
	protected void onPause() {
		super.onPause();
		statAgent.b(WebTaobaoAty.this, "淘宝登录");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_top_back:
			this.finish();
			break;

		case R.id.img_fresh:
			loadUrl(currentUrl);
			break;

		case R.id.img_next:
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
}
