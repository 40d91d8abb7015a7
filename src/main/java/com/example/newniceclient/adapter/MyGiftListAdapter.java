/*
 * Shows the user's MyGift lottery entries in item_draw rows, reusing each row's views through a
 * ViewHolder stored as the view's tag. getView picks the status label from two string codes,
 * is_open and win. It fills in date, title, price, integral cost and image, and sets a fixed type
 * label. The listener bound to each row captures ten fields of the entry; on tap it puts them in a
 * Bundle, opens DrawDetailsActivity and sets MyApplication's details type to "1".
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
import com.example.newniceclient.bean.MyGift;
import com.example.newniceclient.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyGiftListAdapter extends BaseAdapter
{
	/**
	 * Must be an Activity, since onClick casts it to start the details screen.
	 */
	private Context mContext;
	/**
	 * Replaced in the constructor by the caller's list, which is kept by reference rather than
	 * copied.
	 */
	private List<MyGift> mlist=new ArrayList<MyGift>();
	
	public MyGiftListAdapter(Context mContext,List<MyGift> list)
	{
		this.mContext=mContext;
		this.mlist=list;
	}
	
	@Override
	public int getCount()
	{
		return mlist.size();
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
		MyGift mGift=new MyGift();
		// The element at position is the entry bound to this row; position stays below getCount(),
		// the list size.
		mGift=mlist.get(position);
		// Inflation and view lookup happen only for a fresh row; a recycled row reuses the holder
		// from its tag.
		if(convertView==null)
		{
			mHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_draw, null);
			mHolder.draw_type=(TextView)convertView.findViewById(R.id.draw_type);
			mHolder.draw_time=(TextView)convertView.findViewById(R.id.draw_time);
			mHolder.draw_goods_name=(TextView)convertView.findViewById(R.id.draw_goods_name);
			mHolder.draw_goods_use=(TextView)convertView.findViewById(R.id.draw_goods_use);
			mHolder.draw_goods_price=(TextView)convertView.findViewById(R.id.draw_goods_price);
			mHolder.draw_goods_type=(TextView)convertView.findViewById(R.id.draw_goods_type);
			mHolder.draw_goods_image=(ImageView)convertView.findViewById(R.id.draw_goods_image);
			
			mHolder.item_draw_layout=(RelativeLayout)convertView.findViewById(R.id.item_draw_layout);
			
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder)convertView.getTag();
		}
		// bind the listener on every call so recycled rows open their current item
		mHolder.item_draw_layout.setOnClickListener(new MyOnClickListener(mGift.getIs_open(), 
																		  mGift.getWin(), 
																		  mGift.getTime(), 
																		  mGift.getTitle(), 
																		  mGift.getPrice(), 
																		  mGift.getIntegral(), 
																		  mGift.getImage(), 
																		  mGift.getNumber(),
																		  mGift.getLottery_num(),
																		  mGift.getIs_send()));
		
		// The codes are compared as strings, with the literal first so a null code does not throw.
		// is_open "0" gives the waiting label. is_open "1" then depends on win: "0" shows the
		// no-win label and "1" shows the win label. Any other combination sets no text, so the
		// view keeps whatever it showed for its previous item.
		if("0".equals(mGift.getIs_open())) //未开奖
		{
			mHolder.draw_type.setText("等待开奖");
		}else if("1".equals(mGift.getIs_open()))//已开奖
		{
			if("0".equals(mGift.getWin()))
			{
				mHolder.draw_type.setText("未中奖");
			}else if("1".equals(mGift.getWin())){
				mHolder.draw_type.setText("恭喜您中奖");
			}
		}
		// Util.getDate converts the entry's long time into the displayed date text.
		mHolder.draw_time.setText(Util.getDate(mGift.getTime()));
		mHolder.draw_goods_name.setText(mGift.getTitle());
		mHolder.draw_goods_price.setText("价值:￥"+mGift.getPrice());
		mHolder.draw_goods_use.setText("消耗:"+mGift.getIntegral()+"积分");
		// Requested on every bind so a recycled ImageView shows this entry's image.
		ImageLoader.getInstance().displayImage(mGift.getImage(), mHolder.draw_goods_image, Util.getDisplayIMGOptions());
		// Every row here gets the same lottery type label, unlike the exchange list's label.
		mHolder.draw_goods_type.setText("类型: 幸运抽奖");
		
		return convertView;
	}

	class ViewHolder
	{
		private TextView draw_type;//中奖状态
		private TextView draw_time;//时间
		private TextView draw_goods_name;//商品名称
		private TextView draw_goods_use;//消耗积分
		private TextView draw_goods_price;//价格
		private TextView draw_goods_type;//抽奖类型
		private ImageView draw_goods_image;//商品图片
		
		private RelativeLayout item_draw_layout;
	}
	
	/**
	 * Holds copies of the entry's field values taken when the row was bound.
	 */
	class MyOnClickListener implements View.OnClickListener
	{
		String is_open,win,title,price,image,number,integral,lottery_num,is_send;
		long time;
		
		/**
		 * The parameter order is is_open, win, time, title, price, integral, image, number,
		 * lottery_num, is_send. The call in getView passes the getters in this same order, so both
		 * must change together.
		 */
		public MyOnClickListener(String is_open,String win,long time,String title,String price,String integral,String image,String number,String lottery_num,String is_send)
		{
			this.is_open=is_open;
			this.win=win;
			this.time=time;
			this.title=title;
			this.price=price;
			this.integral=integral;
			this.image=image;
			this.number=number;
			this.lottery_num=lottery_num;
			this.is_send=is_send;
		}
		
		@Override
		public void onClick(View v)
		{
			// Ten values go under fixed keys. time is stored with putLong and all others with
			// putString.
			Bundle mBundle=new Bundle();
			mBundle.putString("is_open", is_open);
			mBundle.putString("win", win);
			mBundle.putLong("time", time);
			mBundle.putString("title", title);
			mBundle.putString("price", price);
			mBundle.putString("integral", integral);
			mBundle.putString("image", image);
			mBundle.putString("number", number);
			mBundle.putString("is_send",is_send);
			mBundle.putString("lottery_num", lottery_num);
			// Requires mContext to be an Activity, otherwise the cast throws.
			ActivityUtil.next((Activity)mContext, DrawDetailsActivity.class,mBundle);
			// Marks the shared details type as "1" for lottery entries, as opposed to "0" from the
			// exchange list.
			MyApplication.setType_details("1");
		}
		
	}

}
