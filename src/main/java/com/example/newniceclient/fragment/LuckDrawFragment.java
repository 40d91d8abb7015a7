/*
 * Shows a paged list of lottery gifts fetched over HTTP, with footer pulls that load more and a
 * header pull that only plays a short refresh animation. setContentView wires the list to an
 * adapter over the shared mList, registers both refresh listeners and requests page 1. getData
 * parses each response and hands the rows to updateListView, which appends them and decides
 * whether the last page has been reached. mCurrentPage and isLastPage are shared by the footer
 * listener and updateListView.
 */
package com.example.newniceclient.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.LuckDrawAdapter;
import com.example.newniceclient.base.BaseFragment;
import com.example.newniceclient.bean.LuckDrawBean;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.JSonUtil;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.DropdownListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuckDrawFragment extends BaseFragment implements DropdownListView.OnRefreshListenerHeader {
	private int mCurrentPage = 1;
    private boolean isLastPage = false;
    private List<LuckDrawBean> mList = new ArrayList<>();
    private DropdownListView mListView;
    private LuckDrawAdapter mAdapter;
    private Activity activity;
    private TextView mTvPrompt;
    private RelativeLayout no_result;
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	this.activity = activity;
    }
    @Override
    protected void setContentView(LayoutInflater inflater) {
    	mContentView = inflater.inflate(R.layout.fragment_pointsmall, null);
    	mTvPrompt=(TextView) getID(R.id.Prompt_pointamall);
    	no_result = (RelativeLayout) getID(R.id.no_result);
    	mListView = (DropdownListView) getID(R.id.listview_pointamall);
    	mAdapter = new LuckDrawAdapter(activity, mList);
    	mListView.setAdapter(mAdapter);
    	mListView.setOnRefreshListenerFooter(new DropdownListView.OnRefreshListenerFooter() {
			
			@Override
			public void onRefresh() {
				 // Once updateListView has set isLastPage, footer pulls only show the no-more
				 // toast and send no request.
				 if (isLastPage) {
                     Toast.makeText(activity, "亲，没有更多了", Toast.LENGTH_SHORT).show();
                 } else {
                     mCurrentPage += 1;
                     getData(mCurrentPage);
                 }
			}
		});
    	mListView.setOnRefreshListenerHead(this);
    	
    	
    	getData(mCurrentPage);
    }
    
    
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so
     * message 0 ends the header refresh there and not on the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mListView.onRefreshCompleteHeader();
                    break;
                default:
                    break;
            }
        }
    };
	
	@Override
	public void onRefresh() {
        // No data is reloaded here: a worker thread waits one second, then posts message 0 so the
        // header animation stops.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                    Message msg = mHandler.obtainMessage(0);
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
	}

	private void getData(int page) {

        String v = String.valueOf(Util.currentVersionCode(activity));
        HttpOperate mOperate = new HttpOperate();
        mOperate.getDataForPointsMall("http://user.shop.example/app/?mod=gift&ac=lottery&", page, v, new HttpOperate.OnHttpListener() {
            @Override
            public void getDataFromHttp(int httpCode, String content, String result) {
            	

				try {
					// An empty data array swaps the list for the no-result view. A parse error is
					// only printed, so the result check below still runs.
					JSONObject jsonObject = new JSONObject(content);
					JSONArray array =jsonObject.getJSONArray("data");
					if(array.length()==0){
						no_result.setVisibility(android.view.View.VISIBLE);
						mListView.setVisibility(android.view.View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	
                if (result.equals("访问成功")) {
                    JSonUtil mJSonUtil = new JSonUtil();
                    // This local list shadows the field; updateListView copies it into the field
                    // with addAll.
                    List<LuckDrawBean> mList = mJSonUtil.resolveLuckDraw(activity, content);
                    updateListView(mList);
                } else {
                	// Any result other than the success string hides both the loading view and the
                	// list, and puts the failure text in the prompt.
                	getID(R.id.load__pointamall).setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    mTvPrompt.setText("访问失败");
                }
            }
        });
    }
	
	 private void updateListView(List<LuckDrawBean> mList) {
		 // The loading view is hidden before the empty check, so it goes away even when nothing is
		 // appended.
		 getID(R.id.load__pointamall).setVisibility(View.GONE);
			if (mList == null || mList.isEmpty())
				return;
			this.mList.addAll(mList);
			mAdapter.notifyDataSetChanged();
			// The page just requested is compared with the pagenum of the first new item. For
			// example, page 3 with pagenum 3 sets the no-more footer and isLastPage, while page 2
			// with pagenum 3 leaves more to load.
			if(mCurrentPage==mList.get(0).getPagenum()){
				mListView.setFooterText("亲，没有更多了");
				isLastPage=true;
			}
    }
	 
	 
}
