/*
 * Shows one points-mall item, its exchange records and an exchange button. The item arrives
 * serialized in the "bean" extra. getData fetches the detail into mDetail, and showDetail fills
 * the views and a record list from it. The button stores the uid in a field and opens login if it
 * is empty; otherwise getSubmit sends the exchange with the first attribute of mDetail. The
 * reply's errorMsg picks the next step: a reload on success, a dialog leading to the address form,
 * the payment binding screen, or a plain toast.
 */
package com.example.newniceclient.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.bean.CashInfo;
import com.example.newniceclient.bean.PointsMallBean;
import com.example.newniceclient.bean.PointsMallDetail;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.JSonUtil;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换详情: the item from the "bean" extra, its detail, the exchange records and the
 * exchange button.
 */
public class PointsMallDetailActivity extends BaseFragmentActivity {

	private PointsMallBean mPointsMallBean;
	/**
	 * The last loaded detail, replaced by each getData reply and read by showDetail and getSubmit.
	 */
	private PointsMallDetail mDetail;
	private ImageView pointsmall_detail_image;
	private TextView pointsmall_detail_title, pointsmall_detail_integral,
			pointsmall_detail_num, pointsmall_detail_content;
	private Button pointsmall_detail_submit;
	private MyListView mListView;
	/**
	 * Set on each button tap and read later by getSubmit, so getSubmit relies on that tap having
	 * run first.
	 */
	private String uid;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_pointsmall_detail);
		setTitleCenter("兑换详情");
		showTitleGoBack();
		mPointsMallBean = (PointsMallBean) getIntent().getSerializableExtra("bean");
		pointsmall_detail_image = (ImageView) getID(R.id.pointsmall_detail_image);
		pointsmall_detail_title = (TextView) getID(R.id.pointsmall_detail_title);
		pointsmall_detail_integral = (TextView) getID(R.id.pointsmall_detail_integral);
		pointsmall_detail_num = (TextView) getID(R.id.pointsmall_detail_num);
		pointsmall_detail_content = (TextView) getID(R.id.pointsmall_detail_content);
		mListView = (MyListView) getID(R.id.pointsmall_detail_listview);
		pointsmall_detail_submit = (Button) getID(R.id.pointsmall_detail_submit);
		pointsmall_detail_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uid = Util.getUserIndfo(getActivity(), "uid");
				if (uid.isEmpty()) {
					Bundle mBundle = new Bundle();
					mBundle.putBoolean("isBack", true);
					ActivityUtil.next(getActivity(), LoginActivity.class, mBundle);
				} else {
					getSubmit();
				}
			}
		});
		getData();
	}

	private void getData() {
		HttpOperate mOperate = new HttpOperate();
		String v = String.valueOf(Util.currentVersionCode(this));
		mOperate.getPointsMallDetail(mPointsMallBean.getId(), v,
				new HttpOperate.OnHttpListener() {
					@Override
					public void getDataFromHttp(int httpCode, String content,
							String result) {
						JSonUtil mJSonUtil = new JSonUtil();
						// mDetail is replaced on every reply before the views are redrawn.
						mDetail = mJSonUtil.resolvePointsMallDetail(getActivity(), content);
						showDetail();
					}
				});
	}

	private void showDetail() {
		ImageLoader.getInstance().displayImage(mDetail.getImage(),
				pointsmall_detail_image, Util.getDisplayIMGOptions());
		pointsmall_detail_title.setText(mDetail.getTitle());
		pointsmall_detail_integral.setText(mDetail.getIntegral() + "积分  价值￥"
				+ mDetail.getPrice());
		pointsmall_detail_num.setText("已兑换" + mDetail.getCash_num() + "  剩余"
				+ mDetail.getShop_num());
		pointsmall_detail_content.setText(mDetail.getRule() + "\n" + mDetail.getContent());
		// 兑换记录: 用户名, 时间, 属性
		List<Map<String, String>> mRecords = new ArrayList<Map<String, String>>();
		if (mDetail.getmCashInfosList() != null) {
			for (CashInfo mInfo : mDetail.getmCashInfosList()) {
				Map<String, String> mRow = new HashMap<String, String>();
				mRow.put("user_name", mInfo.getUser_name());
				// The record time is a number in string form; it is parsed and then formatted with
				// Util.getDate for display.
				mRow.put("time", Util.getDate(Long.parseLong(mInfo.getTime())));
				mRow.put("shop_attr", mInfo.getShop_attr());
				mRecords.add(mRow);
			}
		}
		// A fresh adapter is set on every load, so the list shows the records from the latest
		// reply.
		mListView.setAdapter(new SimpleAdapter(this, mRecords,
				R.layout.item_record_luckdraw, new String[] { "user_name", "time",
						"shop_attr" }, new int[] { R.id.tv_user_name_item,
						R.id.tv_time_item, R.id.tv_num_item }));
	}

	private void getSubmit() {
		HttpOperate mOperate = new HttpOperate();
		String v = String.valueOf(Util.currentVersionCode(this));
		// 有属性时取第一个
		String attr = "";
		if (mDetail != null && mDetail.getAttr() != null && !mDetail.getAttr().isEmpty()) {
			attr = mDetail.getAttr().get(0);
		}
		mOperate.getExchange(mPointsMallBean.getId(), uid, attr, v,
				new HttpOperate.OnHttpListener() {
					@Override
					public void getDataFromHttp(int httpCode, String content,
							String result) {
						try {
							JSONObject mJson = new JSONObject(content);
							String err = mJson.getString("errorMsg");
							// An empty errorMsg means success: a toast is shown and the detail
							// reloads to update the counts.
							if (err.isEmpty()) {
								Toast.makeText(getActivity(), "兑换成功", Toast.LENGTH_SHORT)
										.show();
								getData();
							} else if (err.equals("你还没有填写默认收货地址")) {
								final AlertDialog alertDialog = new AlertDialog.Builder(
										PointsMallDetailActivity.this).create();
								// The custom layout is set on the window after show, and its views
								// are then looked up from that window.
								Window window = alertDialog.getWindow();
								alertDialog.show();
								window.setContentView(R.layout.login_out_dialog);
								TextView hint_title = (TextView) window.findViewById(R.id.hint_title);
								hint_title.setText("添加收货地址");
								TextView hint_content = (TextView) window
										.findViewById(R.id.hint_content);
								hint_content.setText("是否马上添加收获地址？");
								window.findViewById(R.id.login_out_cancel).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										alertDialog.dismiss();
									}
								});
								window.findViewById(R.id.login_out_confirm).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										// Confirm opens the address form and closes the dialog;
										// cancel only closes it.
										ActivityUtil.next(PointsMallDetailActivity.this,
												AddAddressActivity.class);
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
							e.printStackTrace();
						}
					}
				});
	}
}
