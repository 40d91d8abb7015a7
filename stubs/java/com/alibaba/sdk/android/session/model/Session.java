// Stand-in for the Alibaba SDK's Session (a Taobao sign-in; none is ever made here).
package com.alibaba.sdk.android.session.model;

public interface Session {

	String getUserId();

	Object getUser();

	boolean isLogin();
}
