/*
 * Shows one goods category. The category id and title come from intent extras, and a banner image
 * for that category is requested first. Only after the reply is NoADFragment placed into the
 * content container, with cid, a fixed type and nid, and the image as arguments. The title is set
 * at that same point, so both appear after the request answers.
 */
package com.example.newniceclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralvirio.android.R;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.fragment.NoADFragment;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SortActivity extends BaseFragmentActivity {
	
	String title;
	String cid;
	/**
	 * Filled from data.img when the request succeeds; in every other case initView passes the
	 * initial value.
	 */
	private String img = "";

	@Override
	public void setContentView() {
		setContentView(R.layout.layout_sort);
		Intent mIntent = getIntent();
		Bundle mBundle0 = mIntent.getExtras();
		cid = mBundle0.getString("cid");
		title = mBundle0.getString("title");
		initTitle();
		showTitleGoBack();
		getAD();
	}
	
	private void initTitle() {
	}
	private void initView() {
		setTitleCenter(title);
		FragmentManager mManager=getSupportFragmentManager();
		FragmentTransaction mTransaction=mManager.beginTransaction();
		NoADFragment mFragment=new NoADFragment();
		Bundle mBundle=new Bundle();
		mBundle.putString("cid", cid);
		mBundle.putString("type", "goods");
		
		mBundle.putString("nid", "sort");
		mBundle.putString("img", img);
		mFragment.setArguments(mBundle);
		
		mTransaction.replace(R.id.content_sort, mFragment);
		// commitAllowingStateLoss is needed because initView runs from the network callback, which
		// can arrive after the activity has saved its state. A plain commit would throw
		// IllegalStateException in that case.
		mTransaction.commitAllowingStateLoss();
	}
	
	private void getAD() {
		HttpOperate mHttpOperate = new HttpOperate();
		String version = String.valueOf(Util.currentVersionCode(getActivity()));
		mHttpOperate.getSortAD(cid, version, new HttpOperate.OnHttpListener(){
			@Override
			public void getDataFromHttp(int code, String result, String msg) {
				// initView runs whatever the request reports. A failed request or a JSON error
				// reaches initView with img at its initial value.
				if (msg.equals("访问成功")) {
					JSONObject mJson;
					try {
						mJson = new JSONObject(result);
						boolean err = mJson.getBoolean("err");
						if (err) {
							JSONObject mData = mJson.getJSONObject("data");
							img = mData.getString("img");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				initView();
			}
		});
	}
}
