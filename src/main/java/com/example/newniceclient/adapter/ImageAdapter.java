/*
 * Feeds a list view in which each row shows two Category goods side by side, so the adapter
 * reports half as many rows as items, rounded up. getView inflates or reuses a two-cell row and
 * sizes both images as equal squares from the screen width. It then binds the item at index
 * 2×position to the left cell and, when one exists, the next item to the right cell. Binding the
 * left cell hides the right cell first, so an odd last row leaves it hidden. Tapping a cell opens
 * RebateActivity with that item's click URL, id and title.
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
import com.example.newniceclient.activity.RebateActivity;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.bean.Category;
import com.example.newniceclient.util.ScreenUtil;
import com.example.newniceclient.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageAdapter extends BaseAdapter{
	/**
	 * Held as passed in; getCount treats null as empty, and with zero rows the list view never
	 * calls getView, so the bind methods never read a null list.
	 */
	private List<Category> mList;
	/**
	 * Used for screen metrics and, in the click listener, as the Activity to start from, so it
	 * must be an Activity.
	 */
	private Context mContext;

	
	public ImageAdapter(Context c,List<Category> rlist) {
		mContext = c;
		mList = rlist;
	}
	
	/**
	 * Rounds size/2 up: 6 items give 3 rows, 7 items give 4, and the fourth row then holds only
	 * index 6.
	 */
	@Override
	public int getCount() {
		int mSize = 0;
		if (mList == null) {
			mSize = 0;
		} else {
			mSize = mList.size();
		}
		int mReturn = 0;
		if (mSize % 2 == 0) {
			mReturn = mSize / 2;
		} else {
			mReturn = mSize / 2 + 1;
		}
		return mReturn;
	}

	/**
	 * Returns the row index itself rather than a Category; the goods for a row are found in mList
	 * at 2×position and 2×position+1.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The layout is inflated from the application instance while sizing uses mContext; the holder
	 * is built only for new rows and reused from the tag otherwise.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(MyApplication.getInstance()).inflate(
							R.layout.item_goos_listview, null);
			mHolder.goods_left = (RelativeLayout) convertView.findViewById(R.id.goods_left);
			mHolder.goods_right = (RelativeLayout) convertView.findViewById(R.id.goods_right);
			mHolder.tv_goods_instruction_left = (TextView) convertView.findViewById(R.id.tv_goods_instruction_left);
			mHolder.tv_goods_instruction_right = (TextView) convertView.findViewById(R.id.tv_goods_instruction_right);
			mHolder.tv_preferential_price_left = (TextView) convertView.findViewById(R.id.tv_preferential_price_left);
			mHolder.tv_preferential_price_right = (TextView) convertView.findViewById(R.id.tv_preferential_price_right);
			mHolder.tv_original_price_left = (TextView) convertView.findViewById(R.id.tv_original_price_left);
			mHolder.tv_original_price_right = (TextView) convertView.findViewById(R.id.tv_original_price_right);
			mHolder.tv_gowhere_left = (TextView) convertView.findViewById(R.id.tv_gowhere_left);
			mHolder.tv_gowhere_right = (TextView) convertView.findViewById(R.id.tv_gowhere_right);
			mHolder.img_goods_left = (ImageView) convertView.findViewById(R.id.img_goods_left);
			mHolder.img_goods_right = (ImageView) convertView.findViewById(R.id.img_goods_right);
			
			// Subtracts 18dp (6dp×3 scaled by density) from the screen width and halves the rest,
			// giving a square side: on a 1080-pixel screen at density 3, px is 54 and each side is
			// (1080-54)/2 = 513.
			int width = ScreenUtil.getScreenWidthPix(mContext);
			int px = (int) ((ScreenUtil.getDensity(mContext)) * 6f * 3);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					(width-px)/2, (width-px)/2);
			// One LayoutParams object is shared by both images; sizing runs only at inflation, and
			// recycled rows keep it.
			mHolder.img_goods_left.setLayoutParams(lp);
			mHolder.img_goods_right.setLayoutParams(lp);

			// Keeping the holder in the tag lets a recycled row skip all the findViewById lookups
			// above.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// 每行两件商品：左侧取偶数下标，右侧取其后一个
		setLeftData(mHolder, position * 2);

		// The right index exists only when the size exceeds it: with 5 items, row 2 has left index
		// 4 and no index 5, so the right cell stays as setLeftData left it, invisible.
		if (mList.size() > (position * 2 + 1)) {
			setRightData(mHolder, position * 2 + 1);

		}
		return convertView;
	}

	private void setLeftData(final ViewHolder mHolder, int position) {
		// Hides the right cell on every bind so a recycled row that last showed a full pair drops
		// its stale right goods; setRightData shows it again, which is why getView binds left
		// before right.
		mHolder.goods_right.setVisibility(View.INVISIBLE);
		Category mCategory = mList.get(position);
		ImageLoader.getInstance().displayImage(mCategory.getPic(),mHolder.img_goods_left, Util.getDisplayIMGOptions());
		mHolder.tv_goods_instruction_left.setText(getNewTitle(mCategory.getTitle()));
		// Both prices get "¥ " prepended to whatever the getters return.
		mHolder.tv_preferential_price_left.setText("¥ " + mCategory.getPromotion_price());
		mHolder.tv_original_price_left.setText("¥ " + mCategory.getPrice());
		mHolder.tv_gowhere_left.setText(mCategory.getButtxt());
		// A fresh listener per bind replaces the one left from the row's previous item.
		mHolder.goods_left.setOnClickListener(new MyOnClickListener(mCategory.getClick_url(),mCategory.getId(),false,mCategory.getTitle()));
	
	}
	private void setRightData(final ViewHolder mHolder, int position) {
		mHolder.goods_right.setVisibility(View.VISIBLE);
		Category mCategory = mList.get(position);
		ImageLoader.getInstance().displayImage(mCategory.getPic(),mHolder.img_goods_right, Util.getDisplayIMGOptions());
		mHolder.tv_goods_instruction_right.setText(getNewTitle(mCategory.getTitle()));
		mHolder.tv_preferential_price_right.setText("¥ " + mCategory.getPromotion_price());
		mHolder.tv_original_price_right.setText("¥ " + mCategory.getPrice());
		mHolder.tv_gowhere_right.setText(mCategory.getButtxt());
		mHolder.goods_right.setOnClickListener(new MyOnClickListener(mCategory.getClick_url(),mCategory.getId(),false,mCategory.getTitle()));
	
	}
	/**
	 * Caches the left and right cell views of one row so binding needs no lookups.
	 */
	class ViewHolder {
		public RelativeLayout goods_left;
		public RelativeLayout goods_right;
		public TextView tv_goods_instruction_left;
		public TextView tv_goods_instruction_right;
		public TextView tv_preferential_price_left;
		public TextView tv_preferential_price_right;
		public TextView tv_original_price_left;
		public TextView tv_original_price_right;
		public TextView tv_gowhere_left;
		public TextView tv_gowhere_right;
		public ImageView img_goods_right;
		public ImageView img_goods_left;
	}
	/**
	 * Keeps titles of up to 13 characters and cuts longer ones to their first 13 plus "...", so a
	 * 20-character title becomes 16 characters; the title must be non-null because length() is
	 * called on it.
	 */
	public String getNewTitle(String mTitle){
		String mNewTitle=mTitle;
		int mLength=mTitle.length();
		if(mLength>13){
			mNewTitle=new StringBuilder(mTitle.substring(0, 13)).append("...").toString();
		}
		return mNewTitle;
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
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
	
	
	/**
	 * Captures the item's fields at bind time, so a click opens the goods the cell showed when
	 * bound even if the list changes later.
	 */
	class MyOnClickListener implements View.OnClickListener{
		///商品点击跳转
		String mClickUrl;
		String mGoodsID;
		boolean isCollect;
		String title;
		public MyOnClickListener(String clickUrl,String goodsID,boolean colect,String titles){
			mClickUrl=clickUrl;
			mGoodsID=goodsID;
			isCollect=colect;
			title=titles;
		}
		@Override
		public void onClick(View v) {
			// The bundle carries the URL, id, title and collect flag under these keys; every
			// listener built in this class sets isCollect to false, and the cast below requires
			// mContext to be an Activity.
			Bundle   mBundle=new Bundle();
			mBundle.putString("goods_details_url", mClickUrl);
			mBundle.putString("goods_id", mGoodsID);
			mBundle.putString("title", title);
			mBundle.putBoolean("isCollect", isCollect);
			ActivityUtil.next((Activity) mContext, RebateActivity.class, mBundle);
		}
		
	}

}
