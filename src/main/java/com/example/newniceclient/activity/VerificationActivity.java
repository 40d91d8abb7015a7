/*
 * Checks the SMS code sent to a phone number and moves on to the next step. A 60-second TimeCount
 * locks the resend button, and the code field's watcher enables the next button only while the
 * field holds text. MyApplication.getType_psw selects the flow: "1" resends through getForgetCode
 * and continues to SetPasswordActivity, while "0" resends through getVerificationCode and
 * continues to RegisterPasswordActivity. Both continuations pass the phone and the entered code as
 * extras. A rejected code hides the loading overlay through the handler and toasts the server's
 * message.
 */
package com.example.newniceclient.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.TextView;
import android.widget.Toast;

import cn.tool.util.StringUtils;
import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码界面
 * 
 *
 */
public class VerificationActivity extends BaseFragmentActivity {
	private TextView code_hint;//提示验证码以发送
	private ImageView code_jiazai;//加载
	private	Bundle bundle;//获取传过来的值
	private String phone;//定义接收电话号码
	private Button verification_btn_code;//再次发送验证码
	private EditText verification_edit_code;//输入验证码
	private Button code_next;//下一步
	private Animation ani;//加载动画
	private RelativeLayout rel_jiazai;
	/**
	 * Countdown for the resend button; onDestroy cancels the instance held here.
	 */
	private TimeCount time;//倒计时

	@Override
	public void setContentView() {
		setContentView(R.layout.verification_code);
		showTitleGoBack();
		setTitleCenter("填写验证码");
		bundle=getIntent().getExtras();
		phone=bundle.getString("phone");//接收上一个activity传过来的电话号码
		init();
		
	}
	
	private void init() {
		rel_jiazai = (RelativeLayout)getID(R.id.rel_jiazai);
		ani= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.progress_refresh);
		code_hint = (TextView) getID(R.id.code_hint);//提示验证码已经发送到你的手机的textview
		code_jiazai = (ImageView) getID(R.id.code_jiazai);//加载动画
		code_hint.setText("验证短信已发往"+phone);//给提示验证码添值验证短信已发往+电话
		verification_edit_code = (EditText) getID(R.id.verification_edit_code);//输入验证码
		verification_btn_code = (Button) getID(R.id.verification_btn_code);//重新获取验证码
		code_next = (Button) getID(R.id.code_next);//下一步
		
		//开始计时，60秒后可重新获取
		time=new TimeCount(60000, 1000);
		// The countdown begins as the screen opens, so the resend button stays locked for the
		// first 60 seconds.
		time.start();

