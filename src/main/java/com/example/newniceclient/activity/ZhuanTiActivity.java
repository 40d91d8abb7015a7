/*
 * Topic detail screen: reads the "data" extra from the launching intent and requests that topic's
 * details from the server. A successful reply is parsed into the fields, and then the title is set
 * and a NoADFragment is placed in content_zhuanti. The network callback only parses and posts to
 * mHandler, so setData runs from the handler rather than inside the callback.
 */
package com.example.newniceclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;

import com.ralvirio.android.R;
import com.example.newniceclient.base.BaseFragmentActivity;
import com.example.newniceclient.fragment.NoADFragment;
import com.example.newniceclient.http.HttpOperate;
import com.example.newniceclient.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanTiActivity extends BaseFragmentActivity {


    String nid;     //新闻ID
    String title;       //标题
    String type;        //新闻项类型
    String mImgUrl;     //新闻图片
    String home;        //专题详情页布局类型
    String data;        //条目数据ID字符串
    String sort;        //列表显示方式


    /**
     * Any message triggers setData; it is sent only after a successful parse.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setData();
        }
    };


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_zhuanti);
        initView();

    }

    private void initView() {
        showTitleGoBack();  //设置回退按钮

        Intent mIntent = getIntent();
        // This local shadows the data field: it holds the topic id taken from the intent, while
        // the field is filled later from the server reply.
        String data = mIntent.getExtras().getString("data");

        getZhuanTiDetail(data);


    }


    private void setData() {
        setTitleCenter(title);
        Bundle mBundle = new Bundle();
        mBundle.putString("cid", "0");
        mBundle.putString("type", type);
        // The fragment's nid argument is the data field from the reply (the item id string), not
        // the nid field.
        mBundle.putString("nid", data);
        mBundle.putString("img", mImgUrl);

        NoADFragment mNoADFragment = new NoADFragment();
        mNoADFragment.setArguments(mBundle);
        FragmentManager manager = getSupportFragmentManager();
        // replace removes any fragment already in the container, so a second setData call swaps
        // the fragment instead of stacking another one.
        manager.beginTransaction().replace(R.id.content_zhuanti, mNoADFragment).commit();

    }

    private void getZhuanTiDetail(String id) {
        HttpOperate mOperate = new HttpOperate();
        String v = String.valueOf(Util.currentVersionCode(getActivity()));
        mOperate.getZhuanTiDetail(id, v, new HttpOperate.OnHttpListener() {
            @Override
            public void getDataFromHttp(int httpCode, String content, String result) {
                // Only a reply whose result equals the success text is parsed; in every other case
                // setData never runs and no title or list is shown.
                if (result.equals("访问成功")) {
                    try {
                        JSONObject mJsonObject = new JSONObject(content);
                        JSONObject mData = mJsonObject.getJSONObject("data");
                        nid = mData.getString("nid");            //新闻ID
                        title = mData.getString("title");        //标题
                        type = mData.getString("type");      //新闻项类型
                        mImgUrl = mData.getString("img");       //新闻图片
                        home = mData.getString("home");     //专题详情页布局类型
                        data = mData.getString("data");     //条目数据ID字符串
                        sort = mData.getString("sort");     //列表显示方式

                        // Reached only if every getString succeeded, because a missing key throws
                        // JSONException first, so a partly filled set of fields is never
                        // displayed.
                        mHandler.sendEmptyMessage(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }


}
