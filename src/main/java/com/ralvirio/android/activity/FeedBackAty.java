/*
 * Feedback form that sends the trimmed text to the server as a signed request with
 * mod=sys&ac=dofeed. onCreate reads the login flag and uid from "AppData". Sending requires both a
 * logged-in flag and non-empty text; each failed check shows a toast instead.
 * FeedbackResponseCallback reports the server's answer and closes the page on the success branch.
 */
package com.ralvirio.android.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.frontia.Frontia;
import com.ralvirio.android.R;
import com.ralvirio.android.net.HttpClient;
import com.ralvirio.android.util.AppHelper2;
import com.example.newniceclient.util.Util;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackAty extends Activity implements OnClickListener {

	private ImageView backButton;
	private Button sendButton;
	private EditText feedbackEdit;
	private com.baidu.frontia.api.FrontiaStatistics pageTracker;
	/**
	 * Both values are read once in onCreate, so a login made while this screen is open is not seen
	 * until it is recreated.
	 */
	private boolean isLoggedIn = false;
	private int userId = 0;

	/**
	 * 初始化View
	 */
	private void initViews() {
		backButton = (ImageView) this.findViewById(R.id.img_top_back);
		sendButton = (Button) this.findViewById(R.id.btn_send);
		feedbackEdit = (EditText) this.findViewById(R.id.edit_feedBack);

		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	private void submitFeedback(String uid) {

		String id = Util.getDeviceID(this);

		// Trimmed first, so text made only of spaces counts as empty and triggers the toast below.
		String conten = feedbackEdit.getText().toString().trim();

		if (conten.length() != 0 && !"".equals(conten)) {

			HttpClient httpClient = new HttpClient();

			StringBuilder sb = new StringBuilder();
			// The text is Uri.encoded so characters such as "&" or "=" cannot split it into extra
			// parameters, and the hash is computed over the encoded form; id and uid are appended
			// as they are.
			sb.append("conten=").append(Uri.encode(conten)).append("&id=").append(id)
					.append("&os=android").append("&uid=").append(uid)
					.append("&v=").append(AppHelper2.getInstance().getVersionName(this));
			String mbody = sb.toString();
			sb = new StringBuilder();
			sb.append("&hash=").append(AppHelper2.getInstance().getHash(mbody));
			String hash = sb.toString();
			sb = new StringBuilder();
			// Final URL is base + "mod=sys&ac=dofeed&" + mbody + "&hash=<hash>".
			sb.append("http://www.shop.example/app/?").append("mod=sys&ac=dofeed&")
					.append(mbody).append(hash);
			httpClient.request(sb.toString(),
					new FeedbackResponseCallback(this));

		} else {
			Toast.makeText(FeedBackAty.this, "提交信息不能为空！",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_top_back:
			finish();
			break;

		case R.id.btn_send:
			if (isLoggedIn) {
				// Gated only on the isLogin flag; the int uid becomes a string, e.g. 42 becomes
				// "42".
				submitFeedback(userId + "");
			} else {
				Toast.makeText(FeedBackAty.this, "您还未登录！",
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_feedback);

		SharedPreferences prefs = getSharedPreferences("AppData",
				Activity.MODE_PRIVATE);
		isLoggedIn = prefs.getBoolean("isLogin", false);
		userId = prefs.getInt("uid", 0);

		initViews();
		pageTracker = Frontia.getStatistics();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pageTracker.pageviewEnd(FeedBackAty.this, "反馈界面");
	}

	@Override
	protected void onResume() {
		super.onResume();
		pageTracker.pageviewStart(FeedBackAty.this, "反馈界面");
	}

	/**
	 * 提交结果：成功后关闭页面，否则提示原因
	 */
	static class FeedbackResponseCallback extends TextHttpResponseHandler {
		private final FeedBackAty aty;

		FeedbackResponseCallback(FeedBackAty aty) {
			this.aty = aty;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String body) {
			try {
				JSONObject obj = new JSONObject(body);
				// A true "err" value takes the branch that reports success and closes the page;
				// false shows the server's errorMsg.
				if (obj.getBoolean("err")) {
					Toast.makeText(aty, "提交成功", Toast.LENGTH_SHORT).show();
					aty.finish();
				} else {
					// A missing errorMsg throws JSONException, which is caught below and printed
					// with no toast.
					Toast.makeText(aty, obj.getString("errorMsg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
			// On network failure the page stays open with the text in place, so the user can send
			// again.
			Toast.makeText(aty, "网络状态异常！", Toast.LENGTH_SHORT).show();
		}
	}
}
