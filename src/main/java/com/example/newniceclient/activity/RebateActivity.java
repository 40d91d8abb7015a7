/*
 * Shows one discounted product: the launching intent supplies the goods id, title and detail URL,
 * the "SystemSetting" preferences supply the share texts, and a detail request is sent with the
 * user id, or with "0" when no user is stored. The reply fills the price, discount, title, comment
 * list and ad pictures. It then posts to mADHandler to build the picture carousel, and it starts a
 * thread that ticks mHandlerTime every second to redraw the countdown to the "end" time. Buy
 * buttons, the footer button and ad pictures open the item by num_iid through the Alibaba item
 * service. The collect button sends a favourite request, or opens login when no user is stored.
 * ShareSDK results are routed through UIHandler into handleMessage as short-lived notifications,
 * and onDestroy sets the flag that stops both background loops.
 */
package com.example.newniceclient.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.tools.app.ActivityUtil;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.ralvirio.android.R;
import com.example.newniceclient.adapter.AdvertImgAdapter;
import com.example.newniceclient.adapter.CommentAdapter;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.bean.Ad;
import com.example.newniceclient.bean.Comment;
import com.example.newniceclient.callback.OneKeyShareCallback;
import com.example.newniceclient.callback.ShareContentCustomizeDemo;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.JSonUtil;
import com.example.newniceclient.util.LogUtil;
import com.example.newniceclient.util.ScreenUtil;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the screen, the activity handles clicks on its own buttons, receives ShareSDK
 * platform results and consumes the messages it posts through UIHandler.
 */
public class RebateActivity extends BaseFragmentActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback {

