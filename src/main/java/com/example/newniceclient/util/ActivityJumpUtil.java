/*
 * Routes the user from a task or an ad record to the matching screen. goToNext(UserTask) sends web
 * addresses to WebActivity and sends numeric strings to the private page-index switch.
 * goToNextForAD dispatches on the ad type and opens WebActivity or ZhuanTiActivity directly. Goods
 * and brand ads first fetch detail JSON through HttpOperate and navigate from the listener
 * callback. Every path casts the Context to Activity, so callers must pass an Activity.
 */
package com.example.newniceclient.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.tools.app.ActivityUtil;

import com.example.newniceclient.activity.BrandDetailActivity;
import com.example.newniceclient.activity.MyInformationActivity;
import com.example.newniceclient.activity.Rebate2Activity;
import com.example.newniceclient.activity.WebActivity;
import com.example.newniceclient.activity.ZhuanTiActivity;
import com.example.newniceclient.bean.Ad;
import com.example.newniceclient.bean.UserTask;
import com.example.newniceclient.http.HttpOperate;

import org.json.JSONException;
import org.json.JSONObject;

/**  
 *   类名称：ActivityJumpUtil
 *   类描述：获取上下文跳转到指定页面
 */
public class ActivityJumpUtil {
	/**
	 * 根据url跳转
	 * @param mContext
	 * @param task
	 */
	public void goToNext(Context mContext, UserTask task) {
		String url = task.getUrl();
		Log.d("tag", "任务url地址：" +url);
		// A null or empty url shows a toast and opens nothing.
		if(url!=null&&!url.isEmpty()){
			//url字段包含http，则跳转到WebActivity
			if(url.contains("http")){
				Bundle mBundle = new Bundle();
				// The token is appended with '&', so for a url ending in "?a=1" and token t the
				// page receives "?a=1&token=t".
				mBundle.putString("url", url+"&token="+task.getToken());
				mBundle.putString("title_name", task.getName());
				ActivityUtil.next((Activity)mContext,WebActivity.class,mBundle);
			}else{
				// Any url without "http" must be a decimal integer. For "1" this yields page 1,
				// while a non-numeric value throws NumberFormatException out of this method.
				int mPageIndex = Integer.valueOf(url);
				goToNext(mContext, mPageIndex);
			}
		}else{
			Toast.makeText(mContext, "服务器给的url为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 跳转的方法（逻辑代码）
	 * @param mContext
	 * @param mPageIndex
	 */
	private void goToNext(Context mContext,int mPageIndex) {
		// Only index 1 is mapped; any other index falls through and nothing opens.
		switch (mPageIndex) {
		case 1:
			//列表项1，个人信息
			ActivityUtil.next((Activity)mContext,MyInformationActivity.class);
			break;
		}
	}

	/**
	 * 根据ad字段跳转
	 * @param mContext
	 * @param ad
	 */
	public void goToNextForAD(Context mContext, Ad ad) {
		/*
		 * url 打开ad.data 里面指定的网址
		 * goods 商品详情 ad.data = 商品id
		 * brands_list 品牌详情 ad.data = 品牌id
		 * album 专题 ad.data = 专题id
		 */
		String type = ad.getType();
		String data = ad.getData();
		// type must be non-null because equals is called on it. An unrecognised type leaves the
		// user on the current screen.
		if (type.equals("url")){
			Bundle mBundle = new Bundle();
			mBundle.putString("title_name", ad.getTitle());
			mBundle.putString("url", data);
			ActivityUtil.next((Activity)mContext,WebActivity.class,mBundle);
		}else if(type.equals("goods")){
			String goods_id = ad.getData();
			// The stored uid is sent with the goods request alongside the goods id.
			String uid = Util.getUserIndfo(mContext, "uid");
			//商品详细页面
			getGoodsDetail(mContext, goods_id, uid);
		}else if(type.equals("brands_list")){
			String brand_id = ad.getData();
			//品牌详细页面
			getBrandDetail(mContext, brand_id);
		}else if(type.equals("album")){
			//专题详细页面
			Bundle mBundle = new Bundle();
			mBundle.putString("data", ad.getData());
			ActivityUtil.next((Activity)mContext,ZhuanTiActivity.class,mBundle);
		}

	}
	
	/**
	 * 品牌详细页面
	 * @param context
	 * @param brand_id
	 */
	private void getBrandDetail(final Context context, final String brand_id) {
		HttpOperate mOperate = new HttpOperate();
		String versionCode  = String.valueOf(Util.currentVersionCode(context));
		// Navigation happens only inside the callback, after the brand request answers. The
		// captured brand_id is passed on as bid rather than read from the response.
		mOperate.getBrandDetail(brand_id,versionCode, new HttpOperate.OnHttpListener() {
			
			@Override
			public void getDataFromHttp(int httpCode, String content, String result) {
				Log.d("tag","品牌详细httpCode:"+httpCode);
				Log.d("tag","品牌详细content:"+content);
				Log.d("tag","品牌详细result:"+result);
				try {
					//开始解析Json数据
					JSONObject jObject = new JSONObject(content);
					JSONObject mData = jObject.getJSONObject("data");
					String bid = brand_id;
					String mHeadImg = mData.getString("cover");
					String tiltle = mData.getString("title");
					String end_time = mData.getString("end");
					Bundle mBundle = new Bundle();
					mBundle.putString("head_img_url", mHeadImg);
					mBundle.putString("bid", bid);
					mBundle.putString("title", tiltle);
					mBundle.putString("end_time", end_time);
					ActivityUtil.next((Activity)context,BrandDetailActivity.class,mBundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	/**
	 * 商品详细页面
	 * @param context
	 * @param goods_id
	 * @param uid
	 */
	private void getGoodsDetail(final Context context, final String goods_id, String uid) {
		HttpOperate mOperate = new HttpOperate();
		String versionCode  = String.valueOf(Util.currentVersionCode(context));
		mOperate.getGoodsDetail(goods_id, uid, versionCode, new HttpOperate.OnHttpListener() {

			@Override
			public void getDataFromHttp(int httpCode, String content,String result) {
				Log.d("tag","商品是否已经收藏httpCode:"+httpCode);
				Log.d("tag","商品是否已经收藏content:"+content);
				Log.d("tag","商品是否已经收藏result:"+result);
				
				//开始解析Json数据
				try {
					JSONObject jObject = new JSONObject(content);
					// Only data.click_url is read, and goods_id comes from the captured argument.
					// A JSON failure is printed and the user stays on the current screen.
					JSONObject mData = jObject.getJSONObject("data");
					String url = mData.getString("click_url");
					Bundle mBundle = new Bundle();
					mBundle.putString("goods_id", goods_id);
					mBundle.putString("goods_details_url", url);
					ActivityUtil.next((Activity)context,Rebate2Activity.class,mBundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
