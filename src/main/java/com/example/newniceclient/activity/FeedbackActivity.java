/*
 * Lets the user send feedback text and shows the feedback list fetched for this device. Opening
 * the screen loads the list. Sending clears the input, then posts the text with the device id, the
 * stored contact and the app version, and reloads the list when the request succeeds. Both
 * callbacks decide success by comparing the error string with a fixed success message.
 */
package com.example.newniceclient.activity;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.FeedbackAdapter;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.bean.FeedbackBean;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.JSonUtil;
import com.example.newniceclient.util.Util;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseFragmentActivity{
	EditText mEditText;
	ListView mListView;
	/**
	 * The adapter gets this same list instance, so refreshes must clear and refill it rather than
	 * assign a new list.
	 */
	List<FeedbackBean> mContentList = new ArrayList<FeedbackBean>();
	FeedbackAdapter mAdapter;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_feedback);
		initView();
		queryFeedback();// 初始化的时候，请求下反馈列表，如果有，就展示
	}

	private void initView() {
		showTitleGoBack();
		setTitleCenter(getActivity().getResources().getString(
				R.string.title_feedback));
		setTitleRight(getActivity().getResources().getString(
				R.string.contact_information), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 此处跳转到 联系我们的页面
				ActivityUtil.next(getActivity(), ContactInformationActivity.class);
			}
		});
		mListView = (ListView) getID(R.id.freebace_listview);
		mAdapter = new FeedbackAdapter(getActivity(), mContentList);
		mListView.setAdapter(mAdapter);

		mEditText = (EditText) getID(R.id.et_input_feedbak);
		// A multi-line text input that wraps instead of scrolling sideways, shown at most two
		// lines tall.
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		mEditText.setSingleLine(false);
		mEditText.setHorizontallyScrolling(false);
		mEditText.setMaxLines(2);
	}

	/**
	 * Only an empty string is rejected, so whitespace-only text is sent. The input is cleared
	 * before the request, so the typed text is not kept if sending fails.
	 */
	public void onItemClick(View v) {
		String mContent = mEditText.getText().toString();
		if (mContent.isEmpty()) {
			Toast.makeText(getActivity(), "亲，请输入内容！", Toast.LENGTH_SHORT).show();
		} else {
			mEditText.setText("");
			HttpOperate mOperate = new HttpOperate();
			String mDeviceID = Util.getDeviceID(getActivity());
			// The contact kept by ContactInformationActivity is sent with it.
			String contact = getSharedPreferences("ContactInfo", MODE_PRIVATE).getString("info", "");
			String versionCode = String.valueOf(Util
					.currentVersionCode(getActivity()));
			mOperate.getFeedback(mDeviceID, contact, versionCode, mContent,
					new HttpOperate.OnHttpListener() {
						@Override
						public void getDataFromHttp(int code, String result,
								String erro) {
							// On success the whole list is fetched again rather than appending the
							// sent item locally.
							if (erro.equals("访问成功")) {
								queryFeedback();
							}
						}
					});
		}
	}

	private void queryFeedback() {
		// 查询反馈list数据

		String mDeviceID = Util.getDeviceID(getActivity());
		String versionCode = String.valueOf(Util
				.currentVersionCode(getActivity()));
		HttpOperate mOperate = new HttpOperate();

		mOperate.getFeedbackList(mDeviceID, versionCode,
				new HttpOperate.OnHttpListener() {
					@Override
					public void getDataFromHttp(int code, String result,
							String erro) {
						if (erro.equals("访问成功")) {
							mContentList.clear();
							JSonUtil mJSonUtil=new JSonUtil();
							// The list is replaced with the parsed response, not merged, so
							// repeated queries never duplicate entries.
							mContentList.addAll(mJSonUtil.resolveFeedbackList(result));
							mAdapter.notifyDataSetChanged();
							// Selecting position getCount() scrolls to the end, so the newest
							// entry is visible.
							mListView.setSelection(mAdapter.getCount());
						}
					}
				});
	}

}
