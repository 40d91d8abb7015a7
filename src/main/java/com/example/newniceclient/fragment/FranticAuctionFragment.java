/*
 * Shows a paged list of auctions. setContentView requests page 1, then attaches the adapter over
 * mList. Pulling the footer requests the next page until isLastPage is set. The header refresh
 * only closes its animation after one second. Each response is checked for the errorMsg that means
 * no more data. Otherwise it is parsed by ParserJsonUtil.getAuctions2 and appended by
 * updateListView, which marks the last page when the current page equals the total page count
 * carried by the first item.
 */
package com.example.newniceclient.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.FranticAdapter;
import com.example.newniceclient.base.BaseFragment;
import com.example.newniceclient.bean.Auction;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.LogUtil;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.DropdownListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FranticAuctionFragment extends BaseFragment implements
		DropdownListView.OnRefreshListenerHeader {
	/**
	 * Saved in onAttach and used for the adapter, the toast and the version code, so
	 * setContentView must run after attachment.
	 */
	private Activity activity;
	private RelativeLayout  no_result;
	
	private DropdownListView mListView;
	private FranticAdapter mAdapter;
	private List<Auction> mList = new ArrayList<Auction>();
	private TextView mTvPrompt;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	
	@Override
	protected void setContentView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.fragment_frantic_auction, null);
		mTvPrompt = (TextView) getID(R.id.frantic_Prompt_pointamall);
		no_result = (RelativeLayout) getID(R.id.frantic_no_result);
		mListView = (DropdownListView) getID(R.id.frantic_listview_pointamall);
		// The request starts before the adapter is attached. This relies on the callback arriving
		// after setContentView has finished, because updateListView uses mAdapter.
		getData(mCurrentPage);
		mAdapter = new FranticAdapter(activity, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListenerFooter(new DropdownListView.OnRefreshListenerFooter() {

			@Override
			public void onRefresh() {
				// After the last page, the footer only shows a
				// toast instead of fetching.
				if (isLastPage == true) {
					Toast.makeText(activity, "亲，没有更多了", Toast.LENGTH_SHORT).show();
				} else {
					// The page is raised before the call, so getData's callback sees mCurrentPage
					// equal to the page it asked for.
					mCurrentPage++;
					getData(mCurrentPage);
				}
			
			}
		});
		
		mListView.setOnRefreshListenerHead(this);
		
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
	private int mCurrentPage = 1;
	private boolean isLastPage = false;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mListView.onRefreshCompleteHeader();
				
				break;
			}
		};
	};

	/**
	 * 获取网络数据
	 */
	private void getData(int page){
		// The version code is read again for each request and sent with the page number.
		String versionCode = String.valueOf(Util.currentVersionCode(activity));
		HttpOperate mOperate = new HttpOperate();
		mOperate.getAuction(page, versionCode, new HttpOperate.OnHttpListener() {
			
			@Override
			public void getDataFromHttp(int httpCode, String content, String result) {
				LogUtil.e("tag", "疯狂竞拍httpCode: "+httpCode);
				LogUtil.e("tag", "疯狂竞拍content: "+content);
				try {
					// Content that is not valid JSON throws here and is caught below, leaving the
					// screen unchanged.
					JSONObject json = new JSONObject(content);
					// The errorMsg 数据已全部加载 means no more data. On page 1 the empty view replaces
					// the list; later pages change the footer text and end the paging. A missing errorMsg key
					// throws and is caught, so nothing is shown.
					if (json.getString("errorMsg").equals("数据已全部加载")) {
						// mCurrentPage is the field and not the page argument. The two match
						// because the footer raises the field before calling getData.
						if (mCurrentPage == 1) {
							no_result.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
						}else{
							mListView.setFooterText("亲，没有更多了");
							isLastPage = true;
						}
					} else {
						ParserJsonUtil jsonUtil = new ParserJsonUtil();
						List<Auction> mlist = jsonUtil.getAuctions2(content);
						updateListView(mlist);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
		});
	}
	/**
	 * 刷新列表
	 * 
	 * @param mList
	 */
	private void updateListView(List<Auction> mList) {
		// The loading prompt is hidden on every successful parse, even when the list is null or
		// empty.
		getID(R.id.frantic_load__pointamall).setVisibility(View.GONE);// 加载提示隐藏掉
		// 如果在不是最后一页，访问出来数据却为空的时候并没有把底部隐藏
		if (mList != null) {
			if (!mList.isEmpty()) {
				this.mList.addAll(mList);
				mAdapter.notifyDataSetChanged();
				
				// 自动加载更多判断当前页与总页数是否相同
				if (mCurrentPage == mList.get(0).getPage_toll()) {
					mListView.setFooterText("亲，没有更多了");
					isLastPage = true;
				}
			}
		} 
	}

}
