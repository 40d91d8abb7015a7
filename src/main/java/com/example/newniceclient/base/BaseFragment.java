/*
 * Base for fragments that build their own view: onCreateView calls the subclass's setContentView,
 * which must assign mContentView, and returns whatever it assigned.
 */
package com.example.newniceclient.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for the fragments: each one builds mContentView in setContentView.
 */
public abstract class BaseFragment extends Fragment
{
	protected View mContentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		setContentView(inflater);
		return mContentView;
	}

	/**
	 * 必须实现的方法
	 */
	protected abstract void setContentView(LayoutInflater inflater);

	/**
	 * Unchecked cast to the caller's expected type; a wrong type fails with ClassCastException at
	 * the call site, and the lookup works only once mContentView is set.
	 */
	protected <T extends View> T getID(int id)
	{
		return (T) mContentView.findViewById(id);
	}
}
