/*
 * Abstract base for sliding-menu screens, with the same lifecycle as the fragment base. It adds
 * itself to AppManager on create, removes itself on destroy, and runs the subclass's
 * setContentView first. Title helpers fill views found by fixed ids. The centre image is loaded
 * through the ImageLoader that MyApplication configures. The right title area can be switched on
 * and off with a string flag after its listener is attached. The hardware back key finishes the
 * screen through AppManager.
 */
package com.example.newniceclient.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tools.app.ActivityUtil;
import cn.tools.app.AppManager;

import com.androidquery.callback.BitmapAjaxCallback;
import com.ralvirio.android.R;
import com.example.newniceclient.app.MyApplication;
import com.example.newniceclient.util.Util;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseSlidingActivity extends SlidingFragmentActivity {
	/**
	 * Set only by setTitleRight. setOnTitleRightClickListener needs it to be non-null.
	 */
	TextView mTitleRight;

    private int test;
    /**
     * Filled from MyApplication.isTemp() when setTitleRightIcon is called with a listener.
     */
    private  Boolean isSign=null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppManager.getAppManager().addActivity(this);

		// Subclasses must inflate their layout here, before any title helper looks up views.
		setContentView();

	}

	public abstract void setContentView();

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	protected void setTitleCenter(String title) {
		TextView mTitle = getID(R.id.tv_title);
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题
	 * 
	 * @param url
	 */
	@SuppressLint("NewApi")
	protected void setTitleCenterImg(String url) {

		ImageView mTitle = getID(R.id.title_content);
		// Loads asynchronously with the title display options from Util. This requires
		// MyApplication.initImageLoader to have run already.
		ImageLoader.getInstance().displayImage(url, mTitle,
				Util.getDisplayIMGOptionsForTitle());
		mTitle.setVisibility(View.VISIBLE);

	}
	
	


	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 标题右边按钮文字
	 * 
	 * @param mTitleRightStr
	 */
	protected void setTitleRight(String mTitleRightStr) {
		mTitleRight = getID(R.id.tv_title_right);
		mTitleRight.setText(mTitleRightStr);
		mTitleRight.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置头标题栏右边的Icon 图标的资源id
	 * 
	 * @param bmID
	 */
	public void setTitleRightIcon(int bmID) {
		ImageView right_img = getID(R.id.btn_right);
		right_img.setBackgroundResource(bmID);
		right_img.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置头标题栏右边的icon图标，同时同时提供onclickListen监听器
	 * 
	 * @param bmID
	 * @param onClickListener
	 */
	public void setTitleRightIcon(int bmID,
			View.OnClickListener onClickListener) {
		// 绑定控件
		ImageView right_img = getID(R.id.btn_right);
		right_img.setBackgroundResource(bmID);
		right_img.setVisibility(View.VISIBLE);

		RelativeLayout right_re = getID(R.id.right_re);
        // Reads the process-wide flag set through MyApplication.setTemp. The listener goes on the
        // right_re container, not on the icon.
        isSign=MyApplication.isTemp();
        if (isSign==null){
            Toast.makeText(getActivity(),"ces",Toast.LENGTH_LONG).show();
            right_re.setClickable(false);
        }else if (onClickListener != null){
            right_re.setOnClickListener(onClickListener);
        }
	}


    /**
     * setOnClickListener makes a view clickable again. So setClickable("0") must come after
     * setTitleRightIcon attaches its listener, or the listener will re-enable the area.
     */
    public void setClickable(String type) {
        RelativeLayout right_re = getID(R.id.right_re);
        // Only "0" and "1" change anything. Any other value, including null, leaves clickability
        // as it was. This acts on right_re, which holds the listener.
        if("0".equals(type)){
            right_re.setClickable(false);
        }else if("1".equals(type)){
            right_re.setClickable(true);
        }

    }

	/**
	 * 显示返回按钮
	 */
	public void showTitleGoBack() {
		ImageView left_img = getID(R.id.btn_left);
		left_img.setBackgroundResource(R.drawable.top_back_icon);
		left_img.setVisibility(View.VISIBLE);

		RelativeLayout left_re = getID(R.id.left_re);
		// goBack is private here, so subclasses cannot change what the back arrow does.
		left_re.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

	}

	protected void setTitleLeftIcon(int bmID) {
		ImageView left_img = getID(R.id.btn_left);
		// This sets the image source, not the background, so a background set by showTitleGoBack
		// on the same view stays behind it.
		left_img.setImageResource(bmID);
		left_img.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置侧拉菜单标题栏左边的icon图标，同时同时提供onclickListen监听器
	 * 
	 * @param bmID
	 * @param onClickListener
	 */
	protected void setTitleLeftIcon(int bmID,
			View.OnClickListener onClickListener) {
		// 绑定控件
		ImageView left_img = getID(R.id.btn_left);
		left_img.setImageResource(bmID);
		left_img.setVisibility(View.VISIBLE);

		RelativeLayout left_re = getID(R.id.left_re);
		// Unlike the right-side helper, a null listener is passed through here and clears any
		// earlier one.
		left_re.setOnClickListener(onClickListener);
	}

	/**
	 * 跳转回到原来的activity
	 */
	private void goBack() {
		// 回到上个界面
		ActivityUtil.goBack(this);
	}

	/**
	 * 设置TitleRight的单击事件
	 * 
	 * @param onClickListener
	 */
	protected void setOnTitleRightClickListener(
			View.OnClickListener onClickListener) {
		// Throws NullPointerException unless setTitleRight has run first.
		mTitleRight.setOnClickListener(onClickListener);
	}

	public BaseSlidingActivity getActivity() {
		return this;
	}


	protected <T extends View> T getID(int id) {

		return (T) findViewById(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
		/**
		 * 必须看成一个线程
		 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a new thread so onDestroy returns without waiting for the cache clear.
				BitmapAjaxCallback.clearCache();
			}
		}).start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen through AppManager, not through the ActivityUtil.goBack used by
		// the arrow. Any other key, and repeated back events, return false without calling super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			AppManager.getAppManager().finishActivity(this);
			return true;
		} else  {
			return false;
		}

	}

}
