// Stand-in for ShareSDK's OnekeyShare ShareContentCustomizeCallback: adjusts the content for one platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
