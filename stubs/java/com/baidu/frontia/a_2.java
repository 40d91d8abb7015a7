// Stand-in for Baidu Frontia's entry class under its obfuscated name: b() gives the statistics object.
package com.baidu.frontia;

import com.baidu.frontia.a.o;

public class a_2 {
	private static final o statistics = new o();

	public static o b() {
		return statistics;
	}
}
