/*
 * Shows one user's records from the URL given in the fragment arguments, as cash exchanges or as
 * lottery gifts depending on the index argument, with footer paging and a header pull that only
 * animates. setContentView calls Cash for index 0 and Lottery for any other index, both for page 1
 * and for each footer pull. Each response is read for err, errorMsg and data.num, and num chooses
 * between the empty view, a short list with the footer hidden, or the err check. Gift rows go into
 * mList through mAdapter. Cash rows go into eList through a second adapter, which replaces
 * mAdapter on the list the first time cash data arrives.
 */
package com.example.newniceclient.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvirio.android.R;
import com.example.newniceclient.adapter.MyCashListAdapter;
import com.example.newniceclient.adapter.MyGiftListAdapter;
import com.example.newniceclient.base.BaseFragment;
import com.example.newniceclient.bean.Exchange;
import com.example.newniceclient.bean.MyGift;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.JSonUtil;
import com.example.newniceclient.util.LogUtil;
import com.example.newniceclient.util.Util;
import com.example.newniceclient.view.DropdownListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGiftListFragment extends BaseFragment implements DropdownListView.OnRefreshListenerHeader {
    private DropdownListView mListView;
    private MyGiftListAdapter mAdapter;
    private String url;
    private String uid;
    /**
     * Zero selects the cash path; any other value selects the lottery path.
     */
    private int index;
    private int mCurrentPage=1 ;
    private boolean isLastPage = false;
    private List<MyGift> mList=new ArrayList<MyGift>();
    /**
     * Null until setExchangeAdapter first runs; updateExchangeListView calls notifyDataSetChanged
     * on it.
     */
    private MyCashListAdapter adapter;
    private List<Exchange> eList=new ArrayList<Exchange>();


    private TextView mygiftlist_no;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments must be set before the fragment attaches; a null bundle would make the next
        // line throw.
        Bundle mBundle = getArguments();
        uid = mBundle.getString("uid");
        url = mBundle.getString("url");
        index = mBundle.getInt("index");
    }

    @Override
    protected void setContentView(LayoutInflater inflater) {

        mContentView = inflater.inflate(R.layout.fragment_mygiftlist, null);
        mListView = (DropdownListView) getID(R.id.mygiftlist_listview);
        mygiftlist_no = (TextView) getID(R.id.mygiftlist_no);
        mAdapter = new MyGiftListAdapter(getActivity(),mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListenerFooter(new DropdownListView.OnRefreshListenerFooter() {

            @Override
            public void onRefresh() {
                // A footer pull asks for the next page.
                if (!isLastPage) {
                    mCurrentPage += 1;
                    if (index==0) {
                    	Cash(url,uid,mCurrentPage);
                    }else {
                    	Lottery(url, uid, mCurrentPage);
                    }
                } else {
                    // On the last page, the footer text is set to the finished string and a
                    // warning toast is shown; no request is made.
                    mListView.setFooterText(getActivity().getResources().getString(R.string.load_finished));
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.footer_warn),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        mListView.setOnRefreshListenerHead(this);

        if (index==0) {
        	Cash(url,uid,mCurrentPage);
        }else {
	        Lottery(url, uid, mCurrentPage);
		}

    }

    /**
     * Message 0 ends the header refresh on the looper of the thread that created the fragment.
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
        // Nothing is reloaded: after a one-second sleep, message 0 is posted to stop the header
        // animation.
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
    /**
     * Message 0 reloads the lottery page held in mCurrentPage, using the url and uid from the
     * arguments.
     */
    Handler handler2=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
        	    	Lottery(url,uid,mCurrentPage);
                	break;
                	default:
                		break;
                	}
        }
        };
        /**
         * Running this sends a fresh message with what set to 0 to handler2, which triggers that
         * reload on handler2's looper.
         */
        Runnable runnable2 = new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                handler2.sendMessage(message);
            }
        };

    private synchronized void Lottery(final String url ,final String uid, final int page) {
    	String v = String.valueOf(Util.currentVersionCode(getActivity()));
     	HttpOperate httpOperate=new HttpOperate();
    	httpOperate.getLottery(url, uid, page, v,new HttpOperate.OnHttpListener() {
			@Override
			public void getDataFromHttp(int httpCode, String content,
					String result) {
			LogUtil.d("tag", content);	
			// Hidden first, so the loading view is gone on every outcome, including a parse
			// failure.
			getID(R.id.load_mygiftlist).setVisibility(View.GONE);
			try {
				JSONObject jsonObject=new JSONObject(content);
				// The response must carry err, errorMsg and data.num. If any is missing, the
				// loading view has already been hidden above and the user is told.
				boolean err=jsonObject.getBoolean("err");
				String errorMsg=jsonObject.getString("errorMsg");
				JSONObject data=jsonObject.getJSONObject("data");
			    int num=data.getInt("num");
			    	// Branches on data.num. For example, 0 shows the empty text and hides the
			    	// list, 2 shows the rows and hides the footer view, and 5 falls through to the
			    	// err check.
			    	if (num==0) {
			    		getID(R.id.load_mygiftlist).setVisibility(View.GONE);
                        mygiftlist_no.setVisibility(View.VISIBLE);
                        mygiftlist_no.setText("Sorry,空空如也 !");
                        mListView.setVisibility(View.GONE);
					}else if (num<=3) {
                    	getID(R.id.load_mygiftlist).setVisibility(View.GONE);
                    	JSonUtil jSonUtil=new JSonUtil();
	        			// This local list shadows the field; updateListView appends it to the
	        			// field.
	        			List<MyGift> mList=jSonUtil.MyGiftList(content);
	        			updateListView(mList);
	        			mListView.hintFooterView();
					}else {
						// err true is treated as the case with data to show. false shows errorMsg
						// in a short toast.
						if (err) {
			            	getID(R.id.load_mygiftlist).setVisibility(View.GONE);
			            	JSonUtil jSonUtil=new JSonUtil();
		        			List<MyGift> mList=jSonUtil.MyGiftList(content);
		        			updateListView(mList);
						}else {
			        		getID(R.id.load_mygiftlist).setVisibility(View.GONE);
							Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "访问出错", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	private synchronized void Cash(final String url,
			final String uid, final int page) {
		String v = String.valueOf(Util.currentVersionCode(getActivity()));
     	HttpOperate httpOperate=new HttpOperate();
     	httpOperate.getCash(url, uid, page, v,new HttpOperate.OnHttpListener() {
			@Override
			public void getDataFromHttp(int httpCode, String content,
					String result) {
				LogUtil.d("tag++++++++++=", content);
				getID(R.id.load_mygiftlist).setVisibility(View.GONE);
                try {
                	JSONObject jsonObject=new JSONObject(content);
    				boolean err=jsonObject.getBoolean("err");
    				String errorMsg=jsonObject.getString("errorMsg");
    				JSONObject data=jsonObject.getJSONObject("data");
    			    int num=data.getInt("num");
    				// Same num thresholds as Lottery, applied to cash rows.
    				if (num==0) {
                        getID(R.id.load_mygiftlist).setVisibility(View.GONE);
                        mygiftlist_no.setVisibility(View.VISIBLE);
                        mygiftlist_no.setText("Sorry,空空如也 !");
                        mListView.setVisibility(View.GONE);
					}else if (num<=3) {
						getID(R.id.load_mygiftlist).setVisibility(View.GONE);
						JSonUtil jSonUtil=new JSonUtil();
	        			List<Exchange> eList=jSonUtil.CashList(content);
						// Must run before updateExchangeListView, which calls notifyDataSetChanged
						// on the cash adapter. On later pages the existing adapter is reused, so
						// the list keeps the accumulated eList.
						setExchangeAdapter();
						updateExchangeListView(eList);
						mListView.hintFooterView();
					}else if (err) {
                    	getID(R.id.load_mygiftlist).setVisibility(View.GONE);
                    	JSonUtil jSonUtil=new JSonUtil();
	        			List<Exchange> eList=jSonUtil.CashList(content);
						setExchangeAdapter();
	        			updateExchangeListView(eList);
					}else {
                    	getID(R.id.load_mygiftlist).setVisibility(View.GONE);
						Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A missing key or malformed body prints the trace and toasts the error text;
					// the loading view is already hidden.
					e.printStackTrace();
					Toast.makeText(getActivity(), "访问出错", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

    /**
     * Appends a non-empty page to the field list. It marks the last page when mCurrentPage equals
     * the first item's pagenum; for example, page 2 with pagenum 2 sets the no-more footer and
     * stops further footer requests. A null or empty page changes nothing, including isLastPage.
     */
    private void updateListView(List<MyGift> mList) {
        if (mList==null||mList.isEmpty()) {
			return;
		}
        this.mList.addAll(mList);
        mAdapter.notifyDataSetChanged();
        if (mCurrentPage==mList.get(0).getPagenum()) {
            mListView.setFooterText("亲，没有更多了");
            isLastPage = true;
        }


    }
    /**
     * Cash rows get their own adapter once, over the accumulated eList field.
     */
    private void setExchangeAdapter() {
        if (adapter==null) {
            adapter=new MyCashListAdapter(getActivity(), eList);
            mListView.setAdapter(adapter);
        }
    }
    /**
     * Same append and last-page rule for cash rows. Both call sites in Cash run setExchangeAdapter
     * first, so adapter is non-null here.
     */
    private void updateExchangeListView(List<Exchange> eList) {
        if (eList==null||eList.isEmpty()) {
			return;
		}
        this.eList.addAll(eList);
        adapter.notifyDataSetChanged();
        if (mCurrentPage==eList.get(0).getPagenum()) {
            mListView.setFooterText("亲，没有更多了");
            isLastPage = true;
        }
    }
}
