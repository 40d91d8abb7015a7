/*
 * Shows a list of Auction records two per row, so list row n covers the items at indexes 2n and
 * 2n+1. getCount reports the number of rows. getView inflates a row or reuses one, caching its
 * child views in a ViewHolder, then setLeftData always fills the left half and setRightData fills
 * the right half only when a second item exists. Each half gets a MyOnClickListener, which passes
 * the tapped Auction to FranticDetailsActivity as a serializable "bean" extra. The list is kept by
 * reference, so the caller owns it and must notify the adapter after changing it.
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
import com.example.newniceclient.activity.FranticDetailsActivity;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.bean.Auction;
import com.example.newniceclient.util.ScreenUtil;
import com.example.newniceclient.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FranticAdapter extends BaseAdapter {

	/**
	 * Must be an Activity, because onClick casts it to one; it is also used for screen metrics and
	 * color lookups.
	 */
	private Context mContext;
	private List<Auction> mList;
	
	public FranticAdapter(Context mContext,List<Auction> mList) {
		this.mContext=mContext;
		this.mList=mList;
		
	}
	@Override
	public int getCount() {
		int mSize = mList == null ? 0 : mList.size();
		// Row count is half the item count, rounded up: 5 items make 2 full rows plus 1 row for
		// the odd item, so 3; a null list makes 0 rows.
		int mReturn=mSize%2==0 ? mSize/2 : mSize/2+1;
		return mReturn;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position itself rather than an Auction, since a row can hold two items.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		
		// Inflation and view lookups run only for a fresh row; a recycled row brings its
		// ViewHolder back through the tag set below.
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
            
            // The fenge_line and xinpin views on both halves are hidden once, at inflation;
            // nothing shows them again, so recycled rows keep them hidden.
            convertView.findViewById(R.id.fenge_line_left).setVisibility(View.GONE);
            convertView.findViewById(R.id.fenge_line_right).setVisibility(View.GONE);
            convertView.findViewById(R.id.xinpin_left).setVisibility(View.GONE);
            convertView.findViewById(R.id.xinpin_right).setVisibility(View.GONE);
            
            
            int width = ScreenUtil.getScreenWidthPix(mContext);
            int px=(int)(ScreenUtil.getDensity(mContext)*6*3);
            
            // Each image is a square, half of the screen width minus density×18 pixels: a 1080 px
            // screen at density 3 gives px = 54 and sides of (1080−54)/2 = 513 px. Both image
            // views share this one LayoutParams instance.
            android.widget.RelativeLayout.LayoutParams lp=new android.widget.RelativeLayout.LayoutParams((width-px)/2, (width-px)/2);
            mHolder.img_goods_left.setLayoutParams(lp);
            mHolder.img_goods_right.setLayoutParams(lp);
            
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
		
		// The left half must be bound first: setLeftData hides the right half, and setRightData
		// shows it again only if index 2·position+1 exists. With 5 items, row 2 binds index 4, and
		// 5 is not less than 5, so a recycled right half stays hidden.
		setLeftData(mHolder,position*2);
		if(mList.size()>position*2+1){
			setRightData(mHolder,position*2+1);
		}
		
			
		return convertView;
	}
	
	/**
	 * position here is an index into mList, not a list row.
	 */
	private void setLeftData(ViewHolder mHolder,int position){
		mHolder.goods_right.setVisibility(View.INVISIBLE);
		
		Auction mCategory=mList.get(position);
		
		ImageLoader.getInstance().displayImage(mCategory.getImage(), mHolder.img_goods_left, Util.getDisplayIMGOptions());
		mHolder.tv_goods_instruction_left.setText(getNewTitle(mCategory.getTitle()));
		mHolder.tv_preferential_price_left.setText(mCategory.getMax_integral());//设置的是积分
		// The original-price slot is reused for a fixed points label in the title_bacground color,
		// so the pair reads as a points amount.
		mHolder.tv_original_price_left.setText("积分");
		mHolder.tv_original_price_left.setTextColor(mContext.getResources().getColor(R.color.title_bacground));
		// Only an is_over of exactly "0" shows the shop state; any other value, including null,
		// shows the fixed ended text.
		if("0".equals(mCategory.getIs_over())){
			mHolder.tv_gowhere_left.setText(mCategory.getShop_state());
		}else{
			mHolder.tv_gowhere_left.setText("竞拍结束");
		}
		
		// A new listener replaces the one from the previous item on a recycled row, so a tap
		// always opens the Auction now shown.
		mHolder.goods_left.setOnClickListener(new MyOnClickListener(mCategory));
		
	}
	
	/**
	 * Mirrors setLeftData for the odd index and makes the right half visible again.
	 */
	private void setRightData(ViewHolder mHolder,int position){
		mHolder.goods_right.setVisibility(View.VISIBLE);
		
		Auction mCategory=mList.get(position);
		ImageLoader.getInstance().displayImage(mCategory.getImage(), mHolder.img_goods_right, Util.getDisplayIMGOptions());
		mHolder.tv_goods_instruction_right.setText(getNewTitle(mCategory.getTitle()));
		mHolder.tv_preferential_price_right.setText(mCategory.getMax_integral());
		mHolder.tv_original_price_right.setText("积分");
		mHolder.tv_original_price_right.setTextColor(mContext.getResources().getColor(R.color.title_bacground));
		
		if("0".equals(mCategory.getIs_over())){
			mHolder.tv_gowhere_right.setText(mCategory.getShop_state());
		}else{
			mHolder.tv_gowhere_right.setText("竞拍结束");
		}
		
		mHolder.goods_right.setOnClickListener(new MyOnClickListener(mCategory));
	}
	
	/**
	 * Holds the Auction captured at bind time, so the tap does not depend on the adapter's current
	 * list.
	 */
	class MyOnClickListener implements View.OnClickListener {
		 
	 	 Auction mAuction;
		    
        public MyOnClickListener(Auction mAuction) {
        	this.mAuction=mAuction;
        }
        
        @Override
        public void onClick(View v) {
		    Bundle mBundle=new Bundle();
			mBundle.putSerializable("bean", mAuction);
			// Throws ClassCastException on tap if the adapter was built with a Context that is not
			// an Activity.
			ActivityUtil.next((Activity)mContext, FranticDetailsActivity.class,mBundle);
		
        }
    }
	/*
	 * title截取
	 */
	public String getNewTitle(String mTitle){
		// Titles longer than 10 characters become their first 10 plus "...", so a 12-character
		// title turns into 13 characters; shorter titles are returned as is. mTitle must not be
		// null, because length() is called on it.
		String mNewTitle=mTitle;
		int mLength=mTitle.length();
		if(mLength>10){
			mNewTitle=mTitle.substring(0, 10)+"...";
		}
		return mNewTitle;
	}
	
	/**
	 * Holds every child view of one row, so rebinding a recycled row skips findViewById.
	 */
	class ViewHolder{
		public	RelativeLayout goods_left;
		public	RelativeLayout goods_right;
		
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
	  * Measures the child with no parent limits: a positive width or height in its LayoutParams is
	  * measured exactly, and any other value is left unconstrained. A child without LayoutParams
	  * is measured as fill-parent wide and wrap-content high. Afterwards the sizes are read
	  * through getMeasuredWidth and getMeasuredHeight.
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
