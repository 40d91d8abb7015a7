/*
 * Lays out PointsMallBean goods two per row in item_goos_listview rows. Row n shows item 2n on the
 * left and item 2n+1 on the right. setLeftData always hides the right half, and setRightData makes
 * it visible again only when a second item exists. The two goods images are sized as equal squares
 * derived from the screen width. Tapping either half opens PointsMallDetailActivity with the bean
 * passed as a Serializable under "bean".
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
import com.example.newniceclient.activity.PointsMallDetailActivity;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.bean.PointsMallBean;
import com.example.newniceclient.util.ScreenUtil;
import com.example.newniceclient.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PointsMallAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * getCount treats a null list as empty, while getView and the set methods index it directly.
	 */
	private List<PointsMallBean> mList;

	public PointsMallAdapter( Context mContext, List<PointsMallBean> mList)
	{
		this.mContext = mContext;
		this.mList = mList;
	}

	// two goods per row
	@Override
	public int getCount()
	{
		// Rows are the item count halved and rounded up. For example, 5 goods give 5/2 = 2, and
		// the odd remainder adds 1 for 3 rows; 4 goods give 2 rows, and 0 gives 0.
		int mSize = mList == null ? 0 :mList.size();
		int mReturn = 0;
		if (mSize % 2 == 0) {
			mReturn = mSize / 2 ;
		}else {
			mReturn = (mSize / 2) + 1;
		}
		return mReturn;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the row position, not a bean; one row covers two beans.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder mHolder = null;
		if (convertView==null) 
		{
			mHolder = new ViewHolder();
			// Inflates with the application instance, while colours, screen size and the Activity
			// cast use mContext.
			convertView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.item_goos_listview, null);
			mHolder.goods_left = (RelativeLayout) convertView.findViewById(R.id.goods_left);
			mHolder.goods_right =( RelativeLayout) convertView.findViewById(R.id.goods_right);
			mHolder.tv_goods_instruction_left = (TextView) convertView.findViewById(R.id.tv_goods_instruction_left);
			mHolder.tv_goods_instruction_right =(TextView) convertView.findViewById(R.id.tv_goods_instruction_right);
			mHolder.tv_preferential_price_left =(TextView) convertView.findViewById(R.id.tv_preferential_price_left);
			mHolder.tv_preferential_price_right =(TextView) convertView.findViewById(R.id.tv_preferential_price_right);
			mHolder.tv_original_price_left =(TextView) convertView.findViewById(R.id.tv_original_price_left);
			mHolder.tv_original_price_right = (TextView) convertView.findViewById(R.id.tv_original_price_right);
			mHolder.tv_gowhere_left =(TextView) convertView.findViewById(R.id.tv_gowhere_left);
			mHolder.tv_gowhere_right =(TextView) convertView.findViewById(R.id.tv_gowhere_right);
			mHolder.img_goods_left = (ImageView) convertView.findViewById(R.id.img_goods_left);
			mHolder.img_goods_right =(ImageView) convertView.findViewById(R.id.img_goods_right);
			
			// These four views are hidden once, when the row is inflated. Nothing here shows them
			// again, so recycled rows keep them hidden.
			convertView.findViewById(R.id.fenge_line_left).setVisibility(View.GONE);
			convertView.findViewById(R.id.fenge_line_right).setVisibility(View.GONE);
			convertView.findViewById(R.id.xinpin_left).setVisibility(View.GONE);
			convertView.findViewById(R.id.xinpin_right).setVisibility(View.GONE);
			
			// Each image is a square of half the screen width minus 18 dp of margin. For example,
			// a 1080 px screen at density 3.0 gives px = 3.0*6*3 = 54, so the side is (1080-54)/2
			// = 513 px.
			int width = ScreenUtil.getScreenWidthPix(mContext);
			int px = (int) (ScreenUtil.getDensity( mContext) * 6.0F * 3.0F);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((width-px)/2, (width-px)/2);
			// One LayoutParams object is shared by both images, so both always get the same size.
			mHolder.img_goods_left.setLayoutParams(lp);
			mHolder.img_goods_right.setLayoutParams(lp);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// Row position maps to item index position*2; row 2 starts at item 4.
		setLeftData(mHolder, position * 2);
		// The right half is filled only when item 2n+1 exists. With 5 goods, row 2 has left index
		// 4, and 5 > 5 is false, so the right half stays invisible as setLeftData left it.
		if (mList.size()>position * 2 +1)
		{
			
			setRightData(mHolder, position * 2 + 1 );
		}
		
		return convertView;
	}
	
	/**
	 * Hides the right half first so a recycled row that last showed two goods does not keep a
	 * stale right item. setRightData must run after this to show it again.
	 */
	private void setLeftData(ViewHolder mHolder, int position)
	{
		mHolder.goods_right.setVisibility(View.INVISIBLE);
		PointsMallBean mCategory = mList.get(position);
		ImageLoader.getInstance().displayImage(mCategory.getNew_img(), mHolder.img_goods_left,Util.getDisplayIMGOptions());
		mHolder.tv_goods_instruction_left.setText(getNewTitle(mCategory.getTitle()));
		mHolder.tv_preferential_price_left.setText(mCategory.getIntegral());
		mHolder.tv_original_price_left.setText("积分");
		mHolder.tv_original_price_left.setTextColor(mContext.getResources().getColor(R.color.title_bacground));
		mHolder.tv_gowhere_left.setText(mCategory.getShop_state());
		// A new listener per bind ties the tap to the bean now shown in this half, not to one from
		// an earlier use of the row.
		mHolder.goods_left.setOnClickListener(new MyOnClickListener(mCategory));
		
	}
	/**
	 * Makes the right half visible, undoing setLeftData's hiding, then fills it like the left.
	 */
	private void setRightData(ViewHolder mHolder, int position)
	{
		mHolder.goods_right.setVisibility(View.VISIBLE);
		PointsMallBean mCategory = mList.get(position);
		
		ImageLoader.getInstance().displayImage(mCategory.getNew_img(), mHolder.img_goods_right,Util.getDisplayIMGOptions());
		mHolder.tv_goods_instruction_right.setText(getNewTitle(mCategory.getTitle()));
		mHolder.tv_preferential_price_right.setText(mCategory.getIntegral());
		mHolder.tv_original_price_right.setText("积分");
		mHolder.tv_original_price_right.setTextColor(mContext.getResources().getColor(R.color.title_bacground));
		mHolder.tv_gowhere_right.setText(mCategory.getShop_state());
		mHolder.goods_right.setOnClickListener(new MyOnClickListener(mCategory));
		
	}
	
	/**
	 * Titles longer than 10 characters are cut to their first 10 plus "...", so a 12-character
	 * title becomes 13 characters. A title of 10 or fewer is returned unchanged. A null title
	 * throws on length().
	 */
	public String getNewTitle(String mTitle)
	{
		String mNewTitle = mTitle;
		int mLength = mTitle.length();
		if (mLength>10) 
		{
			mNewTitle = mTitle.substring(0, 10)+"...";
		}
		return mNewTitle;
	}


	class ViewHolder
	{
		public RelativeLayout goods_left;
		public RelativeLayout goods_right;
		
		public ImageView img_goods_left;
		public ImageView img_goods_right;
		
		public TextView tv_goods_instruction_left;
		public TextView tv_goods_instruction_right;
		public TextView tv_preferential_price_left;
		public TextView tv_preferential_price_right;
		public TextView tv_original_price_left;
		public TextView tv_original_price_right;
		public TextView tv_gowhere_left;
		public TextView tv_gowhere_right;
	}
	
	/**
	 * Keeps the bean for one half of a row and forwards it whole to the detail screen.
	 */
	class MyOnClickListener implements View.OnClickListener
	{

		PointsMallBean mPointsMallBean;

		public MyOnClickListener(PointsMallBean mPointsMallBean)
		{
			this.mPointsMallBean = mPointsMallBean;
		}

		@Override
		public void onClick(View v)
		{
			Bundle mBundle = new Bundle();
			// putSerializable only accepts a Serializable, so PointsMallBean has to implement it
			// for this to compile.
			mBundle.putSerializable("bean", mPointsMallBean);
			// Casts mContext to Activity to start the detail screen, so the adapter needs an
			// Activity context.
			ActivityUtil.next((Activity)mContext, PointsMallDetailActivity.class,mBundle);
		}
	}

	/**
	 * Measures a view without a real parent, using a zero parent spec for the width and the view's
	 * own height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// A view with no layout params is measured as full width and wrap-content height.
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Only a positive fixed height is measured EXACTLY. WRAP_CONTENT and MATCH_PARENT are
		// negative constants, so they fall through to UNSPECIFIED.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
}
