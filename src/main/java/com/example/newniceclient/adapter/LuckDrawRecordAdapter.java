/*
 * Lists lottery draw records one per row, showing each LotteryInfo's user name, formatted time and
 * number. getView inflates or reuses a three-text row through a tag-held holder and rebinds all
 * three fields on every call, so recycled rows keep no stale text.
 */
package com.example.newniceclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvirio.android.R;
import com.example.newniceclient.bean.LotteryInfo;
import com.example.newniceclient.util.Util;

import java.util.List;

public class LuckDrawRecordAdapter extends BaseAdapter{
	private Context mContext;
	private List<LotteryInfo> mInfosList;
	
	public LuckDrawRecordAdapter(Context context,List<LotteryInfo> mList) {
		mContext=context;
		mInfosList=mList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never asks getView for a row and the list
		// is not read.
		if(mInfosList==null){
			return 0;
		}else{
			return mInfosList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conterView, ViewGroup parent) {
		ViewHolder mHolder=null;
		if(conterView==null){
			conterView=LayoutInflater.from(mContext).inflate(R.layout.item_record_luckdraw, null);
			mHolder=new ViewHolder();
			mHolder.mTvName=(TextView) conterView.findViewById(R.id.tv_user_name_item);
			mHolder.mTvTime=(TextView) conterView.findViewById(R.id.tv_time_item);
			mHolder.mTvNum=(TextView) conterView.findViewById(R.id.tv_num_item);
			conterView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder) conterView.getTag();
		}
		LotteryInfo mInfo=mInfosList.get(position);
		mHolder.mTvName.setText(mInfo.getUser_name());
		// The time field must hold a decimal long, which Util.getDate formats; any other text
		// makes Long.parseLong throw NumberFormatException and the row fails to bind.
		String mTime=Util.getDate(Long.parseLong(mInfo.getTime()));
		mHolder.mTvTime.setText(mTime);
		mHolder.mTvNum.setText(mInfo.getNumber());
		return conterView;
	}
	
	/**
	 * Caches the three text views of a row so binding needs no lookups.
	 */
	class ViewHolder{
		public TextView mTvName;
		public TextView mTvTime;
		public TextView mTvNum;
	}

}
