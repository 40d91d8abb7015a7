// Stand-in for Umeng social's UMSsoHandler: the stand-in opens no SSO page, so no result is for it.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
