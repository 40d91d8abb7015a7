/*
 * Hosts the login screen: two login fragments, a register button in the title bar, and a Sina
 * sign-in that starts when an "action_sina_login" broadcast arrives. The broadcast runs login,
 * which performs OAuth through the shared UMSocialService. A non-empty uid leads to getUserInfo,
 * which pulls access_token, uid and screen_name from the profile map's text with resolve and hands
 * them to fastLoginRes. fastLoginRes sends them to the server, saves the returned user and avatar,
 * and closes the screen. The receiver registered in init is unregistered in onDestroy, and
 * onActivityResult forwards SSO results.
 */
package com.example.newniceclient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.bean.Login;
import com.example.newniceclient.fragment.LoginFragment0;
import com.example.newniceclient.fragment.LoginFragment1;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.LogUtil;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.Util;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseFragmentActivity {
	Bundle mBundle;
	/**
	 * Shared by login, getUserInfo and onActivityResult; the SSO handler set on its config in
	 * login is what onActivityResult later looks up by request code.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.e("tag", "新浪登陆广播");
			login(SHARE_MEDIA.SINA);

		}
	};

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_login);
		Intent mIntent = getIntent();
		// The launching intent's extras are handed to LoginFragment0 in init; this is null when
		// the intent carried none.
		mBundle = mIntent.getExtras();
		init();
	}

	private void init() {
		setTitleCenter("" + getActivity().getResources().getString(R.string.login_text));
		showTitleGoBack();
		setTitleRight("" +getActivity().getResources().getString(R.string.login_register));
		setOnTitleRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtil.next(getActivity(), RegisterActivity.class);
				MyApplication.setType_psw("0");
			}
		});
		// 接收新浪登陆广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("action_sina_login");
		// The broadcast is the only path into login; this registration is paired with the
		// unregister in onDestroy.
		registerReceiver(mBroadcastReceiver, myIntentFilter);

		FragmentManager mManager = getSupportFragmentManager();
		FragmentTransaction mTransaction = mManager.beginTransaction();
		LoginFragment0 mFragment0 = new LoginFragment0();
		mFragment0.setArguments(mBundle);
		// replace removes any fragment already in each container before adding the new one.
		mTransaction.replace(R.id.fragment0_login, mFragment0);
		mTransaction.replace(R.id.fragment1_login, new LoginFragment1());
		mTransaction.commit();
	}

	private void login(SHARE_MEDIA platform) {// 新浪登陆
		// 发送微搏第三方登陆接口
		LogUtil.e("tag", "新浪登陆开始");
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.doOauthVerify(getActivity(), platform,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
						LogUtil.e("tag", "新浪登陆开始onStart");
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						LogUtil.e("tag", "新浪登陆错误");
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						LogUtil.e("tag", "新浪登陆完成");
						String uid = value.getString("uid");
						// An empty or missing uid in the OAuth bundle counts as a failed
						// authorisation and ends the flow with a toast.
						if (!TextUtils.isEmpty(uid)) {
							getUserInfo(platform);
						} else {
							Toast.makeText(getActivity(), "授权失败...",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						LogUtil.e("tag", "新浪登陆取消");
					}

				});
	}

	private void getUserInfo(SHARE_MEDIA platform) {
		mController.getPlatformInfo(getActivity(), platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// A null profile map ends the flow silently, with no toast and no server
						// call.
						if (info != null) {
							Toast.makeText(getActivity(), "努力登陆中...",
									Toast.LENGTH_SHORT).show();
							LogUtil.e("tag", "用户资料：" + info.keySet());
							String content = info.toString();
							// Fields are read from the map's toString text rather than by key, so
							// each value arrives as the text cut out by resolve.
							String token = resolve("access_token", content);
							// Only whether a token was found is logged; its value is masked.
							LogUtil.d("tag", "新浪数据token：" + (TextUtils.isEmpty(token) ? "" : "***"));
							String id = resolve("uid", content);
							LogUtil.d("tag", "新浪数据id：" + id);
							String userName = resolve("screen_name", content);
							LogUtil.d("tag", "新浪数据userName：" + userName);
							fastLoginRes(token, id, userName, "sina");
						}
					}
				});
	}

	/**
	 * Returns the text after "key=" up to the next comma or, failing that, the last "}". For
	 * "{uid=123, screen_name=abc}" and "uid": start = 1 + 3 + 1 = 5, end = 8, giving "123". Values
	 * containing commas are cut short. The key must follow "{" or a space, so "uid" is not found
	 * inside another key such as "xuid". An absent key gives "".
	 */
	private String resolve(String key, String content) {
		int vaLength = key.length();// 截取key的长度
		// Replacing the leading "{" with a space lets a key in first position match " key=" while
		// keeping indexes aligned with content; for "{uid=1}" the match is at 0, so at = 1, and no
		// match gives -1 + 1 = 0.
		int at = (" " + content.substring(1)).indexOf(" " + key + "=") + 1;
		if (at == 0) {
			return "";
		}
		// 建立开始裁剪字符串长度
		int start = at + vaLength + 1;
		int end = -1;
		try {
			end = content.indexOf(",", start);
		} catch (Exception e) {
		}
		if (end == -1) {
			// The last value has no trailing comma, so it ends at the closing brace.
			end = content.lastIndexOf("}");
		}
		return content.substring(start, end);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A request code with no registered SSO handler gets only the super call; otherwise the
		// result is passed to that handler to complete the Sina authorisation.
		super.onActivityResult(requestCode, resultCode, data);
		// SSO授权回调
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void fastLoginRes(String token, String id, String userName,
			String api) {
		String v = String.valueOf(Util.currentVersionCode(getActivity()));
		HttpOperate http = new HttpOperate();
		http.getFastLogin(api, id, token, userName, v,
				new HttpOperate.OnHttpListener() {

					@Override
					public void getDataFromHttp(int code, String json,
							String errorMsg) {
						LogUtil.d("tag", "第三方登陆(访问本网站)");
						// Success is decided only by errorMsg matching this exact text; the code
						// argument is not checked.
						if (errorMsg.equals("访问成功")) {
							try {
								JSONObject mJson = new JSONObject(json);
								Login mLogin = new Login();
								ParserJsonUtil jsonUtil = new ParserJsonUtil();
								mLogin = jsonUtil.LoginData(mJson);
								Util.saveUser(getActivity(),
										mLogin.getUser_name(),
										mLogin.getMobile(), mLogin.getUid());
								Util.headImg(getActivity(),mLogin.getAvatar());
								// The activity is closed only while it still exists; the toast
								// uses the application instance, so it does not depend on this
								// activity.
								if (getActivity() != null) {
									ActivityUtil.goBack(getActivity());
								}
								Toast.makeText(MyApplication.getInstance(),
										"登陆成功", Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								// A body that is not valid JSON is only logged: no user is saved
								// and the screen stays open.
								e.printStackTrace();
							}
						} else {
							Toast.makeText(MyApplication.getInstance(),
									"访问出错", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
