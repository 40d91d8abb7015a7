/*
 * Shows lottery prizes two per row in the same row layout as the goods grid, so the row count is
 * half the number of LuckDrawBean entries, rounded up. At inflation it hides the layout's divider
 * and xinpin views and sizes both images as equal squares from the screen width. Each bind fills
 * the left cell from index 2×position and the right cell from the next index if present. The price
 * fields show the points cost with a fixed label, and a tap opens LuckDrawDetailActivity with the
 * whole bean in the bundle.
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
import com.example.newniceclient.activity.LuckDrawDetailActivity;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.bean.LuckDrawBean;
import com.example.newniceclient.util.ScreenUtil;
import com.example.newniceclient.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LuckDrawAdapter extends BaseAdapter{
	/**
	 * Held as passed in; a null list gives zero rows, so getView and the bind methods never read
	 * it in that case.
	 */
	private List<LuckDrawBean> mList;
	/**
	 * Needed as an Activity by the click listener's cast, and used for colors and screen metrics.
	 */
	private Context mContext;
	
	public LuckDrawAdapter(Context c,List<LuckDrawBean> rlist) {
		mContext = c;
		mList = rlist;
	}
	
	/**
	 * Rounds size/2 up: 3 prizes give 2 rows, the second holding only index 2.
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

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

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
			// These four views are hidden only when a row is first inflated; nothing here shows
			// them again, so recycled rows keep them hidden.
			convertView.findViewById(R.id.fenge_line_left).setVisibility(View.GONE);
			convertView.findViewById(R.id.fenge_line_right).setVisibility(View.GONE);
			convertView.findViewById(R.id.xinpin_left).setVisibility(View.GONE);
			convertView.findViewById(R.id.xinpin_right).setVisibility(View.GONE);
			
			// Same square sizing as the goods grid: on a 720-pixel screen at density 2, px is 36
			// and each image side is (720-36)/2 = 342.
			int width = ScreenUtil.getScreenWidthPix(mContext);
			int px = (int) ((ScreenUtil.getDensity(mContext)) * 6f * 3);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					(width-px)/2, (width-px)/2);
			mHolder.img_goods_left.setLayoutParams(lp);
			mHolder.img_goods_right.setLayoutParams(lp);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// 每行两件商品：左侧取偶数下标，右侧取其后一个
		setLeftData(mHolder, position * 2);

		// With 5 prizes, row 2 binds left index 4 only; index 5 does not exist, so the right cell
		// stays hidden by setLeftData.
		if (mList.size() > (position * 2 + 1)) {
			setRightData(mHolder, position * 2 + 1);

		}
		return convertView;
	}

	private void setLeftData(final ViewHolder mHolder, int position) {
		// Hiding the right cell first clears a stale partner from a recycled row; setRightData
		// makes it visible again, so left must be bound before right.
		mHolder.goods_right.setVisibility(View.INVISIBLE);
		LuckDrawBean mCategory = mList.get(position);
		ImageLoader.getInstance().displayImage(mCategory.getNew_img(),mHolder.img_goods_left, Util.getDisplayIMGOptions());
		mHolder.tv_goods_instruction_left.setText(getNewTitle(mCategory.getTitle()));
		// The price slot shows the points value and the original-price slot becomes the fixed "积分"
		// label in the title_bacground color, set on every bind.
		mHolder.tv_preferential_price_left.setText(mCategory.getIntegral());
		mHolder.tv_original_price_left.setText("积分");
		mHolder.tv_original_price_left.setTextColor(mContext.getResources().getColor(R.color.title_bacground));
		// The button text comes from the prize's shop state rather than a fixed caption.
		mHolder.tv_gowhere_left.setText(mCategory.getShop_state());
		mHolder.goods_left.setOnClickListener(new MyOnClickListener(mCategory));
	
	}
	private void setRightData(final ViewHolder mHolder, int position) {
		mHolder.goods_right.setVisibility(View.VISIBLE);
		LuckDrawBean mCategory = mList.get(position);
		ImageLoader.getInstance().displayImage(mCategory.getNew_img(),mHolder.img_goods_right, Util.getDisplayIMGOptions());
		mHolder.tv_goods_instruction_right.setText(getNewTitle(mCategory.getTitle()));
		mHolder.tv_preferential_price_right.setText(mCategory.getIntegral());
		mHolder.tv_original_price_right.setText("积分");
		mHolder.tv_original_price_right.setTextColor(mContext.getResources().getColor(R.color.title_bacground));
		mHolder.tv_gowhere_right.setText(mCategory.getShop_state());
		mHolder.goods_right.setOnClickListener(new MyOnClickListener(mCategory));
	
	}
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
	 * Keeps up to 8 characters; a 12-character title becomes its first 8 plus "...", 11 characters
	 * in all, and a null title would fail on length().
	 */
	public String getNewTitle(String mTitle){
		String mNewTitle=mTitle;
		int mLength=mTitle.length();
		if(mLength>8){
			mNewTitle=new StringBuilder(mTitle.substring(0, 8)).append("...").toString();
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
	 * Holds the bean itself, so a click hands over the same object the cell was bound with.
	 */
	class MyOnClickListener implements View.OnClickListener{
		///商品点击跳转
		LuckDrawBean mBean;
		public MyOnClickListener(LuckDrawBean bean){
			mBean=bean;
		}
		@Override
		public void onClick(View v) {
			Bundle   mBundle=new Bundle();
			// putSerializable requires LuckDrawBean to be Serializable, and the detail screen
			// receives it under "data"; the cast below requires mContext to be an Activity.
			mBundle.putSerializable("data", mBean);
			ActivityUtil.next((Activity) mContext, LuckDrawDetailActivity.class, mBundle);
		}
		
	}

}
