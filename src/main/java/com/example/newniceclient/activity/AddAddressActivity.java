/*
 * Collects a delivery address in seven text fields and sends it to the server when the title bar's
 * save button is tapped. setContentView builds the screen, binds the fields and hooks the button
 * to save. save checks the required fields, posts all of them with the stored uid and the app
 * version code, and reports the server's reply in a toast.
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
 * 添加收货地址
 */
public class AddAddressActivity extends BaseFragmentActivity {

	/**
	 * Province, city, county and zip code are sent as typed, even when empty; only name, mobile
	 * and street are required by save.
	 */
	private EditText et_name, et_mobile, et_province, et_city, et_county,
			et_street, et_zipcode;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_add_address);
		setTitleCenter("添加收货地址");
		showTitleGoBack();
		et_name = (EditText) getID(R.id.add_address_name);
		et_mobile = (EditText) getID(R.id.add_address_mobile);
		et_province = (EditText) getID(R.id.add_address_province);
		et_city = (EditText) getID(R.id.add_address_city);
		et_county = (EditText) getID(R.id.add_address_county);
		et_street = (EditText) getID(R.id.add_address_street);
		et_zipcode = (EditText) getID(R.id.add_address_zipcode);
		setTitleRight("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * Trimmed input is used throughout, so a field holding only spaces counts as empty and stops
	 * the request.
	 */
	private void save() {
		String name = et_name.getText().toString().trim();
		String mobile = et_mobile.getText().toString().trim();
		String street = et_street.getText().toString().trim();
		if (name.isEmpty() || mobile.isEmpty() || street.isEmpty()) {
			Toast.makeText(this, "请填写收货人、手机号码和详细地址", Toast.LENGTH_SHORT).show();
			return;
		}
		HttpOperate mOperate = new HttpOperate();
		// The app's version code travels with each request as a decimal string, e.g. 12 becomes
		// "12".
		String v = String.valueOf(Util.currentVersionCode(this));
		mOperate.addAddress(Util.getUserIndfo(this, "uid"), name,
				et_province.getText().toString().trim(),
				et_city.getText().toString().trim(),
				et_county.getText().toString().trim(), street, mobile,
				et_zipcode.getText().toString().trim(), v,
				new HttpOperate.OnHttpListener() {
					@Override
					public void getDataFromHttp(int httpCode, String content,
							String result) {
						// Only the literal success result is parsed as JSON; any other result text
						// is shown directly in a toast.
						if (result.equals("访问成功")) {
							try {
								JSONObject mJson = new JSONObject(content);
								Toast.makeText(getActivity(), mJson.getString("errorMsg"),
										Toast.LENGTH_SHORT).show();
								// The server's errorMsg is always toasted first; the screen then
								// closes only when the err flag is true, and a parse failure just
								// logs the stack trace.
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
