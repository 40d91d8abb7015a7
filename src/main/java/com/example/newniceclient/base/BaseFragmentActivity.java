/*
 * Abstract base for fragment screens. Each instance is added to AppManager on create and removed
 * on destroy, and the subclass's setContentView runs right after super.onCreate. Helpers fill and
 * show title-bar views found by fixed ids, so the subclass layout must contain those ids. If an id
 * is missing, findViewById returns null and the helper throws. Resume and pause are reported to
 * MobclickAgent, and the back key leaves through ActivityUtil.goBack.
 */
package com.example.newniceclient.base;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tools.app.ActivityUtil;
import cn.tools.app.AppManager;

import com.androidquery.callback.BitmapAjaxCallback;
import com.ralvirio.android.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends FragmentActivity
{
	/**
	 * Set only by the setTitleRight overloads. setOnTitleRightClickListener dereferences it, so
	 * one of those must run first.
	 */
	TextView mTitleRight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// The subclass must inflate its layout here, because every title helper looks up views
		// that only exist after that.
		setContentView();
	}

	/**
	 * 必须实现的方法
	 */
	public abstract void setContentView();

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	protected void setTitleCenter(String title)
	{
		TextView mTitle = getID(R.id.tv_title);
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题
	 * 
	 * @param drawble
	 */
	@SuppressLint("NewApi")
	protected void setTitleCenter(Drawable drawble)
	{
		ImageView mTitle = getID(R.id.title_content);
		// setBackground needs API 16; the annotation only silences lint and adds no check.
		mTitle.setBackground(drawble);
		mTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * 标题右边按钮文字
	 * 
	 * @param mTitleRightStr
	 */
	protected void setTitleRight(String mTitleRightStr)
	{
		mTitleRight = getID(R.id.tv_title_right);
		mTitleRight.setText(mTitleRightStr);
		mTitleRight.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题栏右按钮，如果onClickListener不为NULL，则设置其单击事件
	 * 
	 * @param mTitleRightStr
	 * @param onClickListener
	 */
	protected void setTitleRight(String mTitleRightStr,
			View.OnClickListener onClickListener)
	{
		mTitleRight = getID(R.id.tv_title_right);
		mTitleRight.setText(mTitleRightStr);
		mTitleRight.setVisibility(View.VISIBLE);
		// A null listener leaves any listener set earlier in place.
		if (onClickListener != null)
			mTitleRight.setOnClickListener(onClickListener);
	}

	/**
	 * 设置头标题栏右边的Icon 图标的资源id
	 * 
	 * @param bmID
	 */
	public void setTitleRightIcon(int bmID)
	{
		ImageView right_img = getID(R.id.btn_right);
		right_img.setBackgroundResource(bmID);
		right_img.setVisibility(View.VISIBLE);
	}
	
	public void setTitleRightIcon2(int bmID)
	{
		ImageView right_img = getID(R.id.favor);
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
			View.OnClickListener onClickListener)
	{
		// 绑定控件
		ImageView right_img = getID(R.id.btn_right);
		right_img.setBackgroundResource(bmID);
		right_img.setVisibility(View.VISIBLE);

		// The listener goes on the right_re container rather than the icon, so the whole area
		// around the icon responds to taps.
		RelativeLayout right_re = getID(R.id.right_re);
		if (onClickListener != null)
			right_re.setOnClickListener(onClickListener);
	}

	/**
	 * 显示返回按钮
	 */
	public void showTitleGoBack()
	{
		ImageView left_img = getID(R.id.btn_left);
		left_img.setBackgroundResource(R.drawable.top_back);
		left_img.setVisibility(View.VISIBLE);

		RelativeLayout left_re = getID(R.id.left_re);
		// The arrow routes through the protected goBack, so a subclass can override what it does.
		left_re.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goBack();
			}
		});

	}

	/**
	 * 跳转回到原来的activity
	 */
	protected void goBack()
	{
		// 回到上个界面
		ActivityUtil.goBack(this);
	}

	/**
	 * 设置TitleRight的单击事件
	 * 
	 * @param onClickListener
	 */
	protected void setOnTitleRightClickListener(
			View.OnClickListener onClickListener)
	{
		// Throws NullPointerException if neither setTitleRight overload has run yet.
		mTitleRight.setOnClickListener(onClickListener);
	}

	protected BaseFragmentActivity getActivity()
	{
		return this;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		AppManager.getAppManager().finishActivity(this);
		/**
		 * 必须看成一个线程
		 */
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				BitmapAjaxCallback.clearCache();
			}
		}).start();
		
	}

	/**
	 * The cast is unchecked. Assigning the result to the wrong view type throws ClassCastException
	 * at the caller, and a missing id gives null.
	 */
	protected <T extends View> T getID(int id)
	{
		return (T) findViewById(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back event is handled, and it calls ActivityUtil.goBack directly, so
		// overriding goBack does not change the hardware key. Repeats from holding the key fall
		// through to super. Menu is consumed after a log line.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0)
		{
			ActivityUtil.goBack(this);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			Log.e("tag", "点击了菜单");
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	public void onResume()
	{
		super.onResume();
		// Every resume is paired with onPause below, so the analytics session matches the time the
		// screen is visible.
		MobclickAgent.onResume(this);
	}

	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
