// Stand-in for Umeng social's SinaSsoHandler (Sina Weibo SSO).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
