// Stand-in for Baidu Frontia's page statistics: page start and page end; nothing is reported.
package com.baidu.frontia.api;

import android.content.Context;

public class FrontiaStatistics {

	public void pageviewStart(Context context, String pageName) {
	}

	public void pageviewEnd(Context context, String pageName) {
	}
}
