/*
 * Settings screen that binds two switches to stored preferences, shows the current version code,
 * and offers an update check, image-cache clearing and logout. Each switch is restored from
 * SharedPrefeUtil before its listener is attached, and every later change is written back at once;
 * the push switch also turns the Umeng PushAgent on or off. The update check asks the server
 * through HttpOperate and, when an update is needed, hands the download URL to UpdateManager.
 * Logout asks for confirmation in a custom dialog, then opens LoginActivity and finishes.
 */
package com.example.newniceclient.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.LogUtil;
import com.example.newniceclient.util.SharedPrefeUtil;
import com.example.newniceclient.util.UpdateManager;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.CheckSwitchButton;
import com.umeng.message.PushAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面的activity
 *
 */
public class SettingActivity extends BaseFragmentActivity {
	private CheckSwitchButton mQiandaoButton;
	private CheckSwitchButton mMessageButton;
	private SharedPrefeUtil mPrefeUtil;
	private UpdateManager mUpdateManager;
	private RelativeLayout rel_checkVersion;//检查更新版本按钮
	private RelativeLayout rel_clear_cache;//清理缓存按钮
	private Button btn_login_out;
	private Button cancel;
	private Button confirm;

	SharedPreferences.Editor editor;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_setting);
		editor = getSharedPreferences("PUSH", MODE_PRIVATE).edit();
		mPrefeUtil=new SharedPrefeUtil();
		init();

	}
	private void init() {
		showTitleGoBack();
		btn_login_out = (Button) getID(R.id.btn_login_out);
		rel_checkVersion = (RelativeLayout) getID(R.id.rel_checkVersion);
		rel_checkVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkVersion();
			}
		});



		btn_login_out.setOnClickListener(new View.OnClickListener() {

			// Kept in the listener so the cancel button can dismiss the dialog built by the most
			// recent click; every click builds a new dialog.
			private AlertDialog alertDialog;

			@Override
			public void onClick(View v) {
				// 1.构造builder对象
				alertDialog = new AlertDialog.Builder(SettingActivity.this).create();
				// 拿到当前弹出对象的窗口对象
				Window window = alertDialog.getWindow();
				// show() comes before setContentView because the AlertDialog installs its own
				// content when it is first shown. The custom layout set afterwards replaces that
				// content, and only then can the two buttons be found in the window.
				alertDialog.show();
				window.setContentView(R.layout.login_out_dialog);
				cancel = (Button) window.findViewById(R.id.login_out_cancel);
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});

				confirm = (Button)window.findViewById(R.id.login_out_confirm);
				confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Util.delete and Util.deletehead run before LoginActivity opens with
						// isBack false, the same flag SetPasswordActivity passes. finish() then
						// removes the settings screen.
						Util.delete(SettingActivity.this);
						Util.deletehead(SettingActivity.this);
						Bundle mBundle00=new Bundle();
						mBundle00.putBoolean("isBack", false);
						ActivityUtil.next(SettingActivity.this, LoginActivity.class, mBundle00);
						finish();
					}
				});
			}
		});

		
		setTitleCenter(getActivity().getResources().getString(R.string.setting_title));
		mQiandaoButton=(CheckSwitchButton) getID(R.id.SwithcButton_qiandao);
		// setChecked runs before the listener is attached, so restoring the saved value does not
		// trigger a save or a push toggle.
		mQiandaoButton.setChecked(mPrefeUtil.getSettingForQianDao(getActivity()));
		mQiandaoButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mPrefeUtil.saveSettingForQianDao(getActivity(), isChecked);
			}
		});
		mMessageButton=(CheckSwitchButton) getID(R.id.SwithcButton_messagepush);
		mMessageButton.setChecked(mPrefeUtil.getSettingForTuiSong(getActivity()));
		mMessageButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@SuppressLint("CommitPrefEdits")
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// The preference is saved first and PushAgent is then switched to match, so stored
				// value and push state change together on each toggle.
				mPrefeUtil.saveSettingForTuiSong(getActivity(), isChecked);
				PushAgent mPushAgent = PushAgent.getInstance(getActivity());
				if (isChecked) {
					mPushAgent.enable();
				} else {
					mPushAgent.disable();
				}
			}
		});
		TextView mVersion=(TextView) getID(R.id.version_setting);
		mVersion.setText("当前版本"+Util.currentVersionCode(getActivity()));



		rel_clear_cache = (RelativeLayout) getID(R.id.rel_clear_cache);
		rel_clear_cache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletion runs on the UI thread inside the click. The second toast follows as
				// soon as Util.deleteFile returns, since its outcome is not read.
				Toast.makeText(SettingActivity.this, "正在清理缓存...", Toast.LENGTH_SHORT).show();
				File file = new File(Util.getSDPath() + "/"
						+ "RalviRio/Cache/Img");
				Util.deleteFile(file);
				Toast.makeText(SettingActivity.this, "清理缓存成功！",
						Toast.LENGTH_SHORT).show();
			}
		});
	}


	//检查版本
	private void checkVersion() {
		String version=String.valueOf(Util.currentVersionCode(getActivity()));
		HttpOperate mOperate=new HttpOperate();
		mOperate.checkVersion(version, new HttpOperate.OnHttpListener() {
			@Override
			public void getDataFromHttp(int code, String result,String msg) {
				LogUtil.d("tag++++++++", result);
				// Only a callback whose message equals 访问成功 is parsed; any other message is
				// dropped without feedback. Inside, err true means a normal answer: needup true
				// builds UpdateManager with data.url and shows its download dialog, and needup
				// false toasts that this version is the latest. err false only logs errorMsg.
				if (msg.equals("访问成功")) {
					JSONObject response;
					try {
						response = new JSONObject(result);
						if (response.getBoolean("err")) {
							JSONObject obj = response.getJSONObject("data");
							
							if (obj.getBoolean("needup")) {
								mUpdateManager = new UpdateManager(SettingActivity.this, obj.getString("url"));
								mUpdateManager.showDownAppDialog(); //弹出窗
							}else {
								Toast.makeText(SettingActivity.this, "当前版本为最新版本！", Toast.LENGTH_LONG).show();
							}
						}else {
							Log.d("tags",  "版本更新出错！"+response.getString("errorMsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
