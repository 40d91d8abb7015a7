package com.ralvirio.android.data;

/**
 * State shared by the screens of this package: the chosen bottom tab, the title logo and the
 * no-picture setting.
 */
public class AppConfig {

	public static final String LOAD_TEXT = "正在加载...";

	public static String tabUrl, tabType;
	public static int tabIndex;
	/** Title logo from the system settings (sys/seting "logo"). */
	public static String avatarUrl;
	public static boolean noPic;
}
