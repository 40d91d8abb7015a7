/*
 * Goods list for one category and sort type, with an ad carousel as the list header.
 * setContentView starts two requests at once: getADMessage fills mADList and posts to mADHandler,
 * which builds the carousel in setAdvert, and loadData fetches page 1 and installs the scroll
 * listener. Scrolling drives pull-down refresh (onRefresh, then mHandler, then loadData) and
 * bottom paging (loadCacheData, then updateListView). isLoad, isLastPage and mCurrentPage are the
 * paging state these paths share. A background thread advances the carousel every 10 seconds until
 * onDestroyView interrupts it.
 */
package com.example.newniceclient.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralvirio.android.R;
import com.example.newniceclient.activity.MainActivity;
import com.example.newniceclient.adapter.AdvertImgAdapter;
import com.example.newniceclient.adapter.ImageAdapter;
import com.example.newniceclient.base.BaseFragment;
import com.example.newniceclient.bean.Ad;
import com.example.newniceclient.bean.Category;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.ActivityJumpUtil;
import com.example.newniceclient.util.JSonUtil;
import com.example.newniceclient.util.LogUtil;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.ScreenUtil;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.DropdownListView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：商品主页
 */
@SuppressLint("ValidFragment")
public class HomePageFragment extends BaseFragment implements
		DropdownListView.OnRefreshListenerHeader {

	/**
	 * 返回顶部按钮
	 **/
	public Button back_top;

	/**
	 * False while a bottom-page request is in flight; onScroll skips both back-to-top handling and
	 * paging while false, so one page is not requested twice.
	 */
	public boolean isLoad = true;

	/** Intent带过来的参数 **/
	private String cid; // 大分类id
	/**
	 * cid, nid and type are read from the arguments bundle in onAttach and sent with every goods
	 * request.
	 */
	private String nid; // 子分类id
	private String type; // 判断是哪种商品排序

	private List<ImageView> mRoundHotList = new ArrayList<ImageView>();
	private List<Ad> mADList = new ArrayList<Ad>();
	private Thread mADThread; // 广告轮播线程，onDestroyView时中断
	private LinearLayout mDotsLayout;
	private DropdownListView mListView;
	private ImageAdapter mAdapter;
	private List<Category> mDataList = new ArrayList<Category>();
	/**
	 * Becomes true once a page reports that it is the last page or comes back empty; only the
	 * refresh path in mHandler resets it.
	 */
	private boolean isLastPage = false;
	/**
	 * Next page number for bottom loading; page 1 always comes from loadData, which resets this
	 * value to 2.
	 */
	private int mCurrentPage = 2;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The fragment must be created with an arguments bundle; a null bundle throws a
		// NullPointerException here.
		Bundle mBundle = getArguments();
		cid = mBundle.getString("cid");
		nid = mBundle.getString("nid");
		type = mBundle.getString("type");
	}

	@Override
	protected void setContentView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.fragment_one, null);

		mListView = (DropdownListView) getID(R.id.one_listview);

		back_top = (Button) getID(R.id.back_top);
		if (mListView.getFirstVisiblePosition() == 2
				|| mListView.getFirstVisiblePosition() == 3) {
			back_top.setVisibility(View.GONE);
		}
		mListView.setOnRefreshListenerHead(this);
		
		// Both requests run in parallel, so the header may be added before or after the first page
		// of goods.
		getADMessage();
		loadData(cid, nid, 1);
	}
	
	/**
	 * 创建广告轮播图并添加为列表头部
	 */
	private void setAdvert() {
		View mAdvertisementView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_advertisement, null);
		final ViewPager mAdverViewPager = (ViewPager) mAdvertisementView.findViewById(R.id.vPager_advertisement);
		final LinearLayout mRoundHotLinear = (LinearLayout) mAdvertisementView.findViewById(R.id.round_dot_linear);
		final List<ImageView> mImgViewList = new ArrayList<ImageView>();
		
		// Each dot is 10 dp square with a 3 dp margin on both sides, converted to pixels for this
		// screen.
		int size = ScreenUtil.dip2px(getActivity(), 10);
		int margin = ScreenUtil.dip2px(getActivity(), 3);
		
		// One page view and one dot per ad, kept at the same index. mRoundHotList is a field, so
		// the dots of an earlier header are dropped first.
		mRoundHotList.clear();
		for (int i = 0; i < mADList.size(); i++) {
			ImageView mImgView = new ImageView(getActivity());
			mImgView.setScaleType(ImageView.ScaleType.FIT_XY);
			RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			mImgView.setLayoutParams(lp);
			mImgViewList.add(mImgView);
			
			ImageView mRoundhotView = new ImageView(getActivity());
			LinearLayout.LayoutParams lp_round_hot = new LinearLayout.LayoutParams(size, size);
			lp_round_hot.leftMargin = margin;
			lp_round_hot.rightMargin = margin;
			mRoundhotView.setLayoutParams(lp_round_hot);
			mRoundhotView.setBackgroundResource(R.drawable.round_hot_bg);
			mRoundHotList.add(mRoundhotView);
			mRoundHotLinear.addView(mRoundhotView);
		}
		
		for (int i = 0; i < mImgViewList.size(); i++) {
			// The same index i picks the ad, its page view and its dot, which the first loop keeps
			// aligned.
			final Ad mAd = mADList.get(i);
			ImageView mADImgView = mImgViewList.get(i);
			mADImgView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityJumpUtil mJumpUtil  = new ActivityJumpUtil();
					String type = mAd.getType();
					// Ads of type "brands" or "tomorrow" send a broadcast to switch pages in the
					// host; every other type goes through goToNextForAD. A null type would throw
					// here.
					if (type.equals("brands")) {
						Intent mIntent = new Intent("action_change_page_brands");
						getActivity().sendBroadcast(mIntent);
					}else if (type.equals("tomorrow")) {
						Intent mIntent = new Intent("action_change_page_tomorrow");
						getActivity().sendBroadcast(mIntent);
					}else {
						mJumpUtil.goToNextForAD(getActivity(), mAd);
					}
				}
			});
			ImageLoader.getInstance().displayImage(mAd.getImg(), mADImgView, Util.getDisplayIMGOptionsForAD());
			
		}
		
		if (!mRoundHotList.isEmpty()) {
			mRoundHotList.get(0).setBackgroundResource(R.drawable.round_hot_selected_bg);
		}

		AdvertImgAdapter mAdvertImgAdapter = new AdvertImgAdapter(getActivity(), mImgViewList);
		mAdverViewPager.setAdapter(mAdvertImgAdapter);
		
		int width = ScreenUtil.getScreenWidthPix(getActivity());
		// 轮播图的高度 ： 宽度 = 7 ： 18
		int ad_img_height = width * 7 / 18;
		mListView.setNewHeadHeight(ad_img_height);
		mListView.addNewHeadView(mAdvertisementView);
		
		// The start index is a multiple of the dot count, so position % count maps it to dot 0;
		// with 3 ads the pager starts at item 300.
		int mCurrentItem =  mRoundHotList.size() * 100;
		if (mADList.size() > 1) {
			mAdverViewPager.setCurrentItem(mCurrentItem);
			// Holds a raw pager position; chooseAdvertPage reduces it modulo the dot count before
			// use.
			lastPageIndex = mCurrentItem;
		}else {
			// With zero or one ad the dots are hidden, and neither auto-scrolling nor the page
			// listener is set up below.
			mRoundHotLinear.setVisibility(View.INVISIBLE);
		}
		
		// 广告栏自行处理滑动事件，不触发侧滑菜单
		mAdverViewPager.setTag(MainActivity.mTitleHeight);
		((SlidingFragmentActivity) getActivity()).getSlidingMenu().addIgnoredView(mAdverViewPager);
		
		if (mADList.size() > 1) {
			autoChooseAdvertPage(mAdverViewPager);
			mAdverViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					chooseAdvertPage(position);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int status) {
				}
			});
		}
	}
	
	int lastPageIndex;
	
	/**
	 * Marks the new dot selected, then resets the previous one. For example, with 3 dots, moving
	 * from 300 to 301 gives i = 1, resets dot 300 % 3 = 0, and stores 1.
	 */
	private void chooseAdvertPage(int position) {
		//取余
		int i = position%mRoundHotList.size();
		mRoundHotList.get(i).setBackgroundResource(R.drawable.round_hot_selected_bg);
		mRoundHotList.get(lastPageIndex%mRoundHotList.size()).setBackgroundResource(R.drawable.round_hot_bg);
		lastPageIndex = i;
		
	}
	
	private void autoChooseAdvertPage(final ViewPager mAdverViewPager) {
		// This Handler is created on the thread that calls setAdvert, the one mADHandler runs on,
		// so page changes run there while the sleeping thread only posts messages.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The index only ever grows by one; dots follow through the modulo in
				// chooseAdvertPage.
				int nextPageIndex = mAdverViewPager.getCurrentItem() + 1;
				mAdverViewPager.setCurrentItem(nextPageIndex);
			}
		};
		
		// 每10秒切换到下一张广告
		mADThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The loop ends when onDestroyView interrupts it.
				while (true) {
					try {
						// An interrupt during the sleep ends the thread. One that arrives between
						// sleeps keeps the flag set, so the next sleep throws at once.
						Thread.sleep(10*1000);
					} catch (InterruptedException e) {
						return;
					}
					mHandler.sendEmptyMessage(0);
				}
			}
		});
		mADThread.start();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mADThread != null) {
			// Stops the carousel thread. Only the latest thread is held in mADThread.
			mADThread.interrupt();
		}
	}

	/**
	 * 
	 * @Description 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Waits one second off the UI thread, then posts message 0 so the refresh work runs in
		// mHandler.
		new Thread() {
			@Override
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
	 * Message 0 closes the pull-down header, clears the last-page state, and reloads page 1; other
	 * message codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mListView.onRefreshCompleteHeader();
				isLastPage = false;
				loadData(cid, nid, 1);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * The message contents are ignored; any message triggers a build of the carousel from the
	 * current mADList.
	 */
	private Handler mADHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The header goes only into a view still shown; the user may have left before the ads came.
			if (getView() != null) {
				setAdvert();
			}
		};
	};

	/**
	 * 
	 * @Description 请求数据
	 * @param cid
	 * @param nid
	 * @param p
	 */
	private void loadData(String cid, String nid, int p) {
		// The app's version code goes as a string with every request; getADMessage and
		// loadCacheData build it the same way.
		String v = String.valueOf(Util.currentVersionCode(getActivity()));
		HttpOperate mHttpOperate = new HttpOperate();
		mHttpOperate.getGoods(type, cid, nid, v, p, new HttpOperate.OnHttpListener() {

					@Override
					public void getDataFromHttp(int httpCode, String content,
							String result) {
						LogUtil.d("tag", "content:" + content);
						try {
							// Any other result, or a JSONException, leaves the list, the adapter
							// and the loading view as they were.
							if (result.equals("访问成功")) {
								JSONObject mJsonObject = new JSONObject(content);
								ParserJsonUtil mJsonUtil = new ParserJsonUtil();
								List<Category> mList = mJsonUtil
										.categoryList(mJsonObject);
								// 重新加载第一页时清空旧数据
								mDataList.clear();
								// Resetting here makes the next bottom load ask for page 2 after
								// every page-1 load, including refreshes.
								mCurrentPage = 2;
								mDataList.addAll(mList);
								// Each page-1 load replaces both the adapter and the scroll
								// listener, so only the latest ones stay in use.
								mAdapter = new ImageAdapter(getActivity(),
										mDataList);
								mListView.setAdapter(mAdapter);

								mListView
										.setOnScrollListener(new AbsListView.OnScrollListener() {

											@Override
											public void onScrollStateChanged(
													AbsListView arg0, int arg1) {
												switch (arg1) {
												case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
													//处理显示顶部按钮逻辑
													if (arg0.getFirstVisiblePosition() == 0 || arg0.getFirstVisiblePosition() == 1) {
														back_top.setVisibility(View.GONE);
													}
													break;
												case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
													break;
												}
											}

											@Override
											public void onScroll(
													AbsListView arg0,
													int arg1, int arg2,
													int arg3) {
												
												// A last visible position of 0 starts a refresh;
												// each onScroll call that sees it starts another
												// one-second refresh thread.
												if (mListView.getLastVisiblePosition() == 0) {
													onRefresh();
												}
												if(isLoad){
													// arg1 is the first visible position; from 6 on, the
													// button is shown and gets a listener that jumps to
													// the top.
													if(arg1>=6){
														back_top.setVisibility(View.VISIBLE);
														back_top.setOnClickListener(new View.OnClickListener() {
															
															@Override
															public void onClick(View arg0) {
																mListView.setSelection(0);
																back_top.setVisibility(View.GONE);
															}
														});
													}
												int lastitem = mListView
														.getLastVisiblePosition();
												// arg3 is the total item count, so this is true when
												// the last row is visible; for example, total 25 and
												// last visible 24.
												if (lastitem + 1 == arg3) {
													{
														if (!isLastPage) {
															// loadCacheData sets isLoad to false at once, so
															// further onScroll calls skip this block until the
															// answer arrives.
															loadCacheData(cid,
																	nid,
																	mCurrentPage);
														} else {
															mListView
																	.setFooterText(getActivity()
																			.getResources()
																			.getString(
																					R.string.load_finished));
															Toast.makeText(
																	getActivity(),
																	getActivity()
																			.getResources()
																			.getString(
																					R.string.footer_warn),
																	Toast.LENGTH_SHORT)
																	.show();
														}
													}
												}
												}
											}
										});
								// The loading view is hidden only after the first successful
								// page-1 load.
								getID(R.id.load_fragment_one).setVisibility(
										View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 
	 * @Description 加载缓存数据(底部加载)
	 * @param cid
	 * @param nid
	 * @param p
	 */
	private synchronized void loadCacheData(String cid, String nid, int p) {
		isLoad=false;
		String v = String.valueOf(Util.currentVersionCode(getActivity()));
		HttpOperate mHttpOperate = new HttpOperate();
		mHttpOperate.getGoods(type, cid, nid, v, p, new HttpOperate.OnHttpListener() {

					@Override
					public void getDataFromHttp(int httpCode, String content,
							String result) {
						// Cleared before the result is checked, so a failed answer or a parse
						// error still lets the next scroll retry the same page.
						isLoad=true;
						try {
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
	 * 
	 * @Description 底部加载获取数据之后，设置listview
	 * @param mList
	 */
	private void updateListView(List<Category> mList) {
		// A null list changes nothing, and mCurrentPage is not advanced, so the same page is asked
		// for again.
		if (mList != null) {
			mDataList.addAll(mList);
			mAdapter.notifyDataSetChanged();

			// Paging info is read from the first item. When page equals pagenum, or the page is
			// empty, no further pages are requested until a pull-down refresh.
			if (mList.isEmpty() || mList.get(0).getPage() == mList.get(0).getPagenum()) {
				isLastPage = true;
			}

			// The counter advances after each non-null page, including the last one.
			mCurrentPage++;

		}
	}
	
	/**
	 * 获取广告栏数据
	 */
	private void getADMessage() {
		String v = String.valueOf(Util.currentVersionCode(getActivity()));
		HttpOperate mOperate = new HttpOperate();
		mOperate.getAD(v, new HttpOperate.OnHttpListener() {
			
			@Override
			public void getDataFromHttp(int httpCode, String content, String result) {
				if (result.equals("访问成功")) {
					JSonUtil mJSonUtil = new JSonUtil();
					List<Ad> mList = mJSonUtil.resolveAD(content);
					// The field holds this answer's ads, and the header is built through mADHandler.
					HomePageFragment.this.mADList.clear();
					HomePageFragment.this.mADList.addAll(mList);
					mADHandler.sendEmptyMessage(0);
				}
				
			}
		});
		
	}
}
