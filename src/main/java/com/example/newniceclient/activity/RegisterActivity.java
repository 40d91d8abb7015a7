/*
 * Collects a phone number and asks the server for a verification code, either through
 * getVerificationCode or through getForgetCode, depending on the mode flag read from MyApplication
 * when the screen is built. The text watcher disables and restyles the code button when the text
 * is not a valid mobile number. When the text is valid, it posts to the handler, which re-enables
 * the button. A click shows the loading overlay and then calls one of the two request methods. On
 * an accepted reply the phone goes in a bundle to VerificationActivity and this screen finishes;
 * otherwise the user sees a dialog or a toast.
 */
package com.example.newniceclient.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseFragmentActivity {

	private ImageView jiazai;
	private RelativeLayout register_rl_jiazai;
	private EditText et_phonenum_register;
	private Button btn_getcode_register;
	private Animation ani;
	private Button hint_change_phone;
	private Button hint_login;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_register);
		init();
	}

	private void init() {
		showTitleGoBack();
		jiazai = (ImageView) getID(R.id.register_im_jiazai);
		register_rl_jiazai = (RelativeLayout) getID(R.id.register_rl_jiazai);
		et_phonenum_register = (EditText) getID(R.id.et_phonenum_register);
		btn_getcode_register = (Button) getID(R.id.btn_getcode_register);
		ani = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.progress_refresh);
		et_phonenum_register.addTextChangedListener(textWatcher);// 动态监听文本的变化，从而决定电话按钮是否可以点击
		// With "0" the button requests a code through httpRegister, and with "1" through
		// httpFoeget. Any other value sets no title here and attaches no click listener, so
		// pressing the button does nothing.
		if ("0".equals(MyApplication.getType_psw())) {
			setTitleCenter(getActivity().getResources().getString(
					R.string.login_register));
			btn_getcode_register.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The overlay is shown before the request so that it covers the screen until a
					// reply arrives. httpFoeget hides it on failure, while httpRegister hides it
					// only when the change-phone dialog button is pressed.
					register_rl_jiazai.setVisibility(View.VISIBLE);
					jiazai.startAnimation(ani);
					httpRegister();
				}
			});
		} else if ("1".equals(MyApplication.getType_psw())) {
			setTitleCenter("找回密码");
			btn_getcode_register.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					register_rl_jiazai.setVisibility(View.VISIBLE);
					jiazai.startAnimation(ani);
					httpFoeget();
				}
			});
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A valid number posts message 0 so the handler restyles and enables the button. Any
			// other text disables the button at once.
			if (Util.isMobileNum(et_phonenum_register.getText().toString())) {
				handler.sendEmptyMessage(0);
			} else {
				btn_getcode_register
						.setBackgroundResource(R.drawable.btn_login_bg);
				btn_getcode_register.setClickable(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	/**
	 * Treats every message the same way and ignores what; only the text watcher posts to it.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			btn_getcode_register.setBackgroundResource(R.drawable.btn_personcenter_bg0);
			btn_getcode_register.setClickable(true);
		};
	};

	/**
	 * 注册
	 */
	private void httpRegister() {
		// The app version code is sent as a string with each request.
		String version = String.valueOf(Util.currentVersionCode(getActivity()));
		// phone is final so the callback can put it in the bundle passed to the next screen.
		final String phone = et_phonenum_register.getText().toString().trim();
		HttpOperate httpOperate = new HttpOperate();
		httpOperate.getVerificationCode(phone, version,
				new HttpOperate.OnHttpListener() {
					@Override
					public void getDataFromHttp(int httpCode, String content,
							String result) {
						// These locals stay null if content is not JSON or lacks a key. A missing
						// errorMsg throws before err is read, so err stays null and the else
						// branch runs.
						Boolean err = null;
						JSONObject jsonObject = null;
						String message = null;
						try {
							jsonObject = new JSONObject(content);
							message = jsonObject.getString("errorMsg");
							err = jsonObject.getBoolean("err");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Proceeds only when the status is 200 and err parsed as true.
						// Boolean.TRUE.equals avoids unboxing a null err. For example, status 200
						// with err false goes to the dialog.
						if (httpCode == 200 && Boolean.TRUE.equals(err)) {
							Toast.makeText(RegisterActivity.this, message,
									Toast.LENGTH_LONG).show();
							Bundle bundle = new Bundle();
							bundle.putString("phone", phone);
							ActivityUtil.next(RegisterActivity.this,
									VerificationActivity.class, bundle);
							// finish removes this screen from the back stack, so going back from
							// VerificationActivity does not return here.
							finish();
						} else {
							// The dialog is shown before its window's content is replaced, and its
							// buttons are looked up in that window only after the layout is set.
							final AlertDialog alertDialog = new AlertDialog.Builder(
									RegisterActivity.this).create();
							Window window = alertDialog.getWindow();
							alertDialog.show();
							window.setContentView(R.layout.hint_dialog);
							hint_change_phone = (Button) window
									.findViewById(R.id.hint_change_phone);
							hint_change_phone
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Clearing the field fires the text watcher. This also
											// hides the overlay, which the click left visible.
											et_phonenum_register.setText("");
											register_rl_jiazai
													.setVisibility(View.GONE);
											alertDialog.cancel();
										}
									});
							hint_login = (Button) window
									.findViewById(R.id.hint_login);
							hint_login.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Bundle mBundle = new Bundle();
									// isBack false is passed to LoginActivity; neither the dialog
									// nor this screen is closed here.
									mBundle.putBoolean("isBack", false);
									ActivityUtil.next(RegisterActivity.this,
											LoginActivity.class, mBundle);
								}
							});
						}
					}
				});
	}

	/**
	 * 忘记密码
	 */
	private void httpFoeget() {
		// Follows the same steps as httpRegister but calls getForgetCode. It reports failure with
		// a toast instead of a dialog and shows no toast on success.
		String version = String.valueOf(Util.currentVersionCode(getActivity()));
		final String phone = et_phonenum_register.getText().toString().trim();
		HttpOperate httpOperate = new HttpOperate();
		httpOperate.getForgetCode(phone, version,
				new HttpOperate.OnHttpListener() {
					@Override
					public void getDataFromHttp(int httpCode, String content,
							String result) {
						Boolean err = null;
						JSONObject jsonObject = null;
						String message = null;
						try {
							jsonObject = new JSONObject(content);
							message = jsonObject.getString("errorMsg");
							err = jsonObject.getBoolean("err");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (httpCode == 200 && Boolean.TRUE.equals(err)) {
							Bundle bundle = new Bundle();
							bundle.putString("phone", phone);
							ActivityUtil.next(RegisterActivity.this,
									VerificationActivity.class, bundle);
							finish();
						} else {
							// Hides the overlay so the user can retry; message is null if parsing
							// failed before errorMsg was read.
							register_rl_jiazai.setVisibility(View.GONE);
							Toast.makeText(RegisterActivity.this, message,
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}
}
