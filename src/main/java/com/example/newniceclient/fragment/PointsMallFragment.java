/*
 * Shows a paged list of PointsMallBean entries fetched with HttpOperate.getDataForPointsMall. The
 * footer refresh requests the next page until isLastPage is set. A pull-down refresh only closes
 * the header after one second and reloads nothing. Each response is checked twice: an empty "data"
 * array shows the no-result view, and then a success result is parsed with JSonUtil and appended.
 */
package com.example.newniceclient.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.PointsMallAdapter;
import com.example.newniceclient.base.BaseFragment;
import com.example.newniceclient.bean.PointsMallBean;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.JSonUtil;
import com.example.newniceclient.util.LogUtil;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.DropdownListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointsMallFragment extends BaseFragment implements DropdownListView.OnRefreshListenerHeader{
	
	private Activity activity;
	private DropdownListView mListView;
	private RelativeLayout no_result;
	private TextView mTvPrompt;
	private PointsMallAdapter mAdapter;
	private List<PointsMallBean> mList = new ArrayList<PointsMallBean>();
	/**
	 * mCurrentPage is the page most recently requested; updateListView compares it with the total
	 * page count.
	 */
	private int mCurrentPage = 1,mPage = 1;
	private boolean isLastPage = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	protected void setContentView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.fragment_pointsmall, null);
		
		mTvPrompt = (TextView) getID(R.id.Prompt_pointamall);
		mListView = (DropdownListView) getID(R.id.listview_pointamall);
		no_result = (RelativeLayout) getID(R.id.no_result);
		
		mAdapter = new PointsMallAdapter(activity, mList);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnRefreshListenerFooter(new DropdownListView.OnRefreshListenerFooter() {
			@Override
			public void onRefresh() {
				// The page number is advanced before the request, so a failed request is not
				// retried for that page.
				if (!isLastPage) { // 不是最后一页
					mCurrentPage++;
					getData(mCurrentPage); // 获取数据
				}
			}
		});
		mListView.setOnRefreshListenerHead(this);

		getData(mCurrentPage);
	}
	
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
			}
		}.start();
	}

	private Handler mHandler = new Handler() { // 处理消息队列
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mListView.onRefreshCompleteHeader();
				break;
			}
		}
	};

	private void getData(final int page) {
		String v = String.valueOf(Util.currentVersionCode(activity));
		
		HttpOperate mOperate = new HttpOperate();
		mOperate.getDataForPointsMall("http://user.mall.example/app/?mod=gift&ac=cash&",page, v, new HttpOperate.OnHttpListener() {
			int num;
			@Override
			public void getDataFromHttp(int httpCode, String content,
					String result) {
				LogUtil.d("tag", "积分商城content: " + content);
				try {
					// This check is independent of result. An empty "data" array swaps the list
					// for the no-result view, and a parse error is only printed before the result
					// check runs.
					JSONObject mObject = new JSONObject(content);
					JSONArray mArray = mObject.getJSONArray("data");
					if(mArray.length() == 0){
						no_result.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (result.equals("访问成功")) {
					JSonUtil mJSonUtil = new JSonUtil();
					List<PointsMallBean> resolvePointsMall = mJSonUtil.resolvePointsMall(activity, content);
					
					updateListView(resolvePointsMall);
				} else {
					getID(R.id.load__pointamall).setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
					mTvPrompt.setText("访问失败");
				}
			}
		});
	}
	
	private void updateListView(List<PointsMallBean> resolvePointsMall) {
		// The loading view is hidden even when the parsed list is null or empty.
		getID(R.id.load__pointamall).setVisibility(View.GONE);
		if(resolvePointsMall != null && !resolvePointsMall.isEmpty()){
			mList.addAll(resolvePointsMall);
			mAdapter.notifyDataSetChanged();
			
			LogUtil.d("tag", "当前页："+mCurrentPage+"总页数："+resolvePointsMall.get(0).getPagenum());
			// For example, requesting page 4 when the first item reports pagenum 4 sets the footer
			// text and stops further footer requests.
			if(mCurrentPage == resolvePointsMall.get(0).getPagenum()){
				mListView.setFooterText("亲，没有更多了");
				isLastPage = true;
			}
		}
	}

}
