/*
 * Search screen with two lists: a ListView of past keywords that is filtered as the user types,
 * and a DropdownListView of paged server results. Typing switches the right-hand label between
 * "取消" and "搜索" and rebuilds the history adapter. Tapping "搜索" or a history row resets paging to
 * page 1 and calls getData. The getData callback rebinds the result list on page 1 and appends
 * each page through updateListView. A footer pull loads the next page until isLastPage is set,
 * while a header pull only posts a delayed completion. mCurrentPage and isLastPage are shared by
 * the click handlers, the footer listener and the network callback.
 */
package com.example.newniceclient.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tool.util.StringUtils;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.HistoryAdapter;
import com.example.newniceclient.adapter.ImageAdapter;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.bean.Category;
import com.example.newniceclient.bean.History;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.DropdownListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面
 * 
 */
public class SearchActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ListView list;
	private Button history_delete;
	/**
	 * In-memory history, newest first because each search inserts at index 0. Empty and repeated
	 * keywords are kept.
	 */
	private List<History> data = new ArrayList<History>();
	private EditText et_insert;
	public ImageButton btn_delete;
	private HistoryAdapter adapter;
	private TextView tv_finish;
	private DropdownListView search_list_t;
	private ImageAdapter mAdapter;// 列表适配器
	/**
	 * Set by updateListView when a page reports it is the last one; reset to false by each new
	 * search.
	 */
	private boolean isLastPage = false; // 是否是末页
	/**
	 * Results accumulated across pages. The list is cleared when page 1 arrives and is shared with
	 * mAdapter.
	 */
	private List<Category> mDataList = new ArrayList<Category>();// 服务端传过来的数据总和
	/**
	 * Message 0 closes the header refresh indicator; it is sent one second after a pull-down.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// 预留刷新操作
				search_list_t.onRefreshCompleteHeader();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Page counter starting at 1. It is incremented before each footer load and reset to 1 for new
	 * searches.
	 */
	private int mCurrentPage = 1;
	private RelativeLayout search_no_result;

	@Override
	public void setContentView() {
		setContentView(R.layout.layout_search);
		initView();
	}

	private void initView() {
		list = (ListView) getID(R.id.search_list);
		search_no_result = (RelativeLayout) getID(R.id.search_no_result);
		search_list_t = (DropdownListView) getID(R.id.search_list_t);

		// 在listview中添加自定义View
		LinearLayout hearderViewLayout; // listview的head
		LinearLayout footerViewLayout; // listview的footer
		hearderViewLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.listview_header, null);
		// The header and footer are added as non-selectable rows. The click listener reads the
		// row's own TextView rather than mapping the position into data.
		list.addHeaderView(hearderViewLayout, null, false);
		footerViewLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.listview_footer, null);
		list.addFooterView(footerViewLayout, null, false);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// The row layout used by HistoryAdapter must contain R.id.history for this lookup
				// to work.
				TextView text = (TextView) view.findViewById(R.id.history);
				String history = text.getText().toString().trim();
				mCurrentPage = 1;
				isLastPage = false;
				getData(history, mCurrentPage);
				// Setting the text fires the text watcher, which refilters the history and leaves
				// the label as "搜索".
				et_insert.setText(text.getText().toString().trim());
			}
		});
		history_delete = (Button) getID(R.id.history_delete);
		tv_finish = (TextView) getID(R.id.search_finish);
		et_insert = (EditText) getID(R.id.search_insert);
		btn_delete = (ImageButton) getID(R.id.search_delete_all);
		btn_delete.setOnClickListener(this);
		tv_finish.setOnClickListener(this);
		history_delete.setOnClickListener(this);
		et_insert.addTextChangedListener(textWatcher);
		search_list_t
				.setOnRefreshListenerFooter(new DropdownListView.OnRefreshListenerFooter() {

					@Override
					public void onRefresh() {
						// The keyword is the field's current text, read at each footer pull, with
						// mCurrentPage already advanced.
						if (!isLastPage) {
							mCurrentPage++;
							String key = et_insert.getText().toString().trim();
							getData(key, mCurrentPage);
						} else {
							// 数据全部加载完
							search_list_t
									.setFooterText(getActivity()
											.getResources()
											.getString(R.string.load_finished));
							Toast.makeText(getActivity(),
									getActivity().getResources().getString(
											R.string.footer_warn),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		search_list_t
				.setOnRefreshListenerHead(new DropdownListView.OnRefreshListenerHeader() {

					@Override
					public void onRefresh() {
						// 预留刷新操作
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
				});
	}

	/**
	 * On any message, sets the label to "取消" and hides the results. Posted when the search box
	 * becomes empty.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			tv_finish.setText("取消");
			search_list_t.setVisibility(View.GONE);
		};
	};

	private TextWatcher textWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Each edit runs before, on and after in that order, so the label normally ends as
			// "搜索". When the box is emptied, the message posted in onTextChanged runs after
			// afterTextChanged, so the label ends as "取消".
			btn_delete.setVisibility(View.GONE);
			tv_finish.setText("取消");
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String str = s.toString();
			if (!StringUtils.isEmpty(str)) {
				if (s.length() > 0) {
					// 输入按原文匹配历史记录
					Pattern compileCode = Pattern.compile(Pattern.quote(str));
					List<History> newList = new ArrayList<History>();
					for (int i = 0; i < data.size(); i++) {
						History histories = data.get(i);
						Matcher matcher = compileCode.matcher(histories
								.getHistory());
						if (matcher.find()) {
							newList.add(histories);
						}
					}
					// The adapter is rebuilt from the matches, so no match shows no history.
					adapter = new HistoryAdapter(
							getApplicationContext(), newList);
					list.setAdapter(adapter);
				}
			} else {
				handler.sendEmptyMessage(0);
				list.setVisibility(View.VISIBLE);
				// An empty box shows the whole history again.
				adapter = new HistoryAdapter(getApplicationContext(), data);
				list.setAdapter(adapter);
			}
		}

		public void afterTextChanged(Editable s) {
			btn_delete.setVisibility(View.VISIBLE);
			tv_finish.setText("搜索");
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_finish:
			// The label text selects the action, so it must stay exactly "取消" or "搜索".
			if ("取消".equals(tv_finish.getText())) {
				finish();
			} else if ("搜索".equals(tv_finish.getText())) {
				// 搜索操作
				String keyword = et_insert.getText().toString().trim();
				mCurrentPage = 1;
				isLastPage = false;
				getData(keyword, mCurrentPage);
				tv_finish.setText("取消");
				// The keyword is recorded even if it is empty or already present. The history list
				// is hidden right after, while results load.
				data.add(0,
						new History(et_insert.getText().toString().trim()));
				search_no_result.setVisibility(View.GONE);
				hintKbTwo();
				list.setVisibility(View.GONE);
			}
			break;
		case R.id.search_delete_all:
			// setText runs the watcher synchronously, so the settings after it win. The clear
			// button stays hidden, and the history list shows only when it has entries.
			et_insert.setText(null);
			btn_delete.setVisibility(View.GONE);
			search_list_t.setVisibility(View.GONE);
			search_no_result.setVisibility(View.GONE);
			tv_finish.setText("取消");
			if (data.size() == 0) {
				list.setVisibility(View.GONE);
			} else
				list.setVisibility(View.VISIBLE);
			break;
		case R.id.history_delete:
			// Only the in-memory history is emptied; the adapter is not notified, and the list is
			// hidden instead.
			data.clear();
			list.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 从服务端获取到数据
	 */
	private void getData(String keyword, int page) {
		String version = String.valueOf(Util.currentVersionCode(getActivity()));
		HttpOperate httpOperate = new HttpOperate();
		httpOperate.getSearch(keyword, version, null, null, null, page,
				new HttpOperate.OnHttpListener() {
					@Override
					public void getDataFromHttp(int httpCode, String content,
							String result) {
						JSONObject mJsonObject;
						try {
							// Only a result equal to "访问成功" is handled; any other result leaves
							// every view as it was.
							if (result.equals("访问成功")) {
								search_list_t.setVisibility(View.VISIBLE);
								list.setVisibility(View.GONE);
								mJsonObject = new JSONObject(content);
								JSONObject data = mJsonObject
										.getJSONObject("data");
								int num = data.getInt("num");
								// A num of 0 shows the no-result panel and hides the results,
								// whatever the page.
								if (num == 0) {
									search_no_result.setVisibility(View.VISIBLE);
									search_list_t.setVisibility(View.GONE);
								} else {
									ParserJsonUtil mJsonUtil = new ParserJsonUtil();
									List<Category> mList = mJsonUtil
											.categoryList(mJsonObject);
									// On page 1 a new search replaces the list and attaches a new adapter.
									if (mCurrentPage == 1 && mList != null) {
										// Page 1 empties mDataList and binds a fresh adapter over
										// it, so updateListView then appends page 1 to an empty
										// list.
										mDataList.clear();
										mAdapter = new ImageAdapter(
												SearchActivity.this, mDataList);
										search_list_t.setAdapter(mAdapter);
									}
									// 下拉或更新
									updateListView(mList);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 下拉更新
	 * 
	 * @param mList
	 */
	private void updateListView(List<Category> mList) {
		if (mList != null) {
			mDataList.addAll(mList);
			mAdapter.notifyDataSetChanged();
			// The last page is detected from the first item. When its page equals pagenum (for
			// example, page 3 with pagenum 3), later footer pulls stop loading. mAdapter comes
			// from the page-1 branch of getData, so a later page relies on page 1 having arrived
			// first.
			if (mList.get(0).getPage() == mList.get(0).getPagenum()) {
				isLastPage = true;
			}
		}
	}
	/**
	 * 隐藏键盘
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method is active and a focused view has a window
		// token.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
