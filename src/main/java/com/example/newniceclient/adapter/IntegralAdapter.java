/*
 * Lists points records, one row per Integral, coloring each row by the sign of its reward. getView
 * inflates or reuses a row through a tag-held holder, then picks the plus or minus background
 * drawable and text color and writes the signed amount, title and formatted add time. Rows map
 * one-to-one to list entries, so getCount is the list size.
 */
package com.example.newniceclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvirio.android.R;
import com.example.newniceclient.bean.Integral;
import com.example.newniceclient.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class IntegralAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The empty default is overwritten by the constructor argument, which must be non-null because
	 * getCount calls size() on it.
	 */
	private List<Integral> mList = new ArrayList<Integral>();

	public IntegralAdapter(Context context, List<Integral> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {

		return mList.size();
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
		ViewHolder holder = null;
		Integral integ = new Integral();
		integ = mList.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_integral, null);
			holder.te_yi = (TextView) convertView
					.findViewById(R.id.te_yi);

			holder.integral_detail = (TextView) convertView
					.findViewById(R.id.integral_detail);
			holder.integral_detail_name = (TextView) convertView
					.findViewById(R.id.integral_detail_name);
			holder.integral_time = (TextView) convertView
					.findViewById(R.id.integral_time);
					convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Background, colors and text are set on every bind because a recycled row may still carry
		// the other sign's styling. A reward of 0 is shown as "+0".
		if (integ.getReward() >= 0) {
			holder.te_yi
			.setBackgroundResource(R.drawable.integral_shape_jia);
			// Non-negative rewards get an explicit plus sign, so 15 shows as "+15".
			holder.integral_detail.setText("+" + integ.getReward());
			holder.integral_detail.setTextColor(context.getResources().getColor(R.color.title_bacground));
			holder.integral_detail_name.setText(integ.getTitle());
			holder.integral_detail_name.setTextColor(context.getResources().getColor(R.color.title_bacground));
			holder.integral_time
					.setText(TimeUtil.str2Date3(integ.getAddtime()));

		} else if (integ.getReward() < 0) {
			holder.te_yi
					.setBackgroundResource(R.drawable.integral_shape_jian);
			// The minus sign is written by hand and the absolute value appended, so -20 shows as
			// "-20" with a single sign.
			holder.integral_detail.setText("-" + Math.abs(integ.getReward()));
			// Both text colors switch to integral_jian here, undoing the title_bacground color a
			// recycled plus row may still carry.
			holder.integral_detail.setTextColor(context.getResources().getColor(R.color.integral_jian));
			holder.integral_detail_name.setText(integ.getTitle());
			holder.integral_detail_name.setTextColor(context.getResources().getColor(R.color.integral_jian));
			holder.integral_time
					.setText(TimeUtil.str2Date3(integ.getAddtime()));
		}

		return convertView;

	}

	/**
	 * Holds the four text views found at inflation; te_yi only receives a background drawable,
	 * never text.
	 */
	class ViewHolder {
		private TextView te_yi;
		private TextView integral_detail;
		private TextView integral_detail_name;
		private TextView integral_time;
	}
}
