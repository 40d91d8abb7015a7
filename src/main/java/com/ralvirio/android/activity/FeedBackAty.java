package com.ralvirio.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.frontia.a_2;
import com.ralvirio.android.R;
import com.ralvirio.android.g.HttpClient;
import com.ralvirio.android.h.AppHelper2;

/**
 * Sends the typed feedback with the device id and the stored uid. Sending needs the "isLogin"
 * flag.
 */
public class FeedBackAty extends Activity implements OnClickListener {

	private ImageView backButton;
	private Button sendButton;
	private EditText feedbackEdit;
	private com.baidu.frontia.a.o pageTracker;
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

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String id = tm.getDeviceId();

		// The text is trimmed, so input of only spaces counts as empty and shows a toast instead
		// of a request.
		String conten = feedbackEdit.getText().toString().trim();

		if (conten.length() != 0 && !"".equals(conten)) {

			HttpClient httpClient = new HttpClient();

			StringBuilder sb = new StringBuilder();
			// The hash covers mbody, from "conten=" through the version name. Field order and text
			// must stay as built here.
			sb.append("conten=").append(conten).append("&id=").append(id)
					.append("&os=android").append("&uid=").append(uid)
					.append("&v=").append(AppHelper2.getInstance().getVersionName(this));
			String mbody = sb.toString();
			sb = new StringBuilder();
			sb.append("&hash=").append(AppHelper2.getInstance().getHash(mbody));
			String meix = sb.toString();
			sb = new StringBuilder();
			sb.append("http://www.shop.example/app/?").append("mod=sys&ac=dofeed&")
					.append(mbody).append(meix);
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
				// The uid is sent as a decimal string, for example 42 becomes "42".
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
		// Login state and uid are read once in onCreate. A login made elsewhere while this screen
		// stays open is not seen.
		isLoggedIn = prefs.getBoolean("isLogin", false);
		userId = prefs.getInt("uid", 0);

		initViews();
		pageTracker = a_2.b();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pageTracker.b(FeedBackAty.this, "反馈界面");
	}

	@Override
	protected void onResume() {
		super.onResume();
		pageTracker.a(FeedBackAty.this, "反馈界面");
	}

}
