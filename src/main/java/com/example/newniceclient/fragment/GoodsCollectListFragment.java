/*
 * Shows a user's collected goods as a paged list, using the uid and type taken from the fragment
 * arguments in onAttach. setContentView connects the adapter, footer paging and header refresh,
 * then loads page 1. Successful responses are parsed by ParserJsonUtil.categoryList and passed to
 * updateListView. It appends the items, hides the loading view and finds the last page from the
 * first item's page and pagenum. A null list replaces the list with an empty-state message. The
 * header refresh only closes its animation after one second.
 */
package com.example.newniceclient.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.ImageAdapter;
import com.example.newniceclient.base.BaseFragment;
import com.example.newniceclient.bean.Category;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.DropdownListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCollectListFragment extends BaseFragment implements
		DropdownListView.OnRefreshListenerHeader {
	private DropdownListView mListView;
	private String uid;
	private String type;
	private ImageAdapter mAdapter;
	private List<Category> mDataList = new ArrayList<Category>();// 数据源
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mListView.onRefreshCompleteHeader();
				break;
			}
		};
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 获取类型和用户uid
		Bundle mBundle = getArguments();
		// getArguments() must hold "uid" and "type" before attachment. A missing Bundle throws
		// here.
		uid = mBundle.getString("uid");
		type = mBundle.getString("type");
	}

	@Override
	protected void setContentView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.fragment_one, null);
		mListView = (DropdownListView) getID(R.id.one_listview);
		// 创建适配器
		mAdapter = new ImageAdapter(getActivity(), mDataList);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListenerFooter(new DropdownListView.OnRefreshListenerFooter() {

			@Override
			public void onRefresh() {
				// Before the last page, a footer pull loads the next page. After it, the footer
				// only shows the finished text and a warning toast.
				if (!isLastPage) {
					mCurrentPage++;
					loadData(type, uid, mCurrentPage);
				} else {
					mListView.setFooterText(getActivity().getResources()
							.getString(R.string.load_finished));
					Toast.makeText(getActivity(),
							getActivity().getResources().getString(R.string.footer_warn),
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		mListView.setOnRefreshListenerHead(this);
		// Loading starts after the adapter and listeners are set, so the callback finds mAdapter
		// and mListView ready.
		loadData(type, uid, mCurrentPage);

	}

	@Override
	public void onRefresh() {
		new Thread() {
			public void run() {
				try {
					sleep(1000);
					Message msg = mHandler.obtainMessage(0);
					mHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();

	}

	// 当前页与是否最后一页
	private int mCurrentPage = 1;
	private boolean isLastPage = false;

	/**
	 * Synchronized on the fragment, so concurrent calls build and issue their requests one at a
	 * time.
	 */
	private synchronized void loadData(String type, String uid,
			int currentPage) {
		String versionCode = String.valueOf(Util
				.currentVersionCode(getActivity()));// 版本号
		HttpOperate mHttpOperate = new HttpOperate();
		mHttpOperate.getGoodsCollectList(currentPage, type, uid, versionCode,
				new HttpOperate.OnHttpListener() {

					@Override
					public void getDataFromHttp(int httpCode, String content,
							String result) {

						try {
							// Only the success string is parsed. Other results leave the list as
							// it is, and bad JSON is caught and printed.
							if (result.equals("访问成功")) {
								JSONObject mJsonObject = new JSONObject(content);
								ParserJsonUtil mJsonUtil = new ParserJsonUtil();
								List<Category> mList = mJsonUtil
										.categoryList(mJsonObject);
								updateListView(mList);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 更新列表
	 * 
	 * @param mList
	 */
	private void updateListView(List<Category> mList) {
		if (mList != null) {
			if (!mList.isEmpty()) {
				mDataList.addAll(mList);
				mAdapter.notifyDataSetChanged();
				getID(R.id.load_fragment_one).setVisibility(View.GONE);
				// mCategory is the same object as mList.get(0), so the next check compares that
				// item's page with its pagenum. For example, page 3 with pagenum 3 sets
				// isLastPage.
				Category mCategory = mList.get(0);
				// 判断是否是最后一页
				if (mList.get(0).getPage() == mCategory.getPagenum()) {
					isLastPage = true;
				}
				// 只有一页时隐藏底部
				if (1 == mCategory.getPagenum()) {
					mListView.hintFooterView();
				}
			}

		} else {
			// A null list hides the list and the loader and shows the warning panel with text
			// only, no image. An empty non-null list changes nothing.
			mListView.setVisibility(View.GONE);
			getID(R.id.load_fragment_one).setVisibility(View.GONE);
			getID(R.id.lin_tomorrow_warn).setVisibility(View.VISIBLE);
			getID(R.id.iv_Prompt).setVisibility(View.GONE);
			TextView mTVPrompt = (TextView) getID(R.id.Prompt);
			mTVPrompt.setText("Sorry,空空如也！");
			mTVPrompt.setVisibility(View.VISIBLE);

		}

	}
}
