/*
 * Shows UserTask entries in item_task rows, reusing each row's views through a ViewHolder stored
 * as the view's tag. Each bind loads the task icon and name, then branches on isStatus(). A
 * finished task shows a fixed done label in grey, sets the task_icon badge and removes the row's
 * click listener. An unfinished task shows "+" and its integral in the theme colour, clears the
 * badge, and on tap hands the context and task to ActivityJumpUtil.goToNext.
 */
package com.example.newniceclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirio.android.R;
import com.example.newniceclient.bean.UserTask;
import com.example.newniceclient.util.ActivityJumpUtil;
import com.example.newniceclient.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * The constructor keeps the caller's list itself, so getCount reflects later changes to it.
	 */
	private List<UserTask> list=new ArrayList<UserTask>();

	public TaskAdapter(Context mContext,List<UserTask> list)
	{
		this.mContext=mContext;
		this.list=list;
	}
	
	@Override
	public int getCount()
	{
		return this.list.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Position doubles as both item and id; rows are read from the list by index in getView.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup arg2)
	{
		ViewHolder mHolder;
		// Declared final so the anonymous click listener below can capture the task bound to this
		// row.
		final UserTask task=list.get(position);
		if(convertView==null)
		{
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_task, null);
			mHolder=new ViewHolder();
			mHolder.task_item=(RelativeLayout)convertView.findViewById(R.id.task_item);
			mHolder.task_icon=(ImageView)convertView.findViewById(R.id.task_icon);
			mHolder.task_name=(TextView)convertView.findViewById(R.id.task_name);
			mHolder.task_state=(TextView)convertView.findViewById(R.id.task_state);
			mHolder.task_state_image=(ImageView)convertView.findViewById(R.id.task_state_image);
			convertView.setTag(mHolder);
		}
		else
		{
			mHolder=(ViewHolder)convertView.getTag();
		}
		Log.d("tag", task.getImg());
		ImageLoader.getInstance().displayImage(task.getImg(), mHolder.task_icon, Util.getDisplayIMGOptions());
		mHolder.task_name.setText(task.getName());
		
		// Every visual property is set in both branches so a recycled row never keeps the other
		// state's text colour, badge or listener.
		if(task.isStatus()){
			mHolder.task_state.setText("已完成");
			mHolder.task_state.setTextColor(Color.parseColor("#666666"));
			mHolder.task_state_image.setBackgroundResource(R.drawable.task_icon);
			// Clearing the listener stops a row last bound to an unfinished task from still
			// opening that task after it is reused for a finished one.
			mHolder.task_item.setOnClickListener(null);
		}else{
			mHolder.task_state.setText("+"+task.getIntegral());
			// A resource id of 0 removes the background, clearing the finished-task badge a
			// recycled row may carry.
			mHolder.task_state_image.setBackgroundResource(0);
			mHolder.task_state.setTextColor( mContext.getResources().getColor(R.color.title_bacground));
			mHolder.task_item.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A fresh ActivityJumpUtil is created per tap and given the captured task to
					// decide where to go.
					ActivityJumpUtil mJumpUtil = new ActivityJumpUtil();
					mJumpUtil.goToNext(mContext, task);
				}
			});
		}
		
		return convertView;
	}
	private void goToNext(){
	}
	class ViewHolder
	{
		private RelativeLayout task_item;//是否点击
		private ImageView task_icon;//任务图标
		private TextView task_name;//任务名称
		private TextView task_state;//任务状态
		private ImageView task_state_image;//任务完成的时候的图标
	}

}
