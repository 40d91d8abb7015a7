// Stand-in for the Alibaba SDK's TaokeParams (Taobao affiliate parameters).
package com.alibaba.sdk.android.trade.model;

public class TaokeParams {
	public String pid;
}
