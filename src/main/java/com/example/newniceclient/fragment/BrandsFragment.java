/*
 * Shows a paged list of brands in a DropdownListView. setContentView reads the app version code,
 * requests page 1 and builds the view. Each successful response appends its parsed Brand items to
 * mBrandsList, which the adapter shares. After a non-empty page, a scroll listener shows a
 * back-to-top button and requests the next page when the last row comes into view. isLoad keeps
 * requests from overlapping, and isLastPage stops paging after an empty page. A pull-down refresh
 * only waits one second and then closes the header, without fetching again.
 */
package com.example.newniceclient.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.BrandsAdapter;
import com.example.newniceclient.base.BaseFragment;
import com.example.newniceclient.bean.Brand;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.JSonUtil;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.DropdownListView;

import java.util.ArrayList;
import java.util.List;

public class BrandsFragment extends BaseFragment implements DropdownListView.OnRefreshListenerHeader{
	DropdownListView mListView;
	BrandsAdapter mAdapter;
	List<Brand> mBrandsList = new ArrayList<Brand>();
	private String versionCode;															// 版本号
	public boolean isLoad = true;
	private Button back_top_2;															// 返回顶部
	/**
	 * Message 0 ends the header refresh animation. The refresh thread sends it here so the list is
	 * changed on the handler's thread and not on the worker thread.
	 */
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
	protected void setContentView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.fragment_zhuanqu, null);
		
		versionCode = String.valueOf(Util.currentVersionCode(getActivity()));//版本号
		// The response callback uses mAdapter and mListView, which initView sets only after this
		// line. This order relies on the response arriving after setContentView returns.
		getBrandsList("0", 1);
		
		initView();
	}
	
	private void initView(){
		mListView = (DropdownListView) getID(R.id.zhuanqu_listview);
		mAdapter = new BrandsAdapter(getActivity(), mBrandsList);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListenerHead(this);
		
		back_top_2 = (Button) getID(R.id.back_top_2);
		// Starts the back-to-top button hidden while the list sits at its top, meaning the first
		// visible position is 0 or 1.
		if(mListView.getFirstVisiblePosition() == 0 || mListView.getFirstVisiblePosition() == 1){
			back_top_2.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		// Sleeps one second off the UI thread, then posts message 0 so mHandler closes the header.
		// No data is reloaded.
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
	/**
	 * bid is always "0" in the shown calls, and page counts from 1. mCurrentPage is raised before
	 * each later call, so it always equals the page last requested.
	 */
	private void getBrandsList(String bid, int page){
		// While isLoad is false, onScroll skips both the button logic and paging, so a second page
		// cannot be requested before this one answers.
		isLoad = false;//判断网络访问
		HttpOperate mOperate = new HttpOperate();
		mOperate.getBrands(page, bid, versionCode, new HttpOperate.OnHttpListener() {
			
			@Override
			public void getDataFromHttp(int httpCode, String content, String result) {
				// Cleared before the result check, so a failed request also allows the next scroll
				// to try again.
				isLoad = true;//判断网络访问
				
				// Any result other than the success string leaves the list and the paging state as
				// they were.
				if(result.equals("访问成功")){
					JSonUtil mJSonUtil = new JSonUtil();
					List<Brand> mList = mJSonUtil.resolveBrands(content);
					/**
					 * 判断底部  再访问无结果时调用
					 */
					if(!mList.isEmpty()){
						
						mBrandsList.addAll(mList);
						mAdapter.notifyDataSetChanged();
                        
						// A new listener is set after every non-empty page and replaces the
						// previous one. All of them share the same fields.
						mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                switch (scrollState) {
                                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                    //停止滚动时若已回到顶部则隐藏按钮
                                	if(view.getFirstVisiblePosition() == 0 || view.getFirstVisiblePosition() == 1){
                                		back_top_2.setVisibility(View.GONE);
    								}											
                                    break;
                                }
                            }
                        
                            /**
                    		 * 在显示按钮的同时判断当ListView滚至底部时自动加载更多
                    		 */
                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                // Also compares the bottom against totalItemCount, the row count
                                // the list itself reports.
                                if(isLoad == true){
                            		
                            		// With the seventh row (index 6) or any later row at the top,
                            		// the button appears. Tapping it jumps to row 0 and hides it
                            		// again.
                            		if(firstVisibleItem >= 6){
                            			//滚动到第6条以后显示按钮
                            			back_top_2.setVisibility(View.VISIBLE);
            							back_top_2.setOnClickListener(new View.OnClickListener() {
            								
            								@Override
            								public void onClick(View v) {
            									mListView.setSelection(0);
            									back_top_2.setVisibility(View.GONE);
            								}
            							});
            						}
                            		//自动加载更多，更新
                            		int lastitem = mListView.getLastVisiblePosition();
                                    // Positions are zero-based. With 20 rows, last visible
                                    // position 19 gives 19 + 1 == 20, which requests the next
                                    // page.
                                    if(lastitem + 1 == totalItemCount){
                                    	if(!isLastPage){
                                    		mCurrentPage ++;
                                    		getBrandsList("0", mCurrentPage);
                                    	}
                                    }
                                }
                            }
                        });
						// Hides the loading view once a page with items has arrived.
						getID(R.id.load_zhuanqu).setVisibility(View.GONE);
					}else{
						// An empty page hides the footer and ends the paging.
						isLastPage = true;
						mListView.hintFooterView();
					}
				}
			}
		});
	}
}
