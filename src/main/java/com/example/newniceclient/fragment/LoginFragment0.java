/*
 * Runs password login: the submit button checks both fields, sends them with the app's version
 * code through HttpOperate, and on a good reply saves the user and avatar, then either returns to
 * the caller or opens MainActivity and finishes. The forgot-password link sets a shared flag and
 * opens RegisterActivity. Both paths use the Activity stored in onAttach, which the fragment
 * lifecycle runs before the view and its listeners exist.
 */
package com.example.newniceclient.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.activity.MainActivity;
import com.example.newniceclient.activity.RegisterActivity;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.base.BaseFragment;
import com.example.newniceclient.bean.Login;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号密码登录. The arguments are LoginActivity's intent extras: "isBack" true goes back to the
 * caller after login, false opens MainActivity.
 */
public class LoginFragment0 extends BaseFragment {

	/**
	 * Set in onAttach and used for Toasts, navigation and the version code, including inside the
	 * async reply.
	 */
	private Activity mActivity;
	private EditText login_phone, login_password;
	private Button login_submit;
	private TextView login_forget;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	protected void setContentView(LayoutInflater inflater) {
		// Inflated with no parent, so the root's layout parameters from the XML are not applied
		// here.
		mContentView = inflater.inflate(R.layout.fragment_login0, null);
		login_phone = (EditText) getID(R.id.login_phone);
		login_password = (EditText) getID(R.id.login_password);
		login_submit = (Button) getID(R.id.login_submit);
		login_forget = (TextView) getID(R.id.login_forget);
		login_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		login_forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 找回密码
				MyApplication.setType_psw("1");
				ActivityUtil.next(mActivity, RegisterActivity.class);
			}
		});
	}

	private void login() {
		// Only the phone is trimmed; the password is sent exactly as typed, so leading or trailing
		// spaces count.
		String phone = login_phone.getText().toString().trim();
		String pwd = login_password.getText().toString();
		// Stops before any request when either field is empty, e.g. a phone of "  " trims to ""
		// and is rejected.
		if (phone.isEmpty() || pwd.isEmpty()) {
			Toast.makeText(mActivity, "请输入账号和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The version code is sent as the v parameter, e.g. code 12 becomes "12".
		String v = String.valueOf(Util.currentVersionCode(mActivity));
		HttpOperate http = new HttpOperate();
		http.getLogin(phone, pwd, v, new HttpOperate.OnHttpListener() {
			@Override
			public void getDataFromHttp(int code, String json, String errorMsg) {
				// HttpOperate passes "访问成功" only from onSuccess; any other label means the request
				// itself failed.
				if (errorMsg.equals("访问成功")) {
					try {
						JSONObject mJson = new JSONObject(json);
						// Here err must be true for a successful login; when it is false the
						// server's errorMsg is shown and nothing is saved.
						if (!mJson.getBoolean("err")) {
							Toast.makeText(mActivity, mJson.getString("errorMsg"),
									Toast.LENGTH_SHORT).show();
							return;
						}
						ParserJsonUtil jsonUtil = new ParserJsonUtil();
						Login mLogin = jsonUtil.LoginData(mJson);
						Util.saveUser(mActivity, mLogin.getUser_name(),
								mLogin.getMobile(), mLogin.getUid());
						Util.headImg(mActivity, mLogin.getAvatar());
						Toast.makeText(MyApplication.getInstance(), "登陆成功",
								Toast.LENGTH_SHORT).show();
						// The isBack argument is read only after the reply arrives; true leaves
						// via goBack, false replaces this screen with MainActivity.
						if (getArguments().getBoolean("isBack")) {
							ActivityUtil.goBack(mActivity);
						} else {
							ActivityUtil.next(mActivity, MainActivity.class);
							// Finishing after starting MainActivity removes the login screen, so
							// Back from MainActivity does not return here.
							mActivity.finish();
						}
					} catch (JSONException e) {
						// A malformed reply is only logged; the user gets no message in that case.
						e.printStackTrace();
					}
				} else {
					Toast.makeText(MyApplication.getInstance(), "访问出错",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
