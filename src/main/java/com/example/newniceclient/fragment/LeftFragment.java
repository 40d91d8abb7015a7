/*
 * Side navigation menu: a category list filled from the server, plus buttons for search, the
 * personal center or login, an about page, and the points mall. setContentView inflates the
 * layout, hides the list, starts the category request, and then creates the backing list and
 * adapter that the request's callback fills. Row 0 sends a broadcast to close the menu, and any
 * other row opens SortActivity with that category's id and name.
 */
package com.example.newniceclient.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.activity.LoginActivity;
import com.example.newniceclient.activity.PersonCenterActivity;
import com.example.newniceclient.activity.PointsMallActivity;
import com.example.newniceclient.activity.SearchActivity;
import com.example.newniceclient.activity.SortActivity;
import com.example.newniceclient.activity.WebActivity;
import com.example.newniceclient.adapter.LeftAdapter;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.base.BaseFragment;
import com.example.newniceclient.bean.Classify;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.LogUtil;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.SharedPrefeUtil;
import com.example.newniceclient.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：LeftFragment 类描述：导航栏
 * 
 */
public class LeftFragment extends BaseFragment implements View.OnClickListener {

	/**** 控件变量定义 ****/
	/** 分类listview **/
	private ListView bounceListView;
	/**关于**/
	private Button left_about;
	/**个人中心**/
	private Button left_mine;
	/**查询**/
	private LinearLayout search_ll;
	/**积分商城*/
	private Button left_integral;
	/** 上下文 **/
	private Activity activity;
	/** 列表数据 **/
	public List<Classify> mlist;
	/**
	 * Wraps mlist; the network callback appends to the same list and notifies this adapter.
	 */
	private LeftAdapter adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	protected void setContentView(LayoutInflater infater) {
		mContentView = infater.inflate(R.layout.layout_left, null);
		initView();
		// The list stays hidden until the first successful category answer makes it visible.
		bounceListView.setVisibility(View.GONE);
		// The callback uses mlist and adapter, which are created on the next two lines, so it must
		// not run before this method returns.
		getData();
		mlist = new ArrayList<Classify>();
		adapter = new LeftAdapter(getActivity(), mlist);
		bounceListView.setAdapter(adapter);

		bounceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Row 0 does not open a category; it broadcasts "action_close_menu" to close the
				// menu.
				if (position==0) {
					Intent mIntent = new Intent("action_close_menu");
					activity.sendBroadcast(mIntent);
					LogUtil.d("tag", "已经发送关闭广播");
				}else {
					Bundle mBundle = new Bundle();
					// The row position indexes mlist directly, so adapter rows must match the list
					// one to one.
					mBundle.putString("cid", mlist.get(position).getCid());
					mBundle.putString("title", mlist.get(position)
							.getClassName());
					ActivityUtil.next(getActivity(), SortActivity.class, mBundle);
				}
			}
		});
	}

	/** 加载控件ID **/
	private void initView() {
		bounceListView = (ListView) getID(R.id.left_list);
		left_about = (Button) getID(R.id.left_about);
		left_about.setOnClickListener(this);
		search_ll=(LinearLayout) getID(R.id.left_search);
		left_mine = (Button) getID(R.id.left_mine);
		left_mine.setOnClickListener(this);
		search_ll.setOnClickListener(this);
		left_integral = (Button) getID(R.id.left_integral);
		left_integral.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_search:
			// Search opens with the push_bottom enter and exit animations.
			ActivityUtil.next(getActivity(), SearchActivity.class, R.anim.push_bottom_in,R.anim.push_bottom_out);
			break;
		case R.id.left_mine:
			// An empty uid means no user is logged in; login then opens with "isBack" set to
			// false. Otherwise the personal center opens and the app type is set to "0".
			if(!"".equals(Util.getUid(getActivity()))){
				ActivityUtil.next(getActivity(), PersonCenterActivity.class);
				MyApplication.setType("0");
			}else{
				Bundle mBundle0 = new Bundle();
				mBundle0.putBoolean("isBack", false);
				ActivityUtil.next(getActivity(), LoginActivity.class,mBundle0);
			}
			break;
		case R.id.left_about:
			SharedPrefeUtil mUtil = new SharedPrefeUtil();
			// The about page URL comes from the stored system setting under the key "about".
			String url = mUtil.getSystemSetting(getActivity(),"about");
			Bundle mBundle = new Bundle();
			mBundle.putString("url", url);
			mBundle.putString("title_name", "关于凑贝");
			ActivityUtil.next(getActivity(), WebActivity.class,mBundle);
			break;
		case R.id.left_integral:
			ActivityUtil.next(getActivity(), PointsMallActivity.class);
			break;

		default:
			break;
		}

	}

	/**
	 * 
	 * @Description 获取侧滑栏数据
	 */
	private void getData() {
		String v = String.valueOf(Util.currentVersionCode(getActivity()));
		HttpOperate mHttpOperate = new HttpOperate();
		mHttpOperate.getProductClassify(v, new HttpOperate.OnHttpListener() {
			
			@Override
			public void getDataFromHttp(int httpCode, String content,
					String result) {
				// Only HTTP 200 fills the list; any other code leaves it hidden. Each success
				// appends without clearing, so a second answer would add duplicate rows.
				if (httpCode == 200) {
					ParserJsonUtil mJsonUtil = new ParserJsonUtil();
					mlist.addAll(mJsonUtil.leftMenu(content));
					adapter.notifyDataSetChanged();
					bounceListView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