		verification_edit_code.addTextChangedListener(watcher);
		}
	
	public void onbtnClick(View view){
		switch (view.getId()){
		// A fresh countdown starts before the request and locks the resend button for another 60
		// seconds. A type other than "1" or "0" sends no request.
		case R.id.verification_btn_code:
			//重新获取验证码
			time=new TimeCount(60000, 1000);
			time.start();
			if ("1".equals(MyApplication.getType_psw())) {
				//忘记密码走这里
				getForget();
			}else if ("0".equals(MyApplication.getType_psw())) {
				//注册走这里
				getRegister();
			}
			break;

		case R.id.code_next:
			//下一步
			//网络加载
			rel_jiazai.setVisibility(View.VISIBLE);
			code_jiazai.startAnimation(ani);
			// httpOperate is set by a field initializer when the activity is constructed. It
			// therefore exists before this click, even though it is declared further down.
			String version = String.valueOf(Util.currentVersionCode(getActivity()));
			//网络请求验证码是否正确
			httpOperate.getVerification(verification_edit_code.getText().toString().trim(),phone,version, new HttpOperate.OnHttpListener() {
				@Override
				public void getDataFromHttp(int code, String result,String msg1) {
					// err starts false, so a body that cannot be parsed takes the failure branch
					// below.
					boolean err=false;
					String msg = null;
					try {
						JSONObject jsonObject = new JSONObject(result);
						msg= jsonObject.getString("errorMsg");
						err=jsonObject.getBoolean("err");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// On success the overlay is left visible, because this screen finishes right
					// after starting the next one. The code is read again from the field for the
					// extras.
					if (err) {
						
						if ("1".equals(MyApplication.getType_psw())) {
							//跳转到忘记密码的填写密码界面
							Bundle mBundle=new Bundle();
							//传值电话给下个界面
							mBundle.putString("phone", phone);
							//传值验证码给下个界面
							mBundle.putString("code", verification_edit_code.getText().toString().trim());
							ActivityUtil.next(VerificationActivity.this,SetPasswordActivity.class,mBundle);
							VerificationActivity.this.finish();

						}else if ("0".equals(MyApplication.getType_psw())) {
							//跳转到注册的填写姓名，营业执照号码， 密码界面
							Bundle mBundle=new Bundle();
							//传值电话给下个界面
							mBundle.putString("phone", phone);
							//传值验证码给下个界面
							mBundle.putString("code", verification_edit_code.getText().toString().trim());
							ActivityUtil.next(VerificationActivity.this,RegisterPasswordActivity.class,mBundle);
							VerificationActivity.this.finish();
							
						}
					}else{
						// Message 0 goes to the handler, which cancels the animation and hides the
						// overlay.
						Message msg0=new Message();
						msg0.what=0;
						handler.sendMessage(msg0);
						//失败
						Toast.makeText(VerificationActivity.this, msg,  Toast.LENGTH_LONG).show();
					}
				}
			});
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops later onTick and onFinish calls from touching this activity's button
		// after it is destroyed.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the activity
	 * and runs handleMessage there. Only what 0 has an effect.
	 */
	final Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					ani.cancel();
					rel_jiazai.setVisibility(View.INVISIBLE);
			break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 网络请求对象
	 */
	HttpOperate httpOperate=new HttpOperate();
	/**
	 * 获取忘记密码的验证码
	 */
	private void getForget() {
		String version = String.valueOf(Util.currentVersionCode(getActivity()));
		httpOperate.getForgetCode(phone, version, new HttpOperate.OnHttpListener() {
			
			@Override
			public void getDataFromHttp(int code, String result,String msg1) {
				String msg = null;
				try {
					JSONObject jsonObject = new JSONObject(result);
					 jsonObject.getBoolean("err");
					 msg= jsonObject.getString("errorMsg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// On status 200 the server's errorMsg is toasted whatever err holds, so it reports
				// success and refusal alike. For any other status the raw response body is
				// toasted.
				if (code == 200) {
						//成功
						Toast.makeText(VerificationActivity.this, msg,Toast.LENGTH_LONG).show();
				}else{
						//失败
						Toast.makeText(VerificationActivity.this, result,Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	
	/**
	 * 获取注册的验证码
	 */
	private void getRegister() {
		String version = String.valueOf(Util.currentVersionCode(getActivity()));
			//重新获取验证码
			httpOperate.getVerificationCode(phone,version, new HttpOperate.OnHttpListener() {
				@Override
				public void getDataFromHttp(int code, String result,String msg1) {
					String msg = null;
					try {
						JSONObject jsonObject = new JSONObject(result);
						jsonObject.getBoolean("err");
						msg= jsonObject.getString("errorMsg");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Same handling as getForget: errorMsg on status 200, the raw body otherwise.
					if (code == 200) {
						//成功
						Toast.makeText(VerificationActivity.this, msg,Toast.LENGTH_LONG).show();
					}else{
						//失败
						Toast.makeText(VerificationActivity.this, result,Toast.LENGTH_LONG).show();
					}
					
				}
			});
	}
	
	/**
	 * 提供一个输入框监听变化的对象
	 */
	private TextWatcher watcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			//获取内容
			String msg =s.toString();
			//判断是否为空
			if (!StringUtils.isEmpty(msg) && s.length()>0) {
				//设置按钮可以使用
				code_next.setBackgroundResource(R.drawable.btn_personcenter_bg0);
				
				// Clickability follows the text. Any typed character enables and restyles next,
				// and clearing the field disables it again.
				code_next.setClickable(true);
	
			}else {
				//设置按钮不可以使用
				code_next.setBackgroundResource(R.drawable.btn_login_bg);
				code_next.setClickable(false);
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
	/***
	 * 
	 * 提供一个计时的内部类，如果60秒之内为点击重新获取验证码
	 * 
	 *
	 */
	class  TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * When the 60 seconds have passed, the button reads 重新获取 and becomes clickable again.
		 */
		@Override
		public void onFinish() {
			//计时过程显示
			verification_btn_code.setText("重新获取");
			//设置按钮可以使用
			verification_btn_code.setBackgroundResource(R.drawable.btn_personcenter_bg0);
			
			verification_btn_code.setClickable(true);
		}

		/**
		 * Runs about once a second. millisUntilFinished/1000 truncates, so 45900 ms left shows
		 * 45s后重获. The button stays greyed and unclickable until onFinish.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			//计时过程显示
			verification_btn_code.setText(millisUntilFinished/1000+"s后重获");
			//设置按钮不可以使用
			verification_btn_code.setBackgroundResource(R.drawable.btn_login_bg);
			verification_btn_code.setClickable(false);
			
		}

	}
}
