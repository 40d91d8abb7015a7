/*
 * Shows Category products two per row, so row n covers item indexes 2n and 2n+1. It uses the same
 * pairing, sizing and view caching as a two-column row adapter: setLeftData hides the right half,
 * and setRightData shows it only when a second item exists. Each half shows the picture, a title
 * cut to 13 characters, promotion and regular prices prefixed with "¥ ", and the button text. A
 * tap opens Rebate2Activity with the product's click URL, id, title, a false isCollect flag and
 * the adapter-wide end_time.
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
import com.example.newniceclient.activity.Rebate2Activity;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.bean.Category;
import com.example.newniceclient.util.ScreenUtil;
import com.example.newniceclient.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Image2Adapter extends BaseAdapter {

	private Context mContext;
	private List<Category> mList;
	/**
	 * Given once for the whole adapter and passed to every item's listener, so all products open
	 * with the same "end" extra.
	 */
	private String end_time;
	public Image2Adapter(Context mContext,List<Category> mList,String end_time) {
		this.mContext=mContext;
		this.mList=mList;
		this.end_time=end_time;
	}
	@Override
	public int getCount() {
		int mSize = mList == null ? 0 : mList.size();
		// Rows are half the item count, rounded up: 4 items give 2 rows, 7 give 4, and a null list
		// gives 0.
		int mReturn=mSize%2==0 ? mSize/2 : mSize/2+1;
		return mReturn;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position, not a Category, because a row can hold two products.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Inflation and findViewById run only for a fresh row; reused rows get their holder back
		// from the tag.
		if (convertView == null) {
            mHolder = new ViewHolder();
            convertView=LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.item_goos_listview, null);
            mHolder.goods_left=(RelativeLayout) convertView.findViewById(R.id.goods_left);
            mHolder.goods_right=(RelativeLayout) convertView.findViewById(R.id.goods_right);
            
            mHolder.tv_goods_instruction_left=(TextView) convertView.findViewById(R.id.tv_goods_instruction_left);
            mHolder.tv_goods_instruction_right=(TextView) convertView.findViewById(R.id.tv_goods_instruction_right);
            mHolder.tv_preferential_price_left=(TextView) convertView.findViewById(R.id.tv_preferential_price_left);
            mHolder.tv_preferential_price_right=(TextView) convertView.findViewById(R.id.tv_preferential_price_right);
            mHolder.tv_original_price_left=(TextView) convertView.findViewById(R.id.tv_original_price_left);
            mHolder.tv_original_price_right=(TextView) convertView.findViewById(R.id.tv_original_price_right);
            mHolder.tv_gowhere_left=(TextView) convertView.findViewById(R.id.tv_gowhere_left);
            mHolder.tv_gowhere_right=(TextView) convertView.findViewById(R.id.tv_gowhere_right);
            
            mHolder.img_goods_left=(ImageView) convertView.findViewById(R.id.img_goods_left);
            mHolder.img_goods_right=(ImageView) convertView.findViewById(R.id.img_goods_right);
            
            int width = ScreenUtil.getScreenWidthPix(mContext);
            int px=(int)(ScreenUtil.getDensity(mContext)*6*3);
            
            // The square image side is (screen width − density×18)/2: a 720 px screen at density 2
            // gives px = 36 and sides of (720−36)/2 = 342 px.
            android.widget.RelativeLayout.LayoutParams lp=new android.widget.RelativeLayout.LayoutParams((width-px)/2, (width-px)/2);
            mHolder.img_goods_left.setLayoutParams(lp);
            mHolder.img_goods_right.setLayoutParams(lp);
            
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
		
		// Binding order matters: the left call hides the right half, and it is shown again only if
		// index 2·position+1 is within the list. The last row of an odd-sized list therefore keeps
		// a recycled right half hidden.
		setLeftData(mHolder,position*2);
		if(mList.size()>position*2+1){
			setRightData(mHolder,position*2+1);
		}
	
			
		return convertView;
	}
	
	private void setLeftData(ViewHolder mHolder,int position){
		mHolder.goods_right.setVisibility(View.INVISIBLE);
		
		Category mCategory=mList.get(position);
		
		ImageLoader.getInstance().displayImage(mCategory.getPic(), mHolder.img_goods_left, Util.getDisplayIMGOptions());
		mHolder.tv_goods_instruction_left.setText(getNewTitle(mCategory.getTitle()));
		// The prices are built by string concatenation, so each shows "¥ " followed by the
		// getter's value as text.
		mHolder.tv_preferential_price_left.setText("¥ "+mCategory.getPromotion_price());
		mHolder.tv_original_price_left.setText("¥ "+mCategory.getPrice());
		mHolder.tv_gowhere_left.setText(mCategory.getButtxt());
		
		// Both halves pass false for isCollect, so every tap from this adapter opens the target
		// with isCollect set to false.
		mHolder.goods_left.setOnClickListener(new MyOnClickListener(mCategory.getClick_url(),mCategory.getId(),false,end_time,mCategory.getTitle()));
		
	}
	
	private void setRightData(ViewHolder mHolder,int position){
		mHolder.goods_right.setVisibility(View.VISIBLE);
		
		Category mCategory=mList.get(position);
		ImageLoader.getInstance().displayImage(mCategory.getPic(), mHolder.img_goods_right, Util.getDisplayIMGOptions());
		mHolder.tv_goods_instruction_right.setText(getNewTitle(mCategory.getTitle()));
		mHolder.tv_preferential_price_right.setText("¥ "+mCategory.getPromotion_price());
		mHolder.tv_original_price_right.setText("¥ "+mCategory.getPrice());
		
		mHolder.tv_gowhere_right.setText(mCategory.getButtxt());
		mHolder.goods_right.setOnClickListener(new MyOnClickListener(mCategory.getClick_url(),mCategory.getId(),false,end_time,mCategory.getTitle()));
	}
	
	/**
	 * Captures the product fields at bind time, and onClick copies them into the Bundle under
	 * fixed keys.
	 */
	class MyOnClickListener implements View.OnClickListener {
		 
	 	 String mClickUrl;
	 	 String mGoodsID;
	 	 boolean isCollect;
	 	 String end;	
	 	 String title;
	 	 
        public MyOnClickListener(String mClickUrl,String mGoodsID,boolean isCollect,String end,String title) {
        	this.mClickUrl=mClickUrl;
        	this.mGoodsID=mGoodsID;
        	this.isCollect=isCollect;
        	this.end=end;
        	this.title=title;
        }
        
        @Override
        public void onClick(View v) {
			Bundle mBundle=new Bundle();
			mBundle.putString("goods_details_url", mClickUrl);
			mBundle.putString("goods_id", mGoodsID);
			mBundle.putBoolean("isCollect", isCollect);
			mBundle.putString("end", end);
			mBundle.putString("title", title);
			// mContext is cast to Activity, so the adapter must be built with an Activity or the
			// tap throws ClassCastException.
			ActivityUtil.next((Activity)mContext, Rebate2Activity.class,mBundle);
		
        }
    }
	/*
	 * title截取
	 */
	public String getNewTitle(String mTitle){
		// Titles longer than 13 characters become their first 13 plus "...": a 15-character title
		// becomes 16 characters. Titles of 13 or fewer are returned unchanged, and a null title
		// throws on length().
		String mNewTitle=mTitle;
		int mLength=mTitle.length();
		if(mLength>13){
			mNewTitle=mTitle.substring(0, 13)+"...";
		}
		return mNewTitle;
	}
	
	/**
	 * Caches the two halves and their text and image views, so a recycled row is rebound without
	 * view lookups.
	 */
	class ViewHolder{
		public	android.widget.RelativeLayout goods_left;
		public	android.widget.RelativeLayout goods_right;
		
		public	TextView tv_goods_instruction_left;
		public	TextView tv_goods_instruction_right;
		public	TextView tv_preferential_price_left;
		public	TextView tv_preferential_price_right;
		public	TextView tv_original_price_left;
		public	TextView tv_original_price_right;
		public	TextView tv_gowhere_left;
		public	TextView tv_gowhere_right;
		
		public	ImageView img_goods_left;
		public	ImageView img_goods_right;
		
	}
	
	 /**
	  * Measures the child with no parent limits: a positive width or height is measured exactly,
	  * and any other value is left unconstrained. A child without LayoutParams is measured as
	  * fill-parent wide and wrap-content high.
	  */
	 private void measureView(View child) {  
	        ViewGroup.LayoutParams p = child.getLayoutParams();  
	        if (p == null) {  
	            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  
	                    ViewGroup.LayoutParams.WRAP_CONTENT);  
	        }  
	        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);  
	        int lpHeight = p.height;  
	        int childHeightSpec;  
	        if (lpHeight > 0) {  
	            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,  
	                    View.MeasureSpec.EXACTLY);  
	        } else {  
	            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,  
	                    View.MeasureSpec.UNSPECIFIED);  
	        }  
	        child.measure(childWidthSpec, childHeightSpec);  
	    }  

}
