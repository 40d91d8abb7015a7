/*
 * Lets the user edit a free-text contact note stored in the private SharedPreferences file
 * "ContactInfo" under key "info". initView loads any saved note into a multi-line EditText. The 完成
 * button saves non-empty text, shows a notice and then leaves the screen either way.
 */
package com.example.newniceclient.activity;

import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvirio.android.R;
import com.example.newniceclient.base.BaseFragmentActivity;

public class ContactInformationActivity extends BaseFragmentActivity {

	EditText mEditText;
	String mContactInfo;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_contact_information);
		initView();
	}

	private void initView() {
		showTitleGoBack();
		setTitleCenter(getActivity().getResources().getString(
				R.string.contact_information));
		setTitleRight("完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContactInfo = mEditText.getText().toString();
				// Empty input saves nothing, so an earlier saved note stays, but the screen still
				// closes.
				if (!mContactInfo.isEmpty()) {
					StorageContactInfo(mContactInfo);
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.warn_contact_info),
							Toast.LENGTH_SHORT).show();
				}
				goBack();
			}
		});
		mEditText = (EditText) getID(R.id.et_contact_info);
		// Together with the next three calls this makes the text wrap over several lines and
		// scroll vertically instead of sideways.
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		mEditText.setSingleLine(false);
		mEditText.setHorizontallyScrolling(false);
		mEditText.setVerticalScrollBarEnabled(true);
		mContactInfo = getContactInfo();
		// getContactInfo returns "" when nothing has been saved, so only a stored note is filled
		// in.
		if (!mContactInfo.isEmpty())
			mEditText.setText(mContactInfo);
	}

	/** 缓存 */
	private void StorageContactInfo(String info) {
		SharedPreferences mPreferences = getSharedPreferences("ContactInfo",
				MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putString("info", info);
		// commit writes synchronously, so a later getContactInfo reads the new value.
		mEditor.commit();
	}

	/** 读取缓存 */
	private String getContactInfo() {
		SharedPreferences mPreferences = getSharedPreferences("ContactInfo",
				MODE_PRIVATE);
		return mPreferences.getString("info", "");
	}
}
