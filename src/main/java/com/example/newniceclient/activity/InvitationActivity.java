/*
 * Shows an invitation built from three stored system settings (a title, a text and a download
 * link) and lets the user share it through the one-key share panel. The settings are read once
 * into fields in setContentView, so the text on screen and the shared content come from the same
 * values. The shown text puts the link on its own line after the content.
 */
package com.example.newniceclient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralvirio.android.R;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.callback.OneKeyShareCallback;
import com.example.newniceclient.util.SharedPrefeUtil;

/**
 * 邀请好友: the invitation text from the system settings and a share button.
 */
public class InvitationActivity extends BaseFragmentActivity {

	private String share_title, share_content, down_url;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_invitation);
		setTitleCenter("邀请好友");
		showTitleGoBack();
		SharedPrefeUtil mPrefeUtil = new SharedPrefeUtil();
		share_title = mPrefeUtil.getSystemSetting(this, "share_title");
		share_content = mPrefeUtil.getSystemSetting(this, "share_content");
		down_url = mPrefeUtil.getSystemSetting(this, "down_url");
		TextView invitation_title = (TextView) getID(R.id.invitation_title);
		TextView invitation_content = (TextView) getID(R.id.invitation_content);
		invitation_title.setText(share_title);
		invitation_content.setText(share_content + "\n" + down_url);
		Button invitation_share = (Button) getID(R.id.invitation_share);
		invitation_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnekeyShare oks = new OnekeyShare();
				oks.setTitle(share_title);
				oks.setText(share_content);
				oks.setUrl(down_url);
				// Share results go to OneKeyShareCallback; nothing on this screen reacts to them.
				oks.setCallback(new OneKeyShareCallback());
				oks.show(InvitationActivity.this);
			}
		});
	}
}
