/*
 * Shows one brand: its header image, a live countdown to the end time passed in the intent, and a
 * list of its goods fetched from the server. setContentView reads bid, end_time, title and
 * head_img_url from the extras, hands the shared list to the adapter, starts the countdown handler
 * and then requests the goods. The request appends parsed goods to that same list and refreshes
 * the adapter. The handler reschedules itself each second until no time is left, and onDestroy
 * removes any pending tick.
 */
package com.example.newniceclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.Image2Adapter;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.bean.Category;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌详情: header picture, countdown to end_time and the brand's goods.
 */
public class BrandDetailActivity extends BaseFragmentActivity {

	private ImageView brand_detail_image;
	private TextView brand_detail_time;
	private ListView mListView;
	/**
	 * Owned by this activity but shared with mAdapter, so items are added here and the adapter
	 * only needs notifyDataSetChanged.
	 */
	private List<Category> mList = new ArrayList<Category>();
	private Image2Adapter mAdapter;
	private String bid;
	/**
	 * A number in string form, parsed with Long.valueOf on every countdown tick and also passed to
	 * the adapter.
	 */
	private String end_time;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_brand_detail);
		Bundle mBundle = getIntent().getExtras();
		bid = mBundle.getString("bid");
		end_time = mBundle.getString("end_time");
		setTitleCenter(mBundle.getString("title"));
		showTitleGoBack();
		brand_detail_image = (ImageView) getID(R.id.brand_detail_image);
		brand_detail_time = (TextView) getID(R.id.brand_detail_time);
		mListView = (ListView) getID(R.id.brand_detail_listview);
		ImageLoader.getInstance().displayImage(mBundle.getString("head_img_url"),
				brand_detail_image, Util.getDisplayIMGOptionsForAD());
		mAdapter = new Image2Adapter(this, mList, end_time);
		mListView.setAdapter(mAdapter);
		mHandlerTime.sendEmptyMessage(0);
		getData();
	}

	private void getData() {
		HttpOperate mOperate = new HttpOperate();
		String v = String.valueOf(Util.currentVersionCode(this));
		mOperate.getBrandDetail(bid, v, new HttpOperate.OnHttpListener() {
			@Override
			public void getDataFromHttp(int httpCode, String content,
					String result) {
				if (result.equals("访问成功")) {
					try {
						ParserJsonUtil json = new ParserJsonUtil();
						List<Category> mGoods = json.categoryList(new JSONObject(content));
						// A null parse result leaves the list as it was, but the adapter is still
						// refreshed.
						if (mGoods != null) {
							mList.addAll(mGoods);
						}
						mAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 每秒刷新一次倒计时
	 */
	private Handler mHandlerTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The gap array is read as days, hours, minutes and seconds at indexes 0 to 3,
			// matching the text built below.
			long[] mDateCount = Util.getGapCount(Util.getCurrentTime(),
					Util.getDateToString(Long.valueOf(end_time)));
			if (mDateCount[0] <= 0 && mDateCount[1] <= 0 && mDateCount[2] <= 0
					&& mDateCount[3] <= 0) {
				brand_detail_time.setText("已结束");
			} else {
				brand_detail_time.setText("剩" + mDateCount[0] + "天"
						+ mDateCount[1] + "时" + mDateCount[2] + "分"
						+ mDateCount[3] + "秒");
				// Rescheduling only in this branch ends the loop once all four parts are zero or
				// negative; onDestroy clears any tick still queued.
				sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandlerTime.removeMessages(0);
	}
}
