/*
 * Shows a paged list of Category items from HttpOperate.getGoods, using the cid, nid and type
 * arguments. loadData shows page 1 directly, then prefetches the next page with loadCacheData into
 * mCacheList, a queue of fetched pages that are not yet shown. Scrolling or the footer refresh
 * moves the oldest cached page into mDataList and requests another page. mCurrentPage, isLastPage
 * and isLoad are shared by these network callbacks and list listeners. A pull-down refresh waits
 * one second on a worker thread, then the handler clears both lists and restarts from page 1.
 */
package com.example.newniceclient.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.ImageAdapter;
import com.example.newniceclient.base.BaseFragment;
import com.example.newniceclient.bean.Category;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.LogUtil;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.ScreenUtil;
import com.example.newniceclient.util.SharedPrefeUtil;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.DropdownListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoADFragment extends BaseFragment implements DropdownListView.OnRefreshListenerHeader{

	private Activity mActivity;
	private ImageAdapter mAdapter;
	private DropdownListView mListView;
	private String cid, nid, type, mHeadImgUrl;
	/**
	 * Set to false by loadCacheData until its response arrives; the scroll listener requests
	 * another page only while it is true, so it starts one prefetch at a time.
	 */
	public boolean isLoad = true;
	private List<Category> mDataList = new ArrayList<Category>();
	private View mHeadView;
	private ImageView mImgHead;
	private Button back_top;
	/**
	 * Bound to the looper of the thread that builds the fragment, so the message posted from
	 * onRefresh's worker thread runs its list and adapter changes on that thread.
	 */
	private Handler mHandler = new Handler() { // 处理消息队列
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Closes the pull-down header and then reloads from page 1 in place of the shown list.
			case 0:
				mListView.onRefreshCompleteHeader();
				mDataList.clear();
				mCacheList.clear();
				mAdapter.notifyDataSetChanged();
				isLastPage = false;
				mCurrentPage = 1;
				loadData(cid, nid, mCurrentPage);
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		// setContentView calls equals on type and nid, so these arguments must be present; "img"
		// is checked only when nid is "sort".
		Bundle mBundle = getArguments();
		cid = mBundle.getString("cid");
		nid = mBundle.getString("nid");
		type = mBundle.getString("type");
		mHeadImgUrl = mBundle.getString("img");
	}
	
	private void initHead() {
		mHeadView = LayoutInflater.from(mActivity).inflate(R.layout.layout_zhuanti_head, null);
		mImgHead = (ImageView) mHeadView.findViewById(R.id.img_zhuanti_head);
		int width = ScreenUtil.getScreenWidthPix(mActivity);
		// The header is 7/18 of the screen width; for example, a 1080 px wide screen gives
		// (1080*7)/18 = 420 px.
		int ad_img_height = (width * 7) / 18;
		mListView.setNewHeadHeight(ad_img_height);
		ImageLoader.getInstance().displayImage(mHeadImgUrl, mImgHead, Util.getDisplayIMGOptionsForAD());
		mListView.addNewHeadView(mHeadView);
	}

	@Override
	protected void setContentView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.fragment_one, null);
		mListView = (DropdownListView) getID(R.id.one_listview);
		back_top = (Button) getID(R.id.back_top);
		// The back-to-top button starts hidden while the first or second row is at the top.
		if(mListView.getFirstVisiblePosition() == 0 || mListView.getFirstVisiblePosition() == 1){
			back_top.setVisibility(View.GONE);
		}
		mAdapter = new ImageAdapter(mActivity, mDataList);
		mListView.setAdapter(mAdapter);
		// Acts only when a page is cached. It appends the oldest cached page, then prefetches one
		// more page unless the last page has already been seen.
		mListView.setOnRefreshListenerFooter(new DropdownListView.OnRefreshListenerFooter() {
			@Override
			public void onRefresh() {
				if (!mCacheList.isEmpty()) {
					List<Category> mList = mCacheList.get(0);
					mDataList.addAll(mList); // 将缓存的第一组数据加到数据界面里
					mCacheList.remove(0);
					mAdapter.notifyDataSetChanged();
					
					if (!isLastPage) { // 不是最后一页
						mCurrentPage++;
						loadCacheData(cid, nid, mCurrentPage); // 加载缓存数据
					} else {
						mListView.setFooterText(mActivity.getResources().getString(R.string.load_finished));
					}
				}
			}
		});
		mListView.setOnRefreshListenerHead(this);
		loadData(cid, nid, mCurrentPage);
		
		// The header image is added for the "album" type, or for nid "sort" when an image URL was
		// passed.
		if(type.equals("album")){
			initHead();
		}
		if(nid.equals("sort") && !mHeadImgUrl.isEmpty()){
			initHead();
		}
		
	}
	
	/**
	 * Pull-down callback: it sleeps one second off the main thread, then posts message 0 so the
	 * handler can close the header and reload.
	 */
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

	/**
	 * On success it parses and shows the page, advances mCurrentPage and prefetches the following
	 * page. On failure it hides the loading view and shows a toast. A JSONException is only
	 * printed.
	 */
	private synchronized void loadData(final String cid, final String nid, final int page) {
		String v = String.valueOf(Util.currentVersionCode(mActivity));
		
		HttpOperate mHttpOperate = new HttpOperate();
		mHttpOperate.getGoods(type, cid, nid, v, page, new HttpOperate.OnHttpListener() {

			@Override
			public void getDataFromHttp(int httpCode, String content,
					String result) {
				LogUtil.d("tag", "content:" + content);
				try {
					if (result.equals("访问成功")) {
						JSONObject mJsonObject = new JSONObject(content);
						ParserJsonUtil mJsonUtil = new ParserJsonUtil();
						List<Category> mList = mJsonUtil.categoryList(mJsonObject);
						updateListView(mList);
						// After page 1 is shown, mCurrentPage becomes 2, and page 2 is requested
						// into the cache rather than shown.
						mCurrentPage++;
						loadCacheData(cid, nid, mCurrentPage); // 加载第二组数据到缓存

						// Installed again after each successful load, replacing the previous
						// scroll listener.
						mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
								switch(scrollState){
								case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
									if(view.getFirstVisiblePosition() == 0 || view.getFirstVisiblePosition() == 1){
									back_top.setVisibility(View.GONE);
									}
									break;
								}
							}

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount, int totalItemCount) {
								// When the last visible position is 0, the same delayed reload as
								// a pull-down is scheduled.
								if(mListView.getLastVisiblePosition() == 0){
									onRefresh();
								}
								// Once the sixth row reaches the top, the button appears; tapping
								// it jumps to row 0 and hides it again.
								if(firstVisibleItem >= 6){
									back_top.setVisibility(View.VISIBLE);
									back_top.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View clickedView) {
											mListView.setSelection(0);
											back_top.setVisibility(View.GONE);
										}
									});
								}
								
								// Each scroll callback moves at most one cached page into the
								// shown list.
								if (!mCacheList.isEmpty()) {
									List<Category> mList = mCacheList.get(0);
									mDataList.addAll(mList);
									mCacheList.remove(0);
									mAdapter.notifyDataSetChanged();
								}
								int lastitem = mListView.getLastVisiblePosition();
								// For example, with 20 rows and the last visible position at 19,
								// 19 + 1 == 20, so the list is at its bottom.
								if (lastitem + 1 == totalItemCount) { // totalItemCount的值是总条数，lastitem从0开始的
									if (!isLastPage) {
										if (isLoad) {
											mCurrentPage++;
											loadCacheData(cid, nid, mCurrentPage);
										}
									} else {
										mListView.setFooterText(mActivity.getResources().getString(R.string.load_finished));
									}
								}
							}
						});
					} else {
						getID(R.id.load_fragment_one).setVisibility(View.GONE);
						Toast.makeText(mActivity, "访问出错", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Element 0 carries the page and page-count fields. A null or empty first page hides the list
	 * instead.
	 */
	private void updateListView(List<Category> mList) {
		if(mList != null && !mList.isEmpty()){
			getID(R.id.load_fragment_one).setVisibility(View.GONE);
			mDataList.addAll(mList);
			mAdapter.notifyDataSetChanged();
			LogUtil.e("tag", "当前页：" + mList.get(0).getPage() + "总页数：" + mList.get(0).getPagenum());
			// For example, page 3 with pagenum 3 marks the end, so no further pages are
			// prefetched.
			if(mList.get(0).getPage() == mList.get(0).getPagenum()){
				isLastPage = true;
				mListView.setFooterText(mActivity.getResources().getString(R.string.load_finished));
			}
		}else if(mCurrentPage == 1){
			mListView.setVisibility(View.GONE);
			getID(R.id.load_fragment_one).setVisibility(View.GONE);
			// For the "tomorrow" type, an empty first page shows a notice with the daily update
			// hour read from the "updatetime" setting.
			if(type.equals("tomorrow")){
				LinearLayout mLinTomorroWarn = (LinearLayout) getID(R.id.lin_tomorrow_warn);
				mLinTomorroWarn.setVisibility(View.VISIBLE);
				TextView mTVPrompt = (TextView) getID(R.id.Prompt);
				SharedPrefeUtil mPrefeUtil = new SharedPrefeUtil();
				String mTime = mPrefeUtil.getSystemSetting(mActivity, "updatetime");
				mTVPrompt.setText("        每天"+mTime+":00点准时更新");
			}
		}
	}
	
	/**
	 * Pages are queued here in request order and removed from index 0 as they are shown.
	 */
	List<List<Category>> mCacheList = new ArrayList<List<Category>>();
	private int mCurrentPage = 1;
	private boolean isLastPage = false;
	/**
	 * isLoad goes back to true when any response arrives, successful or not; a failed response
	 * caches nothing.
	 */
	private synchronized void loadCacheData(final String cid,final String nid,final int page) { // 加载缓存数据
		isLoad = false;
		String v = String.valueOf(Util.currentVersionCode(mActivity));
		HttpOperate mHttpOperate = new HttpOperate();
		mHttpOperate.getGoods(type, cid, nid, v, page, new HttpOperate.OnHttpListener() {
			
			@Override
			public void getDataFromHttp(int httpCode, String content,
					String result) {
				isLoad = true;
				try {
					if(result.equals("访问成功")){
						JSONObject mJsonObject = new JSONObject(content);
						ParserJsonUtil mJsonUtil = new ParserJsonUtil();
						List<Category> mList = mJsonUtil.categoryList(mJsonObject);
						addCacheList(mList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void addCacheList(List<Category> mList) {
		// A null page is ignored, but an empty page is still queued.
		if(mList != null){
			mCacheList.add(mList);
			mAdapter.notifyDataSetChanged();
			
			// When the prefetched page is the last one or empty, the footer stops requesting further pages.
			if(mList.isEmpty() || mList.get(0).getPage() == mList.get(0).getPagenum()){
				isLastPage = true;
			}
		}
	}
	
}
