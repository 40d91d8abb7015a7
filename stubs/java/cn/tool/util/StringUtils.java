// Stand-in for the cn.tool helper jar's StringUtils.
package cn.tool.util;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
