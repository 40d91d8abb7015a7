// Stand-in for the Alibaba SDK's TradeResult (a paid order; none is ever made here).
package com.alibaba.sdk.android.trade.model;

public class TradeResult {
}
