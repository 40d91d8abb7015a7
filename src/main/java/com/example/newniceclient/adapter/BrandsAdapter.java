/*
 * List adapter for brand sale zones. Each row shows the zone's cover and logo, its offer text and
 * title, and either the days left or a "starting soon" label. Tapping a row opens
 * BrandDetailActivity with the zone's cover, id, title and end time. The cover's height is fixed
 * from the screen width when a row is inflated, and row views are recycled through a ViewHolder.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tools.app.ActivityUtil;

import com.ralvirio.android.R;
import com.example.newniceclient.activity.BrandDetailActivity;
import com.example.newniceclient.bean.Brand;
import com.example.newniceclient.util.ScreenUtil;
import com.example.newniceclient.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * description: 专区自定义适配器
 */
public class BrandsAdapter extends BaseAdapter {
    Context context;
    List<Brand> mBrandsList;


    public BrandsAdapter(Context context, List<Brand> mBrandsList) {
        this.context = context;
        this.mBrandsList = mBrandsList;
    }

    @Override
    public int getCount() {
        return mBrandsList == null ? 0 : mBrandsList.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zhuanqu, null);
            mHolder.brand_logo = (ImageView) convertView.findViewById(R.id.brand_logo);                                    //品牌logo
            mHolder.brand_theme = (ImageView) convertView.findViewById(R.id.brand_theme);                                //品牌主题
            mHolder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
            mHolder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
            mHolder.tv_remaining_time = (TextView) convertView.findViewById(R.id.tv_remaining_time);
            mHolder.content_item_zhuanqu = (LinearLayout) convertView.findViewById(R.id.content_item_zhuanqu);
            int width = ScreenUtil.getScreenWidthPix(context);
            // Six dp times three, expressed in pixels and truncated to int; for example, a density
            // of 3.0 gives 54.
            int px = (int) (6.0f * ScreenUtil.getDensity(context) * 3);
            // Cover height is the screen width minus those pixels, times 3/7 in integer
            // arithmetic; for example, 1080 px at density 3.0 gives (1080 - 54) * 3 / 7 = 439. It
            // is set only on inflation, and recycled rows keep it.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (width - px) * 3 / 7);
            mHolder.brand_theme.setLayoutParams(lp);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can capture the brand bound in this call.
        final Brand mBrand = mBrandsList.get(position);

        //显示专区主图
        ImageLoader.getInstance().displayImage(mBrand.getCover(), mHolder.brand_theme, Util.getDisplayIMGOptionsForAD());
        //显示专区logo
        ImageLoader.getInstance().displayImage(mBrand.getLogo(), mHolder.brand_logo, Util.getDisplayIMGOptions());

        mHolder.tv_discount.setText(mBrand.getPreferential());    //活动优惠

        mHolder.tv_brand_name.setText(mBrand.getTitle());        //专区名称

        String mCurrentTime = Util.getCurrentTime();        //当前时间
        // Long.valueOf throws NumberFormatException if the end or start string is not a whole
        // number.
        String end_time = Util.getDateToString(Long.valueOf(mBrand.getEnd()));        //活动结束时间
        String start_time = Util.getDateToString(Long.valueOf(mBrand.getStart()));  //活动开始时间
        long[] mDate = Util.getGapCount(mCurrentTime, start_time);//当前时间距活动开始的时间差
        // The zone counts as started only when all four parts of the gap are zero or negative; any
        // positive part leaves the "starting soon" label.
        if (mDate[0] <= 0 && mDate[1] <= 0 && mDate[2] <= 0 && mDate[3] <= 0) {
            //当前时间求的活动结束的剩余时间
            long[] mDateCount = Util.getGapCount(mCurrentTime, end_time);
            // Only the first element of the gap to the end time is shown, as the day count.
            mHolder.tv_remaining_time.setText("剩" + mDateCount[0] + "天");
        } else {
            mHolder.tv_remaining_time.setText("即将开始");
        }

        mHolder.content_item_zhuanqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                mBundle.putString("head_img_url", mBrand.getCover());
                mBundle.putString("bid", mBrand.getBid());                                //专区id
                mBundle.putString("title", mBrand.getTitle());
                mBundle.putString("end_time", mBrand.getEnd());            //专区的结束时间

                // The adapter's context is cast to Activity, so the adapter must be built with an
                // Activity, or a tap throws ClassCastException.
                ActivityUtil.next((Activity) context, BrandDetailActivity.class, mBundle);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views; it is filled once on inflation and found again through the view
     * tag.
     */
    class ViewHolder {
        public ImageView brand_theme;                                //品牌主题
        public ImageView brand_logo;                                //品牌logo
        TextView tv_discount;                                //所有优惠
        TextView tv_brand_name;                                //品牌名称
        TextView tv_remaining_time;                            //距离结束时间
        LinearLayout content_item_zhuanqu;
    }
}
