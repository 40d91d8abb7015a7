/*
 * Shows lottery records handed in through the fragment arguments, without loading any data itself.
 * onAttach reads the list, and setContentView inflates the layout and binds the list to a
 * LuckDrawRecordAdapter.
 */
package com.example.newniceclient.fragment;

import android.app.Activity;
import android.view.LayoutInflater;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.LuckDrawRecordAdapter;
import com.example.newniceclient.base.BaseFragment;
import com.example.newniceclient.bean.LotteryInfo;
import com.example.newniceclient.view.MyListView;

import java.util.List;

public class RecordFragment extends BaseFragment {
	
	private List<LotteryInfo> mInfosList;
	private MyListView mListView;
	private LuckDrawRecordAdapter mRecordAdapter;
	private Activity activity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The "list" argument is cast without checking; if it is absent, getSerializable returns
		// null and the adapter receives null.
		mInfosList = (List<LotteryInfo>) getArguments().getSerializable("list");
	}
	
	@Override
	protected void setContentView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.fragment_record, null);
		
		initView();
	}

	private void initView() {
		mListView = (MyListView) getID(R.id.listview_luckdetail);
		mRecordAdapter = new LuckDrawRecordAdapter(activity, mInfosList);
		mListView.setAdapter(mRecordAdapter);
	}

}
