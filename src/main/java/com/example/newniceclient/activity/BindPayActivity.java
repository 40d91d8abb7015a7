/*
 * Binds a payment account by sending the account and real name typed by the user, with the stored
 * uid and the app version code, when the title bar's save button is tapped. The server's errorMsg
 * is shown in a toast, and the screen closes only when the reply's err flag is true.
 */
package com.example.newniceclient.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvirio.android.R;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定支付宝: account and real name.
 */
public class BindPayActivity extends BaseFragmentActivity {

	private EditText et_account, et_name;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_bind_pay);
		setTitleCenter("绑定支付宝");
		showTitleGoBack();
		et_account = (EditText) getID(R.id.bind_pay_account);
		et_name = (EditText) getID(R.id.bind_pay_name);
		setTitleRight("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String account = et_account.getText().toString().trim();
		String name = et_name.getText().toString().trim();
		// Both fields are trimmed first, so input of only spaces is rejected here and no request
		// is sent.
		if (account.isEmpty() || name.isEmpty()) {
			Toast.makeText(this, "请填写支付宝账号和真实姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		HttpOperate mOperate = new HttpOperate();
		String v = String.valueOf(Util.currentVersionCode(this));
		mOperate.bindPay(Util.getUserIndfo(this, "uid"), account, name, v,
				new HttpOperate.OnHttpListener() {
					@Override
					public void getDataFromHttp(int httpCode, String content,
							String result) {
						// Any result other than the success text is shown as is, and content that
						// fails to parse as JSON only logs a stack trace.
						if (result.equals("访问成功")) {
							try {
								JSONObject mJson = new JSONObject(content);
								Toast.makeText(getActivity(), mJson.getString("errorMsg"),
										Toast.LENGTH_SHORT).show();
								if (mJson.getBoolean("err")) {
									goBack();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
