package com.ralvirio.android.util;

/**
 * The name MainAty uses for the app helper: AppUtil.getInstance() is AppHelper2's one instance.
 */
public class AppUtil extends AppHelper2 {

	private AppUtil() {
	}
}
