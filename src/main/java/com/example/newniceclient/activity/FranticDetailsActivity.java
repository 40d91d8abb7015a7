/*
 * Shows one auction item passed in the launching Intent as "bean", lets a logged-in user raise a
 * points bid and submit it, and lists the bid records fetched from the server under a header view.
 * setContentView reads the item, starts the detail request in getData and builds the header in
 * inHead. The getData response fills the current top points and binds the list adapter. A
 * successful submit in getSubmit triggers getData2, which prepends newly parsed records and
 * rebinds the list. While the auction is not over, a background thread posts to mHandlerTime every
 * second to redraw the countdown until onDestroy sets destroyed.
 */
package com.example.newniceclient.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.FranticDetailAdapter;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.bean.Auction;
import com.example.newniceclient.bean.AuctionList;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.LogUtil;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.ScreenUtil;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.DropdownListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's header pull-to-refresh listener through onRefresh.
 */
public class FranticDetailsActivity extends BaseFragmentActivity implements
		DropdownListView.OnRefreshListenerHeader {

	private LinearLayout frantic_time;
	private DropdownListView mListView;
	private View mHeadView;
	private List<AuctionList> mList;
	private Auction auction; // 竞拍商品属性
	private ImageView frantic_image; // 竞拍商品图片
	private TextView frantic_goods, frantic_integral, frantic_price,
			frantic_day, frantic_end, frantic_hour, frantic_minute,
			frantic_second;
	private Button frantic_jian, frantic_jia;
	private Button frantic_submit;
	private EditText frantic_et;
	private FranticDetailAdapter mAdapter;
	private ProgressDialog dialog;
	/**
	 * Re-read from stored user info on every submit click and then sent by getSubmit.
	 */
	private String uid;
	private Button cancel, confirm;
	private TextView hint_title, hint_content;
	// Set in onDestroy; the countdown thread reads it and ends.
	private volatile boolean destroyed;

	@Override
	public void setContentView() {
		setContentView(R.layout.frantic_detail);
		setTitleCenter("竞拍详情");
		showTitleGoBack();
		mListView = (DropdownListView) getID(R.id.frantic_detail_listview_pointamall);
		mList = new ArrayList<AuctionList>();
		// The auction bean must be present, since inHead and every request read its fields
		// directly.
		auction = (Auction) getIntent().getSerializableExtra("bean");
		dialog = new ProgressDialog(this);
		// getData is started before inHead creates the header views that its response handler
		// writes to.
		getData();
		inHead();
	}

	/**
	 * 头布局
	 */
	@SuppressWarnings("static-access")
	private void inHead() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		mHeadView = inflater.inflate(R.layout.frantic_detail_head, null);
		frantic_image = (ImageView) mHeadView
				.findViewById(R.id.frantic_detail_image);
		frantic_goods = (TextView) mHeadView
				.findViewById(R.id.frantic_detail_goods);
		frantic_integral = (TextView) mHeadView
				.findViewById(R.id.frantic_detail_integral);
		frantic_price = (TextView) mHeadView
				.findViewById(R.id.frantic_detail_price);
		frantic_day = (TextView) mHeadView.findViewById(R.id.frantic_day);
		frantic_end = (TextView) mHeadView.findViewById(R.id.frantic_end);
		frantic_hour = (TextView) mHeadView.findViewById(R.id.frantic_hour);
		frantic_minute = (TextView) mHeadView.findViewById(R.id.frantic_minute);
		frantic_second = (TextView) mHeadView.findViewById(R.id.frantic_second);
		frantic_jian = (Button) mHeadView
				.findViewById(R.id.frantic_detail_integral_jian);
		// Both step buttons are labelled with least_integral, the amount each press adds or
		// removes.
		frantic_jian.setText("-" + auction.getLeast_integral());
		frantic_jia = (Button) mHeadView
				.findViewById(R.id.frantic_detail_integral_jia);
		frantic_jia.setText("+" + auction.getLeast_integral());
		frantic_submit = (Button) mHeadView
				.findViewById(R.id.frantic_detail_submit);
		frantic_et = (EditText) mHeadView
				.findViewById(R.id.frantic_detail_integral_et);
		// Not focusable, so the bid is changed only by the step buttons and by the server
		// responses that rewrite it.
		frantic_et.setFocusable(false);
		frantic_time = (LinearLayout) mHeadView
				.findViewById(R.id.frantic_time);

		frantic_goods.setText(auction.getTitle());
		frantic_price.setText("￥" + auction.getPrice());
		mListView.setOnRefreshListenerFooter(new DropdownListView.OnRefreshListenerFooter() {
			@Override
			public void onRefresh() {
				Toast.makeText(getActivity(), "亲，没有更多了",
						Toast.LENGTH_SHORT).show();
			}
		});
		mListView.setOnRefreshListenerHead(this);
		// 设置尾部文字
		mListView.setFooterText("亲，没有更多了");
		// 设置最小积分
		frantic_et.setText(String.valueOf(Integer
				.valueOf(auction.getMax_integral())
				+ Integer.valueOf(auction.getLeast_integral())));
		// 根据返回的is_over来决定倒计时与结束的显示
		if ("1".equals(auction.getIs_over())) {
			frantic_end.setVisibility(View.VISIBLE);
			frantic_end.setText("竞拍结束");
			frantic_time.setVisibility(View.GONE);
		} else {
			// The ticker only posts an empty message each second; the time arithmetic and view
			// updates happen in mHandlerTime on the main thread. An interrupt is only logged, and
			// the loop keeps going until destroyed is set.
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
		}
		// 竞拍商品图片显示
		ImageLoader.getInstance().displayImage(auction.getNew_img(),
				frantic_image, Util.getDisplayIMGOptions());
		int width = ScreenUtil.getScreenWidthPix(getActivity());
		int densityDpi = (int) ScreenUtil.getDensity(getActivity());
		int fixedSpace = ScreenUtil.dip2px(getActivity(), 54);
		// Header height is fixedSpace plus two thirds of (width minus the int density value), in
		// integer math. For example, width 1080, density 3 and fixedSpace 162 give 162 + 1077 * 2
		// / 3 = 162 + 718 = 880.
		int countdown_height = fixedSpace + (width - densityDpi) * 2 / 3;

		mListView.setNewHeadHeight(countdown_height);

		mListView.addNewHeadView(mHeadView);
		frantic_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				uid = Util.getUserIndfo(FranticDetailsActivity.this, "uid");
				// With no stored uid the user is sent to login with isBack true instead of
				// bidding. The progress dialog is shown only when a request is actually made.
				if (uid.isEmpty()) {
					Bundle mBundle = new Bundle();
					mBundle.putBoolean("isBack", true);
					ActivityUtil.next(getActivity(), LoginActivity.class,
							mBundle);
				} else {
					dialog.show();
					getSubmit();
				}
			}
		});

		frantic_jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String current = frantic_et.getText().toString();
				// Each press adds one least_integral step to the current text, so 110 becomes 120
				// with a step of 10; this path has no upper limit.
				String next = String.valueOf(Integer.valueOf(current)
						+ Integer.valueOf(auction.getLeast_integral()));
				frantic_et.setText(next);
			}
		});

		frantic_jian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String current = frantic_et.getText().toString();
				String next = String.valueOf(Integer.valueOf(current)
						- Integer.valueOf(auction.getLeast_integral()));
				// Subtracting clamps at max_integral. With max 100 and step 10, 110 goes to 100
				// and 100 stays 100, so the field never drops below the auction's max_integral.
				if (Integer.parseInt(auction.getMax_integral()) >= Integer
						.parseInt(next)) {
					frantic_et.setText(auction.getMax_integral());
				} else {
					frantic_et.setText(next);
				}
			}
		});

	}

	/**
	 * Sends the item id, uid, the bid text and the app version code, then acts on the reply's
	 * errorMsg field.
	 */
	private void getSubmit() {
		HttpOperate mOperate = new HttpOperate();
		String v = String.valueOf(Util.currentVersionCode(this));
		mOperate.getFranticAsk(auction.getAid(), uid, frantic_et.getText()
				.toString(), v, new HttpOperate.OnHttpListener() {

			@Override
			public void getDataFromHttp(int httpCode, String content,
					String result) {
				LogUtil.d("tag", content);
				// The progress dialog shown by the submit click is dismissed only for a non-empty
				// reply.
				if (!content.isEmpty()) {
					dialog.dismiss();
				}
				try {
					JSONObject mJson = new JSONObject(content);
					String err = mJson.getString("errorMsg");
					// An empty errorMsg means the bid went through. The list is then refetched
					// through getData2, and the top points label shows the submitted bid text
					// without the 积分 suffix that getData adds.
					if (err.isEmpty()) {
						Toast.makeText(getActivity(), "竞拍成功", Toast.LENGTH_SHORT)
								.show();
						getData2();
						frantic_integral.setText(frantic_et.getText()
								.toString());
					} else if (err.equals("你还没有填写默认收货地址")) {
						// Two server messages are matched by exact text. A missing default address
						// opens this confirm dialog leading to AddAddressActivity, and an unbound
						// Alipay account opens BindPayActivity; any other message is toasted as
						// is.
						final AlertDialog alertDialog = new AlertDialog.Builder(
								FranticDetailsActivity.this).create();
						Window window = alertDialog.getWindow();
						// The dialog is shown first so its own content is already installed, and
						// the following setContentView replaces it with the login_out_dialog
						// layout whose views are looked up below.
						alertDialog.show();
						window.setContentView(R.layout.login_out_dialog);
						hint_title = (TextView) window
								.findViewById(R.id.hint_title);
						hint_title.setText("添加收货地址");
						hint_content = (TextView) window
								.findViewById(R.id.hint_content);
						hint_content.setText("是否马上添加收获地址？");
						cancel = (Button) window.findViewById(R.id.login_out_cancel);
						cancel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								alertDialog.dismiss();
							}
						});
						confirm = (Button) window.findViewById(R.id.login_out_confirm);
						confirm.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								ActivityUtil.next(FranticDetailsActivity.this, AddAddressActivity.class);
								alertDialog.dismiss();
							}
						});
						
					} else if (err.equals("你还没有绑定支付宝")) {
						ActivityUtil.next(getActivity(), BindPayActivity.class);
					} else {
						Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					// A reply that is not JSON or lacks errorMsg is only logged.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Loads the auction detail. data.detail.max_integral sets the top points label and a bid one
	 * step above it; then all records parsed by getAuctionLists are appended to mList and a new
	 * adapter is bound.
	 */
	private void getData() {
		HttpOperate mOperate = new HttpOperate();
		String v = String.valueOf(Util.currentVersionCode(this));
		mOperate.getFranticDetail(auction.getAid(), v, new HttpOperate.OnHttpListener() {
			@Override
			public void getDataFromHttp(int httpCode, String content,
					String result) {
				LogUtil.e("tag", content);
				try {
					JSONObject mJson = new JSONObject(content);
					JSONObject data = mJson.getJSONObject("data");
					JSONObject detail = data.getJSONObject("detail");
					String maxIntegral = detail.getString("max_integral");
					frantic_integral.setText(maxIntegral + "积分");
					frantic_et.setText(String
							.valueOf(Integer.valueOf(maxIntegral)
									+ Integer.valueOf(auction
											.getLeast_integral())));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// This part sits outside the try, so the list is still parsed and bound when
				// reading max_integral failed.
				ParserJsonUtil json = new ParserJsonUtil();
				mList.addAll(json.getAuctionLists(content));
				mAdapter = new FranticDetailAdapter(FranticDetailsActivity.this,
						mList);
				mListView.setAdapter(mAdapter);
			}
		});
	}

	/**
	 * Refetches the same detail after a successful bid and inserts the records from
	 * getAuctionLists2 at the front of mList, keeping the existing rows after them.
	 */
	private void getData2() {
		HttpOperate mOperate = new HttpOperate();
		String v = String.valueOf(Util.currentVersionCode(this));
		mOperate.getFranticDetail(auction.getAid(), v, new HttpOperate.OnHttpListener() {
			@Override
			public void getDataFromHttp(int httpCode, String content,
					String result) {
				LogUtil.e("tag", content);
				ParserJsonUtil json = new ParserJsonUtil();

				mList.addAll(0, json.getAuctionLists2(content));
				// mAdapter stays null until getData's response has been handled, so that response must
				// arrive first.
				mAdapter.notifyDataSetChanged();
				mAdapter = new FranticDetailAdapter(FranticDetailsActivity.this,
						mList);
				mListView.setAdapter(mAdapter);
			}
		});
	}

	@Override
	public void onRefresh() {

		// Header pull-to-refresh reloads no data: a background thread waits one second and then
		// asks mHandler to close the refresh header.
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

	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * both handlers run their messages on the main looper, where views may be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mListView.onRefreshCompleteHeader();
				break;
			}
		}
	};

	private Handler mHandlerTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Recomputes on each tick the gap from the current time to overtime, parsed as a long
			// and formatted by getDateToString. Elements 0 to 3 go to the day, hour, minute and
			// second labels.
			long[] mDateCount = Util.getGapCount(Util.getCurrentTime(), Util
					.getDateToString(Long.valueOf(auction.getOvertime())));
			LogUtil.d("tag", Util.getCurrentTime());
			LogUtil.d("tag++",
					Util.getDateToString(Long.valueOf(auction.getOvertime())));
			frantic_day.setText(String.valueOf(mDateCount[0]));
			frantic_hour.setText(String.valueOf(mDateCount[1]));
			frantic_minute.setText(String.valueOf(mDateCount[2]));
			frantic_second.setText(String.valueOf(mDateCount[3]));
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown loop sees the flag at its next check, after its current one-second sleep.
		destroyed = true;
	}

}
