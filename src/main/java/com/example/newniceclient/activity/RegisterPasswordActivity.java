/*
 * Completes registration. It takes the phone and code passed in the starting intent, adds a
 * nickname and password typed by the user, and submits all four with the app version code. The
 * submit button calls register, which shows a loading overlay. On an accepted reply register opens
 * LoginActivity; otherwise it hides the overlay and toasts the server message. A text watcher on
 * the password field restyles the submit button once the field holds text.
 */
package com.example.newniceclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.tool.util.StringUtils;
import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPasswordActivity extends BaseFragmentActivity {

	private Button register_btn_submit;
	private RelativeLayout register_password_rl_jiazai;
	private ImageView register_password_im_jiazai;
	private EditText register_nickname;
	private EditText register_psw;
	private Animation ani;
	private String phone;
	private String code;

	@Override
	public void setContentView() {
		setContentView(R.layout.register_password);
		showTitleGoBack();
		setTitleCenter("注 册");
		// The screen must be started with extras carrying "code" and "phone", since getString is
		// called on the returned bundle directly.
		Bundle bundle = getIntent().getExtras();
		code = bundle.getString("code");
		phone = bundle.getString("phone");
		init();
	}

	private void init() {
		register_nickname = (EditText) getID(R.id.register_nickname);
		register_psw = (EditText) getID(R.id.register_psw);
		register_password_rl_jiazai = (RelativeLayout) getID(R.id.register_password_rl_jiazai);
		register_password_im_jiazai = (ImageView) getID(R.id.register_password_im_jiazai);
		ani = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.progress_refresh);
		register_btn_submit = (Button) getID(R.id.register_btn_submit);
		register_btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
		register_psw.addTextChangedListener(textWatcher);
	}

	private void register() {
		// The overlay starts before the request and is hidden only on failure. On success it stays
		// visible while LoginActivity opens.
		register_password_rl_jiazai.setVisibility(View.VISIBLE);
		register_password_im_jiazai.startAnimation(ani);
		String version = String.valueOf(Util.currentVersionCode(getActivity()));
		String nickname = register_nickname.getText().toString().trim();
		// The password is trimmed, so leading or trailing spaces are not sent.
		String pwd = register_psw.getText().toString().trim();
		HttpOperate httpOperate = new HttpOperate();
		// phone and code come from the intent extras read in setContentView.
		httpOperate.getRegister(phone, code, pwd, nickname, version,
				new HttpOperate.OnHttpListener() {
					@Override
					public void getDataFromHttp(int httpCode, String content,
							String result) {
						Boolean err = null;
						JSONObject jsonObject = null;
						String msg = null;
						try {
							jsonObject = new JSONObject(content);
							// err is read before errorMsg here. A reply with err but no errorMsg
							// therefore still sets err, and msg stays null.
							err = jsonObject.getBoolean("err");
							msg = jsonObject.getString("errorMsg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only err being true selects success; the HTTP status code is not
						// consulted. This screen is not finished after LoginActivity opens.
						if (Boolean.TRUE.equals(err)) {
							Bundle mBundle = new Bundle();
							mBundle.putBoolean("isBack", false);
							ActivityUtil.next(RegisterPasswordActivity.this,
									LoginActivity.class, mBundle);
						} else {
							// INVISIBLE keeps the overlay's layout space. The submit button stays
							// usable for another try.
							register_password_rl_jiazai
									.setVisibility(View.INVISIBLE);
							Toast.makeText(RegisterPasswordActivity.this, msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			register_btn_submit
					.setBackgroundResource(R.drawable.btn_personcenter_bg0);
		};
	};
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String psw = s.toString();
			// The background changes only when the text is non-empty. Emptying the field does not
			// restore the earlier style, and clickability is not touched.
			if (!StringUtils.isEmpty(psw)) {
				register_btn_submit
						.setBackgroundResource(R.drawable.btn_personcenter_bg0);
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
}
