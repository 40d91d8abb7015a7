// Stand-in for Baidu Frontia's entry class: getStatistics() gives the statistics object.
package com.baidu.frontia;

import com.baidu.frontia.api.FrontiaStatistics;

public class Frontia {
	private static final FrontiaStatistics statistics = new FrontiaStatistics();

	public static FrontiaStatistics getStatistics() {
		return statistics;
	}
}
