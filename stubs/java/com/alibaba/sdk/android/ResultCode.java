// Stand-in for the Alibaba SDK's ResultCode: codes handed to failure callbacks.
package com.alibaba.sdk.android;

public class ResultCode {
	public static final ResultCode USER_CANCEL = new ResultCode(10003, "用户取消");
	public static final ResultCode QUERY_ORDER_RESULT_EXCEPTION = new ResultCode(10010, "确认交易订单失败");

	public final int code;
	public final String message;

	private ResultCode(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
