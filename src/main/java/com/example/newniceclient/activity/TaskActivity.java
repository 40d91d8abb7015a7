/*
 * Loads the user's task list once when the screen opens. The uid from Util and the version code go
 * through HttpOperate.getTask, and a reply with err true is parsed by ParserJsonUtil into UserTask
 * items shown in the DropdownListView. A reply with err false toasts its errorMsg; a JSON error is
 * only printed, and the list stays empty.
 */
package com.example.newniceclient.activity;

import android.widget.Toast;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.TaskAdapter;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.bean.UserTask;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.ParserJsonUtil;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.DropdownListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskActivity extends BaseFragmentActivity {
	
	private List<UserTask> taskList;
	private DropdownListView mListView;

	@Override
	public void setContentView() {
		setContentView(R.layout.layout_task);
		setTitleCenter("新手任务");
		showTitleGoBack();
		// The list must exist before getData runs, because the callback appends into it.
		taskList = new ArrayList<UserTask>();
		initView();
		getData();
	}
	
	private void initView() {
		mListView = (DropdownListView) getID(R.id.task_list);
		mListView.hintFooterView();
	}


	/**
	 * 从服务器中获取任务列表
	 */
	private void getData() {		
		
		String version = String.valueOf(Util.currentVersionCode(getActivity()));
		HttpOperate httpOperate = new HttpOperate();
		httpOperate.getTask( Util.getUid(getActivity()),version, new HttpOperate.OnHttpListener() {
			
			@Override
			public void getDataFromHttp(int code, String result,String msg1) {
				
				try {
					JSONObject jsonObject = new JSONObject(result);
					String msg = jsonObject.getString("errorMsg");
					Boolean err =  jsonObject.getBoolean("err");
					if (err) {
						// 解析数据
						ParserJsonUtil parserJsonUtil = new ParserJsonUtil();
						
						// Items are appended and a new TaskAdapter is set on each reply, so the
						// list starts empty only because getData runs once per screen.
						taskList.addAll(parserJsonUtil.userTaskData(jsonObject));
						TaskAdapter adapter =new TaskAdapter(TaskActivity.this,taskList);
						mListView.setAdapter(adapter);
					}else {
						Toast.makeText(TaskActivity.this, msg, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
}
