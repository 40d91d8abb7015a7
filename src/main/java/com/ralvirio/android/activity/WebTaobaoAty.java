/*
 * Signs a user in through a third-party authorization page shown in a WebView. onCreate calls
 * quickLogin, whose QuickLoginCallback builds the authorization address from the server's "sina"
 * settings, stores it in currentUrl and loads it. TaobaoWebViewClient watches for navigation to
 * that address's redirect_uri, takes the token, uid and screen name from it and calls fastLogin,
 * whose FastLoginCallback saves the user and closes the activity. currentUrl links these steps and
 * stays null until the settings have been parsed.
 */
package com.ralvirio.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.frontia.api.FrontiaStatistics;
import com.baidu.frontia.Frontia;
import com.ralvirio.android.R;
import com.ralvirio.android.net.HttpClient;
import com.ralvirio.android.util.AppHelper2;
import com.example.newniceclient.bean.FastLogin;
import com.example.newniceclient.bean.Login;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.Util;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WebTaobaoAty extends Activity implements View.OnClickListener {

	WebView webView;
	LinearLayout progressLayout;

	private ImageView preButton;
	private ImageView nextButton;

	private ImageView topBackButton;

	private ImageView refreshButton;

	SharedPreferences prefs = null;

	private FrontiaStatistics statAgent;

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
		refreshButton.setOnClickListener(this);
	}

	/**
	 * Authorization address built by QuickLoginCallback; read by the refresh button and by
	 * TaobaoWebViewClient to recover redirect_uri.
	 */
	String currentUrl = null;

	@SuppressLint("SetJavaScriptEnabled")
	final void loadUrl(String url) {

		AppHelper2.getInstance().setupWebView(webView);

		webView.setWebViewClient(new TaobaoWebViewClient(this));

		webView.loadUrl(url);
	}

	/**
	 * One client serves both login requests.
	 */
	private HttpClient httpClient = new HttpClient();

	final void fastLogin(String token, String taoId, String taoName) {
		// The hash is computed over exactly the parameter string that is sent, without the hash
		// itself; token and username are inserted as given.
		final String commonParams = "api=sina&apiuid=" + taoId
				+ "&os=android&token=" + token + "&username=" + taoName
				+ "&v=1.0";

		String requestUrl = "http://www.app.example/app/?mod=user&ac=fastlogin&"
				+ commonParams + "&hash=" + AppHelper2.getInstance().getHash(commonParams);

		httpClient.get(requestUrl, new FastLoginCallback(this));
	}

	private void quickLogin() {
		// Only the version is sent and signed in this request.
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

		prefs = getSharedPreferences("AppData", MODE_PRIVATE);

		initViews();

		// Assigned before onResume, which dereferences it.
		statAgent = Frontia.getStatistics();

		quickLogin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		statAgent.pageviewStart(WebTaobaoAty.this, "淘宝登录");
	}

	@Override
	protected void onPause() {
		super.onPause();
		statAgent.pageviewEnd(WebTaobaoAty.this, "淘宝登录");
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

	/**
	 * 授权页：回调地址带回 access_token、uid、screen_name 时用它们快捷登录
	 */
	static class TaobaoWebViewClient extends WebViewClient {
		private final WebTaobaoAty aty;

		TaobaoWebViewClient(WebTaobaoAty aty) {
			this.aty = aty;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Uri.parse decodes the redirect_uri that QuickLoginCallback encoded, so it can be
			// compared with the raw navigation address; any other address loads normally.
			String callback = Uri.parse(aty.currentUrl).getQueryParameter("redirect_uri");
			if (callback == null || !url.startsWith(callback)) {
				return false;
			}
			Map<String, String> values = new HashMap<String, String>();
			// Splitting the rest of the address on ?, # and & collects key/value pairs; e.g.
			// callback C and address C#access_token=abc&uid=7&screen_name=a%20b give "",
			// "access_token=abc", "uid=7" and "screen_name=a%20b", the empty piece is dropped by
			// eq > 0, and the name decodes to "a b".
			for (String pair : url.substring(callback.length()).split("[?#&]")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
				}
			}
			// A key absent from the callback address arrives here as null.
			aty.fastLogin(values.get("access_token"), values.get("uid"),
					values.get("screen_name"));
			// Returning true keeps the WebView from loading the callback address itself.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			aty.progressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 快捷登录配置（sina）：打开它的授权页
	 */
	static class QuickLoginCallback extends TextHttpResponseHandler {
		private final WebTaobaoAty aty;

		QuickLoginCallback(WebTaobaoAty aty) {
			this.aty = aty;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String body) {
			try {
				FastLogin config = new ParserJsonUtil().fastLogin(new JSONObject(body), "sina");
				if (config != null) {
					// With app A, key K and callback C this gives A?client_id=K&redirect_uri=<C
					// percent-encoded>&response_type=token, so the token comes back in the
					// callback address.
					aty.currentUrl = config.getApp() + "?client_id=" + config.getAppkey()
							+ "&redirect_uri=" + Uri.encode(config.getCallback())
							+ "&response_type=token";
					aty.loadUrl(aty.currentUrl);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached when the body is not JSON or no "sina" settings were parsed.
			Toast.makeText(aty, "访问出错", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
			Toast.makeText(aty, "访问出错", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 快捷登录结果：存下登录用户后关闭页面
	 */
	static class FastLoginCallback extends TextHttpResponseHandler {
		private final WebTaobaoAty aty;

		FastLoginCallback(WebTaobaoAty aty) {
			this.aty = aty;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String body) {
			try {
				JSONObject obj = new JSONObject(body);
				// The login branch runs when err is true; otherwise errorMsg is shown and the
				// activity stays open.
				if (obj.getBoolean("err")) {
					Login login = new ParserJsonUtil().LoginData(obj);
					Util.saveUser(aty, login.getUser_name(), login.getMobile(), login.getUid());
					Util.headImg(aty, login.getAvatar());
					// The integral text is stored as an int, so it must be numeric for parseInt.
					aty.prefs.edit().putInt("integral", Integer.parseInt(login.getIntegral())).commit();
					Toast.makeText(aty, "登陆成功", Toast.LENGTH_SHORT).show();
					aty.finish();
				} else {
					Toast.makeText(aty, obj.getString("errorMsg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
			Toast.makeText(aty, "访问出错", Toast.LENGTH_SHORT).show();
		}
	}
}
