/*
 * Shows search history entries in a list, one text row per History item, reusing recycled row
 * views.
 */
package com.example.newniceclient.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.newniceclient.bean.History;
import com.ralvirio.android.R;

/**
 * 搜索历史的adapter
 */
public class HistoryAdapter extends BaseAdapter {

	private Context context;
	private List<History> mList;

	public HistoryAdapter(Context context, List<History> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// Count and items come straight from the caller's list, which is held by reference rather
		// than copied.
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

	/**
	 * A recycled row is reused as is and only its text is reset; the TextView is looked up on
	 * every call because no holder is kept.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_history, null);
		}
		TextView history = (TextView) convertView.findViewById(R.id.history);
		history.setText(mList.get(position).getHistory());
		return convertView;
	}
}
