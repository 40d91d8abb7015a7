/*
 * Shows a paged grid of goods for the category and navigation ids passed in the launching Intent.
 * onCreate reads the no-picture setting, wires the views and requests page 1. RefreshListener asks
 * for page 1 again or for the next page, and every request goes through loadGoodsList to a
 * GoodsListCallback that merges the parsed items into goodsList and updates the grid. The fields
 * page, loading and goodsList are state shared between the activity and both nested listeners,
 * which reach them through the activity reference they hold.
 */
package com.ralvirio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.frontia.api.FrontiaStatistics;
import com.baidu.frontia.Frontia;
import com.ralvirio.android.R;
import com.ralvirio.android.custom.MyGridView;
import com.ralvirio.android.data.AppConfig;
import com.ralvirio.android.net.HttpClient;
import com.ralvirio.android.util.AppHelper2;
import com.example.newniceclient.adapter.ImageAdapter;
import com.example.newniceclient.bean.Category;
import com.example.newniceclient.util.ParserJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SortAty extends Activity {
	AppHelper2 appHelper = null;
	private TextView titleView;
	TextView emptyView;

	PullToRefreshScrollView refreshScrollView;

	String categoryId, navId;

	/**
	 * Last page that loaded successfully; only GoodsListCallback.onSuccess advances it, so a
	 * failed next-page request is asked for again with the same number.
	 */
	int page = 1;

	MyGridView gridView;

	/**
	 * Handed to ImageAdapter on the first successful load; later loads change this same list and
	 * then notify the adapter.
	 */
	List<Category> goodsList = new ArrayList<Category>(); // 已加载的商品

	private ImageView backButton;

	LinearLayout loadLayout;

	private TextView loadText;

	@SuppressWarnings("deprecation")
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.img_top_back);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_pull_refesh_sort);
		titleView = (TextView) findViewById(R.id.tv_title_sort);
		emptyView = (TextView) findViewById(R.id.tv_showEmpty);
		loadLayout = (LinearLayout) findViewById(R.id.linlay_load);

		loadText = (TextView) findViewById(R.id.tv_laod_txt);
		gridView = (MyGridView) findViewById(R.id.grid_sort);

		backButton.setOnClickListener(new BackClickListener2(this));

		refreshScrollView.setOnRefreshListener(new RefreshListener(this));
	}

	/**
	 * Set by RefreshListener and cleared by the callback's done(), so a pull made while a request
	 * is running is ignored; the first load from onCreate does not set it.
	 */
	boolean loading = false;

	/**
	 * 创建商品列表
	 */
	final void loadGoodsList(final String navId, final String categoryId,
			final int page, final boolean noPic) {

		HttpClient httpClient = new HttpClient();
		// The same string is signed and sent, so the hash covers exactly cid, nid, os, page and v
		// in this order; e.g. cid 12, nid 3, page 2 gives cid=12&nid=3&os=android&page=2&v=... and
		// then &hash= is appended.
		String commonParams = "cid=" + categoryId + "&nid=" + navId
				+ "&os=android&page=" + page + "&v="
				+ AppHelper2.getInstance().getVersion(this);

		String hash = "&hash=" + AppHelper2.getInstance().getHash(commonParams);

		String requestUrl = "http://www.app.example/app/?mod=goods&ac=list&"
				+ commonParams + hash;

		// noPic travels with the request, so the callback applies the image mode that held when
		// the page was asked for.
		httpClient.get(requestUrl,
				new GoodsListCallback(this, page, noPic));
	}

	private boolean noPicMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppHelper2.getInstance().init(SortAty.this);

		setContentView(R.layout.layout_sort);

		SharedPreferences settings = getSharedPreferences("AppData", MODE_PRIVATE);
		noPicMode = settings.getBoolean("noPic", false);

		initViews();

		// Must be assigned here, because onResume runs after onCreate and dereferences it.
		statAgent = Frontia.getStatistics();

		Intent intent = getIntent();

		categoryId = intent.getStringExtra("cid");
		navId = intent.getStringExtra("nid");
		String cName = intent.getStringExtra("cName");

		titleView.setText(cName);

		loadLayout.setVisibility(View.VISIBLE);
		loadText.setText(AppConfig.LOAD_TEXT);

		// HH yields the hour from 0 to 23, so nowHour becomes an int such as 9 or 17.
		SimpleDateFormat formatter = new SimpleDateFormat("HH");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		int nowHour = Integer.valueOf(formatter.format(curDate));

		// Navigation id 4 is requested only from 16:00 on; at 15:59 nowHour is 15, so a toast is
		// shown and the loading panel hidden without any request. Other ids are requested only
		// when the network check passes.
		if ("4".equals(navId)) {
			if (nowHour >= 16) {
				loadGoodsList(navId, categoryId, 1, noPicMode);

			} else {
				Toast.makeText(SortAty.this, "每天16点准时更新", Toast.LENGTH_SHORT)
						.show();
				loadLayout.setVisibility(View.GONE);
			}
		} else {
			if (AppHelper2.getInstance().isNetworkAvailable(this)) {
				loadGoodsList(navId, categoryId, 1, noPicMode);

			} else {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText("网络状态异常！");
				loadLayout.setVisibility(View.GONE);
			}

		}
	}

	private FrontiaStatistics statAgent;

	@Override
	protected void onResume() {
		super.onResume();
		statAgent.pageviewStart(SortAty.this, "分类界面");
	}

	@Override
	protected void onPause() {
		super.onPause();
		statAgent.pageviewEnd(SortAty.this, "分类界面");
	}

	/**
	 * 返回
	 */
	static class BackClickListener2 implements View.OnClickListener {
		private final SortAty aty;

		BackClickListener2(SortAty aty) {
			this.aty = aty;
		}

		@Override
		public void onClick(View v) {
			aty.finish();
		}
	}

	/**
	 * 上拉到底加载下一页，其余下拉重新加载第一页
	 */
	static class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
		private final SortAty aty;

		RefreshListener(SortAty aty) {
			this.aty = aty;
		}

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			if (aty.loading) {
				return;
			}
			aty.loading = true;
			// canScrollVertically(1) is true while content remains below, meaning the pull came
			// from the top, so page 1 is reloaded; at the bottom it asks for page + 1, e.g. 4
			// after page 3 has loaded.
			int page = refreshView.getRefreshableView().canScrollVertically(1) ? 1
					: aty.page + 1;
			aty.loadGoodsList(aty.navId, aty.categoryId, page, aty.noPicMode);
		}
	}

	/**
	 * 商品列表：第一页替换、后面的页追加；超过总页数时不变
	 */
	static class GoodsListCallback extends TextHttpResponseHandler {
		private final SortAty aty;
		private final int page;
		private final boolean noPic;

		GoodsListCallback(SortAty aty, int page, boolean noPic) {
			this.aty = aty;
			this.page = page;
			this.noPic = noPic;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String body) {
			// Runs first so loading, the progress panel and the pull indicator are reset even when
			// parsing fails.
			done();
			// 无图模式：只显示已缓存的图片，不再下载
			ImageLoader.getInstance().denyNetworkDownloads(noPic);
			try {
				List<Category> list = new ParserJsonUtil().categoryList(new JSONObject(body));
				// A null list, such as for a page past the last one, leaves goodsList and page as
				// they were.
				if (list != null) {
					if (page == 1) {
						aty.goodsList.clear();
					}
					aty.goodsList.addAll(list);
					aty.page = page;
					// The adapter is created on the first success only; afterwards the existing
					// one is told its list changed.
					if (aty.gridView.getAdapter() == null) {
						aty.gridView.setAdapter(new ImageAdapter(aty, aty.goodsList));
					} else {
						((ImageAdapter) aty.gridView.getAdapter()).notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after both a parse and a JSONException, so the empty text shows whenever
			// nothing has loaded yet.
			aty.emptyView.setVisibility(aty.goodsList.isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
			done();
			// Items already shown stay after a failed request; the error text appears only when
			// nothing has loaded.
			if (aty.goodsList.isEmpty()) {
				aty.emptyView.setVisibility(View.VISIBLE);
				aty.emptyView.setText("网络状态异常！");
			}
		}

		private void done() {
			aty.loading = false;
			aty.loadLayout.setVisibility(View.GONE);
			aty.refreshScrollView.onRefreshComplete();
		}
	}
}
