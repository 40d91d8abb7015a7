/*
 * Lists the user's saved delivery addresses fetched from the server. Each onResume reads the uid
 * again, rebuilds the title bar, list view and adapter, and requests the addresses. The callback
 * replaces the contents of mAddressList from the response and notifies the adapter. 添加 opens
 * AddAddressActivity, and coming back resumes this screen and reloads the list.
 */
package com.example.newniceclient.activity;

import android.view.View;
import android.widget.ListView;

import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.AddressAdapter;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.bean.DeliveryAddressBean;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.JSonUtil;
import com.example.newniceclient.util.LogUtil;
import com.example.newniceclient.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressActivity extends BaseFragmentActivity {

	ListView mListView;
	String uid;
	/**
	 * This one list is given to each new adapter, and the callback changes it in place, so the
	 * adapter sees the refill without being rebuilt.
	 */
	List<DeliveryAddressBean> mAddressList = new ArrayList<DeliveryAddressBean>();
	AddressAdapter mAdapter;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_delivery_address);
	}

	@Override
	public void onResume() {
		super.onResume();
		uid = Util.getUserIndfo(getActivity(), "uid");
		initView();
	}

	private void initView() {
		showTitleGoBack();
		setTitleCenter(getActivity().getResources().getString(
				R.string.mydeliveryaddress));
		setTitleRight("添加", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtil.next(getActivity(), AddAddressActivity.class);
			}
		});
		getAddress(uid);
		mListView = (ListView) getID(R.id.address_listview);
		mAdapter = new AddressAdapter(getActivity(), mAddressList);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 获取服务端已存收货地址信息
	 */
	private void getAddress(String uid) {
		HttpOperate mHttpOperate = new HttpOperate();
		String versionCode = String.valueOf(Util
				.currentVersionCode(getActivity()));
		mHttpOperate.getAddress(versionCode, uid, new HttpOperate.OnHttpListener() {

			@Override
			public void getDataFromHttp(int httpCode, String content,
					String result) {
				LogUtil.d("tag", "获取收货地址httpCode:" + httpCode);
				LogUtil.d("tag", "获取收货地址content:" + content);
				LogUtil.d("tag", "获取收货地址result:" + result);
				// The list is replaced only when result equals "访问成功"; any other result keeps the
				// previous contents.
				if (result.equals("访问成功")) {
					JSonUtil mJSonUtil = new JSonUtil();
					// Clearing first keeps repeated resumes from adding the same addresses twice.
					mAddressList.clear();
					mAddressList.addAll(mJSonUtil.resolveAddress(content));
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
}
