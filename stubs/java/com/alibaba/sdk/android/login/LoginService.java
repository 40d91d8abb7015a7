// Stand-in for the Alibaba SDK's LoginService: there is no Taobao sign-in here, so the session never changes.
package com.alibaba.sdk.android.login;

import com.alibaba.sdk.android.session.SessionListener;

public class LoginService {
	public void setSessionListener(SessionListener listener) {
	}
}
