/*
 * Lists AuctionList entries one per row, showing each entry's integral with a points suffix, its
 * user name and its formatted time. getView reuses rows through a ViewHolder kept in the view tag
 * and rewrites all three texts on each bind.
 */
package com.example.newniceclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvirio.android.R;
import com.example.newniceclient.bean.AuctionList;
import com.example.newniceclient.util.Util;

import java.util.List;

public class FranticDetailAdapter extends BaseAdapter {
	/**
	 * Must not be null, because getCount calls size() on it without a check.
	 */
	private List<AuctionList>mList;
	private Context context;
	public FranticDetailAdapter(Context context,List<AuctionList>mList) {
		this.context=context;
		this.mList=mList;
	}
	
	

	@Override
	public int getCount() {
		
		return mList.size();
	}

	@Override
	public Object getItem(int possition) {
		
		// getItem and getItemId return placeholders (null and 0) whatever the position.
		return null;
	}

	@Override
	public long getItemId(int possition) {
		
		return 0;
	}

	@Override
	public View getView(int possition, View convertView, ViewGroup arg2) {
		 ViewHolder mHolder;
	        if (convertView == null) {
	        	mHolder = new ViewHolder();
	            LayoutInflater mInflater = LayoutInflater.from(context);
	            convertView = mInflater.inflate(R.layout.item_frantic_detail, null);
	            mHolder.frantic_detail_integral=(TextView) convertView.findViewById(R.id.frantic_detail_integral);
	            mHolder.frantic_detail_username=(TextView) convertView.findViewById(R.id.frantic_detail_username);
	            mHolder.frantic_detail_time=(TextView) convertView.findViewById(R.id.frantic_detail_time);
	            
	            convertView.setTag(mHolder);
	        } else {
	        	mHolder = (ViewHolder) convertView.getTag();
	        }
	        // All three texts are set on every bind, so a recycled row keeps nothing from its
	        // previous entry.
	        mHolder.frantic_detail_integral.setText(mList.get(possition).getIntegral()+"积分");
	        mHolder.frantic_detail_username.setText(mList.get(possition).getUserName());
	        // The time string is parsed with Long.valueOf, so a non-numeric value throws
	        // NumberFormatException while the row is bound.
	        mHolder.frantic_detail_time.setText(Util.getDateToString(Long.valueOf(mList.get(possition).getTime())));
	    
		return convertView;
	}
	
	
   class ViewHolder{
	   TextView frantic_detail_username,frantic_detail_integral,frantic_detail_time;
	   LinearLayout content_item_zhuanqu;
   }
}
