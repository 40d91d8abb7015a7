/*
 * Lists categories for the side menu, each row showing the category name and an icon loaded by the
 * shared image loader. Rows are recycled with a ViewHolder stored as the view's tag, so the two
 * child lookups happen only when a row is first inflated.
 */
package com.example.newniceclient.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.newniceclient.bean.Classify;
import com.example.newniceclient.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvirio.android.R;

/**
 * 侧滑栏分类列表的adapter
 */
public class LeftAdapter extends BaseAdapter {

	private Context context;
	private List<Classify> mList;

	public LeftAdapter(Context context, List<Classify> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_left, null);
			mHolder = new ViewHolder();
			mHolder.left_img = (ImageView) convertView.findViewById(R.id.left_img);
			mHolder.left_name = (TextView) convertView.findViewById(R.id.left_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Both name and icon are set on every call, because a recycled row still carries the
		// previous category's values.
		Classify mClassify = mList.get(position);
		mHolder.left_name.setText(mClassify.getClassName());
		ImageLoader.getInstance().displayImage(mClassify.getClassImg(), mHolder.left_img, Util.getDisplayIMGOptions());
		return convertView;
	}

	/**
	 * Cached child views of one row, kept in that row's tag.
	 */
	class ViewHolder {
		ImageView left_img;	//分类图标
		TextView left_name;	//分类名称
	}
}
