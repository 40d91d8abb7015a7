/*
 * List adapter for user comments. Each row shows the commenter's name, time and text, and
 * ImageLoader loads the commenter's head image into a CircleImageView. Rows are inflated from the
 * item_rebate layout and recycled through a holder kept in the view tag.
 */
package com.example.newniceclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvirio.android.R;
import com.example.newniceclient.bean.Comment;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * description: 评价列表适配器
 */
public class CommentAdapter extends BaseAdapter {
    private List<Comment> listComments;
    private Context mContext;

    public CommentAdapter(Context mContext, List<Comment> listComments) {
        this.mContext = mContext;
        this.listComments = listComments;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list passed to the constructor must not be null, or
        // this throws NullPointerException.
        return listComments.size();
    }

    @Override
    public Object getItem(int position) {
        // Every row returns null here and 0 from getItemId, so getItem cannot be used to look up a
        // comment and ids do not tell rows apart.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder = null;
        if (convertView == null) {
            holder = new Viewholder();
            // Inflated with a null parent, so layout_* attributes on the row's root element are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rebate, null);
            holder.rebate_head_image = (CircleImageView) convertView.findViewById(R.id.rebate_head_image);
            holder.rebate_user_name = (TextView) convertView.findViewById(R.id.rebate_user_name);
            holder.rebate_time = (TextView) convertView.findViewById(R.id.rebate_time);
            holder.rebate_tv_comment = (TextView) convertView.findViewById(R.id.rebate_tv_comment);

            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        //内容赋值
        holder.rebate_user_name.setText(listComments.get(position).getUserName());
        // Every bound field is overwritten on each call, so a recycled row never keeps text from
        // an earlier comment.
        holder.rebate_time.setText(listComments.get(position).getTime());
        holder.rebate_tv_comment.setText(listComments.get(position).getContent());

        //图片
        ImageLoader.getInstance().displayImage(listComments.get(position).getHeadImage(), holder.rebate_head_image, Util.getDisplayIMGOptions());

        return convertView;
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     */
    class Viewholder {
        private CircleImageView rebate_head_image;
        private TextView rebate_user_name;
        private TextView rebate_time;
        private TextView rebate_tv_comment;
    }
}
