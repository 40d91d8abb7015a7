// Stand-in for Baidu Frontia's statistics object under its obfuscated name: page start a(), page end b(); nothing is reported.
package com.baidu.frontia.a;

import android.content.Context;

public class o {

	public void a(Context context, String pageName) {
	}

	public void b(Context context, String pageName) {
	}
}
