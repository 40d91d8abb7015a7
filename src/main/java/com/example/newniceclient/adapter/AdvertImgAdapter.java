/*
 * Pager adapter for the advert area that cycles endlessly through a fixed list of ImageViews. It
 * reports Integer.MAX_VALUE pages and maps each page position onto the list with a modulo,
 * detaching and reattaching the same ImageView each time. destroyItem does nothing, so views stay
 * in the pager until they are reused.
 */
package com.example.newniceclient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * description: 广告区域的adapter
 */
public class AdvertImgAdapter extends PagerAdapter {
    List<ImageView> mImgViewList;
    Context mContext;

    public AdvertImgAdapter(Context mContext, List<ImageView> mImgViewList) {
        this.mContext = mContext;
        this.mImgViewList = mImgViewList;
    }

    //数目设置为最大值，以实现循环呈现广告
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {

        // For example, with 3 images position 7 maps to index 1; an empty list makes this modulo
        // throw ArithmeticException.
        int temp = position % mImgViewList.size();
        //在添加ImageView之前，务必从其父布局移除
        ((ViewPager) container).removeView(mImgViewList.get(temp));
        //重新添加
        ((ViewPager) container).addView(mImgViewList.get(temp), 0);
        // The ImageView itself serves as the page key, and isViewFromObject matches it by
        // identity.
        return mImgViewList.get(temp);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        //不在此处移除，移除在instantiateItem()中进行
    }
}
