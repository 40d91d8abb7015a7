/*
 * Phone verification screen that keeps the login button enabled only while the phone field holds a
 * number accepted by Util.isMobileNum. When onClick receives a click from the login button, it
 * asks the server to send a verification code to the trimmed number, along with the app's version
 * code. If the reply reports an error, the server's message is shown as a toast. The watcher
 * enables the button by posting to the handler, but disables it directly.
 */
package com.example.newniceclient.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvirio.android.R;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 验证手机号页面
 */
public class VerifyPhoneActivity extends BaseFragmentActivity implements View.OnClickListener {

    private EditText verify_phone_num;  //手机号
    private EditText verify_phone_code; //验证码
    private Button verify_phone_login;
    /**
     * Any message re-enables the login button, because msg.what is never read and the 0 sent by
     * the watcher only acts as a signal.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            verify_phone_login.setBackgroundResource(R.drawable.btn_personcenter_bg0);
            verify_phone_login.setClickable(true);
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {    //判断用户手机输入框的改变

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Checks the whole field text rather than the changed slice s, so the result reflects
            // the full number after each edit.
            if (Util.isMobileNum(verify_phone_num.getText()
                    .toString())) {        //实现了判断手机号正确性
                handler.sendEmptyMessage(0);        //处理UI 改变颜色和是否可点击
            } else {
                // Partial or invalid numbers grey out the button and block clicks until the text
                // is valid again.
                verify_phone_login.setBackgroundResource(R.drawable.btn_login_bg);
                verify_phone_login.setClickable(false);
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

    @Override
    public void setContentView() {
        setContentView(R.layout.verify_phone);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        showTitleGoBack();  //设置回退按钮
        verify_phone_num = getID(R.id.verify_phone_num);
        verify_phone_code = getID(R.id.verify_phone_code);
        verify_phone_login = getID(R.id.verify_phone_login);

        // Only the phone field is watched, so the code field's contents never affect the button
        // state.
        verify_phone_num.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_phone_login:
                httpRegister();
                break;

            default:
                break;
        }
    }

    /**
     * 点击登录后，获取验证码
     */
    private void httpRegister() {

        // The version code is sent as a decimal string beside the phone number.
        String v = String.valueOf(Util.currentVersionCode(getActivity()));
        String phone = verify_phone_num.getText().toString().trim();
        HttpOperate httpOperate = new HttpOperate();
        httpOperate.getVerificationCode(phone, v, new HttpOperate.OnHttpListener() {
            @Override
            public void getDataFromHttp(int httpCode, String content, String result) {
                // message and err stay null if the body is not JSON or lacks either key, and then no
                // toast is shown.
                String message = null;
                Boolean err = null;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(content);
                    message = jsonObject.getString("errorMsg");   // 错误消息
                    err = jsonObject.getBoolean("err");   // true 错误

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A toast needs both HTTP 200 and err parsed as true; non-200 replies and replies
                // with err false show nothing.
                if (httpCode == 200) {
                    if (err != null && err) {
                        Toast.makeText(VerifyPhoneActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
    }
}
