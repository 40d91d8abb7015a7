/*
 * List adapter for the user's feedback history. Each row shows the feedback time and text. A reply
 * block with the reply time and text appears only when the reply is non-empty. Row views are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.example.newniceclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirio.android.R;
import com.example.newniceclient.bean.FeedbackBean;

import java.util.List;

/**
 * description: 反馈列表的adapter
 */
public class FeedbackAdapter extends BaseAdapter {
    Context context;
    List<FeedbackBean> mContentList;


    public FeedbackAdapter(Context context, List<FeedbackBean> mContentList) {
        this.context = context;
        this.mContentList = mContentList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return mContentList == null ? 0 : mContentList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean, so callers must index mContentList to reach
        // the feedback.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View conterView, ViewGroup parent) {
        ViewHolder mHolder;
        if (conterView == null) {
            // Inflated with a null parent, so layout_* attributes on the row's root element are
            // not applied.
            conterView = LayoutInflater.from(context).inflate(R.layout.item_feedback, null);
            mHolder = new ViewHolder();

            mHolder.tv_data = (TextView) conterView.findViewById(R.id.tv_data);        //反馈时间
            mHolder.tv_content = (TextView) conterView.findViewById(R.id.tv_content_feedback);  //反馈信息

            mHolder.tv_data_huifu = (TextView) conterView.findViewById(R.id.tv_data_huifu);  //回复时间
            mHolder.tv_content_huifu = (TextView) conterView.findViewById(R.id.tv_content_huifu);  //回复信息

            mHolder.rel_reply = (RelativeLayout) conterView.findViewById(R.id.rel_reply);      //回复布局

            conterView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) conterView.getTag();
        }

        // Both the time and the content are set on every bind, so recycled rows never show stale
        // feedback text.
        FeedbackBean mBean = mContentList.get(position);

        mHolder.tv_data.setText(mBean.getTime());
        mHolder.tv_content.setText(mBean.getContent());

        // getReply must return a non-null string, since isEmpty on null throws; an empty reply
        // hides the whole reply block.
        if (!mBean.getReply().isEmpty()) {
            mHolder.rel_reply.setVisibility(View.VISIBLE);
            mHolder.tv_data_huifu.setText(mBean.getReply_time());
            mHolder.tv_content_huifu.setText(mBean.getReply());
        } else {
            // The reply views keep their old text when hidden, but the GONE block stops it from
            // showing; setting visibility in both branches keeps recycled rows correct.
            mHolder.rel_reply.setVisibility(View.GONE);
        }


        return conterView;
    }


    /**
     * Caches the row's child views, including the reply block, so that findViewById runs only on
     * inflation.
     */
    class ViewHolder {
        public TextView tv_data;            //反馈时间
        public TextView tv_content;            //反馈信息
        public TextView tv_data_huifu;        //回复时间
        public TextView tv_content_huifu;    //回复信息
        public RelativeLayout rel_reply;    //回复反馈

    }
}