	// 标题
	private TextView rebate_goods_name;
	// 图片
	private ViewPager rebate_vPager;
	// 现价、原价、折扣
	private TextView rebate_goods_price, rebate_goods_old_price, rebate_discount;
	// 剩余时间
	private TextView rebate_time;
	// 收藏按钮
	private LinearLayout rebate_collection;
	// 评论列表
	private MyListView rebate_list_comment;
	// 用户评论adapter
	private CommentAdapter adapter;
	// 存放评论内容的list
	private List<Comment> comments = new ArrayList<Comment>();
	Util util = new Util();
	private Button rebate_pay;
	private TextView rebate_tv_shoucang;
	private ImageView rebate_shoucang;
	/**
	 * Starts false, is overwritten from "isfav" in the logged-in detail reply, and then follows
	 * each collect reply.
	 */
	private boolean isCollect = false;
	private String goods_name;
	// 现价
	private String promotion_price;
	// 原价
	private String price;
	private Button rebate_pay_two;
	private Button rebate_share;
	private String share_goodstitle;
	private String share_goodscontent;
	private String url;
	private String title;
	private String goods_id;
	private String discount;
	private Bundle bundle;
	private String uid;
	private String share_img;
	/** 显示Toast */
	private static final int MSG_TOAST = 1;
	/** 授权回调 */
	private static final int MSG_ACTION_CCALLBACK = 2;
	/** 取消显示Notification */
	private static final int MSG_CANCEL_NOTIFY = 3;
	/**
	 * End time as a numeric string from the detail reply; both isEnd and mHandlerTime parse it as
	 * a long, and the countdown thread is started only after it has been assigned.
	 */
	private String end;
	/**
	 * Item id handed to the Alibaba item service; it stays 0 until a detail reply has been parsed.
	 */
	private long num_iid;
	/**
	 * One indicator dot per ad picture, kept as a field so that chooseAdvertPage can recolour them
	 * when the page changes.
	 */
	private List<ImageView> mRoundHotList = new ArrayList<ImageView>();
	private LinearLayout redate_dot_linear;
	private Button rebate_more;
	private boolean type = false;
	/**
	 * Holds the pager position of the highlighted dot; it is first a large start position, then a
	 * dot index, and the modulo in chooseAdvertPage handles both.
	 */
	int lastPageIndex;
	/**
	 * Download address from the preferences, appended to the share text.
	 */
	private String shareUrl;
	/**
	 * Ads parsed from the detail reply; only the first ad's picture list is used, for the carousel
	 * and for the share image.
	 */
	private List<Ad> mADList=new ArrayList<Ad>();
	// Set in onDestroy; the countdown and carousel threads read it and end.
	private volatile boolean destroyed;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_rebate);
		showTitleGoBack();

		// Paired with ShareSDK.stopSDK in onDestroy.
		ShareSDK.initSDK(this);
		// 下载地址
		SharedPreferences mPreferences = getSharedPreferences(
				"SystemSetting", MODE_PRIVATE);
		// Each setting falls back to an empty string, so with no stored download address the share
		// text is just the content.
		shareUrl = mPreferences.getString("down_url", "");
		share_goodstitle = mPreferences.getString("share_goodstitle", "");
		share_goodscontent = mPreferences.getString("share_goodscontent", "");
		share_img = mPreferences.getString("share_img", "");
		Intent mIntent = getIntent();
		// The intent must carry extras with goods_id, title and goods_details_url; getExtras
		// returns null when there are none, and the next line would then throw.
		bundle = mIntent.getExtras();
		goods_id = bundle.getString("goods_id");
		title = bundle.getString("title");
		url = bundle.getString("goods_details_url");

		setTitleCenter(title);
		uid = Util.getUserIndfo(RebateActivity.this,
				"uid");
		// A stored uid selects the variant that also reads the favourite state; otherwise the
		// guest variant sends "0" as the user.
		if (!uid.isEmpty()) {
			getGoodsDetail(goods_id, uid);
		} else {
			getGoodsDetails(goods_id);
		}

		init();

	}

	private void init() {
		// 标题
		rebate_goods_name = (TextView) getID(R.id.rebate_goods_name);
		// 图片
		rebate_vPager = (ViewPager) getID(R.id.rebate_vPager);
		// 现价、原价、折扣
		rebate_goods_price = (TextView) getID(R.id.rebate_goods_price);
		rebate_goods_old_price = (TextView) getID(R.id.rebate_goods_old_price);
		rebate_discount = (TextView) getID(R.id.rebate_discount);
		// 剩余时间
		rebate_time = (TextView) getID(R.id.rebate_time);
		// 收藏
		rebate_collection = (LinearLayout) getID(R.id.rebate_collection);
		// 评论
		rebate_list_comment = (MyListView) getID(R.id.rebate_comment);
		// 购买按钮
		rebate_pay = (Button) getID(R.id.rebate_pay);
		rebate_tv_shoucang = (TextView) getID(R.id.rebate_tv_shoucang);
		rebate_shoucang = (ImageView) getID(R.id.rebate_shoucang);
		rebate_pay_two = (Button) getID(R.id.rebate_pay_two);
		// 分享
		rebate_share = (Button) getID(R.id.rebate_share);
		// footer
		LinearLayout footerViewLayout = (LinearLayout) LayoutInflater.from(
				RebateActivity.this).inflate(R.layout.rebate_footer, null);
		// The footer is added as not selectable and holds the "more" button, which opens the same
		// item page as the buy buttons.
		rebate_list_comment.addFooterView(footerViewLayout, null, false);
		rebate_more = (Button) footerViewLayout.findViewById(R.id.rebate_more);

		rebate_share.setOnClickListener(this);

		// The comment list is disabled so that its rows do not react to taps.
		rebate_list_comment.setEnabled(false);
		// 高度自动适应
		util.setListViewHeightBasedOnChildren(rebate_list_comment);
		// The original price shows struck through and smoothed.
		rebate_goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// 屏蔽其他焦点
		rebate_list_comment.setFocusable(false);

		rebate_pay.setOnClickListener(this);
		rebate_pay_two.setOnClickListener(this);
		rebate_more.setOnClickListener(this);
		rebate_collection.setOnClickListener(this);

	}

	/**
	 * Logged-in detail request; besides what the guest variant reads, it takes "isfav" and sets
	 * the collect icon and label to match.
	 */
	private void getGoodsDetail(String goods_id, String uid) {
		HttpOperate mOperate = new HttpOperate();
		String versionCode = String.valueOf(Util.currentVersionCode(this));
		mOperate.getGoodsDetail(goods_id, uid, versionCode,
				new HttpOperate.OnHttpListener() {

					@Override
					public void getDataFromHttp(int httpCode, String content,
							String result) {
						LogUtil.d("tag", "商品是否已经收藏content:" + content);
						// The loading view is hidden before parsing, so it goes away even when the
						// reply cannot be parsed.
						getID(R.id.rebate_load__pointamall).setVisibility(View.GONE);

						JSONObject mData = null;
						try {
							// Expects a "data" object holding num_iid, end, discount, isfav,
							// title, price and promotion_price; comments and ads are parsed from
							// the whole reply. A missing key throws and skips everything after it,
							// e.g. without "discount" the comments and ads are already added, but
							// no carousel message is sent, no prices are shown and no countdown
							// starts.
							mData = new JSONObject(content).getJSONObject("data");
							num_iid = mData.getLong("num_iid");
							end = mData.getString("end");
							JSonUtil jSon = new JSonUtil();

							comments.addAll(jSon.getComment(content));
							adapter = new CommentAdapter(RebateActivity.this,
									comments);
							rebate_list_comment.setAdapter(adapter);
							mADList.addAll(jSon.getAD(content));
							//判断是否已收藏，还有商品的折扣、现价，原价的赋值
							discount = mData.getString("discount");
							// Builds the carousel through the main-thread handler; mADHandler
							// skips the build when no ad arrived.
							mADHandler.sendEmptyMessage(0);
							isCollect = mData.getBoolean("isfav");
							goods_name = mData.getString("title");
							price = mData.getString("price");

							promotion_price = mData
									.getString("promotion_price");
							
							// For example, discount "8.5" shows as "8.5折", and prices "19.9" and
							// "39.9" show as "￥19.9" and "￥39.9".
							rebate_discount.setText(discount +"折");
							rebate_goods_price.setText("￥"+promotion_price);
							rebate_goods_old_price.setText("￥"+price);
							rebate_goods_name.setText(goods_name);
							// A new ticker thread starts with each parsed reply; it posts one tick
							// per second until destroyed is set, and an interrupted sleep is only
							// logged before the loop goes on.
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									while (!destroyed) {
										mHandlerTime.sendEmptyMessage(0);
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										
									}
									
								}
							}).start();
							

							// 是否为已收藏
							if (isCollect) {
								rebate_shoucang.setImageResource(R.drawable.shoucang_press);
								rebate_tv_shoucang.setText(getResources()
										.getString(R.string.Collected));
							} else {
								rebate_shoucang.setImageResource(R.drawable.shoucang);
								rebate_tv_shoucang.setText(getResources()
										.getString(R.string.collect));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}
	
	/**
	 * Created with the activity on the main thread, so every tick runs there and may touch the
	 * views; end must parse as a number or the tick throws. Util.getGapCount supplies days, hours,
	 * minutes and seconds in its first four slots, e.g. "剩1天2时3分4秒", and once isEnd reports true
	 * the label switches to "已结束".
	 */
	private Handler mHandlerTime = new Handler() {
		public void handleMessage(android.os.Message msg) {
			long[] mDateEndCount = Util.getGapCount(Util.getCurrentTime(),
					Util.getDateToString(Long.valueOf(end)));
			if (isEnd()) {
				rebate_time.setText("已结束");
			} else {
				rebate_time.setText("剩"+mDateEndCount[0] + "天"+mDateEndCount[1] + "时" +mDateEndCount[2] + "分"+mDateEndCount[3] + "秒");
				
			}
		};
	};
	
	/**
	 * Guards setAdvert, which reads mADList.get(0) unconditionally.
	 */
	private Handler mADHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!mADList.isEmpty()) {
				setAdvert();
			}
		};
	};

	/**
	 * Compares the current stamp from Util with end as plain longs, so both must use the same
	 * unit; equal values still count as not ended.
	 */
	private boolean isEnd() {
		long mCurrentTime = Long.parseLong(String.valueOf(Util.getCurrentTimeStamp()));
		long mEndTime = Long.parseLong(end);
		return mCurrentTime > mEndTime;
	}

	/**
	 * Guest variant: it sends "0" as the user and never reads "isfav", so the collect icon keeps
	 * its layout default.
	 */
	private void getGoodsDetails(String goods_id) {
		HttpOperate mOperate = new HttpOperate();
		String versionCode = String.valueOf(Util.currentVersionCode(this));
		mOperate.getGoodsDetail(goods_id, "0", versionCode,
				new HttpOperate.OnHttpListener() {
					@Override
					public void getDataFromHttp(int httpCode, String content,
							String result) {
						LogUtil.d("tag++++", content);
						getID(R.id.rebate_load__pointamall).setVisibility(
								View.GONE);
						JSONObject mData = null;
						try {
							mData = new JSONObject(content).getJSONObject("data");
							end = mData.getString("end");
							num_iid = mData.getLong("num_iid");
							
							discount = mData.getString("discount");
							JSonUtil jSon = new JSonUtil();

							comments.addAll(jSon.getComment(content));
							adapter = new CommentAdapter(RebateActivity.this,
									comments);
							rebate_list_comment.setAdapter(adapter);
							mADList.addAll(jSon.getAD(content));
							mADHandler.sendEmptyMessage(0);
							
							goods_name = mData.getString("title");
							price = mData.getString("price");

							promotion_price = mData
									.getString("promotion_price");
							
							rebate_discount.setText(discount +"折");
							rebate_goods_price.setText("￥"+promotion_price);
							rebate_goods_old_price.setText("￥"+price);
							rebate_goods_name.setText(goods_name);
							
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									while (!destroyed) {
										mHandlerTime.sendEmptyMessage(0);
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										
									}
									
								}
							}).start();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	// 阿里百川商品详情
	public void showTaokeItemDetailV2(View view, long num_iid) {
		TaokeParams taokeParams = new TaokeParams();
		//pid
		taokeParams.pid = "YOUR_TAOKE_PID";
		
		AlibabaSDK.getService(ItemService.class).showTaokeItemDetailByItemId(
				RebateActivity.this, new TradeProcessCallback() {

					@Override
					public void onPaySuccess(TradeResult result) {
						Toast.makeText(RebateActivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(int code, String msg) {

						if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION
								.code) {
							Toast.makeText(RebateActivity.this, "确认交易订单失败",
									Toast.LENGTH_SHORT).show();
						} 
					}
				}, null, num_iid, 1, null, taokeParams);

	}

	@Override
	public void onClick(View v) {
		// Both buy buttons, the footer button and every ad picture lead to the same item page.
		switch (v.getId()) {
		case R.id.rebate_pay:
			showTaokeItemDetailV2(v, num_iid);
			break;
		case R.id.rebate_pay_two:
			showTaokeItemDetailV2(v, num_iid);
			break;
		// 收藏，未登录时跳转登录
		case R.id.rebate_collection:
			// The uid is read again on each click because the user may have logged in from
			// LoginActivity since the screen opened.
			uid = Util.getUserIndfo(RebateActivity.this,
					"uid");
			if (!uid.isEmpty()) {
				collectGoods(uid);
			} else {
				Bundle mBundle = new Bundle();
				mBundle.putBoolean("isBack", true);
				ActivityUtil.next(RebateActivity.this, LoginActivity.class,mBundle);
			}
			
			break;
		// 分享
		case R.id.rebate_share:
			initShareInfo(url, share_goodstitle, share_goodscontent);
			break;
		case R.id.rebate_more:
			showTaokeItemDetailV2(v, num_iid);
			break;
		default:
			break;
		}

	}

	/**
	 * The request does not carry isCollect, so the server decides whether it adds or removes the
	 * favourite. The reply's errorMsg text selects the new state: "收藏成功" marks it collected,
	 * "取消成功" marks it not collected, and any other text or an unparseable reply leaves icon and
	 * state unchanged.
	 */
	private void collectGoods(String uid) {
		HttpOperate mOperate = new HttpOperate();
		String versionCode = String.valueOf(Util.currentVersionCode(this));
		mOperate.collect(goods_id, uid, versionCode, new HttpOperate.OnHttpListener() {

			@Override
			public void getDataFromHttp(int httpCode, String content,
					String result) {
				String errorMsg = null;
				try {
					errorMsg = new JSONObject(content).getString("errorMsg");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (errorMsg != null && !errorMsg.isEmpty()) {
					if (errorMsg.equals("收藏成功")) {
						isCollect = true;
						rebate_shoucang.setImageResource(R.drawable.shoucang_press);
						rebate_tv_shoucang.setText(getResources().getString(R.string.Collected));
						LogUtil.e("tag", "收藏成功");
						Toast.makeText(RebateActivity.this, "收藏成功",
								Toast.LENGTH_SHORT).show();
					} else if (errorMsg.equals("取消成功")) {
						isCollect = false;
						rebate_shoucang.setImageResource(R.drawable.shoucang);
						rebate_tv_shoucang.setText(getResources().getString(R.string.collect));
						LogUtil.e("tag", "取消收藏");
						Toast.makeText(RebateActivity.this, "取消收藏",
								Toast.LENGTH_SHORT).show();
					} 
				}

			}
		});
	}

	/**
	 * 初始化分享内容
	 */
	public void initShareInfo(String url, String share_goodstitle,
			String share_goodscontent) {
		// 分享
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, "折扣助手");
		// title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
		oks.setTitle(share_goodstitle);
		// 分享的内容
		oks.setTitleUrl("http://m.shop.example/?mod=index&ac=share_goods&id="+goods_id);
		// For example, content "Great deal " and a download address "D" give the text "Great deal
		// D".
		oks.setText(share_goodscontent+shareUrl);
		// The share image is the first picture of the first ad, once one has loaded.
		if (!mADList.isEmpty()) {
			oks.setImageUrl(mADList.get(0).getAttrs().get(0));
		}
		LogUtil.d("tag", price);
		oks.setUrl("http://m.shop.example/?mod=index&ac=share_goods&id="+goods_id);
		oks.setComment("comment");
		oks.setSite("site");
		oks.setSiteUrl(url);
		oks.setLatitude(23.122620f);
		oks.setLongitude(113.372340f);
		oks.setSilent(false);
		// 为showShareDialog方法的结果设置一个回调监听
		oks.setCallback(new OneKeyShareCallback());
		// 按平台自定义分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(this);
	}

	/**
	 * Shows a single share-status notification. Any earlier one with the same id is cancelled
	 * first, and when cancelTime is positive a MSG_CANCEL_NOTIFY carrying the manager and id is
	 * posted back to handleMessage after that many milliseconds. Exceptions are printed and
	 * swallowed, so a notification failure does not disturb sharing.
	 */
	private void showNotification(long cancelTime, String text) {
		try {
			Context app = getApplicationContext();
			NotificationManager nm = (NotificationManager) app
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Evaluates to 165191050 on every call, so cancel and notify always address the same
			// notification.
			final int id = Integer.MAX_VALUE / 13 + 1;
			nm.cancel(id);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.ic_launcher,
					text, when);
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), 0);
			notification.setLatestEventInfo(app, "sharesdk test", text, pi);
			// Auto-cancel removes the notification when it is tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);

			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * arg1 is set by the share callbacks: 1 for complete, 2 for error and 3 for cancel. Each case
	 * shows a notification that clears after 2000 ms. Returning false lets the Handler's own
	 * handleMessage run as well, as Handler.Callback defines.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_ACTION_CCALLBACK: {
			switch (msg.arg1) {
			case 1:
				showNotification(2000, "分享完成");
				break;
			case 2: {
				showNotification(2000, "分享失败");
			}
				break;
			case 3: {
				showNotification(2000, "取消分享");
			}
				break;
			}

		}
			break;
		case MSG_CANCEL_NOTIFY: {
			// The manager was put into obj by showNotification, together with the id in arg1.
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		}
			break;
		case MSG_TOAST: {

			// String.valueOf turns a null obj into the text "null" rather than throwing.
			String text = String.valueOf(msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

		}
			break;
		}

		return false;
	}

	/**
	 * Results are posted through UIHandler so that the notification work happens in handleMessage;
	 * arg2 and obj travel with the message but are not read there.
	 */
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * The error path puts the Throwable, not the platform, into obj.
	 */
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();

		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		destroyed = true;
	}
	
	/**
	 * Builds one full-size ImageView and one 10dp indicator dot, with 3dp side margins, for each
	 * picture URL of the first ad. It loads the pictures through ImageLoader and makes each one
	 * open the item. The pager then starts at a large position, and auto-advance begins when more
	 * than one ad exists.
	 */
	private void setAdvert(){
		rebate_vPager = (ViewPager) getID(R.id.rebate_vPager);
		redate_dot_linear = (LinearLayout) getID(R.id.redate_dot_linear);
		List<ImageView> mImgViewList = new ArrayList<ImageView>();
		int size = ScreenUtil.dip2px(getActivity(), 10);
		int margin = ScreenUtil.dip2px(getActivity(), 3);
		// The number of pages comes from the first ad's picture list, not from the number of ads.
		for (int i=0;i<mADList.get(0).getAttrs().size();i++) {
			// ImageView
			final ImageView mImgView = new ImageView(getActivity());
			mImgView.setScaleType(ImageView.ScaleType.FIT_XY);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			mImgView.setLayoutParams(lp);
			mImgViewList.add(mImgView);

			// Round ImageView
			ImageView mRoundhotView = new ImageView(getActivity());
			LinearLayout.LayoutParams lp_round_hot = new LinearLayout.LayoutParams(size, size);
			lp_round_hot.leftMargin = margin;
			lp_round_hot.rightMargin = margin;
			mRoundhotView.setLayoutParams(lp_round_hot);
			mRoundhotView.setBackgroundResource(R.drawable.round_hot_bg);
			mRoundHotList.add(mRoundhotView);
			redate_dot_linear.addView(mRoundhotView);

		}

		// Every page uses the first ad; page i shows its i-th picture URL.
		for (int i = 0; i < mImgViewList.size(); i++) {
			Ad mAd = mADList.get(0);
			ImageView mADImgView = mImgViewList.get(i);
			mADImgView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showTaokeItemDetailV2(v, num_iid);
				}
			});
			ImageLoader.getInstance().displayImage(mAd.getAttrs().get(i),
					mADImgView, Util.getDisplayIMGOptionsForAD());
		}
		mRoundHotList.get(0).setBackgroundResource(R.drawable.round_hot_selected_bg);
		AdvertImgAdapter mAdvertImgAdapter = new AdvertImgAdapter(getActivity(), mImgViewList);
		rebate_vPager.setAdapter(mAdvertImgAdapter);
		ScreenUtil.getScreenWidthPix(getActivity());
		// For example, 4 dots give start page 400, and 400 % 4 == 0, so the starting page lines up
		// with the first highlighted dot.
		int mCurrentItem = mRoundHotList.size() * 100;
		// This tests the number of ads, not pictures: a single ad with several pictures hides the
		// dots, stays on page 0 and gets no auto-advance or page listener.
		if (mADList.size() > 1) {
			rebate_vPager.setCurrentItem(mCurrentItem);
			lastPageIndex = mCurrentItem;
		} else {
			redate_dot_linear.setVisibility(View.INVISIBLE);
		}
		if (mADList.size() > 1) {
			autoChooseAdvertPage(rebate_vPager);
			rebate_vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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
	
	/**
	 * Maps a pager position onto a dot by modulo and moves the highlight. For example, with 4
	 * dots, lastPageIndex 400 and position 401, dot 1 is selected, dot 400 % 4 = 0 is reset, and
	 * lastPageIndex becomes 1.
	 */
	private void chooseAdvertPage(int position) {
		int i = position % mRoundHotList.size();
		mRoundHotList.get(i).setBackgroundResource(
				R.drawable.round_hot_selected_bg);
		mRoundHotList.get(lastPageIndex % mRoundHotList.size()).setBackgroundResource(
				R.drawable.round_hot_bg);
		lastPageIndex = i;
	}
	
	/**
	 * The handler is created on the calling main thread and advances the pager one page per
	 * message. The worker sleeps 10 s before each post, so the first move comes 10 s after setup,
	 * and each call of this method starts another such worker.
	 */
	private void autoChooseAdvertPage(final ViewPager mAdverViewPager) {

		final android.os.Handler mHandler = new android.os.Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int nextPageIndex = mAdverViewPager.getCurrentItem() + 1;
				mAdverViewPager.setCurrentItem(nextPageIndex);
			}
		};
		// 开启新的线程更新广告页面
		new Thread(new Runnable() {

			public void run() {
				while (!destroyed) {
					try {
						// 每隔10秒向mHandler发送一个消息
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// 向mHanlder发送通知信息
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();

	}

}
