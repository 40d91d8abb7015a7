/*
 * Shows the logged-in user's name and avatar from the "AppData" preferences and, when a uid is
 * stored, asks the server for the user's task list so the phone and email buttons can show task
 * state. Each onResume rereads the preferences, redraws the header and sends the request again.
 * The request URL is built from a parameter body plus a hash of that body from AppHelper2.
 * TaskResponseCallback parses the reply and binds each matching task to its button, which opens
 * UserTaskActivity. Page-view tracking is started in onResume and ended in onPause.
 */
package com.ralvirio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.frontia.Frontia;
import com.ralvirio.android.R;
import com.ralvirio.android.net.HttpClient;
import com.ralvirio.android.util.AppHelper2;
import com.example.newniceclient.bean.UserTask;
import com.example.newniceclient.util.ParserJsonUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AfterLoginAty extends Activity {

	private TextView userNameView;
	private ImageView backButton, avatarView;
	private SharedPreferences prefs;
	private com.baidu.frontia.api.FrontiaStatistics pageTracker;
	/**
	 * Package-private so TaskResponseCallback can reach the buttons through its activity
	 * reference; they get a click listener only after a task response binds them.
	 */
	Button checkPhoneButton;
	Button checkEmailButton;

	/**
	 * 初始化View
	 */
	private void initViews() {
		userNameView = (TextView) this.findViewById(R.id.tv_user_name);
		backButton = (ImageView) this.findViewById(R.id.img_top_back);
		checkEmailButton = (Button) this.findViewById(R.id.btn_checkemail);
		checkPhoneButton = (Button) this.findViewById(R.id.btn_checkphone);
		avatarView = (ImageView) this.findViewById(R.id.img_user_SmallImg);

		backButton.setOnClickListener(new BackClickListener(this));

	}

	/*
	 * 网络获取数据
	 */
	private void loadTaskInfo(int uid) {
		HttpClient httpClient = new HttpClient();

		StringBuilder sb = new StringBuilder();
		// mbody is exactly the string that gets hashed; for uid 42 it is
		// "os=android&uid=42&v=<versionName>". The hash covers only mbody, so a parameter added to
		// the URL outside mbody is not part of it.
		sb.append("os=android").append("&uid=").append(uid).append("&v=")
				.append(AppHelper2.getInstance()
						.getVersionName(this));
		String mbody = sb.toString();
		sb = new StringBuilder();
		sb.append("&hash=").append(AppHelper2.getInstance().getHash(mbody));
		String hash = sb.toString();
		sb = new StringBuilder();
		// Final URL is base + "mod=user&ac=task&" + mbody + "&hash=<hash>".
		sb.append("http://www.shop.example/app/?").append("mod=user&ac=task&")
				.append(mbody).append(hash);
		httpClient.request(sb.toString(), new TaskResponseCallback(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_after_login);
		// Same preferences file that FeedBackAty reads; onResume takes userName, uid and avatar
		// from it.
		prefs = getSharedPreferences("AppData",
				Activity.MODE_PRIVATE);
		AppHelper2.getInstance().attachActivity(this);
		initViews();
		// onPause and onResume use pageTracker, so it must be set here before either runs.
		pageTracker = Frontia.getStatistics();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pageTracker.pageviewEnd(AfterLoginAty.this, "个人信息");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Values are read on every resume, so changes made on other screens show when the user
		// comes back; a missing uid reads as 0.
		String userName = prefs.getString("userName", "");
		int uid = prefs.getInt("uid", 0);
		String avatar = prefs.getString("avatar", "");
		userNameView.setText(userName);
		// An empty avatar URL shows the built-in placeholder; otherwise ImageLoader loads the URL
		// into the view.
		if ("".equals(avatar)) {
			avatarView.setImageResource(R.drawable.avater_unlogin);
		} else {
			ImageLoader.getInstance().displayImage(avatar, avatarView);
		}
		// uid 0 sends no request, so the two buttons keep their layout text and have no listener.
		if (uid != 0) {
			loadTaskInfo(uid);
		}
		pageTracker.pageviewStart(AfterLoginAty.this, "个人信息");
	}

	/**
	 * 返回
	 */
	static class BackClickListener implements View.OnClickListener {
		private final AfterLoginAty aty;

		BackClickListener(AfterLoginAty aty) {
			this.aty = aty;
		}

		@Override
		public void onClick(View v) {
			aty.finish();
		}
	}

	/**
	 * 任务：验证手机（phone）和验证邮箱（email）两个按钮显示任务状态，未完成的点开任务页
	 */
	static class TaskResponseCallback extends TextHttpResponseHandler {
		private final AfterLoginAty aty;

		TaskResponseCallback(AfterLoginAty aty) {
			this.aty = aty;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String body) {
			try {
				// Tasks are matched by their task key; keys other than "phone" and "email" are
				// ignored. A JSONException is printed and leaves the buttons unchanged.
				for (UserTask task : new ParserJsonUtil().userTaskData(new JSONObject(body))) {
					if ("phone".equals(task.getTask())) {
						showTask(aty.checkPhoneButton, task);
					} else if ("email".equals(task.getTask())) {
						showTask(aty.checkEmailButton, task);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		private void showTask(Button button, final UserTask task) {
			// A finished task shows "已完成" and disables the button, so the listener set below
			// cannot fire; an open task shows its name and stays enabled.
			button.setText(task.isStatus() ? "已完成" : task.getName());
			button.setEnabled(!task.isStatus());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(aty, UserTaskActivity.class);
					// The token is joined with "&", so task URL "…?a=1" with token "t" becomes
					// "…?a=1&token=t"; this presumes the task URL already carries a query string.
					intent.putExtra("taskUrl", task.getUrl() + "&token=" + task.getToken());
					intent.putExtra("title", task.getName());
					aty.startActivity(intent);
				}
			});
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
		}
	}
}
