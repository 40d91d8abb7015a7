/*
 * Shows a list of Exchange records as rows inflated from the item_draw layout. Each row view is
 * reused through a ViewHolder kept in the view's tag. getView fills a row with fixed status and
 * type labels plus the record's date, title, integral cost, price and image. It then attaches a
 * listener that, on tap, packs the record's fields into a Bundle, opens DrawDetailsActivity and
 * sets MyApplication's details type to "0". MyGiftListAdapter sets "1" before opening the same
 * screen.
 */
package com.example.newniceclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.activity.DrawDetailsActivity;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.bean.Exchange;
import com.example.newniceclient.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCashListAdapter extends BaseAdapter
{
	/**
	 * Used both to inflate rows and, in MyOnClickListener, as the Activity to start from, so
	 * callers must pass an Activity.
	 */
	private Context mContext;
	/**
	 * The constructor stores the caller's list itself rather than a copy, so getCount and getView
	 * see later changes the caller makes to it.
	 */
	private List<Exchange> eList=new ArrayList<Exchange>();

	public MyCashListAdapter(Context mContext,List<Exchange> eList)
	{
		this.mContext=mContext;
		this.eList=eList;
	}

	@Override
	public int getCount()
	{
		return this.eList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder mHolder;
		Exchange exchange=new Exchange();
		// position indexes eList directly, so it must be below getCount(), which is the list size.
		exchange=eList.get(position);
		// A layout is inflated and its views looked up only when the list offers no recycled row;
		// otherwise the holder saved in the tag gives the same views without new findViewById
		// calls.
		if(convertView==null){
			mHolder=new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_draw, null);
			mHolder.draw_type=(TextView)convertView.findViewById(R.id.draw_type);
			mHolder.draw_time=(TextView)convertView.findViewById(R.id.draw_time);
			mHolder.draw_goods_name=(TextView)convertView.findViewById(R.id.draw_goods_name);
			mHolder.draw_goods_use=(TextView)convertView.findViewById(R.id.draw_goods_use);
			mHolder.draw_goods_price=(TextView)convertView.findViewById(R.id.draw_goods_price);
			mHolder.draw_goods_type=(TextView)convertView.findViewById(R.id.draw_goods_type);
			mHolder.draw_goods_image=(ImageView)convertView.findViewById(R.id.draw_goods_image);
			
			mHolder.item_draw_layout=(RelativeLayout)convertView.findViewById(R.id.item_draw_layout);
			
			// Storing the holder in the tag is what lets the else branch recover it with a cast
			// when this view comes back as convertView.
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder)convertView.getTag();
		}
		// bind the listener on every call so recycled rows open their current item
		mHolder.item_draw_layout.setOnClickListener(new MyOnClickListener(exchange.getTime(),exchange.getList_title(),exchange.getPrice(), exchange.getIntegral(), exchange.getImage(), exchange.getShop_attr(),exchange.getIs_send()));
		mHolder.draw_type.setText("兑换成功");
		// The record's time is a long; Util.getDate turns it into the text shown.
		mHolder.draw_time.setText(Util.getDate(exchange.getTime()));
		mHolder.draw_goods_name.setText(exchange.getList_title());
		mHolder.draw_goods_use.setText("消耗:"+exchange.getIntegral()+"积分");
		mHolder.draw_goods_price.setText("价值:￥"+exchange.getPrice());
		// The image is requested on every bind, so a reused ImageView is pointed at the current
		// record's image instead of keeping the previous row's.
		ImageLoader.getInstance().displayImage(exchange.getImage(), mHolder.draw_goods_image, Util.getDisplayIMGOptions());
		mHolder.draw_goods_type.setText("类型: 积分兑换");
		
		return convertView;
	}

	/**
	 * Caches the row's child views once per inflated layout.
	 */
	class ViewHolder
	{
		private TextView draw_type;//状态
		private TextView draw_time;//时间
		private TextView draw_goods_name;//商品名称
		private TextView draw_goods_use;//消耗积分
		private TextView draw_goods_price;//价格
		private TextView draw_goods_type;//类型
		private ImageView draw_goods_image;//商品图片
		
		private RelativeLayout item_draw_layout;
	}
	
	/**
	 * Captures the record's values at bind time, so a tap passes the data of the row as it was
	 * last bound.
	 */
	class MyOnClickListener implements View.OnClickListener
	{
		long time;
		String title,price,integral,image,shop_attr,is_send;
		
		public MyOnClickListener(long time,String title,String price,String integral,String image,String shop_attr, String is_send)
		{
			this.time=time;
			this.title=title;
			this.price=price;
			this.integral=integral;
			this.image=image;
			this.shop_attr=shop_attr;
			this.is_send=is_send;
		}
		
		@Override
		public void onClick(View v)
		{
			// Packs seven fields under fixed string keys; time goes in as a long and the rest as
			// strings.
			Bundle mbundle=new Bundle();
			mbundle.putLong("time", time);
			mbundle.putString("title", title);
			mbundle.putString("price", price);
			mbundle.putString("integral", integral);
			mbundle.putString("image", image);
			mbundle.putString("shop_attr",shop_attr );
			mbundle.putString("is_send",is_send );
			// The cast throws ClassCastException if the adapter was built with a non-Activity
			// context.
			ActivityUtil.next((Activity)mContext, DrawDetailsActivity.class,mbundle);
			// Runs after the activity is asked to start and marks the shared details type as "0"
			// for exchange records.
			MyApplication.setType_details("0");
		}
	}

}
