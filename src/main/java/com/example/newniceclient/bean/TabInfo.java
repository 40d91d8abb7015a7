/*
 * Immutable pair of a tab name and the support-library Fragment shown for it, both fixed at
 * construction.
 */
package com.example.newniceclient.bean;

import android.support.v4.app.Fragment;

public class TabInfo {
	private String name;
	private Fragment fragment;

	public TabInfo(int id, String name, Fragment fragment) {
		this.name = name;
		this.fragment = fragment;
	}

	public String getName() {
		return name;
	}

	public Fragment getFragment() {
		return fragment;
	}
}
