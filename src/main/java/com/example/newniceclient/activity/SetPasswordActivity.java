/*
 * Sets a new password as the last step of the flow that VerificationActivity starts when the type
 * is "1". The phone and verification code arrive as extras and go to HttpOperate.getModify
 * together with the new password. Submitting shows a loading overlay, checks that the first field
 * is not empty and that both fields match, and only then sends the request. A successful reply
 * opens LoginActivity and closes this screen; any other outcome hides the overlay and shows a
 * toast.
 */
package com.example.newniceclient.activity;

import android.os.Bundle;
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

public class SetPasswordActivity extends BaseFragmentActivity {
	private EditText set_psw;
	private EditText set_psw_again;
	private Button set_btn_submit;
	private Animation ani;
	private ImageView set_jiazai;
	private RelativeLayout set_password_rl_jiazai;
	private String code;
	private String phone;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.set_passwords);
		init();
		showTitleGoBack();
		setTitleCenter("设置密码");
		// The starting intent must carry extras with "phone" and "code"; VerificationActivity
		// supplies both from its "1" branch.
		Bundle bundle=getIntent().getExtras();
		code = bundle.getString("code");
		phone = bundle.getString("phone");
	}
	private void init() {
		set_psw= (EditText) getID(R.id.set_psw);
		set_jiazai= (ImageView) getID(R.id.set_password_im_jiazai);
		set_psw_again= (EditText) getID(R.id.set_psw_again);
		set_password_rl_jiazai= (RelativeLayout) getID(R.id.set_password_rl_jiazai);
		set_btn_submit= (Button) getID(R.id.set_btn_submit);
			//加载动画
		ani= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.progress_refresh);
		//给密码框设置监听
		set_psw_again.addTextChangedListener(textWatcher);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_btn_submit:
			submitPassword();
		default:
			break;
		}
	}

	private void submitPassword() {
			//网络加载
			set_password_rl_jiazai.setVisibility(View.VISIBLE);
			// The overlay and animation start before validation, so the two local failure branches
			// below must hide the overlay again.
			set_jiazai.startAnimation(ani);
			String version=String.valueOf(Util.currentVersionCode(getActivity()));
			final String psw=set_psw.getText().toString().trim();
			String psw_again=set_psw_again.getText().toString().trim();
			//判断输入的密码是否一致
			if (psw.isEmpty()) {
				set_password_rl_jiazai.setVisibility(View.INVISIBLE);
				Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
			} else if (psw.equals(psw_again)) {
				//网络请求
				HttpOperate httpOperate=new HttpOperate();
				httpOperate.getModify(code,phone,psw,version, new HttpOperate.OnHttpListener() {
					// Inside this callback, code is the HTTP status passed by HttpOperate, and it
					// shadows the verification-code field of the same name.
					@Override
					public void getDataFromHttp(int code, String result,String msg1) {
						// err starts as null and msg as a generic error text, so a body that is
						// not JSON leaves both unchanged. Boolean.TRUE.equals then treats the null
						// as failure instead of unboxing it. For example, status 200 with an
						// unparsable body hides the overlay and toasts 访问出错.
						Boolean err = null;
						String msg = "访问出错";
						try {
							JSONObject jsonObject = new JSONObject(result);
							err = jsonObject.getBoolean("err");
							msg = jsonObject.getString("errorMsg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code == 200) {
							// A true err flag is the success case in this API. The server's
							// message is shown and the user is sent to login with isBack false.
							if (Boolean.TRUE.equals(err)) {
								Toast.makeText(SetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
								Bundle mBundle=new Bundle();
								mBundle.putBoolean("isBack", false);
								ActivityUtil.next(SetPasswordActivity.this,LoginActivity.class,mBundle);
								SetPasswordActivity.this.finish();
							}else{
								set_password_rl_jiazai.setVisibility(View.INVISIBLE);
								Toast.makeText(SetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						}else {
							set_password_rl_jiazai.setVisibility(View.INVISIBLE);
							Toast.makeText(SetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}else {
				set_password_rl_jiazai.setVisibility(View.INVISIBLE);
				Toast.makeText(this, "两次密码不一致", Toast.LENGTH_LONG).show();
			}
	}
			
	/**
	 * 提供一个输入框监听变化的对象
	 */
	private TextWatcher textWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Only non-empty text changes the button's background; this branch is the only one
			// that restyles it.
			String msg = s.toString();
			if (!StringUtils.isEmpty(msg)) {
				set_btn_submit.setBackgroundResource(R.drawable.btn_personcenter_bg0);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
}
