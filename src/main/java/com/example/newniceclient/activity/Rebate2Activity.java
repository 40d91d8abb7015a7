/*
 * Shows one rebate item: it reads share settings and intent extras, requests the item detail over
 * HTTP (with the stored uid, or "0" when none is stored), and fills in the price, discount, name,
 * comment list and, for logged-in users, the favorite state. A successful response starts a
 * one-second countdown thread that drives mHandlerTime, and posts to mADHandler, which builds a
 * picture carousel with dots and a ten-second auto-flip from the first Ad's picture list. The buy
 * buttons, the "more" footer button and every carousel picture open the item through the Alibaba
 * ItemService using num_iid, which stays 0 until a detail response has been parsed. The favorite
 * button toggles the server-side favorite or opens LoginActivity, and the share button builds a
 * OnekeyShare panel. Share results given to this listener go through UIHandler to handleMessage,
 * which posts a status-bar notice and removes it two seconds later; both background loops end once
 * onDestroy sets destroyed.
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

public class Rebate2Activity extends BaseFragmentActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback {
	/**
	 * The arg codes below are read only by handleMessage: MSG_TOAST carries its text in obj,
	 * MSG_ACTION_CCALLBACK carries a result code in arg1, and MSG_CANCEL_NOTIFY carries the
	 * NotificationManager in obj and the notification id in arg1.
	 */
	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;
	private String goods_id;
	private List<Comment> comments = new ArrayList<Comment>();
	Util util = new Util();
	private CommentAdapter adapter;
	/**
	 * Favorite state, first taken from the logged-in detail response's isfav and then flipped by
	 * the text returned from collectGoods.
	 */
	private boolean isCollect = false;
	private String uid;
	private Bundle bundle;
	/**
	 * Detail URL from the extras, used only as the share site URL.
	 */
	private String url;
	private MyListView rebate_list_comment;
	/**
	 * One dot per carousel picture, in picture order; chooseAdvertPage selects a dot by taking the
	 * pager position modulo this list's size.
	 */
	private List<ImageView> mRoundHotList = new ArrayList<ImageView>();
	private TextView rebate_goods_price;
	private TextView rebate_goods_old_price;
	private TextView rebate_discount;
	private String end; // 结束时间
	private String goods_name;
	private TextView rebate_time;
	private String title;
	private LinearLayout redate_dot_linear;
	private TextView rebate_goods_name;
	private boolean type = false;
	private List<Ad> mADList = new ArrayList<Ad>();
	// Set in onDestroy; the countdown and carousel threads read it and end.
	private volatile boolean destroyed;
	private Button rebate_more;
	private String shareUrl;
	private ViewPager rebate_vPager;
	/**
	 * Holds the raw pager item right after setAdvert and a dot index after each page change;
	 * chooseAdvertPage takes it modulo the dot count, so both forms point at the same dot.
	 */
	int lastPageIndex;
	private String share_goodstitle;
	private String share_goodscontent;
	private String share_img;
	private LinearLayout rebate_collection;
	private ImageView rebate_shoucang;
	private TextView rebate_tv_shoucang;
	private Button rebate_pay;
	private Button rebate_pay_two;
	private String discount;

	private String price;
	private String promotion_price;
	private Button rebate_share;
	/**
	 * Item id passed to the Alibaba item page; until a detail response is parsed it keeps the
	 * default 0.
	 */
	private long num_iid;

	@Override
	public void setContentView() {
		// The layout must be set before getID can find any view, and init binds the views that the
		// detail callbacks write to.
		setContentView(R.layout.activity_rebate);
		showTitleGoBack();
		ShareSDK.initSDK(this);

		SharedPreferences mPreferences = this.getSharedPreferences(
				"SystemSetting", Context.MODE_PRIVATE);
		// Each share value defaults to an empty string when the preference is absent; shareUrl is
		// appended to the share text.
		shareUrl = mPreferences.getString("down_url", "");
		share_goodstitle = mPreferences.getString("share_goodstitle", "");
		share_goodscontent = mPreferences.getString("share_goodscontent", "");
		share_img = mPreferences.getString("share_img", "");
		Intent mIntent = this.getIntent();
		bundle = mIntent.getExtras();
		// Extras must be present and carry goods_id. end feeds the countdown; without it the
		// detail's end is used.
		goods_id = bundle.getString("goods_id");
		url = bundle.getString("goods_details_url");

		title = bundle.getString("title");
		end = bundle.getString("end");
		setTitleCenter(title);

		uid = Util.getUserIndfo(Rebate2Activity.this, "uid");
		// An empty uid means no stored login, so the detail is fetched with uid "0" and the
		// favorite icon keeps its layout default.
		if (!uid.isEmpty()) {
			getGoodsDetail(goods_id, uid);
		} else {
			getGoodsDetails(goods_id);

		}

		init();

	}

	// 初始化
	private void init() {
		rebate_goods_name = (TextView) getID(R.id.rebate_goods_name);
		rebate_vPager = (ViewPager) getID(R.id.rebate_vPager);
		rebate_goods_price = (TextView) getID(R.id.rebate_goods_price);
		rebate_goods_old_price = (TextView) getID(R.id.rebate_goods_old_price);
		rebate_discount = (TextView) getID(R.id.rebate_discount);
		rebate_time = (TextView) getID(R.id.rebate_time);
		rebate_collection = (LinearLayout) getID(R.id.rebate_collection);
		rebate_list_comment = ((MyListView) getID(R.id.rebate_comment));
		rebate_pay = (Button) getID(R.id.rebate_pay);
		rebate_tv_shoucang = (TextView) getID(R.id.rebate_tv_shoucang);
		rebate_shoucang = (ImageView) getID(R.id.rebate_shoucang);
		rebate_pay_two = (Button) getID(R.id.rebate_pay_two);
		rebate_share = (Button) getID(R.id.rebate_share);
		LinearLayout footerViewLayout = (LinearLayout) LayoutInflater.from(
				Rebate2Activity.this).inflate(R.layout.rebate_footer, null);
		// The footer holding the "more" button is added as non-selectable, which is why
		// rebate_more is looked up in the footer view rather than through getID.
		rebate_list_comment.addFooterView(footerViewLayout, null, false);
		// 查看更多评论
		rebate_more = (Button) footerViewLayout.findViewById(R.id.rebate_more);
		rebate_share.setOnClickListener(this);

		// The comment list is disabled and made non-focusable below, so its rows do not respond to
		// clicks or take focus; only the footer button is wired.
		rebate_list_comment.setEnabled(false);

		util.setListViewHeightBasedOnChildren(rebate_list_comment);

		// 画删除线
		rebate_goods_old_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		rebate_list_comment.setFocusable(false);

		// 点击购买
		rebate_pay.setOnClickListener(this);
		rebate_pay_two.setOnClickListener(this);
		rebate_more.setOnClickListener(this);
		rebate_collection.setOnClickListener(this);
	}

	// 获取商品详情
	private void getGoodsDetail(String goods_id, String uid) {
		// The request carries the app's version code as a string along with the goods id and uid.
		HttpOperate mOperate = new HttpOperate();
		String v = String.valueOf(Util.currentVersionCode(Rebate2Activity.this));
		mOperate.getGoodsDetail(goods_id, uid,v,
				new HttpOperate.OnHttpListener() {

					@Override
					public void getDataFromHttp(int httpCode, String content,
							String result) {

						LogUtil.d("tag", "商品是否已经收藏content:" + content);

						// The loading view is hidden as soon as any response arrives, before
						// parsing, so it also disappears when parsing fails.
						getID(R.id.rebate_load__pointamall).setVisibility(
								View.GONE);

						try {
							// Each get call below throws JSONException on a missing key, which
							// jumps to the catch and skips every later step; if "isfav" were
							// missing, for example, the name and prices would stay blank and no
							// countdown would start.
							JSONObject mData = new JSONObject(content).getJSONObject("data");
							num_iid =mData.getLong("num_iid");
							discount = mData.getString("discount");
							// An end value passed in the extras takes priority over the one in the
							// response.
							if (end == null) {
								end = mData.getString("end");
							}
							JSonUtil jSon = new JSonUtil();
							// Comments and ads are appended, not replaced, so each response adds
							// its entries to what the lists already hold.
							comments.addAll(jSon.getComment(content));
							adapter = new CommentAdapter(Rebate2Activity.this, comments);
							rebate_list_comment.setAdapter(adapter);
							
							mADList.addAll(jSon.getAD(content));
							// Queues setAdvert on the main thread once this callback returns;
							// mADList must be filled before this send.
							mADHandler.sendEmptyMessage(0);
							isCollect = mData.getBoolean("isfav");// 是否已经收藏商品

							// 获取商品的名称
							goods_name = mData.getString("title");
							price = mData.getString("price");
							promotion_price = mData.getString("promotion_price");
							rebate_discount.setText(discount+"折");
							rebate_goods_price.setText("￥" + promotion_price);// 折扣后的价格
							rebate_goods_old_price.setText("￥" + price);// 原价
							rebate_goods_name.setText(goods_name);

							// One countdown thread per parsed response; it asks mHandlerTime to
							// redraw the time every second until destroyed is set.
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

							if (isCollect) {

								rebate_shoucang
										.setImageResource(R.drawable.shoucang_press);
								rebate_tv_shoucang.setText(getResources()
										.getString(R.string.Collected));

							} else {

								rebate_shoucang
										.setImageResource(R.drawable.shoucang);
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
	 * Created during construction on the main thread, so the countdown thread's ticks are handled
	 * there and may touch the views.
	 */
	private Handler mHandlerTime = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// end must be a numeric string or Long.valueOf throws; the returned array is read as
			// days, hours, minutes and seconds, in that order.
			long[] mDateEndCount = Util.getGapCount(Util.getCurrentTime(),
					Util.getDateToString(Long.valueOf(end)));
			if (isEnd()) {
				rebate_time.setText("已结束");
			} else {

				rebate_time.setText("剩" + mDateEndCount[0] + "天"
						+ mDateEndCount[1] + "时" + mDateEndCount[2] + "分"
						+ mDateEndCount[3] + "秒");// 活动剩余时间
			}
		}
	};

	/**
	 * 判斷 活動是否結束
	 * 
	 * @return 活動是否結束
	 */
	private boolean isEnd() {

		// Both values are compared as plain numbers, so end must use the same unit as
		// Util.getCurrentTimeStamp; a current time equal to end still counts as running.
		long mCurrentTime = Long.parseLong(String.valueOf(Util
				.getCurrentTimeStamp()));
		long mEndTime = Long.parseLong((end));
		if (mCurrentTime > mEndTime) {
			return true;

		} else {
			return false;
		}

	}

	// 获取商品详情(未登录状态)
	private void getGoodsDetails(String goods_id) {
		// Same flow as getGoodsDetail, but with uid "0" and without reading isfav, so the favorite
		// icon and isCollect are left unchanged.
		HttpOperate mOperate = new HttpOperate();
		String v = String.valueOf(Util.currentVersionCode(Rebate2Activity.this));
		mOperate.getGoodsDetail(goods_id, "0",v, new HttpOperate.OnHttpListener() {

					@Override
					public void getDataFromHttp(int httpCode, String content,
							String result) {

						LogUtil.d("tag++++", content);
						getID(R.id.rebate_load__pointamall).setVisibility(
								View.GONE);
						try {
							JSONObject mData = new JSONObject(content)
									.getJSONObject("data");
							num_iid =mData.getLong("num_iid");
							discount = mData.getString("discount");
							if (end == null) {
								end = mData.getString("end");
							}

							JSonUtil jSon = new JSonUtil();
							comments.addAll(jSon.getComment(content));
							adapter = new CommentAdapter(Rebate2Activity.this,
									comments);
							rebate_list_comment.setAdapter(adapter);
							mADList.addAll(jSon.getAD(content));
							mADHandler.sendEmptyMessage(0);
							// 获取商品的名称
							goods_name = mData.getString("title");
							price = mData.getString("price");
							promotion_price = mData.getString("promotion_price");
							rebate_discount
									.setText(discount+"折");
							rebate_goods_price.setText("￥" + promotion_price);// 折扣后的价格
							rebate_goods_old_price.setText("￥" + price);// 原价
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
	
	
   public void showTaokeItemDetailV2(View view ,long num_iid) {
        // The TaokeParams pid is sent with the item request; the item quantity passed below is 1.
        TaokeParams taokeParams = new TaokeParams();
        taokeParams.pid = "YOUR_TAOKE_PID";

        // The callback's toasts are the only feedback; the view argument does not affect the
        // request.
        AlibabaSDK.getService(ItemService.class).showTaokeItemDetailByItemId(this, new TradeProcessCallback() {

            @Override
            public void onPaySuccess(TradeResult tradeResult) {
                Toast.makeText(Rebate2Activity.this, "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String msg) {
                //如果是支付过程中出错，请查询该用户是否已经支付成功
                if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
                     Toast.makeText(Rebate2Activity.this, "确认交易订单失败", Toast.LENGTH_SHORT).show();
                } else {
                     Toast.makeText(Rebate2Activity.this, "交易取消" + code, Toast.LENGTH_SHORT).show();
                }
            }

        },
                null ,
                num_iid,//商品ID
                1,
                null,
                taokeParams);
}

	
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rebate_pay:// 立即购买
			showTaokeItemDetailV2(v,num_iid);
			break;
		case R.id.rebate_pay_two:// 立即购买
			showTaokeItemDetailV2(v,num_iid);

			break;
		case R.id.rebate_collection:// 收藏按钮

			// uid is read again at click time, so a login made after the screen opened is picked
			// up without reloading.
			uid = Util.getUserIndfo(Rebate2Activity.this, "uid");
			if (!uid.isEmpty()) {
				collectGoods(uid);
			} else {

				Bundle mBundle = new Bundle();
				// isBack is passed to LoginActivity in the bundle.
				mBundle.putBoolean("isBack", true);
				ActivityUtil.next(this, LoginActivity.class, mBundle);

			}

			break;
		case R.id.rebate_share:// 分享

			initShareInfo(url, share_goodstitle, share_goodscontent);

			break;
		case R.id.rebate_more:// 查看更多

			showTaokeItemDetailV2(v,num_iid);

			break;

		default:

			break;
		}
	}

	// 收藏商品
	private void collectGoods(String uid) {

		HttpOperate mOperate = new HttpOperate();
		String v = String.valueOf(Util.currentVersionCode(Rebate2Activity.this));
		// The request does not say whether to add or remove; the server decides, and the reply's
		// errorMsg text says which happened.
		mOperate.collect(goods_id, uid,v, new HttpOperate.OnHttpListener() {

			@Override
			public void getDataFromHttp(int httpCode, String content,
					String result) {

				String errorMsg = null;
				try {
					errorMsg = new JSONObject(content)
							.getString("errorMsg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only the two exact success texts change state; any other text, an empty one or a
				// parse failure leaves the icon and isCollect unchanged.
				if (errorMsg != null && !errorMsg.isEmpty()) {

					if (errorMsg.equals("收藏成功")) {
						isCollect = true;
						rebate_shoucang
								.setImageResource(R.drawable.shoucang_press);
						rebate_tv_shoucang.setText(getResources().getString(
								R.string.Collected));
						LogUtil.e("tag", "收藏成功");
						Toast.makeText(Rebate2Activity.this, "收藏成功",
								Toast.LENGTH_SHORT).show();

					} else if (errorMsg.equals("取消成功")) {
						isCollect = false;

						rebate_shoucang.setImageResource(R.drawable.shoucang);
						rebate_tv_shoucang.setText(getResources().getString(
								R.string.collect));
						LogUtil.e("tag", "取消收藏");
						Toast.makeText(Rebate2Activity.this, "取消收藏",
								Toast.LENGTH_SHORT).show();

					}

				}

			}

		});
	}

	// 分享
	public void initShareInfo(final String url, final String share_goodstitle,
			final String share_goodscontent) {
		// The url parameter hides the field of the same name and is used only as the site URL; the
		// title URL and share URL are built from goods_id.
		OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, "折扣助手");
		// title标题
		oks.setTitle(share_goodstitle);
		// titleUrl跳转链接
		oks.setTitleUrl("http://m.shop.example/?mod=index&ac=share_goods&id="
				+ goods_id);

		// text是分享文本
		oks.setText(share_goodscontent + shareUrl);
		// imageUrl网络图片url
		if (!mADList.isEmpty()) {
			// The share image is the first picture of the first Ad and is set only when an Ad has
			// been loaded.
			oks.setImageUrl(mADList.get(0).getAttrs().get(0));
		}
		// url分享链接
		oks.setUrl("http://m.shop.example/?mod=index&ac=share_goods&id="
				+ goods_id);
		// comment是对这条分享的评论
		oks.setComment("comment");
		// site是分享此内容的网站名称
		oks.setSite("site");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);

		// latitude是纬度数据，longitude是经度数据
		oks.setLatitude(23.122620f);
		oks.setLongitude(113.372340f);

		// 是否直接分享
		oks.setSilent(false);

		// OnekeyShare reports results to OneKeyShareCallback, not to this activity's
		// PlatformActionListener methods.
		oks.setCallback(new OneKeyShareCallback());

		// 自定义分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(this);
	}

	// 在状态栏提示分享操作
	private void showNotification(long cancelTime, String text) {
		try {
			Context app = getApplicationContext();
			NotificationManager nm = (NotificationManager) app
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// A fixed id is used so the earlier share notice is cancelled before a new one is
			// posted and so the delayed cancel can find it.
			final int id = 165191050;
			nm.cancel(id);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.ic_launcher,
					text, when);
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), 0);
			notification.setLatestEventInfo(app, "sharesdk test", text, pi);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);

			// With a positive cancelTime, the manager and id travel in a MSG_CANCEL_NOTIFY message
			// that handleMessage receives cancelTime milliseconds later; zero or less leaves the
			// notice up until tapped.
			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		} catch (Exception e) {
			// Any failure while building or posting the notice is only printed, so a share result
			// never crashes the screen.
			e.printStackTrace();
		}
	}

	// 处理操作结果
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_TOAST: {
			String text = String.valueOf(msg.obj);
			Toast.makeText(Rebate2Activity.this, text, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_ACTION_CCALLBACK: {
			// arg1 is set by the listener methods below: 1 complete, 2 error, 3 cancel; each shows
			// a notice removed after 2000 ms, and any other value is ignored.
			switch (msg.arg1) {
			case 1: { // 成功
				showNotification(2000, "分享完成");
			}
				break;
			case 2: { // 失败
				showNotification(2000, "分享失败");
			}
				break;
			case 3: { // 取消
				showNotification(2000, "取消分享");
			}
				break;
			}
		}
			break;
		case MSG_CANCEL_NOTIFY: {
			// The manager comes from showNotification's delayed message; a null obj skips the
			// cancel.
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		}
			break;
		}
		return false;
	}

	// 取消分享回调
	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		// Code 3 maps to the "cancelled" notice; the platform and action are sent along but
		// handleMessage does not read them.
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);

	}

	// 分享成功回调
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		// Code 1 maps to the "share complete" notice.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);

	}

	// 分享失败回调
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		// For errors, obj holds the Throwable rather than the platform, and code 2 maps to the
		// "share failed" notice.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		// The background loops check this flag only between sleeps, so each may send one more
		// message after destruction.
		destroyed = true;
	}

	// 设置广告轮播
	private void setAdvert() {
		rebate_vPager = (ViewPager) getID(R.id.rebate_vPager);
		redate_dot_linear = (LinearLayout) getID(R.id.redate_dot_linear);
		List<ImageView> mImgViewList = new ArrayList<ImageView>();
		// Dot size is 10 dp and each dot gets 3 dp of margin on each side, converted to pixels for
		// the screen density.
		int size = ScreenUtil.dip2px(getActivity(), 10);
		int margin = ScreenUtil.dip2px(getActivity(), 3);

		// Only the first Ad's picture list is used; each picture gets a full-size ImageView page
		// and a matching dot.
		for (int i = 0; i < mADList.get(0).getAttrs().size(); i++) {
			ImageView mImgView = new ImageView(getActivity());
			mImgView.setScaleType(ImageView.ScaleType.FIT_XY);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			mImgView.setLayoutParams(lp);
			mImgViewList.add(mImgView);

			ImageView mRoundhotView = new ImageView(getActivity());
			LinearLayout.LayoutParams lp_round_hot = new LinearLayout.LayoutParams(
					size, size);
			lp_round_hot.leftMargin = margin;
			lp_round_hot.rightMargin = margin;
			mRoundhotView.setLayoutParams(lp_round_hot);
			mRoundhotView.setBackgroundResource(R.drawable.round_hot_bg);
			mRoundHotList.add(mRoundhotView);
			redate_dot_linear.addView(mRoundhotView);

		}

		// 加载广告图片并设置点击事件
		for (int i = 0; i < mImgViewList.size(); i++) {
			// Every page opens the same item, and page i loads picture i of the first Ad through
			// the shared ImageLoader.
			final Ad mAd = mADList.get(0);
			final ImageView mADImgView = mImgViewList.get(i);
			mADImgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTaokeItemDetailV2(v,num_iid);
				}
			});
			ImageLoader.getInstance().displayImage((mAd.getAttrs().get(i)),
					mADImgView, Util.getDisplayIMGOptionsForAD());
		}
		mRoundHotList.get(0).setBackgroundResource(
				R.drawable.round_hot_selected_bg);// 显示第一张图片的圆点

		AdvertImgAdapter mAdvertImgAdapter = new AdvertImgAdapter(getActivity(),
				mImgViewList);
		rebate_vPager.setAdapter(mAdvertImgAdapter);

		ScreenUtil.getScreenWidthPix(getActivity());
		// Starting far from zero leaves room to swipe left; with 4 pictures the start item is 400,
		// and 400 % 4 = 0, so the first dot selected above matches the page shown.
		int mCurrentItem = mRoundHotList.size() * 100;

		// This test counts Ad entries, not pictures: with a single Ad, however many pictures it
		// has, the pager stays at item 0, the dots are hidden and no auto-flip or dot tracking is
		// set up.
		if (mADList.size() > 1) {// 两张或两张以上的
			// 给ViewPager设置当前页，从中间开始，这样向左就可以循环
			rebate_vPager.setCurrentItem(mCurrentItem);
			lastPageIndex = mCurrentItem;
		} else {
			redate_dot_linear.setVisibility(View.INVISIBLE);
		}

		if (mADList.size() > 1) {

			autoChooseAdvertPage(rebate_vPager);// 自动轮播

			rebate_vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {

					chooseAdvertPage(position);
				}

				@Override
				public void onPageScrolled(int position,
						float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}

	}

	private void chooseAdvertPage(int position) {
		// Example with 3 dots after starting at 300: selecting item 301 gives i = 1, dot 1 is
		// selected, dot 300 % 3 = 0 is cleared, and lastPageIndex becomes 1.
		int i = position % (mRoundHotList.size());// 根据viewpager的position取余数
		mRoundHotList.get(i).setBackgroundResource(
				R.drawable.round_hot_selected_bg);// 显示对应的圆点

		mRoundHotList.get(lastPageIndex % (mRoundHotList.size()))
				.setBackgroundResource(R.drawable.round_hot_bg);
		lastPageIndex = i;

	}

	/**
	 * Flips the pager forward every 10 seconds from a background thread, until the screen is
	 * destroyed.
	 */
	private void autoChooseAdvertPage(final ViewPager mAdverViewPager) {// 通过Handler控制自动翻页
		// Created on the calling thread, which is the main thread here, so setCurrentItem runs
		// where the pager lives; the next item is the current one plus one, with no wrap.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int nextPageIndex = mAdverViewPager.getCurrentItem() + 1;
				mAdverViewPager.setCurrentItem(nextPageIndex);
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The thread sleeps before each flip, so the first automatic move comes ten
				// seconds after setup; every setAdvert call starts another such thread.
				while (!destroyed) {
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Runs setAdvert on the main thread once per detail response that has pictures.
	 */
	private Handler mADHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// An empty list, which a response with no ads would leave, means no carousel and no
			// dots are built.
			if (!mADList.isEmpty()) {
				setAdvert();
			}
		}
	};
}
